/*
 * A LinearLayout search field that inflates its own layout, watches its EditText and keeps a
 * trimmed copy of the input in text for getText. The clear button shows only while that trimmed
 * text is non-empty, and clicking it empties both the field and text. When editing is turned off
 * through setFocusable(false) or setEnableEditor(false), taps on the field call the
 * ContentClickListener if one is set.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义搜索控件
 */

public class SearchView extends LinearLayout implements TextWatcher,View.OnClickListener{


    public  interface ContentClickListener{
        void onClickListener();
    }

    private LinearLayout searchContentCircle;
    private EditText                     et_search; // 搜索框
    private Button                       bt_clear;  // 清除输入内容
    private String                       text;      // 输入内容
    private boolean                           isEnableEditor = true;      // 搜索框能否编辑

    private ContentClickListener              clickListener;


    public SearchView(Context context, AttributeSet attr) {
        super(context, attr);
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(this);
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires only while editing is off.
                if (clickListener != null && !isEnableEditor) {
                    clickListener.onClickListener();
                }

            }
        });

        bt_clear = (Button) findViewById(R.id.bt_clear);
        // Hidden at start because the field starts empty.
        bt_clear.setVisibility(GONE);
        bt_clear.setOnClickListener(this);

        // 设置自定义搜索控件背景圆形
        searchContentCircle = (LinearLayout) findViewById(R.id.search_content_circle);
    }

    public String getText() {
        return text;
    }

    /**
     * Changes only the stored copy, not what the EditText shows; the next edit overwrites it.
     */
    public void setText(String text) {
        this.text = text;
    }

    public ContentClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ContentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isEnableEditor() {
        return isEnableEditor;
    }

    public void setEnableEditor(boolean isEnableEditor) {
        this.isEnableEditor = isEnableEditor;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Also updates isEnableEditor, so an unfocusable view turns taps into ContentClickListener
        // calls.
        this.isEnableEditor = focusable;
        this.et_search.setFocusable(focusable);
    }

    public void setContentCircleBackground(Drawable drawable) {
        searchContentCircle.setBackground(drawable);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        et_search.setOnEditorActionListener(listener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 监听输入内容
        String input = et_search.getText().toString().trim();
        // Trimmed, so " rose " is stored as "rose" and input made only of spaces counts as empty.
        text = input;
        if (input.isEmpty()) {
            bt_clear.setVisibility(GONE);
        } else {
            bt_clear.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Emptying the EditText fires afterTextChanged, which hides bt_clear.
        et_search.setText("");
        text = "";
    }
}
