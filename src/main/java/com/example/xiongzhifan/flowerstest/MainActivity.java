/*
 * Sets up the home screen and drives photo recognition. On a start with an empty plant table, it
 * first fills both the plant and category tables. The buttons open search, category browsing,
 * records and settings. The recognition button sends a camera intent that writes to a new file.
 * onActivityResult shows that photo on the image stack and passes the same file to discern.
 * discern uploads it and matches the reply text against every stored plant name, saving a record
 * for each match before opening the result list.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lafonapps.common.base.BaseActivity;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主界面: entries for photo recognition, search, browsing by category, records and settings. The
 * first start stores the plant catalogue and its categories.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code that ties the camera's answer in onActivityResult to takePhoto.
     */
    private static final int TAKE_PHOTO = 1;

    private RelativeLayout bannerView;
    private StackImagesView stackImagesView;
    private File photoFile;                                  // 正在拍摄的照片
    private Bitmap lastPhoto;                                // 上一张照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the pipeline is ready before any drawee view is
        // inflated, here or on screens opened from here.
        Fresco.initialize(this);
        setContentView(R.layout.activity_main);

        // 首次启动时存入植物数据和分类
        if (DataSupport.findAll(Botany.class).isEmpty()) {
            // The check looks only at plants, so once any plant exists neither table is seeded
            // again.
            for (Botany botany : Botany.loadBotanysFromPlistFile(this)) {
                botany.save();
            }
            for (BotanyCategory category : BotanyCategory.loadBotanyCategorysFromDatabase()) {
                category.save();
            }
        }

        // 搜索框用作按钮, 打开搜索界面
        SearchView searchView = (SearchView) findViewById(R.id.main_searchView);
        searchView.setContentCircleBackground(getResources().getDrawable(R.drawable.search_selector_a));
        // Keeps this box from taking input; the typing itself happens on the search screen the
        // click opens.
        searchView.setFocusable(false);
        searchView.setClickListener(new SearchView.ContentClickListener() {
            @Override
            public void onClickListener() {
                startActivity(new Intent(MainActivity.this, SearchBotanyActivity.class));
            }
        });

        stackImagesView = (StackImagesView) findViewById(R.id.main_stack_images);

        initRootButton(R.id.main_discern_btn, "拍照识花", "拍一张花的照片, 认出它", R.drawable.root_discern_bg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
        initRootButton(R.id.main_category_btn, "分类浏览", "按种类查看植物", R.drawable.root_category_bg,
                opens(BotanyCategoryActivity.class));
        initRootButton(R.id.main_recorder_btn, "我的记录", "识别记录和我的收藏", R.drawable.root_recorder_bg,
                opens(RecorderBotanyActivity.class));
        findViewById(R.id.main_setting_btn).setOnClickListener(opens(SettingActivity.class));
    }

    /**
     * Fills one large entry button with its two texts and background, then attaches its action.
     */
    private void initRootButton(int id, String title, String subTitle, int backgroundId, View.OnClickListener listener) {
        RootCustomButton button = (RootCustomButton) findViewById(id);
        button.setTitle(title);
        button.setSubTitle(subTitle);
        button.setBackgroundImage(backgroundId);
        button.setOnClickListener(listener);
    }

    /**
     * Builds a listener that starts the given screen with a bare intent, for entries that need no
     * extras.
     */
    private View.OnClickListener opens(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
    }

    /**
     * The camera writes the photo to a new file in the photo folder, through the FileProvider.
     */
    private void takePhoto() {
        // Photos live in app-private storage under files/photos; mkdirs does nothing when the
        // folder already exists.
        File dir = new File(getFilesDir(), "photos");
        dir.mkdirs();
        // Kept in a field because the camera answers later, in onActivityResult, which decodes and
        // uploads this same path.
        photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.example.xiongzhifan.flowerstest.fileProvider", photoFile));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns RESULT_CANCELED and is ignored, leaving the stack and the
        // records unchanged.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // 新照片在前, 上一张在后
            if (lastPhoto != null) {
                // The previous photo moves to the back before lastPhoto is replaced; on the first
                // shot there is none, so only the front is set.
                stackImagesView.setBackImage(lastPhoto);
            }
            // decodeFile gives null when the bytes are no image, yet the file is still uploaded
            // below.
            lastPhoto = BitmapFactory.decodeFile(photoFile.getPath());
            stackImagesView.setFrontImage(lastPhoto);
            discern(photoFile);
        }
    }

    /**
     * Uploads the photo; every catalogue plant named in the answer is recorded and listed.
     */
    private void discern(final File photo) {
        // The whole file goes as multipart field "image" under its own name, labelled JPEG
        // whatever its real format.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), photo);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", photo.getName(), body);
        // Retrofit on Android delivers both callbacks on the main thread, which the Toasts and
        // startActivity below rely on.
        RetroClient.getApiService().uploadFile(part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays empty when Retrofit hands back no body, as it does for a non-success
                // status.
                String answer = "";
                try {
                    if (response.body() != null) {
                        answer = response.body().string();
                    }
                } catch (IOException e) {
                    // A read error takes the network-failure path: same toast, nothing recorded.
                    onFailure(call, e);
                    return;
                }
                ArrayList<RecorderModel> results = new ArrayList<>();
                // Substring match of the whole reply against each stored name: a reply mentioning
                // both 玫瑰 and 芦荟 yields two records sharing one photo path.
                for (Botany botany : DataSupport.findAll(Botany.class)) {
                    if (answer.contains(botany.getName())) {
                        RecorderModel model = new RecorderModel(botany.getName(), photo.getPath());
                        // Saved before the result screen opens, so the history lists it even if
                        // that screen is left at once.
                        model.save();
                        results.add(model);
                    }
                }
                if (results.isEmpty()) {
                    Toast.makeText(MainActivity.this, "未能识别出植物", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MainActivity.this, DiscernResultActivity.class);
                // RecorderModel being Serializable is what lets this ArrayList travel as an intent
                // extra.
                intent.putExtra("discernResult", results);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(MainActivity.this, "识别失败, 请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once, then the cached container is returned on later calls.
        if (bannerView == null) {
            bannerView = (RelativeLayout) findViewById(R.id.main_ad_container);
        }
        return bannerView;
    }
}
