/*
 * Pulls ad event details out of a JSON object into an AdEventData bean. isTargetValue accepts a
 * value only when it is a non-empty JSONObject holding one specific decrypted key. handleEvent
 * passes straight to fillEventFields, which reads three top-level labels, then an optional nested
 * object and an optional object inside that, and finally stamps the network name from
 * getCachedPath. Subclasses override handleEvent and isTargetValue but keep this filling logic.
 */
package com.syvetor.gzsyhsdk.ad.event;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public abstract class AbstractJsonEventParser<T> extends ReferenceFinder<T> {

    /**
     * Adds one decrypted prefix to the inherited skippedPrefixes, so every subclass starts with
     * this entry before its own constructor runs.
     */
    public AbstractJsonEventParser() {
        skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }));
    }

    @Override
    protected boolean isTargetValue(Object fieldObject) {
        if (fieldObject instanceof JSONObject) {
            JSONObject data = (JSONObject) fieldObject;

            // An empty object is rejected before the key lookup.
            if (data.length() > 0) {
                String targetKey = StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        });
                if (data.has(targetKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void handleEvent(JSONObject jsonObject, AdEventData eventDataBean) {
        fillEventFields(jsonObject, eventDataBean);
    }

    public void fillEventFields(JSONObject jsonObject, AdEventData eventDataBean) {
        // The null fallback leaves holderLabel null when the key is absent, while the two labels
        // below fall back to optString's empty string.
        eventDataBean.holderLabel = jsonObject.optString(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }), null);

        eventDataBean.placementLabel = jsonObject.optString(
                StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        }));

        eventDataBean.sceneLabel = jsonObject.optString(
                StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        }));

        JSONObject dataObject = jsonObject.optJSONObject(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }));
        // When the nested object is absent, adUnitId and adSourceDetail keep whatever the bean
        // already held.
        if (dataObject != null) {
            JSONObject infoObject = dataObject.optJSONObject(StringDecryptor.decrypt(new byte[]{

                    }, new byte[]{

                    }));
            if (infoObject != null) {
                eventDataBean.adUnitId = infoObject.optString(StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        }));
                // A holder label found at this deeper level replaces the top-level one, but only
                // if it is non-empty, so an empty inner value keeps the outer label.
                String holderLabel = infoObject.optString(StringDecryptor.decrypt(new byte[]{

                        }, new byte[]{

                        }));
                if (!TextUtils.isEmpty(holderLabel)) {
                    eventDataBean.holderLabel = holderLabel;
                }
            }

            eventDataBean.adSourceDetail = dataObject.optString(StringDecryptor.decrypt(new byte[]{

                    }, new byte[]{

                    }));
        }

        // Set on every call, even when no nested data was found.
        eventDataBean.adNetworkName = getCachedPath();
    }

}
