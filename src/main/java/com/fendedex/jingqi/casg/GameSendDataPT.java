/*
 * Sends device and session reports to a statistics server as signed key=value strings. Entry
 * points such as SendLogin store their arguments in static fields and post a numbered message to
 * mainHandler. The matching methods with a 2 suffix read those fields, build the string, append an
 * MD5 sign and post it with AsynHttpUtils. SendGameStart must run first: it sets mainHandler and
 * posts its own report directly. Device fields are read only once, when the class loads.
 */
package com.fendedex.jingqi.casg;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

public class GameSendDataPT {
    /**
     * Each path is appended to STARTNETBASIC to form the request URL.
     */
    public final static String STARTNETWORK         = "collect_init";//游戏进入
    public final static String LOGINNETWORK         = "collect_login_register";//游戏登录Login
    public final static String ENTERGAMENETWORK     = "collect_enter_game";//进入游戏
    public final static String LVCHANGENETWORK      = "push_equipment_info.php";//用户Lv变化
    public final static String COPYCHANGENETWORK    = "push_equipment_info.php";//用户通关变化
    public final static String RECHANGENETWORK      = "push_equipment_info.php";//用户充值情况RechargeExpense
    public final static String POWERCHANGENETWORK   = "push_equipment_info.php";//用户体力变化Power
    public final static String USERACTIONNETWORK    = "push_equipment_info.php";//用户关键行为
    public final static String SATFFCHANGENETWORK   = "push_equipment_info.php";//员工三围变化
    public final static String ERRORNETWORK         = "collect_error_msg";//游戏错误信息
    public final static String QUITNETWORK          = "push_equipment_info.php";//游戏退出
    public final static String GAMELANGUAGE         = "CN";

    /**
     * Each sending method overwrites this with getJson("initdata") before use. The path is joined
     * by plain concatenation, so the base needs a trailing slash.
     */
    public static String STARTNETBASIC="http://stats.example:3011/";

    /**
     * Static initializers run once, on first use of the class. Every report therefore repeats the
     * same values, including the same timestamp, for the life of the process.
     */
    public static String udid=SystemUtils.getAndroidID(), deviceModel=SystemUtils.getPhoneModel(),
            deviceCPU=SystemUtils.getDeviceCPU(), accountNumber=SystemUtils.getNativePhoneNumber(),
            androidVersion=SystemUtils.getSystemVersion(),channelname=SystemUtils.getJson("channel"),
            ipaddress=SystemUtils.getIP(), deviceMemory=SystemUtils.getAvailMemory(),
            timestamp=SystemUtils.getTimestamp(), wifiname=SystemUtils.getWifiName(), androidid=SystemUtils.getDeviceID();

    /**
     * Empty until SendLogin, SendEnterGame or GameErrorData fills them, so reports built earlier
     * carry empty values.
     */
    public static String playerUid="",serverId="",playerId="",errfrm="",errstr="";
    /**
     * Set only by SendGameStart. The queued senders throw NullPointerException if they are called
     * before it.
     */
    public static NewGameHandler mainHandler=null;

    public static void SendGameStart(NewGameHandler handler){
        // Read again on each send, so a changed initdata value applies to the next report.
        STARTNETBASIC= SystemUtils.getJson("initdata");
        mainHandler=handler;

        // Keys are in alphabetical order in every signed string here; keep that order when adding
        // one. Values are appended unencoded, save the error report's type and msg, which are
        // form-encoded; the sign covers exactly this text.
        final String canshu  =  "androidid="+androidid+"&channel="+channelname+
                "&cpu="+deviceCPU+
                "&device_id="+udid+
                "&device_model="+deviceModel+
                "&ip="+ipaddress+
                "&memory="+deviceMemory+
                "&mobile="+accountNumber+
                "&platform=android&sys_version="+androidVersion+
                "&timestamp="+timestamp+
                "&wifiname="+wifiname;
        // The sign is the MD5 of exactly canshu. The sign pair is appended after hashing and is
        // not covered by it.
        String md5=SystemUtils.md5(canshu);
        String usURI=canshu+"&sign="+md5;

        Log.d("http----","http----    SendGameStart   "+ usURI);
        String url_all=STARTNETBASIC+STARTNETWORK;
        // The response is only logged, and no status reaches the game.
        AsynHttpUtils.post(url_all,usURI, new AsynHttpUtils.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("httpresponse","httpresponse----------  "+response);
            }
        });
    }

    public static void SendLogin(String uid){
        // SendLogin2 reads this value later, so a second call before the what = 101 message is
        // handled replaces the uid that gets sent.
        playerUid=uid;

        Message msg = new Message();
        msg.what = 101;
        mainHandler.sendMessage(msg);
    }

    public static void SendLogin2(){
        STARTNETBASIC= SystemUtils.getJson("initdata");

        // Same fields as the start report plus uid, placed between timestamp and wifiname.
        final String canshu="androidid="+androidid+"&channel="+channelname+
                "&cpu="+deviceCPU+"&device_id="+udid+
                "&device_model="+deviceModel+"&ip="+ipaddress+
                "&memory="+deviceMemory +"&mobile="+accountNumber+
                "&platform=android&sys_version="+androidVersion+
                "&timestamp="+timestamp+ "&uid="+playerUid+"&wifiname="+wifiname;
        String md5=SystemUtils.md5(canshu);
        String usURI=canshu+"&sign="+md5;

        Log.d("http----","http----    SendLogin    "+ usURI);
        String url_all=STARTNETBASIC+LOGINNETWORK;
        AsynHttpUtils.post(url_all,usURI, new AsynHttpUtils.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("httpresponse","httpresponse----------   "+response);
            }
        });
    }

    public static void SendEnterGame(String serid,String roleId){
        // SendEnterGame2 reads both values when the what = 102 message is handled.
        serverId=serid;
        playerId=roleId;

        Message msg = new Message();
        msg.what = 102;
        mainHandler.sendMessage(msg);
    }

    public static void SendEnterGame2(){
        STARTNETBASIC= SystemUtils.getJson("initdata");

        // rid and server sit between platform and sys_version to keep the key order.
        final String canshu="androidid="+androidid+"&channel="+channelname+
                "&cpu="+deviceCPU+"&device_id="+udid+
                "&device_model="+deviceModel+"&ip="+ipaddress+
                "&memory="+deviceMemory+ "&mobile="+accountNumber+
                "&platform=android&rid="+playerId+"&server="+serverId+
                "&sys_version="+androidVersion+"&timestamp="+timestamp+
                "&uid="+playerUid+"&wifiname="+wifiname;
        String md5=SystemUtils.md5(canshu);
        String usURI=canshu+"&sign="+md5;

        Log.d("http----","http----    SendEnterGame     "+ usURI);
        String url_all=STARTNETBASIC+ENTERGAMENETWORK;
        AsynHttpUtils.post(url_all,usURI, new AsynHttpUtils.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("httpresponse","httpresponse----------   "+response);
            }
        });
    }

    public static void SenduserLevelChange(String lvBef,String lvAfter,String getLvMethod){}

    public static void SendcopyLevelChange(String lvNum,String copyResult){}

    public static void SendRecharge(String rechangeType,String money,String rcOrder){}

    public static void SendPowerChange(String powerBf,String powerAf){}

    public static void SendUserAction(String sysId,String actId,String params){}

    public static void SendSatffChange(String sysId,String actId,String pay,String obtain){}

    public static void SendQuit(){}

    public static void GameErrorData(String errorform,String errstring){
        // Stored for GameErrorData2, which runs when the what = 108 message is handled.
        errfrm=errorform;errstr=errstring;

        Message msg = new Message();
        msg.what = 108;
        mainHandler.sendMessage(msg);
    }

    public static void GameErrorData2(){
        STARTNETBASIC= SystemUtils.getJson("initdata");

        // Uri.encode turns an error text such as a b into a%20b, and the sign is computed over
        // that encoded form.
        final String canshu="androidid="+androidid+"&channel="+channelname+
                "&cpu="+deviceCPU+"&device_id="+udid+
                "&device_model="+deviceModel+"&ip="+ipaddress+
                "&memory="+deviceMemory +"&mobile="+accountNumber+
                "&msg="+Uri.encode(errstr)+"&platform=android&rid="+playerId+
                "&server="+serverId+"&sys_version="+androidVersion+
                "&timestamp="+timestamp+"&type="+Uri.encode(errfrm)+
                "&uid="+playerUid+"&wifiname="+wifiname;
        String md5=SystemUtils.md5(canshu);
        String usURI=canshu+"&sign="+md5;

        Log.d("http----","http----    HANDLER_SendErrorData     "+ usURI);
        String url_all=STARTNETBASIC+ERRORNETWORK;
        AsynHttpUtils.post(url_all,usURI, new AsynHttpUtils.Callback() {
            @Override
            public void onResponse(String response) {
                Log.d("httpresponse","httpresponse----------   "+response);
            }
        });
    }
}
