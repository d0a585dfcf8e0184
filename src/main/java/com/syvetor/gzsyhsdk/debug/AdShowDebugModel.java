/*
 * Builds a debug-tool page with two edit fields for testing ad loads by slot id. Entering an id in
 * the load field creates an AdLoadManager for it, stores it in adHolders under that id and starts
 * loading, with a toast on fill and on failure. Entering the same id in the show field shows that
 * stored ad on the top activity. Show only works for an id that was loaded first on this same
 * object; any other id does nothing.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.debugtool.DebugToolHelper;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;
import com.syvetor.gzsyhsdk.callback.NoOpAdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;

public class AdShowDebugModel {
    private DebugModelItem extraItem;
    /**
     * Keyed by the typed slot id. Loading the same id again replaces the earlier holder, so show
     * always uses the latest one.
     */
    private HashMap<String, AdLoadManager> adHolders = new HashMap<>();

    private DebugModelItem showItem = new DebugModelItemEditFac().createEditItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
        @Override
        public String defaultValue() {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        // Every entry is passed to showAd, whether or not a holder exists for it.
        @Override
        public boolean onChangeValue(Context context, String value) {
            showAd(context, value);
            return false;
        }

        @Override
        public String showTitle() {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    });


    private DebugModelItem loadItem = new DebugModelItemEditFac().createEditItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
        @Override
        public String defaultValue() {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        @Override
        public boolean onChangeValue(Context context, String value) {
            loadAd(context,value);
            return false;
        }

        @Override
        public String showTitle() {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    });


    /**
     * The passed context is not used. The ad is shown on whatever activity is on top when the
     * value is entered.
     */
    private void showAd(Context context, String value) {
        AdLoadManager adHolder = adHolders.get(value);
        if (adHolder != null) {
            adHolder.show(ActivityUtils.getTopActivity());
        }
    }

    /**
     * The id is not checked here. Any text, including an empty one, becomes the slot id and the
     * map key.
     */
    private void loadAd(Context context,String posId){
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = context;
        params.slotId = posId;
        params.listener = new NoOpAdListener(){
            @Override
            public void onAdFilled() {
                super.onAdFilled();
                // The toast goes to the activity on top when the fill arrives, which may not be
                // the debug page.
                ToastUtils.makeText(ActivityUtils.getTopActivity(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFillFailed(AdResult errorInfo) {
                super.onAdFillFailed(errorInfo);
                ToastUtils.makeText(ActivityUtils.getTopActivity(),StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }
        };
        AdLoadManager adHolder = new AdLoadManager(params);
        // The holder is stored before loading starts, so a show entered while the load is still
        // running already finds it.
        adHolders.put(posId,adHolder);
        adHolder.loadOrUseParent();
    }

    /**
     * resetManager clears the tool's models first, so each call builds the page afresh with the
     * load field above the show field.
     */
    public void showDebugPage(){
        DebugToolHelper.resetManager(Utils.getApp()).addModel(DebugModel.newDebugModel(Utils.getApp(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).appendItem(loadItem)
                .appendItem(showItem)).showPage();
    }
}
