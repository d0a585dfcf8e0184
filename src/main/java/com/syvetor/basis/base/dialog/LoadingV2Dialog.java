/*
 * Loading dialog from a fixed layout that shows either the progress spinner or an image loaded by
 * Glide, switched by setImageUrl.
 */
package com.syvetor.basis.base.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvetor.basis.R;

/**
 * 功能描述：加载中弹窗，可用网络图片代替默认的转圈
 */
public class LoadingV2Dialog extends LayoutDialog {

    private final View progressView;
    private final ImageView imageView;

    public LoadingV2Dialog(Activity context) {
        super(context, R.layout.basis_dialog_loading_v2);
        progressView = contentView.findViewById(R.id.pb_loading);
        imageView = contentView.findViewById(R.id.iv_loading);
    }

    /**
     * A null or empty url shows the spinner and hides the image; any other url hides the spinner
     * and loads the url into the image view.
     */
    public void setImageUrl(String url) {
        boolean hasImage = !TextUtils.isEmpty(url);
        progressView.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            Glide.with(getContext()).load(url).into(imageView);
        }
    }
}
