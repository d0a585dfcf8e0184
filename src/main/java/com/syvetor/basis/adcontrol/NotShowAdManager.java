/*
 * Decides, per ad placement, whether an ad should be held back, using rules that arrive as a JSON
 * array. updateRules parses the rules into an in-memory map right away and writes the raw JSON to
 * MMKV on a background thread. getRuleMap reloads that cached JSON the first time it is needed.
 * Parsing keeps only rules whose user groups include this device, keyed by placement.
 * shouldNotShowAd reads the placement's rule and returns true only while the user's days since
 * registration and today's count are within that rule's limits.
 */
package com.syvetor.basis.adcontrol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.executor.CachedThreadExecutor;
import com.syvetor.basis.utils.CounterHelper;
import com.syvetor.basis.utils.date.DateHelper;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotShowAdManager {

    /**
     * Opened once in the constructor; it holds the last rule JSON under cacheKey.
     */
    private final MMKV mmkv;
    private final static String keyPrefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private final static String cacheKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private final static String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            + NotShowAdManager.class.getSimpleName();

    // 内存缓存
    private Map<String, NotShowAdRule> ruleMap = null;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so there is a single shared manager.
     */
    private static final class SingletonHolder {
        private static final NotShowAdManager INSTANCE = new NotShowAdManager();
    }

    public static NotShowAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores the raw JSON rather than the filtered map, so a later launch filters the rules by
     * group again. A failed write is ignored and only means the rules are not restored after a
     * restart.
     */
    private void saveToCache(String s) {
        try {
            mmkv.encode(cacheKey, s);
        } catch (Exception ignored) {
        }
    }

    /**
     * ruleMap stays null when parsing is skipped or fails, so each call retries reading the cache
     * until a parse succeeds.
     */
    private Map<String, NotShowAdRule> getRuleMap() {
        if (ruleMap == null) {
            parseRules(mmkv.decodeString(cacheKey, ""));
        }
        return ruleMap;
    }

    /**
     * Without a device id nothing is parsed and ruleMap keeps its previous value.
     */
    private void parseRules(String notShowAdListJson) {
        if (TextUtils.isEmpty(NetCrypto.getDeviceId(AppHelper.getApplication()))) {
            return;
        }
        if (notShowAdListJson != null) {
            try {
                List<NotShowAdRule> children = JSON.parseArray(notShowAdListJson, NotShowAdRule.class);
                if (children != null) {
                    // The old map is replaced before filtering. A rule with no userGroup makes
                    // getUserGroups return null, the loop throws, and the exception is swallowed,
                    // so the map keeps only the rules added before that one.
                    ruleMap = new HashMap<>();

                    for (NotShowAdRule showAdRule : children) {
                        String[] userGroups = showAdRule.getUserGroups();
                        for (String userGroup : userGroups) {
                            if (PhoneIdHelper.isInGroup(userGroup)) {
                                // One entry per placement: a later matching rule for the same
                                // placement overwrites an earlier one.
                                ruleMap.put(showAdRule.adPlacement, showAdRule);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static class NotShowAdRule {
        @JSONField(name = "userGroup")
        public String userGroup;
        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;
        @JSONField(name = "adPlacement")
        public String adPlacement;

        /**
         * Splits the one userGroup string into several group ids. It returns null when the field
         * is absent from the JSON.
         */
        public String[] getUserGroups() {
            String s = userGroup;
            if (s != null) {
                return s.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return null;
        }
    }

    /**
     * Every path that is not an explicit suppress case returns false, including errors, so a bad
     * rule never hides an ad.
     */
    public boolean shouldNotShowAd(String adPlacement) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String checkText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        Map<String, NotShowAdRule> map = getRuleMap();
        // Null when no rules have been parsed yet, for example without a device id or with no
        // cached JSON.
        if (map == null) {
            String reasonText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }
        // Empty when rules were parsed but none matched this device's groups.
        if (map.isEmpty()) {
            String reasonText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }
        if (map.containsKey(adPlacement)) {
            NotShowAdRule rule = map.get(adPlacement);
            if (rule != null) {
                String ruleText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String dayAndTimes = rule.dayAndTimes;

                try {
                    // Missing or non-numeric parts, or a null dayAndTimes, throw here. The catch
                    // below turns that into false.
                    String[] split = dayAndTimes.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    int showDays = Integer.parseInt(split[0]);
                    int maxShowTimes = Integer.parseInt(split[1]);

                    String ok1 = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + showDays;
                    String ok2 = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + maxShowTimes;

                    UserInfo userInfo = ComponentManager.Companion.getInstance().getAccountProvider().getUserInfo();
                    long currentTimeMillis = System.currentTimeMillis();

                    // Without user info both ends are the current time, so the user counts as
                    // newly registered and falls inside any positive day window.
                    long ok = DateHelper.daysBetween(userInfo != null ? userInfo.registerTime : currentTimeMillis,
                            System.currentTimeMillis());
                    String daysAfterReg = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ok
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // Example: with showDays 7, a user registered 2 days ago is inside the window.
                    // A user registered 7 days ago is not, because 7 < 7 fails, so the method
                    // returns false.
                    if (ok < showDays) {
                        String withinDaysText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ok;
                        // -1 表示不限次数
                        if (maxShowTimes == -1) {
                            String timesText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                    + maxShowTimes;
                            String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            return true;
                        }

                        long todayCount = CounterHelper.getTodayCount();

                        String todayCountText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                + todayCount + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        // The comparison is inclusive. With maxShowTimes 3, a todayCount of 3
                        // still returns true and a count of 4 returns false.
                        if (todayCount <= maxShowTimes) {
                            String timesText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                    + maxShowTimes;
                            String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            return true;
                        }
                        String timesText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ok;
                        String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        return false;
                    }
                    String overDaysText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ok;
                    String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    return false;
                } catch (Exception e) {
                    String errorText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + e.toString();
                    String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    return false;
                }
            }
            String reasonText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }
        String reasonText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String resultText = adPlacement + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return false;
    }

    /**
     * 更新规则
     */
    public void updateRules(String notShowAdRules) {
        // Empty input is ignored, which keeps the current rules and cache.
        if (!TextUtils.isEmpty(notShowAdRules)) {
            parseRules(notShowAdRules);

            // Parsing runs on the caller's thread so the new rules apply at once. Only the write
            // to storage is moved off that thread. The JSON is saved even if parsing was skipped.
            CachedThreadExecutor.getInstance().execute(() -> saveToCache(notShowAdRules));
        }
    }

    /**
     * Private so that instances come only from the singleton holder.
     */
    private NotShowAdManager() {
        mmkv = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

}
