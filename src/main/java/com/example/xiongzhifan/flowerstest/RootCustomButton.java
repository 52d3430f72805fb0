/*
 * A RelativeLayout composite that inflates a background image and two text lines into itself and
 * offers one setter for each. Callers set the content after creation; its own onClick does
 * nothing.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RootCustomButton extends RelativeLayout implements View.OnClickListener {

    private ImageView bgImgV;
    private TextView  titleTextV;
    private TextView  subTitleTextV;

    public RootCustomButton(Context context, AttributeSet attr) {
        super(context,attr);

        // With attachToRoot true the inflated views become children of this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.root_button_layout,this,true);
        bgImgV = (ImageView) findViewById(R.id.root_btn_bg);
        titleTextV = (TextView) findViewById(R.id.root_btn_title);
        subTitleTextV = (TextView) findViewById(R.id.root_btn_subTitle);
    }

    public void setBackgroundImage(int resId) {
        bgImgV.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleTextV.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleTextV.setText(subTitle);
    }

    @Override
    public void onClick(View v) {

    }
}
