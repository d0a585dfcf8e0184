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

    public static void executeQuietly(NetCall netCall) {
        try {
            if (null != netCall) {
                netCall.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void executeAll(List<NetCall> calls) {
        for (NetCall call : calls) {
            executeQuietly(call);
        }
    }

    public void execute() {
        if (null != request) {
            request.cancel();
        }
    }
}
