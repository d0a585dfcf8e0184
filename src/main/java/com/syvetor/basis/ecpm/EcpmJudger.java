/*
 * Decides whether a current eCPM string counts as high, using the cached ad snapshot from
 * CacheStore. Two checks run in order: a fixed threshold chosen by the snapshot's total video
 * count, then a comparison against the scaled average of the most recent eCPMs. The first check
 * that passes returns true. A missing cache, no passing rule, or a parse or arithmetic error
 * caught by the checks gives false.
 */
package com.syvetor.basis.ecpm;

import com.syvetor.basis.componentprovider.ad.CacheStore;
import com.syvetor.basis.componentprovider.ad.EcpmSnapshot;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

public class EcpmJudger {

    private static final String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * 是否是高ecpm
     *
     * @param highEcpmJudges     要判断的固定区间数据
     * @param highEcpmComparePre 要进行的百分比比较
     * @param currentEcpm        当前的ecpm
     * @return 是否为高ecpm
     */
    public static boolean isHighEcpm(List<HighEcpmJudge> highEcpmJudges, HighEcpmComparePre highEcpmComparePre, String currentEcpm) {
        if (LogSwitch.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            if (highEcpmJudges != null) {
                highEcpmJudges.toString();
            }
            if (highEcpmComparePre != null) {
                highEcpmComparePre.toString();
            }
        }

        // Both checks read from this snapshot, so when readValidCache returns null neither runs
        // and the method returns false.
        EcpmSnapshot ecpmCache = CacheStore.readValidCache();
        if (ecpmCache != null) {
            String cacheDescription = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmCache.toString();
            //校验固定区间的高ecpm
            if (highEcpmJudges != null) {
                long ecpmCacheVideoAllNum = ecpmCache.videoAllNum;
                // Range bounds are inclusive, and the break below stops the loop at the first
                // matching range even when its threshold fails or its parsing throws. Example:
                // ranges [0,10] with "50" and [5,20] with "30", videoAllNum 7, currentEcpm "40":
                // the first range matches, 40 < 50, and the second range is never tried.
                for (HighEcpmJudge highEcpmJudge : highEcpmJudges) {
                    if (highEcpmJudge.startVideoTimes <= ecpmCacheVideoAllNum && ecpmCacheVideoAllNum <= highEcpmJudge.endVideoTimes) {
                        if (LogSwitch.isDebug()) {
                            String judgeDescription = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + highEcpmJudge.toString();
                        }
                        // A null or non-numeric ecpm or currentEcpm throws here; the catch
                        // swallows it and control goes on to the percent check.
                        try {
                            BigDecimal fixEcpmThreshold = new BigDecimal(highEcpmJudge.ecpm);
                            BigDecimal ecpm = new BigDecimal(currentEcpm);
                            int fixRangeComp = ecpm.compareTo(fixEcpmThreshold);
                            // Equal values count as high, and compareTo ignores scale, so "50"
                            // against "50.00" returns true.
                            if (fixRangeComp >= 0) {
                                if (LogSwitch.isDebug()) {
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception e) {

                        }
                        break;
                    }
                }
            }

            if (LogSwitch.isDebug()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            //校验相较最近几次的高百分比
            if (highEcpmComparePre != null) {
                String recentEcpms = ecpmCache.recentEcpms;
                if (recentEcpms != null) {
                    List<String> recentEcpmList = Arrays.asList(recentEcpms.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    int compareItem = highEcpmComparePre.recentTimes;
                    if (LogSwitch.isDebug()) {
                        String sizeDescription = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + recentEcpmList.size();
                    }

                    // With fewer stored entries than recentTimes, the percent check is skipped and
                    // the result is false.
                    if (recentEcpmList.size() >= compareItem) {
                        if (LogSwitch.isDebug()) {
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        }

                        //控制recentEcpmList长度为compareItem
                        int recentEcpmListSize = recentEcpmList.size();
                        // Keeps only the last compareItem entries. Example: "10,20,30,40" split
                        // into four entries with recentTimes 3 gives [20,30,40].
                        if(recentEcpmListSize > compareItem){
                            recentEcpmList = recentEcpmList.subList(recentEcpmListSize - compareItem,recentEcpmList.size());
                        }

                        BigDecimal sum = new BigDecimal(0);
                        for (String ecpm : recentEcpmList) {
                            sum = sum.add(new BigDecimal(ecpm));
                        }

                        // If recentTimes is 0, the sublist is empty and the divide throws
                        // ArithmeticException. An unparsable beyondPercent also throws. Either
                        // case ends in the catch, and the method returns false.
                        try {
                            // The average is taken to 10 decimal places with HALF_UP rounding,
                            // then multiplied by beyondPercent and by a fixed decrypted factor.
                            // Example: [20,30,40] averages to 30.0000000000, and the threshold is
                            // that value times beyondPercent times the factor.
                            BigDecimal comparePercent = sum.divide(new BigDecimal(recentEcpmList.size()), 10, RoundingMode.HALF_UP).multiply(new BigDecimal(highEcpmComparePre.beyondPercent).multiply(new BigDecimal(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))));
                            if (LogSwitch.isDebug()) {
                                String percentDescription = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + comparePercent.toString();
                            }

                            BigDecimal ecpm = new BigDecimal(currentEcpm);
                            int recentEcpmComp = ecpm.compareTo(comparePercent);
                            if (recentEcpmComp >= 0) {
                                if (LogSwitch.isDebug()) {
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                }
                                return true;
                            }
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }

        if (LogSwitch.isDebug()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        // Reached when there is no cache, when neither check passes, or after a swallowed
        // exception.
        return false;
    }
}
