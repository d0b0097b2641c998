/*
 * Full-screen pager over phone files, with the curfilePath array as the data set. Each page is
 * built only when the pager asks for it: a decoded ImageView for .jpg names, and a VideoView with
 * its own controller for everything else. The adapter adds each page to the container and removes
 * it itself, and the pager is then moved to curfilePosition.
 */
package com.x400.tsixsevenadd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.utils.CX_FileTool;

/**
 * Pages through the phone files of "curfilePath", starting at "curfilePosition": photos as
 * images, other files as videos.
 */
public class PhotoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        // The curfilePath extra must be present, because getCount reads paths.length directly.
        final String[] paths = getIntent().getStringArrayExtra("curfilePath");
        final int width = getResources().getDisplayMetrics().widthPixels;
        ViewPager pager = findViewById(R.id.vp_photo);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the page view itself, since instantiateItem returns the view it
                // added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                // Matching ignores case, so "a.jpg" and "B.JPG" show as images, while ".jpeg",
                // ".png" or ".mp4" go to a VideoView.
                if (paths[position].toUpperCase().endsWith(".JPG")) {
                    ImageView image = new ImageView(PhotoViewActivity.this);
                    image.setImageBitmap(CX_FileTool.decodeBitmap(paths[position], null, width));
                    view = image;
                } else {
                    VideoView video = new VideoView(PhotoViewActivity.this);
                    // Nothing calls start(), so a video page stays idle until it is played from
                    // the controller.
                    video.setVideoPath(paths[position]);
                    video.setMediaController(new MediaController(PhotoViewActivity.this));
                    view = video;
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This must follow setAdapter. ViewPager clamps the position to the page range, so an
        // index past the end lands on the last page.
        pager.setCurrentItem(getIntent().getIntExtra("curfilePosition", 0));
    }
}
