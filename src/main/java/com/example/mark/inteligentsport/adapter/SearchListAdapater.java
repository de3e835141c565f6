/*
 * Shows each A015_Recs venue by its name in the single-text row, keeping the record itself as the
 * row tag.
 */
package com.example.mark.inteligentsport.adapter;

import com.example.mark.inteligentsport.http.bean.A015_Recs;

/**
 * 搜索提示：显示场馆名，行 tag 为 A015_Recs。
 */
public class SearchListAdapater extends SelfInfoAdapter1 {

    @Override
    String getText(Object item) {
        return ((A015_Recs) item).getF_NAME();
    }
}
