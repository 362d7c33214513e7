// Stand-in for the sectioned RecyclerView adapter library: lays the sections one after another,
// each header then its rows. View type 2*s is section s's header, 2*s+1 its rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<StatelessSection> sections = new ArrayList<>();

    /**
     * The library tags a section with a random UUID string; this stub returns the section's index
     * as text instead.
     */
    public String addSection(StatelessSection section) {
        sections.add(section);
        return String.valueOf(sections.size() - 1);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section gets a header row here; the library adds one only for a section that has a
        // header.
        for (StatelessSection section : sections) count += 1 + section.getContentItemsTotal();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int s = 0; s < sections.size(); s++) {
            int size = 1 + sections.get(s).getContentItemsTotal();
            if (position < size) return position == 0 ? 2 * s : 2 * s + 1;
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections) {
            int size = 1 + section.getContentItemsTotal();
            if (position < size) {
                if (position == 0) section.onBindHeaderViewHolder(holder);
                else section.onBindItemViewHolder(holder, position - 1);
                return;
            }
            position -= size;
        }
    }
}
