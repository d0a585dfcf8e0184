/*
 * Wraps either a page-level ad entry or an ad source as one value, built through two static
 * factories that each set only one of the two fields. Equality and hashing let instances act as
 * set members or map keys: two values that both carry an ad source compare by that source, two
 * that both carry page info match on the page id, and any other pairing compares both fields. The
 * public fields and flags stay mutable after construction.
 */
package com.syvetor.basis.config;

import java.util.Objects;

import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.vipgift.StringDecryptor;

public class ActivityEvent {

    /**
     * Status flags that start false; neither the factories nor equals or hashCode read them, so
     * they never affect identity.
     */
    public boolean checked = false;
    public boolean loaded = false;

    public String label;
    public boolean skipEnabled;
    public boolean closeEnabled;
    public PageAdInfo pageAdInfo;
    public AdSourceInfo adSourceInfo;

    /**
     * Private so that instances come only from the two factories.
     */
    private ActivityEvent() {

    }

    public static ActivityEvent ofPageAdInfo(PageAdInfo pageAdInfo) {
        ActivityEvent activityEvent = new ActivityEvent();
        activityEvent.pageAdInfo = pageAdInfo;
        return activityEvent;
    }

    public static ActivityEvent ofAdSourceInfo(AdSourceInfo adSourceInfo) {
        ActivityEvent activityEvent = new ActivityEvent();
        activityEvent.adSourceInfo = adSourceInfo;
        return activityEvent;
    }

    public boolean hasPageAdInfo() {
        return pageAdInfo != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActivityEvent that = (ActivityEvent) o;
        // The ad source takes priority: when both sides have one, their page info is ignored
        // entirely.
        if (hasAdSourceInfo() && that.hasAdSourceInfo()) {
            return Objects.equals(adSourceInfo, that.adSourceInfo);

        } else if (hasPageAdInfo() && that.hasPageAdInfo() && Objects.equals(pageAdInfo.pageId, that.pageAdInfo.pageId)) {
            // Same page id counts as equal
            return true;

        } else {
            // Fallback for mixed or empty cases, e.g. one side with only a page and the other with
            // only a source gives pageAdInfo versus null, so the result is false.
            return Objects.equals(pageAdInfo, that.pageAdInfo) && Objects.equals(adSourceInfo, that.adSourceInfo);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the page id rather than the PageAdInfo object, because PageAdInfo does not
        // override equals; two page entries with the same id therefore hash alike, as the page-id
        // branch of equals requires.
        return Objects.hash(pageAdInfo == null ? null : pageAdInfo.pageId, adSourceInfo);
    }

    public boolean hasAdSourceInfo() {
        return adSourceInfo != null;
    }

    @Override
    public String toString() {
        // Picks the field to print in the same priority order as equals.
        if (hasAdSourceInfo()) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSourceInfo.getId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSourceInfo.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (hasPageAdInfo()) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pageAdInfo.pageId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pageAdInfo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSourceInfo + "}";
    }

    public static class PageAdInfo {

        public String pageId;

    }
}
