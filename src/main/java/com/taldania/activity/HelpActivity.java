/*
 * Shows a titled web page with a back button. onCreate takes the title resource from title() and
 * the URL from page(), so a subclass overrides only those two methods to reuse the same layout and
 * screen.
 */
package com.taldania.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldania.Constant;
import com.taldania.R;

/**
 * Shows the help page of the app's site in a WebView.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        findViewById(R.id.img_back_icon11).setOnClickListener(v -> onBackPressed());
        ((WebView) findViewById(R.id.webView)).loadUrl(page());
    }

    protected int title() {
        return R.string.help;
    }

    protected String page() {
        return Constant.help;
    }
}
