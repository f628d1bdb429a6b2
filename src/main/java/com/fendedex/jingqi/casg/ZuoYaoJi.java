/*
 * Hosts the Cocos2d-x game activity: it locks portrait, keeps the screen on, passes a fresh
 * NewGameHandler to GameSendDataPT.SendGameStart, and forwards every lifecycle callback, activity
 * result and new intent to JqGame, and start through destroy to CommonSDK_Utils as well. Crash
 * reporting, push and CommonSDK_Utils start only after a permission loop finishes. permissionCheck
 * shows a one-time explanation, then checkPermission asks for READ_PHONE_STATE and then
 * WRITE_EXTERNAL_STORAGE, one at a time. It re-enters itself from dialog buttons, the system
 * permission result and the return from the settings screen until both are held. The instance
 * flags below carry that loop's progress between those calls.
 */
package com.fendedex.jingqi.casg;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ZuoYaoJi extends Cocos2dxActivity {
    public static String TAG = "  Fendedex --->  ";
    public static String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    private static int mainVersionCode = 50;
    private static long fileLength = 356226277L;
    /**
     * Static and replaced on every onCreate, so it always refers to a handler built for the newest
     * instance of this activity.
     */
    public static NewGameHandler mainHandler = null;
    /**
     * Both request codes go through showPermissionDialog or requestPermissions and come back to
     * onRequestPermissionsResult, which switches on exactly these two values.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 11;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12;
    public Context context;

    public boolean permissionCheckSuccess = false;
    /**
     * Builder of the permission dialog now on screen; while non-null, showPermissionDialog shows
     * nothing, and each of its buttons sets it back to null.
     */
    AlertDialog.Builder builders = null;
    /**
     * Request code for the app-details settings screen; onActivityResult reruns checkPermission
     * only when this code comes back.
     */
    private int intentCode = 11111;
    /**
     * Set once a grant is seen, either from checkSelfPermission or from the permission result;
     * when both are true, checkPermission counts the check as passed.
     */
    boolean  phoneState= false;
    boolean  writeState = false;
    /**
     * Latches true on the first passed check, so initSuccess or the game restart runs at most once
     * per activity instance.
     */
    boolean isintoObb = false;
    /**
     * Stays true only if the very first check found both permissions granted; any missing
     * permission turns it false, and a later pass then restarts the game instead of calling
     * initSuccess.
     */
    boolean isFirstAllAllow = true;
    /**
     * Records that READ_PHONE_STATE has already been asked for or explained; once true, a later
     * state with no rationale is treated as always refused and leads to the settings screen.
     */
    boolean permission_one = false;
    boolean permission_two = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created before SendGameStart below, which receives it.
        mainHandler = new NewGameHandler(this);
		context = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        Log.d(TAG, "StartActivityGame 4" );
		AndroidUtils.gActivity = this;
		GameSendDataPT.SendGameStart(mainHandler);
        JqGame.onCreate(this);
        // Runs last, so the SDKs in initSuccess start only after the permission loop passes,
        // possibly much later from a dialog or permission callback.
        permissionCheck();
	}

	/**
	 * Reached only from checkPermission when both permissions were already held at the first
	 * check.
	 */
	public void initSuccess() {
        buglyReportSetting(this);
        xiaoMIPushSetting();
        CommonSDK_Utils.init(this, mainHandler);
    }
	
	public void buglyReportSetting(Context con){
        // 获取当前包名
        String packageName = con.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads only from the main process, whose name equals the package name, or when the name
        // could not be read (null); a process named with a suffix such as ":remote" does not
        // upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(this, strategy);
	}
	
    /**
     * Reads the first line of /proc/<pid>/cmdline. Its arguments are NUL-separated, and
     * String.trim strips trailing NULs because they are below U+0020. An empty file yields null
     * from readLine, and any failure returns null, so callers must accept null.
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
    
    private void xiaoMIPushSetting(){
    	// Push registration happens only in the main process, but the logger below is installed in
    	// every process that reaches this method.
    	if (shouldInit()) {
    	    MiPushClient.registerPush(this, APP_ID, APP_KEY);
    	}

    	LoggerInterface newLogger = new LoggerInterface() {
    	    @Override
    	    public void setTag(String tag) {
    	        // ignore
    	    }
    	    @Override
    	    public void log(String content, Throwable t) {
    	        Log.d(TAG, content, t);
    	    }
    	    @Override
    	    public void log(String content) {
    	        Log.d(TAG, content);
    	    }
    	};
    	Logger.setLogger(this, newLogger);
    }
    
    /**
     * Returns true when the running-process list holds an entry with this pid whose name equals
     * the package name; otherwise returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // Only the first key-down of a back press triggers the exit flow; repeats and key-ups are
        // ignored. The event is still passed to super in every case.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0){
            JqGame.exit(this, new OnExitListener() {

                @Override
                public void onExit() {
                    // The activity closes only when JqGame reports exit through this callback, not
                    // on the back press itself.
                    finish();
                }
            });

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
        JqGame.onStart(this);
		CommonSDK_Utils.SDKonStart();
    }

    @Override
    protected void onResume() {
    	super.onResume();
        JqGame.onResume(this);
		CommonSDK_Utils.SDKonResume();
		
    }

    @Override
    protected void onPause() {
    	super.onPause();
        JqGame.onPause(this);
		CommonSDK_Utils.SDKonPause();
    }

    @Override
    protected void onStop() {
		// CommonSDK_Utils stops before super.onStop, and JqGame after it.
		CommonSDK_Utils.SDKonStop();
        super.onStop();
        JqGame.onStop(this);
    }

    @Override
    protected void onDestroy() {
		// Both SDKs are torn down before killProcess, which ends the whole process, including
		// static state such as mainHandler and AndroidUtils.gActivity.
		CommonSDK_Utils.SDKdestory();
        JqGame.onDestroy(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this, requestCode, resultCode, data);
        // Coming back from the settings screen opened by showPermissionDialog, the live permission
        // state may have changed, so the check is rerun.
        if (requestCode == intentCode){
            Log.d(TAG, TAG+"授权成功回来！");
            checkPermission();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }

    public boolean permissionCheck(){
        // The flag defaults to true, and commit writes false synchronously before the dialog
        // appears, so the explanation shows only on the first launch with fresh app data. The
        // method always returns true.
        SharedPreferences settings = this.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        boolean isfirstopen = settings.getBoolean("isfirstOpenApp", true);
        if (isfirstopen){
            Log.d(TAG, TAG + "permissionCheck: first dialog");
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isfirstOpenApp", false);
            editor.commit();
            showFirstPermissionAllow();
        }else {
            Log.d(TAG, TAG + "permissionCheck: second come in");
            checkPermission();
        }
        return true;
    }

    public void showFirstPermissionAllow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_first_title);
        // The dialog can't be cancelled, so only its button moves the flow on, into
        // checkPermission.
        builder.setCancelable(false);
        builder.setMessage(R.string.permission_first_content);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, TAG+"first 权限提示 ");
                checkPermission();

            }
        });
        builder.show();
    }

    /**
     * With isAlwaysRefused true, the allow button opens the app's settings page and awaits
     * intentCode. Otherwise it fires the system prompt with requestCode. Refusing reruns
     * checkPermission, which usually brings this dialog straight back.
     */
    public void showPermissionDialog(final String permission, final int requestCode, final boolean isAlwaysRefused){
        Log.d(TAG, TAG+"showPermissionDialog isalwarRF:" +isAlwaysRefused);
        if (builders==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.permission_first_title);
            builder.setCancelable(false);
            builder.setMessage(R.string.permission_request_content);
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ZuoYaoJi.this.builders = null;
                    Log.d(TAG, TAG+"showPermissionDialog 拒绝");
                    checkPermission();
                }
            });

            builder.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ZuoYaoJi.this.builders=null;
                    if (isAlwaysRefused){
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",SystemUtils.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent,intentCode);
                    }else {
                        Log.d(TAG, TAG+ "showPermissionDialog 请求权限");
                        // requestCode must be one of the values handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{permission},
                                requestCode);
                    }
                    Log.d(TAG, TAG+"showPermissionDialog 允许");

                }
            });
            builder.show();
            // Stored only after show, so the null check above blocks a duplicate dialog until one
            // of the buttons clears it.
            builders = builder;
        }

    }


    /**
     * Handles one missing permission per call, phone state first. Example: on a fresh install,
     * with no rationale and permission_one false, it fires the system prompt. If the user denies
     * with "don't ask again", the result calls back here. With no rationale and permission_one now
     * true, the dialog opens with isAlwaysRefused true and leads to settings.
     */
    public void checkPermission(){
        Log.d(TAG, TAG +"checkPermission: come in");
        if (((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                )||(phoneState && writeState))
        {
            if (!isintoObb){
                if (isFirstAllAllow){
                    Log.d(TAG, TAG+"启动的时候权限已经全部允许了");
                    initSuccess();
                }else {
                    Log.d(TAG, TAG + "授权完成，重启游戏");
                    AndroidUtils.gActivity = this;
                    // The permissions were granted after startup had already begun, so the game is
                    // restarted through AndroidUtils rather than initialised in place.
                    AndroidUtils.RestartGame();
                }
            }
            isintoObb = true;
        }else {
            isFirstAllAllow = false;
            Log.d(TAG, TAG+" checkPermission: permission errpr");
            if (!phoneState){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // 如果有权限
                    Log.i(TAG, TAG+"user has the permission already! 11111111111");
                    phoneState = true;
                    // The flag is set before the recursive call, so the call moves on to the write
                    // permission or to the success branch and can't loop on this one.
                    checkPermission();
                } else {
                    Log.i(TAG, TAG+"==request the permission==44444444444");
                    // 代码判断用户是否曾经拒绝过该权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)) {
                        Log.i(TAG, TAG+"==request the permission==44444444444 show a explan 请开启READ_PHONE_STATE权限");
                        showPermissionDialog(Manifest.permission.READ_PHONE_STATE,MY_PERMISSIONS_REQUEST_READ_PHONE_STATE,false);
                        permission_one = true;
                    } else {
                        Log.i(TAG, TAG+"==request the permission==44444444444 request permission");
                        // False means this instance has not asked yet; true means the system
                        // withheld the rationale after an earlier request, which is taken as a
                        // permanent refusal.
                        if (!permission_one){
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                            permission_one = true;
                        }else {
                            showPermissionDialog(Manifest.permission.READ_PHONE_STATE,MY_PERMISSIONS_REQUEST_READ_PHONE_STATE,true);
                        }
                    }
                }
            }
            else if (!writeState){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, TAG+"user has the permission already!555555555555");
                    writeState = true;
                    checkPermission();
                }else {
                    Log.i(TAG, TAG+"user do not have this permission!6666666666666");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Log.i(TAG, TAG+"user do not have this permission!6666666666666 show a explan 请开启WRITE_EXTERNAL_STORAGE权限");
                        showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE,MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,false);
                        permission_two = true;
                    } else {
                        Log.i(TAG, TAG+"user do not have this permission!6666666666666 request permission");
                        if (!permission_two){
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            permission_two = true;
                        }else {
                            showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE,MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,true);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, TAG+"onRequestPermissionsResult: permission allowed 11");
                    phoneState = true;

                }else {
                    Log.d(TAG, TAG+"onRequestPermissionsResult: permission denied");
                }
                checkPermission();
                break;

            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, TAG+"onRequestPermissionsResult: permission allowed 12");
                    writeState = true;

                }
                checkPermission();
                break;

            default:
                break;
        }
    }

}
