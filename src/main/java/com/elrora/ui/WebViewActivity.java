/*
 * Opens a web page inside the activity, chosen by the "URL" extra. "Reports" or "Roster", in any
 * case, picks a portal address whose placeholder becomes the device IMEI and whose Authorization
 * parameter gets "Bearer" plus the stored token. Any other key leaves an empty string. The result
 * goes through ELRORAConstants.server before loading, and MyBrowser keeps followed links inside
 * the same WebView.
 */
package com.elrora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrora.R;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.ELRORAConstants;
import com.elrora.globals.SharedPrefSettingsUtil;

public class WebViewActivity extends Activity {

    private WebView wvWebsite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        wvWebsite = (WebView) findViewById(R.id.wv_website);
        wvWebsite.setWebViewClient(new MyBrowser());
        Bundle bundleParams = getIntent().getExtras();
        String url = bundleParams.getString("URL");

        boolean knownPage = true;
        if (url.equalsIgnoreCase("Reports"))
            url = "http://portal.example/deviceReport?byImei=abcd&Authorization=";
        else if (url.equalsIgnoreCase("Roster"))
            url = "http://portal.example/roster?byImei=abcd&Authorization=";
        else
            knownPage = false;

        if (knownPage) {
            url = url.replaceAll("abcd", ELRORAApplication.INSTANCE.getIMEI(this));
            // No space is added, so the query ends as Authorization=Bearer followed directly by
            // the token.
            url = url + "Bearer";
            String authenticationToken = new SharedPrefSettingsUtil()
                    .getSharedPrefValue(this, "token");
            url = url + authenticationToken;
        } else {
            url = "";
        }
        wvWebsite.getSettings().setLoadsImagesAutomatically(true);
        wvWebsite.getSettings().setJavaScriptEnabled(true);
        // Clearing the cache, disk files included, and the history before loading makes each visit
        // fetch the page fresh.
        wvWebsite.clearCache(true);
        wvWebsite.clearHistory();
        wvWebsite.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvWebsite.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wvWebsite.loadUrl(ELRORAConstants.server(url));
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here stops the system from handing the link to
            // an external app.
            view.loadUrl(url);

            return true;
        }
    }
}
