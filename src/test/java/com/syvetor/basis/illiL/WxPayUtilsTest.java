/*
 * Exercises both outcomes of a WeChat pay. Under Robolectric no WeChat app is present, so pay must
 * publish an UNKNOWN result to WxPayManager's live data and drop the callback. In the second test
 * a PayResp is delivered through the OpenSDK channel and handled by WXPayEntryActivity. There the
 * result must reach the live data as SUCCESS, be posted on EventBus, clear the callback and finish
 * the activity. The test instance subscribes to EventBus itself to catch that event.
 */
package com.syvetor.basis.illiL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.evladex.xqlss.wxapi.WXPayEntryActivity;
import com.syvetor.basis.pay.wxpay.PayCallback;
import com.syvetor.basis.pay.wxpay.WxPayManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Runs whatever pay posted to the main thread, so the live data holds its value before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Pair<Integer, String> result = WxPayManager.getInstance().getResultLiveData().getValue();
        assertEquals(PayResultEvent.ResultCode.UNKNOWN, (int) result.first);
        assertNull(WxPayManager.getInstance().getCallback());
    }

    /**
     * Set by onPayResult while this instance is registered with the default EventBus.
     */
    private PayResultEvent posted;

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        posted = event;
    }

    @Test
    public void weChatsPayAnswerReachesTheResultAndLetsGoOfTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        WxPayManager.getInstance().setCallback(new PayCallback() {
        });
        // Registered before the answer is sent so the posted event cannot be missed.
        EventBus.getDefault().register(this);
        // WeChat answers a paid order (error code 0) through its OpenSDK channel to the app's pay entry.
        Bundle answer = new Bundle();
        new PayResp().toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = answer;
        // Sending starts an activity; Robolectric only records that start, so the intent is
        // fetched here and the activity is built from it by hand.
        MMessageActV2.send(app, args);
        Intent delivered = shadowOf(app).getNextStartedActivity();
        // Resolving proves the manifest declares an activity at the targeted package and class
        // name.
        assertNotNull(app.getPackageManager().resolveActivity(delivered, 0));

        // Only create runs, so the answer must be handled and the activity finished from onCreate.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, delivered).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered so the default bus keeps no reference to this test instance after the test.
        EventBus.getDefault().unregister(this);

        assertEquals(PayResultEvent.ResultCode.SUCCESS, (int) WxPayManager.getInstance().getResultLiveData().getValue().first);
        assertEquals(PayResultEvent.ResultCode.SUCCESS, posted.resultCode);
        assertNull(WxPayManager.getInstance().getCallback());
        assertTrue(entry.isFinishing());
    }
}
