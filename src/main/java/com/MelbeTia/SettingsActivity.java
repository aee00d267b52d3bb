/*
 * Shows a settings screen with three checkbox-style image buttons (lock, sound, vibrate) whose
 * states are read from and written to the private "settings" preferences file. init loads the
 * stored values, starts LockService if lock is stored as on, and sets each button's image. Each
 * click flips the matching field, updates its image and commits the new value at once. Clicking
 * the about row instead opens a dialog that can send the user to the app store page.
 */
package com.MelbeTia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.MelbeTia.LockService.LockService;

public class SettingsActivity extends Activity implements
	View.OnClickListener {
	private ImageButton lockImage;
	private ImageButton soundImage;
	private ImageButton vibrateImage;
	private RelativeLayout aboutButton;
	private Intent mIntent;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * Field defaults match the defaults passed to getBoolean in init, so a first run with no
	 * stored values shows lock off and sound and vibrate on.
	 */
	private boolean lock=false;
	private boolean sound=true;
	private boolean vibrate=true;
	/**
	 * Preference file name and keys are public so other code can read the same values.
	 */
	public static final String SET="settings";
	public static final String LOCK="lock";
	public static final String SOUND="sound";
	public static final String VIBRATE="vibrate";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		init();
	}

	private void init() {
		mIntent=new Intent(this,LockService.class);
		aboutButton=(RelativeLayout) findViewById(R.id._supply);
		aboutButton.setOnClickListener(this);
		lockImage=(ImageButton)findViewById(R.id.open_lock);
		soundImage=(ImageButton)findViewById(R.id.open_sound);
		vibrateImage=(ImageButton)findViewById(R.id.open_vibrate);
		lockImage.setOnClickListener(this);
		soundImage.setOnClickListener(this);
		vibrateImage.setOnClickListener(this);
		mPreferences=getSharedPreferences(SET, Context.MODE_PRIVATE);
		// One editor is kept and reused for every toggle; each put is followed by its own commit.
		mEditor=mPreferences.edit();
		lock=mPreferences.getBoolean(LOCK, false);
		sound=mPreferences.getBoolean(SOUND, true);
		vibrate=mPreferences.getBoolean(VIBRATE, true);
		// Starts the service whenever the screen opens with lock stored as on, not only when it is
		// toggled.
		if(lock==true)
		{
			startService(new Intent(this,LockService.class));
		}
		lockImage.setImageResource(lock?R.drawable.checkbox_on:R.drawable.checkbox_off);
		soundImage.setImageResource(sound?R.drawable.checkbox_on:R.drawable.checkbox_off);
		vibrateImage.setImageResource(vibrate?R.drawable.checkbox_on:R.drawable.checkbox_off);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.open_lock:
			// Only switching lock on starts the service; switching it off just updates the flag,
			// image and stored value.
			if(lock==true)
			{
				lock=false;
			}
			else
			{
				startService(mIntent);
				lock=true;
			}
			lockImage.setImageResource(lock?R.drawable.checkbox_on:R.drawable.checkbox_off);
			mEditor.putBoolean(LOCK, lock);
			// commit writes synchronously, so the new value is on disk before the click handler
			// returns.
			mEditor.commit();
			break;
		case R.id.open_sound:
			if(sound==true)
			{
				sound=false;
			}
			else
			{
				sound=true;
			}
			soundImage.setImageResource(sound?R.drawable.checkbox_on:R.drawable.checkbox_off);
			mEditor.putBoolean(SOUND, sound);
			mEditor.commit();
			break;
		case R.id.open_vibrate:
			if(vibrate==true)
			{
				vibrate=false;
			}
			else
			{
				vibrate=true;
			}
			vibrateImage.setImageResource(vibrate?R.drawable.checkbox_on:R.drawable.checkbox_off);
			mEditor.putBoolean(VIBRATE, vibrate);
			mEditor.commit();
			break;
		case R.id._supply:
			set5Star();
			break;
		}

	}


	/**
	 * Builds and shows a two-button dialog; "Later" has an empty handler and only dismisses it.
	 */
	public void set5Star() {
		//创建一个对象
		//参数1：上下文
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle("How to support this app?")
		.setMessage("Give me 5 Stars;\n Share with friends;Tell me problems;")
		.setPositiveButton("Give 5 Stars",new DialogInterface.OnClickListener() {
			//.setPositiveButton用于设置正向的按钮，就是我们常看一些情况下选“是”的按钮
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//dialog引用指的就是创建出来的dialog对象
				//whichButton是指按下按钮的id（即是Dialog中哪个按钮被按下）
				Intent it=new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+getPackageName()));  
				// The market URI carries this app's own package name, so the store opens this
				// app's page; without a store app the dialog just closes.
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
				}
			}
		}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
			//.setNegativeButton用于设置反向的按钮，就是我们常看一些情况下选“否”的按钮

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create();
		dialog.show();
	}
}
