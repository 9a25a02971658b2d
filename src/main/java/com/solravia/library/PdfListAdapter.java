/*
 * RecyclerView adapter that shows each PdfItem's name in a single-text row. A tap opens that file
 * in the viewer. The items list is held, not copied, so callers that change it must notify the
 * adapter.
 */
package com.solravia.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.pdfreaderviewer.ActivityPdf;

import java.io.File;
import java.util.ArrayList;

/**
 * A row per PDF with its name; a tap opens it.
 */
public class PdfListAdapter extends RecyclerView.Adapter<PdfListAdapter.ViewHolder> {

    public Context context;
    public ArrayList<PdfItem> items;

    public PdfListAdapter(Context context, ArrayList<PdfItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has a TextView as its root, which is what the cast in
        // onBindViewHolder relies on.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PdfItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.name);
        // The listener is set again on every bind, so a recycled row opens its current item.
        // context must be an Activity, because of the cast.
        holder.itemView.setOnClickListener(v -> ActivityPdf.launch((Activity) context, new File(item.path)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
