// Stand-in for the carrier one-key login (no carrier here): a page whose button answers a new token.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.UUID;

public class PhoneNumberAuthHelper {

    private final TokenResultListener listener;
    private AuthUIConfig.Builder ui = new AuthUIConfig.Builder();
    private AuthRegisterXmlConfig xmlConfig;
    private Dialog page;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each call gives a new helper, where the real getInstance hands back one shared helper.
     */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        ui = config.builder;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
        }
    }

    /**
     * The timeout goes unused and onTokenFailed is never called. The real helper also answers
     * 600001 when the page shows, before it sends the token.
     */
    public void getLoginToken(Context context, int timeout) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(ui.pageBackgroundDrawable);
        ImageView logo = new ImageView(context);
        logo.setImageDrawable(ui.logoImgDrawable);
        layout.addView(logo);
        Button login = new Button(context);
        login.setText(ui.logBtnText);
        login.setTextColor(ui.logBtnTextColor);
        login.setBackground(ui.logBtnBackgroundDrawable);
        login.setOnClickListener(v -> listener.onTokenSuccess(
                new TokenRet("600000", "success", UUID.randomUUID().toString()).toJsonString()));
        layout.addView(login);
        if (xmlConfig != null) {
            View view = LayoutInflater.from(context).inflate(xmlConfig.layoutId, layout, false);
            xmlConfig.delegate.onViewCreated(view);
            layout.addView(view);
        }
        page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(layout);
        page.show();
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
