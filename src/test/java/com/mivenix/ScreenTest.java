/*
 * Opens each screen that MainActivity starts, using the exact intent it sent, and checks both what
 * the screen shows and what the channel call answers when the screen ends. Cameras are opened with
 * the permission already granted and with the surface callback invoked by hand, so the preview and
 * shutter paths run. Results of for-result screens are handed back to MainActivity by hand.
 */
package com.mivenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sujiang56.driver.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreenTest extends AppTest {

    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // Uses MainActivity's last started intent, so the DTO extra reaches the screen.
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private <T extends ActCameraBase> ActivityController<T> openCamera(Class<T> screen) {
        // Granted before creation so ActCameraBase makes no permission request.
        grant(Manifest.permission.CAMERA);
        ActivityController<T> camera = open(screen);
        // Called by hand so openCamera finds a holder and opens the camera.
        camera.get().surfaceCreated(((SurfaceView) camera.get().findViewById(R.id.surface_view)).getHolder());
        return camera;
    }

    @Test
    public void webPageShowsTitleAndHtmlContent() {
        call("routeWithoutResultWebView", "{\"title\":\"注册协议\",\"content\":\"<p>条款</p>\"}");
        ActWebView page = open(ActWebView.class).get();
        assertEquals("注册协议", text(page, R.id.tv_title));
        // Content that is not a URL goes through loadDataWithBaseURL.
        assertEquals("<p>条款</p>", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void webPageWithResultAnswersTrueFromThePageAndFalseOnBack() {
        String request = "{\"title\":\"签约\",\"url\":\"https://example.com/sign\"}";
        // The request gives the page under "url".
        call("routeResultWebView", request);
        ActWebView page = open(ActWebView.class).get();
        // An https address is loaded with loadUrl.
        assertEquals("https://example.com/sign", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.close();
        // close() posts touch false, and the call answers true.
        assertTrue(answer.get("result").getAsBoolean());
        call("routeResultWebView", request);
        open(ActWebView.class).get().onBackPressed();
        // Back posts touch true, and the call answers false.
        assertFalse(answer.get("result").getAsBoolean());
    }

    @Test
    public void scanCodeAnswersTheTextOfAQrCodeInThePreviewOrFailsOnCancel() throws Exception {
        call("scanCode", null);
        BitMatrix code = new QRCodeWriter().encode("WB20261216", BarcodeFormat.QR_CODE, 480, 480);
        // Sized for an NV21 frame of a 640×480 preview: 640×480 luma bytes plus half as many again
        // for chroma, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            // Only the luma plane is filled: the 480×480 code fills the left 480 columns, 0 where
            // the code is set and 255 elsewhere.
            frame[i] = (byte) (i % 640 < 480 && code.get(i % 640, i / 640) ? 0 : 255);
        }
        // Peeked, not taken, so open() can still take the same intent and the result can be routed
        // back to it later.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ActScanQRCode scan = openCamera(ActScanQRCode.class).get();
        shadowOf(scan.camera).invokePreviewCallback(frame);
        // Passes the scan screen's own result code and data back to MainActivity as the platform
        // would.
        shadowOf(activity).receiveResult(intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("WB20261216", result(answer));
        call("scanCode", null);
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan answers -1.
        assertEquals(-1, answer.get("resultCode").getAsInt());
    }

    @Test
    public void cameraAnswersTheSavedPictureAndCloses() {
        call("viewImage", "{\"type\":\"album\"}");
        // The album type starts no screen from MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        call("viewImage", "{\"type\":\"camera\"}");
        ActivityController<ActCamera> camera = openCamera(ActCamera.class);
        camera.get().findViewById(R.id.btn_shutter).performClick();
        assertTrue(new File(result(answer)).isFile());
        // In the shown code ActCamera finishes only on an EventCamera of type 1, so that event
        // must have reached it after the picture was answered.
        assertTrue(camera.get().isFinishing());
        // Destroying releases the camera and unregisters the screen from EventBus.
        camera.destroy();
    }

    @Test
    public void mapShowsTitleAddressAndThePoint() {
        call("routeWithoutResultMapView", "{\"title\":\"卸货地\",\"address\":\"上海市黄浦区\",\"latitude\":31.23,\"longitude\":121.47}");
        ActOmnirange map = open(ActOmnirange.class).get();
        assertEquals("卸货地", text(map, R.id.tv_title));
        assertEquals("上海市黄浦区", text(map, R.id.tv_address));
        // The center must equal the DTO's point.
        assertEquals(new LatLng(31.23, 121.47), ((MapView) map.findViewById(R.id.map_view)).getMap().getCenter());
    }
}
