/*
 * Custom layout that inflates stack_images_view into itself and exposes two stacked image views,
 * back and front, each set from a Bitmap.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

// 自定义布局，前后两张图片叠放
public class StackImagesView extends ConstraintLayout {

    private ImageView backImgV;
    private ImageView frontImgV;


    public StackImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.stack_images_view, this, true);

        backImgV = (ImageView)findViewById(R.id.stack_images_back);
        frontImgV = (ImageView)findViewById(R.id.stack_images_front);
    }

    public void setBackImage(Bitmap bitmap) {
        backImgV.setImageBitmap(bitmap);
    }

    public void setFrontImage(Bitmap bitmap) {
        frontImgV.setImageBitmap(bitmap);
    }


}
