/*
 * Shows two swipeable pages, recognition history and collected plants, each a RecyclerView filled
 * once from local database queries when the screen is created. Both page views are inflated by
 * hand, wired to their adapters, kept in contentViews and served to a ViewPager by an inline
 * PagerAdapter, with a TabLayout bound to that pager. Tapping a row opens BotanyDetailActivity for
 * a result: request code 1 comes from the history page and 2 from the collection page.
 * onActivityResult uses that code either to drop one history row or to reload the whole collection
 * list.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lafonapps.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecorderBotanyActivity extends BaseActivity{

    /**
     * Looked up lazily by getBannerViewContainer and cached here.
     */
    private RelativeLayout               bannerView;                 // 广告条容器
    private List<View>                   contentViews;               //分页容器
    private TextView noRecorderTV;
    private TextView noCollectTV;

    private List<RecorderModel>          recorders;                          // 识别历史记录列表
    private List<Botany>                 collects;                           // 我的收藏
    private RecorderListAdater           recorderListAdater;                 // 识别历史适配器
    private SingleCategoryAdapter        collectAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresco is initialized before the layout is inflated, since the history rows use a
        // SimpleDraweeView, which needs Fresco set up before such views are created.
        Fresco.initialize(this);

        setContentView(R.layout.recorder_botany_layout);

        Button backBtn = (Button) findViewById(R.id.recorder_botany_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecorderBotanyActivity.this.finish();
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent so that instantiateItem can later add each page view to the
        // pager's container.
        final View recorderContentView = inflater.inflate(R.layout.recorder_rc_item,null);
        View collectContentView = inflater.inflate(R.layout.collect_rc_item,null);

        RecyclerView recorderRecyclerView = (RecyclerView) recorderContentView.findViewById(R.id.recorder_rc_item);
        // History is ordered newest first by descending id; later changes reach this list only
        // through onActivityResult.
        recorders = RecorderModel.order("id desc").find(RecorderModel.class);
        recorderListAdater = new RecorderListAdater(RecorderBotanyActivity.this,recorders);
        recorderListAdater.setmOnItemClickListener(new RecorderListAdater.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RecorderModel model = recorders.get(position);
                // The full plant entry is found again by the record's name, and the first match is
                // sent to the detail screen.
                Botany botany = Botany.where("name = ?",model.getName()).findFirst(Botany.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("botanyDetail",botany);

                Intent intent = new Intent(RecorderBotanyActivity.this,BotanyDetailActivity.class);
                // raw carries the row index back in the result so the right row can be removed;
                // status is 2 here and 0 from the collection page, and localPath passes the
                // record's image file.
                intent.putExtra("raw",position);
                intent.putExtra("status",2);
                intent.putExtra("localPath",model.getFilePath());
                intent.putExtras(bundle);

                startActivityForResult(intent,1);
            }
        });
        recorderRecyclerView.setAdapter(recorderListAdater);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recorderRecyclerView.setLayoutManager(layoutManager);

        RecyclerView collectRecyclerView = (RecyclerView) collectContentView.findViewById(R.id.collect_rc_item);
        // Collected plants are the rows whose collect column equals "1".
        collects = Botany.where("collect = ?","1").find(Botany.class);
        collectAdater = new SingleCategoryAdapter(collects);
        collectAdater.setmOnItemClickListener(new SingleCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Botany botany = collects.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("botanyDetail",botany);

                Intent intent = new Intent(RecorderBotanyActivity.this, BotanyDetailActivity.class);
                intent.putExtra("raw",position);
                intent.putExtra("status",0);
                intent.putExtras(bundle);
                startActivityForResult(intent,2);
            }
        });
        collectRecyclerView.setAdapter(collectAdater);
        LinearLayoutManager collectLM = new LinearLayoutManager(this);
        collectRecyclerView.setLayoutManager(collectLM);

        // The order in contentViews fixes the page order: index 0 is history and index 1 is the
        // collection, matching getPageTitle.
        contentViews = new ArrayList<>();
        contentViews.add(recorderContentView);
        contentViews.add(collectContentView);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return contentViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are only detached and reattached, and the view objects stay in
                // contentViews, so each list keeps its adapter and state while off screen.
                container.removeView(contentViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(contentViews.get(position));
                return contentViews.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0)
                    return "识别记录";
                else
                    return "我的收藏";
            }
        };


        ViewPager viewPager = (ViewPager)findViewById(R.id.recorder_botany_pageContent);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.recorder_botany_title);
        tabLayout.addTab(tabLayout.newTab().setText("识别记录"));
        tabLayout.addTab(tabLayout.newTab().setText("我的收藏"));

        // Binding the tabs to the pager takes their labels from getPageTitle and keeps tab
        // selection in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        noRecorderTV = (TextView) recorderContentView.findViewById(R.id.no_recorder_textView);
        noCollectTV = (TextView) collectContentView.findViewById(R.id.no_collect_textView);
        // The empty-state labels are hidden only if a list has entries at creation; they are not
        // checked again after onActivityResult changes a list.
        if (recorders.size() != 0)
            noRecorderTV.setVisibility(View.GONE);
        if (collects.size() != 0)
            noCollectTV.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 acts only on result code 1001 with a raw index present, e.g. raw 2 removes the
        // third history entry from the in-memory list and refreshes it; request 2 reloads the
        // collection whatever the result code.
        switch (requestCode) {
            case 1:
                if (resultCode == 1001) {
                    int raw = data.getIntExtra("raw",-1);
                    if (raw != -1) {
                        recorders.remove(raw);
                        recorderListAdater.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                {
                    // The list is cleared and refilled rather than replaced, so the same object
                    // passed to collectAdater's constructor is the one updated.
                    collects.clear();
                    List<Botany> botanys = Botany.where("collect = ?","1").find(Botany.class);
                    for (Botany b : botanys) {
                        collects.add(b);
                    }
                    collectAdater.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerView == null)
            bannerView = (RelativeLayout) findViewById(R.id.recorder_botany_ad_container);
        return bannerView;
    }
}
