/*
 * Tests the upgrade and one-tap login calls. Upgrade compares versionName against the app's 6.7.8
 * and, for a newer version, downloads from a local server and starts the installer. Login sets the
 * SIM state before autoLogin and then drives the login dialog, checking the JSON answers and
 * toasts that come back.
 */
package com.mivenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sujiang56.driver.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginUpgradeTest extends AppTest {

    /**
     * Format template: the first %s is the download URL, the second the version name.
     */
    private static final String UPGRADE = "{\"url\":\"%s\",\"description\":\"修复\",\"versionName\":\"%s\",\"versionCode\":1,\"size\":\"1M\",\"needTips\":true}";

    @Test
    public void upgradeDownloadsANewerVersionAndOpensItsInstaller() throws Exception {
        byte[][] apk = {"new apk".getBytes()};
        call("commandUpgrade", String.format(UPGRADE, serve(apk, new ArrayList<>()) + "driver.apk", "6.8.0"));
        // The download runs off the main thread, so the test polls until an activity has been
        // started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI must point to a file holding exactly the served bytes.
        assertArrayEquals(apk[0], Files.readAllBytes(Paths.get(installer.getData().getPath())));
    }

    @Test
    public void upgradeTellsTheSameVersionIsLatestAndAMissingRequest() {
        // Same version as the app, so nothing is downloaded and the port 9 URL is never contacted.
        call("commandUpgrade", String.format(UPGRADE, "http://127.0.0.1:9/driver.apk", "6.7.8"));
        assertEquals("当前版本已经是最新版本", ShadowToast.getTextOfLatestToast());
        // send, not call, so there is no request wrapper and the request is missing.
        send("commandUpgrade", "{}");
        assertEquals("服务器没更新数据...", ShadowToast.getTextOfLatestToast());
    }

    private Dialog login(int simState) {
        // The SIM state must be set before autoLogin, which reads it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(simState);
        call("autoLogin", "{\"registerAgreementUrl\":\"https://example.com/agreement\"}");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void autoLoginAnswersTheTokenOrOtherLoginAndNoSim() {
        login(TelephonyManager.SIM_STATE_ABSENT);
        // With no SIM, the call fails at once and no page is shown.
        assertEquals("{\"resultCode\":-1,\"result\":\"600007\"}", answer.toString());
        Dialog page = login(TelephonyManager.SIM_STATE_READY);
        assertEquals("6.7.8", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
        ArrayList<android.view.View> buttons = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(buttons, "本机号码一键登录", 1);
        buttons.get(0).performClick();
        // The one-tap button answers a 36-character string.
        assertEquals(36, result(answer).length());
        page = login(TelephonyManager.SIM_STATE_READY);
        page.findViewById(R.id.tv_other_login).performClick();
        // Other login answers -1 and dismisses the page.
        assertEquals(-1, answer.get("resultCode").getAsInt());
        assertFalse(page.isShowing());
    }

    @Test
    public void hideAutoLoginClosesThePageOrShowsTheMessage() {
        Dialog page = login(TelephonyManager.SIM_STATE_READY);
        // A code other than 10000 leaves the call unanswered and only toasts the message.
        assertNull(call("hideAutoLogin", "{\"code\":\"20001\",\"message\":\"手机号未注册\"}"));
        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNotNull(call("hideAutoLogin", "{\"code\":\"10000\"}"));
        assertFalse(page.isShowing());
    }
}
