/*
 * Shows a list of idiom strings in a RecyclerView, building each row in code as a centred brown
 * TextView; the holder keeps that TextView, and binding just sets the string at the position.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The idioms of a cleared level, one text cell each.
 */
public class IdiomAdapter extends RecyclerView.Adapter<IdiomAdapter.IdiomViewHolder> {
    private Context mContext;
    private List<String> mIdioms;

    public IdiomAdapter(Context context, List<String> idioms) {
        mContext = context;
        // Keeps a reference to the caller's list, so later changes to it show only after the
        // caller notifies the adapter.
        mIdioms = idioms;
    }

    @Override
    public IdiomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#5A2D0C"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Padding is in raw pixels, unlike the text size, which is given in sp.
        textView.setPadding(0, 12, 0, 12);
        return new IdiomViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(IdiomViewHolder holder, int position) {
        holder.idiomTv.setText(mIdioms.get(position));
    }

    @Override
    public int getItemCount() {
        return mIdioms.size();
    }

    static class IdiomViewHolder extends RecyclerView.ViewHolder {
        TextView idiomTv;

        IdiomViewHolder(TextView itemView) {
            super(itemView);
            idiomTv = itemView;
        }
    }
}
