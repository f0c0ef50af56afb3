// Stand-in for the carrier one-key login: the page's look; the page shows the images and the button.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import lombok.Setter;
import lombok.experimental.Accessors;

public class AuthUIConfig {

    final Builder builder;

    private AuthUIConfig(Builder builder) {
        this.builder = builder;
    }

    @Setter
    @Accessors(chain = true)
    public static class Builder {
        private boolean navHidden;
        Drawable logoImgDrawable;
        private int logoWidth;
        private int logoHeight;
        private boolean sloganHidden;
        private int numFieldOffsetY;
        private int numberSizeDp;
        private int privacyOffsetY;
        private boolean switchAccHidden;
        int logBtnTextColor;
        String logBtnText;
        private int logBtnTextSizeDp;
        Drawable logBtnBackgroundDrawable;
        Drawable pageBackgroundDrawable;
        private Drawable uncheckedImgDrawable;
        private Drawable checkedImgDrawable;
        private int privacyTextSizeDp;
        private int protocolGravity;
        private String vendorPrivacyPrefix;
        private String vendorPrivacySuffix;
        private int statusBarColor;

        /**
         * The privacy colour and link setters drop their arguments, where the real login page
         * shows the app's agreement in those colours.
         */
        public Builder setAppPrivacyColor(int baseColor, int color) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
