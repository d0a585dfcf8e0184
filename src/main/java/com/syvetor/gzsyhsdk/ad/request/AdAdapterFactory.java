/*
 * Builds the ad loaders for one load request and groups them under a waterfall manager.
 * createAdWorker makes a WaterfallAdSource that carries the caller's AdLoadManager, session key
 * and listener. It then calls createAdapter once for each placement in the request's
 * placementInfos list. createAdapter looks up the registered AdSourceBase for the placement's
 * source type and picks a concrete loader class from the source type and the requested ad type. It
 * configures the loader with the placement and binds the source to it. createAdWorker then gives
 * the loader its holder and session id before adding it to the manager.
 */
package com.syvetor.gzsyhsdk.ad.request;

import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.ad.base.BaseAdManager;
import com.syvetor.gzsyhsdk.ad.base.WaterfallAdSource;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.request.adapter.BannerBidAdapter;
import com.syvetor.gzsyhsdk.ad.adapter.BidRewardAdapter;
import com.syvetor.gzsyhsdk.ad.request.adapter.FullVideoBidAdapter;
import com.syvetor.gzsyhsdk.ad.adapter.InfoFlowAdapter;
import com.syvetor.gzsyhsdk.ad.request.adapter.InterstitialBidAdapter;
import com.syvetor.gzsyhsdk.ad.adapter.WindmillSplashAd;
import com.syvetor.gzsyhsdk.ad.loader2.DrawFeedAd;
import com.syvetor.gzsyhsdk.ad.loader2.ExpressBannerAd;
import com.syvetor.gzsyhsdk.ad.loader2.ExpressFeedAd;
import com.syvetor.gzsyhsdk.ad.loader2.FullScreenVideoAd;
import com.syvetor.gzsyhsdk.ad.loader2.FullVideoAdLoader;
import com.syvetor.gzsyhsdk.ad.loader2.RewardAdLoader;
import com.syvetor.gzsyhsdk.ad.loader2.SplashAdLoader;
import com.syvetor.gzsyhsdk.gromore.SourceRegistry;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

public class AdAdapterFactory {

    /**
     * Returns null in three cases: the registry has no source for the type, the source type is
     * neither GRO_MORE nor TO_BID, or the ad type has no loader for that source. For example, a
     * TO_BID placement asking for DRAW_VIDEO returns null.
     */
    public BaseAdLoader createAdapter(AdLoadManager.LoadParams params, AdLoadManager.AdPlacementInfo adSourceConfig) {
        GZSourceType sourceType = adSourceConfig.getSourceType();
        //sourceType 对应做调用子类
        AdSourceBase source = SourceRegistry.getInstance().getSource(sourceType);
        if (source == null) {
            // the message is built but not reported anywhere
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String msg = sourceType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return null;
        }
        BaseAdLoader adLoader = null;
        AType adType = params.adType;
        // Both handled branches return directly, so only other source types reach the outer
        // default and the final null.
        switch (sourceType) {
            case GRO_MORE:
                switch (adType) {
                    case INFO_FLOW: // 信息流
                        adLoader = new ExpressFeedAd(params);
                        break;
                    case BANNER: // 横幅
                        adLoader = new ExpressBannerAd(params);
                        break;
                    case INTERSTITIAL: // 插屏
                        // Under GRO_MORE, INTERSTITIAL is served by FullScreenVideoAd, while
                        // FULL_VIDEO uses FullVideoAdLoader.
                        adLoader = new FullScreenVideoAd(params);
                        break;
                    case FULL_VIDEO: // 全屏视频
                        adLoader = new FullVideoAdLoader(params);
                        break;
                    case SPLASH: // 开屏
                        adLoader = new SplashAdLoader(params);
                        break;
                    case REWARD: // 移动激励
                        adLoader = new RewardAdLoader(params);
                        break;
                    case DRAW_VIDEO: // 竖版视频
                        adLoader = new DrawFeedAd(params);
                        break;
                    default://不支持的类型
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String msg2 = sourceType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                }

                // The null check is needed because an unmatched ad type leaves adLoader null. The
                // placement config is applied first, then the registry source is attached.
                if (adLoader != null) {
                    adLoader.applySourceConfig(adSourceConfig);
                    adLoader.setAdSource(source);
                }

                return adLoader;
            case TO_BID:
                switch (adType) {
                    case INFO_FLOW: // 信息流
                        adLoader = new InfoFlowAdapter(params);
                        break;
                    case BANNER: // 横幅
                        adLoader = new BannerBidAdapter(params);
                        break;
                    case INTERSTITIAL: // 插屏
                        adLoader = new InterstitialBidAdapter(params);
                        break;
                    // DRAW_VIDEO creates no loader under TO_BID, so such placements come back null
                    // and createAdWorker skips them.
                    case DRAW_VIDEO: // 竖版视频
                        break;
                    case FULL_VIDEO: // 全屏视频
                        adLoader = new FullVideoBidAdapter(params);
                        break;
                    case SPLASH: // 开屏
                        adLoader = new WindmillSplashAd(params);
                        break;
                    case REWARD: // 移动激励
                        adLoader = new BidRewardAdapter(params);
                        break;
                    default://不支持的类型
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String msg3 = sourceType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                }
                // This is the same post-construction setup as the GRO_MORE branch: placement
                // config first, then the source.
                if (adLoader != null) {
                    adLoader.applySourceConfig(adSourceConfig);
                    adLoader.setAdSource(source);
                }
                return adLoader;
            default://不支持的类型
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String msg = sourceType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                break;
        }
        return null;
    }

    /**
     * Returns null only when placementInfos is null. An empty list still yields a
     * WaterfallAdSource, but it has no loaders.
     */
    public BaseAdManager createAdWorker(AdLoadManager adWorker, AdListener adListener, String sessionId, AdLoadManager.LoadParams adWorkerParams) {
        if (adWorkerParams.placementInfos != null) {
            BaseAdManager.AdParams adParams = new BaseAdManager.AdParams();
            adParams.base = adWorker;
            adParams.adKey = sessionId;
            adParams.parent = adListener;
            BaseAdManager ret = new WaterfallAdSource(adParams);
            // Placements are passed to addLoader in list order, and any null result from
            // createAdapter is skipped.
            for (AdLoadManager.AdPlacementInfo placementInfo : adWorkerParams.placementInfos) {
                // The same request params go to every placement, so all loaders share one ad type;
                // only their placement config and source differ.
                BaseAdLoader adLoader = createAdapter(adWorkerParams, placementInfo);
                if (adLoader != null) {
                    // The holder and session id are set here rather than in createAdapter, so a
                    // loader built directly by createAdapter lacks them.
                    adLoader.setHolder(adWorker);
                    adLoader.setSessionId(sessionId);
                    ret.addLoader(adLoader);
                }
            }
            return ret;
        }
        return null;
    }
}
