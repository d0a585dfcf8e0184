/*
 * Works out which splash ad id this device should use, and its first-splash timeout, from fields
 * backed by the default MMKV store. Setters write a non-empty value to both the field and MMKV,
 * and getters reload an empty field from MMKV. The id getters first ask the component providers
 * for a key and map it through RemoteConfig. They then fall back to a stored rule string that
 * getSplashDId parses into group and id entries, matched against PhoneIdHelper groups.
 * getFirstSplashTimeout parses a JSON list once and caches the result for the current group.
 */
package com.syvetor.basis.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.adcontrol.RemoteConfig;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.List;

public class SplashConfig {

    public static final String defaultKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public String defaultValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * These rule strings each mirror an MMKV entry and are reloaded from it when empty, so a
     * setter call survives a restart.
     */
    private String splashD;
    private String splashDH;
    private String splashHG;
    private String csjAttribution;
    /**
     * Starts at -1, meaning not yet computed. After the first lookup it holds a timeout or
     * noTimeoutValue (-2), so the JSON is parsed at most once unless a stored timeout is itself
     * -1.
     */
    private int cachedTimeout = -1;
    private final int noTimeoutValue;
    private String firstSplashTimeoutJson;
    private final MMKV mmkv;
    /**
     * Reading the holder during SplashConfig's own static initialization creates the instance when
     * this class loads, not on the first getInstance call.
     */
    private static final SplashConfig instance = SplashConfig.InstanceHolder.instance;

    public static SplashConfig getInstance() {
        return instance;
    }

    /**
     * Splits the target and compares each piece with the current group id as a string; for
     * example, pieces "3" and "7" with group 7 return true, and an empty target returns false.
     */
    private boolean isInGroup(String targetString) {
        if (TextUtils.isEmpty(targetString)) {
            return false;
        } else {
            String currentGroupId = String.valueOf(PhoneIdHelper.currentGroupId());

            // Any exception during the split or the compare ends the search and yields false.
            try {
                String[] groups = targetString.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                int length = groups.length;

                for(int i = 0; i < length; ++i) {
                    String group = groups[i];
                    if (currentGroupId.equals(group)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }

            return false;
        }
    }

    /**
     * Null or empty sources are ignored, so a stored value can't be cleared through this setter;
     * the same holds for the other setters.
     */
    public void setSplashHG(String source) {
        if (!TextUtils.isEmpty(source)) {
            this.splashHG = source;
            this.mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), source);
        }
    }

    /**
     * Returns null when either provider disables splash. Otherwise a non-empty remote mapping
     * wins, and the stored rule string is the fallback.
     */
    public String getSplashId() {
        if (ComponentManager.INSTANCE.getProvider().getAInfoService().isSplashDisabled()) {
            return null;
        } else if (ComponentManager.INSTANCE.getProvider().getConfigService().isSplashClosed()) {
            return null;
        } else {
            String actualKey = ComponentManager.INSTANCE.getProvider().getAInfoService().getSplashKey();
            if (actualKey == null) {
                actualKey = ComponentManager.INSTANCE.getProvider().getConfigService().getDefaultSplashKey();
            }

            String mappedValueString = RemoteConfig.getInstance().getMappedValue(actualKey);
            if (mappedValueString != null) {
                // A mapped value equal to this StringDecryptor result turns splash off, while an
                // empty mapped value falls through to the stored rule.
                if (StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        .equals(mappedValueString)) {
                    return null;
                }
                if (!mappedValueString.isEmpty()) {
                    return mappedValueString;
                }
            }

            if (TextUtils.isEmpty(this.splashD)) {
                this.splashD = this.mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return this.getSplashDId(this.splashD);
        }
    }

    /**
     * Reads group and id pairs like getSplashDId but ignores any click limit: the first entry
     * whose group matches wins, and entries with fewer than two fields are skipped.
     */
    public String findHotSplashId() {
        if (TextUtils.isEmpty(this.splashHG)) {
            this.splashHG = this.mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // splashHG can still be null here when MMKV has no entry, which yields null.
        if (this.splashHG != null) {
            String[] textInfos = this.splashHG.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            for (String item : textInfos) {
                String[] infos = item.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (infos.length > 1) {
                    String group = infos[0];
                    String SplashId = infos[1];
                    if (PhoneIdHelper.isInGroup(group)) {
                        return SplashId;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses the same order as getSplashId with the DH keys and rule string, but without the
     * disabled and closed checks.
     */
    public String getSplashDHId() {
        String actualKey = ComponentManager.INSTANCE.getProvider().getAInfoService().getSplashDHKey();
        if (actualKey == null) {
            actualKey = ComponentManager.INSTANCE.getProvider().getConfigService().getDefaultSplashDHKey();
        }

        String mappedValueString = RemoteConfig.getInstance().getMappedValue(actualKey);
        if (mappedValueString != null) {
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    .equals(mappedValueString)) {
                return null;
            }
            if (!mappedValueString.isEmpty()) {
                return mappedValueString;
            }
        }

        if (TextUtils.isEmpty(this.splashDH)) {
            this.splashDH = this.mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return this.getSplashDId(this.splashDH);
    }

    /**
     * A missing attribution rule counts as attributed for every device; otherwise the device must
     * be in one of the stored groups.
     */
    public boolean isCsjAttributed() {
        if (TextUtils.isEmpty(this.csjAttribution)) {
            this.csjAttribution = this.mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        if (TextUtils.isEmpty(this.csjAttribution)) {
            return true;
        } else {
            return PhoneIdHelper.isInGroup(this.csjAttribution);
        }
    }

    public void setCsjAttribution(String source) {
        if (!TextUtils.isEmpty(source)) {
            this.csjAttribution = source;
            this.mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), source);
        }
    }

    public void setFirstSplashTimeoutJson(String firstSplashTimeout) {
        if (!TextUtils.isEmpty(firstSplashTimeout)) {
            this.firstSplashTimeoutJson = firstSplashTimeout;
            this.mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), firstSplashTimeout);
        }
    }

    public void setSplashDH(String splashDH) {
        if (!TextUtils.isEmpty(splashDH)) {
            this.splashDH = splashDH;
            this.mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashDH);
        }
    }

    /**
     * Each entry carries a group, an id and an optional max click count. The first entry whose
     * group matches decides the result, and later entries are never tried. With no count, the id
     * is returned; with a count, the id is returned only while the recorded clicks stay below it.
     * For example, max 3 with 2 clicks returns the id, but 3 clicks returns null.
     */
    public String getSplashDId(String targetString) {
        if (targetString != null) {
            String[] textInfos = targetString.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int i = textInfos.length;

            for(int j = 0; j < i; ++j) {
                String item = textInfos[j];
                String[] infos = item.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (infos.length > 1) {
                    String group = infos[0];
                    String SplashId = infos[1];
                    if (PhoneIdHelper.isInGroup(group)) {
                        if (infos.length > 2) {
                            // A non-numeric count makes parseInt throw NumberFormatException,
                            // which nothing here catches.
                            int maxCount = Integer.parseInt(infos[2]);
                            String attr = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + maxCount;
                            int clickCount = ComponentManager.INSTANCE.getProvider().getAdRecordService().getClickCount(SplashId);
                            String attr2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + clickCount;
                            // The click count comes from the AdRecordService provider, keyed by
                            // the splash id.
                            if (clickCount < maxCount) {
                                return SplashId;
                            }

                            String attr3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            return null;
                        }

                        String attr4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + SplashId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        return SplashId;
                    }
                }
            }
        }

        return null;
    }

    public void setSplashD(String splashD) {
        if (!TextUtils.isEmpty(splashD)) {
            this.splashD = splashD;
            this.mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), splashD);
        }
    }

    /**
     * Takes the first bean whose userGroup equals the current group; a matching bean with no
     * timeout yields 5.
     */
    public int getFirstSplashTimeout() {
        if (this.cachedTimeout == -1) {
            if (TextUtils.isEmpty(this.firstSplashTimeoutJson)) {
                this.firstSplashTimeoutJson = this.mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }

            if (!TextUtils.isEmpty(this.firstSplashTimeoutJson)) {
                List<FirstSplashTimeoutBean> splashTimeouts = null;

                try {
                    // Malformed JSON leaves the list null, so the group lookup is skipped.
                    splashTimeouts = JSON.parseArray(this.firstSplashTimeoutJson, FirstSplashTimeoutBean.class);
                } catch (Exception ignored) {
                }

                if (splashTimeouts != null) {
                    int currentGroupId = PhoneIdHelper.currentGroupId();
                    Iterator<FirstSplashTimeoutBean> iterator = splashTimeouts.iterator();

                    while(iterator.hasNext()) {
                        FirstSplashTimeoutBean splashTimeout = iterator.next();
                        Integer userGroup = splashTimeout.userGroup;
                        if (userGroup != null && userGroup == currentGroupId) {
                            Integer timeout = splashTimeout.timeout;
                            if (timeout == null) {
                                this.cachedTimeout = 5;
                            } else {
                                this.cachedTimeout = timeout;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // No JSON, no matching group or a parse failure all end as noTimeoutValue, which is cached
        // so later calls skip the parse.
        if (this.cachedTimeout == -1) {
            this.cachedTimeout = this.noTimeoutValue;
        }

        return this.cachedTimeout;
    }

    /**
     * True only when a group-specific timeout was found for this device.
     */
    public boolean hasFirstSplashTimeout() {
        return this.getFirstSplashTimeout() != this.noTimeoutValue;
    }

    private SplashConfig() {
        this.noTimeoutValue = -2;
        // defaultMMKV needs MMKV to be initialized before this class is first loaded.
        this.mmkv = MMKV.defaultMMKV();
    }

    private static class InstanceHolder {
        private static final SplashConfig instance = new SplashConfig();

        private InstanceHolder() {
        }
    }
}
