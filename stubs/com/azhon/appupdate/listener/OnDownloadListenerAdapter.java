// Stand-in for the appupdate library (no jar served here): hears the download's progress.
package com.azhon.appupdate.listener;

public class OnDownloadListenerAdapter {
    public void downloading(int max, int progress) {
    }
}
