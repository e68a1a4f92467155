/*
 * Shows the settings from a framework PreferenceActivity, inflating R.xml.preferences directly
 * instead of hosting a fragment. onCreate sets up the framework action bar and registers a
 * receiver for the close-application broadcast, which onDestroy unregisters. The preference
 * listener is registered in onResume and removed in onPause. A change to the language preference
 * opens a confirmation dialog worded in the chosen language.
 */
package com.ralravik.eclassteacher.settings;

import app.receivers.ActionReceiver;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import app.compat.ReceiverCompat;
import app.dialog.DialogClickListener;
import app.dialog.ActionClickListener;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{

	// receiver
	public ActionReceiver closeReceiver;
	
	// preference
	public SharedPreferences preferences;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Inflates the preference entries straight into this activity, with no fragment involved,
		// so no account or teacher ids are passed anywhere.
		this.addPreferencesFromResource(R.xml.preferences);
		
		int currentapiVersion = Build.VERSION.SDK_INT;

		setTaskDescription(e_2.I());
		
		MyApplication app = (MyApplication) getApplicationContext();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// This is the framework action bar, so the activity theme must provide one. Otherwise
		// getActionBar returns null and the next line throws.
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.setting);
		
		// Receiver code 8 here versus 7 in the app-compat variant. From API 34 registration uses
		// the PreferenceActivity-specific ReceiverCompat helper.
		closeReceiver = new ActionReceiver(8, this);
		IntentFilter filter_action_settings = new IntentFilter("com.ralravik.eclassteacher.CloseApplication");
		if (currentapiVersion >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
		{
			ReceiverCompat.registerForPreferenceActivity(this, closeReceiver, filter_action_settings);
		}
		else {
			registerReceiver(closeReceiver, filter_action_settings);
		} 
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registration made in onCreate, so the receiver lives exactly as long as the
		// activity.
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
    		// The up arrow is routed through onBackPressed so it gets the same animation as the
    		// back key.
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
	    // Paired with onResume; no change callbacks arrive while paused.
	    this.preferences.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	public void onResume()
	{
	    super.onResume();
	    this.preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) 
	{
		// Only the language key triggers the dialog; other keys are ignored.
		if (key.equals("pref_key_language_settings"))
		{
			// A missing value reads as zh, which selects the Traditional Chinese strings.
			String value = this.preferences.getString(key, "zh");
			
			// Initialised to the Traditional Chinese set, so an unrecognised value such as fr
			// keeps these strings.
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

			// Listener code 14 here differs from the code 13 used by the app-compat variant; only
			// the positive listener receives the activity.
			builder.setTitle(titleResId).setMessage(messageResId).setPositiveButton(postiveButtonResId, new ActionClickListener(14, this))
					.setNegativeButton(negativeButtonResId, new DialogClickListener(14));
			builder.create().show();

		}
	}
	
}
