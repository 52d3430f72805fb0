/*
 * Binds a list of categories to RecyclerView rows, each showing a thumbnail loaded from the
 * category's URL and its title. Every row view shares the adapter itself as its click listener.
 * Binding stores the row's position in the view's tag, and onClick reads that tag back to tell the
 * registered listener which row was tapped.
 */
package com.example.xiongzhifan.flowerstest;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Category rows (thumbnail and title). The adapter is also the click listener for every row and
 * reports the row's position through the view tag.
 */
public class BotanyCategoryAdapter extends RecyclerView.Adapter<BotanyCategoryAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * The caller's list itself is held, not a copy, so its size drives getItemCount directly.
     */
    private List<BotanyCategory> categorys;
    /**
     * Stays null until setOnItemClickListener is called; until then onClick ignores taps.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public BotanyCategoryAdapter(List<BotanyCategory> categoryList) {
        this.categorys = categoryList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgV;
        TextView titleTextV;

        public ViewHolder(View view) {
            super(view);
            imgV = (SimpleDraweeView) view.findViewById(R.id.botany_category_item_image);
            titleTextV = (TextView) view.findViewById(R.id.botany_category_item_title);
        }
    }

    @Override
    public BotanyCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.botany_category_item, parent, false);
        // Set once per created view rather than per bind, because the position comes from the tag
        // and not from the listener.
        view.setOnClickListener(this);
        return new BotanyCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BotanyCategoryAdapter.ViewHolder holder, int position) {
        BotanyCategory category = categorys.get(position);
        holder.imgV.setImageURI(Uri.parse(category.getThumbUrl()));
        holder.titleTextV.setText(category.getCategoryTitle());
        // Rewritten on every bind because a recycled view can come back at another position;
        // onClick unboxes it as the tapped index, e.g. 1 for the second row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return categorys.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
}
