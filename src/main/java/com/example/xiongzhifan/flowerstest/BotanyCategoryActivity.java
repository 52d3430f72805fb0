/*
 * Lists the stored categories in a vertical RecyclerView and opens SingleCategoryActivity for the
 * tapped one, passing its title. The categorys field is read once in onCreate and shared with the
 * click listener, which indexes it by adapter position. The back button just finishes, and the
 * banner container is supplied through getBannerViewContainer.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lafonapps.common.base.BaseActivity;

import java.util.List;

public class BotanyCategoryActivity extends BaseActivity {

    private RecyclerView categoryRecyclerView;
    private RelativeLayout bannerView;
    private List<BotanyCategory> categorys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before its views are created, so this comes before the
        // layout is inflated.
        Fresco.initialize(this);
        setContentView(R.layout.botany_category_layout);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.botany_category_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        categoryRecyclerView.setLayoutManager(layoutManager);
        // Reads the BotanyCategory rows already stored through LitePal rather than calling
        // loadBotanyCategorysFromDatabase; an empty table gives an empty list.
        categorys = BotanyCategory.findAll(BotanyCategory.class);

        BotanyCategoryAdapter adapter = new BotanyCategoryAdapter(categorys);
        categoryRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BotanyCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BotanyCategoryActivity.this, SingleCategoryActivity.class);
                // Only the title is passed, under the key botanyCategory; position must index the
                // same list the adapter was given.
                intent.putExtra("botanyCategory", categorys.get(position).getCategoryTitle());
                BotanyCategoryActivity.this.startActivityForResult(intent, 1);
            }
        });

        Button backBtn = (Button)findViewById(R.id.botany_category_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BotanyCategoryActivity.this.finish();
            }
        });

    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once and cached, so later calls return the same view.
        if(bannerView == null){
            bannerView = (RelativeLayout) findViewById(R.id.category_ad_container);
        }
        return bannerView;
    }


}
