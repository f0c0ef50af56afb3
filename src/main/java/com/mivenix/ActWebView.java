/*
 * Shows either a web page or an HTML snippet under a title, both taken from a ReqWebViewDTO sent
 * by buildIntent. JavaScript is enabled and this activity is exposed to the page under
 * MainActivity.WEBOPENAPP. Either way out of the screen is reported over EventBus as an
 * EventWebCallback: touch is false when the page calls close() and true when the user presses
 * back.
 */
package com.mivenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivenix.dto.ReqWebViewDTO;
import com.mivenix.event.EventWebCallback;
import com.sujiang56.driver.R;

import org.greenrobot.eventbus.EventBus;

// 网页: content是网址时加载网址, 否则作为HTML显示; 网页调用webOpenApp.close()时回到App
public class ActWebView extends Activity {

    private static final String EXTRA_DTO = "dto";

    public static Intent buildIntent(Context context, ReqWebViewDTO dto) {
        return new Intent(context, ActWebView.class).putExtra(EXTRA_DTO, dto);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_view);
        // A missing extra leaves dto null and the next line throws, so the screen must be started
        // through buildIntent.
        ReqWebViewDTO dto = (ReqWebViewDTO) getIntent().getSerializableExtra(EXTRA_DTO);
        ((TextView) findViewById(R.id.tv_title)).setText(dto.getTitle());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes close() to the page's scripts under the name held in MainActivity.WEBOPENAPP.
        webView.addJavascriptInterface(this, MainActivity.WEBOPENAPP);
        String content = dto.getContent();
        if (content.matches("(?i)https?://.*")) {
            webView.loadUrl(content);
        } else {
            // With a null base URL, relative links in the snippet have no origin to resolve
            // against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * The page calls this through the JavaScript bridge, which does not run on the UI thread.
     */
    @JavascriptInterface
    public void close() {
        EventBus.getDefault().post(new EventWebCallback(false));
        finish();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventWebCallback(true));
        super.onBackPressed();
    }
}
