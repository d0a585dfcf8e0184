/*
 * Finds a target value inside a loaded ad's object graph and hands the caller a deferred task that
 * copies it into the ad's event data. The ad's adPositionId picks one of four handler families,
 * and its AType picks the handler within that family from static tables filled once in the static
 * block. Each handler gets the slot id and then runs findReference over the items. The callback
 * gets a Runnable on success, and null when nothing matches, the search comes back empty or an
 * exception is thrown.
 */
package com.syvetor.gzsyhsdk.ad.adapter;

import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.ad.event.AbstractJsonEventParser;
import com.syvetor.gzsyhsdk.ad.event.AdInfoExtractor;
import com.syvetor.gzsyhsdk.ad.event.AdInfoFilter;
import com.syvetor.gzsyhsdk.ad.event.AdTemplateFilter;
import com.syvetor.gzsyhsdk.ad.event.AdTemplateSearcher;
import com.syvetor.gzsyhsdk.ad.event.BaseAdParser;
import com.syvetor.gzsyhsdk.ad.event.AdTemplateTypeFilter;
import com.syvetor.gzsyhsdk.ad.event.GenericSearchHandler;
import com.syvetor.gzsyhsdk.ad.event.AdInfoSearchHandler;
import com.syvetor.gzsyhsdk.ad.event.JsonDataCache;
import com.syvetor.gzsyhsdk.ad.event.JsonEventBase;
import com.syvetor.gzsyhsdk.ad.event.JsonEventDispatcher;
import com.syvetor.gzsyhsdk.ad.event.RewardJsonEventDispatcher;
import com.syvetor.gzsyhsdk.ad.event.JsonEventHandler;
import com.syvetor.gzsyhsdk.ad.event.JsonFieldSearcher;
import com.syvetor.gzsyhsdk.ad.event.JsonDataHolder;
import com.syvetor.gzsyhsdk.ad.event.JsonMessageHolder;
import com.syvetor.gzsyhsdk.ad.event.JsonObjectHandler;
import com.syvetor.gzsyhsdk.ad.event.JsonObjectSearcher;
import com.syvetor.gzsyhsdk.ad.event.JsonSearchHandler;
import com.syvetor.gzsyhsdk.ad.event.KeyedJsonEventDispatcher;
import com.syvetor.gzsyhsdk.ad.event.ReferenceFinder;
import com.syvetor.gzsyhsdk.ad.event.StringEventDispatcher;
import com.syvetor.gzsyhsdk.ad.event.BannerStringEventHandler;
import com.syvetor.gzsyhsdk.ad.event.StringEventHandler;
import com.syvetor.gzsyhsdk.ad.event.JsonTemplateHandler;
import com.syvetor.gzsyhsdk.ad.event.StringEventListener;
import com.syvetor.gzsyhsdk.ad.event.StringFieldHandler;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.kwad.sdk.core.response.model.AdInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class AdLoaderRegistry {
    /**
     * Keyed by ad type and only read after the static block, so one handler instance per type
     * serves every dispatch call for that family.
     */
    private static final HashMap<AType, JsonObjectSearcher> sdkHandlers;
    private static final HashMap<AType, AdInfoExtractor<?>> objectHandlers;
    private static final HashMap<AType, BaseAdParser<String>> stringHandlers;
    private static final HashMap<AType, AbstractJsonEventParser<JSONObject>> jsonHandlers;
    /**
     * The two reward tables are consulted only when the ad's network id is 22; the string and
     * splash JSON tables serve every other network.
     */
    private static final HashMap<AType, BaseAdParser<String>> rewardStringHandlers;
    private static final HashMap<AType, GenericSearchHandler<JSONObject>> splashJsonHandlers;
    private static final HashMap<AType, GenericSearchHandler<JSONObject>> rewardJsonHandlers;

    /**
     * Precondition: ad is non-null. A null getAdInfo() makes the first field access throw, which
     * the catch turns into a null result.
     */
    public void dispatch(Object items, WindmillBaseAd ad, Callback<Runnable> listener){
        try{
            AdEventData adInfo = ad.getAdInfo();
            AType adType = ad.getAdType();
            String slotId = ad.getSlotId();
            // The four branches compare adPositionId against fixed strings in order; the first
            // match wins, and no match falls through to the null result.
            if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(adInfo.adPositionId)){
                AbstractJsonEventParser handler = jsonHandlers.get(adType);
                if(handler!=null){
                    handler.setSlotId(slotId);
                    // The search result is carried in node.result and cast to the type this
                    // handler family expects.
                    ReferenceFinder.PathNode node = handler.findReference(items);
                    if(node!=null){
                        JSONObject json = (JSONObject) node.result;
                        if(json!=null){
                            // The work is deferred: handleEvent runs only when the listener
                            // executes the Runnable, using the captured json and adInfo.
                            listener.onResult(()->handler.handleEvent(json,adInfo));
                            return;
                        }
                    }
                }
            }else if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(adInfo.adPositionId)){
                AdInfoExtractor handler = objectHandlers.get(adType);
                if(handler!=null){
                    handler.setSlotId(slotId);
                    ReferenceFinder.PathNode node = handler.findReference(items);
                    if(node!=null && node.result!=null){
                        // Turns the found node into the AdInfo model, which fillAdBaseInfo then
                        // copies into the event data.
                        AdInfo appInfo = AdInfoExtractor.extractAdInfo(node);
                        if(appInfo!=null){
                            listener.onResult(()->handler.fillAdBaseInfo(appInfo,adInfo));
                            return;
                        }
                    }
                }
            }else if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(adInfo.adPositionId)){
                JsonObjectSearcher handler = sdkHandlers.get(adType);
                if(handler!=null){
                    handler.setSlotId(slotId);
                    ReferenceFinder.PathNode node = handler.findReference(items);
                    JSONObject json = (JSONObject) node.result;
                    listener.onResult(()->handler.handleEvent(json,adInfo));
                    return;
                }
            }else if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(adInfo.adPositionId)){
                GenericSearchHandler<JSONObject> jsonHandler;
                BaseAdParser<String> stringHandler;
                // network 22 uses its own handler set
                if(ad.getNetworkId()== 22){
                    jsonHandler = rewardJsonHandlers.get(adType);
                    stringHandler = rewardStringHandlers.get(adType);
                }else{
                    jsonHandler = splashJsonHandlers.get(adType);
                    stringHandler = stringHandlers.get(adType);
                }
                // The JSON handler is tried first and the string handler is the fallback. For
                // example, for a non-22 network, SPLASH has only a JSON handler and REWARD only a
                // string handler, so each takes exactly one of these paths.
                if(jsonHandler!=null){
                    jsonHandler.setSlotId(slotId);
                    ReferenceFinder.PathNode node = jsonHandler.findReference(items);
                    if(node!=null){
                        JSONObject json = (JSONObject) node.result;
                        if(json!=null){
                            listener.onResult(()->jsonHandler.handleEvent(json,adInfo));
                            return;
                        }
                    }
                }
                // Also reached when the JSON handler exists but its search found no node or a null
                // result.
                if(stringHandler!=null){
                    stringHandler.setSlotId(slotId);
                    ReferenceFinder.PathNode node = stringHandler.findReference(items);
                    if(node!=null){
                        // A found value that is not a String throws ClassCastException here, which
                        // the catch turns into a null result.
                        String result = (String)node.result;
                        if(result!=null){
                            listener.onResult(()->stringHandler.handleEvent(result,adInfo));
                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        // Reached when no branch returned early, which also covers BANNER in the object and sdk
        // families, where it has no entry.
        listener.onResult(null);
    }

    static {
        objectHandlers = new HashMap<>();
        stringHandlers = new HashMap<>();
        jsonHandlers = new HashMap<>();
        sdkHandlers = new HashMap<>();
        rewardStringHandlers = new HashMap<>();
        splashJsonHandlers = new HashMap<>();
        rewardJsonHandlers = new HashMap<>();
        // The reward and non-reward string tables register the same handler classes, but as
        // separate instances.
        stringHandlers.put(AType.REWARD, new StringEventHandler());
        splashJsonHandlers.put(AType.SPLASH, new JsonFieldSearcher());
        stringHandlers.put(AType.FULL_VIDEO, new StringFieldHandler());
        stringHandlers.put(AType.INTERSTITIAL, new StringEventListener());
        stringHandlers.put(AType.INFO_FLOW, new StringEventDispatcher());
        stringHandlers.put(AType.BANNER, new BannerStringEventHandler());
        rewardStringHandlers.put(AType.REWARD, new StringEventHandler());
        rewardJsonHandlers.put(AType.SPLASH, new JsonFieldSearcher());
        rewardStringHandlers.put(AType.FULL_VIDEO, new StringFieldHandler());
        rewardStringHandlers.put(AType.INTERSTITIAL, new StringEventListener());
        rewardStringHandlers.put(AType.INFO_FLOW, new StringEventDispatcher());
        rewardStringHandlers.put(AType.BANNER, new BannerStringEventHandler());
        sdkHandlers.put(AType.REWARD, new RewardJsonEventDispatcher());
        sdkHandlers.put(AType.SPLASH, new JsonSearchHandler());
        sdkHandlers.put(AType.INTERSTITIAL, new KeyedJsonEventDispatcher());
        sdkHandlers.put(AType.FULL_VIDEO, new JsonEventHandler());
        sdkHandlers.put(AType.INFO_FLOW, new JsonEventDispatcher());
        jsonHandlers.put(AType.REWARD, new JsonEventBase());
        jsonHandlers.put(AType.FULL_VIDEO, new JsonDataHolder());
        jsonHandlers.put(AType.INTERSTITIAL, new JsonMessageHolder());
        jsonHandlers.put(AType.SPLASH, new JsonObjectHandler());
        jsonHandlers.put(AType.INFO_FLOW, new JsonDataCache());
        jsonHandlers.put(AType.BANNER, new JsonTemplateHandler());
        objectHandlers.put(AType.SPLASH, new AdTemplateTypeFilter());
        objectHandlers.put(AType.INTERSTITIAL, new AdTemplateSearcher());
        objectHandlers.put(AType.FULL_VIDEO, new AdTemplateFilter());
        objectHandlers.put(AType.REWARD, new AdInfoFilter());
        objectHandlers.put(AType.INFO_FLOW, new AdInfoSearchHandler());
    }
}
