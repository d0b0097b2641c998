/*
 * Holds process-wide state for a Wi-Fi camera app: the foreground activity, the known and current
 * cameras, the SDK client objects copied from the current camera, playback file lists, download
 * and reconnect flags, and the integer codes used in handler messages. As the Application
 * subclass, onCreate replaces the static instance with the object the framework creates, hooks
 * ExitApp into activity lifecycle callbacks and sets up NoHttp. Callers set the current camera and
 * then call initClint, which copies that camera's clients into static fields for other code to
 * use. ConnectCheckTimer posts connection loss to a private handler, which opens the reconnect
 * dialog on the stored activity only while isReconnecting is false and then sets that flag.
 */
package com.x400.tsixsevenadd.sdk.global.app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.icatch.sbcapp.AppDialog.AppDialog;
import com.icatch.sbcapp.BaseItems.MultiPbItemInfo;
import com.icatch.sbcapp.Log.AppLog;
import com.icatch.sbcapp.MyCamera.MyCamera;
import com.icatch.sbcapp.Tools.ConnectCheckTimer;
import com.icatch.sbcapp.Tools.WifiCheck;
import com.icatch.sbcapp.View.Activity.PreviewActivity;
import com.icatch.wificam.customer.ICatchWificamControl;
import com.icatch.wificam.customer.ICatchWificamInfo;
import com.icatch.wificam.customer.ICatchWificamPlayback;
import com.icatch.wificam.customer.ICatchWificamPreview;
import com.icatch.wificam.customer.ICatchWificamProperty;
import com.icatch.wificam.customer.ICatchWificamSession;
import com.icatch.wificam.customer.ICatchWificamState;
import com.icatch.wificam.customer.ICatchWificamVideoPlayback;
import com.icatch.wificam.customer.type.ICatchFile;
import com.x400.tsixsevenadd.R;
import com.x400.tsixsevenadd.sdk.function.AudioRecordingThread;
import com.x400.tsixsevenadd.sdk.function.ScreenListener;
import com.x400.tsixsevenadd.sdk.log.WriteLogToDevice;
import com.x400.tsixsevenadd.utils.LogUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.LinkedList;
import java.util.List;

/**
 * Registered as the process Application, so the framework builds one instance and calls onCreate
 * before any activity starts; most shared values are static fields and do not depend on which
 * instance is reached.
 */
public class GlobalInfo extends Application {
    private  final String TAG = "GlobalInfo";
    /**
     * Filled at class load so getInstance never returns null even before onCreate; onCreate then
     * overwrites it with the framework's instance, so instance fields set through the earlier
     * object are not carried over.
     */
    private static GlobalInfo instance = new GlobalInfo();
    /**
     * Set by setCurrentApp and read by getAppContext, showProgressDialog, startScreenListener and
     * globalHandler, which use it for dialogs, WifiCheck and the PreviewActivity check; it stays
     * null until setCurrentApp runs.
     */
    private Activity activity;
    private MyCamera currentCamera;
    private List<ICatchFile> fileList;
    private boolean isDownloading = false;
    private String ssid;
    private WifiCheck wifiCheck;
    private SQLiteDatabase db;
    public List<MultiPbItemInfo> videoInfoList;
    public List<MultiPbItemInfo> photoInfoList;
    public AudioRecordingThread audioRecordingThread;
    public String hotSpotName;
    private ProgressDialog progressDialog;
    private Context context;
    private int reconnectTime;
    /**
     * setCameraList replaces this reference rather than copying, so later addCamera, delCamera and
     * clearCameraList act on the caller's list.
     */
    private List<MyCamera> cameraList = new LinkedList<MyCamera>(); // 设备列表

    /**
     * These clients are written only by initClint; if no current camera is set there, they keep
     * their previous values, which may be null.
     */
    public static ICatchWificamControl currentActionClint;
    public static ICatchWificamProperty currentPropertiesClint;
    public static ICatchWificamState currentStateClint;
    public static ICatchWificamPreview currentpreviewStreamClint;
    public static ICatchWificamPlayback currentphotoPlaybackClint;
    public static ICatchWificamVideoPlayback currentPlaybackClint;
    public static ICatchWificamInfo currentInfoClint;

    public static int currentMode = 0;
    public static boolean autoDownloadAllow = false;
    public static float autoDownloadSizeLimit = 1.0f;
    public static boolean forbidAudioOutput = false;
    public static double videoPbCurrentTime = -1;
    public static boolean isSdCardExist = true;
    public static String CurrentLocalPreviewPhotoPath = "";
    public static boolean isSupportAutoReconnection = false;
    public static boolean isSupportAudio = true;
    public static boolean isFirstInMainActivity = true;
    public static boolean isSupportBroadcast = false;
    public static boolean isSupportSetting = false;
    public static boolean saveSDKLog = false;
    public static boolean saveAPPLog = false;
    public static boolean enableSoftwareDecoder = false;
    public static ICatchWificamSession localPlaySDKSession;
    public static ICatchWificamControl localControlClint;
    public static ICatchWificamPlayback localPlaybackClint;
    public static ICatchWificamVideoPlayback localVideoPlaybackClint;
    public static boolean isConnect = false;

    public static final String CAMERA_FILTER = "WDV8000";
    public static final String WIFILIST_SORT_WITH_STARTSTRING = "SBC";
    public static final String CAMERA_PASSWORD = "<CAMERA_PASSWORD>";
    public final static String PROPERTY_CFG = "/SportCamResoure/netconfig.properties";

    public final static String URL_T66_UPDATE_TXT_PATH = "https://s3-ap-southeast-1.amazonaws.com/vendor-firmware/T66/T66Version.txt";
    public final static String URL_T66_UPDATE_FW_PATH = "https://s3-ap-southeast-1.amazonaws.com/vendor-firmware/T66/SPHOST.BRN";

    public final static String URL_T98ADD_UPDATE_TXT_PATH = "https://s3-ap-southeast-1.amazonaws.com/vendor-firmware/T98%2B/T98AddVersion.txt";
    public final static String URL_T98ADD_UPDATE_FW_PATH = "https://s3-ap-southeast-1.amazonaws.com/vendor-firmware/T98%2B/SPHOST.BRN";

    /**
     * Built once, when the class loads, from the external storage directory;
     * UPDATEFW_FILENAME_IN_SDCARD appends the firmware file name to it.
     */
    public static final String FW_PATH_IN_SDCARD = Environment.getExternalStorageDirectory().toString() + "/SportCamResoure/";

    public static final String UPDATEFW_FILENAME_IN_SDCARD = FW_PATH_IN_SDCARD+"SPHOST.BRN";
    /**
     * Unlike UPDATEFW_FILENAME_IN_SDCARD, this path has a fixed /sdcard prefix and a lower-case
     * base name, so the two constants can name different files on a case-sensitive file system.
     */
    public final static String UPDATEFW_FILENAME = "/sdcard" + "/SportCamResoure/sphost.BRN";
    public final static String UPDATE_FW_NAME = "SPHOST.BRN";
    public final static String UPDATE_T66_TXT_NAME = "T66Version.txt";
    public final static String UPDATE_TXT_NAME = "T98AddVersion.txt";
    public static final String DOWNLOAD_PATH = "/DCIM/iSmartPro/";
    public static final String AUTO_DOWNLOAD_PATH = "/DCIM/WCMapp3/";

    public static final String BASE_URL = "https://s3-ap-southeast-1.amazonaws.com/";

//    normal run params
    public static boolean isReconnecting=false;
    public static double curFps = 30.0;
    public static int videoCacheNum = 0;
    public static boolean isNeedGetBTClient = true;

    public static final String CAMERA_CONNECTINFO_DATEBASE_NAME = "camerainfo_db42.db";
    public static final int CAMERA_SLOTSQLITE_VERSION = 1;
    public static int curSlotId = 0;
    public static final double THRESHOLD_TIME = 0.1;
    /**
     * Event codes run 0x1001 to 0x100B, then 0x110C to 0x110F; the firmware-download group
     * starting at 0x3001 shares its range with MESSAGE_SEND_FW_SUCCESS (0x3004).
     */
    public static final int EVENT_BATTERY_ELETRIC_CHANGED = 0x1001;
    public static final int EVENT_SD_CARD_FULL = 0x1002;
    public static final int EVENT_VIDEO_OFF = 0x1003;
    public static final int EVENT_CAPTURE_COMPLETED = 0x1004;
    public static final int EVENT_CAPTURE_START = 0x1005;
    public static final int EVENT_FILE_ADDED = 0x1006;
    public static final int EVENT_VIDEO_ON = 0x1007;
    public static final int EVENT_CONNECTION_FAILURE = 0x1008;
    public static final int EVENT_TIME_LAPSE_STOP = 0x1009;
    public static final int EVENT_SERVER_STREAM_ERROR = 0x100A;
    public static final int EVENT_VIDEO_RECORDING_TIME = 0x100B;
    public static final int EVENT_FILE_DOWNLOAD = 0x110C;

    public static final int EVENT_FW_UPDATE_COMPLETED = 0x110D;
    public static final int EVENT_FW_UPDATE_POWEROFF = 0x110E;
    public static final int EVENT_NO_SD_CARD = 0x110F;
    public static final int EVENT_DOWNLOAD_FIRMWARE = 0x3001;
    public static final int EVENT_RE_DOWNLOAD_TXT = 0x3002;
    public static final int EVENT_DOWNLOAD_PROGRESS = 0x3003;
    public static final int EVENT_CUR_FIRMWARE_NEWEST=0x3005;
    /**
     * Message codes sit in the 0x2000 range but are not declared in numeric order, for example
     * 0x2004 comes before 0x2003; a new code must be checked against every existing value.
     */
    public static final int MESSAGE_AWAKE_ONE_CAMERA = 0x2001;
    public static final int MESSAGE_REMOVE_CAMERA = 0x2002;
    public static final int MESSAGE_AWAKE_ALL_CAMERA = 0x2004;
    public static final int MESSAGE_REMOVE_ALL_CAMERA = 0x2003;
    public static final int MESSAGE_UPDATE_UI_BURST_ICON = 0x2005;
    public static final int MESSAGE_UPDATE_UI_WHITE_BALANCE_ICON = 0x2006;
    public static final int MESSAGE_UPDATE_UI_IMAGE_SIZE = 0x2007;
    public static final int MESSAGE_UPDATE_UI_VIDEO_SIZE = 0x2008;
    public static final int MESSAGE_UPDATE_UI_CAPTURE_DELAY = 0x2009;
    public static final int MESSAGE_FORMAT_SUCCESS = 0x200A;
    public static final int MESSAGE_FORMAT_FAILED = 0x200B;
    public static final int MESSAGE_FORMAT_SD_START = 0x200C;
    public static final int MESSAGE_SETTING_TIMELAPSE_STILL_MODE = 0x200F;
    public static final int MESSAGE_SETTING_TIMELAPSE_VIDEO_MODE = 0x2010;
    public static final int MESSAGE_ZOOM_COMPLETED = 0x2011;
    public static final int MESSAGE_UPDATE_UI_SLOW_MOTION = 0x2013;
    public static final int MESSAGE_UPDATE_UI_UPSIDE_DOWN = 0x2014;
    public static final int MESSAGE_AUTO_DOWNLOAD_COMPLETED = 0x2015;
    public static final int MESSAGE_UPDATE_FW_SUCCESS = 0x2016;
    public static final int MESSAGE_UPDATE_FW_FAILED = 0x2017;
    public static final int MESSAGE_UPDATE_FW_POWEROFF = 0x2018;
    public static final int MESSAGE_RETURN_LOCAL_PHOTO_VIEW = 0x2019;
    /**
     * Aliases MESSAGE_RETURN_LOCAL_PHOTO_VIEW (0x2019), so a receiver cannot tell these two
     * messages apart, and one switch cannot list both as separate cases because Java rejects
     * duplicate case labels.
     */
    public static final int MESSAGE_UPDATE_VIDEOPB_BAR = MESSAGE_RETURN_LOCAL_PHOTO_VIEW;
    public static final int MESSAGE_DELETE_CAMERA = 0x201A;
    public static final int MESSAGE_GET_NEW_CAMERA = 0x2012;
    public static final int MESSAGE_CAMERA_SEARCH_SELECTED = 0x2025;
    public static final int MESSAGE_CAMERA_SCAN_TIME_OUT = 0x2027;
    public static final int MESSAGE_SEND_FW_SUCCESS=0x3004;

    /**
     * Returns the shared object; the null branch only runs if something clears the static field,
     * since it is set at class load and again in onCreate.
     */
    public static GlobalInfo getInstance() {
        if(instance== null){
            instance = new GlobalInfo();
        }
        return instance;
    }

    /**
     * Returns the stored activity, not the application object, so the result is null until
     * setCurrentApp runs and changes whenever another activity is set.
     */
    public Context getAppContext() {
        return activity;
    }

    public void setCurrentApp(Activity activity) {
        this.activity = activity;
    }

    public Activity getCurrentApp() {
        return activity;
    }

    /**
     * The list does not reject duplicates; adding the same camera twice leaves two entries, and
     * delCamera removes only the first entry equal to its argument.
     */
    public void addCamera(MyCamera mCamera){
        cameraList.add(mCamera);
    }
    public void delCamera(MyCamera mCamera){
        cameraList.remove(mCamera);
    }
    public List<MyCamera> getCameraList(){
        return cameraList;
    }

    public void setCameraList(List<MyCamera> mCameraList){
        cameraList = mCameraList;
    }

    public void clearCameraList(){
        cameraList.clear();
    }

    public void setCurrentCamera(MyCamera camera) {
        Log.d("1111","currentCamera ===="+camera);
        currentCamera = camera;

    }

    public MyCamera getCurrentCamera() {
        return currentCamera;
    }

    /**
     * Hands back the stored reference itself, which is null until setFileList has been called.
     */
    public List<ICatchFile> getFileList() {
        if (fileList == null) {
            return null;
        } else {
            return fileList;
        }
    }

    /**
     * Stores the caller's list without copying and returns true in every case.
     */
    public boolean setFileList(List<ICatchFile> fileList) {
        this.fileList = fileList;
        return true;
    }

    /**
     * Clears the shared list in place, so the list passed to setFileList is emptied too; with no
     * list set, clear() on null throws NullPointerException.
     */
    public void resetFileList() {
        this.fileList.clear();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloadStatus(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Must run after setCurrentCamera so the static clients match the chosen camera; with a null
     * current camera nothing is changed.
     */
    public void initClint(){
        if(currentCamera!=null){
            currentPropertiesClint = currentCamera.getCameraPropertyClint();
            currentActionClint = currentCamera.getcameraActionClient();
            currentStateClint = currentCamera.getCameraStateClint();
            currentpreviewStreamClint = currentCamera.getpreviewStreamClient();
            currentphotoPlaybackClint = currentCamera.getplaybackClient();
            currentPlaybackClint = currentCamera.getVideoPlaybackClint();
            currentInfoClint = currentCamera.getCameraInfoClint();
        }
    }

    /**
     * Each call builds and starts a new thread and overwrites the field, so a thread from an
     * earlier call is no longer reachable through it unless it was stopped first.
     */
    public void startAudioRecordingThread(){
        audioRecordingThread = new AudioRecordingThread();
        audioRecordingThread.start();
    }

    /**
     * Asks the thread to stop but keeps the reference, so a later call reaches the same thread
     * object again.
     */
    public void stopAudioRecordingThread(){
        if (audioRecordingThread != null) {
            audioRecordingThread.stopThread();
        }
    }



    /**
     * The dialog is created once with the activity current at that time and reused afterwards, so
     * later calls show it on that first activity; any visible dialog is dismissed before the new
     * message is shown, and the user cannot cancel it.
     */
    private void showProgressDialog(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }else{
            progressDialog = new ProgressDialog(getCurrentApp());
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Needs setCurrentApp first, because the listener is built with the stored activity; every
     * call registers another listener.
     */
    public void startScreenListener(){
        new ScreenListener(getCurrentApp()).begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
                Log.e("1111","onUserPresent");
                WriteLogToDevice.writeLog("[Normal] -- GlobalInfo: ","onUserPresent");
            }

            @Override
            public void onScreenOn() {
                Log.e("1111","onScreenOn");
                WriteLogToDevice.writeLog("[Normal] -- GlobalInfo: ","onScreenOn");
            }

            @Override
            public void onScreenOff() {
                WriteLogToDevice.writeLog("[Normal] -- GlobalInfo: ","onScreenOff,need to close app!");
                Log.e("1111","onScreenOff");
                // Turning the screen off hands control to ExitApp to shut the app down, while
                // screen-on and user-present events are only logged.
                ExitApp.getInstance().exitWhenScreenOff();
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // 程序创建的时候执行
        instance = this;
        // ExitApp receives every activity lifecycle callback from here on, which it can use when
        // exitWhenScreenOff is called.
        registerActivityLifecycleCallbacks(ExitApp.getInstance());
        Logger.setDebug(false); // 关闭NoHttp调试模式。
        // The NoHttp setup that follows uses 30 * 1000 = 30000 ms, that is 30 seconds, for both
        // connect and read timeouts, stores cache and cookies in databases, and sends requests
        // through an OkHttp executor.
        Logger.setTag("NoHttpSample"); // 设置NoHttp打印Log的TAG。

        // 初始化NoHttp，使用OkHttpNetworkExecutor作为网络执行器
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setCacheStore(
                        new DBCacheStore(this)
                                .setEnable(true)
                )
                .setCookieStore(
                        new DBCookieStore(this)
                                .setEnable(true)
                )
                .setNetworkExecutor(new OkHttpNetworkExecutor())
        );

    }

    /**
     * The timer reports disconnects to globalHandler, which handles them through the
     * MESSAGE_CONNECT_DISCONNECTED case.
     */
    public void startConnectCheck(){
        LogUtil.e("----------------");
        // Passes this object's globalHandler, so disconnect notices are handled on the thread
        // whose looper that handler was bound to.
        ConnectCheckTimer.startCheck(globalHandler);
    }
    public void stopConnectCheck(){
        LogUtil.e("----------------");
        // Ends the checks started by startConnectCheck; it takes no handler, so stopping does not
        // depend on which instance started them.
        ConnectCheckTimer.stopCheck();
    }
    /**
     * The no-argument Handler constructor binds to the looper of the thread running this field
     * initializer, which for the framework-created instance is the main thread, so the dialogs
     * below are shown from that thread.
     */
    private Handler globalHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e("--------msg.what--------"+msg.what);
            switch (msg.what) {
                /******************* CONNECT STATE ************************/
                case ConnectCheckTimer.MESSAGE_CONNECT_DISCONNECTED:
                    AppLog.i(TAG, "receive ConnectCheckTimer.MESSAGE_CONNECT_DISCONNECTED " + "isReconnecting=" + isReconnecting);
                    // The fully qualified name is needed because the SDK app's GlobalInfo class
                    // shares this class's simple name; its isPrepareSession flag is cleared so a
                    // new session has to be prepared after the link drops.
                    com.icatch.sbcapp.GlobalApp.GlobalInfo.isPrepareSession = false;
                    // The flag makes repeated disconnect notices open only one reconnect dialog;
                    // it stays true here, so no later notice opens another until other code resets
                    // it.
                    if(!isReconnecting){
                        isReconnecting = true;
                        wifiCheck =new WifiCheck(activity);
                        wifiCheck.showAutoReconnectProgressDialog();
                    }
                    // Preview streaming is stopped only when the stored activity is a
                    // PreviewActivity; other screens just get the reconnect dialog.
                    if(activity instanceof PreviewActivity){
                        AppLog.d(TAG, "stopStream");
                        ((PreviewActivity)activity).stopStream();
                    }
                    break;
                // Handled like the disconnect case above, except that the preview stream is not
                // stopped.
                case 8: // SDK connection failure event
                    AppLog.i(TAG, "receive EVENT_CONNECTION_FAILURE " + "AppInfo.isReconnecting=" + isReconnecting);
                    com.icatch.sbcapp.GlobalApp.GlobalInfo.isPrepareSession = false;
                    if(!isReconnecting){
                        isReconnecting = true;
                        wifiCheck =new WifiCheck(activity);
                        wifiCheck.showAutoReconnectProgressDialog();
                    }
                    break;
                // Shows a warning on the stored activity and leaves connection state and the
                // reconnect flag unchanged.
                case 16: // SDK SD card removed event

                    AppLog.i(TAG, "receive EVENT_SDCARD_REMOVED");
                    AppDialog.showDialogWarn(activity,R.string.dialog_card_removed);
                    break;
                default:
                    break;
            }
        }
    };

}
