/*
 * Drives LockService through Robolectric. A screen-off broadcast must start ScreenLockActivity as
 * a new task only while the saved lock flag is true and the service is created. A boot-completed
 * broadcast must start the service.
 */
package com.MelbeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.MelbeTia.LockService.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Saves the flag with commit so it is written before the broadcast, then idles the main looper
	 * so registered receivers run, and returns the next started activity, or null if none started.
	 */
	private Intent screenOff(boolean lock) {
		app.getSharedPreferences(SettingsActivity.SET, Context.MODE_PRIVATE).edit()
				.putBoolean(SettingsActivity.LOCK, lock).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffShowsLockScreenOnlyWhileLockIsOn() {
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
		Intent shown = screenOff(true);
		assertEquals(ScreenLockActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(screenOff(false));

		// Once destroyed, the service no longer receives the broadcast, so nothing starts even
		// with the flag on.
		service.destroy();
		assertNull(screenOff(true));
	}

	@Test
	public void bootCompletedStartsLockService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
