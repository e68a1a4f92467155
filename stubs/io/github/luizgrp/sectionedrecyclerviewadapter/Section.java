// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.Section (StatelessSection): the code names its members a/b/c/d/f/g and, in other builds, with words; each name leads to the next.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    public Integer headerResourceId;
    public int itemResourceId;
    public boolean hasHeader;
    /** hasFooter */
    public boolean d;
    /** footerResourceId */
    public int f;
    public boolean visible = true;

    public Section(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
        this.hasHeader = true;
    }

    public Section(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /** getContentItemsTotal */
    public int a() {
        return getItemTotal();
    }

    public int getItemTotal() {
        return getItemCount();
    }

    /**
     * Returns 0, so a section that overrides none of these counts only its header and footer; in
     * the library getContentItemsTotal is abstract.
     */
    public int getItemCount() {
        return 0;
    }

    /** getFooterViewHolder */
    public RecyclerView.ViewHolder b(View view) {
        return createFooterHolder(view);
    }

    public RecyclerView.ViewHolder createFooterHolder(View view) {
        return createFooterViewHolder(view);
    }

    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /** getHeaderViewHolder */
    public RecyclerView.ViewHolder c(View view) {
        return createHeaderHolder(view);
    }

    public RecyclerView.ViewHolder createHeaderHolder(View view) {
        return createHeaderViewHolder(view);
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    /** getItemViewHolder */
    public RecyclerView.ViewHolder d(View view) {
        return createItemHolder(view);
    }

    public RecyclerView.ViewHolder createItemHolder(View view) {
        return createItemViewHolder(view);
    }

    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Throws where the library's getItemViewHolder is abstract and must be given.
     */
    public RecyclerView.ViewHolder createViewHolder(View view) {
        throw new UnsupportedOperationException("the section gives no item view holder");
    }

    /** onBindHeaderViewHolder */
    public void f(RecyclerView.ViewHolder holder) {
        bindHeader(holder);
    }

    public void bindHeader(RecyclerView.ViewHolder holder) {
        bindHeaderViewHolder(holder);
    }

    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** onBindItemViewHolder */
    public void g(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }

    /**
     * Throws where the library's onBindItemViewHolder is abstract.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("the section binds no items");
    }

    /** Rows the section takes in the list: header, items, footer. */
    public final int getSectionItemsTotal() {
        return (hasHeader ? 1 : 0) + a() + (d ? 1 : 0);
    }
}
