package com.ralravik.eclassteacher.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;

import app.settings.AboutRowClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class AboutUsActivity extends AppCompatActivity {
    public ImageView logoView;
    public TextView titleView;
    public TextView versionView;
    public View firstRow;
    public RelativeLayout secondRow;
    public RelativeLayout thirdRow;
    public TextView copyrightView;
    public String firstUrl;
    public String secondUrl;

    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_us);
        q_2.a(this);
        this.setTaskDescription(e_2.I());
        b_2 mActionBar = this.getSupportActionBar();
        mActionBar.S();
        mActionBar.T();
        mActionBar.R(true);
        mActionBar.a0(2131886109);
        RelativeLayout mainLayout = (RelativeLayout)this.findViewById(2131362953);
        this.logoView = (ImageView)this.findViewById(2131361899);
        this.titleView = (TextView)this.findViewById(2131361901);
        this.versionView = (TextView)this.findViewById(2131363639);
        this.firstRow = this.findViewById(2131362869);
        this.secondRow = (RelativeLayout)this.findViewById(2131362195);
        TextView rowText1 = (TextView)this.findViewById(2131362867);
        TextView rowText2 = (TextView)this.findViewById(2131362194);
        RelativeLayout icon1 = (RelativeLayout)this.findViewById(2131362866);
        this.thirdRow = (RelativeLayout)this.findViewById(2131363102);
        TextView rowText4 = (TextView)this.findViewById(2131363608);
        this.copyrightView = (TextView)this.findViewById(2131362094);
        d_2.y(this);
        d_2.e(this);
        String copyrightString = this.getString(2131886451);
        ArrayList tags = MyApplication.tags;
        String title = this.getString(2131886151);
        this.logoView.setImageResource(2131231767);
        this.titleView.setText(title);
        this.copyrightView.setText(copyrightString);
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package with flags 0, which returns only the basic package
            // info, versionName included.
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String t = packageInfo.versionName;
        String v = this.getString(2131887226);
        // The line is the localized label, a colon and a space, then versionName. For example, the
        // label "Version" and versionName "3.2.1" give "Version: 3.2.1".
        String versionString = v + ": " + t;
        this.versionView.setText(versionString);
        // The two URLs are stored on the activity before the row listeners, which hold the
        // activity, are attached.
        this.firstUrl = this.getString(2131887178);
        this.secondUrl = this.getString(2131887176);
        // Indices 0, 1 and 2 match the first, second and third rows in that order.
        this.firstRow.setOnClickListener(new AboutRowClickListener(this, 0));
        this.secondRow.setOnClickListener(new AboutRowClickListener(this, 1));
        this.thirdRow.setOnClickListener(new AboutRowClickListener(this, 2));
    }

    /**
     * The up arrow acts as back, then falls through to the superclass.
     */
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
