/*
 * Holds one pending push payload in a singleton. setPushInfo stores it and posts a PushInfoEvent
 * on the default EventBus, and takePushInfo hands it out and resets it.
 */
package com.syvetor.basis.config;

import com.syvetor.basis.event.EventMessage;
import com.syvetor.vipgift.StringDecryptor;

import org.greenrobot.eventbus.EventBus;

public class PushInfoStore {

    private String pushInfo;

    private static final class Holder {
        private static final PushInfoStore instance = new PushInfoStore();
    }

    private PushInfoStore() {

    }

    public static PushInfoStore getInstance() {
        return Holder.instance;
    }

    // Returns the pending push info once and clears it
    public String takePushInfo() {
        // After a take the field holds an empty string, so a second call returns "" and not null.
        String ret = pushInfo;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ret;
        pushInfo = "";
        return ret;
    }

    public void setPushInfo(String pushInfo) {
        // Stored before the post, so a subscriber that reads the store when the event arrives
        // finds the new value.
        this.pushInfo = pushInfo;
        EventBus.getDefault().post(new PushInfoEvent(pushInfo));
    }

    public static class PushInfoEvent extends EventMessage<String> {
        public PushInfoEvent(String data) {
            super(-1, data);
        }
    }
}
