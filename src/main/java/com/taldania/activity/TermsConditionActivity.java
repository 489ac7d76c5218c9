/*
 * Shows the terms page by loading a fixed web address into the layout's WebView when the screen is
 * created.
 */
package com.taldania.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.taldania.R;

public class TermsConditionActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        initViews();
    }

    private void initViews() {
        webView=findViewById(R.id.termsandconditionwebview);
        // The page is loaded with WebView defaults, as no settings are changed first.
        webView.loadUrl("http://app.eventhub.example/events/terms.html");
    }
}
