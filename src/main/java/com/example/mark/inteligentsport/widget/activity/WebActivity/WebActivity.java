/*
 * Shows a web page for the URL held in the inherited myLoadUrl, or closes at once when that URL is
 * blank.
 */
package com.example.mark.inteligentsport.widget.activity.WebActivity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.example.mark.inteligentsport.base.BaseWebActivity;
import com.example.mark.inteligentsport.utils.SystemDebug;

import org.apache.commons.lang.StringUtils;

public class WebActivity extends BaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A blank URL closes the screen instead of showing an empty web view.
        if (!StringUtils.isBlank(myLoadUrl)) {
            SystemDebug.d("BaseWebActivity", "myLoadUrl:" + myLoadUrl);
            loadUrl(myLoadUrl);
            // The web view is added to the container after loading starts, sized to fill it in
            // both directions.
            container.addView(appView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            SystemDebug.e("BaseWebActivity", "myLoadUrl:" + myLoadUrl);
            finish();
        }
    }

    /**
     * No extra setup; all the work happens in onCreate.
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
