/*
 * A settings screen with a two-item list: the first item opens a feedback input dialog and the
 * second a confirmation dialog that leads to the store page. Feedback of up to 500 characters is
 * sent, only when non-empty, through a mailto ACTION_SENDTO intent shown in a chooser. The rating
 * path opens a market details URI and does nothing if no app can handle it. The banner container
 * is found lazily for the base activity.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lafonapps.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    private RelativeLayout       bannerView;               // 广告条容器
    private ListView             listView;                 // 列表
    private List<String>         items;                    // 内容
    private SettingListAdapter   adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_layout);

        Button backBtn = (Button) findViewById(R.id.setting_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

        // The item order must match the switch below: index 0 is feedback and index 1 is rating.
        items = new ArrayList<>();
        items.add("意见反馈");
        items.add("给我们评分");

        listView = (ListView) findViewById(R.id.setting_content_list);
        adapter = new SettingListAdapter(SettingActivity.this,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 and 1 do anything.
                switch (position) {
                    case 0:
                        gotoEmail();
                        break;
                    case 1:
                        showNormalDialog();
                        break;
                }
            }
        });
    }

    /**
     * Only the positive button goes on to gotoRate; the negative button just closes the dialog.
     */
    private void showNormalDialog(){
    /* @setIcon 设置对话框图标
     * @setTitle 设置对话框标题
     * @setMessage 设置对话框消息提示
     */
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.mipmap.icon_launcher);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("是否允许读取应用安装列表");
        normalDialog.setPositiveButton("允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoRate();
                    }
                });
        normalDialog.setNegativeButton("不允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * 给我们评分
     */
    private void gotoRate() {
        // The market scheme asks an installed store app to open the details page for the given
        // package id.
        Uri uri = Uri.parse("market://details?id=" + "com.example.flowers");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // With no app to handle the URI startActivity throws ActivityNotFoundException, which
            // is caught so that the tap simply does nothing.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * 意见反馈
     */
    private void gotoEmail() {
        // Feedback always goes through the input dialog first.
        initDialog();
    }

    public void initDialog() {
        final EditText et = new EditText(this);
        // The LengthFilter caps the typed text at 500 characters.
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
        new AlertDialog.Builder(this).setTitle("意见反馈")
                .setIcon(R.mipmap.icon_launcher)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // Empty input closes the dialog without sending; the text is not trimmed,
                        // so input made only of spaces is still sent.
                        if (!input.equals("")) {

                            Uri uri = Uri.parse("mailto:test@test.com");
                            String[] email = {"feedback@mail.example"};
                            // ACTION_SENDTO with a mailto URI limits the choice to email apps; the
                            // second address goes in as CC, the subject is fixed and the body is
                            // the typed text.
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
                            intent.putExtra(Intent.EXTRA_SUBJECT, "拍照识花"); // 主题
                            intent.putExtra(Intent.EXTRA_TEXT,input); // 内容
                            // The chooser makes the user pick a mail app each time.
                            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
    @Override
    protected ViewGroup getBannerViewContainer() {
        // Found on the first call and cached in bannerView.
        if (bannerView == null)
            bannerView = (RelativeLayout) findViewById(R.id.setting_ad_container);
        return bannerView;
    }
}
