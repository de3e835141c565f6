/*
 * Lets fragments start screens the same way activities do. The intent is built by
 * BaseActivity.toIntent with the hosting activity, so target screens read the same TITLE and DATA
 * extras.
 */
package com.example.mark.inteligentsport.base;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * 碎片基类
 */
public class BaseFragment extends Fragment {

    public void toActivity(int title, Class<?> cls, String data) {
        toActivity(getString(title), cls, data);
    }

    public void toActivity(String title, Class<?> cls, String data) {
        toActivity(title, cls, data, null);
    }

    public void toActivity(String title, Class<?> cls, String data, HashMap<String, String> extras) {
        // getActivity is null while the fragment is detached, so call this only while it is
        // attached.
        startActivity(BaseActivity.toIntent(getActivity(), title, cls, data, extras));
    }
}
