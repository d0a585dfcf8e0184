/*
 * Sends a map of string pairs to a URL as a URL-encoded form and writes each line of the response
 * to the crash log. openConnection applies three-second connect and read timeouts and, for HTTPS,
 * an SSL socket factory from a freshly initialised context. postForm builds the body, writes it,
 * then reads the reply.
 */
package com.syvetor.basis.crashreport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.syvetor.vipgift.StringDecryptor;

class HttpFormPoster {

    private static final String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Used for both the connect and the read timeout, so each stage may take up to 3000 ms.
     */
    private static final int CONNECT_TIMEOUT_MS = 3 * 1000;



    private static URLConnection openConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URLConnection result = url.openConnection();
        if (result instanceof HttpsURLConnection) {
            SSLContext sc;
            sc = SSLContext.getInstance(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // The empty key manager array means no client certificate is offered, and null trust
            // managers select the platform's default trust store.
            sc.init(new KeyManager[0], null, new SecureRandom());

            SSLSocketFactory sf = sc.getSocketFactory();
            HttpsURLConnection https = (HttpsURLConnection) result;
            https.setSSLSocketFactory(sf);
        }
        result.setConnectTimeout(CONNECT_TIMEOUT_MS);
        result.setReadTimeout(CONNECT_TIMEOUT_MS);

        return result;
    }

    static void postForm(Map<?, ?> formData, URL url) throws UnsupportedEncodingException, IOException, KeyManagementException, NoSuchAlgorithmException {
        URLConnection connection = openConnection(url);

        StringBuilder form = new StringBuilder();
        // Pairs follow the map's own key order and are joined with '&'; for example {a="1", b="x
        // y"} becomes a=1&b=x+y. Every key and value is cast to String, so any other type throws
        // ClassCastException.
        for (Object o : formData.keySet()) {
            String input;
            if (form.length() != 0)
                form.append('&');

            String key = (String) o;

            input = key;
            form.append(URLEncoder.encode(input, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            form.append('=');

            input = ((String) formData.get(key));
            form.append(URLEncoder.encode(input, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }

        // Enabling output makes an HTTP connection send the body as a POST.
        connection.setDoOutput(true);

        // The writer uses the platform default charset, which is harmless here because the encoded
        // form contains only ASCII.
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        CrashLog.debug(logTag, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        writer.write(form.toString());
        writer.flush();
        writer.close();

        CrashLog.debug(logTag, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Reading the response makes the request complete, and each line of the reply is logged as
        // it arrives.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        for (String line; (line = reader.readLine()) != null; ) {
            CrashLog.debug(logTag, line);
        }
        reader.close();
    }
}
