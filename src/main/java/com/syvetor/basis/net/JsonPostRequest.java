/*
 * Posts fixed JSON text through the ServerJsonRequest pipeline instead of a parameter map.
 */
package com.syvetor.basis.net;

import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * A server request that posts the given JSON text as its body.
 */
public class JsonPostRequest extends ServerJsonRequest {

    private final String body;

    public JsonPostRequest(String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passes null params because the body text takes their place.
        super(METHOD_POST, url, null, listener, errorListener);
        this.body = body;
        setJson(true);
    }

    @Override
    public byte[] getBody() {
        // Encodes as UTF-8 each time Volley asks for the body; a null body throws here.
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
