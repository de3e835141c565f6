/*
 * Shows the signed-in user's profile as a pull-to-refresh list of label/value rows, and sends each
 * tapped row to the screen or dialog that edits it. A refresh posts an "a001" request, and its
 * handler rebuilds the rows in a fixed order, caches the record in User and ends the refresh.
 * Edits made on other screens come back through onActivityResult, which schedules another refresh.
 * The birthday is edited here with a date picker that posts "a007" and reloads on success. The
 * logout button clears stored preferences, user state and local tables before returning to the
 * main menu.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.SelfInfoAdapter2;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.greendao.GreenOpenHelper;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A001;
import com.example.mark.inteligentsport.http.bean.A001_Rec;
import com.example.mark.inteligentsport.http.bean.A007;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.PreferenceTool;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang.StringUtils;

public class SelfInfoActivity extends BaseActivity implements ListView.OnItemClickListener {
    @Bind(R.id.listroot)
    PtrClassicFrameLayout listroot;
    @Bind(R.id.me_message_cancel_textview)
    TextView destroy;
    @Bind(R.id.list)
    ListView listview;
    private MaterialDialog logoutDialog;
    private SelfInfoAdapter2 adapter;
    /**
     * Holds the hobby id from the last load. It is serialized to JSON and handed to the filter
     * screen when the hobby row is tapped, so it only has a value after a load has succeeded.
     */
    private CoreListActivity.FilterBox filterBox = new CoreListActivity.FilterBox();
    /**
     * Backing list shared with the adapter through setList in initListView. The load handler
     * clears and refills it through adapter.getList().
     */
    private List<AdapterObject> list = new ArrayList<>();
    /**
     * Request code for the profile editors and the hobby filter. A RESULT_OK with this code
     * triggers a reload.
     */
    public static final int infocode = 0;
    /**
     * Request code for the password screen. A RESULT_OK with this code only shows a message and
     * does not reload the list.
     */
    public static final int pwdcode = 1;

    /**
     * One list row. The key is the displayed label string, which onItemClick also compares with
     * resource strings to decide what the row edits. The value may stay null, as it does for the
     * password row.
     */
    public static class AdapterObject {
        String key;
        String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Handles the "a001" profile response that fills the list.
     */
    private HttpClientHandler loadInfoHandler = new HttpClientHandler(this) {
        public void onEnd() {
            // Ends the refresh animation only when one is showing, so ending a request leaves an
            // idle header alone.
            if (listroot.isRefreshing()) {
                listroot.refreshComplete();
            }
        }

        public void Failure(int i, Header[] headers, String s, Throwable throwable) {

        }

        public void Success(int i, Header[] headers, JSONObject jsonObject) {
            // The response must carry a "rec" object. It is re-serialized and parsed into A001_Rec
            // as a whole rather than read field by field.
            JSONObject obj = (JSONObject) jsonObject.get("rec");
            A001_Rec rec = JSONObject.parseObject(obj.toJSONString(),
                    A001_Rec.class);

            // Clearing first keeps a repeated refresh from appending a second copy of every row.
            adapter.getList().clear();

            // The order of the addData calls below is the order shown on screen. A tap picks its
            // action by the tapped row's label, so reordering rows does not change which editor a
            // label opens.
            User.a001_rec = rec;
            addData(rec.getF_PHOTOURL(), R.string.info_head);
            addData(rec.getF_NAME(), R.string.info_user);
            addData(rec.getF_NICKNAME(), R.string.info_nick);
            addData(rec.getF_TELEPHONE(), R.string.info_tel);
            addData(rec.getF_CARNUMBER(), R.string.info_carid);
            addData(rec.getF_SEX(), R.string.info_gender);
            addData(rec.getF_BIRTHDAY(), R.string.info_birth);
            addData(rec.getF_HEIGHT(), R.string.info_height);
            addData(rec.getF_WEIGHT(), R.string.info_weight);
            // The hobby id goes into filterBox for the filter screen, while the row shows the
            // hobby name.
            filterBox.setSport(rec.getF_HOBBY());
            addData(rec.getFF_HOBBYNAME(), R.string.info_hobby);
            // The password row has a label but no value.
            addData(null, R.string.info_password);

            // Runs after User.a001_rec has been replaced with the new record.
            User.putAttribute();
            adapter.notifyDataSetChanged();
        }
    };

    private void putAttr(String value, String key) {
        SharedPreferences.Editor editor = PreferenceTool.getEditor();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Builds a row whose key is the localized label for labelResId. A null value leaves the row's
     * value unset, which the birthday branch treats as blank.
     */
    private void addData(String value, int labelResId) {
        AdapterObject data = new AdapterObject();
        data.setKey(getString(labelResId));
        if (value != null) {
            data.setValue(value);
        }
        adapter.getList().add(data);
    }

    /**
     * Handles the "a007" birthday update started from the date picker.
     */
    private HttpClientHandler updateHandler = new HttpClientHandler(this) {
        public void Failure(int i, Header[] headers, String s, Throwable throwable) {

        }

        public void onEnd() {
            // dialog is the progress dialog shown when the update was posted.
            dialog.dismiss();
        }

        public void Success(int i, Header[] headers, JSONObject jsonObject) {
            // A successful save reloads the profile so the birthday row shows the stored value.
            listroot.autoRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_self_info);
        ButterKnife.bind(this);

        init();
    }

    /**
     * The order matters: initListView creates the adapter that the load handler writes to, and it
     * ends by scheduling the first refresh.
     */
    private void init() {
        initData();
        initViews();
        initListView();
    }

    private void initData() {

    }

    private void initViews() {
        destroy.setVisibility(View.VISIBLE);
        destroy.setText("注销");
    }

    private void initListView() {
        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        listroot.setLoadingMinTime(1000);

        listroot.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up. Otherwise
                // the pull scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, whether pulled by hand or started by autoRefresh, goes through
                // onLoad.
                onLoad();
            }
        });

        adapter = new SelfInfoAdapter2();
        adapter.setList(list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(this);
        toRefresh();
    }

    @OnClick(R.id.me_message_cancel_textview)
    public void toDestroy(View v) {
        logoutDialog = new MaterialDialog(this);
        logoutDialog.setTitle("注销");
        logoutDialog.setMessage("确定注销吗");
        logoutDialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != logoutDialog)
                    logoutDialog.dismiss();

                // Clears stored preferences and resets in-memory user state first, so later
                // screens see a signed-out user.
                PreferenceTool.destroy();
                User.init();

                // Broadcasts a disconnect request under this action string. Only receivers
                // registered for the same action react to it.
                Intent intent = new Intent("com.airbleservice.action.request.disconnect");
                sendBroadcast(intent);

                // The tables are dropped and then recreated, which leaves an empty schema in place
                // for the next sign-in.
                GreenOpenHelper.dropAllTables();
                GreenOpenHelper.createAllTables();

                toActivity("", MainMenuActivity.class, null);
            }
        });
        logoutDialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != logoutDialog)
                    logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    // 加载数据
    private void onLoad() {
        // Requests the current user's profile with the stored id and sign. The result arrives in
        // loadInfoHandler.
        A001 cmd = new A001();
        cmd.setF_id(User.f_pid);
        cmd.setF_sign(User.f_sign);
        cmd.setF_type("P");
        HttpClient.post(this, JavaUtils.objToJsonObj(cmd),
                null, "a001", loadInfoHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fetches the row using the id argument as a list index, then uses that row's label to
        // select the action.
        AdapterObject obj = (AdapterObject) adapter.getList().get((int) id);

        String key = obj.getKey();
        String value = obj.getValue();

        // Most rows open SelfInfoCommitActivity with their label as the title, which that screen
        // uses to choose its input mode. All of these share infocode.
        if (getString(R.string.info_head).equals(key)) {
            toRequestActivity(getString(R.string.info_head), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_user).equals(key)) {
            toRequestActivity(getString(R.string.info_user), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_height).equals(key)) {
            toRequestActivity(getString(R.string.info_height), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_weight).equals(key)) {
            toRequestActivity(getString(R.string.info_weight), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_gender).equals(key)) {
            toRequestActivity(getString(R.string.info_gender), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_tel).equals(key)) {
            // the telephone number cannot be edited here
        } else if (getString(R.string.info_carid).equals(key)) {
            toRequestActivity(getString(R.string.info_carid), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_password).equals(key)) {
            // The password change reuses RegisterActivity under pwdcode.
            toRequestActivity(getString(R.string.info_password), RegisterActivity.class, null,
                    pwdcode);
        } else if (getString(R.string.info_nick).equals(key)) {
            toRequestActivity(getString(R.string.info_nick), SelfInfoCommitActivity.class, null,
                    infocode);
        } else if (getString(R.string.info_hobby).equals(key)) {
            // The filter screen receives the title and the current hobby id together as one JSON
            // string.
            filterBox.setTitle(getString(R.string.info_hobby));
            toRequestActivity(getString(R.string.info_hobby), FilterActivity.class,
                    JSONObject.toJSONString(filterBox), infocode);
        } else if (getString(R.string.info_birth).equals(key)) {
            // The picker starts at the stored birthday when it parses as yyyyMMdd. Otherwise it
            // starts at the current date from Calendar.getInstance().
            Calendar calendar = Calendar.getInstance();
            Date date = null;

            SystemDebug.d("birth:" + value);
            // isBlank covers a null value (no birthday stored) as well as an empty or
            // whitespace-only one.
            if (StringUtils.isBlank(value)) {
                SystemDebug.d("value is blank");
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                try {
                    date = format.parse(value);
                    SystemDebug.d("formate date");
                } catch (ParseException e) {
                    date = null;
                    SystemDebug.d("formate is broken");
                }
            }

            if (date == null) {
                SystemDebug.d("date is null");
            } else {
                calendar.setTime(date);
            }

            int yy = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, which is also what DatePickerDialog expects, so no
            // shift is needed here. The shift is applied in onDateSet.
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            SystemDebug.d("birth:" + yy + "  " + mm + "  " + dd);

            DatePickerDialog datedialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker reports a zero-based month, so it is shifted by one before
                    // formatting. For example, index 2 becomes month 3.
                    int month = (monthOfYear + 1);
                    A007 cmd = new A007();
                    cmd.setF_pid(User.f_pid);
                    cmd.setF_telephone(User.f_tel);
                    cmd.setF_sign(User.f_sign);

                    // yyyyMMdd needs a two-digit day as well as a two-digit month
                    String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    // Pads a single-digit month, so month 3 and day 5 give year + "03" + "05",
                    // eight characters in yyyyMMdd form.
                    if (month < 10) {
                        cmd.setF_birthday(year + "0" + month + day);
                    } else {
                        cmd.setF_birthday(year + "" + month + day);
                    }

                    // The progress dialog is shown only when post returns true. updateHandler
                    // dismisses it when the request ends.
                    if (HttpClient.post(SelfInfoActivity.this, JavaUtils.objToJsonObj(cmd),
                            null, "a007", updateHandler)) {
                        dialog.show();
                    }
                }
            }, yy, mm, dd);

            datedialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by the request codes passed in onItemClick. Any other code is
        // ignored.
        switch (requestCode) {
            case infocode:
                if (resultCode == RESULT_OK) {
                    toRefresh();
                }
                break;
            case pwdcode:
                if (resultCode == RESULT_OK) {
                    SnackShow.show(this, "成功");
                }
                break;
        }
    }

    private void toRefresh() {
        // Posting through the list view delays the automatic refresh by 150 ms instead of starting
        // it inside the current call. This path is used both on first display and after an edit
        // returns.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listroot.autoRefresh();
            }
        }, 150);
    }
}
