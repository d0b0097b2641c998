/*
 * Drives the home screen that connects the phone to a camera over Wi-Fi, opens the local photo and
 * video lists, and offers a firmware update when a firmware file is present. Connection attempts
 * run on a background thread in connectCam, which reports back through appStartHandler on the UI
 * thread; the connect label, GlobalInfo.isConnect and connectIndex together decide whether the
 * next press retries, opens Wi-Fi settings or opens the preview screen. After a successful
 * connection, connectWifiSuccess registers SDK event listeners and checkFWUpdate starts the update
 * flow, whose progress messages arrive in MyHander. Firmware success ends in disconCamera, which
 * releases the camera and then leads to exiting the app.
 */
package com.x400.tsixsevenadd.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.icatch.sbcapp.ExtendComponent.MyProgressDialog;
import com.icatch.sbcapp.Model.Implement.SDKEvent;
import com.icatch.sbcapp.MyCamera.MyCamera;
import com.icatch.sbcapp.SdkApi.CameraProperties;
import com.icatch.sbcapp.View.Activity.PreviewActivity;
import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchDevicePropException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchSocketException;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.base.BaseActivity;
import com.x400.tsixsevenadd.sdk.function.UpdateFW;
import com.x400.tsixsevenadd.sdk.global.app.ExitApp;
import com.x400.tsixsevenadd.sdk.global.app.GlobalInfo;
import com.x400.tsixsevenadd.sdk.log.WriteLogToDevice;
import com.x400.tsixsevenadd.sdk.tool.FileTools;
import com.x400.tsixsevenadd.storage.LocalStorage;
import com.x400.tsixsevenadd.utils.CX_FileTool;
import com.x400.tsixsevenadd.utils.LogUtil;
import com.x400.tsixsevenadd.utils.PreferenceUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Name:  MainX400Activity
 * Annotation: 首页逻辑
 * Method: 1:actionPressConnect--连接信息
 * 2: redirectToMain--跳转到预览界面
 * 3: EVENT_FW_UPDATE_COMPLETED--关闭当前APP，弹出提示
 * 4:showUpdateFWDialog--升级
 * 5:disconCamera------断开相机
 */
public class MainX400Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_wifi_icon)
    ImageView mImgWifiIcon;
    /**
     * Besides showing status, the label text is read back as state: "Go" means a camera is
     * connected (set in connectWifiSuccess), "Connect" means it is not (set on failure events).
     */
    @BindView(R.id.txt_connect_state)
    TextView mTxtConnectState;
    @BindView(R.id.ll_item_photos)
    LinearLayout mLlItemPhotos;
    @BindView(R.id.ll_item_videos)
    LinearLayout mLlItemVideos;
    @BindView(R.id.ll_item_connect)
    LinearLayout mLlItemConnect;
    /**
     * Assigned on the connect worker thread in connectCam and read later from UI-thread handlers,
     * for example disconCamera uses it to send the update property.
     */
    public MyCamera currentCamera;
    ReconnectionRunnable mReconnectionRunnable;
    /**
     * Zero means the next actionPressConnect is treated as a first attempt and forces isConnect to
     * true; any non-zero value lets the current isConnect decide between connecting and opening
     * Wi-Fi settings.
     */
    private int connectIndex = 0;
    private LocalStorage localStorage = null;
    /**
     * Message codes that connectCam posts to appStartHandler; CONNECT_RE_SUCCESS also jumps
     * straight to the preview screen.
     */
    public final static int CONNECT_SUCCESS = 0;
    public final static int CONNECT_FAIL = 1;
    public static final int CONNECT_RE_SUCCESS = 2;
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    ExecutorService mExecutorService = Executors.newCachedThreadPool();
    public static final int SETTING_OPTION_CAMERA_UPDATE_FW = 19;
    private SDKEvent sdkEvent;
    private UpdateFW updateFWTheard;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    /**
     * Holds "gallery" while the user has gone to a local file list; onRestart checks it to tell a
     * return from the gallery apart from a return from the camera screens.
     */
    private String sIntentValue;
    private static final String sGalleryValue = "gallery";
    private String language;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置应用窗口为全屏，不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_x400);
        ButterKnife.bind(this);
        // Asks for storage and network permissions before the DCIM folder below is created; the
        // request is asynchronous, so onCreate carries on without waiting for the result.
        requestCodePermissions();
        language = PreferenceUtil.getString("language", "en");
        GlobalInfo.isConnect = false;
        GlobalInfo.getInstance().setCurrentApp(this);
        localStorage = new LocalStorage(this);

        // Creates the DCIM/iSmartPro folder on external storage if it is missing, using mkdirs so
        // any missing parent folders are created too.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/iSmartPro/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The launching intent is expected to carry a "FlagGallery" string extra; the value
        // "gallery" (case ignored) opens the photo list at once, on top of this screen, while the
        // auto-connect below still runs.
        sIntentValue = getIntent().getExtras().getString("FlagGallery");
        if (sIntentValue.equalsIgnoreCase(sGalleryValue)) {
            Intent intentG = new Intent(this, LocalX400FilesActivity.class);
            intentG.putExtra("FileType", 10);
            startActivity(intentG);
        }

        // 触发自动连接
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 300 ms after onCreate; connectIndex is still 0 here, so
                // this first call sets isConnect and tries the camera instead of opening Wi-Fi
                // settings.
                actionPressConnect();
            }
        }, 300);
    }

    /**
     * Because of this annotation, EasyPermissions calls the method again once every requested
     * permission is granted; hasPermissions then returns true and nothing more is requested.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSIONS)
    private void requestCodePermissions() {
        String[] perms = {Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要访问网络和读写数据的权限",
                    REQUEST_CODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to EasyPermissions, which in turn calls onPermissionsGranted,
        // onPermissionsDenied and the annotated method above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 权限申请成功回调
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限申请失败回调。如需监听用户拒绝后不再提醒，在这里实现
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        }
    }

    @OnClick({R.id.ll_item_photos, R.id.ll_item_videos, R.id.ll_item_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_item_photos:
                // Marks the trip to the gallery so onRestart does not reset the connection state
                // when the user comes back.
                sIntentValue = sGalleryValue;
                Intent intent = new Intent(this, LocalX400FilesActivity.class);
                intent.putExtra("FileType", 10);
                startActivity(intent);
                break;
            case R.id.ll_item_connect:
                // "Go" means already connected: with the reconnect flag set the camera is
                // connected again (and CONNECT_RE_SUCCESS then opens the preview); otherwise the
                // preview opens directly. Any other label starts a connection attempt.
                if (mTxtConnectState.getText().toString().equalsIgnoreCase("Go")) {
                    if (localStorage.isCameraReconnect()) {
                        actionPressConnect();
                    } else {
                        redirectToMain();
                    }
                } else {
                    actionPressConnect();
                }
                break;
            case R.id.ll_item_videos:
                sIntentValue = sGalleryValue;
                Intent intentV = new Intent(this, LocalX400FilesActivity.class);
                intentV.putExtra("FileType", 11);
                startActivity(intentV);
                break;
        }
    }


    /**
     * 连接逻辑
     */
    private void actionPressConnect() {
        // Clears the stored Wi-Fi change state at the start of every attempt.
        localStorage.saveWifiChangeState(0);
        // Example: first press with connectIndex 0 sets isConnect and connectIndex 1 and connects;
        // if that fails, CONNECT_FAIL clears isConnect, so the next press opens Wi-Fi settings and
        // resets connectIndex to 0, and the press after that connects again.
        if (connectIndex == 0) {
            GlobalInfo.isConnect = true;
            connectIndex++;
        }

        if (GlobalInfo.isConnect) {
            threadToConnectCam();
        } else {
            // The user is sent to system Wi-Fi settings to join the camera's network before the
            // next attempt.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            connectIndex = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created only once, so later resumes keep the same instance.
        if (mReconnectionRunnable == null) {
            mReconnectionRunnable = new ReconnectionRunnable();
        }
    }

    /**
     * 重连相机新启线程
     */
    private void threadToConnectCam() {
        // The progress dialog shown here is closed by appStartHandler for each of the three
        // connect results.
        MyProgressDialog.showProgressDialog(MainX400Activity.this, getResources().getString(R.string.action_processing));
        // Session setup and the Wi-Fi check block, so they run off the UI thread; results come
        // back only as messages to appStartHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                connectCam();
            }
        }).start();

    }

    private void connectCam() {
        LogUtil.e("--------");
        // Releases any camera held from an earlier attempt before a new MyCamera replaces it.
        if (GlobalInfo.getInstance().getCurrentCamera() != null) {
            GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
        }
        currentCamera = new MyCamera();
        // Each branch posts exactly one message: a failed session preparation or Wi-Fi check gives
        // CONNECT_FAIL, success gives one of the two success codes.
        if (!currentCamera.getSDKsession().prepareSession()) {
            LogUtil.e(" prepareSession ");
            appStartHandler.obtainMessage(CONNECT_FAIL).sendToTarget();
        } else if (currentCamera.getSDKsession().checkWifiConnection()) {
            LogUtil.e(" checkWifiConnection == true ");
            // The camera is registered globally and initialised before the success message is
            // sent, so the UI handler and later screens find it ready.
            GlobalInfo.getInstance().addCamera(currentCamera);
            GlobalInfo.getInstance().setCurrentCamera(currentCamera);
            currentCamera.initContext(this);
            currentCamera.initCamera();
            currentCamera.setMyMode(1);
            // The stored reconnect flag picks the code that also jumps to the preview screen.
            if (localStorage.isCameraReconnect()) {
                appStartHandler.obtainMessage(CONNECT_RE_SUCCESS).sendToTarget();
            } else
                appStartHandler.obtainMessage(CONNECT_SUCCESS).sendToTarget();

        } else {
            LogUtil.e(" checkWifiConnection  ");
            appStartHandler.obtainMessage(CONNECT_FAIL).sendToTarget();
        }
    }

    /**
     * Created during construction of the activity on the main thread, so handleMessage runs on the
     * UI thread and may touch views posted from the connect worker thread.
     */
    private final Handler appStartHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_RE_SUCCESS:
                    connectWifiSuccess();
                    MyProgressDialog.closeProgressDialog();

                    redirectToMain();
                    break;
                case CONNECT_SUCCESS:
                    // Plain success only updates the screen; the user taps "Go" to open the
                    // preview.
                    connectWifiSuccess();
                    MyProgressDialog.closeProgressDialog();
                    break;
                case CONNECT_FAIL:
                    // Failure resets the label to "Connect" and clears isConnect, so a retry from
                    // the dialog goes through the Wi-Fi settings branch of actionPressConnect.
                    mImgWifiIcon.setVisibility(View.GONE);
                    mTxtConnectState.setText("Connect");
                    GlobalInfo.isConnect = false;
                    MyProgressDialog.closeProgressDialog();
                    showAlertConnectDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void redirectToMain() {
        // Stores the current Wi-Fi SSID in GlobalInfo before the camera screen opens.
        WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifi.getConnectionInfo();
        GlobalInfo.getInstance().setSsid(wifiInfo.getSSID());
        Intent intent;
        // LocalStorage.isCamera_Normal_V50 selects between the two camera screens.
        if (LocalStorage.isCamera_Normal_V50) {
            intent = new Intent(this, PreviewActivity.class);
        } else {
            intent = new Intent(this, PlayVideoActivity.class);
        }

        startActivity(intent);
    }

    private void connectWifiSuccess() {
        // Registers the camera again here because this runs on the UI thread after connectCam.
        GlobalInfo.getInstance().setCurrentCamera(currentCamera);
        mImgWifiIcon.setVisibility(View.VISIBLE);
        mTxtConnectState.setText("Go");
        GlobalInfo.isConnect = true;
        // Listens for SDK event 74 through connectionEventHandler, which resets the screen on
        // EVENT_CONNECTION_FAILURE.
        sdkEvent = new SDKEvent(connectionEventHandler);
        sdkEvent.addEventListener(74);
        // May replace sdkEvent with an instance bound to the firmware handler; after that, the
        // field points to the firmware listener object, and MyHander removes listeners 97 and 98
        // through it.
        checkFWUpdate();
        localStorage.saveCamera4KInitState(false);
        // The 4K flag is first cleared, then set only when the camera is not V50 and its current
        // video size contains "3840x2160"; in that case the size is changed to "1920x1080 60" and
        // the flag records the change. Both sides of & are always evaluated.
        boolean contains = CameraProperties.getInstance().getCurrentVideoSize().contains("3840x2160");
        if (!LocalStorage.isCamera_Normal_V50 & contains) {
            String defaultSize = "1920x1080 60";
            boolean isVideoSizeSet = CameraProperties.getInstance().setVideoSize(defaultSize);
            localStorage.saveCamera4KInitState(true);
            LogUtil.e("-----is4KRecord------" + isVideoSizeSet);
        }
    }


    private void showAlertConnectDialog() {
        // Closes any dialog held in the field, such as the firmware prompt; the new dialog below
        // is a local variable, so the field is not updated.
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.connect_tips_title)
                .setMessage(R.string.connect_tips_content)
                .setCancelable(true)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying goes through actionPressConnect, so after a failure it
                                // opens Wi-Fi settings rather than reconnecting directly.
                                actionPressConnect();
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
        // getButton returns the button only after show() has created the dialog, so the colour is
        // set last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    }

    private void checkFWUpdate() {
        // The update is offered only when the firmware file named SPHOST.BRN exists according to
        // FileTools; SDK events 97 and 98 are then sent to MyHander.
        if (FileTools.isFileExists("SPHOST.BRN")) {
            sdkEvent = new SDKEvent(handler);
            sdkEvent.addEventListener(97);
            sdkEvent.addEventListener(98);
            // Without an SD card in the camera only a notice is shown and no update starts.
            if (!CameraProperties.getInstance().isSDCardExist()) {
                sdCardIsNotReadyAlert();
            } else {
                showUpdateFWDialog();
            }
        }
    }

    private void showUpdateFWDialog() {
        WriteLogToDevice.writeLog("[Normal] -- SettingView: ", "showUpdateFWDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.setting_updateFW_prompt);
        builder.setNegativeButton(R.string.setting_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.setting_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog = new ProgressDialog(MainX400Activity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.setting_updatefw_start));
                progressDialog.setTitle(R.string.setting_updatefw_title);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // UpdateFW runs on its own thread and reports progress through handler; the
                // non-cancelable spinner stays up until MyHander dismisses it.
                updateFWTheard = new UpdateFW(handler);
                updateFWTheard.start();
            }

        });
        // Kept in the field so showAlertConnectDialog and later firmware dialogs can replace it.
        dialog = builder.create();
        dialog.show();
    }

    private void sdCardIsNotReadyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_no_sd);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Handles firmware update messages on the UI thread; completion, power-off and failure each
     * show a non-cancelable dialog whose only button exits the app.
     */
    private class MyHander extends Handler {
        public void handleMessage(Message msg) {
            LogUtil.e("msg.what:      " + msg.what);
            switch (msg.what) {
                case GlobalInfo.EVENT_FW_UPDATE_COMPLETED:
                    // Update firmware completed
                    WriteLogToDevice.writeLog("[Normal] -- SettingView: ", "receive EVENT_FW_UPDATE_COMPLETED");

                    // progressDialog exists only if the user accepted the update prompt, so it is
                    // null-checked.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    AlertDialog.Builder updateFWCompletedBuilder = new AlertDialog.Builder(MainX400Activity.this);
                    updateFWCompletedBuilder.setMessage(R.string.cx_setting_updatefw_close_app);
                    updateFWCompletedBuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("1111", "update FW completed!");
                            ExitApp.getInstance().exit();
                        }
                    });
                    dialog = updateFWCompletedBuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                case GlobalInfo.EVENT_FW_UPDATE_POWEROFF:
                    WriteLogToDevice.writeLog("[Normal] -- SettingView: ", "receive EVENT_FW_UPDATE_POWEROFF");

                    // Removes both firmware event listeners registered in checkFWUpdate before
                    // asking the user to exit.
                    sdkEvent.delEventListener(97);
                    sdkEvent.delEventListener(98);
                    AlertDialog.Builder updateFWPowerOffBuilder = new AlertDialog.Builder(MainX400Activity.this);
                    updateFWPowerOffBuilder.setMessage(R.string.setting_updatefw_closeAppInfo);
                    updateFWPowerOffBuilder.setNegativeButton(R.string.dialog_btn_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("1111", "App quit");
                            ExitApp.getInstance().exit();
                        }
                    });

                    dialog = updateFWPowerOffBuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                case GlobalInfo.MESSAGE_UPDATE_FW_FAILED:
                    WriteLogToDevice.writeLog("[Normal] -- SettingView: ", "receive MESSAGE_UPDATE_FW_FAILED");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    AlertDialog.Builder updateFWFailedBuilder = new AlertDialog.Builder(MainX400Activity.this);
                    updateFWFailedBuilder.setMessage(R.string.setting_updatefw_failedInfo);
                    updateFWFailedBuilder.setNegativeButton(R.string.dialog_btn_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("1111", "update FW has failed,App quit");
                            ExitApp.getInstance().exit();
                        }
                    });

                    dialog = updateFWFailedBuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    break;

                // Disconnecting posts EVENT_FW_UPDATE_COMPLETED back to this handler later, so the
                // completion dialog follows the disconnect.
                case GlobalInfo.MESSAGE_SEND_FW_SUCCESS: {
                    disconCamera();
                }
                break;

                default:
            }
        }
    }

    ;


    /**
     * 断开相机
     */
    private void disconCamera() {
        // The spinner from showUpdateFWDialog is replaced here by a toast saying the firmware
        // transfer finished.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, R.string.cx_toast_trans_fw_finish, Toast.LENGTH_LONG).show();
        boolean started = false;
        try {
            // Each listed SDK exception is only printed and leaves started false, which leads to
            // the failed branch below.
            started = currentCamera.getCameraPropertyClint().setPropertyValue(55213, 1);
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        } catch (IchSocketException e) {
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            e.printStackTrace();
        }
        // A camera that did not take the write never starts the update: the failed dialog shows
        // and the firmware file stays.
        if (!started) {
            handler.obtainMessage(GlobalInfo.MESSAGE_UPDATE_FW_FAILED).sendToTarget();
            return;
        }
        // The second property write goes through CameraProperties and happens only while a
        // connection is recorded; its result is ignored.
        if (GlobalInfo.isConnect) {
            CameraProperties.getInstance().setPropertyValue(55070, 1);
        }
        // The camera is released and the firmware file deleted before completion is reported, so
        // the update is not offered again on the next connect.
        GlobalInfo.getInstance().getCurrentCamera().destroyCamera();
        CX_FileTool.delete(GlobalInfo.UPDATEFW_FILENAME_IN_SDCARD);


        // After 1.5 s EVENT_FW_UPDATE_COMPLETED is posted to handler, which shows the completion
        // dialog and exits the app.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                handler.obtainMessage(GlobalInfo.EVENT_FW_UPDATE_COMPLETED).sendToTarget();
            }
        }, 1500);

    }

    ;
    /**
     * Instance field initialised at construction, so it already exists when dialogs and UpdateFW
     * post to it.
     */
    private MyHander handler = new MyHander();

    /**
     * When run, it takes the camera held in GlobalInfo as currentCamera; a null global camera
     * leaves the field unchanged.
     */
    class ReconnectionRunnable implements Runnable {

        @Override
        public void run() {
            if (GlobalInfo.getInstance().getCurrentCamera() != null) {
                currentCamera = GlobalInfo.getInstance().getCurrentCamera();
            }
        }

    }

    Handler connectionEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The block has no break and falls into default, which only breaks.
                case GlobalInfo.EVENT_CONNECTION_FAILURE:
                {
                    GlobalInfo.isConnect = false;
                    // Setting connectIndex to 0 makes the next connect press count as a first
                    // attempt, so it connects directly instead of opening Wi-Fi settings.
                    connectIndex = 0;
                    mImgWifiIcon.setVisibility(View.GONE);
                    mTxtConnectState.setText("Connect");
                }

                default:
                    break;

            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("----onStart----");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning from a camera screen rather than the gallery, the camera is treated as
        // connected: connectIndex 3 skips the first-attempt branch and isConnect true sends the
        // next press to threadToConnectCam; sIntentValue becomes "111", any non-gallery marker.
        if (!sIntentValue.equalsIgnoreCase(sGalleryValue)) {
            GlobalInfo.isConnect = true;
            connectIndex = 3;
            sIntentValue = "111";
        }
        LogUtil.e("----onRestart----" + sIntentValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored reconnect flag, so the next launch starts without it.
        localStorage.saveCameraReconnectState(false);
    }
}
