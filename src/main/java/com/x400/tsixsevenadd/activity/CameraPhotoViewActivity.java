/*
 * Shows one camera file full screen. The isPhotoFile extra (default true) picks the image or the
 * video listing of the current camera's playback client, and curfilePosition (default 0) indexes
 * into that freshly fetched list. The file's name goes to the text view. Its thumbnail bytes are
 * decoded against the screen width, or the placeholder is shown when the camera returns none. Any
 * of the four camera exceptions is only printed, leaving whatever the layout already showed.
 */
package com.x400.tsixsevenadd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchNoSuchPathException;
import com.icatch.wificam.customer.exception.IchSocketException;
import com.icatch.wificam.customer.type.ICatchFile;
import com.icatch.wificam.customer.type.ICatchFileType;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.x400.tsixsevenadd.utils.CX_FileTool;

/**
 * Shows the name and thumbnail of the camera file at "curfilePosition" of the camera's photo
 * list ("isPhotoFile") or video list.
 */
public class CameraPhotoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_photo_view);
        boolean isPhotoFile = getIntent().getBooleanExtra("isPhotoFile", true);
        ICatchWificamPlayback playback = GlobalInfo.getInstance().getCurrentCamera().getplaybackClient();
        try {
            // The index is applied to the list as listFiles returns it now. It therefore matches
            // the caller's position only while the camera lists its files in the same order.
            ICatchFile file = playback.listFiles(isPhotoFile ? ICatchFileType.ICH_TYPE_IMAGE
                    : ICatchFileType.ICH_TYPE_VIDEO).get(getIntent().getIntExtra("curfilePosition", 0));
            ((TextView) findViewById(R.id.txt_camera_file_name)).setText(file.getFileName());
            ImageView image = findViewById(R.id.img_camera_photo);
            byte[] data = playback.getThumbnail(file);
            if (data == null) {
                image.setImageResource(R.mipmap.cx_file_placeholder);
            } else {
                // decodeBitmap samples by the short side divided by the screen width. For example,
                // a 160x120 thumbnail on a 1080-pixel screen gives 120 / 1080 = 0, which is raised
                // to a sample size of 1, so it decodes at full size.
                image.setImageBitmap(CX_FileTool.decodeBitmap(null, data, getResources().getDisplayMetrics().widthPixels));
            }
        } catch (IchSocketException | IchCameraModeException | IchNoSuchPathException
                | IchInvalidSessionException e) {
            e.printStackTrace();
        }
    }
}
