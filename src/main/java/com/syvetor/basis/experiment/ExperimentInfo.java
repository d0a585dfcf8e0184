/*
 * JSON-mapped record of one experiment assignment: who runs the experiment, its name, and whether
 * this client falls into it.
 */
package com.syvetor.basis.experiment;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;

public class ExperimentInfo {

    @JSONField(name = "owner")
    public String owner;  //实验者

    @JSONField(name = "testName")
    public String testName; //实验名称

    /**
     * Read from the JSON key "isMatch" and held as an int rather than a boolean.
     */
    @JSONField(name = "isMatch")
    public int matched; //是否命中实验

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + matched + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + owner + '\'' + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + testName + '\'' + '}';
    }
}
