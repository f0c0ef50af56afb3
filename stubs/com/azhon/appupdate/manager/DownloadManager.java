// Stand-in for the appupdate library: downloads the apk in the background, then opens the installer; no dialog.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.hutool.core.io.StreamProgress;
import cn.hutool.http.HttpUtil;

import com.azhon.appupdate.listener.OnDownloadListenerAdapter;

import java.io.File;

import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@RequiredArgsConstructor
public class DownloadManager {

    private final Builder builder;

    public void download() {
        File apk = new File(builder.activity.getExternalCacheDir(), builder.apkName);
        new Thread(() -> {
            HttpUtil.downloadFile(builder.apkUrl, apk, new StreamProgress() {
                @Override
                public void start() {
                }

                @Override
                public void progress(long total, long progressSize) {
                    builder.onDownloadListener.downloading((int) total, (int) progressSize);
                }

                @Override
                public void finish() {
                }
            });
            if (builder.jumpInstallPage) {
                builder.activity.runOnUiThread(() -> builder.activity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION)));
            }
        }).start();
    }

    /**
     * Of these settings only apkUrl, apkName, jumpInstallPage and onDownloadListener are read. The
     * version, size, notification, toast and forced-upgrade fields do nothing here, though the
     * appupdate library acts on them.
     */
    @Setter
    @Accessors(fluent = true)
    @RequiredArgsConstructor
    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private boolean showNewerToast;
        private int smallIcon;
        private int apkVersionCode;
        private String apkVersionName;
        private boolean forcedUpgrade;
        private String apkDescription;
        private String apkSize;
        private boolean enableLog;
        private boolean jumpInstallPage;
        private boolean showNotification;
        private boolean showBgdToast;
        private OnDownloadListenerAdapter onDownloadListener = new OnDownloadListenerAdapter();

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
