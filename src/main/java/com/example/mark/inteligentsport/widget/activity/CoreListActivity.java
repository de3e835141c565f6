/*
 * Shows one of several paged, server-backed lists, choosing the request, record type, adapter,
 * header, title button and tab bar by comparing the title text against string resources. A
 * pull-to-refresh resets page to -1 and calls onLoad, or for the place, search and coach lists
 * first starts location and lets bdl call onLoad once a fix arrives. Scrolling to the footer calls
 * onLoad again for the next page. Every list request reports to the shared get handler, which
 * parses the "recs" array, clears the adapter on the first page, appends the rest and tells the
 * load-more container whether more may follow.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.CommentListAdapter;
import com.example.mark.inteligentsport.adapter.DateSportInfoAdapter;
import com.example.mark.inteligentsport.adapter.InfoCardAdapter;
import com.example.mark.inteligentsport.adapter.InfoCardDetailAdapter;
import com.example.mark.inteligentsport.adapter.InfoTrainAdapter;
import com.example.mark.inteligentsport.adapter.InfoTrainRegisterAdapter;
import com.example.mark.inteligentsport.adapter.OrderListAdapter;
import com.example.mark.inteligentsport.adapter.PlaceInfoAdapter;
import com.example.mark.inteligentsport.adapter.TrainInfoAdapter;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A00b;
import com.example.mark.inteligentsport.http.bean.A00b_Recs;
import com.example.mark.inteligentsport.http.bean.A00c;
import com.example.mark.inteligentsport.http.bean.A00c_Recs;
import com.example.mark.inteligentsport.http.bean.A015;
import com.example.mark.inteligentsport.http.bean.A015_Recs;
import com.example.mark.inteligentsport.http.bean.A016;
import com.example.mark.inteligentsport.http.bean.A016_Recs;
import com.example.mark.inteligentsport.http.bean.A017;
import com.example.mark.inteligentsport.http.bean.A018_Recs;
import com.example.mark.inteligentsport.http.bean.A032;
import com.example.mark.inteligentsport.http.bean.A032_Recs;
import com.example.mark.inteligentsport.http.bean.A03f;
import com.example.mark.inteligentsport.http.bean.A041;
import com.example.mark.inteligentsport.http.bean.A041_Recs;
import com.example.mark.inteligentsport.http.bean.A05a;
import com.example.mark.inteligentsport.http.bean.A05a_Recs;
import com.example.mark.inteligentsport.http.bean.A05e;
import com.example.mark.inteligentsport.http.bean.A05e_Recs;
import com.example.mark.inteligentsport.sys.Cache;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.tool.LocationTool;
import com.example.mark.inteligentsport.utils.AndroidUtils;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.view.MySwipeListView;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang.StringUtils;

public class CoreListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code for opening an order's detail screen; a RESULT_OK reply shows a toast and
     * refreshes the list.
     */
    public static final int INFOORDER = 0x65;
    /**
     * PLACE and COACH are the request codes for the filter screen; onActivityResult treats them
     * alike.
     */
    public static final int PLACE = 0x1;
    public static final int COACH = 0x2;
    /**
     * Intent extra keys read in onActivityResult from the filter screen's reply; each value is
     * copied into the matching filterbox field.
     */
    public static final String FILTERSPORT = "corelistactivity.filtersport";
    public static final String FILTERSEX = "corelistactivity.filtersex";
    public static final String FILTERAREA = "corelistactivity.area";
    /**
     * Source-type value marking a place record. onItemClick sends it when opening
     * PlaceInfoActivity, and when it comes back in sourceType, initData parses the incoming
     * comment target as A015_Recs instead of A018_Recs.
     */
    public static final String Place2Comment = "Place2Comment";

    /**
     * Tab bar shown only for the activity and order lists; its three buttons are looked up in
     * initViews and their clicks go to onClick.
     */
    @Bind(R.id.llay1)
    RadioGroup llay1;
    RadioButton button1;
    RadioButton button2;
    RadioButton button3;


    /**
     * Carries the selected tab index (0, 1 or 2), which is pushed into the adapter just before a
     * refresh starts, so onLoad reads the new tab through adapter.getType(). One instance is
     * reused, and onClick removes any pending copy before posting it again.
     */
    public class AutoRefreshRunnable implements Runnable {
        private int type = 0;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // autoRefresh is dropped while an earlier load runs or its frame is still closing, so
            // the tab tries again until its own load starts.
            if (!listroot.isRefreshing()) {
                // The type is set before autoRefresh so that the load the refresh triggers reads
                // the new tab.
                adapter.setType(type);
                listroot.autoRefresh();
                if (listroot.isRefreshing()) {
                    return;
                }
            }
            handler.postDelayed(this, 100);
        }
    }


    /**
     * Filter criteria shared with the filter screen: the whole object is serialized to JSON as
     * that screen's data, and onLoad copies its sport and area into the place and coach requests.
     */
    public static class FilterBox {
        private String title;
        private String area;
        private String sex;
        private String sport;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }
    }


    /**
     * Views of the list footer, bound from the footer layout in initList and updated by the
     * load-more UI handler to show progress and status text.
     */
    public class FootHolder {
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.widget108)
        ProgressBar bar;

        public TextView getT1() {
            return t1;
        }

        public void setT1(TextView t1) {
            this.t1 = t1;
        }

        public ProgressBar getBar() {
            return bar;
        }

        public void setBar(ProgressBar bar) {
            this.bar = bar;
        }
    }

    /**
     * Chosen in initList from the title; its list holds every loaded record, and its type serves
     * both as the selected tab and as the location mode set in get.
     */
    private BaseListAdapter adapter;
    private MaterialDialog mdialog;

    /**
     * Paging cursor sent with each request. The value -1 marks that the next response is the first
     * page and must replace the list; get.Success subtracts each page's record count, and a
     * confirmed delete adds one back.
     */
    private int page = -1;
    /**
     * Page size sent as rows; a response shorter than this ends load-more. The card list raises it
     * to 10000 so one request returns the whole set.
     */
    private int row = 15;
    /**
     * Counts onResume calls so the initial automatic refresh happens only on the first resume.
     */
    private int resumeCount = 0;
    /**
     * Row whose swipe menu was last clicked; the delete handler removes this row once the server
     * confirms.
     */
    private int menuPosition = 0;

    @Bind(R.id.listroot)
    PtrClassicFrameLayout listroot;
    @Bind(R.id.list)
    MySwipeListView list;
    @Bind(R.id.listloadmore)
    LoadMoreListViewContainer listloadmore;
    @Bind(R.id.bottom)
    RelativeLayout bottom;
    @Bind(R.id.comment_content)
    EditText comment_content;
    @Bind(R.id.comment)
    Button comment;
    @Bind(R.id.listheader)
    LinearLayout listheader;
    private FilterBox filterbox = new FilterBox();

    /**
     * Main-thread handler used to post and cancel autoRefreshRunnable.
     */
    private Handler handler = new Handler();
    private AutoRefreshRunnable autoRefreshRunnable = new AutoRefreshRunnable();
    private FootHolder footHolder = new FootHolder();
    private View footer = null;
    private View header = null;
    /**
     * Records handed in by the screen that opened this one, parsed in initData. The card-detail,
     * comment and registration-history requests take their key from these.
     */
    private A00b_Recs cardListRecs = null;
    private A015_Recs placeSearchRecs = null;
    private A018_Recs commentInfoRecs = null;
    private A05a_Recs trainListRecs = null;
    /**
     * Search text for the search list; when set, onLoad sends it as the name filter.
     */
    private String searchkey = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_place);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Order matters: initData reads headTitle and the incoming data, initViews sets up the title
     * bar and header, and initList creates the adapter that every later load uses. headTitle is
     * the title view's text, so it must equal one of the string resources exactly for any branch
     * below to apply.
     */
    private void init() {
        headTitle = getHolder().getTitle().getText().toString();
        initData();
        initViews();
        initList();
    }

    private void initData() {
        filterbox.setTitle(headTitle);
        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_coach)) ||
                headTitle.equals(getString(R.string.core_list_sport))
                || headTitle.equals(getString(R.string.core_list_body))
                || headTitle.equals(getString(R.string.info_orders))) {
            // these lists need no data from the caller
        } else if (headTitle.equals(getString(R.string.core_list_search))) {
            // Search list: the incoming data string is the search key itself.
            searchkey = Data;
        } else if (headTitle.equals(getString(R.string.core_list_comment))) {
            // Comment list: the incoming record's type depends on where it came from; both types
            // provide the F_BRNO used by the comment load and the comment post.
            if (Place2Comment.equals(sourceType)) {
                placeSearchRecs = JSONObject.parseObject(Data, A015_Recs.class);
            } else {
                commentInfoRecs = JSONObject.parseObject(Data, A018_Recs.class);
            }
        } else if (headTitle.equals(getString(R.string.core_list_train_register_info))) {
            trainListRecs = JSONObject.parseObject(Data, A05a_Recs.class);
        } else if (headTitle.equals(getString(R.string.info_cards_detail))) {
            cardListRecs = JSONObject.parseObject(Data, A00b_Recs.class);
        }

        // Cards come in one request because get.Success regroups the records it receives, and
        // paging would regroup each page separately.
        if (headTitle.equals(getString(R.string.info_cards))) {
            row = 10000;
        }

        // These three lists need a location before loading; bdl calls onLoad once a fix arrives,
        // and onDestroy removes the listener again.
        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search)) ||
                headTitle.equals(getString(R.string.core_list_coach))) {
            LocationTool.getClient().setLocOption(LocationTool.option1);
            LocationTool.getClient().registerLocationListener(bdl);
        }
    }

    private void initViews() {
        // The right-hand title button is cleared first and relabeled only for the lists that use
        // it; its clicks go to toRelease.
        getHolder().getCancel().setVisibility(View.VISIBLE);
        getHolder().getCancel().setText("");
        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search))) {
            getHolder().getCancel().setText("筛选");
        } else if (headTitle.equals(getString(R.string.core_list_sport))) {
            getHolder().getCancel().setText("发起活动");
            list.setDividerHeight(0);
        } else if (headTitle.equals(getString(R.string.core_list_comment))) {
            // Comment list: the keyboard starts hidden and the layout resizes, so the input bar at
            // the bottom stays visible above the keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getHolder().getCancel().setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            comment.setText("发送");
        } else if (headTitle.equals(getString(R.string.info_activity)) || headTitle.equals(getString(R.string.info_orders))) {
            llay1.setVisibility(View.VISIBLE);
            // These buttons are looked up here rather than bound by ButterKnife, and all three
            // share this activity's onClick.
            button1 = (RadioButton) findViewById(R.id.button1);
            button2 = (RadioButton) findViewById(R.id.button2);
            button3 = (RadioButton) findViewById(R.id.button3);
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            button3.setOnClickListener(this);
            if (headTitle.equals(getString(R.string.info_activity))) {
                list.setDividerHeight(0);
                button1.setText(getString(R.string.info_activity_all));
                button2.setText(getString(R.string.info_activity_irelease));
                button3.setText(getString(R.string.info_activity_ijoin));
            } else if (headTitle.equals(getString(R.string.info_orders))) {
                button1.setText(getString(R.string.info_activity_all));
                button2.setText("未付款");
                button3.setText("已付款");
            }
        } else if (headTitle.equals(getString(R.string.core_list_coach)) || headTitle.equals(getString(R.string.info_train))) {
            getHolder().getCancel().setText("筛选");
        }

        // The card and card-detail lists reuse their row layout as a fixed column header above the
        // list, with its text in blue; the card header also hides its l1 view.
        if (headTitle.equals(getString(R.string.info_cards))) {
            header = getLayoutInflater().inflate(R.layout.item_list_info_card, null);
            View l1 = header.findViewById(R.id.l1);
            l1.setVisibility(View.GONE);
            TextView t2 = (TextView) header.findViewById(R.id.t2);
            TextView t3 = (TextView) header.findViewById(R.id.t3);
            TextView t4 = (TextView) header.findViewById(R.id.t4);
            t2.setTextColor(getResources().getColor(R.color.list_head_blue));
            t3.setTextColor(getResources().getColor(R.color.list_head_blue));
            t4.setTextColor(getResources().getColor(R.color.list_head_blue));
        } else if (headTitle.equals(getString(R.string.info_cards_detail))) {
            header = getLayoutInflater().inflate(R.layout.item_list_info_card_detail, null);
            TextView t2 = (TextView) header.findViewById(R.id.t2);
            TextView t3 = (TextView) header.findViewById(R.id.t3);
            TextView t4 = (TextView) header.findViewById(R.id.t4);
            t2.setTextColor(getResources().getColor(R.color.list_head_blue));
            t3.setTextColor(getResources().getColor(R.color.list_head_blue));
            t4.setTextColor(getResources().getColor(R.color.list_head_blue));
        }


        // The header goes into the listheader layout, not into the ListView, so item click
        // positions index the adapter list directly. A 0.5 dp gray line separates it from the
        // rows.
        if (header != null) {
            listheader.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View blank = new View(this);
            blank.setBackgroundResource(R.color.reserve_bg_gray);
            listheader.addView(blank, LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(this, 0.5f));
        }
    }

    private void initList() {
        // The footer is added as not selectable, so taps on it never reach onItemClick.
        footer = getLayoutInflater().inflate(R.layout.footer_list_place, null);
        list.addFooterView(footer, null, false);
        ButterKnife.bind(footHolder, footer);

        // A refresh shows its indicator for at least one second.
        listroot.setLoadingMinTime(1000);
        listroot.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHolder().getBaseroot().setBackgroundResource(R.color.transparent);
                // Reset so the next response replaces the list rather than appending to it.
                page = -1;
                // Location lists defer the load: the dialog stays up until bdl.toSucess dismisses
                // it and calls onLoad.
                if (headTitle.equals(getString(R.string.core_list_place)) ||
                        headTitle.equals(getString(R.string.core_list_search)) ||
                        headTitle.equals(getString(R.string.core_list_coach))) {
                    SystemDebug.d("onLoaction");
                    dialog.show();
                    LocationTool.start();
                } else {
                    onLoad();
                }
                // Load-more is paused during a refresh and turned back on in get.onEnd, so a
                // scroll to the footer cannot start a second request while the first page is
                // loading.
                listloadmore.setAutoLoadMore(false);
            }
        });
        listloadmore.setLoadMoreUIHandler(new LoadMoreUIHandler() {
            @Override
            public void onLoading(LoadMoreContainer loadMoreContainer) {
                footHolder.getBar().setVisibility(View.VISIBLE);
                footHolder.getT1().setText("加载中");
            }

            @Override
            public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean isEmpty, boolean hasMore) {
                // get passes isEmpty true only when nothing at all is loaded; then the footer is
                // hidden and a background picture fills the empty screen.
                if (isEmpty) {
                    footHolder.getBar().setVisibility(View.GONE);
                    footHolder.getT1().setVisibility(View.GONE);
                    getHolder().getBaseroot().setBackgroundResource(R.mipmap.picbg);
                } else {
                    // With records present, the footer text tells whether the last page was
                    // reached or more can be loaded.
                    if (!hasMore) {
                        footHolder.getBar().setVisibility(View.GONE);
                        footHolder.getT1().setVisibility(View.VISIBLE);
                        footHolder.getT1().setText("加载完毕");
                        getHolder().getBaseroot().setBackgroundResource(R.color.transparent);
                    } else {
                        footHolder.getBar().setVisibility(View.GONE);
                        footHolder.getT1().setVisibility(View.VISIBLE);
                        footHolder.getT1().setText("加载更多");
                        getHolder().getBaseroot().setBackgroundResource(R.color.transparent);
                    }
                }
            }

            @Override
            public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer) {
            }
        });
        listloadmore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page load is skipped while a refresh runs, since the refresh's own request
                // is already replacing the list.
                if (listroot.isRefreshing()) {
                    SystemDebug.d("listroot.isRefreshing");
                } else {
                    onLoad();
                }
            }
        });

        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search))) {
            adapter = new PlaceInfoAdapter();
        } else if (headTitle.equals(getString(R.string.core_list_coach))) {
            adapter = new TrainInfoAdapter();
        } else if (headTitle.equals(getString(R.string.core_list_sport))) {
            adapter = new DateSportInfoAdapter();
        } else if (headTitle.equals(getString(R.string.core_list_body))) {

        } else if (headTitle.equals(getString(R.string.info_orders))) {
            adapter = new OrderListAdapter();
        } else if (headTitle.equals(getString(R.string.core_list_comment))) {
            adapter = new CommentListAdapter();
        } else if (headTitle.equals(getString(R.string.info_activity))) {
            adapter = new DateSportInfoAdapter();
        } else if (headTitle.equals(getString(R.string.info_train))) {
            adapter = new InfoTrainAdapter();
        } else if (headTitle.equals(getString(R.string.core_list_train_register_info))) {
            adapter = new InfoTrainRegisterAdapter();
        } else if (headTitle.equals(getString(R.string.info_cards))) {
            adapter = new InfoCardAdapter();
        } else if (headTitle.equals(getString(R.string.info_cards_detail))) {
            adapter = new InfoCardDetailAdapter();
        }

        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list.setOnItemClickListener(this);

        // Only the order list gets a swipe menu; the menu listener and swipe callbacks below are
        // set for every list.
        SwipeMenuCreator creator = null;
        if (headTitle.equals(getString(R.string.info_orders))) {
            creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Each row's menu is built by its view type: type 0 gets a blank gray item,
                    // type 1 a red item titled with the delete string. Both use id 1 and a 90 dp
                    // width, and any other type gets no item.
                    switch (menu.getViewType()) {
                        case 0:
                            CreateMenuNone(menu);
                            break;
                        case 1:
                            CreateMenuDelete(menu);
                            break;
                    }
                }

                private void CreateMenuNone(SwipeMenu menu) {
                    SwipeMenuItem delete = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    delete.setId(1);
                    delete.setBackground(R.color.gray);
                    // set item width
                    delete.setWidth(AndroidUtils.dip2px(CoreListActivity.this, 90));
                    // set item title fontsize
                    delete.setTitleSize(18);
                    // set item title font color
                    delete.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delete);
                }

                private void CreateMenuDelete(SwipeMenu menu) {
                    SwipeMenuItem delete = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    delete.setId(1);
                    delete.setBackground(R.color.red);
                    // set item width
                    delete.setWidth(AndroidUtils.dip2px(CoreListActivity.this, 90));
                    // set item title
                    delete.setTitle(getString(R.string.info_delete));
                    // set item title fontsize
                    delete.setTitleSize(18);
                    // set item title font color
                    delete.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delete);
                }
            };
        }
        if (creator != null) {
            list.setMenuCreator(creator);
        }
        list.setOnMenuItemClickListener(onMenu);
        // While a row is swiped sideways, pull-to-refresh and load-more are disabled so the
        // gesture cannot trigger them; both come back when the swipe ends.
        list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                listroot.setEnabled(false);
                listloadmore.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                listroot.setEnabled(true);
                listloadmore.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped button to tab 0, 1 or 2 and requeues a refresh only when the tab
        // changed, so tapping the selected tab does nothing. Any other view id counts as tab 0.
        int old = autoRefreshRunnable.getType();
        int newtype = 0;
        switch (v.getId()) {
            case R.id.button1:
                newtype = 0;
                break;
            case R.id.button2:
                newtype = 1;
                break;
            case R.id.button3:
                newtype = 2;
                break;
        }
        if (old != newtype) {
            autoRefreshRunnable.setType(newtype);
            // Removing first keeps a single retry loop when tabs are switched quickly; the zero
            // delay runs it on the next main-loop pass.
            handler.removeCallbacks(autoRefreshRunnable);
            handler.postDelayed(autoRefreshRunnable, 0);
        }
    }

    /**
     * For the order list, menu index 0 asks to delete that order and the click counts as handled;
     * for every other list the handler returns false.
     */
    public SwipeMenuListView.OnMenuItemClickListener onMenu = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            SystemDebug.d("index:" + index);
            Boolean status = true;
            // The clicked record is read before position is stored, so menuPosition always matches
            // the object handed to toDeleteOrder.
            Object object = adapter.getList().get(position);
            menuPosition = position;
            if (headTitle.equals(getString(R.string.info_orders))) {
                switch (index) {
                    case 0:
                        toDeleteOrder(object);
                        break;
                }
            } else {
                status = false;
            }
            return status;
        }
    };

    /**
     * Title-bar button: the sport list opens DateSportReleaseActivity, or LoginActivity when the
     * user is offline; the coach, training, place and search lists open the filter screen with the
     * current filterbox as JSON.
     */
    @OnClick(R.id.cancel)
    public void toRelease(View v) {
        if (headTitle.equals(getString(R.string.core_list_sport))) {
            if (!User.isOnline()) {
                toActivity(getString(R.string.info_login),
                        LoginActivity.class, null);
            } else {
                toActivity(getString(R.string.datesport_activity_release_reserve), DateSportReleaseActivity.class, null);
            }
        } else if (headTitle.equals(getString(R.string.core_list_coach)) || headTitle.equals(getString(R.string.info_train))) {
            // Request code COACH for coach and training lists and PLACE for place and search lists.
            // onActivityResult handles both the same way.
            toRequestActivity("筛选", FilterActivity.class, JSONObject.toJSONString(filterbox), COACH);
        } else if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search))) {
            toRequestActivity("筛选", FilterActivity.class, JSONObject.toJSONString(filterbox), PLACE);
        }
    }

    /**
     * Deletion is offered only for orders whose record allows it; other orders get no dialog.
     * After the user confirms, the order trace is posted with the user's credentials, and the
     * progress dialog shows only if the post was started.
     */
    private void toDeleteOrder(Object obj) {
        final A032_Recs orderRecs = (A032_Recs) obj;
        if (orderRecs.getIsCanDelete()) {
            mdialog = new MaterialDialog(this);
            mdialog.setMessage("亲，确定要删除吗？删除后不可恢复！");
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
                    A03f cmd = new A03f();
                    cmd.setF_pid(User.f_pid);
                    cmd.setF_sign(User.f_sign);
                    cmd.setF_telephone(User.f_tel);
                    cmd.setF_ordertrace(orderRecs.getF_ORDERTRACE());
                    if (HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a03f", delete)) {
                        dialog.show();
                    }
                }
            });
            mdialog.show();
        }
    }

    /**
     * Removes the swiped row at menuPosition and adds one to page so the cursor still matches the
     * loaded count: page -16 after 15 records becomes -15 after one deletion. Failure leaves the
     * row in place, and onEnd closes the progress dialog.
     */
    private HttpClientHandler delete = new HttpClientHandler(this){
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            adapter.getList().remove(menuPosition);
            adapter.notifyDataSetChanged();
            page++;
        }

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter list directly, since the header lives outside the
        // ListView and the footer is not selectable. Each list opens its own detail screen with
        // the record as JSON; the training list reopens this activity as registration history,
        // where initData parses the record into trainListRecs.
        Object data = adapter.getList().get(position);
        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search))) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(SOURCE_TYPE, Place2Comment);
            toActivity(getString(R.string.place_activity_info_title),
                    PlaceInfoActivity.class, JSONObject.toJSONString(data), map);//传递recs对象

        } else if (headTitle.equals(getString(R.string.core_list_coach))) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(SOURCE_TYPE, "List2Train");
            toActivity(getString(R.string.activity_train_info),
                    TrainInfoActivity.class, JSONObject.toJSONString(data), map);
        } else if (headTitle.equals(getString(R.string.core_list_sport))) {
            // The record is also kept in Cache for the detail screen, besides being passed as
            // JSON.
            Cache.date_a041_recs = (A041_Recs) data;
            toActivity(getString(R.string.datesport_activity_info_title), DateSportInfoActivity.class, JSONObject.toJSONString(data));
        } else if (headTitle.equals(getString(R.string.info_orders))) {
            toRequestActivity(getString(R.string.info_orders_detail), OrderConfirmActivity.class, JSONObject.toJSONString(data), INFOORDER);
        } else if (headTitle.equals(getString(R.string.info_activity))) {
            Cache.date_a041_recs = (A041_Recs) data;
            toActivity(getString(R.string.datesport_activity_info_title), DateSportInfoActivity.class, JSONObject.toJSONString(data));
        } else if (headTitle.equals(getString(R.string.info_train))) {
            //我的训练营 跳转到 报名历史 CoreListActivity
            toActivity(getString(R.string.core_list_train_register_info), CoreListActivity.class, JSONObject.toJSONString(data));
        } else if (headTitle.equals(getString(R.string.core_list_train_register_info))) {
            //报名历史 转入 支付界面
            A05e_Recs recs = (A05e_Recs) data;
            // Only registrations with no pay status or status "0" open the payment screen, with
            // the training name from trainListRecs as an extra; taps on other rows do nothing.
            if (recs.getFF_PAYSTATUS() == null || "0".equals(recs.getFF_PAYSTATUS())) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(SOURCE_TYPE, "TWO");
                map.put("ExtraName", trainListRecs.getF_TRAINNAME());
                toActivity(getString(R.string.activity_tarin_pay),
                        TrainPayActivity.class, JSONObject.toJSONString(data), map);
            }

        } else if (headTitle.equals(getString(R.string.info_cards))) {
            //进入健身卡列表，转到 详情
            A00b_Recs recs = (A00b_Recs) data;
            // Only cards with a class open the detail list, which reopens this activity; initData
            // parses the card into cardListRecs and onLoad sends its F_HWCARD.
            if (recs.getFF_CLASS() != null) {
                toActivity(getString(R.string.info_cards_detail), CoreListActivity.class, JSONObject.toJSONString(data));
            }
        }
    }

    @OnClick(R.id.comment)
    public void toComment(View v) {
        // Posts only for a logged-in user and non-blank text; StringUtils.isBlank also rejects
        // whitespace-only input. The target's F_BRNO comes from whichever incoming record initData
        // parsed.
        if (isOnline()) {
            String s = comment_content.getText().toString();
            if (StringUtils.isBlank(s)) {
                SnackShow.show(CoreListActivity.this, "亲，还没填写评论呢");
            } else {
                A017 cmd = new A017();
                if (placeSearchRecs != null) {
                    cmd.setF_brno(placeSearchRecs.getF_BRNO());
                } else if (commentInfoRecs != null) {
                    cmd.setF_brno(commentInfoRecs.getF_BRNO());
                }

                cmd.setF_telephone(User.f_tel);
                cmd.setF_sign(User.f_sign);
                cmd.setF_memo(s);
                // On success, commentHandler clears the input field and refreshes the list.
                if (HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a017", commentHandler)) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Builds and posts the request for the current title using page and row, and every branch
     * reports to get. The body list sends nothing, and the comment list sends nothing when no
     * target record was passed in.
     */
    private void onLoad() {
        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search))) {
            A015 cmd = new A015();
            cmd.setPage(page);
            cmd.setRows(row);
            cmd.setF_gymtype(filterbox.getSport());
            cmd.setF_locate(filterbox.getArea());
            cmd.setF_mylat(LocationTool.latitude);
            cmd.setF_mylon(LocationTool.longtitude);
            cmd.setF_mygym(User.config.getF_mygym());
            if (searchkey != null) {
                cmd.setF_name(searchkey);
            }
            JSONObject obj = JavaUtils.objToJsonObj(cmd);
            // Without a location fix, the coordinate keys are dropped from the request body
            // instead of being sent as -1.
            obj = removeLoacation(obj);
            HttpClient.post(CoreListActivity.this, obj, null, "a015", get);

        } else if (headTitle.equals(getString(R.string.core_list_coach)) ||
                headTitle.equals(getString(R.string.info_train))) {

            A05a cmd = new A05a();
            cmd.setRows(row);
            cmd.setPage(page);
            // The personal training list also sends F_attr "1" and the user's credentials; the
            // public coach list sends neither.
            if (headTitle.equals(getString(R.string.info_train))) {
                cmd.setF_attr("1");
                cmd.setF_pid(User.f_pid);
                cmd.setF_telephone(User.f_tel);
                cmd.setF_sign(User.f_sign);
            }
            cmd.setF_gymtype(filterbox.getSport());
            cmd.setF_locate(filterbox.getArea());
            cmd.setF_mylat(LocationTool.latitude);
            cmd.setF_mylon(LocationTool.longtitude);
            JSONObject obj = JavaUtils.objToJsonObj(cmd);
            obj = removeLoacation(obj);
            HttpClient.post(CoreListActivity.this, obj, null, "a05a", get);
        } else if (headTitle.equals(getString(R.string.core_list_sport))) {
            A041 cmd = new A041();
            cmd.setPage(page);
            cmd.setRows(row);
            // The sport list loads when logged out; the phone number is added only when the user
            // is online.
            if (User.isOnline()) {
                cmd.setF_telephone(User.f_tel);
            }
            HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a041", get);
        } else if (headTitle.equals(getString(R.string.core_list_body))) {

        } else if (headTitle.equals(getString(R.string.info_orders))) {
            // The selected tab picks the status filter: tab 0 passes null, tab 1 "0", tab 2 "1".
            if (adapter.getType() == 0) {
                toPollOrder(null);
            } else if (adapter.getType() == 1) {
                toPollOrder("0");
            } else if (adapter.getType() == 2) {
                toPollOrder("1");
            }
        } else if (headTitle.equals(getString(R.string.core_list_comment))) {
            if(placeSearchRecs!=null || commentInfoRecs!=null) {
                A016 cmd = new A016();
                cmd.setPage(page);
                cmd.setRows(row);
                if (placeSearchRecs != null) {
                    cmd.setF_brno(placeSearchRecs.getF_BRNO());
                } else if (commentInfoRecs != null) {
                    cmd.setF_brno(commentInfoRecs.getF_BRNO());
                }
                HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a016", get);
            }
        } else if (headTitle.equals(getString(R.string.info_activity))) {
            A041 cmd = new A041();
            cmd.setPage(page);
            cmd.setRows(row);
            cmd.setF_telephone(User.f_tel);
            // The selected tab picks F_parttype: tab 0 sends "3", tab 1 "1", tab 2 "2".
            if (adapter.getType() == 0) {
                cmd.setF_parttype("3");
            } else if (adapter.getType() == 1) {
                cmd.setF_parttype("1");
            } else if (adapter.getType() == 2) {
                cmd.setF_parttype("2");
            }
            HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a041", get);
        } else if (headTitle.equals(getString(R.string.core_list_train_register_info))) {
            //报名历史
            A05e cmd = new A05e();
            cmd.setPage(page);
            cmd.setRows(row);
            cmd.setF_sign(User.f_sign);
            cmd.setF_telephone(User.f_tel);
            cmd.setF_pid(User.f_pid);
            // trainListRecs is the training record that opened this screen, parsed in initData.
            cmd.setF_train_sn(trainListRecs.getF_TRAIN_SN());
            HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a05e", get);
        } else if (headTitle.equals(getString(R.string.info_cards))) {
            A00b cmd = new A00b();
            cmd.setF_pid(User.f_pid);
            cmd.setF_telephone(User.f_tel);
            cmd.setF_sign(User.f_sign);
            cmd.setPage(page);
            cmd.setRows(row);
            HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a00b", get);

        } else if (headTitle.equals(getString(R.string.info_cards_detail))) {
            A00c cmd = new A00c();
            cmd.setPage(page);
            cmd.setRows(row);
            cmd.setF_pid(User.f_pid);
            cmd.setF_telephone(User.f_tel);
            cmd.setF_sign(User.f_sign);
            // cardListRecs is the card record that opened this screen, parsed in initData.
            cmd.setF_hwcard(cardListRecs.getF_HWCARD());//hwCard
            HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a00c", get);
        }
    }

    /**
     * Handles the response for every list request: it parses "recs" into the current title's
     * record type, replaces or extends the adapter list, and reports to load-more whether the
     * screen is empty and whether more pages may follow.
     */
    private HttpClientHandler get = new HttpClientHandler(this) {
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            JSONArray array = (JSONArray) body.get("recs");
            long F_SYSTIME = -1;
            List list = null;
            SystemDebug.d("get on success:" + headTitle);
            if (headTitle.equals(getString(R.string.core_list_place)) ||
                    headTitle.equals(getString(R.string.core_list_search))) {
                list = JSONArray.parseArray(array.toJSONString(), A015_Recs.class);

            } else if (headTitle.equals(getString(R.string.core_list_coach)) ||
                    headTitle.equals(getString(R.string.info_train))) {
                list = JSONArray.parseArray(array.toJSONString(), A05a_Recs.class);
            } else if (headTitle.equals(getString(R.string.core_list_sport))) {
                list = JSONArray.parseArray(array.toJSONString(), A041_Recs.class);
            } else if (headTitle.equals(getString(R.string.core_list_body))) {

            } else if (headTitle.equals(getString(R.string.info_orders))) {
                list = JSONArray.parseArray(array.toJSONString(), A032_Recs.class);
            } else if (headTitle.equals(getString(R.string.core_list_comment))) {
                list = JSONArray.parseArray(array.toJSONString(), A016_Recs.class);
            } else if (headTitle.equals(getString(R.string.info_activity))) {
                list = JSONArray.parseArray(array.toJSONString(), A041_Recs.class);
            } else if (headTitle.equals(getString(R.string.core_list_train_register_info))) {
                list = JSONArray.parseArray(array.toJSONString(), A05e_Recs.class);
            } else if (headTitle.equals(getString(R.string.info_cards))) {
                list = JSONArray.parseArray(array.toJSONString(), A00b_Recs.class);
            } else if (headTitle.equals(getString(R.string.info_cards_detail))) {
                list = JSONArray.parseArray(array.toJSONString(), A00c_Recs.class);
            } else {
                SystemDebug.d("on success no match:" + headTitle);
            }

            // Only the order response carries a server time, parsed from yyyyMMddHHmmss into
            // milliseconds; every other list passes -1 to the adapter.
            if (headTitle.equals(getString(R.string.info_orders))) {
                F_SYSTIME = Date.getFormatMils(body.getString("F_SYSTIME"), "yyyyMMddHHmmss");
            }
            adapter.setSYSTIME(F_SYSTIME);

            if (list != null) {
                // First page after a refresh: the old rows are cleared, and the place, search,
                // coach and training lists get adapter type 0 when both coordinates are known and
                // 1 otherwise.
                if (page == -1) {
                    adapter.getList().clear();
                    if (LocationTool.latitude != -1 && LocationTool.longtitude != -1) {
                        if (headTitle.equals(getString(R.string.core_list_place)) ||
                                headTitle.equals(getString(R.string.core_list_search))||
                                headTitle.equals(getString(R.string.core_list_coach)) ||
                                headTitle.equals(getString(R.string.info_train))) {
                            adapter.setType(0);
                        }
                    } else {
                        if (headTitle.equals(getString(R.string.core_list_place)) ||
                                headTitle.equals(getString(R.string.core_list_search))||
                                headTitle.equals(getString(R.string.core_list_coach)) ||
                                headTitle.equals(getString(R.string.info_train))) {
                            adapter.setType(1);
                        }

                    }
                }
                // The cursor moves down by the count received: starting at -1, a first page of 15
                // leaves -16 and a second page of 15 leaves -31.
                page -= list.size();
                // Cards are regrouped rather than added in the order received: first the first
                // record with no class, then classed records with blank media, then classed
                // records with media. Further records with no class are left out.
                if(headTitle.equals(getString(R.string.info_cards))){
                    for(Object obj : list){
                        A00b_Recs recs = (A00b_Recs)obj;
                        if(recs.getFF_CLASS()==null){
                            adapter.getList().add(recs);
                            break;
                        }
                    }
                    for(Object obj : list){
                        A00b_Recs recs = (A00b_Recs)obj;
                        if(StringUtils.isBlank(recs.getFF_MEDIA()) && recs.getFF_CLASS()!=null){
                            adapter.getList().add(recs);
                        }
                    }
                    for(Object obj : list){
                        A00b_Recs recs = (A00b_Recs)obj;
                        if(!StringUtils.isBlank(recs.getFF_MEDIA()) && recs.getFF_CLASS()!=null){
                            adapter.getList().add(recs);
                        }
                    }
                }else {
                    adapter.getList().addAll(list);
                }  adapter.notifyDataSetChanged();
            }
            // An empty response reports an empty screen if nothing is loaded at all, otherwise the
            // end of the list.
            if (list == null || list.isEmpty()) {
                if (adapter.getList().isEmpty()) {
                    listloadmore.loadMoreFinish(true, true);
                } else {
                    listloadmore.loadMoreFinish(false, false);
                }
            } else {
                // A full page may have more after it and a short page is the last: with row 15, a
                // response of 15 keeps load-more on, one of 9 ends it.
                if (list.size() < row) {
                    listloadmore.loadMoreFinish(false, false);
                } else {
                    listloadmore.loadMoreFinish(false, true);
                }
            }

        }

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Failure keeps hasMore true so loading can be retried from the footer; an empty
            // adapter also shows the empty-state background.
            if (adapter.getList().isEmpty()) {
                listloadmore.loadMoreFinish(true, true);
            } else {
                listloadmore.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onEnd() {
            // After a refresh's request ends, it waits 1.5 s before closing the indicator and
            // turning auto load-more back on, which onRefreshBegin turned off.
            if (listroot.isRefreshing()) {
                listroot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listloadmore.setAutoLoadMore(true);
                        listroot.refreshComplete();
                    }
                }, 1500);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume triggers the automatic refresh, 300 ms later; returning from other
        // screens reloads only when their result asks for it. Location lists show the dialog now,
        // and bdl dismisses it when the fix arrives.
        if (resumeCount++ == 0) {
            if (headTitle.equals(getString(R.string.core_list_place)) ||
                    headTitle.equals(getString(R.string.core_list_search))||
                    headTitle.equals(getString(R.string.core_list_coach))) {
                dialog.show();
            }
            listroot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listroot.autoRefresh();
                }
            }, 300);
        }
    }

    /**
     * Comment post result: a failure leaves the typed text in place, and onEnd closes the progress
     * dialog.
     */
    private HttpClientHandler commentHandler = new HttpClientHandler(this) {
        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            // The posted text leaves the input, and reloading from the first page shows the new
            // comment.
            comment_content.setText(null);
            listroot.autoRefresh();//刷新
        }

        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        }

        @Override
        public void onEnd() {
            dialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location and removes bdl for the same three titles that registered it in initData.
        if (headTitle.equals(getString(R.string.core_list_place)) ||
                headTitle.equals(getString(R.string.core_list_search)) ||
                headTitle.equals(getString(R.string.core_list_coach))) {
            LocationTool.stop();
            LocationTool.getClient().unRegisterLocationListener(bdl);
        }
    }

    /**
     * Either coordinate at -1 means no fix, and both keys are then removed together.
     */
    private JSONObject removeLoacation(JSONObject obj) {
        if (LocationTool.latitude == -1 || LocationTool.longtitude == -1) {
            obj.remove("f_mylat");
            obj.remove("f_mylon");
        }
        return obj;
    }

    /**
     * Registered by initData: on a successful fix it stops the location client, closes the dialog
     * and starts the page load that onRefreshBegin deferred.
     */
    public BDLocationListener bdl = new LocationTool.MyLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            super.onReceiveLocation(location);
        }

        @Override
        public void toSucess(BDLocation location) {
            SystemDebug.d("onloaction:toSucess");
            LocationTool.getClient().stop();
            dialog.dismiss();
            onLoad();
        }
    };

    /**
     * Posts the order-list request with paging, the user's credentials and the given status; the
     * response goes to get like every other list.
     */
    private void toPollOrder(String type) {
        A032 cmd = new A032();
        cmd.setPage(page);
        cmd.setRows(row);
        cmd.setF_telephone(User.f_tel);
        cmd.setF_sign(User.f_sign);
        cmd.setF_pid(User.f_pid);
        cmd.setF_status(type);
        if (HttpClient.post(CoreListActivity.this, JavaUtils.objToJsonObj(cmd), null, "a032", get)) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies count: filter replies copy sport, sex and area into filterbox, an
        // order reply shows a toast, and every OK reply refreshes from the first page so the
        // change shows.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE || requestCode == COACH) {
                if (data != null) {
                    filterbox.setSport(data.getStringExtra(FILTERSPORT));
                    filterbox.setSex(data.getStringExtra(FILTERSEX));
                    filterbox.setArea(data.getStringExtra(FILTERAREA));
                }
            } else if (requestCode == INFOORDER) {
                Toast toast = new Toast(this);
                toast.makeText(this, "退单成功", Toast.LENGTH_SHORT).show();
            }
            listroot.autoRefresh();
        }

    }
}
