/*
 * Tracks one launch per session through static, process-wide state and sends two analytics events:
 * a launch event and a home-page event. Callers feed it the splash result, the privacy-agreement
 * time and the home page, and call computeDuration before reportLaunch so the elapsed time is
 * included. reportHome waits for the launch event: an early call only sets pendingHomeReport, and
 * reportLaunch replays it afterwards. Both events start from buildEvent and go out through report,
 * and reset re-arms the per-session guards.
 */
package com.syvetor.hongbao.tracking;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.Analytics;
import com.syvetor.hongbao.stats.LaunchStatsStore;
import com.syvetor.hongbao.stats2.LaunchStats;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 应用启动追踪 - 上报启动事件与首页展示事件
 */
public class LaunchTracker {

    public static String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    // ── 启动耗时时间戳 ──
    private static long         privacyAgreeTimeMillis         = 0L;
    /**
     * Zero means not yet computed. computeDuration fills it only while it is zero, and
     * reportLaunch leaves it out unless it is positive.
     */
    private static long         durationMillis         = 0L;

    // ── 开屏结果标志 ──
    private static String       splashAdPassState  = "";

    // ── 会话级去重标志 ──
    private static AtomicBoolean startReported = new AtomicBoolean(false);
    /**
     * compareAndSet on these flags lets each event through once until reset, even if callers race.
     */
    private static AtomicBoolean homeReported  = new AtomicBoolean(false);

    // 启动事件未上报前请求的首页事件，待启动事件上报后补报
    protected static final AtomicBoolean pendingHomeReport = new AtomicBoolean(false);
    private static String homePageType = "";
    private static String homePageUrl  = "";

    public static void setHomePage(String type, String url) {
        homePageType = type;
        // The type is always overwritten, but an empty url keeps the previous one.
        if (!TextUtils.isEmpty(url)) {
            homePageUrl = url;
        }
    }

    /**
     * Clears only the once-only guards and the duration. The pending flag, splash state, privacy
     * time and home-page values survive.
     */
    public static void reset() {
        startReported.set(false);
        homeReported.set(false);
        durationMillis = 0L;
    }

    public static void setSplashAdPassState(String state) {
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + state;
        splashAdPassState = state;
    }

    public static void setPrivacyAgreeTime(long time) {
        privacyAgreeTimeMillis = time;
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + time;
    }

    // ========== 首页展示事件 ==========

    public static void reportHome() {
        // Before the launch event has gone out, the request is parked and reportLaunch replays it.
        if (!startReported.get()) {
            pendingHomeReport.set(true);
            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        if (!homeReported.compareAndSet(false, true)) return;

        // State value 2 marks the home event, and 1 marks the launch event.
        JSONObject props = buildEvent(2, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), homePageType);
            // The url key is left out entirely when no url is known.
            if (!TextUtils.isEmpty(homePageUrl)) {
                props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), homePageUrl);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        report(props);
    }

    // ========== 启动时长计算 ==========

    public static void computeDuration() {
        if (durationMillis == 0) {
            // Measured from privacyAgreeTimeMillis. For example, an agreement at 1000 and a call
            // at 4500 give 3500.
            durationMillis = System.currentTimeMillis() - privacyAgreeTimeMillis;
            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + durationMillis;
        }
    }

    /**
     * 启动事件，包含开屏结果与启动耗时
     */
    public static void reportLaunch() {
        // Only the first call after start or reset gets past this point.
        if (!startReported.compareAndSet(false, true)) return;

        JSONObject props = buildEvent(1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashAdPassState);

            // 添加耗时
            if (durationMillis > 0) {
                props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), durationMillis);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        report(props);

        // pendingHomeReport is not cleared here, so homeReported is what prevents a second home
        // event.
        if (pendingHomeReport.get()) {
            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // reportHome now sees startReported as true and sends the home event immediately.
            reportHome();
        }
    }

    // ========== 内部工具 ==========

    /**
     * 构建启动类事件的通用属性，含今日启动次数（无记录时为 1）
     */
    public static JSONObject buildEvent(int activityStateValue, String activityState) {
        JSONObject props = new JSONObject();
        // Any failure stops filling the object, and the partly built object is still returned.
        try {
            props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityState);
            props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityStateValue);
            LaunchStats stats = LaunchStatsStore.INSTANCE.loadRecord();
            // A missing record or a non-positive count reports 1, and a stored count of 3 reports
            // 3.
            int todayCount = (stats != null && stats.todayAppStartCount > 0) ? stats.todayAppStartCount : 1;
            props.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), todayCount);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return props;
    }

    private static void report(final JSONObject props) {
        // Sends every event under one event name. In debug builds the payload is also
        // pretty-printed with JsonUtils into a message string.
        Analytics.trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), props);

        if (LogSwitch.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + JsonUtils.formatJson(props.toString());
        }
    }
}
