/*
 * Wraps one Volley request so callers can cancel it, alone or across a list, without handling
 * nulls or exceptions themselves.
 */
package com.syvetor.basis.net;

import com.android.volley.Request;

import java.util.List;

public class NetCall {
    private final Request request;

    public NetCall(Request request) {
        this.request = request;
    }

    public static NetCall wrap(Request request) {
        return new NetCall(request);
    }

    /**
     * A null call is skipped, and any exception from cancel is printed rather than thrown, so one
     * failure does not stop cancelAll.
     */
    public static void cancelQuietly(NetCall netCall) {
        try {
            if (null != netCall) {
                netCall.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAll(List<NetCall> calls) {
        for (NetCall call : calls) {
            cancelQuietly(call);
        }
    }

    public void cancel() {
        if (null != request) {
            request.cancel();
        }
    }
}
