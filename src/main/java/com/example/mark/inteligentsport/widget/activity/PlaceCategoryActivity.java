package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each button returns its own result code, 1 to 5 for b1 to b5, with no data, so the caller can
 * tell which category was tapped.
 */
public class PlaceCategoryActivity extends BaseActivity {
    private String all;
    private String swim;
    private String badminton;
    private String tennis;
    private String bodybuilding;
    private List<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContainer(R.layout.activity_place_category);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        all = getString(R.string.place_activity_category_all);
        swim = getString(R.string.place_activity_category_swim);
        badminton = getString(R.string.place_activity_category_badminton);
        tennis = getString(R.string.place_activity_category_tennis);
        bodybuilding = getString(R.string.place_activity_category_bodybuilding);
    }

    @OnClick(R.id.b1)
    public void toB1(View v){
        toResultFinish(1);
    }
    @OnClick(R.id.b2)
    public void toB2(View v)
    {
        toResultFinish(2);
    }
    @OnClick(R.id.b3)
    public void toB3(View v)
    {
        toResultFinish(3);
    }
    @OnClick(R.id.b4)
    public void toB4(View v)
    {
        toResultFinish(4);
    }
    @OnClick(R.id.b5)
    public void toB5(View v)
   {
       toResultFinish(5);
   }
    /**
     * resultCode goes straight to setResult. No intent is attached, so the caller gets null data.
     */
    private void  toResultFinish(int resultCode){
        setResult(resultCode);
        finish();
    }
}
