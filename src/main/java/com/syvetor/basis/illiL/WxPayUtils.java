/*
 * Connects the app's payment orders to the WeChat Open SDK and turns its responses into result
 * codes. pay checks the installed app's supported API level, registers the caller's callback on
 * the WxPayManager singleton and sends a PayReq built from a PayOrderBean. If the request cannot
 * be sent, pay posts UNKNOWN to the manager's LiveData and clears the callback. parseResult maps
 * an SDK BaseResp to a (code, message) pair, and postResult wraps such a pair in a PayResultEvent
 * on the default EventBus.
 */
package com.syvetor.basis.illiL;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.syvetor.basis.pay.wxpay.PayCallback;
import com.syvetor.basis.pay.wxpay.WxPayManager;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WxPayUtils {

    /**
     * 处理结果，返回给解析的结果
     */
    public static Pair<Integer,String> parseResult(BaseResp resp){
        String errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The code stays UNKNOWN for any response that is not a pay response, and for pay error
        // codes outside the three handled cases.
        int resultCode = PayResultEvent.ResultCode.UNKNOWN;
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    resultCode = PayResultEvent.ResultCode.SUCCESS;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    resultCode = PayResultEvent.ResultCode.CANCEL;
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    resultCode = PayResultEvent.ResultCode.FAIL;
                    break;
                // Any other pay error code keeps UNKNOWN; the SDK's own errStr is used when it has
                // text, otherwise a fallback message.
                default:
                    if (TextUtils.isEmpty(resp.errStr)) {
                        errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else {
                        errorMsg = resp.errStr;
                    }
                    break;
            }
        }
        return Pair.create(resultCode,errorMsg);
    }

    /**
     *  提交结果
     */
    public static void postResult(int resultCode, String errorMsg ){
        // Only the code and message are set, so the event's extra stays null.
        PayResultEvent event = new PayResultEvent();
        event.resultCode = resultCode;
        event.errorMsg = errorMsg;
        EventBus.getDefault().post(event);
    }

    /**
     * 支付
     */
    public static void pay(Activity activity, PayOrderBean appWXPayBean, PayCallback iwxPayCallBack) {

        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appWXPayBean.appId, false); // 第二个参数是指你应用在微信开放平台上的APPID
        int wxSupportApi = iwxapi.getWXAppSupportAPI();
        // An app reporting a supported API below PAY_SUPPORTED_SDK_INT gets no request, and the
        // failure is reported right away.
        if (wxSupportApi >= Build.PAY_SUPPORTED_SDK_INT) {
            // The callback is registered before sending so the manager already holds it when the
            // response arrives; it is cleared again on each path where no request goes out.
            WxPayManager.getInstance().setCallback(iwxPayCallBack);
            PayReq wxpayReq = new PayReq();
            // Every order field except extra is copied one for one into the request.
            wxpayReq.appId = appWXPayBean.appId;
            wxpayReq.partnerId = appWXPayBean.partnerId;
            wxpayReq.prepayId = appWXPayBean.prepayId;
            wxpayReq.packageValue = appWXPayBean.packageValue;
            wxpayReq.nonceStr = appWXPayBean.nonceStr;
            wxpayReq.timeStamp = appWXPayBean.timeStamp;
            wxpayReq.sign = appWXPayBean.sign;
            // A false return means the request was not handed to the app, so no response will
            // come; the result is posted here instead.
            if (!iwxapi.sendReq(wxpayReq)) {
                WxPayManager.getInstance().getResultLiveData().postValue(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                WxPayManager.getInstance().setCallback(null);
            }
        }else{
            WxPayManager.getInstance().getResultLiveData().postValue(Pair.create(PayResultEvent.ResultCode.UNKNOWN, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            WxPayManager.getInstance().setCallback(null);
            ToastUtils.showToast(activity, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }
}
