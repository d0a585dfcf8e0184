/*
 * Decides whether the current launch qualifies for a reward by using sign-in counters stored in
 * app preferences and a JSON rule list. checkAndUpdateSignIn reads the stored day number, the
 * count of times for that day, the start date and the rule JSON. It picks the rule whose
 * lastLetter matches the last character of the device id, can advance the counters, and passes the
 * two rule values with the counters to isRewardEligible. Any missing value, unmatched rule or
 * error returns false.
 */
package com.syvetor.main.ad2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.date.DateHelper;
import com.syvetor.main.usertest.UserTestUploadBean;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Date;
import java.util.List;

public class SignInHelper {

    /**
     * Computed once, when the class is loaded.
     */
    public static final String PREF_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});


    /**
     * Returns true only when stored state and a matching rule exist and isRewardEligible accepts
     * the counters. When addCount is true, the counters are advanced and saved first, so each call
     * with true counts one more sign-in.
     */
    public static boolean checkAndUpdateSignIn(boolean addCount) {
        SharedPrefs mainPrefs = SharedPrefs.forApp(AppHelper.getApplication());
        
        // The -1 and empty defaults mark values that were never stored; the guard below rejects
        // all of them.
        int days = mainPrefs.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
        int dailyTimes = mainPrefs.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
        String startDate = mainPrefs.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        String configJson = mainPrefs.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String countLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + days + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dailyTimes + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startDate;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String configLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + configJson;
        // If any of the four stored values is missing, control skips the try block and returns
        // false at the end without writing anything.
        if (!TextUtils.isEmpty(startDate) && days != -1 && dailyTimes != -1 && !TextUtils.isEmpty(configJson)) {
            try {
                List<UserTestUploadBean> rewardList = JSON.parseArray(configJson, UserTestUploadBean.class);
                if (rewardList == null) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    return false;
                }

                String deviceLastLetter = NetCrypto.getDeviceId(AppHelper.getApplication());
                // An empty id must be rejected here, because substring(length - 1) on an empty
                // string would throw.
                if (TextUtils.isEmpty(deviceLastLetter)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    return false;
                }
                deviceLastLetter = deviceLastLetter.substring(deviceLastLetter.length() - 1);

                // Pick the config entry keyed by the last character of the device id
                Integer fdVal = null, ftVal = null;
                // Entries are checked in list order, and break keeps only the first entry whose
                // lastLetter matches.
                for (UserTestUploadBean bean : rewardList) {
                    if (deviceLastLetter.equals(bean.lastLetter)) {
                        fdVal = bean.firstDay;
                        ftVal = bean.firstTime;
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        
                        String matchLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.lastLetter + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fdVal + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ftVal;
                        break;
                    }
                }
                // No matching entry, or a matching entry with a null field, gives false before any
                // counter is written.
                if (fdVal == null || ftVal == null) {
                    return false;
                }

                String todayStr = DateHelper.toDateOnly(new Date());
                // The day number is stored as diffDay + 1. If daysBetween gives 0 for the start
                // date itself, that day is day 1. A result of -1 is treated as a failure below.
                int diffDay = DateHelper.daysBetween(todayStr, startDate);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                
                String dateLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayStr + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startDate + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + diffDay;
                if (diffDay == -1) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    return false;
                }

                if (addCount) {
                    // Same day as the stored one: count another time, otherwise start a new day
                    if (days == (diffDay + 1)) {
                        dailyTimes++;
                    } else {
                        mainPrefs.putInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), diffDay + 1);
                        days = diffDay + 1;
                        dailyTimes = 1;
                    }
                    mainPrefs.putInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), dailyTimes);
                    // Both the day number (when it changed) and the daily count are written by
                    // this single background commit.
                    mainPrefs.commitInBackground();
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    
                    String countUpdateLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dailyTimes + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + days;
                }

                // When addCount is false, the counters are the stored values as read, so the check
                // does not change state.
                boolean result = isRewardEligible(fdVal, ftVal, days, dailyTimes);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String resultLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result;
                
                return result;
            } catch (Exception e) {
                // Parse, date or preference errors are printed and reported as not eligible. The
                // boolean result cannot show a failure apart from a plain "no".
                e.printStackTrace();
                return false;
            }
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        
        return false;
    }


    /**
     * firstDay picks the day condition: 0 means after day 1, 1 means day 1 only, and 2 means any
     * day. firstTime picks the count condition: 0 means a repeat visit that day, 1 means the first
     * visit, and 2 means any visit. Both conditions must hold. Example: firstDay 1, firstTime 0,
     * days 1, dailyTimes 3 gives true, but dailyTimes 1 gives false.
     */
    public static boolean isRewardEligible(int firstDay, int firstTime, int days, int dailyTimes) {
        if (firstDay == 0 && firstTime == 0) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return days > 1 && dailyTimes > 1;
        } else if (firstDay == 0 && firstTime == 1) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return days > 1 && dailyTimes == 1;
        } else if (firstDay == 0 && firstTime == 2) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return days > 1;
        } else if (firstDay == 1 && firstTime == 0) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return days == 1 && dailyTimes > 1;
        } else if (firstDay == 1 && firstTime == 1) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return days == 1 && dailyTimes == 1;
        } else if (firstDay == 1 && firstTime == 2) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return days == 1;
        } else if (firstDay == 2 && firstTime == 0) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return dailyTimes > 1;
        } else if (firstDay == 2 && firstTime == 1) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return dailyTimes == 1;
        } else if (firstDay == 2 && firstTime == 2) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return true;
        } else {
            // Any firstDay or firstTime value outside 0 to 2 never qualifies.
            return false;
        }
    }
}
