/*
 * Uploads location reports one at a time on its own HandlerThread and announces each outcome on
 * EventBus as an EventLocationUpload. onCreate must run before onCommand, since the handler only
 * exists after the thread has started. Each command is queued to that thread. The whole DTO is
 * posted as JSON with its token also sent as a header, and the reply's code decides success.
 */
package com.mivenix;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import cn.hutool.http.HttpRequest;

import com.google.gson.Gson;
import com.mivenix.dto.ResLocationUploadDTO;
import com.mivenix.event.EventLocationUpload;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// 在后台线程上传位置, 结果以EventLocationUpload通知
public class LocationService {

    /**
     * Only this reply code counts as success; any other code is reported with success false.
     */
    private static final String CODE_SUCCESS = "10000";

    private final Gson mGson = new Gson();
    private final HandlerThread mThread;
    private Handler mHandler;

    /**
     * The thread is created here but only started in onCreate.
     */
    public LocationService(Context context, String name) {
        mThread = new HandlerThread(name);
    }

    public void onCreate() {
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public void onDestroy() {
        // Work already due still runs; posts made after quitting are dropped.
        mThread.quitSafely();
    }

    public void onCommand(ResLocationUploadDTO reqUploadDTO) {
        mHandler.post(() -> EventBus.getDefault().post(upload(reqUploadDTO)));
    }

    private EventLocationUpload upload(ResLocationUploadDTO reqUploadDTO) {
        // Gson serializes the entire DTO, url, token and type included, and that JSON is the
        // request body.
        try {
            String body = HttpRequest.post(reqUploadDTO.getUrl())
                    .header("token", reqUploadDTO.getToken())
                    .body(mGson.toJson(reqUploadDTO))
                    .execute()
                    .body();
            JSONObject json = new JSONObject(body);
            String code = json.optString("code");
            // For example, a reply of {"code":"20001","message":"token expired"} gives success
            // false, code "20001", message "token expired".
            return new EventLocationUpload(CODE_SUCCESS.equals(code), code, json.optString("message"));
        } catch (Exception e) {
            // Network errors, bad JSON and a null body all end here: no code, and the exception
            // message as the message.
            return new EventLocationUpload(false, null, e.getMessage());
        }
    }
}
