/*
 * Profile tab: shows the user's nickname and avatar when logged in, or a login prompt otherwise,
 * above a menu of six labelled rows. A row click is dispatched by comparing the row's displayed
 * text with the same string resources that filled the menu. onResume re-applies the visibility
 * from the login state each time the tab is shown. The view is inflated once and cached, so the
 * menu is built only once.
 */
package com.example.mark.inteligentsport.widget.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.SelfInfoAdapter1;
import com.example.mark.inteligentsport.base.BaseFragment;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.widget.activity.CoreListActivity;
import com.example.mark.inteligentsport.widget.activity.LoginActivity;
import com.example.mark.inteligentsport.widget.activity.SelfInfoActivity;
import com.example.mark.inteligentsport.widget.activity.SystemSetActivity;
import com.example.mark.inteligentsport.widget.activity.WristBand.InfoDeviceActivity;
import com.example.mark.inteligentsport.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息界面
 */
public class Bt4Fragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private SelfInfoAdapter1 adapter;
    @Bind(R.id.system_set)
    LinearLayout system_set;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.imgHead)
    CircleImageView imageHead = null;
    private RelativeLayout r1;
    @Bind(R.id.arrow)
    View arrow;

    private View root = null;
    private final int row = 3;
    private int page = 1;
    private int init = 0;
    /**
     * Menu labels in display order; the click handler matches against these same strings.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing root keeps init from appending the six labels again on view recreation.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_bt4, null);
            ButterKnife.bind(this, root);
            init();
        }
        return root;
    }

    private void init() {
        initViews();
        initListView();
    }

    private void initViews() {
    }
    /**
     * Does nothing when the user is already online.
     */
    public void toLogin(View v) {
        if (!User.isOnline())
            toActivity(R.string.info_login,LoginActivity.class, null);
    }


    @OnClick(R.id.RelativeLayout)
    public void toSelfInfo(View v)
    {
        // Logged-out users are sent to the login screen instead of the personal info screen.
        if (User.isOnline())
            toActivity(R.string.info_personal,SelfInfoActivity.class, null);
        else
            toLogin(null);
    }

    public void toSystemSet(View v)
    {
        toActivity(R.string.info_setting,SystemSetActivity.class, null);
    }

    private void initListView() {
        // The labels come from string resources, so the dispatch in onItemClick depends on
        // getString returning these same texts.
        list.add(getString(R.string.info_orders));
        list.add(getString(R.string.info_activity));
        list.add(getString(R.string.info_train));
        list.add(getString(R.string.info_cards));
        list.add(getString(R.string.info_device));
        list.add(getString(R.string.info_setting));

        adapter = new SelfInfoAdapter1();
        adapter.setList(list);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row layout from SelfInfoAdapter1 must contain an R.id.t1 TextView showing the label,
        // otherwise the lookup has nothing to match.
        TextView labelView = (TextView) view.findViewById(R.id.t1);
        String label = labelView.getText().toString();
        if (label.equals(getString(R.string.info_train)))
            toActivity(getString(R.string.info_train), CoreListActivity.class, null);
        else if (label.equals(getString(R.string.info_activity)))
            toActivity(getString(R.string.info_activity),CoreListActivity.class, null);
        else if (label.equals(getString(R.string.info_train)))
            toActivity(getString(R.string.info_train), CoreListActivity.class, null);
        else if (label.equals(getString(R.string.info_orders)))
            toActivity(getString(R.string.info_orders),CoreListActivity.class, null);
        else if (label.equals(getString(R.string.info_device))) {
            // The device screen opens only on hardware that reports Bluetooth LE; other devices
            // get a message instead.
            PackageManager packageManager = getActivity().getPackageManager();
            if (!packageManager.hasSystemFeature(PackageManager. FEATURE_BLUETOOTH_LE)) {
                SnackShow.show(getActivity(), "不支持BLE蓝牙");
            }
            else
                toActivity(getString(R.string.info_device),InfoDeviceActivity.class, null);
        }
        else if (label.equals(getString(R.string.info_cards)))
            toActivity(getString(R.string.info_cards),CoreListActivity.class, null);
        else if (label.equals(getString(R.string.info_setting)))
            toSystemSet(null);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The nickname is set before the login check, so User.a001_rec must be non-null even when
        // the user is offline.
        t2.setText(User.a001_rec.getF_NICKNAME());
        if (!User.isOnline()) {
            // Offline: only the login prompt and the default head image are shown; the menu and
            // the arrow are hidden.
            t1.setVisibility(View.VISIBLE);
            t2.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            system_set.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            imageHead.setImageResource(R.drawable.icon_head_default);
        }
        else {
            t1.setVisibility(View.GONE);
            t2.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            // system_set is hidden in both states, so the settings screen is reached only through
            // the menu row.
            system_set.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
            //获取网上的头像
            String uri  = User.a001_rec.getF_PHOTOURL();
            // The photo URL is a path appended to the fixed host; without one, the default head
            // image is shown.
            if (uri != null) {
                ImageLoader.getInstance().displayImage("http://sportsvenue.example"+uri,imageHead, ImageLoaderTool.options1);
            }
            else {
                imageHead.setImageResource(R.drawable.icon_head_default);
            }
        }
    }
}
