/*
 * Groups string constants into nested interfaces: one root key plus report, section, channel and
 * event groups, each with a group key and a set of sub-keys. Every value is produced by
 * StringDecryptor in the constant's initializer, and interface fields are implicitly public static
 * final, so each value is computed once and never changes afterwards. Each nested interface is
 * initialized on its own, so its keys are computed only when one of its fields is first read.
 */
package com.syvetor.gzsyhsdk.keys;

import com.syvetor.vipgift.StringDecryptor;

public interface KeyConstants {

    /**
     * Top-level key, computed when KeyConstants itself is initialized.
     */
    String rootKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Report group: reportRootKey names the group and ReportSubKeys holds fifteen entries numbered
     * 01 to 15.
     */
    interface ReportKeys {
        String reportRootKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * Reading any one of these fields computes all fifteen, because they share a single
         * interface initializer.
         */
        interface ReportSubKeys {
            String reportKey01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey04 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey05 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey07 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey08 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey09 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey12 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey13 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey14 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reportKey15 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Section group, whose four sub-keys sit in DeepKeys.
     */
    interface SectionKeys {
        String sectionKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * Kept as a separate interface, so reading sectionKey does not compute these four.
         */
        interface DeepKeys {
            String deepKey1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String deepKey2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String deepKey3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String deepKey4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Channel group, whose three sub-keys sit in ChannelSubKeys.
     */
    interface ChannelKeys {
        String channelRootKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        interface ChannelSubKeys {
            String channelKey1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String channelKey2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String channelKey3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Event group, whose three sub-keys sit in EventSubKeys.
     */
    interface EventKeys {
        String eventRootKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        /**
         * Like the other sub-key interfaces, these values are computed only when one of these
         * fields is first read.
         */
        interface EventSubKeys {
            String eventKey1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String eventKey2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String eventKey3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }
}
