/*
 * Shows a lock screen with a digit-image clock and date, a battery gauge and two pull handles;
 * pulling either handle down plays a slide animation, then swings two door panels open, and the
 * activity finishes. Background threads post integer codes to mHandler, so every view update runs
 * on the main thread. BatteryReceiver writes the level and status fields, and BatteryThread polls
 * status from its own thread. onDestroy stops both polling loops by clearing isUpdateTime and
 * status.
 */
package com.MelbeTia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.MelbeTia.Anim.Rotate3dAnimation;
import com.MelbeTia.LockService.LockService;

/**
 * Registered as the touch listener of both handles; onTouch tells them apart by view id.
 */
public class ScreenLockActivity extends Activity implements OnTouchListener {
	
	private ImageView hour_0;
	private ImageView hour_1;
	private ImageView mini_0;
	private ImageView mini_1;
	private ImageView week;
	private ImageView day_0;
	private ImageView day_1;
	private ImageView month_0;
	private ImageView month_1;
	private ImageView year_2;
	private ImageView year_3;
	
	
	private ImageView batteryImg;
	private ImageView batteryText1;
	private ImageView batteryText2;
	private ImageView batteryText3;
	
	private ImageView handleImg;
	private ImageView handleImg2;
	private Animation animation;
	private Animation animation2;
	
	private ViewGroup mContainer1;
	private ViewGroup mContainer2;
	
	private SoundPool mPool;
	private SharedPreferences mPreferences;
	private Vibrator mVibrator;
	private Time time;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that initData registered.
	 */
	public BatteryReceiver receiver = null;
	/**
	 * Set by BatteryThread when it runs and cleared by the receiver when charging stops; a
	 * charging broadcast starts a new thread only while this is false.
	 */
	private boolean isRun = false;
	/**
	 * Loop flag of the clock thread; onDestroy clears it, and the thread exits after its current
	 * 20-second sleep.
	 */
	private boolean isUpdateTime = true;
	/**
	 * Music-stream volume as a fraction from 0 to 1, used for both channels of every sound; for
	 * example, 6 of a maximum 15 gives 0.4.
	 */
	private float volume;
	
	/**
	 * BatteryManager status from the last broadcast; BatteryThread keeps looping while this equals
	 * the charging status.
	 */
	private int status;
	/**
	 * Battery level from the last broadcast, shown as three digits and used by setBatteryBack.
	 */
	private int current;
	
	/**
	 * Set by onTouch when the second handle is pulled; read once the door rotation ends.
	 */
	private boolean openContacts = false;
	/**
	 * Y position of the last ACTION_DOWN, compared with the ACTION_UP position.
	 */
	private float down_y = 0;
	
	private int soundResourceId1;
	private int soundResourceId2;
	
	/**
	 * Six gauge frames: setBatteryBack picks one by level band, and while charging the handler
	 * cycles through them by message codes 0 to 5.
	 */
	private int[] batteryImage = {
		R.drawable.battery_0,
		R.drawable.battery_1,
		R.drawable.battery_2,
		R.drawable.battery_3,
		R.drawable.battery_4,
		R.drawable.battery_5,
	};
	
	/**
	 * Large digits for the clock, indexed by digit value.
	 */
	private int[] timeArray = {
			R.drawable.time_0,
			R.drawable.time_1,
			R.drawable.time_2,
			R.drawable.time_3,
			R.drawable.time_4,
			R.drawable.time_5,
			R.drawable.time_6,
			R.drawable.time_7,
			R.drawable.time_8,
			R.drawable.time_9,
		};
	
	/**
	 * Small digits for day, month and year.
	 */
	private int[] dateArray = {
			R.drawable.time_0_s,
			R.drawable.time_1_s,
			R.drawable.time_2_s,
			R.drawable.time_3_s,
			R.drawable.time_4_s,
			R.drawable.time_5_s,
			R.drawable.time_6_s,
			R.drawable.time_7_s,
			R.drawable.time_8_s,
			R.drawable.time_9_s,
	};
	
	/**
	 * Indexed by Time.weekDay, where 0 is Sunday.
	 */
	private int[] weekArray = {
			R.drawable.info_date_sun,
			R.drawable.info_date_mon,
			R.drawable.info_date_tue,
			R.drawable.info_date_wed,
			R.drawable.info_date_thu,
			R.drawable.info_date_fri,
			R.drawable.info_date_sat,
	};
	
	/**
	 * Digits for the battery percentage.
	 */
	private int[] num = {
			R.drawable.num0,
			R.drawable.num1,
			R.drawable.num2,
			R.drawable.num3,
			R.drawable.num4,
			R.drawable.num5,
			R.drawable.num6,
			R.drawable.num7,
			R.drawable.num8,
			R.drawable.num9,
	};
	
	// 97: raise the window type, 99: refresh clock and date, otherwise: charging animation frame
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 97:
				getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				break;
			case 99:
				time.setToNow();
				// split each value into tens and ones digits
				int hour0 = time.hour/10;
				int hour1 = time.hour%10;
				int mini0 = time.minute/10;
				int mini1 = time.minute%10;
				
				int week = time.weekDay;
				
				int day0 = time.monthDay/10; 
				int day1 = time.monthDay%10;
				
				// Time.month is zero-based, so 1 is added first; month index 11 becomes 12, giving
				// the digits 1 and 2.
				int month0 = (time.month+1)/10; 
				int month1 = (time.month+1)%10;
				
				// Only the last two digits of the year are shown; a year ending in 07 gives 0 and
				// 7.
				int year0 = ((time.year%100)/10); 
				int year1 = time.year%10;
				
				// Traced for 14:07: hour0 1, hour1 4, mini0 0 and mini1 7, each an index into
				// timeArray.
				hour_0.setBackgroundResource(timeArray[hour0]);
				hour_1.setBackgroundResource(timeArray[hour1]);
				mini_0.setBackgroundResource(timeArray[mini0]);
				mini_1.setBackgroundResource(timeArray[mini1]);
				// The outer-class qualifier is needed because the local int week hides the field.
				ScreenLockActivity.this.week.setBackgroundResource(weekArray[week]);
				day_0.setBackgroundResource(dateArray[day0]);
				day_1.setBackgroundResource(dateArray[day1]);
				month_0.setBackgroundResource(dateArray[month0]);
				month_1.setBackgroundResource(dateArray[month1]);
				year_2.setBackgroundResource(dateArray[year0]);
				year_3.setBackgroundResource(dateArray[year1]);
				break;
			default:
					// Accepts only the frame codes 0 to 5 that BatteryThread sends; any other code
					// is ignored.
					if(msg.what<batteryImage.length){
						batteryImg.setBackgroundResource(batteryImage[msg.what]);
					}
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initWidget must run before initData: BATTERY_CHANGED is a sticky broadcast, so the
		// receiver registered in initData fires right away and writes to the battery views.
		initWidget();
		initData();
		// Creates time before the clock thread posts its first code 99, which the handler reads.
		setPhoneInfo();
		
		startService(new Intent(this,LockService.class));

	}
	
	private void initData() {
		receiver = new BatteryReceiver();
		IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		registerReceiver(receiver, filter);
		
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);//当前音量值  
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量值 
        // Sound volume is fixed here once and does not follow later volume changes.
        volume = streamVolumeCurrent/streamVolumeMax;
        
        // Up to 10 streams at once on the system stream; the last argument is the sample-rate
        // converter quality.
        mPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundResourceId1 = mPool.load(this, R.raw.lock, 0);
        soundResourceId2 = mPool.load(this, R.raw.opendoor, 0);
       
		mPreferences = getSharedPreferences(SettingsActivity.SET, Context.MODE_PRIVATE);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void initWidget() {         
		
		hour_0 = (ImageView) findViewById(R.id.time_hour_0);
		hour_1 = (ImageView) findViewById(R.id.time_hour_1);
		mini_0 = (ImageView) findViewById(R.id.time_mini_0);
		mini_1 = (ImageView) findViewById(R.id.time_mini_1);
		week = (ImageView) findViewById(R.id.week);
		day_0 = (ImageView) findViewById(R.id.day_0);
		day_1 = (ImageView) findViewById(R.id.day_1);
		month_0 = (ImageView) findViewById(R.id.month_0);
		month_1 = (ImageView) findViewById(R.id.month_1);
		year_2 = (ImageView) findViewById(R.id.year_2);
		year_3 = (ImageView) findViewById(R.id.year_3);
		
		batteryImg = (ImageView) findViewById(R.id.ba_img);
		batteryText1 = (ImageView) findViewById(R.id.ba_text_1);
		batteryText2 = (ImageView) findViewById(R.id.ba_text_2);
		batteryText3 = (ImageView) findViewById(R.id.ba_text_3);
		
		handleImg = (ImageView) findViewById(R.id.handle_img);
		handleImg.setOnTouchListener(this);
		
		handleImg2 = (ImageView) findViewById(R.id.handle_img2);
		handleImg2.setOnTouchListener(this);
		
		  
		
		animation = AnimationUtils.loadAnimation(this, R.anim.handle);
		// fillAfter keeps the handle at its final position, since the doors open only after the
		// slide ends.
		animation.setFillAfter(true);	
		
		animation2 = AnimationUtils.loadAnimation(this, R.anim.handle2);
		animation2.setFillAfter(true);
		
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (mPreferences.getBoolean(SettingsActivity.SOUND, true)) {
					// Rate 2 plays the clip at double speed; loop 0 plays it once.
					mPool.play(soundResourceId1, volume, volume, 0, 0, 2);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mPreferences.getBoolean(SettingsActivity.SOUND, true)) {
					mPool.play(soundResourceId2, volume, volume, 0, 0, 2);
				}

				// The left door turns from 0 to 80 with centerX 0, and the right door from 0 to
				// -80 with centerX at its width; both use half their height as centerY.
				applyRotation(0, 80, mContainer1, 0, mContainer1.getHeight() / 2.0f);
				applyRotation(0, -80, mContainer2, mContainer2.getWidth(), mContainer2.getHeight() / 2.0f);
			}
		});
		
		// Does the same as the first handle's listener; the two handles differ only in the
		// openContacts value that onTouch sets.
		animation2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (mPreferences.getBoolean(SettingsActivity.SOUND, true)) {
					mPool.play(soundResourceId1, volume, volume, 0, 0, 2);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mPreferences.getBoolean(SettingsActivity.SOUND, true)) {
					mPool.play(soundResourceId2, volume, volume, 0, 0, 2);
				}

				applyRotation(0, 80, mContainer1, 0, mContainer1.getHeight() / 2.0f);
				applyRotation(0, -80, mContainer2, mContainer2.getWidth(), mContainer2.getHeight() / 2.0f);
			}
				
		});
		
		// These are looked up after the listeners are built, which is fine because the listeners
		// read them only when an animation ends.
		mContainer1 = (ViewGroup) findViewById(R.id.left_door);
		mContainer1.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		mContainer2 = (ViewGroup) findViewById(R.id.right_door);
		mContainer2.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		
	}

	private void setPhoneInfo(){
		time = new Time();
		// Posts code 99 at once and then every 20 seconds, so the clock shown can lag by up to 20
		// seconds.
		new Thread(){
			@Override
			public void run() {
				while (isUpdateTime) {
					mHandler.sendEmptyMessage(99);
					try {
						sleep(20000);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();
		
		// Posts code 97 once, after 200 ms, so the window type change runs on the main thread.
		new Thread(){
			@Override
			public void run() {
				try {
					sleep(200);
					
				} catch (InterruptedException e) {
				}
				mHandler.sendEmptyMessage(97);
			}
			
		}.start();
		
	}
	
	/**
	 * Maps level to a frame by band: 5 or less gives 0, 87 gives 4, and anything above 95 gives 5.
	 */
	private void setBatteryBack() {
		if (current <= 5) {
			batteryImg.setBackgroundResource(batteryImage[0]);
		} else if (current > 5 && current <= 25) {
			batteryImg.setBackgroundResource(batteryImage[1]);
		} else if (current > 25 && current <= 50) {
			batteryImg.setBackgroundResource(batteryImage[2]);
		} else if (current > 50 && current <= 75) {
			batteryImg.setBackgroundResource(batteryImage[3]);
		} else if (current > 75 && current <= 95) {
			batteryImg.setBackgroundResource(batteryImage[4]);
		} else {
			batteryImg.setBackgroundResource(batteryImage[5]);
		}
	}
	
	private class BatteryReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			current = intent.getExtras().getInt("level");//获得当前电量
			status = intent.getExtras().getInt("status");
			
			// Level 87 gives num[0], num[8] and num[7]; level 100 gives 1, 0 and 0.
			batteryText1.setBackgroundResource(num[current/100]);
			batteryText2.setBackgroundResource(num[(current/10)%10]);
			batteryText3.setBackgroundResource(num[current%10]);
			
			// Clearing isRun lets the next charging broadcast start a new animation thread.
			if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
				setBatteryBack();
				isRun = false;
			} else {
				if (status == BatteryManager.BATTERY_STATUS_CHARGING && !isRun) {
					new BatteryThread().start();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVibrator.cancel();
		isUpdateTime = false;
		// Releases the loaded sounds; no play call may follow this.
		mPool.release();
		unregisterReceiver(receiver);
		// No broadcast comes after this, so the charging animation is ended here.
		status = 0;
	}

	class BatteryThread extends Thread{
		public void run() {
			isRun = true;
			int i = 0;
			// Ends once a broadcast changes status from charging, or at onDestroy; cycles frames 0
			// to 5 every 500 ms.
			while (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				// After frame 5, i becomes 6 and is reset here before the next send, so only codes
				// 0 to 5 are posted.
				if (i > 5) {
					i = 0;
				}
				mHandler.sendEmptyMessage(i);
				try {
					sleep(500);
				} catch (InterruptedException e) {
				}
				i++;
			}
		}
	}

	private void applyRotation(float start, float end, ViewGroup mContainer,
			float centerX, float centerY) {
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 0f, true);
		// Each door gets its own DisplayNextView, so each door's rotation runs its own end
		// callback.
		rotation.setDuration(800);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		mContainer.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs once for each door, so it is called twice; openContacts decides whether the
			// contacts list opens as well, and is cleared so that it opens once.
			finish();
			if (openContacts) {
				openContacts = false;
				Intent intent = new Intent("com.android.contacts.action.LIST_ALL_CONTACTS");
				startActivity(intent);
				finish();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key this returns false without calling super, so the activity's default
		// back handling does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getY is relative to the touched handle, so the down and up positions are measured in
			// the same frame.
			down_y = event.getY();
			if (mPreferences.getBoolean(SettingsActivity.VIBRATE, true)) {
				mVibrator.vibrate(50);
			}
			break;
		case MotionEvent.ACTION_UP:
			float up_y = event.getY();
			// The handle opens when the finger is lifted more than 100 pixels below where it went
			// down.
			if (up_y-down_y>100) {
				// handle_img opens without contacts; any other view, here handle_img2, sets
				// openContacts so that the door callback also opens the contacts list.
				if (v.getId()==R.id.handle_img) {
					v.startAnimation(animation);
					openContacts = false;
				} else {
					v.startAnimation(animation2);
					openContacts = true;
				}
			}
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the gesture on this view so that its
		// ACTION_UP arrives here.
		return true;
	}
}
