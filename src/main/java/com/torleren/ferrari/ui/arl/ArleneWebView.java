/*
 * Full-screen WebView with JavaScript, DOM storage and geolocation turned on, which forwards page
 * lifecycle events, errors, scrolling and JavaScript bridge calls to a single optional delegate.
 * WebViewClient callbacks feed private report methods that set loadState and then notify the
 * delegate. onLoadEnded follows both a finished load and an error. Navigation is offered to the
 * delegate first, and any URL it declines is loaded in this view. Scripts run on the main thread,
 * and per-view flags live in a map stored as a view tag. setArleneWebViewDelegate must be called
 * before page JavaScript can reach MCPHybridWebViewDidCallFromJS.
 */
package com.torleren.ferrari.ui.arl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import delegate.ArleneWebViewDelegate;

public final class ArleneWebView extends WebView {

    /**
     * Load status: 0 while a page is loading (also the starting value), 1 after a finish is
     * reported, and -1 after an error.
     */
    public int loadState = 0;
    /**
     * URL of the first page start seen. It is kept once set, because onPageStarted only fills it
     * while it is empty.
     */
    public String initialUrl = null;
    public String url;

    private ArleneWebViewDelegate delegate;
    /**
     * When true, move gestures are consumed without reaching the WebView.
     */
    private boolean touchLocked;

    @TargetApi(23)
    private void reportResourceError(WebView view,
                                     WebResourceRequest webResourceRequest,
                                     WebResourceError error) {
        loadState = -1;
        if (delegate != null) {
            delegate.onLoadError(view, webResourceRequest.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
            delegate.onLoadEnded(view, webResourceRequest.getUrl().toString());
        }
    }

    /**
     * Marks the load as failed, then tells the delegate about the error and about the load ending.
     * Nothing is reported when no delegate is set.
     */
    private void reportError(WebView view, String failingUrl, int errorCode, String description) {
        loadState = -1;
        if (delegate != null) {
            delegate.onLoadError(view, failingUrl, errorCode, description);
            delegate.onLoadEnded(view, failingUrl);
        }
    }

    /**
     * Also sends onLoadEnded, so the delegate gets the same end signal for finished and failed
     * loads.
     */
    private void reportPageFinished(WebView view, String url) {
        loadState = 1;
        if (delegate != null) {
            delegate.onPageFinished(view, url);
            delegate.onLoadEnded(view, url);
        }
    }

    private void reportPageStarted(WebView view, String url) {
        loadState = 0;
        if (delegate != null) {
            delegate.onPageStarted(view, url);
        }
    }

    /**
     * Without a delegate this returns false, so the caller loads the URL in this view.
     */
    private boolean reportShouldOverrideUrl(WebView view, String url) {
        if (delegate != null) {
            return delegate.shouldOverrideUrl(view, url);
        }
        return false;
    }

    private void evaluateScript(String script) {
        evaluateJavascript(script, null);
    }

    private void loadUrlWithEmptyHeaders(String url) {
        loadUrl(url, new HashMap<>());
    }

    /**
     * WebView calls belong on the UI thread. From any other thread the runnable is posted to the
     * main looper and runs later; on the main thread it runs at once.
     */
    private final void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public ArleneWebView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebView.setWebContentsDebuggingEnabled(false);
        // Private app directory "database", used as both the geolocation path and the web database
        // path.
        String webViewDatabasePath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setNeedInitialFocus(false);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(webViewDatabasePath);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(webViewDatabasePath);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setInitialScale(100);
        requestFocus();
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                Log.d("ArleneWebView", "onPageFinished");
                // Reports only while loadState is still 0. A page that already hit reportError
                // (-1) is not also reported as finished, and repeated finish callbacks after the
                // first are ignored.
                if (loadState == 0) {
                    ArleneWebView.this.reportPageFinished(webView, url);
                }
                // The intercept flag is cleared on every page start, finish and legacy error
                // callback.
                ArleneWebView.this.setTagValue("web_view_tag_key_intercept", false);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Log.d("ArleneWebView", "onPageStarted");
                ArleneWebView.this.setTagValue("web_view_tag_key_intercept", false);
                // Only the first started URL is kept in initialUrl.
                if (TextUtils.isEmpty(initialUrl)) {
                    initialUrl = url;
                }
                ArleneWebView.this.reportPageStarted(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.d("ArleneWebView", "onReceivedError");

                String desc = description;
                // A null description becomes "" before it reaches the delegate.
                if (desc == null) desc = "";
                ArleneWebView.this.reportError(webView, failingUrl, errorCode, desc);
                ArleneWebView.this.setTagValue("web_view_tag_key_intercept", false);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                Log.d("ArleneWebView", "onReceivedHttpError" + webResourceResponse.getStatusCode());
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.d("ArleneWebView", "onReceivedSslError");
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("ArleneWebView", "shouldOverrideUrlLoading");
                // Always returns true, taking the navigation away from the WebView. The delegate
                // may handle the URL itself by returning true; otherwise loadUrl loads it here.
                boolean shouldOverrideUrl = ArleneWebView.this.reportShouldOverrideUrl(webView, url);
                if (!shouldOverrideUrl) {
                    ArleneWebView.this.loadUrl(url);
                }

                return true;
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                Log.d("ArleneWebView", "onReceivedError M");
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // hand the download URL to an external viewer
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The download URL goes to an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is
                // required when context is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }

    /**
     * Called from page script as AndroidBridge.MCPHybridWebViewDidCallFromJS. It runs on a WebView
     * background thread, not the UI thread, so the delegate receives the message there.
     */
    @JavascriptInterface
    public void MCPHybridWebViewDidCallFromJS(String msg) {
        delegate.onJsCall(msg);
    }

    public boolean getWebViewTagIntercept() {
        // A flag that was never set reads as false.
        Object obj = getTagValue("web_view_tag_key_intercept");
        if (obj != null) {
            return (boolean) obj;
        }

        return false;
    }

    public void callFunction(String functionName) {
        // A bare name gets "()" appended, so "refresh" becomes "refresh()". A string already
        // ending in ")", such as "f(1)", runs as given.
        if (!functionName.endsWith(")")) {
            functionName += "()";
        }
        String finalFunctionName = functionName;
        callJavascript(finalFunctionName);
    }

    public void callJavascript(String script) {
        runOnMainThread(() -> evaluateScript(script));
    }

    // Tag values live in a map stored under the Integer.MAX_VALUE view tag key.
    @SuppressWarnings("unchecked")
    public Object getTagValue(String key) {
        // Returns null for an empty key, when no map exists yet, or when the key is absent.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) getTag(Integer.MAX_VALUE);
        if (hashMap == null || TextUtils.isEmpty(key) || !hashMap.containsKey(key)) {
            return null;
        }
        return hashMap.get(key);
    }

    @Override // android.webkit.WebView
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (delegate != null) {
            delegate.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override // android.webkit.WebView
    public boolean onTouchEvent(MotionEvent event) {
        // Passes every event through unless it is a move while touchLocked is set. Such moves are
        // consumed (true) and do not scroll.
        if (event.getAction() != MotionEvent.ACTION_MOVE || !touchLocked) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void loadPage(String url) {
        String resolvedUrl = url;
        if (resolvedUrl.startsWith("bundle://")) {
            resolvedUrl = resolvedUrl.replace("bundle://", "file:///android_asset/");
        } else if (resolvedUrl.startsWith("/")) {
            resolvedUrl = "file://" + resolvedUrl;
        }

        this.url = resolvedUrl;
        loadUrlWithEmptyHeaders(resolvedUrl);
    }

    @Override
    public void reload() {
        // Resets loadState to 0 and reloads through loadPage, not the WebView's own reload. With
        // no stored URL, nothing loads.
        loadState = 0;
        String url = this.url;
        if (url != null && !url.isEmpty()) {
            loadPage(this.url);
        }
    }


    @SuppressWarnings("unchecked")
    public void setTagValue(String key, Object value) {
        // Empty keys and null values are ignored, so a flag cannot be removed through this method.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        HashMap<String, Object> hashMap = (HashMap) getTag(Integer.MAX_VALUE);
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put(key, value);
        // Storing the map back under the tag key is what creates it on first use.
        setTag(Integer.MAX_VALUE, hashMap);
    }

    @SuppressLint({"JavascriptInterface"})
    public void setArleneWebViewDelegate(ArleneWebViewDelegate arleneWebViewDelegate) {
        this.delegate = arleneWebViewDelegate;
        // Registers this view as the AndroidBridge object for page script. The bridge is visible
        // only to pages loaded after this call.
        addJavascriptInterface(this, "AndroidBridge");
    }

}
