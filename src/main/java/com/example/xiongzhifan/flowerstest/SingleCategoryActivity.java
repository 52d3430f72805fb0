/*
 * Lists every plant whose category matches the title passed in the intent and opens a detail
 * screen for a tapped plant. onCreate queries the matching Botany records once and gives that same
 * list to the adapter, so adapter positions, the click handler and onActivityResult all index the
 * same entries. The detail screen gets the tapped position under "raw"; a RESULT_OK reply carrying
 * that position updates the collect flag of that list entry.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Intent;
import android.os.Bundle;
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

// 同一科的所有植物列表
public class SingleCategoryActivity extends BaseActivity {

    private List<Botany> botanys;

    private RelativeLayout bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before any SimpleDraweeView is inflated, and the rows this
        // screen's adapter creates use one.
        Fresco.initialize(this);
        setContentView(R.layout.single_category_layout);

        Button backBtn = (Button)findViewById(R.id.single_category_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);

        String categoryTitle = getIntent().getStringExtra("botanyCategory");
        // The ? placeholder is bound to the category title; the result is kept in the field
        // because later lookups by position depend on this exact list.
        botanys = Botany.where("category = ?", categoryTitle ).find(Botany.class);
        SingleCategoryAdapter adapter = new SingleCategoryAdapter(botanys);
        adapter.setmOnItemClickListener(new SingleCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Botany botany = botanys.get(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("botanyDetail", botany);
                Intent intent = new Intent(SingleCategoryActivity.this, BotanyDetailActivity.class);
                // The list position travels under "raw" so the reply can name which entry to
                // update; request code 1 is not checked on return.
                intent.putExtra("raw", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.single_category_recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        TextView titleTextV = (TextView)findViewById(R.id.single_category_title);
        titleTextV.setText(categoryTitle);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            // A default of -1 marks a reply without a position, and such replies are skipped.
            int raw = data.getIntExtra("raw", -1);
            if(raw != -1 ) {
                boolean collect = data.getBooleanExtra("isCollect", false);
                Botany botany = botanys.get(raw);
                botany.setCollect(collect);
            }
        }
    }

    //获取展示广告条的视图容器
    @Override
    protected ViewGroup getBannerViewContainer(){
        // The container is looked up once and cached for later calls.
        if(bannerView==null){
            bannerView = (RelativeLayout)findViewById(R.id.single_category_ad_container);
        }
        return bannerView;
    }
}
