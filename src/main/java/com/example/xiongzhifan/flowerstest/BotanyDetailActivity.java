/*
 * Shows one plant received as the serializable extra botanyDetail and sets up the action button
 * from the int extra status. Status 0 shows the plant's thumbUrl image and lets the user toggle
 * the collect flag, which is saved by name through LitePal. Status 1 shows a local image from
 * localPath and hides the button, while status 2 shows that image and offers to delete the stored
 * records with this name. The int extra raw, the caller's list position, is echoed back: back
 * returns RESULT_OK with raw and isCollect, and a confirmed delete returns result code 1001 with
 * raw.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lafonapps.common.base.BaseActivity;

import java.io.File;

import org.litepal.crud.DataSupport;

public class BotanyDetailActivity extends BaseActivity {
    private Button back;
    private TextView titleTextV, nameTextV, englishTextV, aliasTextV, categoryTextV, genusTextV, florescenceTextV, descTextV;
    private Button collect;
    private Botany botany;
    private SimpleDraweeView botanyImageV;
    /**
     * Mode taken from the status extra, default 0; the button listener reads it again to choose
     * its action.
     */
    private int status;
    private RelativeLayout bannerView;
    /**
     * -1 when the caller gave no position; the back button then finishes without setting a result.
     */
    private int raw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.botany_detail_layout);
        Intent intent = getIntent();
        raw = intent.getIntExtra("raw",-1);
        botany = (Botany)intent.getExtras().getSerializable("botanyDetail");
        back = (Button)findViewById(R.id.botany_detail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(raw != -1){
                    Intent intent = new Intent();
                    // isCollect carries the flag after any toggles made on this screen, so the
                    // caller can update its row at position raw.
                    intent.putExtra("isCollect", botany.getCollect());
                    intent.putExtra("raw", raw);
                    BotanyDetailActivity.this.setResult(RESULT_OK, intent);
                }
                BotanyDetailActivity.this.finish();
            }
        });
        titleTextV = (TextView)findViewById(R.id.botany_detail_title);
        collect = (Button) findViewById(R.id.botany_detail_collect);
        botanyImageV = (SimpleDraweeView)findViewById(R.id.botany_detail_image);
        nameTextV = (TextView)findViewById(R.id.botany_detail_name);
        englishTextV = (TextView)findViewById(R.id.botany_detail_englishName);
        aliasTextV = (TextView)findViewById(R.id.botany_detail_alias);
        categoryTextV = (TextView)findViewById(R.id.botany_detail_category);
        genusTextV = (TextView)findViewById(R.id.botany_detail_genus);
        florescenceTextV = (TextView)findViewById(R.id.botany_detail_florescence);
        descTextV = (TextView)findViewById(R.id.botany_detail_desc);

        titleTextV.setText(botany.getName());
        nameTextV.setText(botany.getName());
        englishTextV.setText(botany.getEnglishName());
        aliasTextV.setText(botany.getLocalName());
        categoryTextV.setText(botany.getCategory());
        genusTextV.setText(botany.getClassKind());
        florescenceTextV.setText(botany.getFlorescence());
        descTextV.setText(botany.getContentDesc());

        status = intent.getIntExtra("status", 0);
        switch(status){
            case 0: {
                // This initial value is always replaced by one of the two branches below.
                int resource = R.mipmap.shoucang_icon;
                if( botany.getCollect() ){
                    resource = R.mipmap.yishoucang_icon;
                }else{
                    resource= R.mipmap.shoucang_icon;
                }
                collect.setBackgroundResource(resource);
                // In status 0 the image comes from the plant's thumbUrl; in statuses 1 and 2 it
                // comes from the localPath file.
                Uri imageUri = Uri.parse(botany.getThumbUrl());
                botanyImageV.setImageURI(imageUri);
                break;
            }
            case 1:{
                collect.setVisibility(View.GONE);
                File file = new File(intent.getStringExtra("localPath"));
                // The authority string must match the FileProvider declared for the app, and the
                // file must lie under a path that provider shares, or getUriForFile throws
                // IllegalArgumentException.
                Uri imageUri = FileProvider.getUriForFile(this, "com.example.xiongzhifan.flowerstest.fileProvider", file);
                botanyImageV.setImageURI(imageUri);
                break;
            }
            case 2:{
                collect.setBackgroundResource(R.mipmap.shanchu_icon);
                File file = new File(intent.getStringExtra("localPath"));
                Uri imageUri = FileProvider.getUriForFile(this, "com.example.xiongzhifan.flowerstest.fileProvider", file);
                botanyImageV.setImageURI(imageUri);
                break;
            }
            default:break;
        }
        // Only statuses 0 and 2 act here; in status 1 the button is hidden, and any other value
        // falls to default.
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status){
                    case 0: {
                        if (botany.getCollect()) {
                            // The icon and toast follow the old value and the flag is flipped
                            // afterwards, so a collected plant (true) gets the uncollected icon
                            // and becomes false.
                            collect.setBackgroundResource(R.mipmap.shoucang_icon);

                            Toast.makeText(BotanyDetailActivity.this, "取消了收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            collect.setBackgroundResource(R.mipmap.yishoucang_icon);
                            Toast.makeText(BotanyDetailActivity.this, "已加入收藏", Toast.LENGTH_SHORT).show();
                        }
                        botany.setCollect(!botany.getCollect());
                        ContentValues values = new ContentValues();
                        values.put("collect", botany.getCollect());
                        // Updates every stored Botany row with this name, not only the one shown.
                        DataSupport.updateAll(Botany.class, values, "name = ?", botany.getName());
                        break;
                    }
                    case 2:{
                        AlertDialog.Builder alert = new AlertDialog.Builder(BotanyDetailActivity.this);
                        alert.setTitle("提示");
                        alert.setMessage("是否确定删除该条记录?");
                        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes every RecorderModel row whose name matches the plant's
                                // name, then returns 1001 so the caller can tell a delete from
                                // RESULT_OK.
                                DataSupport.deleteAll(RecorderModel.class, "name = ?", botany.getName());
                                Intent intent = new Intent();
                                intent.putExtra("raw", raw);
                                BotanyDetailActivity.this.setResult(1001, intent);
                                BotanyDetailActivity.this.finish();
                            }
                        });
                        // A null listener only closes the dialog and leaves the record in place.
                        alert.setNegativeButton("取消", null);
                        alert.show();
                        break;
                    }
                    default:break;
                }

            }
        });



    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if(bannerView == null){
            bannerView = (RelativeLayout) findViewById(R.id.botany_detail_ad_container);
        }
        return bannerView;
    }
}
