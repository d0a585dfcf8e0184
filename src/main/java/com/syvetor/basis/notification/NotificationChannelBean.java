/*
 * Value holder for a notification channel's id and name, compared and hashed by both fields.
 */
package com.syvetor.basis.notification;

public class NotificationChannelBean {
    public final String channelId;
    public final String channelName;

    public NotificationChannelBean(String pushChannelId, String pushChannelName) {
        channelId = pushChannelId;
        channelName = pushChannelName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof NotificationChannelBean)) return false;

        NotificationChannelBean that = (NotificationChannelBean) o;

        // Two beans are equal only when both id and name match, with null equal only to null.
        if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null)
            return false;
        return channelName != null ? channelName.equals(that.channelName) : that.channelName == null;
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0 and the two hashes are combined with the usual 31 multiplier,
        // so equal beans give equal hashes.
        int result = channelId != null ? channelId.hashCode() : 0;
        result = 31 * result + (channelName != null ? channelName.hashCode() : 0);
        return result;
    }
}
