/*
 * Shows the web page named by the "url" intent extra in a full-screen WebView with JavaScript
 * enabled, keeping every link the user follows inside that same view.
 */
package com.qualerel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.qualerel.R;

public class Spectacle extends AppCompatActivity {

    public WebView webView;

    public class WebLinkClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {
            // Loading the link in this view and returning true keeps navigation here instead of
            // handing it to another app.
            view.loadUrl(uri);
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The link is used as given; whoever starts this activity must put it under "url".
        String link = getIntent().getStringExtra("url");

        webView = findViewById(R.id.webv);
        webView.setWebViewClient(new WebLinkClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(link);

    }
}
