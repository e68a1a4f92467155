/*
 * Shows the about screen's settings by placing a SettingsFragment over the content view, under an
 * action bar with an up arrow. onCreate reads the account and teacher IDs from the extras and
 * picks the title by whether MyApplication.tags contains "T". It also registers an ActionReceiver
 * tagged 6 for the CloseApplication action, and onDestroy unregisters it. Each onResume puts a
 * fresh fragment in place and starts listening for changes to the default shared preferences, and
 * onPause stops listening. The change callback itself does nothing.
 */
package com.ralravik.eclassteacher.settings;

import app.receivers.ActionReceiver;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.activity.q_2;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;

import app.compat.ReceiverCompat;

import app.settings.SettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

public class AboutEClassBarActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ActionReceiver closeReceiver;
    public SharedPreferences prefs;

    public final void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied right after the superclass handles back.
        overridePendingTransition(2130772003, 2130772004);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.a(this);
        int i3 = Build.VERSION.SDK_INT;
        setTaskDescription(e_2.I());

        MyApplication myApplication = (MyApplication) getApplicationContext();
        Intent intent = getIntent();
        // The launch intent must carry extras, because getExtras() is null otherwise. A missing
        // key reads as 0.
        Bundle extras = intent.getExtras();
        int appAccountID = extras.getInt("AppAccountID");
        int appTeacherID = extras.getInt("AppTeacherID");

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        b_2 actionBar = getSupportActionBar();
        actionBar.S();
        actionBar.T();
        actionBar.R(true);
        if (MyApplication.tags.contains("T"))
            actionBar.a0(2131886214);
        else
            actionBar.a0(2131886108);
        d_2.e(this);
        d_2.y(this);
        this.closeReceiver = new ActionReceiver(6, this);
        IntentFilter intentFilter = new IntentFilter("com.ralravik.eclassteacher.CloseApplication");
        // On API 34 and later, registering a receiver for a non-system broadcast without an export
        // flag throws for apps that target that level, so registration goes through ReceiverCompat
        // there.
        if (i3 >= 34) {
            ReceiverCompat.register(this, this.closeReceiver, intentFilter);
        } else {
            registerReceiver(this.closeReceiver, intentFilter);
        }
    }

    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }

    public final void onResume() {
        super.onResume();
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Uses the platform android.app FragmentManager. The fragment is replaced on every resume,
        // so returning to the screen builds a new SettingsFragment each time.
        this.getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no callbacks arrive while the screen is
        // paused.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    public final void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate. Without it the receiver would outlive the
        // activity.
        this.unregisterReceiver(this.closeReceiver);
    }

    /**
     * Home goes through onBackPressed so the exit animation runs. Both branches end by returning
     * the superclass result.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

}
