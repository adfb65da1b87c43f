package com.solsalia.yapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import wechat.WxCallbackHub;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity start() {
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
    }

    @Test
    public void loginResponseGoesToChannelAndFinishes() {
        WxCallbackHub.channel = new MethodChannel();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "abc";
        resp.state = "s";
        resp.errCode = 0;
        WXEntryActivity activity = start();
        activity.onResp(resp);
        MethodChannel.Call call = WxCallbackHub.channel.calls.get(0);
        assertEquals("wxLoginResp", call.method);
        Map<?, ?> params = (Map<?, ?>) call.arguments;
        assertEquals(10, params.size());
        assertEquals("abc", params.get("code"));
        assertEquals(0, params.get("errCode"));
        assertTrue(activity.isFinishing());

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
        for (String ext : new String[]{"0000", "1001", null}) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = ext;
            WXEntryActivity activity = start();
            activity.onResp(resp);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of(true, false, false), results);
    }
}
