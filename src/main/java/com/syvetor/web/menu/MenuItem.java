/*
 * Data for one menu button: an image source, label text, JavaScript to run, a badge number and a
 * type, one of TYPE_NONE, TYPE_NORMAL or TYPE_CUSTOM. The badge counts as visible only when its
 * value is exactly 1, and clearBadge hides it by setting 0.
 */
package com.syvetor.web.menu;

public class MenuItem {

    private String src;
    private String text;
    private String javascript;
    private int badge;
    private int type;

    public static final int TYPE_NONE = 0;
    /**
     * 普通按钮
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * js 自定义按钮
     */
    public static final int TYPE_CUSTOM = 2;

    public String getSrc() {
        return src;
    }

    public int getBadge() {
        return badge;
    }

    public String getText() {
        return text;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String mJavascript) {
        javascript = mJavascript;
    }

    public void setSrc(String mSrc) {
        src = mSrc;
    }

    public void setText(String mText) {
        text = mText;
    }

    public int getType() {
        return type;
    }

    public void setType(int mType) {
        type = mType;
    }

    public void clearBadge() {
        badge = 0;
    }

    public boolean isBadgeVisible() {
        // Any value other than 1, such as 2, counts as hidden.
        return badge == 1;
    }

    public void setBadge(int mBadge) {
        badge = mBadge;
    }

}
