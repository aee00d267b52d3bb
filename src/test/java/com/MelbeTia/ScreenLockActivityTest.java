/*
 * Exercises the lock screen under Robolectric: its clock and date digits, the battery digits and
 * gauge, the two handles that swing the doors and finish the screen, and sound, vibration and the
 * back key. Settings are changed through a launched SettingsActivity, reusing its test helpers
 * launch, shown and tap. The saved values carry over to each lock screen built afterwards.
 * Animations are stepped by hand with getTransformation rather than by a clock, and a shadow
 * camera makes the door turn visible in the transformation matrix.
 */
package com.MelbeTia;

import static com.MelbeTia.SettingsActivityTest.launch;
import static com.MelbeTia.SettingsActivityTest.shown;
import static com.MelbeTia.SettingsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.MelbeTia.Anim.Rotate3dAnimation;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenLockActivityTest.TurningCamera.class)
public class ScreenLockActivityTest {

	/**
	 * Robolectric's android.graphics.Camera does nothing; this one turns about the vertical axis
	 * and projects the turn flat (x scaled by its cosine), so a door's turn shows in its matrix.
	 */
	@Implements(Camera.class)
	public static class TurningCamera {
		/**
		 * Only one saved level is kept, so a nested save overwrites the earlier one.
		 */
		private float degrees;
		private float saved;

		@Implementation
		protected void save() {
			saved = degrees;
		}

		@Implementation
		protected void restore() {
			degrees = saved;
		}

		@Implementation
		protected void rotateY(float deg) {
			degrees += deg;
		}

		@Implementation
		protected void getMatrix(Matrix matrix) {
			// A turn of 0 or 360 degrees gives a scale of 1, which is an identity matrix. A turn
			// of 90 gives about 0, so any turn that is not a whole number of rounds leaves a
			// non-identity matrix.
			matrix.setScale((float) Math.cos(Math.toRadians(degrees)), 1f);
		}
	}

	private static ScreenLockActivity lockScreen() {
		return Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
	}

	/** Runs the main looper until the view shows the image; the app's threads post from outside. */
	private static void awaitShown(ImageView view, int drawable) throws InterruptedException {
		// Gives up after 300 rounds of about 10 ms, roughly three seconds, and the assertion then
		// reports what is shown.
		for (int i = 0; i < 300 && (view.getBackground() == null || shown(view) != drawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(drawable, shown(view));
	}

	private static void battery(int level, int status) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("status", status));
		// Idling lets any registered receiver handle the broadcast before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** Presses the handle, lifts it 150 px lower and runs its animation to the end. */
	private static void pull(ScreenLockActivity lock, int handleId) {
		View handle = lock.findViewById(handleId);
		touch(handle, MotionEvent.ACTION_DOWN, 10);
		touch(handle, MotionEvent.ACTION_UP, 160);
		// The release 150 px below the press must have started an animation on the handle, and run
		// takes it to its end.
		run(handle.getAnimation(), new Transformation());
	}

	private static void run(Animation animation, Transformation transformation) {
		// The first call fixes the start time at now if none is set. The second, 5000 ms later,
		// lies past the end of any animation up to 5 s long.
		long now = AnimationUtils.currentAnimationTimeMillis();
		animation.getTransformation(now, transformation);
		animation.getTransformation(now + 5000, transformation);
	}

	/** Runs both doors' rotations to their end; each must leave its door turned. */
	private static void swingDoors(ScreenLockActivity lock) {
		assertFalse(lock.isFinishing());
		for (int id : new int[] {R.id.left_door, R.id.right_door}) {
			View door = lock.findViewById(id);
			Rotate3dAnimation rotation = (Rotate3dAnimation) door.getAnimation();
			View parent = (View) door.getParent();
			// Rotate3dAnimation creates its Camera only in initialize, so without this call
			// applyTransformation would meet a null camera.
			rotation.initialize(door.getWidth(), door.getHeight(), parent.getWidth(), parent.getHeight());
			Transformation end = new Transformation();
			run(rotation, end);
			assertTrue(rotation.hasEnded());
			// A non-identity matrix shows the rotation ended away from a whole number of turns.
			assertFalse(end.getMatrix().isIdentity());
		}
	}

	@Test
	public void showsClockAndDateOfTheCurrentTime() throws Exception {
		// GregorianCalendar months count from zero, so the expected month digits are the month
		// argument plus one. The hour is on a 24-hour clock, and year_2 and year_3 are the year's
		// last two digits.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2013, 8, 27, 14, 35).getTimeInMillis());
		ScreenLockActivity lock = lockScreen();
		int[] views = {R.id.time_hour_0, R.id.time_hour_1, R.id.time_mini_0, R.id.time_mini_1, R.id.week,
				R.id.day_0, R.id.day_1, R.id.month_0, R.id.month_1, R.id.year_2, R.id.year_3};
		int[] images = {R.drawable.time_1, R.drawable.time_4, R.drawable.time_3, R.drawable.time_5,
				R.drawable.info_date_fri, R.drawable.time_2_s, R.drawable.time_7_s, R.drawable.time_0_s,
				R.drawable.time_9_s, R.drawable.time_1_s, R.drawable.time_3_s};
		// Only the first view is awaited; the loop then checks each view against the image at the
		// same index.
		awaitShown((ImageView) lock.findViewById(views[0]), images[0]);
		for (int i = 0; i < views.length; i++) {
			assertEquals(images[i], shown((ImageView) lock.findViewById(views[i])));
		}
	}

	@Test
	public void batteryShowsLevelAndGaugeAndCyclesWhileCharging() throws Exception {
		ActivityController<ScreenLockActivity> controller =
				Robolectric.buildActivity(ScreenLockActivity.class).setup();
		ScreenLockActivity lock = controller.get();
		ImageView gauge = (ImageView) lock.findViewById(R.id.ba_img);
		// Level 57 shows as three digits with a leading zero, 0 5 7, and lands on gauge image
		// battery_3.
		battery(57, 3);
		assertEquals(R.drawable.num0, shown((ImageView) lock.findViewById(R.id.ba_text_1)));
		assertEquals(R.drawable.num5, shown((ImageView) lock.findViewById(R.id.ba_text_2)));
		assertEquals(R.drawable.num7, shown((ImageView) lock.findViewById(R.id.ba_text_3)));
		assertEquals(R.drawable.battery_3, shown(gauge));

		// With status 2 the gauge must step through its images, battery_0 and then battery_1 in
		// turn.
		battery(57, 2);
		awaitShown(gauge, R.drawable.battery_0);
		awaitShown(gauge, R.drawable.battery_1);
		controller.destroy();
		// After destroy, every BatteryThread still listed must stop within 2 s of join.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ScreenLockActivity.BatteryThread) {
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void batteryGaugeLevelsAtTheirBounds() {
		ScreenLockActivity lock = lockScreen();
		ImageView gauge = (ImageView) lock.findViewById(R.id.ba_img);
		// Levels on each side of a bound: 5 and 6 give different images, as do 95 and 96.
		int[][] levelAndImage = {{5, R.drawable.battery_0}, {6, R.drawable.battery_1},
				{25, R.drawable.battery_1}, {50, R.drawable.battery_2}, {75, R.drawable.battery_3},
				{95, R.drawable.battery_4}, {96, R.drawable.battery_5}};
		for (int[] pair : levelAndImage) {
			battery(pair[0], 3);
			assertEquals("level " + pair[0], pair[1], shown(gauge));
		}
		battery(100, 3);
		assertEquals(R.drawable.num1, shown((ImageView) lock.findViewById(R.id.ba_text_1)));
		assertEquals(R.drawable.num0, shown((ImageView) lock.findViewById(R.id.ba_text_2)));
		assertEquals(R.drawable.num0, shown((ImageView) lock.findViewById(R.id.ba_text_3)));
	}

	@Test
	public void pullingHandleOpensBothDoorsAndCloses() {
		ScreenLockActivity lock = lockScreen();
		pull(lock, R.id.handle_img);
		swingDoors(lock);
		assertTrue(lock.isFinishing());
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void shortPullOpensNothing() {
		ScreenLockActivity lock = lockScreen();
		View handle = lock.findViewById(R.id.handle_img);
		touch(handle, MotionEvent.ACTION_DOWN, 10);
		// Neither a 90 px pull nor a release where the press began starts an animation, so the
		// threshold lies above 90 px and at or below the 150 px that pull uses.
		touch(handle, MotionEvent.ACTION_UP, 100);
		assertNull(handle.getAnimation());
		touch(handle, MotionEvent.ACTION_DOWN, 150);
		touch(handle, MotionEvent.ACTION_UP, 150);
		assertNull(handle.getAnimation());
	}

	@Test
	public void pullingSecondHandleOpensContacts() {
		ScreenLockActivity lock = lockScreen();
		pull(lock, R.id.handle_img2);
		swingDoors(lock);
		assertTrue(lock.isFinishing());
		assertEquals("com.android.contacts.action.LIST_ALL_CONTACTS",
				shadowOf(lock).getNextStartedActivity().getAction());
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() throws Exception {
		SettingsActivity settings = launch();
		// Sound starts on by default, so this tap turns it off; the second tap turns it back on.
		tap(settings, R.id.open_sound);
		ScreenLockActivity lock = lockScreen();
		pull(lock, R.id.handle_img);
		// Reads the lock screen's private SoundPool by name, whose shadow records each resource
		// played.
		SoundPool pool = ReflectionHelpers.getField(lock, "mPool");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.lock));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.opendoor));

		tap(settings, R.id.open_sound);
		lock = lockScreen();
		pull(lock, R.id.handle_img2);
		pool = ReflectionHelpers.getField(lock, "mPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.lock));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.opendoor));
	}

	@Test
	public void touchingHandleVibratesOnlyWhileVibrateIsOn() throws Exception {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(Context.VIBRATOR_SERVICE);
		SettingsActivity settings = launch();
		// The first tap turns vibration off from its default of on; the later tap turns it back
		// on.
		tap(settings, R.id.open_vibrate);
		touch(lockScreen().findViewById(R.id.handle_img), MotionEvent.ACTION_DOWN, 10);
		assertFalse(shadowOf(vibrator).isVibrating());

		tap(settings, R.id.open_vibrate);
		touch(lockScreen().findViewById(R.id.handle_img2), MotionEvent.ACTION_DOWN, 10);
		assertTrue(shadowOf(vibrator).isVibrating());
		// getMilliseconds is the duration of the last vibrate call.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void backKeyLeavesLockScreenOpen() {
		ScreenLockActivity lock = lockScreen();
		// A full back press, down then up, must not finish the lock screen.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
	}
}
