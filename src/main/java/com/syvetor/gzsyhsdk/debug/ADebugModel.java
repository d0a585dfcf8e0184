/*
 * Builds a debug menu of four buttons: three open the debug pages of this object's feed, splash
 * and ad-show models, and one launches TTMediationTestTool. buildDebugModel creates each button
 * through DebugModelItemButtonFac, takes each label from StringDecryptor.decrypt, and appends the
 * buttons to a DebugModel created with the application context from Utils.getApp. The three page
 * models are created once per ADebugModel, so repeated builds from the same instance share them.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bytedance.mtesttools.api.TTMediationTestTool;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;
import com.syvetor.vipgift.StringDecryptor;

public class ADebugModel {
    /**
     * These are final fields, so every button built by this instance opens the same model objects,
     * even across repeated buildDebugModel calls.
     */
    private final FeedDebugModel feedDebugModel = new FeedDebugModel();
    private final SplashDebugModel splashDebugModel = new SplashDebugModel();
    private final AdShowDebugModel adDebugModel = new AdShowDebugModel();

    public DebugModel buildDebugModel(){
        DebugModelItem feedAdTestItem = new DebugModelItemButtonFac().createButtonItem(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {

            @Override
            public void onClick(Context context) {
                feedDebugModel.showDebugPage();
            }
        });
        DebugModelItem splashTestItem = new DebugModelItemButtonFac().createButtonItem(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {

            @Override
            public void onClick(Context context) {
                splashDebugModel.showDebugPage();
            }
        });
        DebugModelItem adTestItem= new DebugModelItemButtonFac().createButtonItem(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {

            @Override
            public void onClick(Context context) {
                adDebugModel.showDebugPage();
            }
        });
        DebugModelItem gromoreTestItem = new DebugModelItemButtonFac().createButtonItem(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {

            @Override
            public void onClick(Context context) {
                // The test tool is opened with the Context passed to the click, not with the
                // application context used to build the menu.
                TTMediationTestTool.launchTestTools(context, new TTMediationTestTool.ImageCallBack() {
                    public void ii1ll(ImageView imageView, String url) {

                    }
                });
            }
        });
        // The four items are appended in the order feed, splash, ad show, mediation tool, each
        // appendItem call chained on the model that newDebugModel returns.
        return DebugModel.newDebugModel(Utils.getApp(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .appendItem(feedAdTestItem)
                .appendItem(splashTestItem)
                .appendItem(adTestItem)
                .appendItem(gromoreTestItem);
    }
}
