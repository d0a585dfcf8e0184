/*
 * Keeps an ordered, doubly linked chain of ad loaders for one ad key and turns each loader's fill
 * or failure into one call of the subclass's onLoaderFilled or onLoaderFailed. Loaders join at the
 * tail through addLoader or at the front through setLoader, and each gets this manager as its
 * group. Results arrive through postLoaderFilled and postLoaderFailed, which hand the work to
 * ThreadHelper.postAlwaysOnMain. The chain is then walked from headLoader to judge whether every
 * loader failed or was reported.
 */
package com.syvetor.gzsyhsdk.ad.base;

import android.app.Activity;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;

public abstract class BaseAdManager implements AdListener {
    protected AdParams params;
    protected boolean timedOut;
    /**
     * Set by destroy; once true, isAllFailed answers false whatever state the loaders are in.
     */
    protected boolean finished;

    protected BaseAdLoader headLoader;
    protected BaseAdLoader tailLoader;

    public BaseAdManager(AdParams params) {
        this.params = params;
    }

    /**
     * The first loader added becomes both headLoader and tailLoader, so tailLoader is non-null
     * whenever the else branch runs.
     */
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

    public abstract BaseAdLoader getActiveLoader();

    public abstract void startLoad();

    public abstract void showAd(Activity activity);

    public abstract void onLoaderFilled(BaseAdLoader loader);

    public abstract void onLoaderFailed(BaseAdLoader loader);


    /**
     * True only when every loader in the chain has finished without loading, and also for an empty
     * chain, since the loop never runs. For head A finished and failed and next B still running,
     * the walk stops at B and returns false.
     */
    public boolean isAllFailed() {
        if (finished) {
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

    /**
     * Looks at headLoader alone, so a loaded loader further down the chain does not count.
     */
    protected boolean hasReadyLoader() {
        return this.headLoader != null && this.headLoader.isFinished() && this.headLoader.isLoaded();
    }

    public boolean isAllReported() {
        BaseAdLoader temp = headLoader;
        while (temp != null) {
            if (!temp.isReported()) {
                return false;
            }
            temp = temp.getNextLoader();
        }
        return true;
    }

    public void destroy() {
        finished = true;
        clearLoader(true);
    }

    public boolean isEmpty() {
        return headLoader == null;
    }

    public void postLoaderFilled(final BaseAdLoader adLoader) {
        ThreadHelper.postAlwaysOnMain(() -> handleLoaderFilled(adLoader));
    }

    /**
     * The resultHandled flag turns a repeated fill or fail for the same loader into a no-op.
     * markReported runs before the subclass callback, so isAllReported already counts this loader
     * during it.
     */
    private void handleLoaderFilled(BaseAdLoader loader) {
        if (loader.isResultHandled()) {
            return;
        }
        loader.markReported();
        onLoaderFilled(loader);
        loader.setResultHandled(true);
    }

    public void postLoaderFailed(final BaseAdLoader adLoader) {
        ThreadHelper.postAlwaysOnMain(() -> handleLoaderFailed(adLoader));
    }

    private void handleLoaderFailed(BaseAdLoader loader) {
        if (loader.isResultHandled()) {
            return;
        }
        loader.markReported();
        onLoaderFailed(loader);
        loader.setResultHandled(true);
    }

    /**
     * Only bumps the session count for params.adKey on params.base; the loader argument is not
     * read here.
     */
    protected void dispatchLoad(BaseAdLoader adLoader) {
        params.base.incrementSessionCount(params.adKey);
    }

    /**
     * Moves the loader to the front, unlinking it first if it is already in the chain. For A→B→C,
     * setLoader(C) removes C so tailLoader becomes B, then links C before A, giving C→A→B. On an
     * empty chain the loader becomes both head and tail.
     */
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

    /**
     * Matches by identity; a loader not in the chain leaves everything unchanged.
     */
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

    /**
     * With isDestroy true each loader is destroyed while following its next links; in both cases
     * the chain is dropped by clearing headLoader.
     */
    public void clearLoader(boolean isDestroy) {
        BaseAdLoader  temp = headLoader;
        if (headLoader == null) {
            return;
        }
        while (isDestroy && temp != null) {
            temp.destroy();
            temp = temp.getNextLoader();
        }
        headLoader = null;
    }

    public abstract void reportSessionResult(AdResult result);


    /**
     * Bundle given to the constructor; base and adKey are read by dispatchLoad.
     */
    public static class AdParams {
        public AdLoadManager base;
        public String      adKey;
        public AdListener parent;
    }
}
