/*
 * Shows the main page inside a FrameLayout built in code, and reacts to EventBus events. The main
 * page comes from the empty service through a fragment callback and is placed with replace, so
 * each reopen swaps the fragment rather than stacking another. The activity registers after the
 * first openMainPage and unregisters in onDestroy. Each sticky handler removes its event before
 * acting, so the event isn't delivered again when another MainActivity instance registers later.
 */
package com.syvetor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.event.OpenMainPageEvent;
import com.syvetor.main.event.MainScreenEvent;
import com.syvetor.main.event.UpdateEvent;
import com.syvetor.main.illiliLL.LaunchListenerHolder;
import com.syvetor.main.illiliLL.LaunchListenerRef;
import com.syvetor.main.illiliLL.LaunchListenerWrapper;
import com.syvetor.main.illiliLL.ReopenMainPageEvent;
import com.syvetor.main.illiliLL.RunnableHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page the start leads to: it hosts the main page the main-business service hands back, and answers the
 * app's events (the ones EventBusIndex lists for it).
 */
public class MainActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // A fragment transaction needs the container's view id, and a container created in code
        // has none until one is assigned.
        container.setId(View.generateViewId());
        setContentView(container);
        openMainPage();
        // EventBus delivers sticky events posted earlier as soon as the activity registers, so
        // their handlers can run right after the first openMainPage.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openMainPage() {
        ComponentManager.Companion.getInstance().getEmptyService().openMainPage(this, null,
                fragment -> getSupportFragmentManager().beginTransaction()
                        .replace(container.getId(), fragment).commitAllowingStateLoss());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRunnable(RunnableHolder holder) {
        // Removed before running, so the task runs once even if it throws or registers another
        // subscriber.
        EventBus.getDefault().removeStickyEvent(holder);
        if (holder.task != null) {
            holder.task.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainScreen(MainScreenEvent event) {
        openMainPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdate(UpdateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The update result is ignored. The call only starts the service's update check.
        ComponentManager.Companion.getInstance().getSyhService().checkUpdate(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean hasUpdate) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLaunchListener(LaunchListenerWrapper wrapper) {
        EventBus.getDefault().removeStickyEvent(wrapper);
        // Each of the three launch holder types is handled the same way: removed, then its
        // listener called once.
        wrapper.launchCompleteListener.onResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLaunchListener(LaunchListenerHolder holder) {
        EventBus.getDefault().removeStickyEvent(holder);
        holder.launchCompleteListener.onResult();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLaunchListener(LaunchListenerRef ref) {
        EventBus.getDefault().removeStickyEvent(ref);
        ref.launchCompleteListener.onResult();
    }

    /**
     * Not sticky, like MainScreenEvent. It only reaches an activity that is registered when the
     * event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchMarker(ReopenMainPageEvent event) {
        openMainPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMarker(OpenMainPageEvent marker) {
        // Removed before reopening, so a later MainActivity doesn't replace its page again on
        // registering.
        EventBus.getDefault().removeStickyEvent(marker);
        openMainPage();
    }
}
