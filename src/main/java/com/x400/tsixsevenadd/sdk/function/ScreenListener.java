/*
 * begin builds a filter for the three screen actions and registers an anonymous receiver with the
 * application context. Reception is therefore tied to the app rather than to the given context's
 * lifetime. Each broadcast is routed to one listener method, and every begin call adds another
 * receiver.
 */
package com.x400.tsixsevenadd.sdk.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and user present broadcasts to a ScreenStateListener.
 */
public class ScreenListener {
    private final Context context;

    public ScreenListener(Context context) {
        this.context = context;
    }

    public void begin(final ScreenStateListener listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff();
                } else {
                    // The filter admits only three actions, so anything past the first two checks
                    // is ACTION_USER_PRESENT.
                    listener.onUserPresent();
                }
            }
        }, filter);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
