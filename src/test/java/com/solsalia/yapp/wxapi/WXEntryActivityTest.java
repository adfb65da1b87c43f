/*
 * Checks that the WeChat callback activity hands answers to the static WxCallbackHub and finishes
 * every time. A login response is sent the way WeChat sends it, through MMessageActV2 into this
 * package, and must reach the hub's channel as one wxLoginResp call. A mini-program response must
 * resolve the hub's pay result with true only for extMsg "0000". The hub fields are static, so
 * each test sets them before starting any activity.
 */
package com.solsalia.yapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wechat.WxCallbackHub;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Starts the activity with an empty intent that carries no message, for tests that call onReq
     * or onResp directly.
     */
    private static WXEntryActivity start() {
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
    }

    @Test
    public void loginResponseGoesToChannelAndFinishes() {
        // A fresh channel, so calls.get(0) is the call this response caused.
        WxCallbackHub.channel = new MethodChannel();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "abc";
        resp.state = "s";
        resp.errCode = 0;
        // WeChat answers by starting <package>.wxapi.WXEntryActivity with the SDK's own message intent.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.solsalia.yapp", app.getPackageName());
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "wx";
        args.bundle = bundle;
        // send returns true and starts an intent whose component is the package's
        // wxapi.WXEntryActivity; resolveActivity being non-null shows the manifest declares that
        // activity.
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solsalia.yapp/com.solsalia.yapp.wxapi.WXEntryActivity", sent.getComponent().flattenToString());
        assertNotNull(app.getPackageManager().resolveActivity(sent, 0));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, sent).create().get();
        MethodChannel.Call call = WxCallbackHub.channel.calls.get(0);
        assertEquals("wxLoginResp", call.method);
        Map<?, ?> params = (Map<?, ?>) call.arguments;
        assertEquals(10, params.size());
        assertEquals("abc", params.get("code"));
        assertEquals(0, params.get("errCode"));
        assertTrue(activity.isFinishing());

        // A request from WeChat, not only a response, also ends the activity.
        WXEntryActivity other = start();
        other.onReq(new GetMessageFromWX.Req());
        assertTrue(other.isFinishing());
    }

    @Test
    public void miniProgramPayResultIsTrueOnlyForSuccessCode() {
        List<Object> results = new ArrayList<>();
        WxCallbackHub.payResult = new MethodChannel.Result() {
            public void success(Object result) { results.add(result); }
            public void error(String code, String message, Object details) {}
            public void notImplemented() {}
        };
        // "0000" is the success code, "1001" another code, and null a missing message; each goes
        // to a new activity.
        for (String ext : new String[]{"0000", "1001", null}) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = ext;
            WXEntryActivity activity = start();
            activity.onResp(resp);
            assertTrue(activity.isFinishing());
        }
        // The error callback records nothing, so three entries show that even the null extMsg was
        // reported as success(false).
        assertEquals(List.of(true, false, false), results);
    }
}
