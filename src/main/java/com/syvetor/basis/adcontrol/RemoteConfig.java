/*
 * Lazily loaded singleton that maps a position string to a replacement value taken from remote
 * configuration. On the first lookup it reads the other-config JSON from ConfigClient and takes a
 * single field from it. matchValueGroup picks the entry whose group PhoneIdHelper reports for this
 * device, and that entry is parsed as a string-to-string map. Lookups return the mapped value when
 * one exists and the given position otherwise. Any load failure leaves the map null, so loading is
 * tried again on the next call.
 */
package com.syvetor.basis.adcontrol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

import org.json.JSONObject;

/**
 * 按位置映射远程配置中的值, 未命中时返回原位置
 */
public class RemoteConfig {
    private static final String sharedConstant = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private Map<String, String> configMap;

    /**
     * Returns null when the device id is empty. Otherwise the field is split into entries and each
     * entry into group and id. Entries that do not yield exactly two parts are skipped, and the id
     * of the first entry whose group matches is returned. For example, with entries A and B where
     * only B's group matches, B's id is returned.
     */
    private String matchValueGroup(String valueGroup) {
        if (!TextUtils.isEmpty(NetCrypto.getDeviceId(AppHelper.getApplication()))) {
            if (TextUtils.isEmpty(valueGroup)) {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else {
                String[] split = valueGroup.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                int count = split.length;

                for (int index = 0; index < count; ++index) {
                    String s = split[index];
                    String[] groupAndId = s.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (groupAndId.length == 2) {
                        String group = groupAndId[0];
                        String id = groupAndId[1];
                        if (PhoneIdHelper.isInGroup(group)) {
                            return id;
                        }
                    }
                }

                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        } else {
            return null;
        }
    }

    public static RemoteConfig getInstance() {
        return RemoteConfig.InstanceHolder.INSTANCE;
    }

    public String getMappedValue(String position) {
        if (this.configMap == null) {
            try {
                String configData = ConfigClient.getInstance().getOtherConfig();
                JSONObject obj = new JSONObject(configData);
                String valueGroup = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
                String positionMapJson = this.matchValueGroup(valueGroup);
                String decrypted = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positionMapJson;
                // Only a non-empty result is parsed. A null or empty result leaves configMap null,
                // so the next lookup reloads.
                if (!TextUtils.isEmpty(positionMapJson)) {
                    this.configMap = JSON.parseObject(positionMapJson, new TypeReference<Map<String, String>>() {
                    });
                }
            } catch (Exception e) {
            }
        }

        // A missing map, an empty map, an absent key and a null value all return the position
        // unchanged.
        if (this.configMap != null && !this.configMap.isEmpty() && this.configMap.containsKey(position)) {
            String mappedPosition = this.configMap.get(position);
            if (mappedPosition != null) {
                String decrypt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String toMatch = position + decrypt + mappedPosition;
                return mappedPosition;
            } else {
                return position;
            }
        } else {
            return position;
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization runs once.
     */
    private static class InstanceHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();
    }
}
