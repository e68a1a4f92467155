/*
 * Hosts the settings screen inside an app-compat activity. onCreate reads the account and teacher
 * ids from the launching intent, sets up the action bar and registers a receiver for the
 * close-application broadcast, which onDestroy unregisters. Each onResume builds a fresh
 * SettingsFragment, hands it those ids and the application object, and swaps it into the content
 * area. The preference listener is active only between onResume and onPause. When the language
 * preference changes, the activity shows a confirmation dialog whose strings match the newly
 * chosen language.
 */
package com.ralravik.eclassteacher.settings;

import app.receivers.ActionReceiver;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.activity.q_2;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;

import fragments.SettingsFragment;

import java.util.ArrayList;

import app.compat.ReceiverCompat;
import app.dialog.DialogClickListener;
import app.dialog.ActionClickListener;

@TargetApi(11)
public class SettingActionBarActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{

	/**
	 * Application object, captured in onCreate and handed to every fragment built in onResume.
	 */
	public MyApplication app;
	/**
	 * Both ids come from the launching intent and are passed unchanged to each new
	 * SettingsFragment.
	 */
	public int accountId, teacherId;
	public SharedPreferences preferences;
	
	// receiver
	public ActionReceiver closeReceiver;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		q_2.a(this);
		int currentapiVersion = Build.VERSION.SDK_INT;

		setTaskDescription(e_2.I());
		
		d_2.y(this);
		
		this.app = (MyApplication) getApplicationContext();
		// The launching intent must carry an extras bundle, because getExtras returns null
		// otherwise and the next line would throw; a missing id key just reads as 0.
		Bundle extras = getIntent().getExtras();
		this.accountId = extras.getInt("AppAccountID");
		this.teacherId = extras.getInt("AppTeacherID");
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// ActionBar
		b_2 actionBar = this.getSupportActionBar();
		actionBar.S();
		actionBar.T();
		actionBar.R(true);
		actionBar.a0(R.string.setting);
		
		d_2.e(this);
		
		// The same action is also listened for by the PreferenceActivity variant of this screen.
		// From API 34 (UPSIDE_DOWN_CAKE) registration goes through ReceiverCompat, and older
		// versions use the plain registerReceiver call.
		closeReceiver = new ActionReceiver(7, this);
		IntentFilter filter_action_settings = new IntentFilter("com.ralravik.eclassteacher.CloseApplication");
		if (currentapiVersion >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
		{
			ReceiverCompat.registerForActivity(this, closeReceiver, filter_action_settings);
		}
		else {
			registerReceiver(closeReceiver, filter_action_settings);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(closeReceiver);

	}
	
	public void onBackPressed()
    {
    	super.onBackPressed();
    	// Runs after the back navigation so the closing transition uses the app's own animations.
    	overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }
    
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch(item.getItemId())
    	{
    		// The action-bar up arrow behaves like the back key, including its custom animation.
    		case android.R.id.home:
    			onBackPressed();
    			break;
    		default:
    			break;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onPause()
	{
	    super.onPause();
	    // Stops change callbacks while the screen is hidden; onResume registers again, so dialogs
	    // appear only for changes made while the screen is visible.
	    this.preferences.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	public void onResume()
	{
	    super.onResume();
	    this.preferences.registerOnSharedPreferenceChangeListener(this);
	    
	    // A new fragment is created on every resume and replaces whatever sits in
	    // android.R.id.content, so returning to the screen rebuilds the preference list with the
	    // current ids.
	    FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
	    SettingsFragment fragment = new SettingsFragment();
	    fragment.accountId = this.accountId;
	    fragment.teacherId = this.teacherId;
	    fragment.application = this.app;
	    transaction.replace(android.R.id.content, fragment).commit();
	    
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) 
	{
		// Only the language key reacts; every other preference change is ignored.
		if (key.equals("pref_key_language_settings"))
		{
			// Reads through the activity's stored preferences rather than the callback argument;
			// both are the default shared preferences. A missing value falls back to zh.
			String value = this.preferences.getString(key, "zh");

			// The defaults are the Traditional Chinese strings, so any value other than en or
			// zh_CN, for example ja, still gets a Traditional Chinese dialog.
			int titleResId = R.string.settings_language_setting_title;
			int messageResId = R.string.settings_language_setting_message;
			int postiveButtonResId = R.string.alert_button_ok_zh;
			int negativeButtonResId = R.string.alert_button_cancel_zh;
			
			if (value.equals("zh") || value.equals("zh_TW"))
			{
				// Traditional Chinese
				titleResId = R.string.settings_language_setting_title;
				messageResId = R.string.settings_language_setting_message;
				postiveButtonResId = R.string.alert_button_ok_zh;
				negativeButtonResId = R.string.alert_button_cancel_zh;
			}
			else if (value.equals("en"))
			{
				// English
				titleResId = R.string.settings_language_setting_title_en;
				messageResId = R.string.settings_language_setting_message_en;
				postiveButtonResId = R.string.alert_button_ok_en;
				negativeButtonResId = R.string.alert_button_cancel_en;
			}
			else if (value.equals("zh_CN"))
			{
				// Simplified Chinese
				titleResId = R.string.settings_language_setting_title_cn;
				messageResId = R.string.settings_language_setting_message_cn;
				postiveButtonResId = R.string.alert_button_ok_cn;
				negativeButtonResId = R.string.alert_button_cancel_cn;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// The positive button's listener gets code 13 and this activity, while the negative
			// button's listener gets only the code.
			builder.setTitle(titleResId).setMessage(messageResId).setPositiveButton(postiveButtonResId, new ActionClickListener(13, this))
					.setNegativeButton(negativeButtonResId, new DialogClickListener(13));
			builder.create().show();
			
		}
	}
	
}
