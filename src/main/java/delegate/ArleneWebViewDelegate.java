package delegate;

import android.webkit.WebView;

/**
 * What an ArleneWebView reports to its host: page start and finish, the end of a load (after
 * success or error), load errors, links to route, scrolling, and messages its pages send through
 * the JS bridge.
 */
public interface ArleneWebViewDelegate {
    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onLoadEnded(WebView view, String url);

    void onLoadError(WebView view, String url, int errorCode, String description);

    /** true when the host handled the link; false lets the web view load it. */
    boolean shouldOverrideUrl(WebView view, String url);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onJsCall(String msg);
}
