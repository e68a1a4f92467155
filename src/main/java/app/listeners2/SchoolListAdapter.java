/*
 * A filterable RecyclerView adapter that lists schools, with the English name as each row's title
 * and the Chinese name as its subtitle. Rows are drawn from displayedItems, and originalItems is
 * kept alongside it. getFilter returns a ListFilter built with this adapter and code 2. Each bind
 * attaches a new ClickHandler carrying the adapter, the holder and the row's position.
 */
package app.listeners2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;
import app.background.ListFilter;
import app.model.ServerConfig;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.SchoolListActivity;

import java.util.ArrayList;

public final class SchoolListAdapter extends RecyclerView.Adapter implements Filterable {
    public SchoolListActivity activity;
    public String[] labels;
    public ArrayList displayedItems;
    public ArrayList originalItems;

    @Override
    public final int getItemCount() {
        // The count comes from displayedItems, so the list shows whatever the filter leaves there;
        // the field must be non-null before the RecyclerView asks for a count.
        return this.displayedItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        // Items are cast to ServerConfig, so every entry in displayedItems must be one.
        ServerConfig school = (ServerConfig) this.displayedItems.get(position);
        SchoolItemViewHolder holder = (SchoolItemViewHolder) itemViewHolder;
        String englishName = school.englishName;
        holder.titleText.setText(englishName);
        holder.subtitleText.setText(school.chineseName);
        // The position is captured at bind time, so if items move without a rebind, the handler
        // keeps the old index.
        ClickHandler handler = new ClickHandler(this, holder, position);
        holder.itemView.setOnClickListener(handler);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflated = AppUtils.inflate(viewGroup, R.layout.list_with_chinese_itme, viewGroup, false);
        SchoolItemViewHolder holder = new SchoolItemViewHolder(inflated);
        return holder;
    }

    @Override
    public final Filter getFilter() {
        // A new filter object is returned on every call.
        return new ListFilter(this, 2);
    }
}
