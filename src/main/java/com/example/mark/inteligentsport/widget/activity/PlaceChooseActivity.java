/*
 * Shows a venue's bookable slots for today and the next two days and lets the user pick some
 * before moving on to order confirmation. init decodes the venue from the inherited Data string
 * and posts an "a031" request. The a031 handler's Success rewrites each slot's period, buckets the
 * records by date with sortListByDate, and builds one page per date. Each page is a list when the
 * ticket type is "2" or a gym-by-period checkbox grid when it is "1", and the pages go into a
 * ViewPager with a tab indicator. In grid mode, onCheckedChanged enforces the per-order gym and
 * ticket limits from the response, writes num and sum onto each record, and toSum shows the
 * current page's total. Page i of the pager, entry i of dates and entry i of sortRecs all describe
 * the same day, and toNext sends that day's records onward.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.PlaceChooseAdapter;
import com.example.mark.inteligentsport.adapter.PlaceChooseListAdapter;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A014_Rec;
import com.example.mark.inteligentsport.http.bean.A031;
import com.example.mark.inteligentsport.http.bean.A031_Recs;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.AndroidUtils;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.view.SyncHorizontalScrollView;
import com.viewpagerindicator.TabPageIndicator;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The activity registers itself on every enabled grid checkbox, so onCheckedChanged handles the
 * cells of all pages.
 */
public class PlaceChooseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives the TabPageIndicator that initViewPager builds in code.
     */
    @Bind(R.id.indicator)
    LinearLayout indicator;
    /**
     * Holds the ViewPager that initViewPager creates in code and adds at full width and height.
     */
    @Bind(R.id.viewpager)
    LinearLayout viewpager;
    /**
     * Becomes visible only after a successful response whose ticket type is "1" or "2".
     */
    @Bind(R.id.bottom)
    LinearLayout bottom;
    /**
     * Set to "0.0" when the response arrives and rewritten by toSum after every selection change
     * and page settle.
     */
    @Bind(R.id.sum)
    TextView sum;
    @Bind(R.id.next)
    Button next;
    /**
     * Made visible only in grid mode, when the ticket type is "1".
     */
    @Bind(R.id.showbar)
    View showbar;
    @Bind(R.id.v1)
    View v1;

    /**
     * Built fresh in toNext each time and serialized to JSON for OrderConfirmActivity.
     */
    private PlaceInfo2OrderConfirm data;
    /**
     * Stays null until Success builds the pages, and toSum and toNext read its current item.
     */
    private ViewPager pager = null;

    /**
     * Decoded from Data in init. Its FF_TKTP picks list mode ("2") or grid mode ("1") everywhere,
     * and its F_BRNO is the branch sent in the request.
     */
    private A014_Rec venue;

    /**
     * Three yyyyMMdd strings with today first; they drive the bucketing in sortListByDate and are
     * passed to PlaceChooseAdapter alongside the views.
     */
    private List<String> dates;
    /**
     * One period-sorted list per entry of dates, in the same order, so its index equals the
     * pager's page index.
     */
    private List<List<A031_Recs>> sortRecs;
    private List<View> views;

    /**
     * Read from F_N1, F_N2, F_TN1 and F_TN2 of the response, and fastjson's getIntValue yields 0
     * when a key is absent. outGyms and outTotal treat 0 as no limit. The special pair applies to
     * records whose FF_T is "1" and the normal pair to all others.
     */
    private int normalGymLimit = 0;
    private int normalTotalLimit = 0;
    private int specialGymLimit = 0;
    private int specialTotalLimit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_place_choose);
        // Binding must come before init, which writes to next and, later, to the other bound
        // views.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // Data is the inherited string this screen was started with and must hold a JSON A014_Rec.
        venue = JSONObject.parseObject(Data, A014_Rec.class);
        A031 cmd = new A031();
        cmd.setF_brno(venue.getF_BRNO());
        cmd.setF_producttype("01");
        // TYPE mirrors the venue's FF_TKTP when that is "1" or "2" and stays unset for any other
        // value.
        if ("2".equals(venue.getFF_TKTP()))
            cmd.setTYPE("2");
        else if ("1".equals(venue.getFF_TKTP()))
            cmd.setTYPE("1");
        // Records this venue's branch as the user's gym and persists the config through
        // putAttribute.
        User.config.setF_mygym(venue.getF_BRNO());
        User.putAttribute();
        // Content stays hidden until Success shows it; on Failure it remains hidden.
        root.setVisibility(View.GONE);
        next.setText(getString(R.string.order_activity_confirm_reserve_confirm));
        // The loading dialog is shown only when post reports that the request went out, and the
        // handler's onEnd dismisses it.
        if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a031", a031)) {
            dialog.show();
        }
    }

    private void initViewPager(List<View> views, List<String> dates) {
        // The page listener lets the total follow whichever day is visible once a swipe ends.
        pager = new ViewPager(this);
        pager.addOnPageChangeListener(onPageChangeListener);

        adapter = new PlaceChooseAdapter(views, dates);

        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        TabPageIndicator tab = new TabPageIndicator(this);
        // Colours are set as public fields on the indicator before it is bound to the pager.
        tab.txtColor = getResources().getColor(R.color.tab_txt_gray);
        tab.selecteColor = getResources().getColor(R.color.tab_text_blue);
        tab.setViewPager(pager);

        indicator.addView(tab, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewpager.addView(pager, params);
    }

    /**
     * List mode: an empty day gets the "nothing" layout, and any other day gets a LinearLayout
     * wrapping a ListView whose adapter holds that day's records.
     */
    private List<View> initListView(List<List<A031_Recs>> list) {
        List<View> out = new ArrayList<View>();

        for (List<A031_Recs> datas : list) {
            LinearLayout l;
            if (datas.isEmpty()) {
                l = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_reserve_nothing, null);
            } else {
                l = new LinearLayout(this);
                ListView listview = new ListView(this);
                PlaceChooseListAdapter adapter = new PlaceChooseListAdapter(this);

                // The four limits go to the adapter's fn1, fn2, ftn1 and ftn2 fields;
                // onCheckedChanged is not attached to anything in list mode.
                adapter.fn1 = normalGymLimit;
                adapter.fn2 = normalTotalLimit;
                adapter.ftn1 = specialGymLimit;
                adapter.ftn2 = specialTotalLimit;

                adapter.setList(datas);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                l.setTag(listview);
                l.addView(listview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            out.add(l);
        }

        return out;
    }

    /**
     * Grid mode, one page per day: gym IDs go across l1, periods down l2, and l3 gets one vertical
     * column per gym with one checkbox cell per period. An empty day gets the "nothing" layout.
     */
    private List<View> initMatrixView(List<List<A031_Recs>> list) {
        List<View> out = new ArrayList<View>();

        for (List<A031_Recs> data : list) {
            View view;
            if (data.isEmpty()) {
                view = getLayoutInflater().inflate(R.layout.layout_reserve_nothing, null);
            } else {
                MatrixHolder holder = new MatrixHolder();
                view = getLayoutInflater().inflate(R.layout.item_place_choose_matrix, null);
                ButterKnife.bind(holder, view);

                // s1 and s3 are each given the other, linking the gym header row to the cell grid.
                holder.getS1().setScrollView(holder.getS3());
                holder.getS3().setScrollView(holder.getS1());

                // Periods sort as strings. Success has already rewritten them as zero-padded
                // "HH:MM\nHH:MM", so string order matches time order, e.g. "08:00\n09:00" comes
                // before "10:00\n11:00".
                List<String> periods = sortKey(data, "2");
                // Gym IDs come back ordered by ground serial number, not by the ID text.
                List<String> gyms = sortKey(data, "3");

                if (periods != null) {
                    for (String period : periods) {
                        View view1 = getLayoutInflater().inflate(R.layout.item_place_choose_matrix_date, null);
                        TextView t1 = (TextView) view1.findViewById(R.id.t1);
                        t1.setText(period);
                        holder.getL2().addView(view1);
                    }
                }

                if (gyms != null) {
                    for (String gym : gyms) {
                        View view1 = getLayoutInflater().inflate(R.layout.item_place_choose_matrix_date, null);
                        TextView t1 = (TextView) view1.findViewById(R.id.t1);
                        t1.setText(gym);
                        holder.getL1().addView(view1);
                    }
                }

                // Every gym in gyms gets a list in map, so glist below is never null.
                HashMap<String, List<A031_Recs>> map = groupByGroundId(data, gyms);
                // cmap collects normal-price boxes and smap special-price boxes, keyed by gym ID.
                // Both maps belong to this one day, and every CellTag of the day holds the same
                // two instances, so limits are counted within the page only.
                HashMap<String, List<CheckBox>> cmap = new HashMap<String, List<CheckBox>>();
                HashMap<String, List<CheckBox>> smap = new HashMap<String, List<CheckBox>>();

                for (int i = 0; i < gyms.size(); i++) {
                    String gym = gyms.get(i);
                    List<CheckBox> clist = new ArrayList<>();
                    List<CheckBox> slist = new ArrayList<>();
                    List<A031_Recs> glist = map.get(gym);
                    LinearLayout l = new LinearLayout(this);
                    l.setOrientation(LinearLayout.VERTICAL);

                    // Cells are added in period order, so row j of every column lines up with
                    // label j in l2.
                    for (int j = 0; j < periods.size(); j++) {
                        String period = periods.get(j);
                        Boolean isHave = false;
                        // Only the first record of this gym that matches the period gets a cell;
                        // the break skips any further match.
                        for (A031_Recs rec : glist) {
                            if (period.equals(rec.getF_PERIOD())) {
                                View view1 = getLayoutInflater().inflate(R.layout.item_place_choose_matrix_site, null);
                                l.addView(view1);
                                CheckBox c1 = (CheckBox) view1.findViewById(R.id.c1);
                                c1.setText("" + rec.getF_PRICE());
                                CellTag tag = new CellTag();
                                tag.setCmap(cmap);
                                tag.setSmap(smap);
                                tag.setRec(rec);
                                c1.setTag(tag);

                                // FF_T "1" marks a special-price record, which onCheckedChanged
                                // checks against smap and the special limits.
                                if ("1".equals(rec.getFF_T())) {
                                    slist.add(c1);
                                } else {
                                    clist.add(c1);
                                }

                                c1.setOnCheckedChangeListener(this);

                                isHave = true;
                                break;
                            }
                        }
                        // A slot with no record still gets a disabled cell, so each column keeps
                        // exactly one row per period.
                        if (!isHave) {
                            View view1 = getLayoutInflater().inflate(R.layout.item_place_choose_matrix_site, null);
                            CheckBox c1 = (CheckBox) view1.findViewById(R.id.c1);
                            c1.setEnabled(false);
                            l.addView(view1);
                        }
                    }
                    // Each column is 60dp wide, converted to pixels for the layout params.
                    holder.getL3().addView(l, AndroidUtils.dip2px(this, 60.0F), LinearLayout.LayoutParams.MATCH_PARENT);
                    // The lists are stored after the column is built. They are read only when a
                    // box is tapped, and by then every gym of the day is in both maps.
                    smap.put(gym, slist);
                    cmap.put(gym, clist);
                }
            }
            out.add(view);
        }

        return out;
    }

    /**
     * Only the current page is checked, and it needs at least one record with num above zero. The
     * whole day's list is sent, including records left at num 0.
     */
    @OnClick(R.id.next)
    public void toNext(View v) {
        Boolean isEmpty = true;
        // The page index doubles as the index into sortRecs because both follow the order of
        // dates.
        List<A031_Recs> recs = sortRecs.get(pager.getCurrentItem());

        for (A031_Recs good : recs) {
            if (good.num > 0) {
                isEmpty = false;
                break;
            }
        }

        if (isEmpty) {
            SnackShow.show(this, "请选择商品");
        } else {
            if ("2".equals(venue.getFF_TKTP())) {
            } else if ("1".equals(venue.getFF_TKTP())) {
            }
            data = new PlaceInfo2OrderConfirm();
            data.setRec(venue);
            data.setRecs(recs);
            // The payload is serialized with fastjson and passed as the next screen's data string,
            // under the same title text used on the next button.
            toActivity(getString(R.string.order_activity_confirm_reserve_confirm), OrderConfirmActivity.class, JSONArray.toJSONString(data));
        }
    }


    /**
     * The limit dialogs join these pieces as prefix + limit + suffix. For special-price records,
     * SPECIAL_PRICE_PREFIX goes in front of either prefix.
     */
    public static final String GYM_LIMIT_PREFIX = "每单限订";

    public static final String GYM_LIMIT_SUFFIX = "片场地";

    public static final String TOTAL_LIMIT_PREFIX = "订票数量每单限购";

    public static final String TOTAL_LIMIT_SUFFIX = "张";

    public static final String SPECIAL_PRICE_PREFIX = "特价票";

    public void show(Boolean status) {
        if (status) {

        }
    }

    /*
     * 对日期，时间、场地进行排序（升序）
	 * type:1 日期；2：时间；３：场地
	 */
    public List<String> sortKey(List<A031_Recs> list, String type) {
        // Returns an empty list for a null list or an unrecognised type, and never returns null.
        List<String> set = new ArrayList<String>();
        List<Integer> iset = new ArrayList<Integer>();
        if (null != list) {
            for (A031_Recs rec : list) {
                if (type.equals("1")) {
                    if (!set.contains(rec.getF_DATE()))
                        set.add(rec.getF_DATE());
                } else if (type.equals("2")) {
                    if (!set.contains(rec.getF_PERIOD()))
                        set.add(rec.getF_PERIOD());
                } else if (type.equals("3")) {
                    // For type "3", distinct serial numbers are collected first and mapped to
                    // ground IDs after sorting.
                    if (!iset.contains(rec.getF_GROUND_SN()))
                        iset.add(rec.getF_GROUND_SN());
                }
            }
            // Both branches use an exchange sort that swaps position i with any later smaller
            // element. For serials [3, 1, 2], i=0 swaps 3 and 1 giving [1, 3, 2], then i=1 swaps 3
            // and 2 giving [1, 2, 3].
            if (type.equals("3")) {
                // 排序
                for (int i = 0; i < iset.size(); i++) {
                    for (int j = i + 1; j < iset.size(); j++) {
                        if (iset.get(i).compareTo(iset.get(j)) > 0) {
                            Integer t = iset.get(i);
                            iset.set(i, iset.get(j));
                            iset.set(j, t);
                        }
                    }
                }
                // A serial shared by several ground IDs adds all of them in record order, and each
                // ID appears only once.
                for (Integer sn : iset) {
                    for (A031_Recs rec : list) {
                        if (rec.getF_GROUND_SN() == sn) {
                            if (!set.contains(rec.getF_GROUNDID())) {
                                SystemDebug.d("sortkey--sn:" + sn + "   groundid:" + rec.getF_GROUNDID());
                                set.add(rec.getF_GROUNDID());
                            }
                        }
                    }
                }
            } else {
                // 排序
                for (int i = 0; i < set.size(); i++) {
                    for (int j = i + 1; j < set.size(); j++) {
                        // Strings compare lexicographically, so yyyyMMdd dates and zero-padded
                        // periods come out in chronological order.
                        if (set.get(i).compareTo(set.get(j)) > 0) {
                            String t = set.get(i);
                            set.set(i, set.get(j));
                            set.set(j, t);
                        }
                    }
                }
            }
        }
        return set;
    }

    private HashMap<String, List<A031_Recs>> groupByGroundId(List<A031_Recs> list, List<String> keys) {
        HashMap<String, List<A031_Recs>> map = new HashMap<String, List<A031_Recs>>();

        // When keys come from sortKey(list, "3") over the same list, every record's ground ID is a
        // key, so map.get below finds a list.
        if (null != list && null != keys) {
            for (String key : keys) {
                List<A031_Recs> l = new ArrayList<A031_Recs>();
                map.put(key, l);
            }
            for (A031_Recs rec : list) {
                SystemDebug.d("rec.getF_GROUNDID():" + rec.getF_GROUNDID());
                List<A031_Recs> l = map.get(rec.getF_GROUNDID());
                l.add(rec);
            }
        }
        return map;
    }

	/*
     * 按日期划分列表，每个日期内按时段排序
	 */

    public List<List<A031_Recs>> sortListByDate(List<A031_Recs> list, List<String> dates) {
        // Yields exactly one list per date, in the order of dates; a day without records yields an
        // empty list, which the page builders turn into the "nothing" layout. A null list gives an
        // empty result.
        List<List<A031_Recs>> out = new ArrayList<List<A031_Recs>>();

        HashMap<String, List<A031_Recs>> map = new HashMap<String, List<A031_Recs>>();
        if (null != dates) {
            for (String key : dates) {
                List<A031_Recs> l = new ArrayList<A031_Recs>();
                map.put(key, l);
            }
        }

        if (null != list) {
            for (A031_Recs rec : list) {
                // Records whose F_DATE lies outside the given dates find no bucket and are
                // dropped.
                List<A031_Recs> l = map.get(rec.getF_DATE());
                if (null != l)
                    l.add(rec);
            }

            // 从前面计算得到的日期中取，以使得日期是有序的
            for (String date : dates) {
                List<A031_Recs> dayList = map.get(date);
                // Each day's bucket is sorted in place before being added, so pages list slots by
                // period.
                sortListByPeriod(dayList);
                out.add(dayList);
            }
        }

        return out;
    }

    /**
     * Sorts in place, ascending by period string, using the same exchange sort as sortKey; an
     * empty list is left unchanged.
     */
    public void sortListByPeriod(List<A031_Recs> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                String fore = list.get(i).getF_PERIOD();
                String back = list.get(j).getF_PERIOD();
                if (fore.compareTo(back) > 0) {
                    A031_Recs tRecs = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, tRecs);
                }
            }
        }
    }

    /**
     * Only the scroll state callback does work, recomputing the total for the page the swipe ended
     * on.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The total is recomputed once a swipe settles on a page rather than during the drag.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {

            } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {

            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Any other ticket type never gets here, because Success returns before the pager
                // is built.
                if ("2".equals(venue.getFF_TKTP())) {
                    toSum();
                } else if ("1".equals(venue.getFF_TKTP())) {
                    toSum();
                }
            }
        }
    };

    /**
     * Only grid cells, which carry a CellTag, use this listener. The tapped box is unchecked and
     * its num reset first, so outGyms and outTotal count only the other boxes. Only when both
     * limits pass does it set num to 1 and check the box again. setChecked calls made here, while
     * CompoundButton is already notifying this listener, do not notify it again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CellTag tag = (CellTag) buttonView.getTag();
        A031_Recs rec = tag.getRec();
        if (isChecked) {
            buttonView.setChecked(false);
            rec.num = 0;

            String gymLimitPrefix = GYM_LIMIT_PREFIX;
            String gymLimitSuffix = GYM_LIMIT_SUFFIX;
            String totalLimitPrefix = TOTAL_LIMIT_PREFIX;
            String totalLimitSuffix = TOTAL_LIMIT_SUFFIX;

            int gymLimit;
            int totalLimit;
            HashMap<String, List<CheckBox>> boxesByGym;

            // Special-price cells are checked against the special limits and smap, and all others
            // against the normal limits and cmap, so the two price classes are limited separately.
            if ("1".equals(rec.getFF_T())) {
                gymLimit = specialGymLimit;
                totalLimit = specialTotalLimit;
                boxesByGym = tag.getSmap();
                gymLimitPrefix = SPECIAL_PRICE_PREFIX
                        + GYM_LIMIT_PREFIX;
                totalLimitPrefix = SPECIAL_PRICE_PREFIX
                        + TOTAL_LIMIT_PREFIX;
            } else {
                gymLimit = normalGymLimit;
                totalLimit = normalTotalLimit;
                boxesByGym = tag.getCmap();
            }

            // The map passed holds only boxes of the same price class on this day. The gym limit
            // is tested before the total, so at most one dialog appears. Example with normal gym
            // limit 2 and boxes checked in gyms A and B: tapping in C shows GYM_LIMIT_PREFIX + 2 +
            // GYM_LIMIT_SUFFIX and leaves the box unchecked with num 0.
            if (outGyms(gymLimit, boxesByGym, rec.getF_GROUNDID())) {
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setMessage(gymLimitPrefix + gymLimit + gymLimitSuffix);
                dialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (outTotal(totalLimit, boxesByGym)) {
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setMessage(totalLimitPrefix + totalLimit + totalLimitSuffix);
                dialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                rec.num = 1;
                buttonView.setChecked(true);
            }
        } else {
            rec.num = 0;
        }
        // sum is the price times num, so a 40.0 slot holds 40.0 when chosen and 0.0 otherwise;
        // toSum then adds it to the page total.
        rec.sum = rec.getF_PRICE() * rec.num;
        toSum();
    }

    /**
     * Returns true when selecting a box in gym would exceed the per-order gym limit. The tapped
     * gym is counted even if nothing in it is checked yet. Example with limit 2 and boxes checked
     * in gyms A and B: tapping in C gives {A, B, C}, and 3 > 2, so it is rejected. Tapping another
     * box in A gives {A, B}, so it is allowed. A limit of 0 means no limit.
     */
    private Boolean outGyms(int limit, HashMap<String, List<CheckBox>> map, String gym) {
        Boolean status = true;
        HashSet<String> set = new HashSet<String>();
        Iterator<String> iterator = map.keySet().iterator();
        set.add(gym);

        if (limit == 0) {
            status = false;
        } else {
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A gym is added once as soon as any of its boxes is checked, so several boxes
                    // in one gym count as one gym.
                    List<CheckBox> cl = map.get(key);
                    if (cl != null) {
                        for (CheckBox box : cl) {
                            if (box.isChecked()) {
                                set.add(key);
                                break;
                            }
                        }
                    }
                }

                int gymCount = set.size();
                if (gymCount <= limit) {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Returns true when the checked boxes across all gyms already reach limit, so one more would
     * exceed it. The tapped box is unchecked at this point and is not counted. Example with limit
     * 4: three checked allows a fourth, and four checked rejects a fifth. A limit of 0 means no
     * limit.
     */
    private Boolean outTotal(int limit, HashMap<String, List<CheckBox>> map) {
        int checkedCount = 0;
        Boolean status = true;
        Iterator<String> iterator = map.keySet().iterator();

        if (limit == 0) {
            status = false;
        } else {
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    List<CheckBox> list = map.get(key);

                    if (list != null) {
                        for (CheckBox box : list) {
                            if (box.isChecked())
                                checkedCount++;
                        }
                    }
                }
                if (checkedCount < limit) {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * The pager adapter created in initViewPager from the day views and the date strings.
     */
    private PlaceChooseAdapter adapter;

    /**
     * Adds the sum field of every record on the current page only, so choices on other days are
     * ignored. The total is rounded half up to two decimals and shown through double-to-string,
     * e.g. 40.0 + 35.5 shows "75.5" and a total of 50 shows "50.0".
     */
    public void toSum() {
        List<A031_Recs> list = sortRecs.get(pager.getCurrentItem());
        double total = 0;

        for (A031_Recs o : list) {
            total += o.sum;
        }
        double rounded = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        sum.setText(rounded + "");
    }

    /**
     * Response handler for the "a031" request posted in init; all page building starts from its
     * Success.
     */
    private HttpClientHandler a031 = new HttpClientHandler(this) {
        @Override
        public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            dialog.dismiss(0);
            // On failure the content stays hidden and no pages are built.
            root.setVisibility(View.GONE);
        }

        @Override
        public void Success(int statusCode, Header[] headers, JSONObject body) {
            root.setVisibility(View.VISIBLE);

            sum.setText(0d + "");

            JSONArray array = body.getJSONArray("recs");
            // A missing "recs" array becomes an empty list below, which gives three empty pages.
            List<A031_Recs> recs = array == null ? null : JSONArray.parseArray(array.toJSONString(), A031_Recs.class);

            normalGymLimit = body.getIntValue("F_N1");
            normalTotalLimit = body.getIntValue("F_N2");
            specialGymLimit = body.getIntValue("F_TN1");
            specialTotalLimit = body.getIntValue("F_TN2");

            if (recs == null) {
                recs = new ArrayList<>();
            }

            // 将时段格式化为 "HH:MM\nHH:MM"
            for (A031_Recs rec : recs) {
                // Each period needs at least nine characters. Characters 0 to 3 are the start, 5
                // to 8 are the end, and character 4 is skipped, so "0800-1000" becomes
                // "08:00\n10:00". A shorter or null period throws here.
                String hour = rec.getF_PERIOD().substring(0, 2);
                String minute = rec.getF_PERIOD().substring(2, 4);
                String endHour = rec.getF_PERIOD().substring(5, 7);
                String endMinute = rec.getF_PERIOD().substring(7, 9);
                rec.setF_PERIOD(hour + ":" + minute + "\n" + endHour + ":" + endMinute);
            }

            dates = new ArrayList<String>();
            Calendar calendar = Calendar.getInstance();
            long curmils = calendar.getTimeInMillis();
            // Today and the next two days, found by adding whole 24-hour steps in milliseconds to
            // the current time; the largest step, 2 × 86,400,000, fits in an int.
            for (int dayOffset = 0; dayOffset < 3; dayOffset++) {
                calendar.setTimeInMillis(dayOffset * 24 * 60 * 60 * 1000 + curmils);
                String curdate = Date.getFormatDate(calendar.getTime(), "yyyyMMdd");
                dates.add(curdate);
            }

            sortRecs = sortListByDate(recs, dates);

            // The ticket type picks the page style. Any other type returns here, which leaves the
            // bottom bar hidden and builds no pager, although root was already shown above.
            if ("2".equals(venue.getFF_TKTP())) {
                views = initListView(sortRecs);
            } else if ("1".equals(venue.getFF_TKTP())) {

                showbar.setVisibility(View.VISIBLE);

                views = initMatrixView(sortRecs);
            } else {
                return;
            }

            bottom.setVisibility(View.VISIBLE);
            root.setVisibility(View.VISIBLE);
            // Views and dates have equal length, three each, so every tab has a page.
            initViewPager(views, dates);
        }

        @Override
        public void onEnd() {
            // Dismisses the loading dialog that init showed after a successful post.
            dialog.dismiss();
        }
    };

    /**
     * Payload for OrderConfirmActivity, holding the venue and one day's records, serialized by
     * fastjson through these getters.
     */
    public static class PlaceInfo2OrderConfirm {
        A014_Rec rec;
        List<A031_Recs> recs;

        public A014_Rec getRec() {
            return rec;
        }

        public void setRec(A014_Rec rec) {
            this.rec = rec;
        }

        public List<A031_Recs> getRecs() {
            return recs;
        }

        public void setRecs(List<A031_Recs> recs) {
            this.recs = recs;
        }
    }

    /**
     * Tag on each enabled grid checkbox that links it to the record it edits and to its day's
     * shared normal (cmap) and special (smap) box maps. initMatrixView replaces the empty starting
     * maps with the shared ones.
     */
    public class CellTag {
        HashMap<String, List<CheckBox>> cmap = new HashMap<String, List<CheckBox>>();
        HashMap<String, List<CheckBox>> smap = new HashMap<String, List<CheckBox>>();
        List<CheckBox> selfChecks = new ArrayList<>();
        A031_Recs rec = null;

        public HashMap<String, List<CheckBox>> getCmap() {
            return cmap;
        }

        public void setCmap(HashMap<String, List<CheckBox>> cmap) {
            this.cmap = cmap;
        }

        public HashMap<String, List<CheckBox>> getSmap() {
            return smap;
        }

        public void setSmap(HashMap<String, List<CheckBox>> smap) {
            this.smap = smap;
        }

        public List<CheckBox> getSelfChecks() {
            return selfChecks;
        }

        public void setSelfChecks(List<CheckBox> selfChecks) {
            this.selfChecks = selfChecks;
        }

        public A031_Recs getRec() {
            return rec;
        }

        public void setRec(A031_Recs rec) {
            this.rec = rec;
        }
    }

    /**
     * Views of one grid page, filled by ButterKnife.bind(holder, view). l1 takes gym labels, l2
     * period labels and l3 the cell columns, while s1 and s3 are linked to each other.
     */
    public static class MatrixHolder {
        @Bind(R.id.lroot)
        LinearLayout lroot;
        @Bind(R.id.l1)
        LinearLayout l1;
        @Bind(R.id.l2)
        LinearLayout l2;
        @Bind(R.id.l3)
        LinearLayout l3;
        @Bind(R.id.s1)
        SyncHorizontalScrollView s1;
        @Bind(R.id.s3)
        SyncHorizontalScrollView s3;

        public LinearLayout getLroot() {
            return lroot;
        }

        public void setLroot(LinearLayout lroot) {
            this.lroot = lroot;
        }

        public LinearLayout getL1() {
            return l1;
        }

        public void setL1(LinearLayout l1) {
            this.l1 = l1;
        }

        public LinearLayout getL2() {
            return l2;
        }

        public void setL2(LinearLayout l2) {
            this.l2 = l2;
        }

        public LinearLayout getL3() {
            return l3;
        }

        public void setL3(LinearLayout l3) {
            this.l3 = l3;
        }

        public SyncHorizontalScrollView getS1() {
            return s1;
        }

        public void setS1(SyncHorizontalScrollView s1) {
            this.s1 = s1;
        }

        public SyncHorizontalScrollView getS3() {
            return s3;
        }

        public void setS3(SyncHorizontalScrollView s3) {
            this.s3 = s3;
        }
    }
}
