package com.taldania.activity;

import com.taldania.Constant;
import com.taldania.R;

/**
 * Shows the privacy page of the app's site, the same way as the help page.
 */
public class PrivacyPolicyActivity extends HelpActivity {

    @Override
    protected int title() {
        return R.string.privacy_policy;
    }

    @Override
    protected String page() {
        return Constant.privacy;
    }
}
