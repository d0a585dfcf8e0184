/*
 * Maps device-id strings to bucket numbers taken from their trailing characters, and builds or
 * checks codes made of those buckets. groupIdOf and currentGroupId turn the last character into a
 * group from 1 to 8. computeGroup turns the last three characters into a position, and
 * buildPhoneIdCode joins group and position with a separator. generateForGroup goes the other way:
 * it builds an id whose trailing characters give a requested group and position.
 */
package com.syvetor.basis.deviceid;

import android.text.TextUtils;

import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.vipgift.StringDecryptor;

public class PhoneIdHelper {
    public static final int INVALID_VALUE = -1;

    public static int hexToMod16(char character) {
        // Lowercase letters map to 10 and up; any other character uses its char code; the result
        // is then taken mod 16. Digits 0-9 give their own value because codes 48-57 leave that
        // remainder, 'f' gives 15, and uppercase 'F' (code 70) gives 6.
        return (character >= 'a' ? (character - 'a') + 10 : character) % 16;
    }


    /**
     * 功能描述：取最后三位按十六进制计算，除以41后加1
     */
    public static int computeGroup(String deviceID) {
        try {
            if (!TextUtils.isEmpty(deviceID) && deviceID.length() >= 3) {
                char thirdLast = deviceID.charAt(deviceID.length() - 3);
                char secondLast = deviceID.charAt(deviceID.length() - 2);
                char last = deviceID.charAt(deviceID.length() - 1);

                int high = hexToMod16(thirdLast) * 16 * 16;
                int middle = hexToMod16(secondLast) * 16;
                int low = hexToMod16(last);

                // Three hex digits give 0 to 4095, split into blocks of 41. For example, "0a3" is
                // 163, 163/41 is 3, and adding 1 gives position 4. The top value, 4095, gives 100.
                return (high + middle + low) / 41 + 1;
            }
        } catch (Exception e) {

        }


        // Ids shorter than three characters, or empty, fall back to position 1.
        return 1;
    }

    /**
     * 功能描述：判断设备号当前处在哪个组
     */
    public static int currentGroupId() {
        String deviceID = NetCrypto.getDeviceId(AppHelper.getApplication());
        if (!TextUtils.isEmpty(deviceID) && deviceID.length() >= 1) {
            char last = deviceID.charAt(deviceID.length() - 1);
            return hexToMod8(last);
        }
        // An empty id gives INVALID_VALUE (-1) here, while groupIdOf returns 777 for the same
        // case.
        return INVALID_VALUE;
    }

    public static String buildPhoneIdCode(String phoneId) {
        StringBuilder sb = new StringBuilder();
        sb.append(groupIdOf(phoneId));
        sb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        sb.append(computeGroup(phoneId));
        return sb.toString();
    }

    public static int groupIdOf(String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 1) {
            char last = deviceId.charAt(deviceId.length() - 1);
            return hexToMod8(last);
        }
        return 777;
    }

    public static String generateForGroup(String phoneIdCode) {
        String phoneId = "";
        try {
            String[] args = phoneIdCode.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int mod = Integer.parseInt(args[0]);
            int position = Integer.parseInt(args[1]);

            // Position p covers values (p-1)*41 through (p-1)*41+40, the same range computeGroup
            // maps back to p. Position 4 scans 123 to 163 and takes the first value whose last hex
            // digit gives group mod.
            int number = (position - 1) * 41;
            int max = number + 41 - 1;
            for (int i = number; i <= max; i++) {
                String hexId = String.format("%03x", i);
                char last = hexId.charAt(hexId.length() - 1);
                if (hexToMod8(last) == mod) {
                    // The timestamp prefix only adds leading characters. groupIdOf and
                    // computeGroup read just the last three, which are the chosen hex value.
                    phoneId = System.currentTimeMillis() + hexId;
                    break;
                }
            }
        } catch (Exception e) {

        }

        // Empty when the code fails to parse or no value in the range matches.
        return phoneId;
    }

    /**
     * 功能描述：校验当前组是否包含在code中
     *
     * @return true表示是在该组
     */
    public static boolean isInGroup(String key) {
        if (TextUtils.isEmpty(key)) return false;
        // Each piece of the key is compared as text with this device's group, so a group of -1
        // matches only a literal "-1".
        String gid = String.valueOf(currentGroupId());
        try {
            String[] strings = key.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            for (String obj : strings) {
                if (gid.equals(obj))
                    return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static int hexToMod8(char deviceChar) {
        // Uses the same character mapping as hexToMod16, then mod 8 plus 1, giving 1 to 8: '0'
        // gives 1, '7' gives 8, and 'f' (15) gives 8.
        return 1 + (deviceChar >= 'a' ? (deviceChar - 'a') + 10 : deviceChar) % 8;
    }
}
