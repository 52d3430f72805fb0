/*
 * Searches local plant records by keyword and lists the matches. The search box's editor action
 * calls searchBotany, which runs a LIKE query over six columns and refills botanys in place for
 * the adapter; an empty result keeps the previous list and shows a toast. Tapping a match opens
 * BotanyDetailActivity for a result with the row index, and a RESULT_OK reply carrying that index
 * updates the collected flag on the shown entry.
 */
package com.example.xiongzhifan.flowerstest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchBotanyActivity extends BaseActivity {
    private RelativeLayout bannerView;
    private SearchView        searchView;                 // 搜索框
    private TextView          cancelTV;                   // 取消
    private RecyclerView      recyclerView;               // 数据显示
    private List<Botany>      botanys;                    // 需要显示的植物信息
    private SingleCategoryAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_botany_layout);

        botanys = new ArrayList<>();

        searchView = (SearchView) findViewById(R.id.search_botany_searchView);
        searchView.setContentCircleBackground(getResources().getDrawable(R.drawable.search_selector_a));
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘的搜索动作不带按键事件
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    // With a key event, only the up action searches, so one key press does not run
                    // the query twice; the key text is SearchView's trimmed copy of the input.
                    searchBotany(searchView.getText());
                }
                // Returning true consumes the action in every case.
                return true;
            }
        });

        cancelTV = (TextView) findViewById(R.id.search_botany_cancel);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchBotanyActivity.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.search_botany_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // botanys starts empty and is the same list that searchBotany refills later.
        adapter = new SingleCategoryAdapter(botanys);
        adapter.setmOnItemClickListener(new SingleCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                Botany botany = botanys.get(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("botanyDetail",botany);

                Intent intent = new Intent(SearchBotanyActivity.this, BotanyDetailActivity.class);
                // Only raw is sent here, so the reply can name the row; no status extra is set.
                intent.putExtra("raw",position);
                intent.putExtras(bundle);
                startActivityForResult(intent,1);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with raw present changes anything, e.g. raw 0 with isCollect true marks
        // the first listed plant as collected; a missing isCollect counts as false.
        if (resultCode == Activity.RESULT_OK) {
            int raw = data.getIntExtra("raw",-1);
            if (raw != -1) {
                boolean isCollect = data.getBooleanExtra("isCollect",false);
                Botany botany = botanys.get(raw);
                botany.setCollect(isCollect);
            }
        }
    }


    /**
     * 搜索植物信息,更新数据显示
     * @param key 搜索关键字
     */
    private void searchBotany(String key) {
        // Wrapping in % gives a substring match, e.g. "rose" becomes "%rose%" and matches any of
        // the six columns that contain it.
        String searchKey = "%"+key+"%";
        List<Botany> result = Botany.where("name like ? or category like ? or classKind like ? or family like ? or localName like ? or florescence like ?"
                ,searchKey,searchKey,searchKey,searchKey,searchKey,searchKey).find(Botany.class);
        // A search with no match leaves the earlier results on screen.
        if (result.size() < 1) {
            Toast.makeText(this,"未查找到相关植物!",Toast.LENGTH_SHORT).show();
        } else {
            botanys.clear();
            for (Botany b : result) {
                botanys.add(b);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Found on the first call and cached in bannerView.
        if (bannerView == null)
            bannerView = (RelativeLayout) findViewById(R.id.search_botany_ad_container);
        return bannerView;
    }
}
