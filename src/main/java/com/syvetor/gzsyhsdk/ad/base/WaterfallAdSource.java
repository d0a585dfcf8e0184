/*
 * Runs one ad request as a waterfall over a chain of loaders linked through getNextLoader,
 * starting at headLoader. startLoad starts every loader and arms a timeout on the main-thread
 * handler, and each loader reports back through onLoaderFilled or onLoaderFailed into
 * handleLoaderResult. The request ends when all loaders have reported or when the timeout fires;
 * the highest-eCPM loader that finished and loaded then gets bid-win, and the other loaded loaders
 * get bid-loss. The inherited timedOut and finished flags are shared state: timedOut drops late
 * loader reports, and finished gates getActiveLoader and therefore showAd, while listener events
 * are forwarded to params.parent on the main thread.
 */
package com.syvetor.gzsyhsdk.ad.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 瀑布流广告及其相关事件实现类
 */
public class WaterfallAdSource extends BaseAdManager {
    /**
     * Bound to the main looper and used only for the timeout runnable, so
     * removeCallbacksAndMessages(null) in onAdFilled and onAdFillFailed cancels the timer.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay before startWaterfall forces the request to end: 90 000 ms is 90 seconds.
     */
    protected long timeoutMillis = 90_000L;

    public WaterfallAdSource(BaseAdManager.AdParams params) {
        super(params);
    }

    /**
     * 等待超时后，根据已加载成功的广告源结束本次请求
     */
    private void startWaterfall() {
        // Set first so that any onLoaderFilled or onLoaderFailed arriving after the timeout
        // returns early and cannot end the request a second time.
        timedOut = true;
        finished = false;
        // Chooses only among loaders that have already finished loading; if none has, the request
        // fails with code 501.
        BaseAdLoader bestLoader = findBestAvailableLoader();
        if (bestLoader != null) {
            finished = true;
            showBestLoader();
            onAdFilled();
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onAdFillFailed(new AdResult(501, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * 上报竞价结果
     */
    private void showBestLoader() {
        // Every loader that finished and loaded, other than headLoader, is sent bid-loss with
        // headLoader passed as the winner.
        if (headLoader == null) return;
        //先竞败
        BaseAdLoader temp = headLoader;
        while (temp != null) {
            if (temp.isFinished() && temp.isLoaded() && temp != headLoader) {
                //已经完成，加载成功，并且不是展示成功的对象
                temp.notifyBidLoss(headLoader);
            }
            temp = temp.getNextLoader();
        }
        // getActiveLoader returns headLoader here because every caller sets finished just before;
        // the winner is told the best loader it beat, or null when it was the only loaded one.
        BaseAdLoader loader = getActiveLoader();
        loader.notifyBidWin(findBestLoaderExcept(loader));
    }

    /**
     * Same selection as findBestAvailableLoader but skipping one loader; for example, loaded eCPMs
     * 50, 30 and 40 with the 50 loader excluded yield the 40 loader.
     */
    private BaseAdLoader findBestLoaderExcept(BaseAdLoader exceptAdLoader) {
        if (headLoader == null) return null;
        BaseAdLoader temp = headLoader;
        BaseAdLoader bestLoader = null;
        while (temp != null) {
            if (temp == exceptAdLoader) {
                //跳过被排除的广告源
                temp = temp.getNextLoader();
                continue;
            }
            if (temp.isFinished() && temp.isLoaded()) {
                //已经完成，加载成功

                if (bestLoader == null) {
                    bestLoader = temp;
                } else if (temp.getEcpm() > bestLoader.getEcpm()) {
                    bestLoader = temp;
                }
            }
            temp = temp.getNextLoader();
        }
        return bestLoader;
    }

    /**
     * 处理某一条广告源的加载结果
     */
    private void handleLoaderResult(BaseAdLoader loader) {
        // A success re-registers the current best loader through removeLoader and setLoader, then
        // ends with a fill once isAllReported holds; otherwise it keeps waiting for more reports
        // or the timeout.
        if (loader.isLoaded()) {
            //当前是否是加载好的数据，是则进行存起来
            dispatchLoad(loader);
            BaseAdLoader bestLoader = findBestAvailableLoader();
            if (bestLoader != null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bestLoader.getEcpm();
                removeLoader(bestLoader);
                setLoader(bestLoader);
            }

            if (isAllReported()) {
                finished = true;
                showBestLoader();
                onAdFilled();
            } else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        } else {
            // The failed loader is removed before isAllReported, hasReadyLoader and isAllFailed
            // are checked; if neither condition holds, the request keeps waiting.
            removeLoader(loader);

            //当前广告源无填充数据
            if (isAllReported() && hasReadyLoader()) {
                finished = true;
                showBestLoader();
                onAdFilled();
            } else if (isAllFailed()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }

        }
    }

    /**
     * 找到当前最占优势的广告源条目
     */
    private BaseAdLoader findBestAvailableLoader() {
        // Linear scan for the highest getEcpm among loaders that are both finished and loaded; the
        // strict comparison keeps the earlier loader on ties, so eCPMs 30, 50 and 50 select the
        // first 50. It returns null for an empty chain or when nothing has loaded.
        if (headLoader == null) return null;
        BaseAdLoader temp = headLoader;
        BaseAdLoader bestLoader = null;

        while (temp != null) {
            if (temp.isFinished() && temp.isLoaded()) {
                //已经完成，加载成功
                if (bestLoader == null) {
                    bestLoader = temp;
                } else if (temp.getEcpm() > bestLoader.getEcpm()) {
                    bestLoader = temp;
                }
            }
            temp = temp.getNextLoader();
        }
        return bestLoader;
    }

    @Override
    public void onAdLoaded() {
        // The listener is read before posting, so the posted task uses the one present at call
        // time, and a null listener makes the event a no-op; the other forwarding callbacks follow
        // the same pattern.
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdLoaded();
            }
        });
    }

    @Override
    public void onAdFilled() {
        //移除定时器
        mainHandler.removeCallbacksAndMessages(null);
        // The result goes to params.base under params.adKey before the listener is notified;
        // onAdFillFailed follows the same order.
        reportSessionResult(AdResult.createSuccess());
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdFilled();
            }
        });
    }

    @Override
    public void onAdCompleted() {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdCompleted();
            }
        });
    }

    @Override
    public void onAdClicked() {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdClicked();
            }
        });
    }

    @Override
    public void onAdShown() {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdShown();
            }
        });
    }

    @Override
    public void onLoaderFailed(BaseAdLoader loader) {
        // Reports after the timeout are ignored because startWaterfall has already ended the
        // request.
        if (timedOut) return;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String desc = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), loader.getPlatformAppId(), loader.getAdSource().getAdSourceType());
        handleLoaderResult(loader);

    }

    @Override
    public void onLoaderFilled(BaseAdLoader loader) {
        if (timedOut) return;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String desc = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), loader.getEcpm(), loader.getPlatformAppId(), loader.getAdSource().getAdSourceType());
        handleLoaderResult(loader);
    }

    @Override
    public void onAdFillFailed(AdResult adResult) {
        //移除定时器
        mainHandler.removeCallbacksAndMessages(null);
        reportSessionResult(adResult);
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdFillFailed(adResult);
            }
        });
    }

    @Override
    public void onAdShowFailed(AdResult adResult) {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdShowFailed(adResult);
            }
        });
    }

    @Override
    public void reportSessionResult(AdResult adResult) {
        // Without params.base the session result is not reported anywhere.
        if (params.base != null) {
            params.base.reportSessionError(params.adKey, adResult);
        }
    }

    @Override
    public void startLoad() {
        // An empty chain fails at once with code 502 and arms no timer.
        if (isEmpty()) {
            onAdFillFailed(new AdResult(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }

        BaseAdLoader temp = headLoader;
        while (temp != null) {
            temp.startLoad();
            temp = temp.getNextLoader();
        }
        // Armed only after every loader has been started, and cancelled when the request ends
        // through onAdFilled or onAdFillFailed.
        mainHandler.postDelayed(this::startWaterfall, timeoutMillis);
    }

    @Override
    public void onAdStarted() {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdStarted();
            }
        });
    }

    @Override
    public void showAd(Activity livePageActivity) {
        // Null until the request has finished with a fill, so calling this earlier reports a show
        // failure with code 503.
        BaseAdLoader loader = getActiveLoader();
        if (loader != null) {
            loader.showAd(livePageActivity);
        } else {
            onAdShowFailed(new AdResult(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    @Override
    public BaseAdLoader getActiveLoader() {
        // headLoader counts as active only after finished is set; in every other case, including
        // an empty chain, null is returned.
        if (finished && headLoader != null) {
            return headLoader;
        } else {
            if (headLoader != null) {
                return null;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onAdClosed() {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onAdClosed();
            }
        });
    }

    @Override
    public void onSkippedVideo() {
        final AdListener tempParent = params.parent;
        ThreadHelper.postAlwaysOnMain(() -> {
            if (tempParent != null) {
                tempParent.onSkippedVideo();
            }
        });
    }
}
