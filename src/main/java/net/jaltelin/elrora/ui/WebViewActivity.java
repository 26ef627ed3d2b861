/*
 * Shows a server page inside a WebView: the caller's "URL" extra picks the report or roster
 * address, the device IMEI and stored token are put into it, and every link followed stays in the
 * same view.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jaltelin.elrora.R;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;

public class WebViewActivity extends Activity {
	
	private WebView wvWebsite;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		wvWebsite = (WebView)findViewById(R.id.wv_website);
		wvWebsite.setWebViewClient(new MyBrowser());
		
		String URL = ""; 
		// Any extra other than "Reports" or "Roster" leaves URL as the empty string.
		String URLLocation = getIntent().getExtras().getString("URL");
		// "abcd" in the URL is a placeholder for the device IMEI
		if(URLLocation.equalsIgnoreCase("Reports")){
			URL = "http://attendance.example/deviceReport?byImei=abcd&Authorization=";
			// replaceAll treats "abcd" as a regular expression and swaps every match for the IMEI.
			URL = URL.replaceAll("abcd", ELRORAApplication.INSTANCE.getIMEI(WebViewActivity.this));
			SharedPrefSettingsUtil prefSettingsUtil = new SharedPrefSettingsUtil();
			String token = prefSettingsUtil.getSharedPrefValue(WebViewActivity.this, "token");
			// The token follows "Bearer" with no space between them.
			URL = URL+"Bearer"+token;
		}else if(URLLocation.equalsIgnoreCase("Roster")){
			URL = "http://attendance.example/roster?byImei=abcd&Authorization=";
			URL = URL.replaceAll("abcd", ELRORAApplication.INSTANCE.getIMEI(WebViewActivity.this));
			SharedPrefSettingsUtil prefSettingsUtil = new SharedPrefSettingsUtil();
			String token = prefSettingsUtil.getSharedPrefValue(WebViewActivity.this, "token");
			URL = URL+"Bearer"+token;
		}
		
		wvWebsite.getSettings().setLoadsImagesAutomatically(true);
		wvWebsite.getSettings().setJavaScriptEnabled(true);
		wvWebsite.clearCache(true);
		wvWebsite.clearHistory();
		wvWebsite.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvWebsite.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		wvWebsite.loadUrl(URL);
	}
	
	private class MyBrowser extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	}
}
