// Stand-in for the camera SDK app layer's preview screen (opened instead of PlayVideoActivity for a V50
// camera): it runs the current camera's preview stream until stopStream or until it closes.
package com.icatch.sbcapp.View.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.icatch.sbcapp.GlobalApp.GlobalInfo;

public class PreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Preview");
        setContentView(text);
        com.x400.tsixsevenadd.sdk.global.app.GlobalInfo.getInstance().setCurrentApp(this);
        if (GlobalInfo.currentCamera != null) {
            GlobalInfo.currentCamera.getpreviewStreamClient().start();
        }
    }

    public void stopStream() {
        if (GlobalInfo.currentCamera != null) {
            GlobalInfo.currentCamera.getpreviewStreamClient().stop();
        }
    }

    @Override
    protected void onDestroy() {
        stopStream();
        super.onDestroy();
    }
}
