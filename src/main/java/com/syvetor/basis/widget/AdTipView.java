/*
 * A tip attached on top of an activity's content frame. setup stores the key as the view tag. show
 * then removes any view with that tag, adds this one centered near the top, and schedules its
 * removal after SHOW_MILLIS. A tap removes the tip at once and then runs the stored action.
 */
package com.syvetor.basis.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvetor.basis.R;

/**
 * 功能描述：广告结束后在当前Activity顶部显示的提示，点击或3秒后消失
 */
public class AdTipView extends TextView {
    private static final long SHOW_MILLIS = 3000L;

    private final Activity activity;
    private Runnable onClick;

    public AdTipView(Activity activity) {
        super(activity);
        this.activity = activity;
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(ContextCompat.getColor(activity, R.color.basis_tip_text));
        setBackgroundResource(R.color.basis_tip_background);
        setOnClickListener(v -> {
            hide();
            if (onClick != null) {
                onClick.run();
            }
        });
    }

    /**
     * @param key 提示所属的广告，同一广告的新提示替换旧提示
     */
    public void setup(Object key, String tip, Runnable onClick) {
        setTag(key);
        setText(tip);
        this.onClick = onClick;
    }

    /**
     * Pass the same key that was given to setup: the lookup uses this argument, but the tag on
     * this view comes from setup.
     */
    public void show(Object key) {
        ViewGroup vg = activity.findViewById(android.R.id.content);
        View last = vg.findViewWithTag(key);
        if (last != null) {
            vg.removeView(last);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = dp(48);
        vg.addView(this, lp);
        // Moves the tip to the end of the content's children so it draws over them.
        bringToFront();
        postDelayed(this::hide, SHOW_MILLIS);
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        // A null parent means the tip is already gone, so a second hide from the timer or a tap
        // does nothing.
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private int dp(int value) {
        // Example: 12 dp at density 2.75 is 33 px; any fraction is cut off.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
