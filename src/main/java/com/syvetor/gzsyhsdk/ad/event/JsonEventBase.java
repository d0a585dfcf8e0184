/*
 * Configures the inherited JSONObject searcher with one decrypted root field name and an empty
 * cached path.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class JsonEventBase extends GenericObjectSearcher<JSONObject> {

    public JsonEventBase() {
        rootFieldName = StringDecryptor.decrypt(new byte[]{

        }, new byte[]{

        });

        cachedPath = new String[]{};
    }

}
