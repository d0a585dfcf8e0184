/*
 * Keeps one process-wide stack of ActivityEvent entries, newest on top, that records which ad or
 * page is in front. push accepts ad entries of four ad source types and page entries. Before an ad
 * entry is pushed, any earlier entry with the same position id is removed. Page entries whose
 * pageId is the UtilsTransActivity name are skipped. pop, remove and removeByPositionId take
 * entries off. reportTopStatistics reads the top entry and sends an ad-page or activity-page
 * report through AdStatisticsReporter.
 */
package com.syvetor.basis.config;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.basis.statistics.AdStatisticsReporter;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import java.util.LinkedList;

public class PageStack {
    private static final String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * The LinkedList works as a stack: push and pop act on its head, so peek returns the most
     * recently pushed entry.
     */
    private final LinkedList<ActivityEvent> pageStack = new LinkedList<>();

    /**
     * Holder idiom: the JVM creates the single instance when InstanceHolder is first loaded, which
     * happens on the first call here.
     */
    public static PageStack getInstance() {
        return PageStack.InstanceHolder.instance;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the stack directly.
     */
    public LinkedList<ActivityEvent> getPageStack() {
        return pageStack;
    }

    // 弹出元素（删除栈顶元素）
    public void pop() {
        // This guard is needed because LinkedList.pop throws NoSuchElementException on an empty
        // list.
        if (pageStack.isEmpty()) {
            return;
        }
        pageStack.pop();
        logTopPage();
    }

    public ActivityEvent peekTop() {
        if (pageStack.isEmpty()) {
            return null;
        }
        return pageStack.peek();
    }

    // 压入元素（添加到栈顶）
    public void push(ActivityEvent element) {
        // An entry flagged as an ad but holding a null adSourceInfo is not treated as an ad here
        // and falls through to the page branch.
        if (element.hasAdSourceInfo()) {
            AdSourceInfo item = element.adSourceInfo;
            if (item != null) {
                final AInfoAdSourceType adType = item.getAdSourceType();
                // Only these four types are stacked. Any other ad type reaches the return below
                // unpushed and never reaches the page branch.
                if (adType == AInfoAdSourceType.REWARD_VIDEO        // 激励视频广告
                        || adType == AInfoAdSourceType.FULL_VIDEO   // 全屏视频广告
                        || adType == AInfoAdSourceType.INTERACTION  // 插屏广告
                        || adType == AInfoAdSourceType.SPLASH       // 开屏广告
                ) {
                    // 若有相同id的广告，保证当前一个广告是最新的
                    removeByPositionId(item.getPositionId());

                    // 广告插入栈顶
                    pageStack.push(element);
                    logTopPage();
                }
                return;
            }
        }
        // Page entries need both the flag and a non-null pageAdInfo; an entry with neither kind of
        // info is ignored.
        if (element.hasPageAdInfo() && element.pageAdInfo != null) {
            String tempStr = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + UtilsTransActivity.class.getCanonicalName();
            String hotAliveActivityNamePrefix = UtilsTransActivity.class.getCanonicalName();
            // UtilsTransActivity 不入栈
            if (hotAliveActivityNamePrefix.equals(element.pageAdInfo.pageId)) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }

            pageStack.push(element);
            logTopPage();
        }
    }

    /**
     * Looks only at the top entry and builds its message strings only when LogSwitch reports debug
     * mode; an empty stack does nothing.
     */
    public void logTopPage() {
        ActivityEvent peekElement = peekTop();
        if (peekElement != null) {
            if (peekElement.hasAdSourceInfo() && peekElement.adSourceInfo != null) {
                if (LogSwitch.isDebug()) {
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pageStack.toString();
                    String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + peekElement;
                }
                return;
            }
            if (peekElement.hasPageAdInfo() && peekElement.pageAdInfo != null && LogSwitch.isDebug()) {
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pageStack.toString();
                String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + peekElement;
            }
        }

    }

    /**
     * 栈顶广告上报展示统计
     */
    public void reportTopStatistics() {
        // Nothing is reported unless the AInfo service enables top reporting and, further down,
        // AppStatus enables reporting.
        if (ComponentManager.INSTANCE.getProvider().getAInfoService().isTopReportEnabled()) {
            String nonTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            ActivityEvent element = peekTop();
            // Once hasAdSourceInfo is true the else-if is skipped, so an ad entry with a null
            // adSourceInfo sends no report at all.
            if (element != null && element.hasAdSourceInfo()) {
                AdSourceInfo item = element.adSourceInfo;
                if (item != null && AppStatus.getInstance().isReportEnabled()) {
                    String positionId = item.getPositionId();
                    AdStatisticsReporter.reportAdPage(positionId, item.getAdSource(), element.label);
                }
            } else if (element != null && element.hasPageAdInfo()) {
                ActivityEvent.PageAdInfo pageAdInfo = element.pageAdInfo;
                if (pageAdInfo != null && AppStatus.getInstance().isReportEnabled()) {
                    // For pages, the pageId goes out in the position-id slot of the report.
                    final String positionId = pageAdInfo.pageId;
                    AdStatisticsReporter.reportActivityPage(positionId, element.label);
                }
            }
        }
    }

    /**
     * Scans from the top down and removes only the first entry whose ad position id matches. Null
     * or empty ids and entries without ad info are skipped.
     */
    public void removeByPositionId(String aPositionID) {
        if (aPositionID == null || aPositionID.isEmpty()) {
            return;
        }
        if (pageStack.isEmpty()) {
            return;
        }
        for (ActivityEvent element : pageStack) {
            if (element == null) continue;
            if (element.adSourceInfo == null) continue;
            if (element.adSourceInfo.getPositionId() == null) continue;

            if (aPositionID.equals(element.adSourceInfo.getPositionId())) {
                // The loop returns right after removing, so iteration never resumes over the
                // changed list, which would throw ConcurrentModificationException.
                getInstance().remove(element);
                logTopPage();
                return;
            }
        }
    }

    /**
     * LinkedList.remove(Object) drops the first entry that is equal by equals; if there is no
     * match, the stack stays unchanged.
     */
    public void remove(ActivityEvent element) {
        if (pageStack.isEmpty()) {
            return;
        }

        pageStack.remove(element);
        logTopPage();
    }

    private PageStack() {
    }

    private static class InstanceHolder {
        private static final PageStack instance = new PageStack();

        private InstanceHolder() {
        }
    }
}
