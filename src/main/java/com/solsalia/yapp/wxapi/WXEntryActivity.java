/*
 * Receives WeChat OpenSDK callbacks for the app. onCreate and onNewIntent pass the current intent
 * to IWXAPI.handleIntent, which calls back onReq or onResp; both finish the activity once handled.
 * Login responses are flattened into a map and sent over WxCallbackHub.channel as "wxLoginResp",
 * mini program launch responses report a boolean through WxCallbackHub.payResult, and requests
 * from WeChat are only logged.
 */
package com.solsalia.yapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.HashMap;
import java.util.Map;

import wechat.WxCallbackHub;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String logTag = WXEntryActivity.class.getSimpleName();

    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    private void handleGetMessage(GetMessageFromWX.Req req) {
        Log.e(logTag, "goToGetMessage:" + req.toString());
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        Log.e(logTag, "goToShowMsg:" + req.message);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument turns on the SDK's check of the installed WeChat's signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // An exception from handleIntent is only printed, so no callback may follow and the
        // activity is not finished here.
        try {
            Intent intent = getIntent();
            //处理微信发送到第三方应用的请求
            //当 微信收到请求处理后，会回掉 onResp
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
    }

    /**
     * A reused activity gets new intents here rather than in onCreate; setIntent keeps getIntent
     * in step before the SDK parses it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    /**
     * 微信操作请求回调
     */
    @Override
    public void onReq(BaseReq req) {
        Log.d(logTag, "onReq: " + req.getType());

        // The casts rely on each type constant arriving with its matching request class; other
        // types are ignored, but the activity still finishes.
        switch (req.getType()) {

            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                handleGetMessage((GetMessageFromWX.Req) req);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(logTag, "onResp: " + resp.getType());

        //登录回调
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp respA = (SendAuth.Resp) resp;
            Map<String, Object> params = new HashMap<>();
            params.put("authResult", respA.authResult);
            params.put("code", respA.code);
            params.put("country", respA.country);
            params.put("lang", respA.lang);
            params.put("state", respA.state);
            params.put("url", respA.url);

            params.put("errCode", resp.errCode);
            params.put("errStr", resp.errStr);
            params.put("openId", resp.openId);
            params.put("transaction", resp.transaction);

            WxCallbackHub.channel.invokeMethod("wxLoginResp", params);
        }

        // TextUtils.equals makes a null extMsg report false, so only exactly "0000" gives true;
        // "0001" gives false.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String wxPayResult = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            //0000 成功
            Log.e(logTag, "onWxPayResult: " + wxPayResult);
            WxCallbackHub.payResult.success(TextUtils.equals(wxPayResult, "0000"));
        }

        // Runs for every response type, including ones neither branch handled.
        finish();
    }
}
