/*
 * Camera preview screen. It registers itself as GlobalInfo's current activity, starts the current
 * camera's preview stream, and shows whether the start succeeded. Its two buttons open the camera
 * file list or the phone album. GlobalInfo's connect check and screen listener start in onCreate,
 * and onDestroy stops the preview and the connect check.
 */
package com.x400.tsixsevenadd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.icatch.wificam.customer.ICatchWificamPreview;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;

/**
 * Preview screen: runs the current camera's preview stream while open, opens the camera files and
 * the phone album, and starts GlobalInfo's connect check and screen listener.
 */
public class PlayVideoActivity extends Activity implements View.OnClickListener {
    private ICatchWificamPreview preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);
        GlobalInfo.getInstance().setCurrentApp(this);
        // The client is held in the field so that onDestroy stops the same client. The boolean
        // from start() chooses between pv_streaming and pv_no_stream.
        preview = GlobalInfo.getInstance().getCurrentCamera().getpreviewStreamClient();
        ((TextView) findViewById(R.id.txt_preview_state))
                .setText(preview.start() ? R.string.pv_streaming : R.string.pv_no_stream);
        findViewById(R.id.btn_camera_files).setOnClickListener(this);
        findViewById(R.id.btn_phone_album).setOnClickListener(this);
        GlobalInfo.getInstance().startConnectCheck();
        GlobalInfo.getInstance().startScreenListener();
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons get this listener, so any id other than btn_camera_files is the
        // album button.
        if (view.getId() == R.id.btn_camera_files) {
            startActivity(new Intent(this, CameraFilesActivity.class));
        } else {
            startActivity(new Intent(this, CXLocalPhotoWallActivity.class).putExtra("FileType", 21));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview is stopped only here, so it keeps streaming while the activity is merely
        // paused or stopped.
        preview.stop();
        GlobalInfo.getInstance().stopConnectCheck();
    }
}
