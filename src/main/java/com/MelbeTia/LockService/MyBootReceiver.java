package com.MelbeTia.LockService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Starts the lock service when the broadcast is received.
        Intent bootStartIntent=new Intent();
        // The intent's action is never checked, so any broadcast routed here starts LockService.
        context.startService(bootStartIntent.setClass(context,LockService.class));

    }
}
