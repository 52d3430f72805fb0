/*
 * Lists the RecorderModel entries passed in the discernResult extra, reusing the single-category
 * layout with its own title. Tapping an entry looks up the stored Botany with the same name. It
 * then opens BotanyDetailActivity in status 1, with the entry's file path as the image and its
 * position as raw. The adapter and the click listener share the recorderModels list, so positions
 * match.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lafonapps.common.base.BaseActivity;

import java.util.List;

public class DiscernResultActivity extends BaseActivity {

    private List<RecorderModel> recorderModels;
    private RelativeLayout bannerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.single_category_layout);
        Intent intent = getIntent();
        // The extra must be a serializable List of RecorderModel; the cast is unchecked, so a
        // wrong element type fails only when an element is read.
        recorderModels = (List<RecorderModel>)intent.getSerializableExtra("discernResult");
        Button backBtn = (Button)findViewById(R.id.single_category_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscernResultActivity.this.finish();
            }
        });

        final RecorderListAdater adapter = new RecorderListAdater(this, recorderModels);
        adapter.setmOnItemClickListener(new RecorderListAdater.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecorderModel recorderModel = recorderModels.get(position);
                // The first stored plant with the recorded name is used; if none matches,
                // findFirst gives null and that null goes into the bundle.
                Botany botany = Botany.where("name = ?", recorderModel.getName()).findFirst(Botany.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("botanyDetail", botany);
                Intent intent = new Intent(DiscernResultActivity.this, BotanyDetailActivity.class);
                // Status 1 hides the detail screen's collect button, and raw lets a returned
                // result name this row.
                intent.putExtra("raw", position);
                intent.putExtra("status", 1);
                intent.putExtra("localPath", recorderModel.getFilePath());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.single_category_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        TextView title = (TextView)findViewById(R.id.single_category_title);
        // Replaces the title of the single-category layout with the results heading.
        title.setText("识别结果");
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if(bannerView == null){
            bannerView = (RelativeLayout) findViewById(R.id.single_category_ad_container);
        }
        return bannerView;
    }
}
