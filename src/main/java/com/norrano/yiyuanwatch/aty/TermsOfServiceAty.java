/*
 * Shows the terms of service page in a WebView, with the language taken from
 * NetworkUtils.getLanguage. The code "in" is sent as "id", and a null language becomes "en".
 * JavaScript is enabled, UTF-8 is the default text encoding, and the Up button closes the screen.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.NetworkUtils;

public class TermsOfServiceAty extends android.support.v7.app.AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427444);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689909);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        String language = NetworkUtils.getLanguage(this);
        // "in".equalsIgnoreCase(null) is false, so a null language still reaches the "en" branch
        // below.
        if ("in".equalsIgnoreCase(language)) {
            language = "id";
        } else if (language == null) {
            language = "en";
        }
        // the terms page lives on the app server (Interface.BaseUrl, the SERVER_URL setting)
        String url = Interface.BaseUrl + "watch/server.php?lang=" + language;
        webView.loadUrl(url);

        webView.setWebViewClient(new TermsWebViewClient(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
