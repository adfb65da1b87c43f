/*
 * Base activity that holds a receiver from onCreate to onDestroy and finishes the screen when a
 * finishActivity broadcast arrives. On Android 13 and newer the receiver is registered as not
 * exported, so broadcasts from other apps do not reach it.
 */
package com.ralnevio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's screens: closes itself on the "finishActivity" broadcast that FaceSdk sends
 * to this app's package.
 */
public abstract class CommonBaseActivity extends FragmentActivity {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    /**
     * Public, so a subclass can pass other intents through the same action check.
     */
    public void handleIntent(Intent intent) {
        if ("finishActivity".equals(intent.getAction()))
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("finishActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here to balance the registration in onCreate, so it does
        // not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
