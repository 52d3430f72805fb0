/*
 * Binds each Botany in the given list to a row showing thumbnail, name, alias and family/genus.
 * The adapter itself is the click listener for every row view, and each bind stores the row's
 * position as the view tag. onClick reads that tag back and passes it to the registered
 * OnItemClickListener. The list is kept by reference, so the caller's indices match the rows.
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

public class SingleCategoryAdapter extends RecyclerView.Adapter<SingleCategoryAdapter.ViewHolder>
        implements View.OnClickListener{

    private List<Botany> botanys;
    private OnItemClickListener mOnItemClickListener = null;

    public SingleCategoryAdapter(List<Botany> botanyList) {
        this.botanys = botanyList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgV;
        TextView titleTextV;
        TextView aliasTextV;
        TextView genusTextV;

        public ViewHolder(View view) {
            super(view);
            imgV = (SimpleDraweeView) view.findViewById(R.id.single_category_item_image);
            titleTextV = (TextView) view.findViewById(R.id.single_category_item_title);
            aliasTextV = (TextView) view.findViewById(R.id.singlecategory_item_alias);
            genusTextV = (TextView) view.findViewById(R.id.single_category_item_genus);
        }
    }

    @Override
    public SingleCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category_item, parent, false);
        // One shared listener serves all rows; the row's identity comes from its tag, not from the
        // listener.
        view.setOnClickListener(this);
        SingleCategoryAdapter.ViewHolder holder = new SingleCategoryAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SingleCategoryAdapter.ViewHolder holder, int position) {
        Botany botany = botanys.get(position);
        // The thumbnail URL string is parsed into a Uri for the drawee view to load.
        Uri uri = Uri.parse(botany.getThumbUrl());
        holder.imgV.setImageURI(uri);
        holder.titleTextV.setText(botany.getName());
        holder.aliasTextV.setText("别名: " + botany.getLocalName());
        holder.genusTextV.setText("科属: " + botany.getClassKind());

        // Holders are recycled to new positions, so the tag is rewritten on every bind; onClick
        // depends on it being current.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return botanys.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v){
        // Clicks made before a listener is set are ignored.
        if(mOnItemClickListener != null){
            // The tag holds the Integer boxed at bind time, so the cast unboxes it to the
            // position.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

}
