/*
 * Holds three optional values, each mapped by fastjson to a JSON key with the same name.
 */
package com.syvetor.main.usertest;

import com.alibaba.fastjson.annotation.JSONField;

public class UserTestUploadBean {
    @JSONField(name = "firstDay")
    public  Integer firstDay ;
    //尾字母
    @JSONField(name = "lastLetter")
    public  String lastLetter ;
    @JSONField(name = "firstTime")
    public  Integer firstTime ;

}
