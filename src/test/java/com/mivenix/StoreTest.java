/*
 * Robolectric tests of the photo, storage permission, device id and stored value channel methods.
 * pick does a whole album round trip: viewPhoto starts the album for a result, and the test builds
 * that album from the same intent. It then ticks the boxes, presses done and hands the album's
 * result back to the host activity before reading the answer.
 */
package com.mivenix;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.hutool.core.io.FileUtil;

import com.huantansheng.easyphotos.EasyPhotosActivity;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreTest extends AppTest {

    private String pick(String request) {
        call("viewPhoto", request);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, intent).setup().get();
        // The content frame holds the album's ScrollView, whose only child is the list: the done
        // button first, then an image and a check box for each picture.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            // Every box is ticked, and the album itself unticks any box past its count, so the
            // count decides what is picked.
            if (view instanceof CheckBox) {
                view.performClick();
            }
        }
        // Child 0 is the done button, added before any picture.
        list.getChildAt(0).performClick();
        // The album was built apart from the host, so its result code and intent are passed back
        // by hand under the request's intent.
        shadowOf(activity).receiveResult(intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        return answer.get("result").toString();
    }

    @Test
    public void albumAnswersThePathsOfThePickedPhotos() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        FileUtil.writeUtf8String("a", new File(pictures, "a.jpg"));
        FileUtil.writeUtf8String("b", new File(pictures, "b.jpg"));
        // Two pictures and a count of two give both absolute paths as a JSON array, in name order
        // because the album sorts each folder.
        assertEquals("[\"" + pictures + "/a.jpg\",\"" + pictures + "/b.jpg\"]", pick("{\"selectCount\":2,\"showCamera\":false}"));
        // Only a.jpg comes back, so the album got a count of 1 for this request and kept just the
        // first tick.
        assertEquals("[\"" + pictures + "/a.jpg\"]", pick("{\"selectCount\":12,\"showCamera\":true}"));
    }

    private int storageAnswer(int grant, boolean rationale) {
        call("viewPermissionStorage", null);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
        answerPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, grant, grant);
        return answer.get("result").getAsInt();
    }

    @Test
    public void storagePermissionAnswersGrantedDeniedAndDeniedForGood() {
        // Both granted answers 0. A denial with the rationale still shown answers -1, and a denial
        // without it, denied for good, answers 1.
        assertEquals(0, storageAnswer(0, false));
        assertEquals(-1, storageAnswer(-1, true));
        assertEquals(1, storageAnswer(-1, false));
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        String deviceId = result(call("viewDeviceInfo", null));
        UUID.fromString(deviceId);
        assertEquals(deviceId, result(call("viewDeviceInfo", null)));
        // A fresh start after destroy still gives the same id, so the id is kept in storage rather
        // than made anew.
        controller.destroy();
        startApp();
        assertEquals(deviceId, result(call("viewDeviceInfo", null)));
    }

    @Test
    public void storedValueIsAnsweredOnceAndAnEmptyKeyNotAtAll() {
        String deviceId = result(call("viewDeviceInfo", null));
        assertEquals(deviceId, result(call("commandGetValue", "{\"key\":\"deviceId\"}")));
        // A second read gives an empty string, so reading the value also clears it; an empty key
        // gets no answer at all.
        assertEquals("", result(call("commandGetValue", "{\"key\":\"deviceId\"}")));
        assertNull(call("commandGetValue", "{\"key\":\"\"}"));
    }
}
