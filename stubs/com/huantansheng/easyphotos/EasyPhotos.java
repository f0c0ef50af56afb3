// Stand-in for the EasyPhotos album library, which no registry here serves: it opens EasyPhotosActivity, which
// answers the picked photos under RESULT_PHOTOS. The camera entry, GIFs and the puzzle menu are left out.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    static ImageEngine imageEngine;

    private final Activity activity;
    private int count = 1;

    private EasyPhotos(Activity activity) {
        this.activity = activity;
    }

    public static EasyPhotos createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        EasyPhotos.imageEngine = imageEngine;
        return new EasyPhotos(activity);
    }

    public EasyPhotos setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public EasyPhotos setCameraLocation(int cameraLocation) {
        return this;
    }

    public EasyPhotos setCount(int count) {
        this.count = count;
        return this;
    }

    public EasyPhotos setPuzzleMenu(boolean showPuzzleMenu) {
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class).putExtra("count", count), requestCode);
    }
}
