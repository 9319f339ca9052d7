/*
 * Connects a Cocos2d-x JavaScript game to Android services: analytics, Google sign-in with
 * Firebase Auth, cloud save files, local notifications, a date picker and device queries. Each
 * public static method gets the lazily created singleton and forwards to a private underscore
 * method that does the work. Results go back to the script by building cc.director.emit(...)
 * strings and evaluating them on the GL thread, so the script listens for events such as
 * onAuthResult, onLoadResult, onSaveResult and datePickerChanged. init must run first because it
 * stores the activity, creates the Handler and sets up the clients most other methods use. The
 * activity must forward onResume, onPause and onActivityResult here; pause flushes queued
 * notifications and resume clears shown ones.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.e.a.c_2;
import com.eldavo.killmonster.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.c.e;
import com.google.android.gms.c.f;
import com.google.android.gms.c.g;
import com.google.android.gms.c.j;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.l;
import com.google.firebase.e.ad;
import com.google.firebase.e.d;
import com.tencent.bugly.crashreport.CrashReport;
import com.up.ads.UPAdsSdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds all state, so every static entry point acts on the activity and
 * clients that init stored.
 */
public class ThirdPlatformSDK {
    private static final String TAG = "GoogleActivity";
    /**
     * The same value is passed to startActivityForResult and checked in onActivityResult; if the
     * two differ, the sign-in result is ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Created on the first getInstance call and never replaced, so init has to be called on this
     * same object.
     */
    private static ThirdPlatformSDK mInst = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;
    private c mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private Bundle mFirebaseAnalyticsParam = new Bundle();
    private ImageView mSplashImage = null;
    private Cocos2dxActivity mActivity = null;
    private Handler mHandler = null;
    /**
     * Notifications queued since the last pause, keyed by the caller's key. _pushNotification
     * fills it, and _pushNotifications hands it off and empties it.
     */
    Map<String,NotifyObject> mNotifyObjectMap = new HashMap<String,NotifyObject>();
    /**
     * Next notification id. It is reset to 0 at each flush, so ids are only unique within one
     * batch.
     */
    Integer mNotifyObjectCount = 0;
    d mStorage = d.a();

    private void showSplashScreen() {
        mSplashImage = new ImageView(mActivity);
        if (mSplashImage != null) {
            mSplashImage.setImageResource(R.drawable.splash_screen);
            mSplashImage.setBackgroundResource(R.drawable.splash_background);
            // The splash view is added on top of the game view. These params take a window type
            // and flags, not a size, so the splash fills the view.
            mActivity.addContentView(mSplashImage, new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN));
        }
    }

    /**
     * Posted to mHandler so the view change runs on the thread that called init. A second call
     * finds the field null and does nothing.
     */
    private void hideSplashScreen() {
        mHandler.post(new Runnable(){
            public void run(){
                if(mSplashImage!=null) {
                    mSplashImage.setVisibility(View.GONE);
                    mSplashImage = null;
                }
            }});
    }

    /**
     * Lazy creation with no locking. The first caller creates the instance.
     */
    public static ThirdPlatformSDK getInstance() {  // 获取单例
        if (mInst == null) {
            mInst = new ThirdPlatformSDK();
        }
        return mInst;
    }

    /**
     * Both storage permissions are requested together, though only write access is checked before
     * asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * The request is asynchronous and its result is not handled here, so init carries on before
     * the user answers. Any exception is only printed.
     */
    public void verifyStoragePermissions() {
        try {

            // The storage permission is only requested on API 23 and above. Older devices go
            // through with no runtime request.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                //检测是否有写的权限
                int permission = ActivityCompat.checkSelfPermission(mActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: mActivity is set first because almost every later step reads it.
     */
    public void init(Cocos2dxActivity activity) {
        mActivity = activity;

        verifyStoragePermissions();

        // Stopping before starting restarts the service fresh on each launch. From API 26 (O) a
        // background app must use startForegroundService.
        Intent intent = new Intent(activity, AlarmService.class);
        activity.getApplication().stopService(intent);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            activity.getApplication().startForegroundService(intent);
        }else
            activity.getApplication().startService(intent);

        // Clears notifications already shown, matching the clear done on each resume.
        _clearNotifications();

        CrashReport.initCrashReport(mActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        // A no-argument Handler binds to the looper of the calling thread, so init must run on a
        // thread that has one. The splash hide and the date picker post their work to it.
        mHandler = new Handler();

        showSplashScreen();

        // The listener only logs conversion and attribution data, and app-open attribution is
        // ignored; nothing is sent back to the script.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }
            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + s);
            }

        };
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",conversionListener,mActivity.getApplicationContext());
        // Tracking starts right after init on the same library instance, so later trackEvent calls
        // have a started tracker.
        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication());

        com.e.b.a_2.a(mActivity,"YOUR_UMENG_APP_KEY","Umeng",1,null);

        // Auth and storage are set up last. Their fields must be ready before any authWithGoogle,
        // loadCloudStorage or saveCloudStorage call.
        _initAuth();
        _initCloudStorage();
    }

    /**
     * The onShow event and the clearing of shown notifications both run on the GL thread, in that
     * order.
     */
    public void onResume() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onShow');"));
                _clearNotifications();
            }
        });
        c_2.b(mActivity);
        UPAdsSdk.onApplicationResume();
    }

    /**
     * After onHide, everything queued with pushNotification is scheduled and the queue is emptied,
     * so the alarms are set each time the app goes to the background.
     */
    public void onPause() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onHide');"));
                _pushNotifications();
            }
        });
        c_2.a(mActivity);
        UPAdsSdk.onApplicationPause();
    }

    private void _start() {
        hideSplashScreen();
    }

    /**
     * Called once the game is ready; its only effect is removing the splash view added in init.
     */
    public static void start() {
        ThirdPlatformSDK.getInstance()._start();
    }

    /**
     * Exact, case-sensitive match. Only these two names go to AppsFlyer; every other name takes
     * the c_2 path.
     */
    private boolean _isAppsflyerEvent(final String eventName) {
        return (eventName.equals("AD_show_success") || eventName.equals("ADreward_show_success"));
    }

    private void _event(final String eventName) {
        if (_isAppsflyerEvent(eventName)) {
            AppsFlyerLib.getInstance().trackEvent(mActivity,eventName,null);
        } else {
            c_2.a(mActivity,eventName);
        }
    }

    public static void event(String eventName) {
        ThirdPlatformSDK.getInstance()._event(eventName);
    }

    /**
     * Every JSON value is turned into a string. If the JSON does not parse, the event is silently
     * dropped.
     */
    private void _eventWithParam(final String eventName, final String paramJson) {
        try {
            JSONObject json = new JSONObject(paramJson);
            Map<String,Object> paramsMap = new HashMap<String,Object>();
            Map<String,String> paramsMapStr = new HashMap<String,String>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String k = it.next();
                // getString converts non-string values, so {"lv":3} gives the pair lv="3".
                String vStr = json.getString(k);
                paramsMap.put(k,vStr);
                paramsMapStr.put(k,vStr);
            }

            if (_isAppsflyerEvent(eventName)) {
                AppsFlyerLib.getInstance().trackEvent(mActivity,eventName,paramsMap);
            } else {
                c_2.a(mActivity,eventName,paramsMapStr);
            }

        } catch (JSONException ex) {
        }
    }

    public static void eventWithParam(String eventName, String paramJson) {
        ThirdPlatformSDK.getInstance()._eventWithParam(eventName,paramJson);
    }

    /**
     * On the AppsFlyer path the value is not passed, only the event name.
     */
    private void _eventValue(final String eventName, final int value) {
        if (_isAppsflyerEvent(eventName)) {
            AppsFlyerLib.getInstance().trackEvent(mActivity,eventName,null);
        } else {
            c_2.a(mActivity,eventName,null,value);
        }
    }

    public static void eventValue(String eventName, int value) {
        ThirdPlatformSDK.getInstance()._eventValue(eventName,value);
    }

    /**
     * Same parsing as _eventWithParam, and an unparseable JSON drops the event; on the c_2 path
     * the value goes along with the string map.
     */
    private void _eventValueWithParam(final String eventName, final String paramJson, final int value) {

        try {
            JSONObject json = new JSONObject(paramJson);
            Bundle bundle = new Bundle();
            Map<String,Object> paramsMap = new HashMap<String,Object>();
            Map<String,String> paramsMapStr = new HashMap<String,String>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String k = it.next();
                String vStr = json.getString(k);
                bundle.putString(k,vStr);
                paramsMap.put(k,vStr);
                paramsMapStr.put(k,vStr);
            }

            if (_isAppsflyerEvent(eventName)) {
                AppsFlyerLib.getInstance().trackEvent(mActivity,eventName,paramsMap);
            } else {
                c_2.a(mActivity,eventName,paramsMapStr,value);
            }

        } catch (JSONException ex) {
        }
    }

    public static void eventValueWithParam(String eventName, String paramJson, int value) {
        ThirdPlatformSDK.getInstance()._eventValueWithParam(eventName,paramJson,value);
    }

    /**
     * The dialog is built on mHandler's thread because a dialog needs a looper thread. The given
     * year, month and day set its first selection.
     */
    public void _openDatePickerDialog(int year, int month, int day) {
        mHandler.post(new Runnable(){
            public void run(){

                // 获取Calendar对象
                Calendar calendar = Calendar.getInstance();

                // 创建一个DatePickerDialog对象， 并且创建一个OnDateSetListener监听器对象，该对象的 onDateSet()方法将会在用户设置日期后被回调
                DatePickerDialog dpd = new DatePickerDialog(mActivity,
                        AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

                    //DatePicker datePicker：触发该事件的DatePicker组件
                    //int year：用户设置后的年
                    //int monthOfYear: 用户设置后的月份
                    //int dayOfMonth:用户设置后的日子
                    public void onDateSet(DatePicker datePicker, final int year, final int monthOfYear,
                                          final int dayOfMonth) {
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // DatePickerDialog months start at 0, so choosing March emits
                                // monthOfYear:2; the script must add 1 to show it.
                                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('datePickerChanged', {year:%d,monthOfYear:%d,dayOfMonth:%d});",year,monthOfYear,dayOfMonth));
                            }
                        });
                    }
                }, year, month ,day);
                dpd.show();

            }});
    }

    public static void openDatePickerDialog(int year, int month, int day) {
        ThirdPlatformSDK.getInstance()._openDatePickerDialog(year,month,day);
    }

    /**
     * Every call sends af_level_achieved with the level as an integer under af_level, for example
     * {af_level: 5} for level 5.
     */
    private void _setLevel(final int level) {
        Map<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("af_level",level);
        AppsFlyerLib.getInstance().trackEvent(mActivity,"af_level_achieved",paramsMap);
    }

    public static void setLevel(int level) {
        ThirdPlatformSDK.getInstance()._setLevel(level);
    }

    /**
     * Only queues the notification. Nothing is scheduled until the next onPause calls
     * _pushNotifications.
     */
    private void _pushNotification(String key, String text, String title, String timeText, boolean enabled) {

        Date date = null;
        try {
            // The pattern needs the exact form year-month-day hour:minute:second, read in the
            // device's default time zone. If parsing fails, the notification is dropped with no
            // error reported.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = dateFormat.parse(timeText);
        } catch (ParseException e) {

        }

        if ( date == null ) return;

        NotifyObject msg = new NotifyObject();
        // The time is stored as epoch milliseconds. The id is taken before the counter is
        // incremented, so a batch gets ids 0, 1, 2 and so on.
        msg.time = date.getTime();
        msg.id = mNotifyObjectCount;
        ++mNotifyObjectCount;
        msg.text = text;
        msg.title = title;
        msg.activityClass = mActivity.getClass();
        msg.iconResId = R.mipmap.ic_launcher;
        msg.enabled = enabled;

        Log.i("NotificationUtil", "_pushNotification " + key + " " + msg.text + " " + msg.time);

        // A repeated key replaces the earlier entry but the counter still advances: queuing key
        // "daily" twice leaves one entry with id 1.
        mNotifyObjectMap.put(key,msg);

    }

    /**
     * The whole map is handed over at once, then emptied and the ids reset, so the next batch
     * starts again at id 0.
     */
    private void _pushNotifications() {
        NotificationUtil.notifyByAlarm(mActivity.getApplicationContext(),mNotifyObjectMap);
        mNotifyObjectMap.clear();
        mNotifyObjectCount = 0;
    }

    private void _clearNotifications() {
        NotificationUtil.clearAllNotifyMsg(mActivity.getApplicationContext());
    }

    public static void pushNotification(String key, String text, String title, String timeText, boolean enabled) {
        ThirdPlatformSDK.getInstance()._pushNotification(key,text,title,timeText,enabled);
    }

    /**
     * Any failure, including a missing Play Services or a blocked lookup, returns the empty string
     * rather than throwing.
     */
    private String _getGAID() {

        String adId = "";

        try {
            // getAdvertisingIdInfo blocks and throws if called on the main thread; the catch turns
            // that into an empty result.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
            adId = adInfo.getId();
        } catch (Exception e) {

        }

        return adId;
    }

    public static String getGAID() {
        return ThirdPlatformSDK.getInstance()._getGAID();
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Reports whether the active network is connected right now, not whether the internet is
     * reachable.
     */
    public boolean _isNetworkConnected() {
        // 获取手机所有连接管理对象（包括对wi-fi，net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network (airplane mode, for example) getActiveNetworkInfo returns null,
        // which gives false.
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        return ThirdPlatformSDK.getInstance()._isNetworkConnected();
    }

    private void _initAuth() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.f)
                .a(mActivity.getString(R.string.default_web_client_id))
                .b()
                .d();
        // This client is kept for _authWithGoogle to get the sign-in intent from. mAuth is set
        // next and shared by auth and storage.
        mGoogleSignInClient = com.google.android.gms.auth.api.signin.a_2.a(mActivity,gso);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Auth results are sent back on the GL thread because the JS bridge must be evaluated there.
     */
    private void _onAuthFail() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onAuthResult', false);"));
            }
        });
    }

    private void _onAuthSuccessful() {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The value from mAuth.a().a() is placed inside single quotes as the fourth event
                // argument; the same value forms the cloud storage folder.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onAuthResult', true, 'firebase', '%s');",mAuth.a().a()));
            }
        });
    }

    /**
     * The hosting activity must forward its results here. Request codes other than RC_SIGN_IN are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            j<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.a(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.a(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                _onAuthFail();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.a());

        // The account's b() value is the first credential argument, and null is passed as the
        // second.
        AuthCredential credential = l.a(acct.b(), null);
        mAuth.a(credential)
                .a(mActivity, new e<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull j<AuthResult> task) {
                        // Both branches end with one onAuthResult event, so the script always gets
                        // an answer for a sign-in attempt.
                        if (task.b()) {
                            // Sign in success
                            Log.d(TAG, "signInWithCredential:success");
                            _onAuthSuccessful();
                        } else {
                            // Sign in failed
                            Log.w(TAG, "signInWithCredential:failure", task.e());
                            _onAuthFail();
                        }
                    }
                });
    }

    /**
     * If mAuth.a() is already non-null, success is reported at once with no sign-in screen.
     * Otherwise the sign-in activity starts and the answer arrives in onActivityResult.
     */
    private void _authWithGoogle() {
        if(mAuth.a() != null){
            _onAuthSuccessful();
            return;
        }

        Intent signInIntent = mGoogleSignInClient.a();
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void authWithGoogle() {
        ThirdPlatformSDK.getInstance()._authWithGoogle();
    }

    /**
     * Always reports failure, so the script gets onAuthResult false for this path.
     */
    private void _authWithGooglePlay() {
        _onAuthFail();
    }

    public static void authWithGooglePlay() {
        ThirdPlatformSDK.getInstance()._authWithGooglePlay();
    }

    private void _initCloudStorage() {
        mStorage = d.a();
    }

    /**
     * Precondition: mAuth.a() must be non-null, meaning sign-in has succeeded, because it builds
     * the path "user/<value>/<path>".
     */
    private void _loadCloudStorage(String path) {
        mStorage.d().a("user/"+mAuth.a().a()+"/"+path).a(1024*100).a(new g<byte[]>() {
            @Override
            public void a(final byte[] data) {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Escape the data so it stays inside the single-quoted JS string
                        String escaped = new String(data).replace("\\","\\\\").replace("'","\\'")
                                .replace("\n","\\n").replace("\r","\\r");
                        // For example, stored text it's\nok arrives as 'it\'s\\nok', so the JS
                        // string keeps its quote and newline. The bytes are decoded with the
                        // platform default charset.
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadResult', true, '%s');",escaped));
                    }
                });
            }
        }).a(new f() {
            @Override
            public void a(@NonNull Exception exception) {
                int errorCode = ((com.google.firebase.e.g)exception).a();
                // On this code the load still reports true but with no data argument. Any other
                // failure reports false.
                if (errorCode==-13010) {
                    //It is file not found
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadResult', true);"));
                        }
                    });
                } else {
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadResult', false);"));
                        }
                    });
                }
            }
        });
    }

    public static void loadCloudStorage(String path) {
        ThirdPlatformSDK.getInstance()._loadCloudStorage(path);
    }

    /**
     * Uses the same "user/<value>/<path>" layout as loading, so a save and a load with the same
     * path reach the same file. It needs the same signed-in state.
     */
    private void _saveCloudStorage(String path, String data) {
        // The string is encoded with the platform default charset, which matches how
        // _loadCloudStorage decodes it.
        mStorage.d().a("user/"+mAuth.a().a()+"/"+path).a(data.getBytes()).b(new g<ad.a_2>() {
            @Override
            public void a(ad.a_2 taskSnapshot) {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onSaveResult', true);"));
                    }
                });
            }
        }).b(new f() {
            @Override
            public void a(@NonNull Exception e) {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onSaveResult', false);"));
                    }
                });
            }
        });
    }

    /**
     * The outcome comes back later as an onSaveResult event, not as a return value.
     */
    public static void saveCloudStorage(String path, String data) {
        ThirdPlatformSDK.getInstance()._saveCloudStorage(path, data);
    }
}
