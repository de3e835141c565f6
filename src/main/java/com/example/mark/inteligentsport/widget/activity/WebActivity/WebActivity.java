package com.example.mark.inteligentsport.widget.activity.WebActivity;

import android.os.Bundle;

import com.example.mark.inteligentsport.base.BaseWebActivity;
import com.example.mark.inteligentsport.utils.SystemDebug;

import org.apache.commons.lang.StringUtils;

public class WebActivity extends BaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A blank URL closes the screen instead of showing an empty web view. The -1, -1 arguments
        // are MATCH_PARENT for width and height.
        if (!StringUtils.isBlank(myLoadUrl)) {
            SystemDebug.d("BaseWebActivity", "myLoadUrl:" + myLoadUrl);
            loadUrl(myLoadUrl);
            container.addView(appView.getView(), -1, -1);
        } else {
            SystemDebug.e("BaseWebActivity", "myLoadUrl:" + myLoadUrl);
            finish();
        }
    }

    /**
     * All setup happens in onCreate after super, so these hooks stay empty.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }
}
