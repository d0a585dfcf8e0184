package com.syvetor.basis.pay.wxpay;

public class WxPayManager {
    private PayCallback handler;

    public static WxPayManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final WxPayManager INSTANCE = new WxPayManager();
    }

    public void setHandler(PayCallback handler) {
        this.handler = handler;
    }

    public PayCallback getHandler() {
        return handler;
    }
}
