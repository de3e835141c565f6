/*
 * Shows a settings list with three entries (about, update check and sign out) and routes each tap
 * to the matching action. onCreate sets the layout, binds views with ButterKnife and only then
 * calls init, which fills the adapter. onItemClick compares the tapped row's view tag with the
 * same three string resources used to fill the list, so a row whose tag matches none of them does
 * nothing. Sign-out asks for confirmation in a MaterialDialog before clearing stored preferences,
 * user state and the local database.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.SystemSetAdapter;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.PreferenceTool;

import me.drakeet.materialdialog.MaterialDialog;

public class SystemSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.list)
    ListView listView;
    MaterialDialog logoutDialog;
    SystemSetAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContainer(R.layout.my_user_set);
        // ButterKnife.bind must run before init, because initList uses listView, which stays null
        // until the binding fills it.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        initView();
        initList();
    }

    private void initView(){

    }

    private void initList(){
        adapter=new SystemSetAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Labels are appended after the adapter is attached, so the notifyDataSetChanged call at
        // the end is what makes the three rows appear.
        adapter.getList().add(getString(R.string.info_about));
        adapter.getList().add(getString(R.string.info_update));
        adapter.getList().add(getString(R.string.info_signout));
        adapter.notifyDataSetChanged();
    }

    public void UpdateOnClick(View view) {
        // Allows the update check on mobile data as well, not only over Wi-Fi.
        BmobUpdateAgent.setUpdateOnlyWifi(false);
        // The listener is registered before update() is called so that it is in place when the
        // result comes back; each click sets a new listener on the agent.
        BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // A new version (status 0) is shown by the SDK's own notice; other statuses show nothing.
                if (updateStatus == 1) {
                    Toast.makeText(SystemSetActivity.this, "版本无更新", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == 2) {
                    Toast.makeText(SystemSetActivity.this, "请检查你AppVersion表的必填项，" +
                            "1、target_size（文件大小）是否填写；2、path或者android_url两者必填其中一项。", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == 3) {
                    Toast.makeText(SystemSetActivity.this, "该版本已被忽略更新", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == 4) {
                    Toast.makeText(SystemSetActivity.this, "请检查target_size填写的格式，请使用file.length()方法获取apk大小。", Toast.LENGTH_SHORT).show();
                } else if (updateStatus == -1) {
                    Toast.makeText(SystemSetActivity.this, "查询出错或查询超时", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 检查版本更新
        BmobUpdateAgent.update(this);
    }
    public void AboutCGOnClick(View view) {
        toActivity(R.string.info_about, AboutActivity.class, null);
    }


    /**
     * The positive button runs the sign-out and the negative one only closes the dialog.
     */
    public void toDestroy(View view) {
        logoutDialog = new MaterialDialog(this);
        logoutDialog.setTitle("注销");
        logoutDialog.setMessage("确定注销吗");
        logoutDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != logoutDialog) {
                    logoutDialog.dismiss();
                }
                // Clearing runs in this order: preferences, then in-memory user state, then all
                // tables dropped and recreated, which leaves an empty schema for the next login
                // before the user is sent to the main menu.
                PreferenceTool.destroy();
                User.init();
                GreenOpenHelper.dropAllTables();
                GreenOpenHelper.createAllTables();
                toActivity("", MainMenuActivity.class, null);
            }
        });
        logoutDialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != logoutDialog) {
                    logoutDialog.dismiss();
                }
            }
        });

        logoutDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch passes null as the view, since none of the three handlers reads it.
        String key=(String)view.getTag();
        if(getString(R.string.info_update).equals(key)){
            UpdateOnClick(null);
        }else if(getString(R.string.info_about).equals(key)){
            AboutCGOnClick(null);
        }else if(getString(R.string.info_signout).equals(key)){
            toDestroy(null);
        }
    }
}
