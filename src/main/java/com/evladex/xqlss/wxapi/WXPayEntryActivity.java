/*
 * Takes WeChat's answer to a pay request and turns it into a code and message pair. The pair goes
 * to the pay manager's live data and to the pay utilities, the held callback is dropped, and then
 * the base entry activity handles the response.
 */
package com.evladex.xqlss.wxapi;

import android.util.Pair;

import com.syvetor.basis.illiL.WxPayUtils;
import com.syvetor.basis.pay.wxpay.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat Pay's result screen: hands WeChat's answer to the pay request on and lets go of the held callback.
 */
public class WXPayEntryActivity extends com.syvetor.basis.wx.WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        Pair<Integer, String> result = WxPayUtils.parseResult(resp);
        WxPayManager.getInstance().getResultLiveData().postValue(result);
        WxPayUtils.postResult(result.first, result.second);
        WxPayManager.getInstance().setCallback(null);
        super.onResp(resp);
    }
}
