/*
 * Holds the views of the home list header once ButterKnife binds them; the getters only hand out
 * those references.
 */
package com.example.mark.inteligentsport.holder;

import android.view.View;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.mark.inteligentsport.R;

/**
 * 首页列表头：轮播图和四个入口（场馆、教练、活动、手环）。
 */
public class MainMenuListTopHolder {
    @Bind(R.id.banner)
    ConvenientBanner banner;
    @Bind(R.id.l1)
    View l1;
    @Bind(R.id.l2)
    View l2;
    @Bind(R.id.l3)
    View l3;
    @Bind(R.id.l4)
    View l4;

    public ConvenientBanner getBanner() {
        return banner;
    }

    public View getL1() {
        return l1;
    }

    public View getL2() {
        return l2;
    }

    public View getL3() {
        return l3;
    }

    public View getL4() {
        return l4;
    }
}
