package wechat;

import io.flutter.plugin.common.MethodChannel;

/**
 * Holds what the Flutter side hands to the WeChat entry activity: the channel that receives login
 * responses and the pending Result of a mini-program payment launch.
 */
public final class WxCallbackHub {

    public static MethodChannel channel;

    public static MethodChannel.Result payResult;

    private WxCallbackHub() {}
}
