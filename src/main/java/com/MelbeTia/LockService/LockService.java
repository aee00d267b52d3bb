package com.MelbeTia.LockService;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.MelbeTia.ScreenLockActivity;
import com.MelbeTia.SettingsActivity;

/**
 * Runs in the background and shows the lock screen each time the screen turns off, while the lock
 * setting is on.
 */
public class LockService extends Service {

	// ACTION_SCREEN_OFF reaches only receivers registered in code, so the service holds one.
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Read each time: switching lock off only saves the flag.
			if (getSharedPreferences(SettingsActivity.SET, Context.MODE_PRIVATE)
					.getBoolean(SettingsActivity.LOCK, false)) {
				Intent lockIntent = new Intent(context, ScreenLockActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lockIntent);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
