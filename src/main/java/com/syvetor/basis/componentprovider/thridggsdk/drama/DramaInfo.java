/*
 * Holds one drama's details, filled from JSON by fastjson through the JSONField names, which
 * differ from the field names for id, type, desc and csjDPDrama. copyOf builds a new instance with
 * the same values but restarts the episode counter at 1, and toString joins the fields into one
 * text.
 */
package com.syvetor.basis.componentprovider.thridggsdk.drama;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaInfo {
    /**
     * 追剧中
     */
    public static final int STATUS_ONGOING = 0;

    /**
     * 已完结
     */
    public static final int STATUS_COMPLETED = 1;

    @JSONField(name = "id")
    public String dramaId; // 剧ID
    @JSONField(name = "title")
    public String title; // 标题
    @JSONField(name = "coverImage")
    public String coverImage; // 封面图url
    /**
     * If the JSON lacks status or current, the field initializers stay in place, giving
     * STATUS_ONGOING and episode 1, while total stays 0.
     */
    @JSONField(name = "status")
    public int status = STATUS_ONGOING; // 剧集状态（追剧中/已完结）

    @JSONField(name = "total")
    public int total; // 剧总集数
    @JSONField(name = "current")
    public int current = 1; // 当前集数
    @JSONField(name = "type")
    public String dramaType; // 短剧类型
    @JSONField(name = "desc")
    public String description; // 剧描述
    @JSONField(name = "scriptName")
    public String scriptName;
    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;
    @JSONField(name = "csjDPDrama")
    public Object csjDrama;


    /**
     * Copies each field by hand, so a new field must be added here too; current is reset to 1
     * rather than copied, so a source at episode 5 of 20 gives a copy at episode 1 of 20. A null
     * argument throws NullPointerException on the first read.
     */
    public static DramaInfo copyOf(DramaInfo gzdpDrama) {
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.dramaId = gzdpDrama.dramaId;
        dramaInfo.title = gzdpDrama.title;
        dramaInfo.coverImage = gzdpDrama.coverImage;
        dramaInfo.status = gzdpDrama.status;
        dramaInfo.total = gzdpDrama.total;
        dramaInfo.current = 1;
        dramaInfo.dramaType = gzdpDrama.dramaType;
        dramaInfo.description = gzdpDrama.description;
        dramaInfo.scriptName = gzdpDrama.scriptName;
        dramaInfo.scriptAuthor = gzdpDrama.scriptAuthor;
        dramaInfo.csjDrama = gzdpDrama.csjDrama;

        return dramaInfo;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order, placing a decrypt result before each value, a
        // quote after each string value except dramaId, and a closing brace at the end.
        return com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + dramaId + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + title + '\'' + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + coverImage + '\'' + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + status + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + total + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + current + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + dramaType + '\'' + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + description + '\'' + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + scriptName + '\'' + com.syvetor.vipgift.StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + scriptAuthor + '\'' + '}';
    }
}
