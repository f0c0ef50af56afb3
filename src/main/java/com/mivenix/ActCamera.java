/*
 * Takes one picture per shutter tap and hands it back over EventBus. The tap goes through the
 * preview camera that ActCameraBase opens, and the JPEG bytes are written to a new file in the
 * app's external Pictures directory. The file path is then posted as EventCamera(0, path). The
 * screen stays registered on EventBus from onCreate to onDestroy and closes itself when an
 * EventCamera of type 1 arrives on the main thread.
 */
package com.mivenix;

import android.os.Environment;
import android.os.Bundle;

import cn.hutool.core.io.FileUtil;

import com.mivenix.event.EventCamera;
import com.sujiang56.driver.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 拍照: 保存到App的Pictures目录, 以EventCamera(0, 路径)返回, 收到EventCamera(1)时关闭
public class ActCamera extends ActCameraBase {

    public ActCamera() {
        super(R.layout.act_camera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_shutter).setOnClickListener(v -> {
            // camera is still null until both the camera permission and the surface exist, so a
            // tap before that does nothing.
            if (camera != null) {
                camera.takePicture(null, null, (data, c) -> {
                    // The name is the current time in milliseconds, so two shots in the same
                    // millisecond write to the same file.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    FileUtil.writeBytes(data, file);
                    // The event is posted from the picture callback and not from the main thread.
                    EventBus.getDefault().post(new EventCamera(0, file.getPath()));
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCamera event) {
        // Its own type 0 posts also reach this subscriber; every type other than 1 is ignored.
        if (event.getType() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
