/*
 * Shows a full-screen menu whose four entries each open a fixed web address in whatever app can
 * view it, and whose capture button starts MainX400Activity. The back key ends the whole app: when
 * GlobalInfo reports a camera connection, it first sets a camera property where needed and
 * destroys the current camera, then calls ExitApp. Home only finishes this screen. Views are bound
 * in onCreate, so clicks and fields rely on that binding.
 */
package com.x400.tsixsevenadd.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.icatch.sbcapp.SdkApi.CameraProperties;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.sdk.global.app.ExitApp;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.x400.tsixsevenadd.storage.LocalStorage;

public class GuideActivity extends AppCompatActivity {

    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.ll_menu_gallery)
    LinearLayout mLlMenuGallery;
    @BindView(R.id.ll_menu_pro)
    LinearLayout mLlMenuPro;
    @BindView(R.id.ll_menu_ins)
    LinearLayout mLlMenuIns;
    @BindView(R.id.ll_menu_support)
    LinearLayout mLlMenuSupport;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_to_capture)
    Button mBtnToCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // Binding has to follow setContentView, because it looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    /**
     * A single handler serves all five views and picks the action from the clicked view's id.
     */
    @OnClick({R.id.ll_menu_support, R.id.ll_menu_ins, R.id.ll_menu_gallery, R.id.ll_menu_pro,
            R.id.btn_to_capture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_menu_support:
                openMenuUri("https://vendor.example/x400-support");
                break;
            case R.id.ll_menu_ins:
                openMenuUri("http://downloads.vendor.example/downloads/KBA12054/UserGuide-X400.pdf");
                break;
            case R.id.ll_menu_gallery:
                openMenuUri("https://vendor.example/fw-x400");
                break;
            case R.id.ll_menu_pro:
                openMenuUri("https://shop.vendor.example");
                break;
            case R.id.btn_to_capture:
                Intent intent = new Intent(GuideActivity.this, MainX400Activity.class);
                // The string extra "FlagGallery" with the value "ga" is passed along to the
                // capture screen.
                intent.putExtra("FlagGallery", "ga");
                startActivity(intent);
                break;
        }
    }
    private void openMenuUri(String sUri){
        // If no installed app handles ACTION_VIEW for this URI, nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged, so the user gets no feedback when nothing opens.
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to the superclass, so stopping adds no behaviour of its own.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("AppStart", "back");
                if (GlobalInfo.isConnect) {
                    // The property is written while the camera session is still open, before
                    // destroyCamera below.
                    if (!LocalStorage.isCamera_Normal_V50) {
                        // camera property 55070 is set to 1 before leaving
                        CameraProperties.getInstance().setPropertyValue(
                                55070, 1);
                    }
                }
                if (GlobalInfo.isConnect) {
                    (GlobalInfo.getInstance().getCurrentCamera())
                            .destroyCamera();
                }
                // Returning true consumes back, so the default behaviour of finishing only this
                // activity does not run.
                ExitApp.getInstance().exit();
                return true;
            case KeyEvent.KEYCODE_HOME:
                Log.d("AppStart", "home");
                // After finish, the break falls through to the final return true, which consumes
                // the key.
                this.finish();
                break;
            default:
                // Every other key gets the platform's default handling.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
