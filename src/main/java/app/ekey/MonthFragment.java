/*
 * Shows one month of e-key records. j0 reads Year and Month from g and creates the database
 * helper, and l0 then loads that month's records into a list run by a mode 3 MultiTypeAdapter,
 * where each day row nests a mode 2 list of its records; l0 therefore depends on j0 having run.
 */
package app.ekey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.database.AppDatabase;
import app.network.request.RequestFactory;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public class MonthFragment extends Fragment {
    public RequestFactory dao;
    public ApiClient requestQueueHelper;
    public AppDatabase database;
    public RecyclerView recyclerView;
    public View rootView;
    public MultiTypeAdapter adapter;
    public ArrayList items;
    public int month;
    public int year;

    @Override 
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        // With g null, year and month stay 0 and l0 asks getEkeyRecords for year 0, month 0.
        if (this.g != null) {
            this.year = this.g.getInt("Year");
            this.month = this.g.getInt("Month");
        }
        MyApplication app = (MyApplication) R().getApplicationContext();
        this.requestQueueHelper = new ApiClient(app.getAesKey());
        this.database = new AppDatabase(R(), 1);
        this.dao = new RequestFactory(12);
    }

    @Override 
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_ekey_month, container, false);
        this.recyclerView = this.rootView.findViewById(R.id.ekey_month_recyclerview);
        
        // items and the adapter share this list object, so a change to the list is what the
        // adapter shows.
        ArrayList ekeyRecords = this.database.getEkeyRecords(this.year, this.month);
        this.items = ekeyRecords;
        
        MultiTypeAdapter dayAdapter = new MultiTypeAdapter(3);
        dayAdapter.items = ekeyRecords;
        this.adapter = dayAdapter;
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        this.recyclerView.setAdapter(this.adapter);
        return this.rootView;
    }
}
