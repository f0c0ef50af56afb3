package com.mivenix;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.huantansheng.easyphotos.engine.ImageEngine;

// 相册的图片加载: 按1/8缩小解码, 不用Glide
public class GlideEngine implements ImageEngine {

    /**
     * One shared instance; the class keeps no state, so the instance can be reused.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadPhoto(Context context, String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
