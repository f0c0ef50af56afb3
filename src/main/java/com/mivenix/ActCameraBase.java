/*
 * Shared base for the scan and photo screens. It opens the default camera and runs its preview on
 * the layout's surface_view. The camera opens only once the CAMERA permission is granted and the
 * surface holder exists, and openCamera is called from both events so whichever comes last does
 * the opening. Subclasses get onCameraOpened just before the preview starts, and the camera is
 * released in onDestroy.
 */
package com.mivenix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sujiang56.driver.R;

import java.io.IOException;

// 扫码和拍照共用: 相机权限, 打开相机并预览
public abstract class ActCameraBase extends Activity implements SurfaceHolder.Callback {

    /**
     * Layout passed by the subclass; it must contain a SurfaceView with id surface_view.
     */
    private final int layoutId;
    private SurfaceHolder holder;
    /**
     * Null until openCamera succeeds and again after onDestroy; subclasses and tests read it
     * directly.
     */
    protected Camera camera;

    protected ActCameraBase(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
        // If the permission is already granted, no request is made and surfaceCreated alone opens
        // the camera.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked. An empty grantResults, as when the request is
        // interrupted, counts as a refusal and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // openCamera needs a holder, so it waits for the next surfaceCreated.
        this.holder = null;
    }

    private void openCamera() {
        // The camera != null check stops a second open when both the permission result and
        // surfaceCreated arrive.
        if (camera != null || holder == null || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The hook runs before startPreview, so a preview callback set there receives the very
        // first frame.
        onCameraOpened(camera);
        camera.startPreview();
    }

    protected void onCameraOpened(Camera camera) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            // The preview callback is cleared before release so no frame reaches the subclass
            // while the camera shuts down.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
