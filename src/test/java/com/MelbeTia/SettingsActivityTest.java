/*
 * Launches the settings screen as a launcher would and checks its lock, sound and vibrate boxes.
 * It checks their defaults of off, on and on, that saved values return on the next launch, and
 * that lock on starts LockService. Each tap on the lock box saves the new value at once. The
 * support row opens a dialog whose positive button opens the app's store page.
 */
package com.MelbeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.MelbeTia.LockService.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/** Starts the app as a launcher does, through the package's launch intent. */
	static SettingsActivity launch() throws Exception {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.MelbeTia");
		// The cast below fails every test unless the launch activity is SettingsActivity.
		Class<? extends Activity> screen = Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (SettingsActivity) Robolectric.buildActivity(screen, start).setup().get();
	}

	/** The drawable resource that an image view shows, as its image or as its background. */
	static int shown(ImageView view) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so the check works
		// whether the layout sets the image as source or background.
		return shadowOf(view.getDrawable() != null ? view.getDrawable() : view.getBackground())
				.getCreatedFromResId();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs any work the click posted to the main looper before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStartedService() {
		// Each call takes the next recorded service start off the queue, so null means none since
		// the last read.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void launcherOpensSettingsWithDefaultsThenSavedValues() throws Exception {
		SettingsActivity settings = launch();
		assertEquals(R.drawable.checkbox_off, shown((ImageView) settings.findViewById(R.id.open_lock)));
		assertEquals(R.drawable.checkbox_on, shown((ImageView) settings.findViewById(R.id.open_sound)));
		assertEquals(R.drawable.checkbox_on, shown((ImageView) settings.findViewById(R.id.open_vibrate)));
		assertNull(nextStartedService());

		// Written straight to the preferences, without the screen, so the next launch must read
		// them back.
		settings.getSharedPreferences(SettingsActivity.SET, Context.MODE_PRIVATE).edit()
				.putBoolean(SettingsActivity.LOCK, true).putBoolean(SettingsActivity.SOUND, false)
				.putBoolean(SettingsActivity.VIBRATE, false).commit();
		settings = launch();
		assertEquals(R.drawable.checkbox_on, shown((ImageView) settings.findViewById(R.id.open_lock)));
		assertEquals(R.drawable.checkbox_off, shown((ImageView) settings.findViewById(R.id.open_sound)));
		assertEquals(R.drawable.checkbox_off, shown((ImageView) settings.findViewById(R.id.open_vibrate)));
		assertEquals(LockService.class.getName(), nextStartedService().getComponent().getClassName());
	}

	@Test
	public void lockSwitchStartsServiceAndSavesEachChange() throws Exception {
		SettingsActivity settings = launch();
		ImageView lock = (ImageView) settings.findViewById(R.id.open_lock);
		tap(settings, R.id.open_lock);
		assertEquals(LockService.class.getName(), nextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.checkbox_on, shown(lock));
		// The default passed is the opposite of the expected value, so a missing key fails the
		// check; the same holds below.
		assertEquals(true, settings.getSharedPreferences(SettingsActivity.SET, Context.MODE_PRIVATE)
				.getBoolean(SettingsActivity.LOCK, false));

		tap(settings, R.id.open_lock);
		assertEquals(R.drawable.checkbox_off, shown(lock));
		assertEquals(false, settings.getSharedPreferences(SettingsActivity.SET, Context.MODE_PRIVATE)
				.getBoolean(SettingsActivity.LOCK, true));
		// Turning the lock off records no further service start.
		assertNull(nextStartedService());
	}

	@Test
	public void supportRowOffersTheStoreOrLater() throws Exception {
		SettingsActivity settings = launch();
		tap(settings, R.id._supply);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("How to support this app?", shadowOf(dialog).getTitle().toString());
		// The negative button closes the dialog without starting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(settings).getNextStartedActivity());

		tap(settings, R.id._supply);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.MelbeTia", store.getDataString());

		// With activity checks on, no installed activity resolves the store link. The click must
		// then end with no recorded start and no error reaching the test.
		shadowOf(settings.getApplication()).checkActivities(true);
		tap(settings, R.id._supply);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
