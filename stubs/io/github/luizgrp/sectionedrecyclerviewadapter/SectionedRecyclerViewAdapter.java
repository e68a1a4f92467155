// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter: one list made of the added sections, 5 view types per section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    static final int VIEW_TYPE_QTY = 5;

    public LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    final LinkedHashMap<String, Integer> sectionViewTypeNumbers = new LinkedHashMap<>();
    int viewTypeCount;

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        sectionViewTypeNumbers.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
        sectionViewTypeNumbers.remove(tag);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            if (section.visible) count += section.getSectionItemsTotal();
        }
        return count;
    }

    /** The section tag at an adapter position and the position inside the section (header first). */
    Map.Entry<String, Section> find(int position, int[] offset) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.visible) continue;
            int size = section.getSectionItemsTotal();
            if (position < start + size) {
                offset[0] = position - start;
                return entry;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] offset = new int[1];
        Map.Entry<String, Section> entry = find(position, offset);
        Section section = entry.getValue();
        int base = sectionViewTypeNumbers.get(entry.getKey());
        if (section.hasHeader && offset[0] == 0) return base + VIEW_TYPE_HEADER;
        if (section.d && offset[0] == section.getSectionItemsTotal() - 1) return base + VIEW_TYPE_FOOTER;
        return base + VIEW_TYPE_ITEM_LOADED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : sectionViewTypeNumbers.entrySet()) {
            int base = entry.getValue();
            if (viewType < base || viewType >= base + VIEW_TYPE_QTY) continue;
            Section section = sections.get(entry.getKey());
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType - base) {
                case VIEW_TYPE_HEADER:
                    return section.c(inflater.inflate(section.headerResourceId, parent, false));
                case VIEW_TYPE_FOOTER:
                    return section.b(inflater.inflate(section.f, parent, false));
                default:
                    return section.d(inflater.inflate(section.itemResourceId, parent, false));
            }
        }
        throw new IllegalArgumentException("Invalid viewType " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] offset = new int[1];
        Section section = find(position, offset).getValue();
        if (section.hasHeader && offset[0] == 0) {
            section.f(holder);
        } else if (section.d && offset[0] == section.getSectionItemsTotal() - 1) {
            // A footer row is left unbound; the library calls the section's
            // onBindFooterViewHolder.
            return;
        } else {
            section.g(holder, offset[0] - (section.hasHeader ? 1 : 0));
        }
    }

    /** Stand-in for SectionedRecyclerViewAdapter.EmptyViewHolder: a holder for a row that binds nothing. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
