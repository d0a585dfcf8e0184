/*
 * Detects the soft keyboard by comparing a window's visible display frame with the tallest height
 * seen so far, and reports height changes to a listener. calculateKeyboardHeight does the
 * measuring: isKeyboardShowing tests whether its result is positive, and the layout listener added
 * by attachKeyboardListener calls it on every layout pass but notifies only when the value
 * changes. maxWindowHeight and keyboardHiddenDelta are static, so they are shared by every window
 * measured in the process. detachKeyboardListener finds the listener through a tag on the content
 * view and removes it.
 */
package com.syvetor.web.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.syvetor.vipgift.StringDecryptor;

/**
 * <pre>
 *     desc  : 键盘相关工具类
 * </pre>
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
        // Always throws, so the class cannot be instantiated, even through reflection; every
        // member is used statically.
        throw new UnsupportedOperationException(
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})
        );
    }

    /**
     * Whether the keyboard visible
     *
     * @param activity The activity.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isKeyboardShowing(@NonNull final Activity activity) {
        return calculateKeyboardHeight(activity.getWindow()) > 0;
    }

    /**
     * Gap recorded the last time the keyboard was judged hidden; later readings subtract it so
     * that space always missing below the visible frame is not counted as keyboard.
     */
    private static int keyboardHiddenDelta;

    private static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        // Resolves a dimension resource whose name, type and package come from StringDecryptor;
        // getIdentifier returns 0 when none exists, and the height is then 0.
        int resourceId = resources.getIdentifier(
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}),
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}),
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})
        );

        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static void registerKeyboardListener(
            @NonNull final Activity activity,
            @NonNull final OnKeyboardHeightListener listener
    ) {
        attachKeyboardListener(activity.getWindow(), listener);
    }

    private static int getNavigationBarHeight() {
        Resources resources = Utils.getApp().getResources();
        // Same lookup as getStatusBarHeight with its own resource strings, again giving 0 when the
        // resource is absent.
        int resourceId = resources.getIdentifier(
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}),
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}),
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})
        );
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Key for storing the layout listener on the content view, so that detachKeyboardListener can
     * retrieve it later.
     */
    private static final int KEY_LISTENER_TAG = -8;

    /**
     * Attach keyboard observer.
     *
     * @param window   The window.
     * @param listener The keyboard listener.
     */
    public static void attachKeyboardListener(
            @NonNull final Window window,
            @NonNull final OnKeyboardHeightListener listener
    ) {
        int flags = window.getAttributes().flags;
        // The flag is cleared before the first measurement below, so the baseline is taken from a
        // window laid out without it.
        if ((flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final View contentView = window.findViewById(android.R.id.content);
        // A one-element array lets the anonymous listener update the last height; seeding it with
        // the current height keeps the listener from firing for the state at attach time.
        final int[] lastKeyboardHeight = {calculateKeyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int keyboardHeight = calculateKeyboardHeight(window);
                // Layout passes that leave the height unchanged are ignored, so the listener sees
                // each distinct height once per change.
                if (lastKeyboardHeight[0] != keyboardHeight) {
                    listener.onKeyboardHeightChanged(keyboardHeight);
                    lastKeyboardHeight[0] = keyboardHeight;
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // Without this tag, detachKeyboardListener would have no way to reach the anonymous
        // listener.
        contentView.setTag(KEY_LISTENER_TAG, onGlobalLayoutListener);
    }

    /**
     * Baseline window height, set on the first call and never reset afterwards.
     */
    private static int maxWindowHeight;

    public static int calculateKeyboardHeight(@NonNull final Window window) {
        final View decorView = window.getDecorView();
        final Rect windowVisibleDisplayFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
        // A value of 0 means no baseline has been taken yet; the larger of the decor bottom and
        // the visible frame bottom becomes the baseline.
        if (maxWindowHeight == 0) {
            maxWindowHeight =
                    Math.max(decorView.getBottom(), windowVisibleDisplayFrame.bottom);
        }
        int keyboardHeight = maxWindowHeight - windowVisibleDisplayFrame.bottom;
        // Any gap no larger than the two bar heights combined counts as hidden. For example, with
        // baseline 2000, bars totalling 150 and a visible bottom of 1900, the gap of 100 gives 0
        // and stores 100; a later bottom of 1200 gives 800 - 100 = 700.
        if (keyboardHeight <= getStatusBarHeight() + getNavigationBarHeight()) {
            // keyboard is hidden
            keyboardHiddenDelta = keyboardHeight;
            return 0;
        }
        return keyboardHeight - keyboardHiddenDelta;
    }

    /**
     * Detach keyboard change listener.
     *
     * @param window The window.
     */
    public static void detachKeyboardListener(@NonNull final Window window) {
        final View contentView = window.findViewById(android.R.id.content);
        // Returns without doing anything when the window has no content view.
        if (contentView == null) {
            return;
        }
        Object tag = contentView.getTag(KEY_LISTENER_TAG);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            // removeOnGlobalLayoutListener exists only from API 16 onward; below that, nothing is
            // removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            }
        }
    }

    /**
     * Receives the new keyboard height in pixels, or 0 when the keyboard is hidden.
     */
    public interface OnKeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }
}
