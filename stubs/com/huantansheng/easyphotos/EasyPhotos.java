// Stand-in for the EasyPhotos album (not served here): opens EasyPhotosActivity; no camera entry or puzzle.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
@Accessors(chain = true)
public class EasyPhotos {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    static ImageEngine imageEngine;

    private final Activity activity;
    private String fileProviderAuthority;
    private int cameraLocation;
    private int count = 1;
    private boolean puzzleMenu;

    private EasyPhotos(Activity activity) {
        this.activity = activity;
    }

    /**
     * isShowCamera and isShowGif go unread, and only the count setter reaches the album, while
     * EasyPhotos uses them all.
     */
    public static EasyPhotos createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        EasyPhotos.imageEngine = imageEngine;
        return new EasyPhotos(activity);
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class).putExtra("count", count), requestCode);
    }
}
