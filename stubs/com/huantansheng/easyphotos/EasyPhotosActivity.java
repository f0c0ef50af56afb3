// Stand-in for the EasyPhotos album: ticks up to the count of the pictures in Pictures and DCIM.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class EasyPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra("count", 1);
        ArrayList<Photo> picked = new ArrayList<>();
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, picked));
            finish();
        });
        list.addView(done);
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            files = files == null ? new File[0] : files;
            Arrays.sort(files);
            for (File file : files) {
                // Pictures are found by file name in two folders, where EasyPhotos queries the
                // MediaStore.
                if (!file.getName().matches("(?i).+\\.(jpe?g|png|webp|gif)")) {
                    continue;
                }
                ImageView image = new ImageView(this);
                EasyPhotos.imageEngine.loadPhoto(this, file.getPath(), image);
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                Photo photo = new Photo(file.getPath());
                box.setOnCheckedChangeListener((v, checked) -> {
                    if (!checked) {
                        picked.remove(photo);
                    } else if (picked.size() < count) {
                        picked.add(photo);
                    } else {
                        v.setChecked(false);
                    }
                });
                list.addView(image);
                list.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
