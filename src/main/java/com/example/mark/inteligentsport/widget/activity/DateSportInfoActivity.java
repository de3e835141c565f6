/*
 * Shows one sports activity taken from the cache and lets the signed-in user join it, quit it, or
 * open its group chat. init fills the views, and onRefreshQuit uses the participation type to set
 * the quit row and the chat button's label. The request handlers later change ff_parttype and the
 * cached record together, so the screen and the cache agree. Joining posts a045 and quitting posts
 * a046. Chatting first posts a001 to refresh the user's nickname and photo; tochat then opens the
 * chat client, joins the activity's conversation and starts AVSquareActivity. A busy dialog is
 * shown while each request is pending.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A001;
import com.example.mark.inteligentsport.http.bean.A041_Recs;
import com.example.mark.inteligentsport.http.bean.A045;
import com.example.mark.inteligentsport.http.bean.A046;
import com.example.mark.inteligentsport.leancloud.ChatManager;
import com.example.mark.inteligentsport.sys.Cache;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.BitmapHelper;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.widget.activity.ChatActivity.AVSquareActivity;
import com.example.mark.inteligentsport.widget.activity.ChatActivity.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang.StringUtils;

/**
 * Screen for a single activity record; it also handles clicks on the chat button itself.
 */
public class DateSportInfoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.t1)
    TextView lunchNameText;//发布人
    @Bind(R.id.t2)
    TextView activityNameText;//活动名称
    @Bind(R.id.t3)
    TextView dateText;//活动日期
    @Bind(R.id.t4)
    TextView addressText;//活动地址
    @Bind(R.id.t5)
    TextView contactText;//联系方式
    @Bind(R.id.t6)
    TextView costText;//活动费用
    @Bind(R.id.t7)
    TextView joinNumText;//参加人数
    @Bind(R.id.t8)
    TextView introduceText;//活动介绍
    @Bind(R.id.img_activity)
    ImageView img_activity;// 活动图片
    @Bind(R.id.img_activityman) ImageView img_activityman;//发布人头像
    /**
     * Not bound by ButterKnife; findId looks it up by id instead.
     */
    Button chatButton;//聊天按钮

    @Bind(R.id.quit)TextView quit;//退出活动
    @Bind(R.id.quitroot)RelativeLayout quitroot;

    private GridView gridView_member;//活动参与人

    private A041_Recs rec;// 页面数据


    /**
     * Holds the same value as rec's FF_PARTTYPE, either "0", "1" or "2". The join and quit
     * handlers rewrite it before updating rec.
     */
    private String ff_parttype=null;

    // 对话框
    private MaterialDialog mdialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_datesport_info);
        // Binding and findId run after setContainer so the views can be found. init runs last
        // because it writes into those views.
        ButterKnife.bind(this);
        findId();
        listener();
        init();
    }

    private void findId() {
        chatButton = (Button) findViewById(R.id.bt_datesport_chat);
        img_activityman = (ImageView) findViewById(R.id.img_activityman);
        gridView_member = (GridView)findViewById(R.id.gridView_member);
    }

    private void listener() {
        chatButton.setOnClickListener(this);
    }

    // 初始化页面数据
    public void init() {
        // rec is the activity record another screen left in the cache. The method reads it without
        // a null check, so it must already be set.
        rec = Cache.date_a041_recs;// 缓存信息

        lunchNameText.setText(rec.getF_LUNCHNAME());// 发布人
        activityNameText.setText(rec.getF_ACTIVITYNAME());// 活动名称
        String start = "";
        String end = "";
        String date = "";
        if (rec.getF_STARTDATE() != null) {
            start = Date.getFormatTime(Date.TYPE.T4,
                    rec.getF_STARTDATE()); // 开始时间
        }
        if (rec.getF_ENDDATE() != null) {
            end = Date
                    .getFormatTime(Date.TYPE.T4, rec.getF_ENDDATE()); // 结束时间
        }
        // A blank start empties the date, even if an end date exists. With both dates the result
        // is "start至end"; with only a start it is just the start.
        if (!StringUtils.isBlank(start)) {
            if (StringUtils.isBlank(end)) {
                date = start;
            } else {
                date = start + "至" + end;
            }
        }
        dateText.setText(date);// 日期
        addressText.setText(rec.getF_ADDRESS());// 地址
        contactText.setText(rec.getF_CONTACT()); // 联系方式
        costText.setText(rec.getF_COST()); // 费用
        // For example, a join count of 12 is shown as "12 人".
        joinNumText.setText(rec.getF_JOINNUM() + " 人");// 参加人数
        introduceText.setText(rec.getF_INTRODUCE());// 介绍
        // The record holds a relative path, which is appended to the host to form the image URL.
        ImageLoader.getInstance().displayImage(
                "http://sport.example" + rec.getF_PICTURE(), img_activity, ImageLoaderTool.options);//活动图片
        // With no publisher photo path, the default head icon is shown instead of loading a URL.
        if (StringUtils.isBlank(rec.getFF_PHOTOURL())) {
            img_activityman.setImageResource(R.drawable.icon_head_default);
        } else {
            ImageLoader.getInstance().displayImage(
                    "http://sport.example" + rec.getFF_PHOTOURL(), img_activityman, ImageLoaderTool.options);
        }


       ff_parttype= rec.getFF_PARTTYPE();
        // FF_PARTTYPE must be non-null here. Any value other than the three listed leaves the quit
        // row and the button label as the layout set them.
        if (rec.getFF_PARTTYPE().equals("0")) { // 活动未加入，也未留座
            onRefreshQuit(false,ff_parttype);
        } else if (rec.getFF_PARTTYPE().equals("1")) { // 活动已留座，未加入
            onRefreshQuit(false,ff_parttype);
        } else if (rec.getFF_PARTTYPE().equals("2")) { // 活动已加入，已留座

            onRefreshQuit(true,ff_parttype);
        }
    }

    /**
     * joined controls whether the quit row is visible and whether quit is clickable. The type
     * alone picks the button label. For example, type "1" hides the quit row but still shows the
     * chat label.
     */
    private void onRefreshQuit(Boolean joined,String type){
        if (joined) {
            quitroot.setVisibility(View.VISIBLE);
            quit.setClickable(joined);
        }else {
            quitroot.setVisibility(View.INVISIBLE);
            quit.setClickable(joined);
        }
        if ("2".equals(type)||"1".equals(type)) {
            chatButton.setText(R.string.datesport_activity_chat);
        }else
            chatButton.setText(R.string.datesport_activity_add_reserve);

    }
    // 退出
    @OnClick(R.id.quitroot)
    public void toQuit(View view) {


        // Confirms before leaving. The A046 quit request is built and sent only from the positive
        // button.
        mdialog = new MaterialDialog(this);
        mdialog.setMessage("亲，确定退出活动吗？");
        mdialog.setNegativeButton(R.string.sys_diaog_no, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        mdialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                A046 cmd = new A046();
                cmd.setF_telephone(User.f_tel);
                cmd.setF_sign(User.f_sign);
                cmd.setF_pid(User.f_pid);
                cmd.setF_activity_sn(rec.getF_ACTIVITY_SN());
                // The busy dialog is shown only when post returns true; quitHandler.onEnd
                // dismisses it.
                if (HttpClient.post(DateSportInfoActivity.this, JavaUtils.objToJsonObj(cmd),
                        null, "a046", quitHandler)) {
                    dialog.show();
                }

            }
        });
        mdialog.show();
    }

    /**
     * 退出回调
     */
    private HttpClientHandler quitHandler = new HttpClientHandler(this) {

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {

            Toast.makeText(DateSportInfoActivity.this,
                    "退出活动成功", Toast.LENGTH_SHORT).show();
            // The assignment sets the field to "0" before it is passed on. Writing the value back
            // to rec keeps the cached record in step.
            onRefreshQuit(false,ff_parttype="0");
            rec.setFF_PARTTYPE(ff_parttype);

        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }

    };
    /**
     * 显示活动参与人
     */
    private void showmember() {
        // Builds the member grid from a list of maps. Each map holds an "ItemImage" bitmap and an
        // "ItemText" label, which SimpleAdapter binds to the matching ids in the item layout.
        SimpleAdapter adapter = null;
        //生成动态数组，并且转载数据
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // The loop runs once, for i = 0, so the grid gets a single item with the text "ItemText0".
        for (int i = 0; i < 1; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The bitmap is fetched through BitmapHelper before the adapter is built.
            map.put("ItemImage", BitmapHelper.getBitmap("http://cdn.example:88/upload/cuicon/t00000000000_20151201082201.png"));
            map.put("ItemText", "ItemText" + i);
            list.add(map);
        }
        //生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
        adapter = new SimpleAdapter(this,
                list,//数据来源
                R.layout.videoproj_gridview_item_layout,//子项布局
                //动态数组与ImageItem对应的子项
                new String[]{"ItemImage", "ItemText"},
                //子项中ImageView和TextView的ID
                new int[]{R.id.ItemImage, R.id.ItemText});
        //让ImageView显示Bitmap
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            // Returning true tells SimpleAdapter the Bitmap has been bound, so it skips its
            // default handling. Returning false lets the default binding handle the text.
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView iv = (ImageView) view;
                    iv.setImageBitmap((Bitmap) data);
                    return true;
                } else
                    return false;
            }
        });
        gridView_member.setAdapter(adapter);
    }

/**
 * 打开聊天客户端并加入活动群聊
 */
public  void  tochat(){
    final  ChatManager chatManager = ChatManager.getInstance() ;
    // The chat client is opened with the user's telephone as its client id. Both steps after it
    // run in asynchronous callbacks.
    chatManager.open(User.f_tel, new AVIMClientCallback() {
        @Override
        public void done(AVIMClient avimClient, AVIMException e) {
            // On a client open error, the error is shown as a toast and no conversation is
            // fetched.
            if (null != e) {
                Toast.makeText(DateSportInfoActivity.this,
                        e.getMessage(), Toast.LENGTH_LONG).show();
                return ;
            } else {
                // The conversation id is the activity's F_GSESSIONID, which is also passed to the
                // chat screen below.
                AVIMConversation conversation = avimClient.getConversation(rec.getF_GSESSIONID());
                conversation.join(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        // The chat screen opens only after a successful join; a join error shows
                        // nothing.
                        if (e == null) {
                            // 开启聊天界面
                            Intent intent = new Intent(DateSportInfoActivity.this, AVSquareActivity.class);
                            intent.putExtra(Constants.CONVERSATION_ID, rec.getF_GSESSIONID());
                            intent.putExtra(Constants.ACTIVITY_TITLE, rec.getF_ACTIVITYNAME());
                            startActivity(intent);
                        }
                    }
                });

            }
        }
    });
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_datesport_chat:// 留座
                // A user who is not online is sent to the login screen and nothing else happens.
                if (!User.isOnline()) {
                    toActivity(
                            getString(R.string.info_login),
                            LoginActivity.class, null);
                    return;
                }
                // If the label equals "加入", the user must confirm before joining. Any other label
                // goes straight to toJoinChat, which then takes the chat path.
                if (chatButton.getText().equals("加入")) {
                    mdialog = new MaterialDialog(this);
                    mdialog.setMessage("亲，确定要加入活动吗？");
                    mdialog.setNegativeButton(R.string.sys_diaog_no, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mdialog.dismiss();
                        }
                    });
                    mdialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mdialog.dismiss();
                            // Passing null is fine because toJoinChat ignores its view argument.
                            toJoinChat(null);
                        }
                    });
                    mdialog.show();
                } else
                    toJoinChat(null);
                break;
            default:
                break;
        }
    }

    private void toJoinChat(View view) {
        // The same label test picks the request. "加入" posts a045 to join; any other label posts
        // a001 to fetch the user's profile before chatting.
        if (chatButton.getText().equals("加入")) {
            System.out.println("11111111111111111111111");
            A045 cmd = new A045();
            cmd.setF_telephone(User.f_tel);
            cmd.setF_pid(User.f_pid);
            cmd.setF_sign(User.f_sign);
            cmd.setF_activity_sn(rec.getF_ACTIVITY_SN());
            JSONObject body = JavaUtils.objToJsonObj(cmd);
            // As with quitting, the busy dialog is shown only if the request was accepted. The
            // handler's onEnd closes it.
            if (HttpClient.post(DateSportInfoActivity.this, body, null, "a045", joinsportHandler)) {
                dialog.show();
            }
        } else {

            A001 cmd = new A001();
            cmd.setF_id(User.f_tel);
            cmd.setF_type("T");
            cmd.setF_sign(User.f_sign);
            JSONObject body = JavaUtils.objToJsonObj(cmd);
            if (HttpClient.post(DateSportInfoActivity.this, body, null, "a001", chatsportHandler)) {
                dialog.show();
            }
        }
    }

    /**
     * 加入回调
     */
    public HttpClientHandler joinsportHandler = new HttpClientHandler(this) {

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {

            Toast.makeText(DateSportInfoActivity.this,
                    "加入活动成功", Toast.LENGTH_SHORT).show();
            // Sets the type to "2", which shows the quit row and switches the button to the chat
            // label. The value is then copied into the cached record.
            onRefreshQuit(true,ff_parttype="2");
            rec.setFF_PARTTYPE(ff_parttype);
        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }

    };

    /**
     * 获取用户信息后进入聊天的回调
     */
    public HttpClientHandler chatsportHandler = new HttpClientHandler(this) {

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {


            // Expects a "rec" object in the response. Its nickname and photo URL are copied into
            // User.a001_rec and stored with putAttribute, and only after that does tochat run.
            JSONObject obj = (JSONObject) body.get("rec");
            User.a001_rec.setF_NICKNAME(obj.getString("F_NICKNAME"));// 昵称
            User.a001_rec.setF_PHOTOURL(obj.getString("F_PHOTOURL"));// 头像路径

            User.putAttribute();

            tochat();
        }

        @Override
        public void onEnd() {
            // Runs for both success and failure, so the busy dialog closes either way.
            dialog.dismiss();
        }

    };

}
