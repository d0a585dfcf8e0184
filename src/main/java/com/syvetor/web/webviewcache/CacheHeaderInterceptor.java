/*
 * OkHttp interceptor that reads a cache-type header from the outgoing request, passes every
 * request on down the chain, and then shapes the response headers according to that type. The
 * header value is matched against a GZCacheType constant's ordinal written as a decimal string.
 */
package com.syvetor.web.webviewcache;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Update header if cache type is GZ_REVIEW_FORCE
 * 注意：这里是 header，不是在 url！！！
 */
class CacheHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheType = request.header(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        Response response = chain.proceed(request);
        // NORMAL returns the response exactly as received. GZ_REVIEW_FORCE removes two headers and
        // sets a third to a fixed value; all of these names and the value come from
        // StringDecryptor.
        if (!TextUtils.isEmpty(cacheType) && String.valueOf(GZCacheType.NORMAL.ordinal()).equals(cacheType)) {
            return response;
        } else if (!TextUtils.isEmpty(cacheType)
                && String.valueOf(GZCacheType.GZ_REVIEW_FORCE.ordinal()).equals(cacheType)) {
            // 处理强缓存
            return response.newBuilder()
                    .removeHeader(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}))
                    .removeHeader(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}))
                    .header(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{}))
                    .build();
        } else {
            // A missing, empty or unrecognized type yields a rebuilt copy of the response with its
            // headers unchanged.
            return response.newBuilder()
                    .build();
        }
    }
}
