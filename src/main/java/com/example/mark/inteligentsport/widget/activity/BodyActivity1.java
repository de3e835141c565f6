/*
 * Shows one day's step, energy and distance totals from the local LZH001 table and lets the user
 * page back and forward through days. Pull-to-refresh asks the BLE service to read the band; the
 * refresh is ended either by a broadcast saying today's data arrived or by a timeout. index holds
 * the shown day as an offset from today. When the previous day is missing locally, the last
 * queryLength days are fetched from the server, saved, and the lookup is repeated. Every broadcast
 * the receiver handles ends by updating the arrows and the connection icon.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseBlueActivity;
import com.example.mark.inteligentsport.base.BaseBroadCast;
import com.example.mark.inteligentsport.greendao.model.LZH001;
import com.example.mark.inteligentsport.greendao.model.LZH001Dao;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A061;
import com.example.mark.inteligentsport.impl.BaseActivityImp;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.activity.WristBand.InfoDeviceActivity;
import com.example.mark.inteligentsport.widget.activity.WristBand.utils.DaoUtil;
import com.example.mark.inteligentsport.widget.view.MyPtrClassicFrameLayout;
import com.example.mark.inteligentsport.widget.view.MyRelativeLayout1;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class BodyActivity1 extends BaseBlueActivity implements BaseActivityImp{


    @Bind(R.id.listroot)
    MyPtrClassicFrameLayout listroot;
    @Bind(R.id.air)
    ImageButton air;
    @Bind(R.id.rtroot)
    MyRelativeLayout1 rtroot;
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.t3)
    TextView t3;
    @Bind(R.id.t4)
    TextView t4;
    @Bind(R.id.t5)
    TextView t5;
    @Bind(R.id.left)
    ImageButton left;
    @Bind(R.id.right)
    ImageButton right;


    /**
     * Prefixed with the class name. It is sent when each server sync ends and is added to infs
     * below.
     */
    public static String ACTION_ON_REFRESH=BodyActivity1.class.getName()+"ACTION_ON_REFRESH";
    /**
     * Ensures onReady starts the automatic refresh only the first time the service reports ready.
     */
    private Boolean init=false;
    /**
     * Day offset passed to getSomeDay: 0 is today, and the left arrow makes it negative. The right
     * arrow is hidden and disabled while it is 0.
     */
    private int index = 0;
    private int queryLength = 11;//一次拉取多天的数据来比较本地数据库中是否存在
    private LZH001 cur = null;//当前一天的数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_body1);
        ButterKnife.bind(this);
        //接收服务广播
        btReceiver = new BaseBroadCast(){
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Compares the inherited action field. Whichever branch runs, or if neither does,
                // onRefresh below still updates the UI.
                if(action.equals("com.example.mark.inteligentsport.base.BaseBlueActivity.ACTIONBLESERIVEREADY")){
                    //在服务准备就绪后再进行数据绑定
                    onReady();
                }else if(action.equals("com.airbleservice.action.curdata")){
                    //同步今日数据完毕
                    if(listroot.isRefreshing()){
                        listroot.refreshComplete();
                    }
                    // New band data is for today, so the view returns to offset 0 and reloads
                    // today's row before redrawing.
                    index = 0;
                    initData();
                    showCurData();
                }
                //刷新界面
                onRefresh();
            }
        };
        // Adds the two actions handled here, other than service-ready, to the inherited infs list.
        infs.add("com.airbleservice.action.curdata");
        infs.add(ACTION_ON_REFRESH);
        // initData must run before initViews, because the showCurData call there reads cur.
        initData();
        initViews();
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {
        //获取当天步数
        List<LZH001> list = DaoUtil.getEntitysWithCond(LZH001.class, LZH001Dao.Properties.F_date.eq(Date.getCurDate("")));
        if(!JavaUtils.isListEmpty(list)){
            cur = list.get(0);
        }
        // When today has no row yet, a zeroed record with upload set is stored, so later lookups
        // for today find one.
        if(cur==null){
            cur = new LZH001(Date.getCurDate(""),0,0,0,true);
            long rowId = DaoUtil.insertOrReplace(LZH001.class, cur);
            SystemDebug.d("rowId:"+rowId); 
        }
    }

    @Override
    public void initViews() {
        showCurData();

        listroot.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh is always allowed. run ends the spinner after 7 s once the read command
                // is sent, or after 2 s with a warning when there is no service or parser. The
                // data-synced broadcast can end it sooner.
                if(bleService!=null&& bleService.parser!=null){
                    //发送读体环命令拉取运动数据
                    bleService.parser.getSpData();
                    handler.postDelayed(run,7000);
                }else{
                    handler.postDelayed(run,2000);
                    SnackShow.show(BodyActivity1.this, R.string.info_device_warnning3);
                }
            }
        });
        //关联下拉刷新控件和列表View
        rtroot.setView(listroot);
        // Both arrows start hidden. The first onRefresh after a broadcast reveals the left one.
        right.setVisibility(View.INVISIBLE);
        left.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs from run on timeout. It stops the spinner and warns if the service has no GATT
     * connection.
     */
    private void onDialogDismiss() {
        if(listroot.isRefreshing()){
            listroot.refreshComplete();
        }
        if(bleService!=null&&bleService.getmBluetoothGatt()==null){
            SnackShow.show(this,R.string.info_device_warnning3);
        }
    }


    @OnClick(R.id.air)
    public void toInfoDevice(View view){
        toActivity(getString(R.string.info_device), InfoDeviceActivity.class,null);
    }

    /*控制界面UI*/
    private void onRefresh(){
        // The air icon shows whether the service holds a GATT connection; it is left unchanged
        // while the service is null.
        if(bleService!=null){
            if(bleService.getmBluetoothGatt()!=null){
                air.setBackgroundResource(R.mipmap.pic_air_icon_enable);
            }else if(bleService.getmBluetoothGatt()==null){
                air.setBackgroundResource(R.mipmap.pic_air_icon_disable);
            }
        }
        // At offset 0 there is no later day to page to, so only the left arrow is usable.
        if(index==0){
            right.setVisibility(View.INVISIBLE);
            right.setEnabled(false);
            left.setVisibility(View.VISIBLE);
            left.setEnabled(true);
        }else{
            right.setVisibility(View.VISIBLE);
            right.setEnabled(true);
            left.setVisibility(View.VISIBLE);
            left.setEnabled(true);
        }
    }

    private void showCurData(){
        // Energy and distance are divided by 1000 and rounded to two places, e.g. a distance of
        // 12345 shows as 12.35. t1 and t4 both show the step count.
        if(cur!=null){
            float calories = cur.getF_energy();
            float distance = cur.getF_distance();
            String date = Date.getFormatTime(cur.getF_date(), "", "yyyy-MM-dd");
            t1.setText(cur.getF_steps()+"");
            t2.setText(date);
            t3.setText(JavaUtils.getFormatDouble(calories/1000,2)+"");
            t4.setText(cur.getF_steps()+"");
            t5.setText(JavaUtils.getFormatDouble(distance/1000, 2)+"");
        }
    }

    private void onReady(){
        //获取当日数据
        if (!init) {
            // Starts the pull-to-refresh, and with it the band read, without a user gesture.
            listroot.autoRefresh();
            init = true;
        }
    }


    @OnClick({R.id.left, R.id.right})
    public void onOnclick(View view) {
        // Paging is refused while a band refresh is running, because the data-synced broadcast
        // resets index to 0.
        if(listroot.isRefreshing()){
            SnackShow.show(this,R.string.info_device_warnning4);
        }else{
            switch (view.getId()){
                // Only going back may fetch from the server; going forward only looks locally.
                case R.id.left:
                    getData(true,false);
                    break;
                case R.id.right:
                    getData(false,true);
                    break;
            }
            onRefresh();
        }
    }

    /**
     * 获取前or后一天运动数据
     * @param update 是否向服务器同步运动数据
     * @param forward true 取后一天(右键), false 取前一天(左键)
     */
    private void getData(Boolean update,Boolean forward){
        LZH001 record = null ;
        String date1;
        String date2;
        String date;
        // Example going back from index 0: date and date2 are day -1 and date1 is day -11, so a
        // miss fetches days -11..-1. Going forward from -3: date is day -2 and the range is days
        // -2..8.
        if(forward){
            date = getSomeDay(this.index+1);
            date1 = getSomeDay(this.index+1);
            date2 = getSomeDay(this.index+this.queryLength);
        }else{
            date = getSomeDay(this.index-1);
            date1 = getSomeDay(this.index-this.queryLength);
            date2 = getSomeDay(this.index-1);
        }
        if(date==null){
            SystemDebug.e("date is null when getData");
        }else{
            SystemDebug.d("date is not null when getData with " + date);
            //LZH001Dao不能保证数据的唯一性，因此取出的数据最好进行非空判断
            List<LZH001>  list = DaoUtil.getEntitysWithCond(LZH001.class, LZH001Dao.Properties.F_date.eq(date));
            //检查查询结果是否为空
            if(JavaUtils.isListEmpty(list)){
                SystemDebug.e("list is null when getData");
            }else{
                //此时表示已经存在
                record = list.get(0);
                if(record==null){
                    SystemDebug.e("list is null when getData");
                }
            }
            // A miss leaves index unchanged. If update is set, the lookup is repeated later from
            // syncRecordHandler.
            if(record==null){
                if(date2==null){
                    SystemDebug.e("date2 is null");
                }else{
                    //客户端没有，则向服务器拉去
                    if(update){
                        updateLocal(date1, date2);
                    }
                }
            }else{
                //客户端存在，则更新UI
                cur = record;
                showCurData();
                // index moves only after a row for the target day has been found and shown.
                if(forward){
                    this.index += 1;
                }else{
                    this.index -= 1;
                }
            }
        }
    }

    /**
     * 同步数据,从服务器拉取历史运动数据
     * @param date1 从date1开始
     * @param date2 到date2结束
     */
    private void updateLocal(String date1, String date2) {
        // Sends the user's telephone, pid and sign with the date range as a061. The dialog is
        // shown only when post returns true, and onEnd dismisses it.
        A061 cmd = new A061();
        cmd.setF_telephone(User.f_tel);
        cmd.setF_pid (User.f_pid);
        cmd.setF_sign(User.f_sign);
        cmd.setF_date1(date1);
        cmd.setF_date2(date2);
        if(HttpClient.post(BodyActivity1.this, JavaUtils.objToJsonObj(cmd), null, "a061", syncRecordHandler)){
            dialog.show();
        }
    }


    /**
     * 同步最近运动纪录
     */
    private HttpClientHandler syncRecordHandler = new HttpClientHandler(BodyActivity1.this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            //得到服务器返回的运动记录
            JSONArray recsArray = body.getJSONArray("recs");
            // A reply without recs writes nothing and does not repeat the lookup.
            if (recsArray != null) {
                List<A061.Rec> recs = JSONArray.parseArray(recsArray.toJSONString(), A061.Rec.class);
                if (recs == null)
                    recs = new ArrayList<>();
                //先为查询区间内尚无记录的每一天写入空记录
                for(int i = index-1;i>=index-queryLength;i--){
                    // Covers index-1 down to index-queryLength, the same range updateLocal
                    // requested when going back; e.g. index 0 covers days -1..-11. The blanks let
                    // the repeated lookup find a row even for days the server has no record for,
                    // so paging can move on.
                    if(!JavaUtils.isListEmpty(DaoUtil.getEntitysWithCond(LZH001.class, LZH001Dao.Properties.F_date.eq(getSomeDay(i))))){
                        continue;
                    }
                    LZH001 fillGap = new LZH001();
                    fillGap.setF_date(getSomeDay(i));
                    fillGap.setF_upload(true);
                    DaoUtil.insertOrReplace(LZH001.class,fillGap);
                }
                // Server rows are written after the blanks. The final getData passes update as
                // false, so a day that is still missing cannot start another request.
                for(A061.Rec rec:recs){
                    //保存服务器返回的每日记录
                    LZH001 lzh001 = new LZH001();
                    lzh001.setF_date(rec.getF_DATE());
                    lzh001.setF_upload(true);
                    lzh001.setF_distance(rec.getF_DISTANCE());
                    lzh001.setF_energy(rec.getF_ENERGY());
                    lzh001.setF_steps(rec.getF_STEPS());
                    DaoUtil.insertOrReplace(LZH001.class,lzh001);
                }

                //同步完毕手动刷新UI
                getData(false,false);
            }
        }

        @Override
        public void onEnd() {
            dialog.dismiss();
            // After the dialog closes, broadcasts ACTION_ON_REFRESH, one of the actions added to
            // infs.
            Intent intent = new Intent(ACTION_ON_REFRESH);
            BodyActivity1.this.sendBroadcast(intent);
        }
    };


    /**
     * Created on the activity's thread, so run executes there and can touch views.
     */
    private Handler handler = new Handler();
    private Runnable run = new Runnable(){
        @Override
        public void run() {
           onDialogDismiss();
        }
    };


    /**
     * Passes the day offset to Date.getSomeDay with an empty first argument. getData and the gap
     * fill both take their dates from here.
     */
    public static String getSomeDay(int index){
        return Date.getSomeDay("", index);
    }
}
