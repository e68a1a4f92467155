/*
 * Shows a searchable list of schools read from the local account database and hands the chosen one
 * back to the activity that launched it. onCreate opens the database, turns every row of
 * school_info into a ServerConfig and closes the database again. It then gives the list to a
 * SchoolListAdapter as originalItems, with an empty displayedItems list and a reference back to
 * this activity. onCreateOptionsMenu builds an already expanded search field and attaches a query
 * listener tagged 22 and an expand listener tagged 1, both holding this activity. finishWithSchool
 * writes the school's display name into the launching intent, hides the keyboard and finishes with
 * result code 1.
 */
package com.ralravik.eclassteacher.login;

import app.tasks.AppUtils;

import app.database.AccountDatabase;
import app.database.MessageDatabase;

import app.listeners2.SchoolListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.network.request.RequestFactory;
import app.touch.OnTouchDispatcher;
import app.background.SearchViewExpandListener;
import app.dispatch2.TaggedDelegate;
import app.model.ServerConfig;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class SchoolListActivity extends AppCompatActivity {
    public SchoolListAdapter schoolAdapter;
    public ArrayList schools;
    public ProgressBar progressBar;
    public AccountDatabase accountDatabase;
    public MyApplication app;
    public MessageDatabase messageDatabase;
    public RequestFactory listHelper;

    /**
     * Static, so it takes the activity as an argument instead of using this. The English name is
     * used only when e_2.F() returns exactly "en". Any other value, including "EN" or "en-US",
     * selects the Chinese name.
     */
    public static void finishWithSchool(SchoolListActivity activity, ServerConfig school) {
        Intent resultIntent = activity.getIntent();
        String c = e_2.F();
        if(c.equals("en")) {
            resultIntent.putExtra("school_name", school.englishName); //Name en
        } else {
            resultIntent.putExtra("school_name", school.chineseName); //Name chi
        }
        // Hides the soft keyboard through the root view's window token before the activity closes,
        // so it does not stay open over the calling screen.
        InputMethodManager sdk = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        sdk.hideSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        // The result code is 1, not Activity.RESULT_OK (-1), and the reused launch intent carries
        // the school_name extra back to the caller.
        activity.setResult(1, resultIntent);
        activity.finish();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView((int) (int) 2131558449);
        q_2.a(this);
        this.app = (MyApplication) this.getApplicationContext();
        this.setTaskDescription(e_2.I());
        this.accountDatabase = new AccountDatabase(this.getApplicationContext());
        this.messageDatabase = new MessageDatabase(this.getApplicationContext(), 5);
        this.listHelper = new RequestFactory(12);
        AccountDatabase database = this.accountDatabase;
        // The database must be opened with databaseKey before its database field is queried. It is
        // closed again as soon as the rows are read.
        database.openDatabase(AccountDatabase.databaseKey);
        ArrayList schoolList = new ArrayList<>();
        // An empty table makes moveToFirst return false, so the loop is skipped and an empty list
        // reaches the adapter. Note that the ServerConfig constructor takes the English name
        // before the Chinese name, the reverse of the order they are read in.
        Cursor cursor = database.database.rawQuery("select * from school_info", null);
        if (cursor.moveToFirst()) {
            do {
                String schoolCode = AppUtils.getColumnString(cursor, "SchoolCode");
                String chineseName = AppUtils.getColumnString(cursor, "SchoolChineseName");
                String englishName = AppUtils.getColumnString(cursor, "SchoolEnglishName");
                String schoolType = AppUtils.getColumnString(cursor, "SchoolType");
                String region = AppUtils.getColumnString(cursor, "Region");
                String intranetUrl = AppUtils.getColumnString(cursor, "IntranetURL");
                schoolList.add(new ServerConfig(schoolCode, englishName, chineseName, schoolType, region, intranetUrl));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Runs only after the cursor is closed, because the cursor reads from the open database.
        AccountDatabase.closeDatabase();
        this.schools = schoolList;
        RecyclerView recyclerView = (RecyclerView) this.findViewById(2131362614);
        this.progressBar = (ProgressBar) this.findViewById(2131362892);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The touch dispatcher is tagged 1 and holds this activity.
        recyclerView.setOnTouchListener(new OnTouchDispatcher(1, this));
        AppBarLayout bar = (AppBarLayout)this.findViewById(2131362321);

        Toolbar toolbar = (Toolbar)this.findViewById(2131363333);
        this.setCompatActionBar(toolbar);
        d_2.x(this, bar);
        d_2.w(this, recyclerView);
        b_2 actionBar = this.getSupportActionBar();
        actionBar.X(2131231189);
        actionBar.R(true);
        this.getSupportActionBar().R(true);
        this.getSupportActionBar().a0(2131887093);
        ArrayList schools = this.schools;

        this.schoolAdapter = new SchoolListAdapter();
        // A fixed set of Chinese and English words, punctuation, URL prefixes and an empty string,
        // stored on the adapter as given.
        schoolAdapter.labels = new String[]{"學", "校", "書", "院", "小", "中", "學校", "小學", "中學", "書院", "測試","公司","澳門",
                "primary","secondary", "school", "college", "test","","."
                ,"(",")",":","：","-","/","http://www","https://www","eclass","eclasscloud", "臺","北","市", "新","私","立", "高","級","國",
                "部","幼", "兒","園"};
        // originalItems is the same list object as this.schools, not a copy, so a change to one
        // shows in the other.
        schoolAdapter.originalItems = schools;

        schoolAdapter.displayedItems = new ArrayList();
        this.schoolAdapter.activity = this;
        recyclerView.setAdapter(schoolAdapter);
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(2131689506, menu);
        MenuItem searchItem = menu.findItem(2131363164);
        searchItem.setActionView(2131558794);
        // The SearchView sits inside the RelativeLayout set as the item's action view, so it is
        // looked up through that layout.
        SearchView searchView = (SearchView)((RelativeLayout)searchItem.getActionView()).findViewById(2131363179);
        // Expanding happens before the expand listener is set on the next line, so that listener
        // is not called for this first expansion.
        searchItem.expandActionView();

        searchItem.setOnActionExpandListener(new SearchViewExpandListener(1, this));
        TextView autoCompleteTextView = (SearchView.SearchAutoComplete)searchView.findViewById(2131363177);
        autoCompleteTextView.setHintTextColor(app.getResources().getColor(2131100729));
        autoCompleteTextView.setTextColor(app.getResources().getColor(2131100729));

        autoCompleteTextView.setHint(app.getResources().getString(2131887100));
        autoCompleteTextView.setHintTextColor(app.getResources().getColor(2131100729));
        autoCompleteTextView.setTextColor(app.getResources().getColor(2131100729));

        searchView.setBackgroundResource(2131230993);
        autoCompleteTextView.setCursorVisible(true);
        try {
            // Swap the cursor drawable through the hidden TextView field
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(autoCompleteTextView, 2131231481);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new TaggedDelegate(22, this));
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * The up arrow behaves like the back button, and the call still falls through to the
     * superclass afterwards.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
