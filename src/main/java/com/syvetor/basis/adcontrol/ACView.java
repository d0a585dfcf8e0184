/*
 * A FrameLayout overlay that inflates its own layout, starts hidden, and can pin itself to the
 * right edge of the hosting Activity's content view. showDelayed waits 100 ms on the main thread
 * and then calls show, which attaches the view and makes it visible. Attachment is posted to the
 * content view and keyed by the class name as a view tag, so an earlier view carrying that tag is
 * removed before this one is added. hide makes the view GONE and removes it from its parent, and
 * each window focus change is passed to an optional callback.
 */
package com.syvetor.basis.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.R;
import com.syvetor.basis.utils.executor.ThreadHelper;

public class ACView extends FrameLayout {


    private final Context context;
    /**
     * Optional listener for window focus changes; while null, focus changes are only handled by
     * the superclass.
     */
    private Callback<Boolean> focusCallback;


    public ACView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Caller has already checked that content is a ViewGroup. If this same view is found under the
     * tag it is already attached, so the method returns and a repeated show does not add it twice.
     */
    private void attachTo(View content, String tag) {
        ACView lastView = content.findViewWithTag(tag);
        ViewGroup vg = (ViewGroup) content;
        if (lastView != null) {
            if (lastView == this) {
                return;
            } else {
                vg.removeView(lastView);
            }
        }

        setTag(tag);
        // Removing any current parent first is needed because ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent.
        detachFromParent();
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With only a horizontal gravity set, the overlay sits at the right edge and keeps its
        // wrapped size.
        layoutParams.gravity = Gravity.RIGHT;
        vg.addView(this, layoutParams);
        // Raises the overlay above sibling views that were added to the content view earlier.
        bringToFront();
    }

    private void show() {
        // Attachment is posted and finishes later, so the visibility set on the next line is
        // already in place when the view joins the hierarchy.
        attachToActivity();
        setVisibility(VISIBLE);
    }

    /**
     * Can be called when the view is not attached; in that case detachFromParent does nothing.
     */
    public void hide() {
        setVisibility(View.GONE);
        detachFromParent();
    }

    public void setFocusCallback(Callback<Boolean> focusCallback) {
        this.focusCallback = focusCallback;
    }


    public ACView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showDelayed() {
        ThreadHelper.postOnMainDelayed(this::show, 100L);
    }

    /**
     * Does nothing when the context does not resolve to an Activity or the Activity's content view
     * is not a ViewGroup. Posting defers the change until the content view's message queue runs it
     * on the UI thread.
     */
    public void attachToActivity() {
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            String tag = getClass().getName();
            if (content instanceof ViewGroup) {
                content.post(() -> attachTo(content, tag));
            }
        }
    }

    public void detachFromParent() {
        ViewParent parent = getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }


    }

    /**
     * The other constructors chain here. The view starts GONE, so nothing appears until show runs.
     */
    public ACView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.basis_gz_a_c, this);
        setup();
        setVisibility(View.GONE);
    }

    private void setup() {

    }

    /**
     * The superclass handler runs first, then the callback receives the same focus flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (focusCallback != null) {
            focusCallback.onResult(hasWindowFocus);
        }
    }
}
