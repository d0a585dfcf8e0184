/*
 * Runs the same test flow for a splash ad. The caller sets the static AdLoadManager, and start
 * passes the slot id as an extra. onCreate shows that id in a label and asks the holder to render
 * into the container. onDestroy releases and clears the holder.
 */
package com.syvetor.gzsyhsdk.debug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.vipgift.StringDecryptor;

public class SplashTestActivity extends AppCompatActivity {
    public static AdLoadManager mYGAdHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_activity_splash_test);

        TextView tv_ad_num = findViewById(R.id.test_ad_num);
        Intent intent = getIntent();
        String adNum = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        // String concatenation turns a missing extra into the text null after the prefix, so the
        // label is still filled.
        tv_ad_num.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adNum);

        FrameLayout splashContainer = findViewById(R.id.fl_ad_container);

        AdLoadManager.LoadParams loadParams = new AdLoadManager.LoadParams();
        loadParams.context = this;
        loadParams.container = splashContainer;
        loadParams.slotId = adNum;

        // With no holder stored, the screen stays empty and nothing is loaded.
        if (mYGAdHolder != null) {
            mYGAdHolder.showAd(this, loadParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mYGAdHolder != null) {
            mYGAdHolder.release();
            mYGAdHolder = null;
        }
    }

    public static void start(Context context, String adNum) {
        Intent intent = new Intent(context, SplashTestActivity.class);
        intent.putExtra(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), adNum);
        context.startActivity(intent);
    }
}
