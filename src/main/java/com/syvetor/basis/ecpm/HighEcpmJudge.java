/*
 * JSON-mapped rule for the fixed-range high-eCPM check. It pairs an inclusive range of total video
 * counts with the eCPM threshold that applies inside it. EcpmJudger uses only the first rule in
 * the list whose range matches.
 */
package com.syvetor.basis.ecpm;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;

public class HighEcpmJudge {

    @JSONField(name = "startVideoTimes")
    public long startVideoTimes;

    @JSONField(name = "endVideoTimes")
    public long endVideoTimes;

    @JSONField(name = "ecpm")
    public String ecpm;

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startVideoTimes + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + endVideoTimes + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpm + '\'' + '}';
    }
}
