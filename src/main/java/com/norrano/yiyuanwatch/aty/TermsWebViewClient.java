/*
 * Keeps link navigation inside TermsOfServiceAty's WebView. Each requested URL is loaded there,
 * and returning true stops the default handling.
 */
package com.norrano.yiyuanwatch.aty;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

    final TermsOfServiceAty termsAty;

    TermsWebViewClient(TermsOfServiceAty termsAty) {
        this.termsAty = termsAty;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        termsAty.webView.loadUrl(url);
        return true;
    }
}
