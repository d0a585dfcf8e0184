/*
 * Adds the network's identifiers for one fill to the loaded-ad record, and writes them together
 * with the ecpm into a single JSON string.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The winning loader's ad as reported to callers, with what the ad network said about its fill.
 */
public class AdLoaderInfo extends LoadedAdInfo {
    public String sdkName;
    public String slotId;
    public String requestId;
    public String biddingType;
    public String networkName;
    public String networkPlacementId;
    public String bidTypeTag;
    public String loadId;

    public void setEcpm(String value) {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException; in
        // both cases ecpm keeps its previous value.
        ecpm = Double.parseDouble(value);
    }

    /**
     * What the network said about this fill, as JSON text for the media extra and reports.
     */
    public String getExtra() {
        JSONObject json = new JSONObject();
        // put with a null value removes the key, so unset fields are left out of the output rather
        // than written as null. A NaN or infinite ecpm makes put throw; that exception is caught,
        // and the keys already added are kept.
        try {
            json.put("sdkName", sdkName);
            json.put("slotId", slotId);
            json.put("requestId", requestId);
            json.put("biddingType", biddingType);
            json.put("networkName", networkName);
            json.put("networkPlacementId", networkPlacementId);
            json.put("bidTypeTag", bidTypeTag);
            json.put("loadId", loadId);
            json.put("ecpm", ecpm);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
