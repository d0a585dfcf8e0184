// Stand-in for DSBridge's CompletionHandler (wendu.dsbridge, not served here): how an async Java method answers the page.
package wendu.dsbridge;

/**
 * DSBridge's own CompletionHandler also declares a no-argument complete(), which this stub leaves
 * out; only complete(T) and setProgressData(T) exist here.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void setProgressData(T value);
}
