/*
 * An activity that shows a fixed social page in a web view from the dialog layout, with JavaScript
 * switched on before the page is loaded.
 */
package fi.ralsania.h91.exko;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class FacebookLike extends Activity {

	private final static String URL_PREFIX_VEBVIEW = "http://www.social.example/pages/Sample-Game/100000000000001";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.achievement_dialog_full);

        final WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(URL_PREFIX_VEBVIEW);
    }

	
}
