/*
 * Scans QR codes from the live camera preview. When ActCameraBase opens the camera, this class
 * makes itself the preview callback, so every preview frame is passed to the ZXing QRCodeReader.
 * The first frame that decodes ends the scan: the text goes back to the caller as the data_qrcode
 * result extra with RESULT_OK.
 */
package com.mivenix;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sujiang56.driver.R;

// 扫描二维码: 逐帧解码预览(NV21), 读到后以data_qrcode返回
public class ActScanQRCode extends ActCameraBase implements Camera.PreviewCallback {

    public ActScanQRCode() {
        super(R.layout.act_scan_qrcode);
    }

    @Override
    protected void onCameraOpened(Camera camera) {
        // Set here, before startPreview, so no frame is missed.
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // PlanarYUVLuminanceSource reads only the first width*height bytes, the luma plane of the
        // NV21 frame, over the full preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Clearing the callback keeps later frames from decoding again and calling setResult
            // and finish a second time.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("data_qrcode", text));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码
        }
    }
}
