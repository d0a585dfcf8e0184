/*
 * Mutable title and content pair. toString builds its text from both fields, closes each value
 * with a single quote and ends the whole text with a brace.
 */
package com.syvetor.basis.bean;

public class TitledContent {
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;

    public TitledContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + title + '\'' +
                com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + content + '\'' +
                '}';
    }
}
