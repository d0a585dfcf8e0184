/*
 * Sends an attribution payload by HTTP POST on the injected executor and resends it when the
 * exchange fails. The companion function does the blocking request, turns any response into bytes
 * and checks its "message" field. Every failure path calls b on the same sender, which raises the
 * shared counter and resubmits through a until the count reaches three.
 */
package com.bytedance.plugin.attribution

import com.bytedance.applog.log.LoggerImpl
import org.json.JSONObject
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

class a(@JvmField val a: ExecutorService) {

    /**
     * Failure count kept per sender instance, shared by every payload it sends and only raised by
     * b.
     */
    @JvmField
    var b: Int = 0

    fun a(data: JSONObject) {
        a.execute {
            a(data, this)
        }
    }

    fun b(data: JSONObject) {
        b += 1
        // With the limit 3, failures one and two resubmit and the third stops, so a payload gets
        // at most three attempts when the count starts at zero.
        if (b < 3) {
            LoggerImpl.global().debug("AttributionSend retry count: $b")
            a(data)
        } else LoggerImpl.global().debug("AttributionSend cloud not retry, count: $b")
    }

    companion object {
        @JvmField
        val c: ExecutorService = Executors.newCachedThreadPool()

        @JvmStatic
        fun a(data: JSONObject, sender: a) {
            var responseBody: ByteArray? = null
            var jsonString = ""
            // The body is the "request" child object alone; getJSONObject throws if that key is
            // missing, and this happens before the try below.
            val requestByte = data.getJSONObject("request").toString().toByteArray()

            LoggerImpl.global().debug("Start attribution request http url: {}", "https://99uri.com/service/2/attribution_data")

            val url = URL("https://99uri.com/service/2/attribution_data")
            val urlConnection = url.openConnection() as HttpURLConnection
            try {
                urlConnection.apply {
                    this.doOutput = true
                    this.requestMethod = "POST"
                    this.connectTimeout = 60_000
                    this.readTimeout = 60_000
                    this.setRequestProperty("Accept-Encoding", "gzip")
                    if (requestByte != null) {
                        DataOutputStream(this.outputStream).use {
                            it.write(requestByte)
                            it.flush()
                        }
                    }
                }

                val responseCode = urlConnection.responseCode
                LoggerImpl.global().debug("attribution http response:{} message:{}", responseCode, urlConnection.responseMessage)
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Bodies of 10 * 1024 = 10240 bytes or more are not read and leave
                    // responseBody null; an unknown length reports -1 and is read.
                    if (urlConnection.contentLength < 10 * 1024) {
                        // Decompress a gzip-encoded response
                        val inputStream = if ("gzip".equals(urlConnection.contentEncoding, true)) {
                            GZIPInputStream(urlConnection.inputStream)
                        } else urlConnection.inputStream

                        BufferedReader(InputStreamReader(inputStream)).use { reader ->
                            jsonString = reader.readText()
                            LoggerImpl.global().debug("attribution http responseBody: {}", jsonString.length)
                        }
                        responseBody = JSONObject(jsonString).toString().toByteArray(Charset.forName("UTF-8"))
                    } else {
                        LoggerImpl.global().error("attribution contentLength large than max")
                    }
                } else {
                    LoggerImpl.global().error(11, "attribution http response:{} message:{}", responseCode, urlConnection.responseMessage)
                    // Non-200 replies become an object holding only code and message, with no
                    // "message" key, so the check below fails and a resend follows.
                    val errorJSON = JSONObject()
                    errorJSON.put("ResponseCode", urlConnection.responseCode)
                    errorJSON.put("ResponseMsg", urlConnection.responseMessage)
                    responseBody = errorJSON.toString().toByteArray()
                }
            } catch (e: IOException) {
                LoggerImpl.global().error("AttributionSend request failed", e)
                sender.b(data)
                return
            } finally {
                urlConnection.disconnect()
            }

            // A null body becomes an empty string, which JSONObject rejects, so the catch below
            // schedules a resend.
            val responseString = String(responseBody ?: ByteArray(0))
            try {
                val jsonObject = JSONObject(responseString)
                val message = jsonObject.optString("message", "")
                LoggerImpl.global().debug("AttributionSend finish jsonResult = $jsonObject")
                // Only an exact "success" message ends the send; anything else, including an
                // absent key read as "", resends.
                if (message == "success") {
                    LoggerImpl.global().debug("AttributionSend finish success")
                } else {
                    sender.b(data)
                }
            } catch (t: Throwable) {
                LoggerImpl.global().error("AttributionSend parse failed = $responseString", t)
                sender.b(data)
            }
        }
    }

}
