// Stand-in for the appupdate library, which no registry here serves as a jar: hears the download's progress.
package com.azhon.appupdate.listener;

public class OnDownloadListenerAdapter {
    public void downloading(int max, int progress) {
    }
}
