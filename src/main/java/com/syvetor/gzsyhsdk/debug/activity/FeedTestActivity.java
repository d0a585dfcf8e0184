/*
 * Shows a feed ad for testing: the caller stores an AdLoadManager in the static holder, then calls
 * start with a slot id carried as an intent extra. onCreate puts that id, this activity and the ad
 * container into LoadParams and hands them to the holder's showAd. onDestroy releases the holder
 * and nulls it, so it must be stored again before each launch.
 */
package com.syvetor.gzsyhsdk.debug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.vipgift.StringDecryptor;

public class FeedTestActivity extends AppCompatActivity {
    /**
     * Shared static slot that the caller writes before start and that each instance reads once.
     */
    public static AdLoadManager mYGAdHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_feed_activity_test);

        Intent intent = getIntent();
        String adNum = intent.getStringExtra(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        
        FrameLayout fl_ad_container = findViewById(R.id.fl_ad_container);

        AdLoadManager.LoadParams loadParams = new AdLoadManager.LoadParams();
        loadParams.context = this;
        loadParams.container = fl_ad_container;
        loadParams.slotId = adNum;
        // The holder is cleared in onDestroy, so a recreated activity may find it null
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

    public static void start(Context context, String num) {
        Intent intent = new Intent(context, FeedTestActivity.class);
        // The key must match the one read in onCreate, or the slot id arrives as null.
        intent.putExtra(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), num);
        context.startActivity(intent);
    }
}
