// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served here): the WebView that carries the JS bridge.
package wendu.dsbridge;

import android.content.Context;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }
}
