package com.syvetor.gzsyhsdk.ad.base;

import android.app.Activity;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;

public abstract class BaseAdManager implements AdListener {
    protected AdParams params;
    protected boolean hasLoaded;
    protected boolean destroyed;

    protected BaseAdLoader headLoader;
    protected BaseAdLoader tailLoader;

    public BaseAdManager(AdParams params) {
        this.params = params;
    }

    public void addLoader(BaseAdLoader adLoader) {
        if (headLoader == null) {
            headLoader = adLoader;
        } else {
            tailLoader.setNextLoader(adLoader);
            adLoader.setPreLoader(tailLoader);
        }
        tailLoader = adLoader;
        adLoader.setLoaderGroup(this);
    }

    public abstract BaseAdLoader createLoader();

    public abstract void notifyReady();

    public abstract void onResume(Activity activity);

    public abstract void onSyncLoad(BaseAdLoader loader);

    public abstract void onAsyncLoad(BaseAdLoader loader);


    public boolean isReady() {
        if (destroyed) {
            return false;
        }
        BaseAdLoader temp = headLoader;
        while (temp != null) {
            if (!temp.isFinished()) {
                return false;
            }
            if (temp.isLoaded()) {
                return false;
            }
            temp = temp.getNextLoader();
        }
        return true;
    }

    protected boolean hasReadyLoader() {
        return this.headLoader != null && this.headLoader.isFinished() && this.headLoader.isLoaded();
    }

    public boolean isAllShown() {
        BaseAdLoader temp = headLoader;
        while (temp != null) {
            if (!temp.isPendingReport()) {
                return false;
            }
            temp = temp.getNextLoader();
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        clearLoader(true);
    }

    public boolean isEmpty() {
        return headLoader == null;
    }

    public void postPrepare(final BaseAdLoader adLoader) {
        ThreadHelper.postAlwaysOnMain(() -> prepareLoad(adLoader));
    }

    private void prepareLoad(BaseAdLoader loader) {
        boolean b = loader.isTimerStarted();
        if (b) {
            return;
        }
        loader.markPendingReport();
        onSyncLoad(loader);
        loader.setHasCallbackFailed(true);
    }

    public void postLoad(final BaseAdLoader adLoader) {
        ThreadHelper.postAlwaysOnMain(() -> prepareAndShow(adLoader));
    }

    private void prepareAndShow(BaseAdLoader loader) {
        boolean b = loader.isTimerStarted();
        if (b) {
            return;
        }
        loader.markPendingReport();
        onAsyncLoad(loader);
        loader.setHasCallbackFailed(true);
    }

    protected void dispatchLoad(BaseAdLoader adLoader) {
        params.base.incrementSessionCount(params.adKey);
    }

    public void setLoader(BaseAdLoader adLoader) {
        if (adLoader != headLoader) {
            removeLoader(adLoader);
            if (headLoader != null) {
                headLoader.setPreLoader(adLoader);
                adLoader.setNextLoader(headLoader);
            } else {
                tailLoader = adLoader;
            }
            headLoader = adLoader;
            adLoader.setLoaderGroup(this);
        }
    }

    public void removeLoader(BaseAdLoader adLoader) {
        BaseAdLoader temp = headLoader;
        while (temp != null) {
            if (temp == adLoader) {
                break;
            }
            temp = temp.getNextLoader();
        }

        if (temp != null) {
            if (temp == headLoader) {
                headLoader = temp.getNextLoader();
            } else if (temp == tailLoader) {
                tailLoader = temp.getPreLoader();
                temp.getPreLoader().setNextLoader(null);
            } else {
                // Unlink a middle loader: join its neighbours to each other
                temp.getPreLoader()
                    .setNextLoader(temp.getNextLoader());
                if (temp.getNextLoader() != null) {
                    temp.getNextLoader()
                        .setPreLoader(temp.getPreLoader());
                }
            }
            temp.setPreLoader(null);
            temp.setNextLoader(null);
        }
    }

    public void clearLoader(boolean isDestroy) {
        BaseAdLoader  temp = headLoader;
        boolean expired = headLoader == null;
        if (expired) {
            return;
        }
        while (isDestroy && temp != null) {
            temp.destroy();
            temp = temp.getNextLoader();
        }
        headLoader = null;
    }

    public abstract void reportSessionResult(AdResult result);


    public static class AdParams {
        public AdLoadManager base;
        public String      adKey;
        public AdListener parent;
    }
}
