package com.syvetor.basis.illiL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Pair;

import com.syvetor.basis.pay.wxpay.PayCallback;
import com.syvetor.basis.pay.wxpay.WxPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxPayUtilsTest {

    @Test
    public void withoutWeChatAPayRequestAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrderBean order = new PayOrderBean();
        order.appId = "wx0";
        order.prepayId = "p1";

        WxPayUtils.pay(activity, order, new PayCallback() {
        });
        shadowOf(Looper.getMainLooper()).idle();

        Pair<Integer, String> result = WxPayManager.getInstance().getResultLiveData().getValue();
        assertEquals(PayResultEvent.ResultCode.UNKNOWN, (int) result.first);
        assertNull(WxPayManager.getInstance().getHandler());
    }
}
