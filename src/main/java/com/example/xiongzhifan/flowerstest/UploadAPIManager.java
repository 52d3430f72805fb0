/*
 * Retrofit interface that uploads one multipart file part by POST and returns the raw response
 * body.
 */
package com.example.xiongzhifan.flowerstest;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadAPIManager {
    @Multipart
    @POST("/wiseshitu/a_upload?exif=1")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file);
}
