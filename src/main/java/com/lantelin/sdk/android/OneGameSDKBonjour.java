/*
 * Adapts the parent class's game-facing SDK interface to the ManFang native SDK and the Yht HTTP
 * service. initSDK must run first, because it stores the Activity that every later call uses,
 * posts SdkInit to the UI thread and forwards onCreate. Login has two stages: ShowLogin opens the
 * native login, and its success callback records sdkLoginUid and calls SdkLogin. SdkLogin logs in
 * to the server, stores the server uid and sends NotifyLogin to the game. PayItem creates a server
 * order under that uid, then opens native payment with the returned order number. SendInfo reports
 * role data and sends tracking events chosen by data_type.
 */
package com.lantelin.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;

import com.mf.sdk.ManFangSDK;
import com.mf.sdk.bean.OrderInfo;
import com.mf.sdk.bean.RoleInfo;
import com.mf.sdk.bean.UserInfo;
import com.mf.sdk.callback.PayCallBack;
import com.mf.sdk.callback.SDKCallBack;
import com.ym.ymyhthttputilslib.YhtHttpLoginData;
import com.ym.ymyhthttputilslib.YhtHttpPayData;
import com.ym.ymyhthttputilslib.YhtHttpUtils;
import com.ym.ymyhthttputilslib.YmHttpListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the login identities and Activity that the async callbacks below share. The SdkLogin
 * callback reads userInfo and platform through OneGameSDKBonjour.Instance() rather than through
 * this.
 */
public class OneGameSDKBonjour extends OneGameSDKBaseBonjour {
    /**
     * Static, so every instance shares it; within this class it is assigned only in initSDK.
     */
    public static Context appContext;
    /**
     * Set in initSDK by casting the context. UI posts made before initSDK throw
     * NullPointerException, and SDK calls made before it get a null Activity.
     */
    public Activity appActivity;
    /**
     * Becomes true as soon as initSDK has posted SdkInit, not when the SDK reports initFinished.
     */
    public boolean isInitFinished = false;
    /**
     * Uid returned by the server login in SdkLogin. PayItemByData sends it twice in the order
     * request, so it is null for payments made before that login succeeds.
     */
    String uid;

    /**
     * Used only for the server order request; the native OrderInfo in PayItemByData sets the
     * literal "USD" on its own.
     */
    String currency = "USD";

    /**
     * Uid from the native SDK's loginSuccess callback. SendInfo submits role info under it, so it
     * is null until the first SDK login.
     */
    String sdkLoginUid;

    //获取sdk单例
    ManFangSDK sdkInstance = ManFangSDK.INSTANCE;

    public OneGameSDKBonjour() {
        // appContext is static and is set only in initSDK within this class, so an instance built
        // before initSDK passes whatever it holds then, which is null by default.
        super(appContext);
        mInstance = this;       //将当前实例赋值给父类的实例引用
    }


    //重写父类的sdk初始化接口
    @Override
    public void initSDK(Context context, String group) {
        // The context must be an Activity, or the cast below throws ClassCastException.
        appContext = context;
        appActivity = (Activity) appContext;        //全局化变量

        // A repeat call only takes the new activity, so SdkInit and onCreate run once.
        if (isInit) {
            Log.e("254698762","error init do again.");
            return;
        }
        isInit = true;

        //初始化成功
        Log.e("254698762","初始化成功");

        //初始化sdk
        appActivity.runOnUiThread(new Runnable() {  //在UI线程执行
            // runOnUiThread runs this at once when initSDK is called on the UI thread. From any
            // other thread it is queued, so the onCreate call below can reach the SDK before
            // SdkInit has run.
            @Override
            public void run() {
                //SDK初始化
                SdkInit();
            }
        });

        //修改变量的值
        isInitFinished = true;

        //调用原生sdk的生命周期函数
        sdkInstance.onCreate(appActivity);
    }


    /**
     * Calls the parent first, then opens native login on the UI thread. The result arrives later
     * through the loginSuccess callback registered in SdkInit, not as a return value.
     */
    @Override
    public void ShowLogin(Context context, boolean isChangeUser) {
        //执行父类的ShowLogin
        super.ShowLogin(context,isChangeUser);

        //调起原生SDK 登录流程
        appActivity.runOnUiThread(new Runnable() {  //在UI线程执行
                @Override
                public void run() {
                    sdkInstance.login(appActivity);
                }
            });
    }


    /**
     * Only logs out of the native SDK through doSdkLogout. No event goes to the game, and uid and
     * sdkLoginUid keep their values.
     */
    @Override
    public void ShowLogout(Context context) {
        appActivity.runOnUiThread(new Runnable() {  //在UI线程执行
            @Override
            public void run() {
                doSdkLogout();
            }
        });

    }

    /**
     * 获取应用名称
     *
     * @param context
     * @return 返回应用名称，失败时返回null
     */
    public synchronized static String getAppName(Context context) {
        // Reads the application label as a string resource. If the label is literal text, labelRes
        // is 0 and getString throws; the catch turns that, like any other failure, into null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 充值
     * @param context
     * @param data 充值参数(PayInfoData)
     */
    public void PayItemByData(final Context context, final OneGameSDKData.PayInfoData data){

        // amount and vip_level are read as ints here, while the native RoleInfo below takes
        // vip_level as a string. role_level is not part of this request.
        YhtHttpPayData payData = new YhtHttpPayData(data.GetData("sellId"),data.GetData("productName")
                ,uid
                ,data.GetInt("amount")
                ,1
                ,1
                ,data.GetData("server_id")
                ,data.GetData("server_name")
                ,data.GetData("role_id")
                ,data.GetData("role_name")
                ,data.GetInt("vip_level")
                ,""
                ,""
                ,""
                ,currency
                ,""
                ,"1"
                ,uid
                ,data.GetData("productDesc")
                ,""
                ,data.GetData("cpOrderId")
        );

        //开始支付
        YhtHttpUtils.getInstance().getYHTHttpResponse().pay(appActivity
                , payData
                , new YmHttpListener() {
                    // Second stage of a purchase: the server's order number becomes the native
                    // order id, so native payment opens only after the server has created the
                    // order.
                    @Override
                    public void onResponse(String s) {
                        Log.e("manfang","pay_data:" + s);

                        //解析json数据
                        String orderNumber = null;
                        try {
                            // If the body is not JSON (null when the request failed) or has no
                            // orderNumber, the exception is printed and no SDK payment starts.
                            orderNumber = new JSONObject(String.valueOf(s)).getString("orderNumber");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }


                        //原生sdk课金参数
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setGoodsName(data.GetData("productName"));      //商品名称
                        orderInfo.setOrderId(orderNumber);                         //订单号
                        orderInfo.setExtendParams("");                            //扩展参数
                        orderInfo.setGoodsId(data.GetData("sellId"));     //商品id
                        // Same amount as sent to the server, so both requests carry one price.
                        orderInfo.setAmount(data.GetInt("amount"));               //商品金额
                        // Fixed literal, independent of the currency field used in the server
                        // request.
                        orderInfo.setCurrency("USD");                             //币种

                        RoleInfo roleInfo = new RoleInfo();
                        roleInfo.setRoleId(data.GetData("role_id"));                //当前角色的id
                        roleInfo.setRoleLevel(data.GetData("role_level"));        //当前角色等级
                        roleInfo.setRoleName(data.GetData("role_name"));          //当前角色的名字
                        roleInfo.setServerName(data.GetData("server_name"));      //当前角色服务器的名字
                        roleInfo.setVipLevel(data.GetData("vip_level"));          //当前角色的VIp等级
                        roleInfo.setServerId(data.GetData("server_id"));          //当前角色的服务器id

                        // All three callbacks are empty, so payment success, failure or
                        // cancellation sends no event to the game from this class.
                        sdkInstance.pay(appActivity, orderInfo, roleInfo, new PayCallBack() {
                            @Override
                            public void onPaySuccess(@NotNull String s, @NotNull String s1, @NotNull String s2, @NotNull String s3) {

                            }

                            @Override
                            public void onPayFailed(@NotNull String s, @Nullable String s1, @NotNull String s2) {

                            }

                            @Override
                            public void onPayCancel(@NotNull String s, @Nullable String s1) {

                            }
                        });
                    }

                    // A cancelled order request ends the purchase silently, and no native payment
                    // opens.
                    @Override
                    public void onCancelled() {

                    }
                });
    }

    /**
     *  @note 调用SDK界面充值
     *  @param context Activity实例
     *  @param _inData 充值数据
     *  @return 立即返回
     */
    public String PayItem(final Context context, final String _inData){
        OneGameSDKData.PayInfoData data = new OneGameSDKData.PayInfoData();
        // Fills data from the game's string; PayItemByData then reads it by key, such as sellId,
        // amount and role_id.
        data.StringToData(_inData);
        PayItemByData(context,data);
        // Returned before the order request completes, so it only means the request was started.
        return "success";
    }


    /**
     * @param _inData 充值数据
     * @note 调用父类的充值函数
     */
    public String ShowPay(Context context, final String _inData){
        // Delegates unchanged to the parent implementation.
        return super.ShowPay(context, _inData);     //调用父类的函数
    }

    /**
     * @note 退出游戏
     */
    public boolean ExitGame(final Context context){
        OneGameSDKLogger.d("执行ExitGame方法");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Always returns true; the posted Runnable has no body, so nothing is closed here.
        return true;
    }

    /**
     * 用户信息提交 [账号登录时，角色相关的信息收集]
     * @param context 运行上线文
     * @param _inData 数据
     */
    public void SendInfo(final Context context, final String _inData){
        OneGameSDKLogger.d("########### SendInfo ###########"+_inData);
        Log.e("manfang","_in_data:"+_inData);

        // Parses the data, then sends at most one tracking event. An exception anywhere in this
        // block is logged and swallowed, and the role submission after it still runs with whatever
        // userInfo holds.
        try {
            //解析json数据
            userInfo.StringToData(_inData);
            userInfo.GetData("user_id");
            userInfo.GetData("role_id");
            userInfo.GetData("role_name");
            // Kept for the levelUp branch, which compares it as text.
            String roleLevel = userInfo.GetData("role_level");
            userInfo.GetData("server_id");
            userInfo.GetData("zone_name");
            userInfo.GetData("saved_balance");
            userInfo.GetData("vip_level");
            if (!userInfo.GetData("party_name").isEmpty()) {
                userInfo.GetData("party_name");
            }


            //创建角色,角色升级
            if (userInfo.GetData("data_type").equals("enterGame")) {
                OneGameSDKLogger.d("进入游戏时的角色信息");
            } else if (userInfo.GetData("data_type").equals("createRole")) {

                OneGameSDKLogger.d("创建角色时的角色信息");


                // Character creation is reported as af_input_name.
                ManFangSDK.INSTANCE.appsFlyerEvent("af_input_name",null);


            } else if (userInfo.GetData("data_type").equals("levelUp")) {

                OneGameSDKLogger.d("角色升级时角色信息");

                //通过角色等级上报不同的埋点｜
                if (roleLevel.equals("20")){
                    //升级达到20级
                    ManFangSDK.INSTANCE.appsFlyerEvent("af_level_reward1",null);

                }else if (roleLevel.equals("40")){
                    //升级达到40级
                    ManFangSDK.INSTANCE.appsFlyerEvent("af_level_reward2",null);

                }else if (roleLevel.equals("60")){
                    //升级达到60级
                    ManFangSDK.INSTANCE.appsFlyerEvent("af_level_reward3",null);

                }else if (roleLevel.equals("80")){
                    //升级达到80级
                    ManFangSDK.INSTANCE.appsFlyerEvent("af_level_reward4",null);

                }else if (roleLevel.equals("100")){
                    //升级达到100级
                    ManFangSDK.INSTANCE.appsFlyerEvent("af_level_reward5",null);
                }

            }

            //1，注册埋点上报
            else if (userInfo.GetData("data_type").equals("af_complete_registration")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_complete_registration",null);
            }
            //2，游戏充值埋点上报
            else if (userInfo.GetData("data_type").equals("af_purchase")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_purchase",null);
            }
            //3，支付用户币埋点上报
            else if (userInfo.GetData("data_type").equals("af_payment_user")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_payment_user",null);
            }
            //4，首次登录埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward1")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward1",null);
            }

            //第二天登录次日用户埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward2")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward2",null);
            }
            //第三天登录次日用户埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward3")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward3",null);
            }
            //第四天登录次日用户埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward4")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward4",null);
            }
            //第五天登录次日用户埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward5")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward5",null);
            }
            //第六天登录次日用户埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward6")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward6",null);
            }
            //第七天登录次日用户埋点上报
            else if (userInfo.GetData("data_type").equals("af_login_reward7")){
                ManFangSDK.INSTANCE.appsFlyerEvent("af_login_reward7",null);
            }

            else {
                // Unknown types send no event but still reach the role submission below.
                OneGameSDKLogger.d("datatype error:提交的数据不合法");
            }


        } catch (Exception e) {
            OneGameSDKLogger.e("上传用户信息:" + e.getMessage());
        }


        //发送游戏角色信息[使用sdk登录中返回的uid]
        RoleInfo roleInfo = new RoleInfo();
        // Runs even if the block above failed; zone_name becomes the server name here.
        roleInfo.setRoleId(userInfo.GetData("role_id"));
        roleInfo.setRoleName(userInfo.GetData("role_name"));
        roleInfo.setServerName(userInfo.GetData("zone_name"));
        roleInfo.setRoleLevel(userInfo.GetData("role_level"));
        roleInfo.setVipLevel(userInfo.GetData("vip_level"));
        roleInfo.setServerId(userInfo.GetData("server_id"));
        // Submitted under sdkLoginUid, the native SDK uid, not the server uid used for payments.
        sdkInstance.submitRoleInfo(sdkLoginUid,roleInfo);
    }

    /**
     * @note 设置玩家信息,进入游戏后调用，用于统计
     * @param context Activity实例
     * @param _inData 玩家信息
     */
    public void SetPlayerInfo(final Context context, final String _inData){
        // Same handling as SendInfo, including the role submission to the SDK.
        SendInfo(context, _inData);
    }

    protected void SdkPay(Context context, OneGameSDKData.PayInfoData info){
        Log.d("TAG","SdkPay:=============> ");
        // Logs, then delegates to the parent unchanged.
        super.SdkPay(context,info);
    }

    /***
     * 以下为空实现的接口函数
     */


    /**
     * @note 切换账号
     * @param context Activity实例
     */
    public void SwitchAccount(final Context context){
        // No-op.
        return;
    }

    /**
     * @note 获取登录态
     * @param context Activity实例
     */
    public int LoginState(final Context context){
        // Always 0, whatever the login state.
        return 0;
    }

    /**
     * @note 调用SDK工具条
     * @param context Activity实例
     */
    public void ShowToolBar(final Context context){
        return;
    }

    /**
     * @note 隐藏SDK工具条
     * @param context Activity实例
     */
    public void HideToolBar(final Context context){
        return;
    }

    /**
     * @ 本地虚拟币兑换元宝
     * @param context Activity实例
     * @BalanceTo==>exInfo  兑换元宝的数据
     * @balanceFrom==>兑换元宝来源
     */
    public String ExchangeItem(final Context context,final String _inData){
        // Always returns null.
        return null;
    }

    /**
     * @note 唤起好友邀请界面
     * @param context Activity实例
     */
     public void ShowInvite(final Context context, final String _inData){
        return;
    }

    /**
     * @note 显示个人中心
     * @param context Activity实例
     */
    public void ShowPersonCenter(final Context context) {
        return;
    }

    /**
     * @note 隐藏个人中心
     * @param context Activity实例
     */
    public void HidePersonCenter(final Context context){return;}


    /**
     *  @note 获取好友排行榜
     *  @param context Activity实例
     *  @param _inData 匹配条件
     */
    public String getUserFriends(final Context context, final String _inData){ return null;}


//******************************* 生命周期接口 **************************************************
    /***
     * Activity onResume
     */
    public void onResume() {
        // Each lifecycle forward passes appActivity, so it must come after initSDK.
        sdkInstance.onResume(appActivity);
    }

    /***
     * Activity onPause
     */
    public void onPause() {
         sdkInstance.onPause(appActivity);
    }

    /***
     * Activity onStart
     */
    public void onStart() {
         sdkInstance.onStart(appActivity);
    }

    /***
     * Activity onStop
     */
    public void onStop() {
         sdkInstance.onStop(appActivity);
    }

    /***
     * Activity onDestroy
     */
    public void onDestroy() {
        sdkInstance.onDestroy(appActivity);
    }

    /***
     * Activity onRestart
     */
    public void onRestart() {
        // Not forwarded to the SDK.
        return;
    }

    /**
     * Activity onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwarded without the Activity; request and result codes pass through unchanged.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity NewIntent
     * @param intent
     */
    public void onNewIntent(Intent intent){
        // Intents are not forwarded to the SDK.
        return;
    }

    /**
     * Activity onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

//******************************* 生命周期接口 **************************************************




    /***
     * SDK初始化
     */
    private void SdkInit() {

        //初始化HTTP工具
        YhtHttpUtils.getInstance().Init(appContext, appActivity);

        // Passed to sdkInstance.init together with the callbacks, after the HTTP utility has been
        // set up with the same context and Activity.
        String appId = "YOUR_APP_ID";

        //初始化sdk,sdk生成配置，和登录回调接口
        sdkInstance.init(appActivity, appId, new SDKCallBack() {
                    @Override
                    public void initFinished(boolean success) {
                        // Only logs; isInitFinished was set earlier and is not changed here.
                        Log.e("manfang","init finished:"+success);

                    }

                    @Override
                    public void loginSuccess(@NotNull UserInfo userInfo) {
                        //执行登录成功回调
                        String userId = userInfo.getUid();
                        userInfo.getLoginType();
                        // Stored before SdkLogin, so SendInfo can submit role info under this uid
                        // even if the server login later fails.
                        sdkLoginUid = userId;

                        SdkLogin(userId,userInfo.getToken());


                    }

                    // Native login failure and cancellation are not reported to the game.
                    @Override
                    public void loginFailed(@NotNull String s) {

                    }

                    @Override
                    public void loginCancel() {
                        
                    }
                }
        );


    }



    /***
     * 使用SDK登录结果向服务器登录
     */
    private void SdkLogin(String id, String token) {

        //拼接用户信息
        String opp_data = "{\"uid\":\""+id+"\",\"token\":\""+token+"\"}";

        // opp_data carries the SDK uid and token as a JSON string; for uid "a1" and token "t9" it
        // reads {"uid":"a1","token":"t9"}.
        YhtHttpLoginData manfang = new YhtHttpLoginData(1
                ,"" ,"10014"
                ,id
                , ""
                , ""
                , "", ""
                ,opp_data
        );

        YhtHttpUtils.getInstance().getYHTHttpResponse().login(appActivity, manfang, new YmHttpListener() {
            @Override
            public void onResponse(String s) {

                Log.e("manfang","登录成功"+s);

                // If the body is not JSON (null when the request failed) or uid, time or token is
                // missing, the game gets NotifyLoginFailed with the body instead of NotifyLogin.
                // Because uid is assigned first, a response without time still updates uid.
                try {
                    JSONObject loginData = new JSONObject(String.valueOf(s));

                    //获取用户id
                    uid = loginData.getString("uid");

                    OneGameSDKData.UserInfoData data = OneGameSDKBonjour.Instance().userInfo;
                    // user_name joins the server uid and time with a bar: uid "5001" and time "88"
                    // give "5001|88".
                    data.SetData("user_name",loginData.getString("uid")+"|"+loginData.getString("time"));
                    data.SetData("user_token",loginData.getString("token"));
                    // Copies cp_id, sdk_name and platform from the platform data into the login
                    // data, so the game receives them in one string.
                    data.CopyAtt(OneGameSDKBonjour.Instance().platform,"cp_id");
                    data.CopyAtt(OneGameSDKBonjour.Instance().platform,"sdk_name");
                    data.CopyAtt(OneGameSDKBonjour.Instance().platform,"platform");
                    //返回游戏登录成功
                    OneGameSDKEventManager.Instance().SendEvent(OneGameSDKEvent.EventType.AND_EVENT_LOGIN,"NotifyLogin",data.DataToString(),OneGameSDKBonjour.Instance().platform.GetData("platform"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends the raw response body as the failure payload.
                    OneGameSDKEventManager.Instance().SendEvent(OneGameSDKEvent.EventType.AND_EVENT_LOGIN,"NotifyLoginFailed",s,OneGameSDKBonjour.Instance().platform.GetData("platform"));
                }
            }

            @Override
            public void onCancelled() {

                // A cancelled server login sends nothing to the game, although sdkLoginUid is
                // already set.
                Log.e("254698762",  "登录取消");

            }
        });


    }

    /***
     * SDK登出
     */
    protected void doSdkLogout() {
        // Only the native SDK is logged out.
        sdkInstance.logout();


    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; repeats from a held key fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // finish runs on the UI thread and closes the Activity the SDK was given.
                    appActivity.finish();
                }
            });
            // Both branches return false, so the key event is never reported as consumed.
            return false;
        }
        return false;
    }
}
