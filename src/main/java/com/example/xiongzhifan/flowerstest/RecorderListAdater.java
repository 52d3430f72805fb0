/*
 * Binds history records to list rows: for each position it finds the plant whose name matches the
 * record, shows the record's image file through a FileProvider content URI, and fills the name,
 * alias and family text. The adapter itself is the click listener for every row, and it passes the
 * position stored as the row's tag at bind time to the listener given to setmOnItemClickListener.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class RecorderListAdater extends RecyclerView.Adapter<RecorderListAdater.ViewHolder> implements View.OnClickListener {

    private Context                  context;
    /**
     * Kept by reference, so removals the activity makes on its list show here after
     * notifyDataSetChanged.
     */
    private List<RecorderModel>      recorderModelList;

    private OnItemClickListener mOnItemClickListener = null;
    public RecorderListAdater(Context context, List<RecorderModel> recorderModelList) {
        this.context = context;
        this.recorderModelList = recorderModelList;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position stored in onBindViewHolder; with no listener set, clicks are
            // ignored.
            mOnItemClickListener.onItemClick(v,(int) v.getTag());
        }
    }


    @Override
    public RecorderListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_category_item, parent, false);
        // One listener serves all rows; rows differ only by the tag set on bind.
        view.setOnClickListener(this);
        RecorderListAdater.ViewHolder viewHolder = new RecorderListAdater.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecorderListAdater.ViewHolder holder, int position) {
        RecorderModel recorderModel = recorderModelList.get(position);

        // A database query runs on every bind, and findFirst picks the first plant whose name
        // equals the record's.
        Botany botany = Botany.where("name = ?",recorderModel.getName()).findFirst(Botany.class);
        File file = new File(recorderModel.getFilePath());
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // cannot map the file.
        Uri uriForFile = FileProvider.getUriForFile(context, "com.example.xiongzhifan.flowerstest.fileProvider", file);
        holder.imgV.setImageURI(uriForFile);
        holder.titleTextV.setText(botany.getName());
        holder.aliasTextV.setText("别名: " + botany.getLocalName());
        holder.genusTextV.setText("科属: " + botany.getClassKind());

        // The tag is reset on every bind because recycled rows are reused for other positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return recorderModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgV;
        TextView         titleTextV;
        TextView         aliasTextV;
        TextView         genusTextV;

        public ViewHolder(View itemView) {
            super(itemView);
            imgV = (SimpleDraweeView) itemView.findViewById(R.id.single_category_item_image);
            titleTextV = (TextView) itemView.findViewById(R.id.single_category_item_title);
            aliasTextV = (TextView) itemView.findViewById(R.id.singlecategory_item_alias);
            genusTextV = (TextView) itemView.findViewById(R.id.single_category_item_genus);
        }
    }
}
