/*
 * Hosts the Unity player in an Android activity and bridges the game's script code to a platform
 * game SDK and its plugins (analytics, push, share, forum, customer service), plus crash reporting
 * and voice libraries. Lifecycle calls and input events are forwarded to the UnityPlayer and to
 * ZenvovoGameSdkProxy. Unity calls the public static methods, which all reach the live activity
 * through the static thisClass set in onCreate. Results flow back asynchronously through
 * UnityPlayer.UnitySendMessage, mostly to the GameObject named by mGameObject. Shared state links
 * the calls: mSession is filled by the login callbacks and read by the event reporters, and doPay
 * stores the price fields that later purchase-success reports send. So onCreate must run before
 * any static entry point, login before the role events, and doPay before the purchase-success
 * reports.
 */
package com.brilatec.qinjian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.dravalix.plugin.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.brilatec.customdialog.QinJianCustomDialog;
import com.brilatec.network.CheckNetWork;
import com.brilatec.speech.Recognizer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each onCreate stores the instance in the static thisClass, so the static entry points act on the
 * most recently created activity. SDK callbacks registered in doInit reach Unity through the
 * instance's private sendMsg2Unity helpers.
 */
public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate and used as the content view. It receives every forwarded input event
     * and the pause, resume, focus and configuration changes, and is quit last in onDestroy.
     */
    protected UnityPlayer mUnityPlayer;
	/**
	 * Instance flag set by InitSDK after doInit. An activity created again gets a fresh false
	 * value, so a recreated activity registers the SDK callbacks again.
	 */
	private boolean isInited = false;
	/**
	 * Receiver of most SDK callbacks on the Unity side. Some methods further down write the same
	 * literal name directly instead of using this constant.
	 */
	public static final String mGameObject = "ZenvoVoSDKObject";
	/**
	 * Stays 0 until the init callback arrives, then becomes 1 on success or -1 on failure. It is
	 * static, so the value outlives the activity instance within the process, and GetSDKInitState
	 * exposes it to Unity.
	 */
	private static int initSDKState = 0; 
	/**
	 * Holds the error text from the last onInitFailure, and stays empty until a failure is
	 * reported.
	 */
	private static String initFailInfo = "";
	/**
	 * Filled by doPay from item_amount before the payment starts. The purchase-success reporters
	 * read it, so they always report the amount of the most recent doPay call, or an empty string
	 * if doPay never got that far.
	 */
	public static String priceAmount = "";
	/**
	 * Set by doPay from the optional "currency" key. When that key is absent, a fixed marker text
	 * is stored instead of an empty value.
	 */
	public static String purchase_currency ="";
	/**
	 * Set by doPay from item_name. Only HaoXin_USA_PaySuccess reads this and the id below.
	 */
	public static String purchase_content_type="";
	public static String purchase_content_id="";
	
	/**
	 * These keys are used both to read the JSON sent by Unity and to name the entries placed in
	 * the ParamsContainer passed to the SDK, so the two sides share one set of key names. Several
	 * event methods spell the same strings out as literals.
	 */
	private static final String UserID = "usermark";
	private static final String RoleId = "role_id";
	private static final String ServerId = "serverno";
	private static final String ServerName = "server_name";
	private static final String VipLevel = "role_vip_level";
	private static final String RoleLevel = "role_level";
	private static final String GameCoinBalance = "role_gamegold_balance";
	private static final String GameGoldBalance = "role_recharge_balance";
	private static final String CreatRoleTime = "role_creat_time";
	private static final String UpgradeRoleTime = "role_upgrade_time";
	private static final String GameUnionName = "role_gameunion_name";
	private static final String RoleName = "role_name";	
	private static final String ExtrasParams = "extras_params";
	private static final String ItemType = "item_type";
	private static final String GameName = "gamename";
	private static final String ItemCount = "item_count";
	private static final String OrderId = "order_id";
	private static final String ItemAmount = "item_amount";
	private static final String ItemName = "item_name";
	private static final String ItemDescription = "item_description";
	private static final String ItemId = "item_id";
	/**
	 * Stays null until onLoginSuccess or onSwitchAccount stores a session. The role and login
	 * event methods return early while it is null. The analytics reporters further down read it
	 * without checking, so they must only be called after a login.
	 */
	ZenvovoSession mSession;	
	/**
	 * Keeps the last exit confirmation dialog built by onGameExit.
	 */
	private Dialog dialog;

	/**
	 * Built in registerVolumeChangeReceiver during onCreate and removed in onDestroy. Both calls
	 * must use this same instance.
	 */
	protected SettingsContentObserver settingObserver = null;


	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private String TAG = getClass().getName();
	/**
	 * Static helpers shared by every instance. showMessageBox uses the first and GetNetWorkState
	 * the second.
	 */
	static QinJianCustomDialog  customDialog = new QinJianCustomDialog();
	static CheckNetWork netWork = new CheckNetWork();
	/**
	 * Assigned in onCreate and nowhere else. CheckIsInit tests it for null, and almost every
	 * static entry point dereferences it.
	 */
	static UnityPlayerActivity thisClass = null;
	/**
	 * Loads the native library when the class is first initialized, which is before
	 * nativeSetContext can be called. If the library is missing, class initialization fails with
	 * UnsatisfiedLinkError.
	 */
	static 
	{
		System.loadLibrary("FGDKit_NativeCore");
	}
	
    @Override protected void onCreate (Bundle savedInstanceState)
    {
    	// Hides the navigation bar in sticky immersive mode. The flags are set through the window
    	// attributes before any content view exists.
    	final WindowManager.LayoutParams attrs = getWindow().getAttributes();
    	attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    	getWindow().setAttributes(attrs);
    	// Must come before setContentView. Android refuses window feature requests once content
    	// has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// SDK init and the proxy's onCreate run before super.onCreate and before the UnityPlayer
    	// is built. The proxy gets this activity at the earliest point, while the Unity side is
    	// still being built.
    	InitSDK();

    	Utils.init(this);
        super.onCreate(savedInstanceState);
        
        // With a null callback the window does not take over its surface, so the view hierarchy
        // (the UnityPlayer view) draws it. RGBX_8888 asks for an opaque 32-bit format.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        
    	//使用Bugly上报异常，第三个参数设置为false表示不显示调试信息
    	CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    	
        // From here on CheckIsInit returns true. Static calls made before this point return early
        // or hit a null reference.
        thisClass = this;	
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Gives the native library loaded in the static block a reference to this activity.
        nativeSetContext(this);
        
        // Cached for getAppPagekeName, which returns null until the first onCreate.
        pagekeName = getPackageName();
        
        
        /**
         * 语音初始化
         * 
         */
        Recognizer.InitService(this);
        // The voice engine gets the application context for long-lived use and the activity for
        // anything tied to it.
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
        
        //监听音量变化
        registerVolumeChangeReceiver();

		// InitSDK has already set isInited to true, so this block does not run in the normal path.
		if (isInited==false) 
		{
			Log.e(TAG, "invoke init by SDK");
			doInit();
		}
		// Subscribes eventReceiver, which already exists as a field initializer, so its annotated
		// method starts getting "callFunctionCallBack" events. onDestroy unregisters it.
		ZenvovoEventPublisher.getInstance().register(eventReceiver);
        
    }

    
	ZenvovoSDKEventReceiver eventReceiver = new ZenvovoSDKEventReceiver() {
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Subscribe(event = "callFunctionCallBack")
		private void callFunctionCallBack(final String callName, final String callBackType, final Object object) { 
			String jsonData = null;
			if (object instanceof ParamsContainer) {
				jsonData = new JSONObject((Map) object).toString();
			}else if(object instanceof String){
				jsonData = (String)object;
			}else {
				jsonData = String.valueOf(object);
			}
			
			// Uses the five-argument overload, which joins the callback type, call name, callback
			// type string and data into one underscore-separated message.
			thisClass.sendMsg2Unity(mGameObject, ZenvovoSDKUtils.CallbackType.CallFunctionCallback, callName, callBackType, jsonData);	
		}
    };
	
    /**
     * ACTION_MULTIPLE events (repeated keys or character strings) go straight to Unity. All other
     * key events take normal dispatch, which ends in the onKeyDown and onKeyUp overrides below.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    
    @Override protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	// Lets the SDK inspect intents delivered to the running activity, which is how results
    	// from external apps or links can reach it.
    	ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        // Teardown runs in this order: framework, SDK, speech service, volume observer, event
        // subscription, and the Unity player last.
        super.onDestroy();
        ZenvovoGameSdkProxy.getInstance().onDestroy(this);
        Recognizer.DestroyService();
        
        unregisterVolumeChangeReceiver();
        
        ZenvovoEventPublisher.getInstance().unregister(eventReceiver);
        mUnityPlayer.quit();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // Unity is paused before the SDK is told. The analytics session is stopped here and
        // started again in onResume, so it only counts foreground time.
        mUnityPlayer.pause();
    	ZenvovoGameSdkProxy.getInstance().onPause(this);
		ZenvovoSDKAnalytics.getInstance().stopSession();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();        
        ZenvovoGameSdkProxy.getInstance().onResume(this);
        ZenvovoSDKAnalytics.getInstance().startSession();
        
    }

    @Override protected void onStart() 
    {
    	super.onStart();
    	// The remaining lifecycle callbacks simply forward to the SDK proxy after calling the
    	// framework implementation.
    	ZenvovoGameSdkProxy.getInstance().onStart(this);
    }
    
    @Override protected void onRestart()
    {
    	super.onRestart();
    	ZenvovoGameSdkProxy.getInstance().onRestart(this);
    }
    
    @Override protected void onStop()
    {
    	super.onStop();
    	ZenvovoGameSdkProxy.getInstance().onStop(this);
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The SDK writes its own state into the same bundle the framework saves.
        ZenvovoGameSdkProxy.getInstance().onSaveInstanceState(outState);
    }
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results of activities started by the SDK (login or payment screens, for example) are
    	// routed back to it here.
    	ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes thisClass rather than this. Both are the same instance once onCreate has run.
        ZenvovoGameSdkProxy.getInstance().onConfigurationChanged(thisClass, newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Unity uses focus changes to pause or resume input and rendering.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    
    @SuppressLint("NewApi") 
    @Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Unity consumes every key press and release here, so the default Activity key handling,
		// including the back key, does not run.
		return mUnityPlayer.injectEvent(event);
	}
    
    @SuppressLint("NewApi") 
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
    @SuppressLint("NewApi") 
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch and generic motion events (joystick, mouse) are handed to Unity in the same way,
		// and Unity's return value is reported as handled or not.
		return mUnityPlayer.injectEvent(event);
	}
	
    @SuppressLint("NewApi") 
    @Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
    
    
    static String pagekeName = null;
    public static String getAppPagekeName()
    {	
    	
    	return pagekeName;
    }
    
    /**
     * Reads versionCode for this package from the package manager. It returns 0 if the lookup
     * fails, which cannot be told apart from a real version code of 0.
     */
    public static int getAppVersioncode()
    {
    	PackageManager pkm = thisClass.getPackageManager();
    	int code = 0;
		try {
			code = pkm.getPackageInfo(thisClass.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return code;
    }
    
    /**
     * Implemented in the library loaded by the static block.
     */
    private static native void nativeSetContext(Context context);
    
    /**
     * Only reports whether an activity has run onCreate. It says nothing about whether the SDK
     * init succeeded; initSDKState tracks that.
     */
    private static boolean CheckIsInit()
    {
    	boolean ret = false; 
    	if(null != thisClass){
    		ret = true;
    	}
    	
    	return ret;
    }
    
    /**
     * Splits the list on the separator. For example "a-b" with '-' gives ["a","b"], and "a" gives
     * ["a"]. String.split treats the separator as a regex, which is literal for '-', and drops
     * trailing empty parts, so "a-b-" also gives ["a","b"]. An empty string comes back as [""].
     */
    private static String[] ConvertStr2Array(final String str, final char ch) {
        if (str.indexOf(ch) >= 0) {
            return str.split(String.valueOf(ch));
        }
        return new String[]{str};
    }
    
    @SuppressLint("NewApi")
	public static void CopyContext2Clipboard(String text) 
    {
    	// The clip label is empty. Only the text matters to apps that paste it.
    	ClipboardManager cmb = (ClipboardManager) thisClass.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("", text);
		cmb.setPrimaryClip(clip);
    }
    
    public static int GetExitUI()
    {
    	// Returns 0 until the activity exists, otherwise the proxy's own value for this activity.
    	if (CheckIsInit())
    	{
    		return ZenvovoGameSdkProxy.getInstance().GetExitUI(thisClass);
    	}
    	
    	return 0;
    }
    
    public static int GetNetWorkState()
    {
    	return netWork.GetNetWorkState(thisClass);
    }
    
    /**
     * Queries the URI and reads the media DATA column only when exactly one row comes back. A null
     * URI, a null cursor or any other row count gives null. A missing column throws
     * IllegalArgumentException from getColumnIndexOrThrow. The finally block closes the cursor on
     * every path after a successful query.
     */
    static String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (null == c) {
            return null;
        }
        try {
            if (c.getCount() == 1 && c.moveToFirst()) {
            	filePath = c.getString(
                        c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            c.close();
        }
        return filePath;
    }
    
    /**
     * Request code for every runtime permission request made here. onRequestPermissionsResult
     * matches results against it.
     */
    private final static int REQUEST_PERMISSION = 1;
    /**
     * The argument is a '-'-separated list, such as
     * "android.permission.CAMERA-android.permission.RECORD_AUDIO". The method returns true when
     * runtime permissions do not apply. Otherwise it returns true only if every listed permission
     * is granted, because passing true also counts permanently refused permissions as missing.
     */
    public static boolean CheckPermissions(String permissionList) {
        if (!checkRuntimePermissionAvailable()) {
            return true;
        }

        String[] permissions = ConvertStr2Array(permissionList, '-');

        // 检查需要申请的权限是否已经授权，并且返回没有授权的权限
        String[] deniedPermissions = getDeniedPermissions(permissions, true);

        // 判断权限是否申请完成
        if (deniedPermissions.length == 0) {
            return true;
        }

        return false;
    }

    /**
     * Every permission that is not granted is asked for, as CheckPermissions counts them. One
     * refused with "don't ask again" comes back refused at once, without a dialog.
     */
    public static void RequestPermissions(String permissionList) {
        if (!checkRuntimePermissionAvailable()) {
            return;
        }

        String[] permissions = ConvertStr2Array(permissionList, '-');

        String[] deniedPermissions = getDeniedPermissions(permissions, true);
        // The answer arrives asynchronously in onRequestPermissionsResult, which reports it to
        // Unity. When nothing needs requesting, or runtime permissions do not apply, no message
        // reaches Unity at all, so the caller should check with CheckPermissions first.
        if (deniedPermissions.length > 0) {
            requestPermissions(deniedPermissions);
        } else {
            Log.i("Permission", "There is no permission which need to request");
            return;
        }
    }
     
    @SuppressWarnings("deprecation")
    public static String getSDCRootDir(){
    	File sdDir = null;
    	// The root is only looked up when external storage is mounted; otherwise the answer is null.
    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist){  
            sdDir = Environment.getExternalStorageDirectory();//获取根目录 
        }  
    	return sdDir != null ? sdDir.toString() : null;
    }
    
    
    /**
     * Creates DCIM/Camera under the external storage root if it is not already there. It returns
     * true as soon as the root is non-null, and false only when the root is null or an exception
     * is thrown and logged.
     */
    public static boolean fixMediaDir() {
        try {

            File sdcardPath = Environment.getExternalStorageDirectory();
            if (null != sdcardPath) {
                String pathStr = sdcardPath.getPath() + File.separator + "DCIM/Camera";
                File file = new File(pathStr);
                if (!file.exists()) {
                    file.mkdirs();
                }
                return true;
            }

        } catch (Exception e) {
            Log.e("Read image failed",  e.toString());
        }
        return false;
    }
    
    @SuppressLint("NewApi")
    private static String[] getDeniedPermissions(final String[] permissions, boolean contains_denyPermission) {
        List<String> deniedPermissionList = new ArrayList<String>();
        Context context = thisClass.getApplicationContext();

        for (String permission : permissions) {
            boolean granted = (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            if (granted) { //已经授权
                Log.i("Permission", "\"" + permission + "\" has been granted");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(thisClass, permission)) { // 权限被拒绝，再次申请时显示提示框
                deniedPermissionList.add(permission);
                Log.w("Permission", "\"" + permission + "\" was denied");
            } else { //需要申请
            	if (contains_denyPermission)
            		deniedPermissionList.add(permission);
                Log.w("Permission", "\"" + permission + "\" was denied completely");
            }
        }

        // Passing a presized array lets toArray fill it directly. The result is empty when
        // everything is granted.
        return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
    }

    @SuppressLint("NewApi")
    private static void requestPermissions(final String[] permissions) {
        for (String permission : permissions) {
            Log.i("Permission", "Requesting permission \"" + permission + "\"");
        }
        ActivityCompat.requestPermissions(thisClass, permissions, REQUEST_PERMISSION);
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean result = true;

        switch (requestCode) {
            case REQUEST_PERMISSION:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                break;
        }

        if (result) {
            Log.i("Permission", "All permissions have been granted");
        } else {
            Log.w("Permission", "There is at least a permission which aren't granted");
        }
        thisClass.sendMsg2Unity("[Main]", "onRequestPermissionsResult", Boolean.toString(result));
    }

    @SuppressLint("NewApi")
	private static boolean checkRuntimePermissionAvailable() {
        boolean isAvailable = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w("Permission", "API version < M, return true by default");
        } else if (getTargetSdkVersion() < Build.VERSION_CODES.M) {
            Log.w("Permission", "Target sdk version < M, return true by default");
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Reads targetSdkVersion from the app's own package info. It returns 0 if the lookup fails,
     * which makes checkRuntimePermissionAvailable report false.
     */
    private static int getTargetSdkVersion() {
        int nTargetSDKVersion = 0;
        Context context = thisClass.getApplicationContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            nTargetSDKVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nTargetSDKVersion;
    }
    
    /*---------------自定义消息框处理 - 开始-----------------*/
    public static int showMessageBox(String title, String message, int count)
    {
    	// Returns 0 before the activity exists. Otherwise it returns whatever the custom dialog
    	// returns for the given count.
    	int rtn = 0;    	
    	if(!CheckIsInit())
    	{
    		return rtn;
    	}
    	//弹出确定框  
    	Log.v("showMessageBox", "disk nofree showMessageBox");
    	rtn = customDialog.showMesBox(thisClass, title, message, count);

		return rtn;
    }


    /*---------------自定义消息框处理 - 结束-----------------*/

    /*向BI上报日志*/
    static Handler handlerBI = new Handler() {   
        public void handleMessage(Message msg) {   
			  ZenvovoGameSdkProxy.getInstance().LogMark(thisClass, "AccountLoginBefore", (String)msg.obj);
			  Log.v("----SendLogToBI: ", " SendLogToBI success ");
             super.handleMessage(msg);   
        }   
	};  
	
	/**
	 * Queues the string as a message for handlerBI and returns at once. It does nothing before the
	 * activity exists.
	 */
	public static void SendLogToBI(String str)
	{ 	
		
		if(!CheckIsInit())
    	{
    		return;
    	}
		// Message.obtain reuses a pooled message. The string travels in obj and is cast back in
		// handleMessage.
		Message message =  Message.obtain();
		message.obj = str;
		handlerBI.sendMessage(message);
	}

	/**
	 * Sends every plugin callback to one Unity method, "CallbackByCallFunction". The parts are
	 * joined with underscores, so callName "share", callBackType "onSuccess" and data {"ok":1}
	 * produce "<type>_share_onSuccess_{\"ok\":1}". Underscores inside the parts are not escaped.
	 */
	private void sendMsg2Unity(String gameObject, ZenvovoSDKUtils.CallbackType type, String callName, String callBackType, String data)
	{
		UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
				type.toString() + "_" + callName + "_" + callBackType + "_" + data);
	}

	/**
	 * A null message becomes an empty string, and an exception from UnitySendMessage is logged
	 * instead of thrown, so an SDK callback cannot crash because of the Unity side.
	 */
	private void sendMsg2Unity(String gameObject, String methodName, String message)
	{
		Log.d(TAG, "SDKListening:" + gameObject);
		String msg = message == null ? "" : message;
		try {
			UnityPlayer.UnitySendMessage(gameObject, methodName, msg);
		} catch (Exception e) {
			Log.v(TAG, "UnitySendMessage error = " + e.toString());
		}
	}


	/**
	 * 音量发生改变时,unity回调方法
	 */
	private void registerVolumeChangeReceiver() {
		// The Handler is created on the main thread during onCreate, so onChange runs there.
		// notifyForDescendants is true, so a change to any system setting triggers a volume
		// report, not only changes to volume.
		settingObserver = new SettingsContentObserver(this, new Handler());
		getApplicationContext().getContentResolver().registerContentObserver(
				android.provider.Settings.System.CONTENT_URI, true,
				settingObserver);
	}
	private void unregisterVolumeChangeReceiver() {
		getApplicationContext().getContentResolver().unregisterContentObserver(settingObserver);
	}
	/**
	 * An inner class that keeps its own context reference to reach the audio service.
	 */
	public class SettingsContentObserver extends ContentObserver {
		Context context;

		public SettingsContentObserver(Context c, Handler handler) {
			super(handler);
			context = c;
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			AudioManager audio = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int percent = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if(maxVolume!=0)
			{
				float p = (float)percent/(float)maxVolume;
				percent  = (int)(p*100);
			}
			
			System.out.println("percent:" + percent);
	        UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "OnVolumeChanged",String.valueOf(percent));
		}
	}


	/**
	 * 创角事件
	 * @param roleinfo
	 */
	public static void CreatRoleEvent(final String roleinfo)
	{
		if(!CheckIsInit())
    	{
    		return;
    	}
		
		// The login toast is posted to the UI thread, because Unity calls this from its own
		// thread. Without a session nothing is sent.
		thisClass.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(thisClass.mSession==null)
				{
					Toast.makeText(thisClass,"尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}

			}
		});
		if(thisClass.mSession==null)
		{
			return;
		}

		try {
			JSONObject object = new JSONObject(roleinfo);
			if (object != null) {

				// The logging reads every key before the container is built, so a missing key
				// stops the method before setDatas.
				Log.v("----JSONINfO: ", "usermark ="+ thisClass.mSession.getmUserID());
				Log.v("----JSONINfO: ", "RoleId =" +object.getString("role_id"));
				Log.v("----JSONINfO: ", "ServerId =" +object.getString("serverno"));
				Log.v("----JSONINfO: ", "ServerName =" +object.getString("server_name"));
				Log.v("----JSONINfO: ", "RoleName =" +object.getString("role_name"));
				Log.v("----JSONINfO: ", "GameCoinBalance ="+object.getString("role_gamegold_balance"));
				Log.v("----JSONINfO: ", "GameGoldBalance ="+object.getString("role_recharge_balance"));
				Log.v("----JSONINfO: ", "GameUnionName ="+object.getString("role_gameunion_name"));
				Log.v("----JSONINfO: ", "VipLevel ="+object.getString("role_vip_level"));
				Log.v("----JSONINfO: ", "RoleLevel ="+object.getString("role_level"));
				Log.v("----JSONINfO: ", "CreatRoleTime ="+object.getString("role_creat_time"));
				Log.v("----JSONINfO: ", "UpgradeRoleTime ="+object.getString("role_upgrade_time"));
				Log.v("----JSONINfO: ", "RoleType ="+object.getString("RoleType"));
				
				ParamsContainer roleCreatInfo = new ParamsContainer();
				// The user id comes from the login session, not from the JSON.
				roleCreatInfo.putString(UserID, thisClass.mSession.getmUserID());
				roleCreatInfo.putString(RoleId, object.getString("role_id"));
				roleCreatInfo.putString(ServerId, object.getString("serverno"));
				roleCreatInfo.putString(ServerName, object.getString("server_name"));
				roleCreatInfo.putString(RoleName, object.getString("role_name"));
				roleCreatInfo.putString(GameCoinBalance, object.getString("role_gamegold_balance"));
				roleCreatInfo.putString(GameGoldBalance, object.getString("role_recharge_balance"));
				roleCreatInfo.putString(GameUnionName, object.getString("role_gameunion_name"));
				roleCreatInfo.putString(VipLevel, object.getString("role_vip_level"));
				roleCreatInfo.putString(RoleLevel, object.getString("role_level"));
				roleCreatInfo.putString(CreatRoleTime, object.getString("role_creat_time"));
				roleCreatInfo.putString(UpgradeRoleTime, object.getString("role_upgrade_time"));
				// The value is read under "RoleType" and written under "role_type".
				roleCreatInfo.putString("role_type", object.getString("RoleType"));	

				Log.v("----JSONINfO: ", " getinfo Success");
				
				ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
				ZenvovoDataTypes.DATA_CREATE_ROLE, roleCreatInfo);	
				
				Log.v("----JSONINfO: ", " setDatas Success");

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 首次进入选角页面事件
	 * @param roleinfo
	 */
	public static void FirstIntoRoleEvent(final String roleinfo)
	{
		if(!CheckIsInit())
    	{
    		return;
    	}
		
		thisClass.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(thisClass.mSession==null)
				{
					Toast.makeText(thisClass,"尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}

			}
		});
		if(thisClass.mSession==null)
		{
			return;
		}

		try {
			JSONObject object = new JSONObject(roleinfo);
			if (object != null) {

				Log.v("----FirstIntoRoleEvent: ", "usermark:"+ thisClass.mSession.getmUserID());
				Log.v("----FirstIntoRoleEvent: ", "serverno:" +object.getString("serverno"));
				Log.v("----FirstIntoRoleEvent: ", "server_name:" +object.getString("server_name"));
				Log.v("----FirstIntoRoleEvent: ", "role_creat_time:" +object.getString("role_creat_time"));
				
				ParamsContainer firstIntoInfo = new ParamsContainer();
				firstIntoInfo.putString(UserID, thisClass.mSession.getmUserID());
				firstIntoInfo.putString(ServerId, object.getString("serverno"));
				firstIntoInfo.putString(ServerName, object.getString("server_name"));
				firstIntoInfo.putString(CreatRoleTime, object.getString("role_creat_time"));
				firstIntoInfo.putString(UpgradeRoleTime, object.getString("role_creat_time"));

				Log.v("----FirstIntoRoleEvent: ", " getinfo Success");
				
				ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
				ZenvovoDataTypes.DATA_FIRST_INTO_ROLE_PAGE, firstIntoInfo);	
				
				Log.v("----FirstIntoRoleEvent: ", " DATA_FIRST_INTO_ROLE_PAGE Success");

			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登录事件
	 * @param logininfo
	 */
	public static void LoginEvent(final String logininfo)
	{
		if(!CheckIsInit())
    	{
    		return;
    	}
		
		thisClass.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(thisClass.mSession==null)
				{
					Toast.makeText(thisClass,"尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}

			}
		});
		if(thisClass.mSession==null)
		{
			return;
		}

		try {
			JSONObject object = new JSONObject(logininfo);
			if (object != null) {
				ParamsContainer loginInfo = new ParamsContainer();
				loginInfo.putString(UserID, thisClass.mSession.getmUserID());
				loginInfo.putString(ServerId, object.getString("serverno"));
				loginInfo.putString(ServerName, object.getString("server_name"));
				
				ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
				ZenvovoDataTypes.DATA_LOGIN, loginInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads eleven keys (serverno, role_level, role_id, role_name, server_name,
	 * role_gamegold_balance, role_recharge_balance, role_gameunion_name, role_vip_level,
	 * role_creat_time, role_upgrade_time) and reports them as DATA_ROLE_LEVELUP with the session's
	 * user id. It does not call CheckIsInit first, so it needs the activity to exist.
	 */
	public static void RoleLevelUpEvent(String roleUpinfo)
	{
		
		thisClass.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(thisClass.mSession==null)
				{
					Toast.makeText(thisClass,"尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}

			}
		});
		if(thisClass.mSession==null)
		{
			return;
		}

		try {
			JSONObject object = new JSONObject(roleUpinfo);
			if (object != null) {
				ParamsContainer roleLevelUpInfo = new ParamsContainer();
				roleLevelUpInfo.putString(UserID, thisClass.mSession.getmUserID());
				roleLevelUpInfo.putString(ServerId, object.getString("serverno"));
				roleLevelUpInfo.putString(RoleLevel, object.getString("role_level"));
				roleLevelUpInfo.putString(RoleId, object.getString("role_id"));
				roleLevelUpInfo.putString(RoleName, object.getString("role_name"));
				roleLevelUpInfo.putString(ServerName, object.getString("server_name"));
				roleLevelUpInfo.putString(GameCoinBalance, object.getString("role_gamegold_balance"));
				roleLevelUpInfo.putString(GameGoldBalance, object.getString("role_recharge_balance"));
				roleLevelUpInfo.putString(GameUnionName, object.getString("role_gameunion_name"));
				roleLevelUpInfo.putString(VipLevel, object.getString("role_vip_level"));
				roleLevelUpInfo.putString(CreatRoleTime, object.getString("role_creat_time"));
				roleLevelUpInfo.putString(UpgradeRoleTime, object.getString("role_upgrade_time"));
				
				ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
				ZenvovoDataTypes.DATA_ROLE_LEVELUP, roleLevelUpInfo);			
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the login toast when there is no session, but unlike the other event methods it goes
	 * on and sends the report. The container holds the same eleven role keys as RoleLevelUpEvent
	 * but no user id.
	 */
	public static void Server_RoleEvent(String serverinfo)
	{	
		thisClass.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(thisClass.mSession==null)
				{
					Toast.makeText(thisClass,"尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}
			}  
		});
		
		
		try {
			JSONObject object = new JSONObject(serverinfo);
			if(object !=null)
			{

				Log.v("----JSONINfO: ", "RoleId =" +object.getString("role_id"));
				Log.v("----JSONINfO: ", "RoleLevel =" +object.getString("role_level"));
				Log.v("----JSONINfO: ", "RoleName =" +object.getString("role_name"));
				Log.v("----JSONINfO: ", "GameUnionName =" +object.getString("role_gameunion_name"));
				Log.v("----JSONINfO: ", "VipLevel =" +object.getString("role_vip_level"));
				Log.v("----JSONINfO: ", "ServerId =" +object.getString("serverno"));
				Log.v("----JSONINfO: ", "ServerName =" +object.getString("server_name"));
				Log.v("----JSONINfO: ", "GameCoinBalance =" +object.getString("role_gamegold_balance"));
				Log.v("----JSONINfO: ", "GameGoldBalance =" +object.getString("role_recharge_balance"));				
				Log.v("----JSONINfO: ", "CreatRoleTime =" +object.getString("role_creat_time"));
				Log.v("----JSONINfO: ", "UpgradeRoleTime =" +object.getString("role_upgrade_time"));				

				ParamsContainer serverInfo = new ParamsContainer();						
				serverInfo.putString(RoleId, object.getString("role_id"));
				serverInfo.putString(RoleLevel, object.getString("role_level"));
				serverInfo.putString(RoleName, object.getString("role_name"));
				serverInfo.putString(GameUnionName, object.getString("role_gameunion_name"));
				serverInfo.putString(VipLevel, object.getString("role_vip_level"));
				serverInfo.putString(ServerId, object.getString("serverno"));
				serverInfo.putString(ServerName, object.getString("server_name"));
				serverInfo.putString(GameCoinBalance, object.getString("role_gamegold_balance"));
				serverInfo.putString(GameGoldBalance, object.getString("role_recharge_balance"));
				serverInfo.putString(CreatRoleTime, object.getString("role_creat_time"));
				serverInfo.putString(UpgradeRoleTime, object.getString("role_upgrade_time"));				

				Log.v("----JSONINfO: ", " getinfo Success");
				ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,ZenvovoDataTypes.DATA_SERVER_ROLE_INFO,serverInfo);
				Log.v("----JSONINfO: ", " getinfo Success");
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
       
   	/**
   	 * Runs doInit at most once per activity instance, then always forwards onCreate to the proxy.
   	 * The proxy therefore gets Init before onCreate.
   	 */
   	private void InitSDK() {
        if(isInited==false)
        {
            Log.e(TAG, "invoke init by SDK");
            doInit();
            isInited = true;
        }
        ZenvovoGameSdkProxy.getInstance().onCreate(this);
    }

	/**
	 * Registers three callback sets in one Init call: SDK init, session events and payment events.
	 * Each forwards its outcome to mGameObject under a method name equal to the callback name.
	 */
	private void doInit(){
		ZenvovoGameSdkProxy.getInstance().Init(this, new IZenvovoInitCallBack() {
			
			@Override
			public void onInitSuccess() {
				Log.e("SDKFlowTime", "------onInitSuccess");
				// The state is recorded before Unity is told, so GetSDKInitState already returns 1
				// when the message is handled. A device-activation analytics event follows only
				// for the two platform names checked.
				initSDKState = 1;
				sendMsg2Unity(mGameObject,"onInitSuccess", "onInitSuccess");
				String sdkName = GetPlatformName();
				if ("ruibang".equals(sdkName) || "ruibang2".equals(sdkName))
				{
					Log.v("PlatformName", "PlatformName = "+sdkName);
					ParamsContainer data = new ParamsContainer();
					ZenvovoSDKAnalytics.getInstance().logEvent("ats", "device_active", data);
				}
			}
			
			@Override
			public void onInitFailure(String errorMessage) {
				Log.e(TAG, "-------onInitFailure"+errorMessage);
				initSDKState = -1;
				initFailInfo = errorMessage;
				sendMsg2Unity(mGameObject, "onInitFailure", errorMessage);
			}
		}, new IZenvovoSessionCallBack() {

			@Override
			public void onLoginSuccess(ZenvovoSession session) {
				// The session is stored before anything else, so event methods called from Unity's
				// handler of this message already find a session. The JSON holds the channel user
				// id as "username", plus "token", "userID" and the raw "datadict".
				mSession = session;
				JSONObject object = new JSONObject();
				try {
					object.put("username", mSession.getmChannelUserId());
					object.put("token", mSession.getmToken());
	                object.put("userID", mSession.getmUserID());
	                object.put("datadict", mSession.getmJson());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity(mGameObject, "onLoginSuccess", object.toString());
				Log.e("Quicksdk","-------other sdk Init Success");
				// After every successful login, the customer-service launch function of the help
				// plugin is invoked.
				ZenvovoSDKHelpShift.getInstance().callFunction(thisClass, "quick","funLauchCustomService");
			}
			
			@Override
			public void onLoginFailed(String message) {
				Log.e(TAG, "------onLoginFailed");
				sendMsg2Unity(mGameObject, "onLoginFailed", message);
			}
			
			@Override
			public void onLoginCancel() {
				Log.e(TAG, "------onLoginCancel");
				sendMsg2Unity(mGameObject, "onLoginCancel", "onLoginCancel");
			}
			
			@Override
			public void onLogout() {
				Log.e(TAG, "------onLogout");
				sendMsg2Unity(mGameObject, "onLogout", "onLogout");
			}
			
			@Override
			public void onSwitchAccount(ZenvovoSession session) {
				// Later events report the account switched to.
				mSession = session;
				JSONObject object = new JSONObject();
				try {
					// The session object is not a JSON type, so JSONObject writes it as the quoted
					// text of its toString().
					object.put("param", session);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity(mGameObject, "onSwitchAccount", object.toString());
			}
		}, new IZenvovoPayCallBack() {

			// Closing the pay page sends nothing to Unity. Only success, failure and cancel are
			// reported.
			@Override
			public void onClosePayPage(String cpOrder, String sdkOrder,String extraParams) {
				
			}

			@Override
			public void onSuccess(String cpOrder, String sdkOrder, String extrasParams) {
				Log.e(TAG, "IZenvovoPayCallBack onSuccess");
				Log.e(TAG, "cpOrder:"+cpOrder);
				Log.e(TAG, "sdkOrder:"+sdkOrder);
				Log.e(TAG, "extrasParams:"+extrasParams);
				JSONObject object = new JSONObject();
				try {
					object.put("cpOrder", cpOrder);
					object.put("sdkOrder", sdkOrder);
					object.put("extrasParams", extrasParams);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity(mGameObject, "onSuccess", object.toString());
			}
			
			@Override
			public void onFail(String message) {
				Log.e(TAG, "IZenvovoPayCallBack onFail");
				sendMsg2Unity(mGameObject, "onFail", message);
			}
			
			@Override
			public void onCancel(String message) {
				Log.e(TAG, "IZenvovoPayCallBack onCancel");
				sendMsg2Unity(mGameObject, "onCancel", message);
			}
		});
	}

    public static void doLogin(){
    	if (!CheckIsInit())
    	{
    		return;
    	} 
    	// Returns immediately. The result arrives later through the session callbacks registered
    	// in doInit.
    	ZenvovoGameSdkProxy.getInstance().Login(thisClass);

    }
    
    public static void doLogout(){
    	if (!CheckIsInit())
    	{
    		return;
    	}  
    	// The logout result also arrives through those session callbacks, as onLogout.
    	ZenvovoGameSdkProxy.getInstance().Logout(thisClass);
    }
    
    public static void GetPayList(final String productIds){
    	if(!CheckIsInit())
    	{
    		return;
    	}
    	// productIds is passed through unchanged. The list or the error text comes back to
    	// onPayListSuccess or onPayListFail.
    	ZenvovoGameSdkProxy.getInstance().GetPayList(thisClass, true, productIds,new IZenvovoPayListCallBack() {
			
			@Override
			public void onSuccess(String PayListMessage)
			{
				thisClass.sendMsg2Unity(mGameObject,"onPayListSuccess",PayListMessage);
			}
			
			@Override
			public void onFail(String errorMessage) 
			{
				thisClass.sendMsg2Unity(mGameObject,"onPayListFail",errorMessage);
			}
    	});
    }
    
    /**
     * Needs sixteen keys: the eight role fields (role_recharge_balance, role_gameunion_name,
     * role_id, role_level, role_name, serverno, server_name, role_vip_level) and extras_params,
     * item_amount, item_count, item_description, item_id, item_name, item_type and order_id. A
     * missing key aborts the payment before Pay is called. item_count goes through getInt, which
     * also accepts a numeric string such as "3".
     */
    public static void doPay(String payInfo){
    	if (!CheckIsInit())
    	{
    		return;
    	}
		try {
			JSONObject object = new JSONObject(payInfo);
			if (object != null){
				
				ZenvovoRoleInfo roleInfo = new ZenvovoRoleInfo();
				roleInfo.setGameGoldBalance(object.getString(GameGoldBalance));
				roleInfo.setGameUnionName(object.getString(GameUnionName));
				roleInfo.setRoleId(object.getString(RoleId));
				roleInfo.setRoleLevel(object.getString(RoleLevel));
				roleInfo.setRoleName(object.getString(RoleName));
				roleInfo.setServerId(object.getString(ServerId));
				roleInfo.setServerName(object.getString(ServerName));
				roleInfo.setVipLevel(object.getString(VipLevel));
				
				ZenvovoPayParams params = new ZenvovoPayParams();
				params.setmExtrasParams(object.getString(ExtrasParams));
				params.setmItemAmount(object.getString(ItemAmount));
				params.setmItemCount(object.getInt(ItemCount));
				params.setmItemDescription(object.getString(ItemDescription));
				params.setmItemId(object.getString(ItemId));
				params.setmItemName(object.getString(ItemName));
				params.setmItemType(object.getString(ItemType));
				params.setmOrderId(object.getString(OrderId));
				params.setmRoleInfo(roleInfo);
				// The statics are updated just before Pay and whatever its outcome, so the
				// purchase-success reporters send this order's amount and item even if the payment
				// later fails.
				priceAmount = object.getString(ItemAmount);
				if(object.has("currency"))
					purchase_currency = object.getString("currency");
				else
					purchase_currency = "currency = null!";
				purchase_content_id = object.getString(ItemId);
				purchase_content_type = object.getString(ItemName);
				ZenvovoGameSdkProxy.getInstance().Pay(thisClass, params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    public static void GetAdvertisingId(Context context,final IZenvovoCallBack<String> callback) {
        // Runs on a new thread because looking up the id may block, so the callback is also
        // invoked on that background thread, not the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Class advertisingIdClientClass = null;
                try {
                    // Reflection is used so the app needs no compile-time dependency on Google
                    // Play services. If the class is missing, the callback's onError is called.
                    advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    callback.onError(new ZenvovoException(String.valueOf(e)));
                }
                // When the class lookup failed, onError has already been called and nothing more
                // happens.
                if (advertisingIdClientClass != null){
                    try {
                        Method method = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
                        Object info = method.invoke(null, context);
                        Class advertisingIdInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                        if (advertisingIdInfoClass != null){
                            Method getId = advertisingIdInfoClass.getMethod("getId");
                            String advertisingId = (String) getId.invoke(info);
                            // A reflection or Play services failure reaches the callback's onError.
                            callback.onSuccess(advertisingId);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(new ZenvovoException(String.valueOf(e)));
                    }
                }
            }
        }).start();
    }
    
    public static String GetEveData() {
    	return ZenvovoGameSdkProxy.getInstance().GetEveData();
    }
    
    public static String GetAppVersion() {  	
    	// These four getters ask the proxy for one platform parameter each. doInit and doExit use
    	// GetPlatformName to decide on extra analytics events.
    	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass, PlatformParamsType.AppVersion);
    }

    public static String GetClientId() {
    	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass, PlatformParamsType.ClientId);
    }

    public static String GetPlatformName() {
    	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass, PlatformParamsType.PlatformType);
    }

    public static String GetPlatformGameID() {
    	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass, PlatformParamsType.GameID);
    }
    
    /**
     * Only non-empty arguments become keys. With AppVersion "1.2" and all others null, the SDK
     * receives {"appVersion":"1.2"}. ChannelID is written under "ChannelVersionCode". If every
     * argument is empty, setConfigParams is not called.
     */
    public static void ResetPlatformConfigData(String AppVersion, String ResVersion,String DataCenter, 
    		String GameID, String PlatformID, String Eve,String ChannelID,String Report,String PlatformType,String area){
    	try {
			JSONObject params = new JSONObject();
			if(AppVersion != null && AppVersion.length() > 0) {
				params.put("appVersion", AppVersion);
			}
			if(ResVersion != null && ResVersion.length() > 0) {
				params.put("resVersion", ResVersion);
			}
			if(DataCenter != null && DataCenter.length() > 0){
				params.put("dataCenter", DataCenter);
			}
			if(GameID != null && GameID.length() > 0){
				params.put("gameId", GameID);
			}
			if(PlatformID != null && PlatformID.length() > 0){
				params.put("platformId", PlatformID);
			}
			if(Eve != null && Eve.length() > 0){
				params.put("eve", Eve);
			}
			if(ChannelID != null && ChannelID.length() > 0){
				params.put("ChannelVersionCode", ChannelID);
			}
			if(Report != null && Report.length() > 0){
				params.put("report", Report);
			}
			if(PlatformType != null && PlatformType.length() > 0){
				params.put("platformType", PlatformType);
			}
			if(area != null && area.length() >0){
				params.put("area", area);
			}
			if (params.length() > 0){
				Log.v("call java ResetPlatformConfigData","appVersion = "+ AppVersion +"   resVersion = "+ResVersion);
				ZenvovoGameSdkProxy.getInstance().setConfigParams(thisClass,params.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * The JSON must contain "Type" and "ServerId". Both are read only when the call is built, so a
     * missing key aborts the request and Unity hears nothing.
     */
    public static void GetNoticeList(String Notice){
    	if(!CheckIsInit())
    	{
    		return;
    	}   	
        try{
            JSONObject params = new JSONObject(Notice); 
            if(params !=null)
            {            	
            	ZenvovoGameSdkProxy.getInstance().GetNoticeList(thisClass, new IPlatformNoticeListCallBack()
            	{

					@Override
					public void onFailure(String message) {
						thisClass.sendMsg2Unity(mGameObject, "onNoticeListFail", message);
					}

					@Override
					public void onSuccess(String noticeList) {
						thisClass.sendMsg2Unity(mGameObject, "onNoticeListSucess", noticeList);
					}
            		
            	}, params.getString("Type"), params.getString("ServerId"));
            }         
        }catch(JSONException e){
        	e.printStackTrace();
        }
  }
    
    public static void GetServerList(String white_key, String time_out) { 
    	Log.v("GetServerList", "GetServerList 111");
    	if (!CheckIsInit())
    	{
    		return;
    	}
    	Log.v("GetServerList", "GetServerList 222");
    	
    	final ParamsContainer container = new ParamsContainer();
    	// Both values are passed as given, including null. The SDK reports back through
    	// onServerListSucess or onServerListFail.
    	container.putString("time_out", time_out);
    	container.putString("white_key", white_key);
    	ZenvovoGameSdkProxy.getInstance().GetServerList(thisClass, new IPlatformServerListCallBack(){

			@Override
			public void onFailure(String message) {
				thisClass.sendMsg2Unity(mGameObject, "onServerListFail", message);
			}

			@Override
			public void onSuccess(String serverList) {
				thisClass.sendMsg2Unity(mGameObject, "onServerListSucess", serverList);
			}
			
	    }, container);
    	
    }

    public static void GetServerListFromXiYou(String user_id, String token) {
    	Log.v("ServerList", "call requestAvailableServer");
    	// Unlike GetServerList, this does not check CheckIsInit first. Failures send the
    	// exception's text to Unity.
    	ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "requestAvailableServer", new IZenvovoCallBack<String>() {

			@Override
			public void onError(ZenvovoException e) {
				Log.v("ServerList", "requestAvailableServer fail");
				UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "OnResponseXiYouServerListFailed", e.toString());
			}

			@Override
			public void onSuccess(String info) {
				Log.v("share", "requestAvailableServer success");
				UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "OnResponseXiYouServerListSuccess", info);
			}
    		
		});

    }

    public static void DOExit(){
    	if (!CheckIsInit())
    	{
    		return;
    	}
		// A static entry point for Unity, since the exit flow needs the activity instance and its
		// dialog field.
		thisClass.doExit();
    }   
    
    public void doExit() {
    	// The SDK decides who shows the exit prompt. onChannelExit means the channel has already
    	// handled it, and onGameExit means the game must ask the player itself.
    	ZenvovoGameSdkProxy.getInstance().Exit(this, new IZenvovoExitCallBack() {

			@Override
			public void onChannelExit() {
				Log.e(TAG, "-------onChannelExit");
				String sdkName = GetPlatformName();
				Log.e("doExit sdkName", "doExit sdkName = " + sdkName);
				// The exit analytics events are logged before finish and killProcess. Once
				// killProcess runs, nothing queued on this process runs any more.
				if ("ruibang".equals(sdkName) || "ruibang2".equals(sdkName))
				{
					ReYunExit();
				}
				ReYunGameExit();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onGameExit() {
				Log.e(TAG, "-------onGameExit");
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
				builder.setTitle("游戏退出界面");
				builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
				dialog = builder.create();
				dialog.show();
			}
		});
    }
    
    public static void DestoryPlatformSDKData(){
    	// Calls the proxy's onDestroy outside the lifecycle. The activity's own onDestroy calls it
    	// a second time later.
    	ZenvovoGameSdkProxy.getInstance().onDestroy(thisClass);
    }
    
    public static void ShowAliYSDKBBS(){
    	ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funCallYSDKBBSShow");
    }
    
    public static void RealNameAuthentication(){
    	ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "showAuthentication");
    }
    
    /**
     * Unity gets OnShowAliYSDKBBS with an empty payload only when the SDK reports success. An
     * error produces no message.
     */
    public static void isShowAliYSDKBBS(){
    	ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funYSDKBBSIsShow", new IZenvovoCallBack<Object>(){
    		
			@Override
			public void onSuccess(Object data) {
				UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "OnShowAliYSDKBBS", "");
			}

			@Override
			public void onError(ZenvovoException e) {
			}
		});
    }
    
    /**
     * Only logs. No tag reaches the push plugin.
     */
    public static void AddPushTag(String tag){
    	Log.v("ZenvovoSDKPush", "call AddPushTag");
    }

	public static void RemovePushTag(String tag){
    	Log.v("ZenvovoSDKPush", "call RemovePushTag");
    }
	
	public static void RegisterPush(String account){
		Log.v("RegisterPush", "call RegisterPush account = "+account);
		// Starts push on the "xinge" channel for the account. Success and failure notices,
		// compared case-insensitively, go to Unity with the message key, and ordinary "message"
		// notices are ignored.
		ZenvovoSDKPush.getInstance().startPush(thisClass, "xinge",account,
				new IZenvovoPushCallBack<String>() {
					@Override
					public void onMessageReceived(String msgStr, String msgKey) {
						Log.e("ZenvovoSDKPush", "@@@@服务器推送消息是:" + msgStr);
						if (msgStr.equalsIgnoreCase("success")) {
							thisClass.sendMsg2Unity(mGameObject,"OnRegisterPushSuccess", msgKey);
						} else if (msgStr.equalsIgnoreCase("fail")) {
							thisClass.sendMsg2Unity(mGameObject,"OnRegisterPushFailed", msgKey);
						} else if (msgStr.equalsIgnoreCase("message")) {
						}
					}
				});
		
	}
    
	public static void UnRegisterPush(){
		Log.v("ZenvovoSDKPush", "call UnRegisterPush");
		// Of the notices the unregister call can produce, only "unregister_suc" and
		// "unregister_fail" are passed to Unity, each with its message key.
		ZenvovoSDKPush.getInstance().callFunction(thisClass, "xinge", "unregisterPush",
				new IZenvovoPushCallBack<String>() {
					@Override
					public void onMessageReceived(String msgStr, String msgKey) {
						Log.e("ZenvovoSDKPush", "@@@@服务器推送消息是:" + msgStr);
						if (msgStr.equalsIgnoreCase("success")) {
							
						} else if (msgStr.equalsIgnoreCase("fail")) {
							
						} else if (msgStr.equalsIgnoreCase("message")) {
							
						}else if (msgStr.equalsIgnoreCase("unregister_suc")) {
							thisClass.sendMsg2Unity(mGameObject, "OnUnRegisterPushSuccess", msgKey);
						}else if (msgStr.equalsIgnoreCase("unregister_fail")) {
							thisClass.sendMsg2Unity(mGameObject, "OnURegisterPushFailed", msgKey);
						}
					}
				});
	}
    
	/**
	 * Argument names do not match the JSON keys they land in: notificationid goes under "type",
	 * content under "title" and msg under "content". The date, hour and minute strings are passed
	 * as given.
	 */
	public static void AddLocalNotification(int notificationid,String content,String msg,String strikeTimeNone,
			String strikeTimeHour, String strikeTimeMinute){
		Log.v("ZenvovoSDKPush", "call AddLocalNotification:"+
				"title:"+content+", content:"+msg+", date:"+strikeTimeNone+", hour:"+strikeTimeHour+", min:"+strikeTimeMinute);
		try {
			JSONObject object = new JSONObject();
			object.put("type", notificationid);
			object.put("title", content);
			object.put("content", msg);
			object.put("date", strikeTimeNone);
			object.put("strike_time_hour", strikeTimeHour);
			object.put("strike_time_minute", strikeTimeMinute);
			ZenvovoSDKPush.getInstance().callFunction(thisClass, "xinge", "pushLocalMessage", object.toString());
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
    
	public static String GetPushToken(){
		Log.v("ZenvovoSDKPush", "call GetPushToken");
		// The plugin result is cast to String, and a null token is returned as an empty string, so
		// Unity never receives null here.
		String token = (String) ZenvovoSDKPush.getInstance().callFunction(thisClass, "xinge", "getToken");
		Log.v("ZenvovoSDKPush", "token:"+token);
		return token == null ? "" : token;
	}
    
	public static String GetANDROIDID(){
		if (!CheckIsInit())
    	{
    		return null;
    	}
		// Returns null before the activity exists, otherwise the device's Settings.Secure
		// ANDROID_ID.
		return Settings.Secure.getString(thisClass.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String GetSubChannelId() 
	{
		Object object = ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "getSubChannel");
		// The result is cast to String, and null becomes an empty string.
		return object != null ? (String) object : "";
	}   

	public static String GetSDKInitFailInfo()
	{
		// Lets Unity poll the init outcome if it missed the onInitSuccess or onInitFailure
		// message. The state getter below returns 0 while init is still pending.
		return initFailInfo;
	}
	
	public static int GetSDKInitState()
	{
		return initSDKState;
	}
	
	public static void SaveImageToMediaStore(final String sourcePath, final String targetPath, final String mimeType, final String description)
    {

		// The scanner is created on the UI thread. Each call has a connection of its own, which its
		// client scans with and disconnects, so a second call before the first scan finishes
		// leaves the first one alone.
		thisClass.runOnUiThread(new Runnable() {  
		    public void run() {  
		    	 	// A one-element array serves as a mutable holder. The anonymous client must
		    	 	// refer to the connection, but the connection is created only after the client
		    	 	// and a local captured by it must be effectively final.
		    	 	final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
		    	 	MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() {
		                 public void onMediaScannerConnected() {
		                     scanner[0].scanFile(targetPath, mimeType);
		                 }

		                 public void onScanCompleted(String path, Uri uri) {
		                     scanner[0].disconnect();
		                 }
		            };

		             scanner[0] = new MediaScannerConnection(thisClass, client);
		             scanner[0].connect();
		        }  
		    });  
        
    }
	
	public static void SaveImage(String path, String saveName, String succTips, String failedTips)
	{
		// The saving work runs on the UI thread, whatever thread Unity calls from.
		thisClass.runOnUiThread(new SaveImageRunnable(path, saveName, succTips, failedTips));
	}
	
	public static MediaScannerConnection mMediaScanner = null;

	public static void TWLineShare(String message) {		
		try {
			JSONObject object = new JSONObject();
			object.put("message", message);
			// The message is wrapped as {"message": ...} and the JSONObject itself is passed to
			// the SDK function.
			ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "shareLine", object);
		} catch (JSONException e) {			
			e.printStackTrace();
		}

	}
	
	public static void TWUserGameCenter(String serverNo) {
		try {
			JSONObject object = new JSONObject();
			object.put("serverno", serverNo);
			// The server number is wrapped as {"serverno": ...} for the user-centre function.
			ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "userCenter", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Logs a login to two channels: with the session's user id on one, and with no parameters on
     * the other. mSession is read directly, so this must only run after a login.
     */
    public static void ReYunLoginSuccess()
    {
    	Log.v("ReYunLoginSuccess","ReYunLoginSuccess");
        ParamsContainer data = new ParamsContainer();
        data.put("usermark", thisClass.mSession.getmUserID());
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "login", data);//ReYun Plugin
		ZenvovoSDKAnalytics.getInstance().logEvent("applog", "login", null);
    }
    
    public static void ReYunRegister()
    {
    	Log.v("ReYunRegister","ReYunRegister");
        ParamsContainer data = new ParamsContainer();
        data.put("usermark", thisClass.mSession.getmUserID());
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "register", data);//ReYun Plugin
		ZenvovoSDKAnalytics.getInstance().logEvent("applog", "register", null);
    }
    
	/**
	 * Needs order_id and item_amount in the JSON. Currency is fixed to "CNY" and type to "online",
	 * and a missing key means no event is logged.
	 */
	public static void ReYunPurchaseOpen(final String orderInfo)
	{
		Log.v("ReYunPurchaseOpen","ReYunPurchaseOpen info = " + orderInfo);
    	if (!CheckIsInit())
    	{
    		return;
    	}
    	try {
			ParamsContainer params = new ParamsContainer();
			JSONObject object = new JSONObject(orderInfo);
			if (object != null){

				String orderId = object.getString(OrderId);
				String itemAmoint = object.getString(ItemAmount);
				params.put("purchase_order_id", orderId);
				params.put("purchase_type", "online");
				params.put("purchase_currency", "CNY");
				params.put("purchase_revenue", itemAmoint);
				ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "purchase_open", params);//ReYun Plugin
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * The revenue is taken from priceAmount, not from the argument. After doPay with item_amount
	 * "6", a call with order id "A1" reports revenue "6" for order "A1". The amount alone is then
	 * logged a second time on the other channel.
	 */
	public static void ReYunPurchaseSuccess(final String orderId)
	{
		Log.v("ReYunPurchaseSuccess","ReYunPurchaseSuccess orderId = "+ orderId);
    	if (!CheckIsInit())
    	{
    		return;
    	}
    	ParamsContainer params = new ParamsContainer();
		String itemAmoint = priceAmount.toString();
		params.put("purchase_order_id", orderId);
		params.put("purchase_type", "online");
		params.put("purchase_currency", "CNY");
		params.put("purchase_revenue", itemAmoint);
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "purchase_success", params);//ReYun Plugin
		ParamsContainer params2 = new ParamsContainer();
		params2.put("purchase_revenue", itemAmoint);
		ZenvovoSDKAnalytics.getInstance().logEvent("applog", "purchase_success", params2);
		
    }
	
    public static void ReYunExit()
    {
    	Log.v("ReYunExit","ReYunExit");
        ParamsContainer data = new ParamsContainer();
		// The exit event carries an empty parameter container.
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "exit",data);//ReYun Plugin
		
    }
    
    /**
     * The "reyun_game" methods below mirror the earlier ones on a separate channel name. The login
     * and register methods also read mSession directly.
     */
    public static void ReYunGameLoginSuccess()
    {
    	Log.v("ReYunLoginSuccess","ReYunGameLoginSuccess");
        ParamsContainer data = new ParamsContainer();
        data.put("usermark", thisClass.mSession.getmUserID());
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun_game", "login", data);//ReYun Plugin
    }
    
    //注册
    public static void ReYunGameRegister()
    {
    	Log.v("ReYunRegister","ReYunRegister");
        ParamsContainer data = new ParamsContainer();
        data.put("usermark", thisClass.mSession.getmUserID());
        ZenvovoSDKAnalytics.getInstance().logEvent("reyun_game", "register", data);//ReYun Plugin
    }
    
    //开始计费
	public static void ReYunGamePurchaseOpen(final String orderInfo)
	{
		// Same keys and fixed currency and type as ReYunPurchaseOpen, logged to the "reyun_game"
		// channel.
		Log.v("ReYunPurchaseOpen","ReYunPurchaseOpen info = " + orderInfo);
    	if (!CheckIsInit())
    	{
    		return;
    	}
    	try {
			ParamsContainer params = new ParamsContainer();
			JSONObject object = new JSONObject(orderInfo);
			if (object != null){

				String orderId = object.getString(OrderId);
				String itemAmoint = object.getString(ItemAmount);
				params.put("purchase_order_id", orderId);
				params.put("purchase_type", "online");
				params.put("purchase_currency", "CNY");
				params.put("purchase_revenue", itemAmoint);
				ZenvovoSDKAnalytics.getInstance().logEvent("reyun_game", "purchase_open", params);//ReYun Plugin
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	//支付成功
	public static void ReYunGamePurchaseSuccess(final String orderId)
	{
		// Like ReYunPurchaseSuccess, this reports the amount from the last doPay, but logs only
		// one event.
		Log.v("ReYunPurchaseSuccess","ReYunPurchaseSuccess orderId = "+ orderId);
    	if (!CheckIsInit())
    	{
    		return;
    	}
    	ParamsContainer params = new ParamsContainer();
		String itemAmoint = priceAmount.toString();
		params.put("purchase_order_id", orderId);
		params.put("purchase_type", "online");
		params.put("purchase_currency", "CNY");
		params.put("purchase_revenue", itemAmoint);
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun_game", "purchase_success", params);//ReYun Plugin
		
		
    }
	
	//退出
    public static void ReYunGameExit()
    {
    	Log.v("ReYunExit","ReYunExit");
        ParamsContainer data = new ParamsContainer();
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun_game", "exit",data);//ReYun Plugin
		
    }
    
    //副本事件
    public static void ReYunTask(final String taskName, final String userID, final String serverID)
    {
    	// The three arguments are mapped by position onto the three ectype keys, with userID under
    	// ectype_status and serverID under ectype_type.
    	ParamsContainer params = new ParamsContainer();
    	params.put("ectype_order", taskName);
    	params.put("ectype_status", userID);
    	params.put("ectype_type", serverID);
		//ReYun Plugin
		ZenvovoSDKAnalytics.getInstance().logEvent("reyun_game", "ectype", params);


    }

	/*
	 * Facebook 加好友接口
	 */
	public static void FacebookInviteFriends()
	{
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "inviteFacebookFriends");
	}
	
	/**
	 * Expects type, title, subtitle, imagePath, description, imageUrl, contenturl and externPar.
	 * The keys are read in that order, so if one is missing, every later field keeps its default.
	 * A missing externPar, for example, leaves extern at 0 and still leads to a normal share.
	 */
	public static void FacebookShare(String shareinfo)
	{

		if(!CheckIsInit())
		{
			return;
		}
		/*数据初始化处理*/
		int type = 0;			// 分享内容类型 1-文字，2-缩略图，3-招待卷。
		String title = "";
		String subtitle = "";
		String imagepath = "";
		String description = "";
		String imageurl = "";
		String contenturl = "";
		int extern = 0;		// 判断是Facebook分享还是Facebook点赞　如果是０－代表分享，１--代表Facebook点赞，不需要分享
		/*数据初始化处理*/

		try {
			JSONObject object = new JSONObject(shareinfo);
			if (object != null){
				type = object.getInt("type");
				Log.v("----JSONINfO: ", "type =" +type);
				title = object.getString("title");
				Log.v("----JSONINfO: ", "title =" +title);
				subtitle = object.getString("subtitle");
				Log.v("----JSONINfO: ", "subtitle =" +subtitle);
				imagepath = object.getString("imagePath");
				Log.v("----JSONINfO: ", "imagePath =" +imagepath);
				description = object.getString("description");
				Log.v("----JSONINfO: ", "description =" +description);
				imageurl = object.getString("imageUrl");
				Log.v("----JSONINfO: ", "imageUrl =" +imageurl);
				contenturl = object.getString("contenturl");
				Log.v("----JSONINfO: ", "contenturl =" +contenturl);
				extern = object.getInt("externPar");
				Log.v("----JSONINfO: ", "externPar =" +extern);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		switch(extern)
		{
			// extern 1 sends a like of contenturl through the SDK's link function instead of a
			// share. Success sends "1" to onShareSuccess, while failure and cancel send nothing.
			case 1:
			{
				
				/*Facebook点赞*/
				try {
					JSONObject data = new JSONObject();
					data.put("likeurl", contenturl);
					
					ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "shareLinkFacebook",data,new IZenvovoShareCallBack ()
					{
						@Override
						public void onSuccess(ParamsContainer info) {
							UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareSuccess", "1");
						}

						@Override
						public void onFailed(String message) {
							
						}

						@Override
						public void onCancel() {
							
						}
					});
					
				} catch (JSONException e) {
					
				}
				
				
				break;
			}
			default:
			{
				
				/*Facebook分享*/
				Log.v("Facebooshare", "call java Facebookshare");
				
				ZenvovoShareType sharetype = ZenvovoShareType.text;						// 分享内容类型 text-文字，photo-缩略图，video-招待卷。

				// type 1, 2 and 3 map to text, photo and video, and any other value falls back to
				// text, as does the untouched default of 0.
				switch (type) {
				case 1:
					sharetype = ZenvovoShareType.text;
					break;
				case 2:
					sharetype = ZenvovoShareType.photo;
					break;
				case 3:
					sharetype = ZenvovoShareType.video;
					break;

				default:
					sharetype = ZenvovoShareType.text; 
					break;
				}
				
				ParamsContainer shareInfo = new ParamsContainer();
				
				shareInfo.put(ZenvovoShareKey.title, title);						// 分享内容Title
				shareInfo.put(ZenvovoShareKey.subtitle, subtitle);				//缩略图的标题 
				shareInfo.put(ZenvovoShareKey.imagepath, imagepath);			// 本地图片
				shareInfo.put(ZenvovoShareKey.description, description);			// 分享内容Description
				shareInfo.put(ZenvovoShareKey.imageurl, imageurl);				// 网络图片路径
				shareInfo.put(ZenvovoShareKey.contenturl, contenturl);				// 内容链接
				// extern travels with the share, so the success callback can return it to Unity.
				shareInfo.put("extern", extern);
				
				ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, sharetype, shareInfo, new IZenvovoShareCallBack() {
		            
		            public void onSuccess(ParamsContainer result) {
		            	Log.v("share", "share success"+ result);
		        		String message = "";

		        		// The success payload is the extern value the share plugin returns, or an
		        		// empty string when the result has none.
		        		String externValue = result.getString("extern");

		        		if(externValue == null)
		        			message = "";
		        		else
		        			message = result.get("extern").toString();
		        		
		        		UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareSuccess", message);
		            }
		            
		            public void onFailed(String message) {
		            	Log.v("share", "share fail");
		            	UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareFailed", message);
		            }
		            
		            public void onCancel() {
		            	Log.v("share", "share cancel");
		            	UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareCancel", "");
		            }
		            
		        });

				break;
			}
		}


	}
	
	
	public static void FacebookShareScreenshot(String shareinfo)
	{
		Log.v("share", "call shareScreenFacebook");
		// The raw JSON string from Unity is passed on unparsed. The success info, or the
		// exception's text, goes to the onFacebookShare messages.
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "shareScreenFacebook",shareinfo,new IZenvovoCallBack<String>() {

			@Override
			public void onError(ZenvovoException e) {
				Log.v("share", "ShareToFacebook fail");
				UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onFacebookShareFailed", e.toString());
			}

			@Override
			public void onSuccess(String info) {
				Log.v("share", "ShareToFacebook success");
				UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onFacebookShareSuccess", info);
			}
    		
		});
	}
	
	
	/**
	 * Flattens the top level of the JSON into a string map. {"lvl":3,"tags":["a"]} becomes lvl="3"
	 * and tags="[\"a\"]", because nested values are turned into their JSON text. Invalid JSON is
	 * only logged.
	 */
	private static void Ali_CommitEventData(String eventId,String data)
	{
		Log.v("aliy", "commitEventData");
		try {
			Map<String, String> map = new HashMap<String, String>();
			JSONObject event = new JSONObject(data);
			
			if (event != null) {
				Iterator<String> it = event.keys();
				while (it.hasNext()) {
					String key = it.next();
					map.put(key, event.get(key).toString());
				}
				
				ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funCommitEventData", eventId, map);
			}
			
		} catch (JSONException e) {
			Log.e("aliy", e.toString());
		}
		
	}
	
	public static void Ali_ShowCustomerService()
	{
		Log.v("aliy", "showCustomerService invoke..");
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funShowCuster");
		
	}
	
	public static boolean Ali_IsShowPhone()
	{
		Log.v("aliy", "isShowPhone invoke..");
		Object object = ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funIsShowPhone");
		// Boolean.valueOf gives true only for the text "true" in any letter case. Any other reply,
		// or null, gives false.
		return object != null ? Boolean.valueOf(object.toString()) : false;
	}
	
	private static void Ali_ShowPhoneBindPage()
	{
		Log.v("aliy", "showPhoneBind invoke..");
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funShowPhoneBindPage");
		
	}
	
	public static void Ali_ShowUserSurvey()
	{
		Log.v("aliy", "showUserSurvey invoke..");
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass, "funShowUser");
		
	}
	
	
	 /**
	  * The three Ats reporters all read the session's user id directly, so they need a prior
	  * login. The purchase one sends priceAmount from the last doPay.
	  */
	 public static void AtsLoginSuccess()
	 {
		 Log.v("AtsLoginSuccess", "AtsLoginSuccess");
		 ParamsContainer data = new ParamsContainer();
		 data.put("userId", thisClass.mSession.getmUserID());
		 ZenvovoSDKAnalytics.getInstance().logEvent("ats", "login", data);
	 }
	 
	 public static void AtsLevelUp(String role_level)
	 {
		 Log.v("AtsLevelUp", "AtsLevelUp level = "+ role_level);
		 ParamsContainer data = new ParamsContainer();
		 data.put("userId", thisClass.mSession.getmUserID());
		 data.put("level", role_level);
		 ZenvovoSDKAnalytics.getInstance().logEvent("ats", "level_achieved", data);
	 }
	 
	 public static void AtsPurchaseSuccess()	 
	 {
		 Log.v("AtsPurchaseSuccess", "AtsPurchaseSuccess amount = "+ priceAmount);
		 ParamsContainer data = new ParamsContainer();
		 data.put("userId", thisClass.mSession.getmUserID());
		 data.put("purchase_revenue", priceAmount);
		 ZenvovoSDKAnalytics.getInstance().logEvent("ats", "purchase_success", data);
	 }	 
	 
	 
	 /**
	  * Logs the login event and then starts the push registration below.
	  */
	 public static void HaoXin_USA_LoginSuccess()
	 {	 	 
		 ParamsContainer params = new ParamsContainer();
		 params.put(ZenvovoAnalyticsEventKey.login.toString(), "af_login");
		 ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "login", params);
		 HaoXin_USA_Push();
	 }
	 
	 public static void HaoXin_USA_CreatRole()
	 {
		 ParamsContainer data = new ParamsContainer();
		 data.put(ZenvovoAnalyticsEventKey.create_role.toString(), "af_creat_character");
		 ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "create_role", data);
	 }
	 

	 
	 /**
	  * Every purchase field comes from the statics set by the last doPay, including the fallback
	  * currency marker when no currency was given.
	  */
	 public static void HaoXin_USA_PaySuccess()
	 {
		 Log.v("HaoXinPurchaseSuccess", "HaoXinPurchaseSuccess");
		 ParamsContainer data = new ParamsContainer();
		 data.put(ZenvovoAnalyticsEventKey.purchase_success.toString(), "af_purchase");
		 data.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(), priceAmount.toString());
		 data.put(ZenvovoAnalyticsEventKey.purchase_content_type.toString(), purchase_content_type);
		 data.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(), purchase_content_id);
		 data.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(), purchase_currency);
		 ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "purchase_success", data);
	 }
	 
	 public static void HaoXin_USA_Push()
	 {
		 // Starts push on the "google" channel. Incoming messages are only logged and never reach
		 // Unity.
		 ZenvovoSDKPush.getInstance().startPush(thisClass, "google", new IZenvovoPushCallBack<String>() {
			 @Override
			 public void onMessageReceived(String msgStr, String msgKey) {
				 Log.v("ZenvovoSDKPush","msg is " + msgStr);		
			 }
		 
	 	});
		
	 }

	/**
	 * 数据统计事件分发
	 */
	public static void ZenvovoSDK_DataStatistics(String eventName, String json)
	{
		try {
			if (CheckIsInit())
			{
				JSONObject object = new JSONObject(json);
				if (object != null && !eventName.equals(""))
				{
					if (eventName.equals("CHARACTER_ROLE")) {
						ZenvovoSDK_Korea.CreateRole(object);
					} else if (eventName.equals("LOGIN_EVENT")) {
						ZenvovoSDK_Korea.Login(object);
					} else if (eventName.equals("AGREE_PERMISSION")) {
						ZenvovoSDK_Korea.PermissionsComplete(object);
					} else if (eventName.equals("RESOURCES_SUCCES")) {
						ZenvovoSDK_Korea.ResourcesComplete(object);
					} else if (eventName.equals("VIP_LEVEL_UP")) {
						ZenvovoSDK_Korea.VipLevelUp(object);
					} else if (eventName.equals("ROLE_LEVEL_UP")) {
						ZenvovoSDK_Korea.RoleLevelUp(object);
					} else if (eventName.equals("PURCHARE_SUCCES")) {
						ZenvovoSDK_Korea.PurchaseSuccess(object);
					} else if (eventName.equals("ACCOUNT_ID_REGISTERING")) {
						ZenvovoSDK_Korea.AccountComple(object);
					} else if (eventName.equals("ROLE_LEVEL_CLEAR")) {
						ZenvovoSDK_Korea.RolelevelClear(object);
					} else if (eventName.equals("AGREE_COMPLETE")) {
						ZenvovoSDK_Korea.AgreeComplete(object);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插件接口分发
	 */
	public static void ZenvovoSDK_PluginInterface(String eventName, String json)
	{
		try {
			if (CheckIsInit())
			{
				JSONObject object = new JSONObject(json);
				if (object != null && eventName != "")
				{
					if (eventName.equals("OPEN_FORUM")) {
						ZenvovoSDK_Korea.OpenForum(object);
					} else if (eventName.equals("SHOW_IGA_NOTICE")) {
						ZenvovoSDK_Korea.ShowIgaNotice(object);
					} else if (eventName.equals("START_IGA_PUSH")) {
						ZenvovoSDK_Korea.StartIgaPush(object);
					} else if (eventName.equals("OPEN_SERVICE_Korea")) {
						ZenvovoSDK_Korea.OpenServiceView(object);
					} else if (eventName.equals("OPEN_SERVICE_USA")) {
						ZenvovoSDK_USA.CustomerService(object);
					} else if (eventName.equals("ACCEPT_PUSH")) {
						ZenvovoSDK_Korea.IgaAcceptPush(object);
					} else if (eventName.equals("OPEN_USERCENTER")) {
						ZenvovoSDK_SoutheastAsia.SEA_OpenUserCenterInterface(object);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * These overloads pass the raw strings on unparsed, so any JSON handling happens in the
	 * regional class.
	 */
	public static void ZenvovoSDK_SEA_Interface(String eventName, String json) 
	{
		
    	if (CheckIsInit() && eventName != "")
    	{
    		
    		ZenvovoSDK_SoutheastAsia.ZenvovoSDK_SEAIterface(eventName, json);
    	}
    	
	}
	
	
	public static void ZenvovoSDK_SEA_Interface(String json)
	{
    	if (CheckIsInit() && json != "")
    	{    		
    		ZenvovoSDK_SoutheastAsia.ZenvovoSDK_SEAIterface(json);
    	}

	}

	public static void ZenvovoSDK_USA_Interface(String eventName, String json) 
	{
		
    	if (CheckIsInit() && eventName != "")
    	{
    		
    		ZenvovoSDK_USA.ZenvovoSDK_USAIterface(eventName, json);
    	}

    	
	}
	
	
	public static void ZenvovoSDK_USA_Interface(String json)
	{
    	if (CheckIsInit() && json != "")
    	{    		
    		ZenvovoSDK_USA.ZenvovoSDK_USAIterface(json);
    	}

	}	

/*---------------------------------------------------------------------分享处理 - 开始--------------------------------------------------------------------------*/
    public static void Share(int type, String title, String titleUrl,String imagePath,String content,String contentUrl,String imageurl,String comment,String site,String siteUrl)
    {
        Log.v("share", "call java share");
        
        ParamsContainer shareInfo = new ParamsContainer();
		shareInfo.put("title", title);
		shareInfo.put("titleUrl", titleUrl);
		shareInfo.put("imagePath",imagePath);
		shareInfo.put("content", content);
		shareInfo.put("contenturl", contentUrl);
		shareInfo.put("imageUrl", imageurl);
        shareInfo.put("comment", comment);
        shareInfo.put("site", site);
        shareInfo.put("siteUrl", siteUrl);
		
		ZenvovoShareType sharetype = ZenvovoShareType.text;						// 分享内容类型 text-文字，photo-缩略图，video-招待卷。
		// Same type mapping as in FacebookShare: 1, 2 and 3 choose text, photo and video, and
		// anything else falls back to text.
		switch (type) {
		case 1:
			sharetype = ZenvovoShareType.text;
			break;
		case 2:
			sharetype = ZenvovoShareType.photo;
			break;
		case 3:
			sharetype = ZenvovoShareType.video;
			break;

		default:
			sharetype = ZenvovoShareType.text; 
			break;
		}
		
		ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.sharesdk, sharetype, shareInfo, new IZenvovoShareCallBack() {
            
            public void onSuccess(ParamsContainer result) {
            	Log.v("share", "share success");
            	UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareSuccess", "");
            }
            
            public void onFailed(String message) {
            	Log.v("share", "share fail");
            	UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareFailed", message);
            }
            
            public void onCancel() {
            	Log.v("share", "share cancel");
            	UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "onShareCancel", "");
            }
            
        });
    }
    
/*---------------------------------------------------------------------分享处理 - 结束--------------------------------------------------------------------------*/

/*---------------------------------------------------------------------论坛页面处理 - 开始--------------------------------------------------------------------------*/
    public static void OpenForum(final String module)
    {
    	Log.i("Forum", "OpenForum is being called");
    	// "Main" opens the main forum page with empty parameters. Any other value is passed to the
    	// forum plugin as a module name, and module must not be null.
    	if (module.equals("Main"))
    	{
    		ParamsContainer params = new ParamsContainer();
    		Log.i("Forum", "Open main page of cafe");
    		ZenvovoSDKForum.getInstance().showForum(thisClass,"cafe", params);
    	}
    	else
    	{
    		Log.i("Forum", "Open \"" + module + "\" page of cafe");
    		ZenvovoSDKForum.getInstance().callFunction(thisClass, "cafe", module);
    	}

    }
	/*---------------------------------------------------------------------论坛页面处理 - 结束--------------------------------------------------------------------------*/

	/*---------------------------------------------------------------------cs页面处理 - 开始--------------------------------------------------------------------------*/
    public static void OpenOtherSDkServer(String roleInfo)
    {
    	if (!CheckIsInit())
    	{
    		return;
    	}
		try {
			JSONObject object = new JSONObject(roleInfo);
			if (object != null){
				
				Log.v("----JSONINfO: ", "RoleId =" +object.getString(RoleId));
				Log.v("----JSONINfO: ", "RoleName =" +object.getString(RoleName));
				Log.v("----JSONINfO: ", "GameUnionName =" +object.getString(GameUnionName));
				Log.v("----JSONINfO: ", "VipLevel =" +object.getString(VipLevel));
				Log.v("----JSONINfO: ", "ServerName =" +object.getString(ServerName));
				Log.v("----JSONINfO: ", "GameGoldBalance =" +object.getString(GameGoldBalance));

				ParamsContainer params = new ParamsContainer();
		    	params.put("userId", thisClass.mSession.getmUserID());
		    	params.put("userName", thisClass.mSession.getmChannelUserId());
		    	params.put("roleId", object.getString(RoleId));
		    	params.put("roleName",  object.getString(RoleName));
		    	params.put("serverName",  object.getString(ServerName));
		    	params.put("balance",  object.getString(GameGoldBalance));
		    	params.put("partyName",  object.getString(GameUnionName));
		    	params.put("roleVip",  object.getString(VipLevel));

		    	Log.e("Quicksdk","-------customer funShowCustomView");
		    	ZenvovoSDKHelpShift.getInstance().callFunction(thisClass, "quick","funShowCustomView",params);
		    	Log.e("Quicksdk","-------customer funShowCustomView");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    }

	/*---------------------------------------------------------------------cs页面处理 - 结束--------------------------------------------------------------------------*/
	
	public static void RestartApp() {
		Log.v("RestartApp", "RestartApp"); 
		// Schedules the app's launch intent with an RTC alarm set to the current time, then ends
		// the process with System.exit(0). The alarm fires after the process has gone and starts
		// the app again. FLAG_ONE_SHOT lets the pending intent be used once only.
		Intent launchIntent = thisClass.getBaseContext().getPackageManager()
         .getLaunchIntentForPackage(thisClass.getBaseContext().getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(thisClass.getApplicationContext(), 0,
				launchIntent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) thisClass.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
		System.exit(0);
	}
	
	@Override
	public void onBackPressed() {
		// Keeps the framework default, which finishes the activity. Back key presses themselves
		// are consumed by the Unity key overrides above.
		super.onBackPressed();
		}
	
}
