/*
 * Inflates the fragment_bt2 layout without attaching it to the container, because the fragment
 * manager adds the returned view itself.
 */
package com.example.mark.inteligentsport.widget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.mark.inteligentsport.R;

public class Bt2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bt2, container, false);
    }
}
