// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served here): the WebView that carries the JS bridge.
// A page calls _dsbridge.call("namespace.method", "{\"data\": args, \"callback\": \"fnName\"}"); the named
// @JavascriptInterface method of the object registered under that namespace runs, either as method(Object)
// whose return value is answered at once, or as method(Object, CompletionHandler) whose answers go to
// window[fnName]({code, data, complete}) in the page.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeEntry(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    private static String answer(int code, Object data, boolean complete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data == null ? JSONObject.NULL : data);
            ret.put("complete", complete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>... params) {
        try {
            Method method = cls.getMethod(name, params);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private class BridgeEntry {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object jsObject = javaScriptNamespaceInterfaces.get(namespace);
            if (jsObject == null) {
                return answer(-1, "no object registered for namespace '" + namespace + "'", true);
            }
            Object arg = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                arg = args.opt("data");
                // DSBridge's own page script passes the callback name under the key _dscbstub,
                // while this stub reads it only from "callback", so a page must send that key for
                // async answers to reach it.
                callback = args.optString("callback", null);
            } catch (JSONException e) {
                return answer(-1, "bad arguments: " + e.getMessage(), true);
            }
            Class<?> cls = jsObject.getClass();
            try {
                Method async = findMethod(cls, methodName, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(jsObject, arg, new PageCompletionHandler(callback));
                    return answer(0, null, false);
                }
                Method sync = findMethod(cls, methodName, Object.class);
                if (sync != null) {
                    return answer(0, sync.invoke(jsObject, arg), true);
                }
                // DSBridge itself looks only for the (Object, CompletionHandler) and (Object)
                // signatures, while this stub also runs a @JavascriptInterface method with no
                // parameters.
                Method noArg = findMethod(cls, methodName);
                if (noArg != null) {
                    return answer(0, noArg.invoke(jsObject), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return answer(-1, String.valueOf(e.getCause() != null ? e.getCause() : e), true);
            }
            return answer(-1, "no @JavascriptInterface method '" + methodName + "' in namespace '" + namespace + "'", true);
        }
    }

    private class PageCompletionHandler implements CompletionHandler<Object> {

        private final String callback;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            if (callback == null || callback.isEmpty()) {
                return;
            }
            String script = "window." + callback + "&&window." + callback + "(" + answer(0, value, complete) + ");";
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }
}
