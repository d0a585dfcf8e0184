/*
 * Builds and posts status bar notifications and creates Android 8.0+ channels for them. Callers
 * take the shared instance from getInstance. They can hand a ready Notification.Builder to
 * notifyById or notifyWithTag, which ensure the channel before posting. They can instead pass
 * texts to showNotification, which fills placeholders, picks a sound, and chooses a standard
 * layout or a custom RemoteViews layout. The custom path may defer posting to ImageLoadTask and
 * ImageLoadListener until a remote image loads. Each post is followed by
 * PushAutoTrackHelper.onNotify with the same manager, id and notification.
 */
package com.syvetor.basis.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.basis.utils.UserManager;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

/**
 * 状态栏通知管理器（适配 Android 8.0）
 */
public class NotificationHelper {

    /**
     * Set once by getInstance; volatile, so the double-checked lock there publishes a fully built
     * instance to every thread.
     */
    private static volatile NotificationHelper instance;

    /**
     * msgStyle codes for showNotification: 1 and 2 send the message to the custom layout with the
     * image on the right or left, and 3 drops the large icon from the standard layout.
     */
    private final int styleImageRight = 1;
    private final int styleImageLeft = 2;
    private final int styleNoLargeIcon = 3;
    //通知提示音：iphone声 与 金币声
    private final String voiceIphone = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private final String voiceGold = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Tokens searched for in titleNew and contentNew: placeholderName becomes the user's nickname
     * or a default name, and placeholderOther becomes a fixed name.
     */
    private final String placeholderName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private final String placeholderOther = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Obtained once in the constructor; cancel, cancelAll and ensureChannel do nothing when it is
     * null.
     */
    private final NotificationManager notificationManager;

    private NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Later calls return the existing instance and ignore their context, so the manager always
     * comes from the first caller's context.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public void cancel(String tag, int id) {
        if (notificationManager != null) {
            // Both tag and id must match the posted notification; anything posted through
            // notifyById carries a null tag.
            notificationManager.cancel(tag, id);
        }
    }

    public void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Works only on Android 8.0 and above, and returns early when there is no manager.
     */
    public void ensureChannel(NotificationChannelBean notificationChannelBean, boolean mandatoryCoverage, boolean mute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                return;
            }

            String channelId = notificationChannelBean.channelId;
            String channelName = notificationChannelBean.channelName;

            // An existing channel is left untouched, so mute only takes effect when this channel
            // id is first created; the system also keeps a channel's sound and vibration fixed
            // after creation.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                applyChannelMute(mute, channel);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public void notifyById(int id, NotificationChannelBean notificationChannelBean, Notification.Builder builder, boolean mandatoryCoverage, boolean mute) {
        notifyWithTag(null, id, notificationChannelBean, builder, mandatoryCoverage, mute);
    }

    public void notifyWithTag(@Nullable String tag, int id, NotificationChannelBean notificationChannelBean, Notification.Builder builder, boolean mandatoryCoverage, boolean mute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist and the builder must carry its id before build(), because on
            // 8.0+ a notification without a valid channel is not shown.
            ensureChannel(notificationChannelBean, mandatoryCoverage, mute);
            builder.setChannelId(notificationChannelBean.channelId);
        }
        Notification notification = builder.build();
        // With a null tag, as passed by notifyById, this behaves like notify(id, notification).
        notificationManager.notify(tag, id, notification);
        PushAutoTrackHelper.onNotify(notificationManager, tag, id, notification);
    }

    public void ensureDefaultChannel(NotificationChannelBean notificationChannelBean) {
        // The default channel is created unmuted, so it gets the system notification sound, lights
        // and vibration.
        ensureChannel(notificationChannelBean, true, false);
    }

    private void applyChannelMute(boolean mute, NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Muting clears the sound and turns lights and vibration off; unmuting uses the system
            // default notification sound with default audio attributes. The vibration pattern is
            // empty in both cases.
            if (mute) {
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
            } else {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setVibrationPattern(new long[]{});
            }
            channel.enableLights(!mute);
            channel.enableVibration(!mute);
        }
    }

    private void applySound(@Nullable Uri sound, NotificationChannel channel) {
        // A null sound leaves the channel's own default sound in place.
        if (sound == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(sound, audioAttributes);
        }
    }

    private Notification.Builder createBuilder(Context context, PendingIntent contentIntent, @Nullable Uri sound) {
        int icon = DeviceUtils.isNotificationDark() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;
        // The builder's sound and PRIORITY_MAX only count below 8.0; from 8.0 on, the channel's
        // sound and importance apply. AutoCancel removes the notification when the user taps it.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setSound(sound)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // VISIBILITY_PRIVATE keeps the notification's content hidden on a secure lock screen.
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }

        return builder;
    }

    /**
     * Placeholders are filled only when both titleNew and contentNew are non-empty; otherwise
     * title and content are shown as given. Example: msgStyle 1 with both new texts goes to
     * showCustomNotification and returns, while msgStyle 3 with them replaces title and content
     * and builds the standard layout without a large icon. voice must not be null, because
     * getArriveSoundUri calls equals on it.
     */
    public void showNotification(Context context, NotificationChannelBean notificationChannelBean, int notifyId,
                                 PendingIntent contentIntent, String title, String content, String titleNew,
                                 String contentNew, int msgStyle, String img, String voice) {
        Uri arriveSoundUri = getArriveSoundUri(context, voice);
        if (!TextUtils.isEmpty(titleNew) && !TextUtils.isEmpty(contentNew)) {
            String defaultName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String userName = UserManager.getInstance().getNickname();//存储的用户名nickname
            // The stored nickname replaces the default name only when it is non-empty.
            if (!TextUtils.isEmpty(userName)) {
                defaultName = userName;
            }
            String otherName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            if (titleNew.contains(placeholderName)) {
                titleNew = titleNew.replace(placeholderName, defaultName);
            }
            if (titleNew.contains(placeholderOther)) {
                titleNew = titleNew.replace(placeholderOther, otherName);
            }

            if (contentNew.contains(placeholderName)) {
                contentNew = contentNew.replace(placeholderName, defaultName);
            }
            if (contentNew.contains(placeholderOther)) {
                contentNew = contentNew.replace(placeholderOther, otherName);
            }

            if (msgStyle == styleImageRight || msgStyle == styleImageLeft) {
                showCustomNotification(context, notificationChannelBean, notifyId, contentIntent, titleNew, contentNew, msgStyle, img, arriveSoundUri);
                return;
            } else {
                title = titleNew;
                content = contentNew;
            }
        }

        Notification.Builder builder = createBuilder(context, contentIntent, arriveSoundUri);

        // Title and content are parsed as HTML, so tags such as <b> change the styling instead of
        // showing as text.
        builder.setContentTitle(Html.fromHtml(title));
        builder.setContentText(Html.fromHtml(content));
        if (msgStyle != styleNoLargeIcon) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon));
        }

        // This manager comes from the passed context, not from the field.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        configureChannel(notificationChannelBean, arriveSoundUri, builder, notificationManager);
        Notification notification = builder.build();
        // When DeviceUtils.getRomType() returns 5 the notification is also flagged ongoing; in
        // both branches the assignment overwrites the flags that build() produced instead of
        // adding to them.
        if (DeviceUtils.getRomType() == 5) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(notifyId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
    }

    /**
     * Unlike ensureChannel, this calls createNotificationChannel on every post. For an id that
     * already exists, the system keeps the old sound and importance, so arriveSoundUri only takes
     * effect when the id is first created.
     */
    private void configureChannel(NotificationChannelBean notificationChannelBean, @Nullable Uri arriveSoundUri, Notification.Builder builder, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = notificationChannelBean.channelId;
            String channelName = notificationChannelBean.channelName;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            applySound(arriveSoundUri, channel);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(notificationChannelBean.channelId);
        }
    }

    private void showCustomNotification(Context context, NotificationChannelBean notificationChannelBean, int notifyId, PendingIntent contentIntent, String title, String content, int msgStyle, String img, Uri sound) {
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        customView.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        customView.setTextViewText(R.id.tv_content, Html.fromHtml(content));
        // Stays 0 when the style has no image slot; the notification is then posted at once and
        // img is not loaded.
        int imageViewId = 0;
        // Style 1 shows iv_right and style 2 shows iv_left; any other value hides both.
        if (msgStyle != styleImageRight) {
            if (msgStyle == styleImageLeft) {
                imageViewId = R.id.iv_left;
                customView.setViewVisibility(imageViewId, View.VISIBLE);
                customView.setViewVisibility(R.id.iv_right, View.GONE);
            } else {
                customView.setViewVisibility(R.id.iv_left, View.GONE);
                customView.setViewVisibility(R.id.iv_right, View.GONE);
            }
        } else {
            imageViewId = R.id.iv_right;
            customView.setViewVisibility(R.id.iv_left, View.GONE);
            customView.setViewVisibility(imageViewId, View.VISIBLE);
        }
        // The color probe inflates a system layout and may throw; on failure the custom layout
        // keeps its own text colors.
        try {
            // The custom title and content colors are applied only when the system's default
            // notification text color is not close to black.
            if (isTextColorLight(context)) {
                customView.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.custom_notification_title_color));
                customView.setTextColor(R.id.tv_content, context.getResources().getColor(R.color.custom_notification_content_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification.Builder builder = createBuilder(context, contentIntent, sound);
        builder.setContent(customView);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        configureChannel(notificationChannelBean, sound, builder, notificationManager);
        Notification notification = builder.build();
        if (DeviceUtils.getRomType() == 5) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        // With an image slot and a non-empty img, posting is deferred: ImageLoadTask loads img,
        // and its listener puts the bitmap on this same customView before posting; it still posts
        // if the load fails.
        if (imageViewId != 0 && !TextUtils.isEmpty(img)) {
            ThreadHelper.postAlwaysOnMain(new ImageLoadTask(this, context, img, notificationManager, notifyId, notification, customView, imageViewId));
        } else {
            if (notificationManager != null) {
                notificationManager.notify(notifyId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
            }
        }
    }

    /**
     * Maps voice to a raw sound resource URI built from the package name and the resource id. A
     * voice matching neither known name yields null, so no custom sound is set and the channel
     * keeps its default.
     */
    private Uri getArriveSoundUri(Context context, String voice) {
        Uri uri = null;
        if (voice.equals(voiceIphone)) {
            uri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + R.raw.notify_iphone);
        } else if (voice.equals(voiceGold)) {
            uri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + R.raw.notify_gold);
        }
        return uri;
    }

    /**
     * True when the system's default notification text color is far from opaque black by
     * isColorClose.
     */
    private boolean isTextColorLight(Context context) {
        return !isColorClose(0xFF000000, getDefaultTextColor(context));
    }

    /**
     * Builds an empty Notification to get the layout the system uses for standard notifications,
     * inflates it, and reads the title's text color. From Android 7.0 the layout id comes from
     * createContentView, because a built notification's contentView may be null there.
     */
    private int getDefaultTextColor(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        int layoutId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutId = builder.createContentView().getLayoutId();
        } else {
            layoutId = notification.contentView.getLayoutId();
        }
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        int textColor;
        if (viewGroup.findViewById(android.R.id.title) != null) {
            textColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        } else {
            // Without a title view, this falls back to a breadth-first search of the whole
            // inflated layout.
            textColor = findTextColor(viewGroup);
        }
        return textColor;
    }

    /**
     * Breadth-first walk: child groups are queued, and each TextView whose color is not opaque
     * white overwrites the result, so the last such view in breadth-first order wins. Returns 0
     * when no such view exists.
     */
    private int findTextColor(ViewGroup customView) {
        LinkedList<ViewGroup> vgs = new LinkedList<ViewGroup>();
        vgs.add(customView);
        int textColor = 0;
        while (vgs.size() > 0) {
            ViewGroup vg = vgs.getFirst();
            for (int i = 0; i < vg.getChildCount(); ++i) {
                if (vg.getChildAt(i) instanceof ViewGroup) {
                    vgs.add((ViewGroup) vg.getChildAt(i));
                } else if (vg.getChildAt(i) instanceof TextView) {
                    int color = ((TextView) vg.getChildAt(i)).getCurrentTextColor();
                    if (color != 0xFFFFFFFF) {
                        textColor = color;
                    }
                }
            }
            // vg is always the head of the queue, so this removes it from the front.
            vgs.remove(vg);
        }
        return textColor;
    }

    /**
     * Euclidean distance between RGB components, with alpha ignored; colors count as close under
     * 180. Example: black against 0xFF333333 gives sqrt(3 × 51²) ≈ 88.3, which is close. Black
     * against 0xFF757575 gives sqrt(3 × 117²) ≈ 202.6, which is not close, so isTextColorLight
     * returns true.
     */
    private boolean isColorClose(int color1, int color2) {
        final int maxDistance = 180;

        color1 |= 0xFF000000;
        color2 |= 0xFF000000;
        int redDiff = Color.red(color1) - Color.red(color2);
        int greenDiff = Color.green(color1) - Color.green(color2);
        int blueDiff = Color.blue(color1) - Color.blue(color2);
        double distance = Math.sqrt(redDiff * redDiff + blueDiff * blueDiff + greenDiff * greenDiff);

        return distance < maxDistance;
    }
}
