/*
 * Connects a Cocos2d-x JavaScript game to Android services: analytics, rewarded and banner ads,
 * local notifications, Google/Firebase sign-in, cloud file load and save, and in-app products. The
 * game calls the public static methods, and each one forwards to a lazily created shared instance.
 * Results go back as cc.director.emit(...) scripts evaluated on the GL thread. init must run
 * first, because it stores the activity and creates the Handler that UI work is posted to. The
 * activity's onPause and onResume toggle a paused flag. Ad events that arrive while paused are
 * queued and replayed on resume, and the notifications collected since the last pause are handed
 * to NotificationUtil on pause.
 */
package com.eldavo.thirdplatform;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.i;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.c.a.c_2;
import com.eldavo.killmonster.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.c.e;
import com.google.android.gms.c.f;
import com.google.android.gms.c.g;
import com.google.android.gms.c.k;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.n;
import com.google.firebase.storage.ak;
import com.google.firebase.storage.d;
import com.google.firebase.storage.h;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static methods are what the script side calls, and the underscore methods do the work. Every
 * underscore method reads fields that init fills in, so none of them may run before init.
 */
public class ThirdPlatform {
    private FirebaseAnalytics mFirebaseAnalytics = null;
    private Bundle mFirebaseAnalyticsParam = new Bundle();
    /**
     * Non-null from init until the game calls start(). The hide clears it, so a second start()
     * finds null and does nothing.
     */
    private ImageView mSplashImage = null;

    /**
     * Called once from init. The image stays up until the game calls start().
     */
    private void showSplashScreen() {
        mSplashImage = new ImageView(mActivity);
        if (mSplashImage != null) {
            mSplashImage.setImageResource(R.drawable.splash_screen);
            mSplashImage.setBackgroundResource(R.drawable.splash_background);
            // Added on top of the Cocos view. These params take a window type and flags, not a
            // size, so the splash fills the view.
            mActivity.addContentView(mSplashImage, new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN));
        }
    }

    /**
     * Posts to the Handler made in init, so the view changes on that Handler's thread rather than
     * on the caller's thread. Setting the view to GONE and dropping the reference makes repeated
     * calls harmless.
     */
    private void hideSplashScreen() {
        final ThirdPlatform self = this;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (self.mSplashImage != null) {
                    self.mSplashImage.setVisibility(View.GONE);
                    self.mSplashImage = null;
                }
            }
        });
    }

    /**
     * Created on the first getInstance call; every static entry point goes through it.
     */
    private static ThirdPlatform mInst = null;
    /**
     * Set only by init. Any method that dereferences it needs init to have run.
     */
    private Cocos2dxActivity mActivity = null;
    /**
     * Created in init with the no-argument constructor, so it is bound to the Looper of the thread
     * that called init. The date picker, banner and splash-hide work all run there.
     */
    private Handler mHandler = null;
    private RewardedVideoAdListener mRewardedVideoListener = null;
    /**
     * Filled by _addCallback while mIsPaused is true, and drained in order by onResume.
     */
    private Queue<Runnable> mCallbackQueue = new LinkedList<>();
    private boolean mIsPaused = false;

    /**
     * Notifications the game has scheduled since the last pause, keyed by name. Reusing a name
     * replaces the earlier entry. The map is handed to NotificationUtil and emptied in
     * _pushNotifications.
     */
    Map<String, NotifyObject> mNotifyObjectMap = new HashMap<>();
    /**
     * The next id given to a NotifyObject. It is reset to 0 together with the map, so ids restart
     * each pause cycle: three pushes get ids 0, 1 and 2, and the first push after a pause gets 0
     * again.
     */
    Integer mNotifyObjectCount = 0;

    /**
     * Set when the instance is built, and set again by _initCloudStorage during init with the same
     * d.a() call.
     */
    d mStorage = d.a();

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together under REQUEST_EXTERNAL_STORAGE, although only the
     * write permission is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks for both read and write storage permissions, but only on API 23 and above, and only
     * when write permission is missing. The result is not handled here.
     */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23, android 6.0
            try {
                int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            mActivity,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not synchronized. The first caller creates the instance and later callers share it, so init
     * must have been called on it before any other entry point is used.
     */
    public static ThirdPlatform getInstance() {
        if (mInst == null) {
            mInst = new ThirdPlatform();
        }
        return mInst;
    }

    public void init(Cocos2dxActivity ctx) {
        mActivity = ctx;
        verifyStoragePermissions();
        // Stops AlarmService and then starts it again, so each init begins with a freshly started
        // service.
        Intent intent = new Intent(mActivity, AlarmService.class);
        mActivity.getApplication().stopService(intent);
        // From API 26 (O), a service started while the app may be in the background must go
        // through startForegroundService, and that service then has to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mActivity.getApplication().startForegroundService(intent);
        }else {
            mActivity.getApplication().startService(intent);
        }
        // Removes notifications already posted through NotificationUtil, because the app is now
        // open.
        _clearNotifications();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        // Must exist before anything posts to it; hideSplashScreen, the date picker and the banner
        // all post through this Handler.
        mHandler = new Handler();
        showSplashScreen();
        //appsflyer
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // The listener is registered in init before startTracking begins the session, so the first
        // conversion result is not missed.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, mActivity.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(mActivity.getApplication());

        initAd();
        com.c.b.a_2.a(mActivity, "YOUR_UMENG_APP_KEY", "Umeng", 1, null);
        // google
        _initAuth();
        //cloud storage
        _initCloudStorage();
        //product
        _initProduct();

    }

    /**
     * Clears mIsPaused before anything else, so ad events that arrive from now on run directly
     * instead of being queued.
     */
    public void onResume(){
        final ThirdPlatform self = this;
        mIsPaused = false;
        // Tells the game it is visible and clears posted notifications, both on the GL thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onAndroidShow');"));
                self._clearNotifications();
            }
        });

        c_2.b(mActivity);
        IronSource.onResume(mActivity);
        // run callbacks queued while paused
        for (Runnable callback : mCallbackQueue) {
            mActivity.runOnGLThread(callback);
        }
        // Cleared after the loop, so each queued callback is posted once. The loop only posts the
        // callbacks; it does not wait for them to run.
        mCallbackQueue.clear();
    }

    /**
     * Sets mIsPaused first, so ad events that arrive after this point are queued rather than
     * posted to the GL thread.
     */
    public void onPause(){
        final ThirdPlatform self = this;
        mIsPaused = true;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onAndroidHide');"));
                // Runs on the GL thread after the hide event. Notifications the game pushes before
                // this runnable runs are therefore included in this batch.
                self._pushNotifications();
            }
        });
        c_2.a(mActivity);
        IronSource.onPause(mActivity);
    }

    /**
     * The game calls this once it is ready to be seen; all it does is hide the splash image.
     */
    private void _start() {
        hideSplashScreen();
    }
    public static void start()  {
        getInstance()._start();
    }

    /**
     * Only these two exact, case-sensitive names count as AppsFlyer events; every other name goes
     * to the c_2 call instead. For example, AD_show_success goes to AppsFlyer and level_up does
     * not.
     */
    private boolean _isAppsflyerEvent(String event) {
        if (event.equals("AD_show_success") || event.equals("ADreward_show_success") ) {
            return true;
        }
        return false;
    }

    /**
     * Both branches send the event with no parameters.
     */
    private void _event(String event)  {
        if (_isAppsflyerEvent(event)) {
            AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), event, null);
        }else {
            c_2.a(mActivity.getApplicationContext(), event);
        }
    }
    public static void event(String event)  {
        getInstance()._event(event);
    }

    /**
     * params must be a JSON object string. Each value is read with getString, so numbers arrive as
     * text: {"lv":3} sends lv = "3". Malformed JSON drops the event silently, because the
     * JSONException is swallowed.
     */
    private void _eventWithParam(String event, String params)  {
        try {
            JSONObject jo = new JSONObject(params);
            // The same entries go into two maps because the two trackers take maps with different
            // value types.
            Map<String, Object> paramsMap =  new HashMap<>();
            Map<String, String> paramsMapStr =  new HashMap<>();
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jo.getString(key);
                paramsMap.put(key, value);
                paramsMapStr.put(key, value);
            }
            if (_isAppsflyerEvent(event)) {
                AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), event, paramsMap);
            }else {
                c_2.a(mActivity.getApplicationContext(), event, paramsMapStr);
            }
        } catch (JSONException e) {

        }
    }
    public static void eventWithParam(String event, String params)  {
        getInstance()._eventWithParam(event, params);
    }

    /**
     * For the two AppsFlyer events the value is not sent; only the c_2 call receives it.
     */
    private void _eventValue(String event, int value) {
        if (_isAppsflyerEvent(event)) {
            AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), event, null);
        }else {
            c_2.a(mActivity.getApplicationContext(), event, null, value);
        }
    }

    public static void eventValue(String event, int value)  {
        getInstance()._eventValue(event, value);
    }

    /**
     * Parses params with the same JSON rules as _eventWithParam. As in _eventValue, the value
     * reaches only the c_2 call.
     */
    private void _eventValueWithParam(String event, String params, int value)  {
        try {
            JSONObject jo = new JSONObject(params);
            Bundle bundle = new Bundle();
            Map<String, Object> paramsMap =  new HashMap<>();
            Map<String, String> paramsMapStr =  new HashMap<>();
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String paramValue = jo.getString(key);
                bundle.putString(key, paramValue);
                paramsMap.put(key, paramValue);
                paramsMapStr.put(key, paramValue);
            }
            if (_isAppsflyerEvent(event)) {
                AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), event, paramsMap);
            }else {
                c_2.a(mActivity.getApplicationContext(), event, paramsMapStr, value);
            }
        } catch (JSONException e) {

        }
    }
    public static void eventValueWithParam(String event, String params, int value)  {
        getInstance()._eventValueWithParam(event, params, value);
    }

    /**
     * monthOfYear is zero-based, as DatePickerDialog expects, so January is 0. The game gets the
     * chosen date back in the same form.
     */
    public void _openDatePickerDialog(final int year, final int monthOfYear, final int dayOfMonth) {
        final ThirdPlatform self = this;
        // The dialog is built inside a runnable posted to mHandler, so it is created on that
        // Handler's thread and not on whichever thread called in.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(
                        mActivity,
                        AlertDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                                self.mActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener's own parameters shadow the method's, so
                                        // the emitted values are the date the user picked, not the
                                        // initial date passed in.
                                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('datePickerChanged', {year:%d,monthOfYear:%d,dayOfMonth:%d});", year, monthOfYear, dayOfMonth));
                                    }
                                });
                            }
                        },
                        year,
                        monthOfYear,
                        dayOfMonth
                );
                dpd.show();
            }
        });
    }

    public static void openDatePickerDialog(final int year, final int monthOfYear, final int dayOfMonth) {
        getInstance()._openDatePickerDialog(year, monthOfYear, dayOfMonth);
    }

    /**
     * Sends number as af_level with the af_level_achieved event, to AppsFlyer only.
     */
    private void _setLevel(int number){
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", number);
        AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_level_achieved", eventValue);
    }

    public static void setLevel(int number){
        getInstance()._setLevel(number);
    }

    /**
     * Only records the notification; scheduling happens later, in _pushNotifications on pause.
     * date must match yyyy-MM-dd HH:mm:ss in the default time zone. A string missing the seconds
     * fails to parse, and the request is then dropped with no error.
     */
    private void _pushNotification(String name, String title, String msg, String date, boolean useDailyAlarm){
        Date parsed = null;
        try {
            parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
        }
        // parsed stays null only when the ParseException was caught.
        if(parsed == null){
            return;
        }
        NotifyObject notifyObj = new NotifyObject();
        // Stored as epoch milliseconds, the form Date.getTime returns.
        notifyObj.time = parsed.getTime();
        notifyObj.id = mNotifyObjectCount;
        mNotifyObjectCount+=1;
        notifyObj.title = title;
        notifyObj.text = msg;
        notifyObj.activityClass = mActivity.getClass();
        notifyObj.iconResId = R.mipmap.ic_launcher;
        notifyObj.useDailyAlarm = useDailyAlarm;
        Log.i("NotificationUtil","_pushNotification " + name + " " + notifyObj.title + " " + notifyObj.time);
        // A name already in the map is replaced, but the counter still advanced, so ids can have
        // gaps.
        mNotifyObjectMap.put(name, notifyObj);
    }

    public static void pushNotification(String name, String title, String msg, String date, boolean useDailyAlarm){
        getInstance()._pushNotification(name, title, msg, date, useDailyAlarm);
    }

    /**
     * Everything collected since the last pause is handed over at once and then forgotten.
     * Anything pushed after this point waits for the next pause.
     */
    private void _pushNotifications(){
        NotificationUtil.notifyByAlarm(mActivity.getApplicationContext(), mNotifyObjectMap);
        mNotifyObjectMap.clear();
        mNotifyObjectCount = 0;
    }

    private void _clearNotifications(){
        NotificationUtil.clearAllNotifyMsg(mActivity.getApplicationContext());
    }

    /**
     * getAdvertisingIdInfo blocks and throws if called on the main thread. Any failure, that one
     * included, returns an empty string.
     */
    private String _getGAID() {
        String gaid = "";
        try {
            gaid = AdvertisingIdClient.getAdvertisingIdInfo(mActivity).getId();
        }catch (Exception e){

        }
        return gaid;
    }

    public static String getGAID(){
        return getInstance()._getGAID();
    }

    public static String getDeviceModel(){
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand(){
        return android.os.Build.BRAND;
    }

    public static String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * getActiveNetworkInfo returns null when there is no network, and that case reports false.
     */
    public boolean _isNetworkConnected() {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnected();
        }
        return isConnected;
    }
    public static boolean isNetworkConnected() {
        return getInstance()._isNetworkConnected();
    }

    // google auth
    private FirebaseAuth mAuth;
    /**
     * Set by _initAuth; _authWithGoogle asks it for the sign-in Intent.
     */
    private c mGoogleSignInClient;
    /**
     * The request code that onActivityResult matches to pick out the sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "GoogleActivity";
    /**
     * Builds the sign-in options from the default_web_client_id string resource, then keeps the
     * client and the FirebaseAuth instance for the later sign-in steps.
     */
    private void _initAuth() {
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.f)
                .a(mActivity.getString(R.string.default_web_client_id))
                .b()
                .d();

        mGoogleSignInClient = com.google.android.gms.auth.api.signin.a_2.a(mActivity, gso);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

    }

    /**
     * Reports false through onAuthResult on the GL thread.
     */
    private void _onAuthFail(){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onAuthResult', false);"));
            }
        });
    }

    /**
     * Emits onAuthResult with true, 'firebase' and a string read from mAuth. That string is read
     * inside the runnable, at the moment the GL thread runs it.
     */
    private void _onAuthSuccessful() {
        final ThirdPlatform self = this;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onAuthResult', true, 'firebase', '%s');", self.mAuth.a().a()));
            }
        });
    }

    /**
     * Must be forwarded from the activity's own onActivityResult. Request codes other than
     * RC_SIGN_IN are ignored here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            k<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.a(intent);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.a(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, report the failure to the game
                Log.w(TAG, "Google sign in failed", e);
                _onAuthFail();
            }
        }
    }

    /**
     * Turns the account into a credential for FirebaseAuth. Either outcome of that sign-in is
     * reported to the game through _onAuthSuccessful or _onAuthFail.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        final ThirdPlatform self = this;
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.a());
        AuthCredential credential = n.a(acct.b(), null);
        mAuth.a(credential)
                .a(mActivity, new e<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull k<AuthResult> task) {
                        if (task.b()) {
                            // Sign in success, report it to the game
                            Log.d(TAG, "signInWithCredential:success");
                            self._onAuthSuccessful();
                        } else {
                            // Sign in failed, report it to the game
                            Log.w(TAG, "signInWithCredential:failure", task.e());
                            self._onAuthFail();
                        }
                    }
                });
    }

    /**
     * When mAuth.a() is already non-null, success is reported without showing any sign-in screen.
     * Otherwise the sign-in Intent is launched, and the answer comes back through
     * onActivityResult.
     */
    private void _authWithGoogle(){
        if (mAuth.a() != null) {
            _onAuthSuccessful();
            return;
        }
        Intent signInIntent = mGoogleSignInClient.a();
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void authWithGoogle() {
        getInstance()._authWithGoogle();
    }

    /**
     * Always reports failure; no sign-in is attempted.
     */
    private void _authWithGooglePlay() {
        _onAuthFail();
    }

    public static void authWithGooglePlay() {
        getInstance()._authWithGooglePlay();
    }

    private void _initCloudStorage() {
        mStorage = d.a();
    }

    /**
     * The path joins 'user/', a value read from mAuth, '/' and filename. For example, save.json
     * becomes user/<that value>/save.json. The result comes back as onLoadResult.
     */
    private void _loadCloudStorage(String filename) {
        final ThirdPlatform self = this;
        mStorage.c().a("user/" + mAuth.a().a() + "/" + filename).a(100 * 1024L).a(new g<byte[]>() {
            @Override
            public void a(final byte[] bytes) {
                self.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bytes are decoded with the default charset. Backslashes are escaped
                        // first, then quotes, newlines and carriage returns, so the text sits
                        // inside one single-quoted JS string. Doing the backslash first keeps the
                        // later escapes from being doubled; for example, it's becomes it\'s.
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadResult', true, '%s');", new String(bytes).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")));
                    }
                });
            }
        }).a(new f() {
            @Override
            public void a(@NonNull Exception exception) {
                // Handle any errors
                if(((h) exception).a() == -13010) {
                    self.mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadResult', true);"));
                        }
                    });

                } else {
                    self.mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadResult', false);"));
                        }
                    });

                }
            }
        });
    }
    public static void loadCloudStorage(String filename) {
        getInstance()._loadCloudStorage(filename);
    }

    /**
     * Uses the same path scheme as _loadCloudStorage. getBytes uses the default charset, matching
     * the decode there. The outcome comes back as onSaveResult true or false.
     */
    private void _saveCloudStorage(String filename, String text) {
        final ThirdPlatform self = this;
        mStorage.c().a("user/" + mAuth.a().a() + "/" + filename).a(text.getBytes()).b(new g<ak.a_2>() {
            @Override
            public void a(ak.a_2 taskSnapshot) {
                self.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onSaveResult', true);"));
                    }
                });
            }
        }).b(new f() {
            @Override
            public void a(@NonNull Exception exception) {
                self.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onSaveResult', false);"));
                    }
                });
            }
        });
    }
    public static void saveCloudStorage(String filename, String text) {
        getInstance()._saveCloudStorage(filename, text);
    }


    /**
     * Set by _initProduct. The buy, restore and listen methods all call it, so _initProduct must
     * have run first.
     */
    private com.b.a.a.a_2 mGoogleBillingUtil = null;
    /**
     * Filled from the detail lists the listener receives, keyed by item.a(). Purchases are looked
     * up by purchase.c(), and _getProductPriceText looks up the id it is given.
     */
    private Map<String, i> mProductDetailMap = new HashMap<>();
    /**
     * The inapp and subs flags are each set when that product type's list arrives. isProductReady
     * is true only when both are set, and isListenedTransactionCompleted is set by the game.
     * Purchases go on to verification only when isProductReady and isListenedTransactionCompleted
     * are both true.
     */
    private boolean isProductInappReady = false;
    private boolean isProductSubsReady = false;
    private boolean isProductReady = false;
    private boolean isListenedTransactionCompleted = false;
    /**
     * Registers the one-time and subscription ids, takes the shared instance, and attaches a
     * listener. That listener's callbacks drive the ready flags and deliver purchases.
     */
    private void _initProduct() {
        final ThirdPlatform self = this;
        String[] skusInapp = new String[]{"com.riceball.gpclickermonster.diamond100", "com.riceball.gpclickermonster.diamond1100", "com.riceball.gpclickermonster.diamond12000"};
        String[] skusSub = new String[]{"com.riceball.gpmonster.subscription"};
        com.b.a.a.a_2.a(skusInapp, skusSub);
        mGoogleBillingUtil = com.b.a.a.a_2.a();
        mGoogleBillingUtil.a(mActivity, new com.b.a.a.b() {
            @Override
            public void a(@NonNull String purchaseToken, boolean autoConsume) {
                Log.i("jswrapper", "consume success.");
            }

            @Override
            public void a(@NonNull com.b.a.a.a_2.a_3 type, int code, boolean fromUser) {
                Log.i("jswrapper", "fail."+code);
            }

            @Override
            public void a(@NonNull com.b.a.a.a_2.a_3 type, boolean fromUser) {
                Log.i("jswrapper", "error.");
            }

            // Returns false while either ready flag is off and true otherwise. After verification
            // this callback only emits the purchase to the game; unlike the callback below, it
            // sends no AppsFlyer purchase event.
            @Override
            public boolean a(@NonNull String purchaseToken, @NonNull com.android.billingclient.api.g purchase, boolean autoConsume) {
                Log.i("jswrapper", "product purchase success." + purchase.toString());
                if (self.isProductReady && self.isListenedTransactionCompleted) {
                    if (!TestRSA.getInstance().test())
                        return true;
                    PurchaseVerification.getInstance().verification(mActivity, mProductDetailMap.get(purchase.c()), purchase, new PurchaseVerification.VerificationCallback() {
                        @Override
                        public void call() {
                            self.processProduct(purchase);
                        }
                    });

                    return  true;
                }
                return  false;
            }

            // Gated the same way as the callback above, but after verification it also records the
            // revenue event through _addProductEvent.
            @Override
            public boolean a(@NonNull com.android.billingclient.api.g purchase, boolean autoAcknowledge) {
                Log.i("jswrapper", "product purchase success.");
                if (self.isProductReady && self.isListenedTransactionCompleted) {
                    if (!TestRSA.getInstance().test())
                        return true;
                    PurchaseVerification.getInstance().verification(mActivity, mProductDetailMap.get(purchase.c()), purchase, new PurchaseVerification.VerificationCallback() {
                        @Override
                        public void call() {
                            self.processProduct(purchase);
                            self._addProductEvent(purchase);
                        }
                    });
                    return  true;
                }
                return  false;
            }

            @Override
            public void a(@NonNull List<com.android.billingclient.api.g> purchaseList, boolean includeHistory) {
                Log.i("jswrapper", "product purchase(list) success.");
            }

            // Ignored once isProductReady is set. Otherwise the details are merged into
            // mProductDetailMap and readiness is worked out again from the two per-type flags.
            @Override
            public void a(@NonNull String productType, @NonNull List<i> productDetailList, boolean includeHistory) {
                Log.i("jswrapper", "product query success: " + productType);
                if (self.isProductReady)
                    return;
                if (productType == "inapp") {
                    if (self.isProductInappReady)
                        return;
                    self.isProductInappReady = true;
                }else if (productType == "subs") {
                    if (self.isProductSubsReady)
                        return;
                    self.isProductSubsReady = true;
                }
                for (i item : productDetailList) {
                    self.mProductDetailMap.put(item.a(), item);
                }

                // Ready only when both types have arrived. If the inapp list is in but subs is not
                // yet, this stays false.
                self.isProductReady = self.isProductInappReady && self.isProductSubsReady;
                // Whichever of this and _listenTransactionCompleted happens second makes the
                // c(mActivity) call, so the call happens when both conditions first hold.
                if (self.isProductReady && self.isListenedTransactionCompleted)
                    self.mGoogleBillingUtil.c(mActivity);
            }

            @Override
            public void a(boolean includeHistory) {
                Log.i("jswrapper", "setup success.");
            }

            @Override
            public void a() {

            }
        }).a(mActivity);
    }

    /**
     * Revenue is a fixed USD price per known product id, not the store price. An id that is not
     * listed keeps revenue 0.00 and is sent as af_purchase. Nothing is sent when the id has no
     * loaded details. For example, diamond1100 sends af_purchase with af_revenue 9.99.
     */
    private void _addProductEvent(com.android.billingclient.api.g purchase){
        Log.i("jswrapper", "product add event."+purchase.toString());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        double revenue = 0.00;
        boolean isSubscription = false;
        i productDetail = mProductDetailMap.get(purchase.c());
        if (productDetail != null) {
            String productId = purchase.c();
            if (productId.equals("com.riceball.gpclickermonster.diamond100")) {
                revenue = 0.99;
            }else if (productId.equals("com.riceball.gpclickermonster.diamond1100")) {
                revenue = 9.99;
            }else if (productId.equals("com.riceball.gpclickermonster.diamond12000")) {
                revenue = 49.99;
            }else if (productId.equals("com.riceball.gpmonster.subscription")) {
                revenue = 6.99;
                isSubscription = true;
            }
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_currency", "USD");
            eventValue.put("af_content_id", purchase.c());
            eventValue.put("af_order_id", purchase.a());

            for (String key:eventValue.keySet()) {
                Object value=eventValue.get(key);
                if (value != null)
                Log.i("jswrapper", key+":"+value.toString());
            }

            if (isSubscription)
                AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_subscribe", eventValue);
            else
                AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(), "af_purchase", eventValue);
        }
    }

    private boolean _isProductReady() {
        return isProductReady;
    }

    public static boolean isProductReady() {
        return getInstance()._isProductReady();
    }

    /**
     * Returns the string from the loaded details, or the literal xxx until details for that id
     * have arrived.
     */
    private String _getProductPriceText(String product) {
        Log.i("jswrapper", "_getProductPriceText."+product);
        i productDetail = mProductDetailMap.get(product);
        if (productDetail != null) {
            return productDetail.c();
        }
        return "xxx";
    }

    public static String getProductPriceText(String product) {
        return getInstance()._getProductPriceText(product);
    }

    /**
     * Sets the flag once. If products are already loaded, it makes the same c(mActivity) call that
     * the product listener makes when it is the second to become ready.
     */
    private void _listenTransactionCompleted() {
        if (isListenedTransactionCompleted)
            return;
        isListenedTransactionCompleted = true;
        if (isProductReady)
            mGoogleBillingUtil.c(mActivity);
    }

    public static void listenTransactionCompleted() {
        getInstance()._listenTransactionCompleted();
    }

    /**
     * Subscriptions go through the util's b call, while one-time products use its a call in
     * _buyProduct.
     */
    private void _buySubscribeProduct(String product) {
        Log.i("jswrapper", "_buySubscribeProduct."+product);
        mGoogleBillingUtil.b(mActivity, product);
    }

    public static void buySubscribeProduct(String product) {
        getInstance()._buySubscribeProduct(product);
    }

    private void _buyProduct(String product) {
        Log.i("jswrapper", "_buyProduct."+product);
        mGoogleBillingUtil.a(mActivity, product);
    }

    public static void buyProduct(String product) {
        getInstance()._buyProduct(product);
    }

    /**
     * Emits onTransactionCompleted with purchase.c(), purchase.a() and the integer purchase.d().
     * The script is built on the calling thread and evaluated only on the GL thread.
     */
    public void processProduct(com.android.billingclient.api.g purchase) {
        final String script = String.format("cc.director.emit('onTransactionCompleted', '%s', '%s', %d);", purchase.c(), purchase.a(), purchase.d());
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Does nothing until both ready flags are true, and the game gets no event in that case.
     */
    private void _restoreCompletedTransactions(){
        if (isProductReady && isListenedTransactionCompleted)
            mGoogleBillingUtil.d(mActivity);
    }

    public static void restoreCompletedTransactions() {
        getInstance()._restoreCompletedTransactions();
    }

    /**
     * Any failure while setting the clipboard is swallowed, so the game sees no error.
     */
    private void _setClipBoard(String text){
        try {
            ClipboardManager cm = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(clip);
        }catch (Exception e){
        }
    }

    public static void setClipBoard(String text){
        getInstance()._setClipBoard(text);
    }

    /**
     * Starts a VIEW intent for the URL. If no app can handle it, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    private void _openURL(String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    public static void openURL(String url) {
        getInstance()._openURL(url);
    }

    /**
     * Initializes the rewarded-video and banner units, then registers the listener, so
     * rewarded-video callbacks reach RewardedVideoAdListener.
     */
    private void initAd() {
        IronSource.init(mActivity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        mRewardedVideoListener = new RewardedVideoAdListener();
        IronSource.setRewardedVideoListener(mRewardedVideoListener);
    }

    /**
     * Emits onLoadRewardedVideoAd before showing the video. When no video is available, the game
     * gets onShowRewardedVideoAdError with code 4 instead. These go straight to the GL thread, not
     * through _addCallback.
     */
    private void _showRewardVideoAd(String typeString) {
        Log.i("jswrapper", "_showRewardVideoAd."+typeString);
        if (IronSource.isRewardedVideoAvailable()) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onLoadRewardedVideoAd');"));
                }
            });
            IronSource.showRewardedVideo(typeString);
        }else {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onShowRewardedVideoAdError', %d);", 4));
                }
            });
        }


    }

    public static void showRewardVideoAd(String typeString) {
        getInstance()._showRewardVideoAd(typeString);
    }

    /**
     * Goes through _addCallback, so if mIsPaused is set the event waits until onResume.
     */
    public void onRewardedVideoAdEnter() {
        _addCallback(new Runnable() {
            @Override
            public void run() {
            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onShowRewardedVideoAdEnter');"));
            }
        });
    }

    public void onRewardedVideoAdLeave() {
        _addCallback(new Runnable() {
            @Override
            public void run() {
            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onShowRewardedVideoAdLeave');"));
            }
        });
    }

    public void onRewardedVideoAdReward() {
        _addCallback(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onShowRewardedVideoAd', true);"));
            }
        });
    }

    /**
     * Queued like the other ad events. The emitted code is the same 4 that is used when no video
     * is available.
     */
    public void onRewardedVideoAdError(int error) {
        _addCallback(new Runnable() {
            @Override
            public void run() {
            Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.director.emit('onShowRewardedVideoAdError', %d);", 4));
            }
        });
    }

    /**
     * Runs the event now, or defers it while paused. For example, a reward that arrives while
     * paused is queued, and onResume then posts it after the onAndroidShow runnable, so the game
     * sees onAndroidShow first.
     */
    private void _addCallback(final Runnable runnable) {
        if (mIsPaused) {
            mCallbackQueue.add(runnable);
            return;
        }
        mActivity.runOnGLThread(runnable);
    }

    /**
     * Each call creates another banner, adds it at the bottom of the content and loads it on
     * mHandler's thread. Nothing here removes earlier banners.
     */
    private void _showBannerAd(final String id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IronSourceBannerLayout banner = IronSource.createBanner(mActivity, ISBannerSize.BANNER);
                mActivity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                IronSource.loadBanner(banner, id);
            }
        });
    }

    public static void showBannerAd(String id) {
        getInstance()._showBannerAd(id);
    }
}
