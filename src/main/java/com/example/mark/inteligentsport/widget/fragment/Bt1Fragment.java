/*
 * Home-screen fragment: a pull-to-refresh list with a banner and four shortcut buttons as its
 * header. Refreshing posts a018, and its response is paired into two records per row. When a018
 * ends, s007 is posted for banner image paths, the banner is rebuilt, and only then is the refresh
 * indicator cleared. The view is inflated once and cached, the first refresh is triggered
 * automatically shortly after creation, and the banner turns only between onResume and onPause.
 */
package com.example.mark.inteligentsport.widget.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.MainMenuAdapter;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.base.BaseFragment;
import com.example.mark.inteligentsport.holder.MainMenuListTopHolder;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A018_Recs;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.activity.BodyActivity1;
import com.example.mark.inteligentsport.widget.activity.CoreListActivity;
import com.example.mark.inteligentsport.widget.activity.PlaceInfoActivity;
import com.example.mark.inteligentsport.widget.activity.SearchActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用界面1
 */
public class Bt1Fragment extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener
{
	@Bind(R.id.listroot) PtrClassicFrameLayout  listroot;
	@Bind(R.id.listloadmore)                        LoadMoreListViewContainer listloadmore;
	@Bind(R.id.list)                                ListView list;
	
	private MainMenuAdapter listAdapter;
	private MainMenuListTopHolder    topHolder;
	private View topView;
	/**
	 * Cached so that onCreateView reuses the same view tree and init runs only once per fragment
	 * instance.
	 */
	private View root = null;
	/**
	 * Stays null until s007 succeeds; after that it is a list, possibly empty.
	 */
	private List<String> bannerUrls = null;
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Both handlers are built during field initialisation, before the fragment is attached, so
		// they receive the activity here instead.
		a018.setActivity(getActivity());
		s007.setActivity(getActivity());
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// On later calls the cached root is returned unchanged, so the bindings and list data
		// survive view recreation.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_bt1, null);
			ButterKnife.bind(this,root);
			init();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pages auto-advance every 5000 ms only while the fragment is resumed; onPause stops the
		// timer.
		topHolder.getBanner().startTurning(5000);
	}

	@Override
	public void onPause() {
		super.onPause();
		topHolder.getBanner().stopTurning();
	}


	private void init()
	{
		// initTopView must run first, because initBanner and initListView both use topHolder and
		// topView.
		initTopView();
		initBanner();
		initRefresh();
		initListView();
		// After 150 ms autoRefresh fires, which calls onRefreshBegin and starts the a018 request.
		listroot.postDelayed(run,150);
	}
	
	private Runnable run = new Runnable()
	{
		@Override
		public void run()
		{
			listroot.autoRefresh();
		}
	};

	private void initTopView()
	{
		topView = getActivity().getLayoutInflater().inflate(R.layout.item_main_menu_banner, null);
		topHolder = new MainMenuListTopHolder();
		ButterKnife.bind(topHolder,topView);
		topHolder.getL1().setOnClickListener(this);
		topHolder.getL2().setOnClickListener(this);
		topHolder.getL3().setOnClickListener(this);
		topHolder.getL4().setOnClickListener(this);
	}

	private void initRefresh()
	{
		// The refresh header stays visible for at least 1000 ms, even if the responses arrive
		// sooner.
		listroot.setLoadingMinTime(1000);
		listroot.setPtrHandler(new PtrHandler()
		{
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				// The check uses the list, not the frame's content view, so a pull starts a
				// refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				HttpClient.post(getActivity(),null, null, "a018", a018);
			}
		});
	}

	private void toGetImages() {
		JSONObject obj = new JSONObject();
		obj.put("f_type","2");
		HttpClient.post(getActivity(),obj, null, "s007",s007);
	}

	/**
	 * Runs first with bannerUrls null and again with the fetched URLs after s007 succeeds.
	 */
	private void initBanner() {
		// On the first call bannerUrls is null. s007's Success calls this again with the fetched
		// paths, which replaces the pages.
		topHolder.getBanner().setPages(
				new CBViewHolderCreator<LocalImageHolderView>() {
					@Override
					public LocalImageHolderView createHolder() {
						return new LocalImageHolderView();
					}
				}, bannerUrls)
				.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
		topHolder.getBanner().setView(listroot);
	}

	private void initListView()
	{
		listAdapter = new MainMenuAdapter(topView);
		// The header is added before setAdapter, as older ListView versions require.
		list.addHeaderView(topView);
		list.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * One holder per banner page. createView makes a stretched ImageView, and UpdateUI loads the
	 * page's path into it.
	 */
	public class LocalImageHolderView implements CBPageAdapter.Holder<String>{
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}
		@Override
		public void UpdateUI(Context context, int position, String data) {
			// data is a path relative to the host, so it is appended to the fixed base URL.
			ImageLoader.getInstance().displayImage("http://sportsvenue.example"+data,imageView, ImageLoaderTool.options);
		}
	}


	private HttpClientHandler a018 = new HttpClientHandler(getActivity()) {
		@Override
		public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// The failure path ends the refresh only if it is still running, so the indicator does
			// not stay stuck.
			if (listroot.isRefreshing()) {
				SystemDebug.d("Bt1Fragment:listroot.refreshComplete();");
				listroot.refreshComplete();
			}
		}
		@Override
		public void Success(int statusCode, Header[] headers, JSONObject body) {
			JSONArray array = body.getJSONArray("recs");
			// A missing recs array leaves recs null, so an empty row list is shown.
			List<A018_Recs> recs = array == null ? null : JSONArray.parseArray(array.toJSONString(), A018_Recs.class);
			List<MainMenuAdapter.Data> rows = new ArrayList<>();

			if (recs != null) {
				MainMenuAdapter.Data data = null;
				// Records fill rows two at a time: even indexes open a row as its left cell, odd
				// indexes fill the right cell. For 5 records, rows are (r0,r1), (r2,r3),
				// (r4,empty), giving 3 rows.
				for (int i = 0; i < recs.size(); i++) {
					A018_Recs rec = recs.get(i);
					if (i%2 == 0) {
						data = new MainMenuAdapter.Data();
						rows.add(data);
					}
					if (data != null){
						if (i%2 == 0)
							data.setLeft(rec);
						else {
							data.setRight(rec);
							// Clearing data means the next even index must open a fresh row.
							data = null;
						}
					}
				}
			}
			// The adapter gets the fragment reference before the new rows are set and redrawn.
			listAdapter.setBaseFragment(Bt1Fragment.this);
			listAdapter.setList(rows);
			listAdapter.notifyDataSetChanged();
		}

		@Override
		public void onEnd() {
				// The banner request is chained here, so a018 and s007 run one after the other;
				// s007's onEnd then clears the refresh indicator.
				toGetImages();
		}
	};

	private HttpClientHandler s007 = new HttpClientHandler(getActivity()) {
		@Override
		public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

		}

		@Override
		public void Success(int statusCode, Header[] headers, JSONObject body) {
			JSONArray array = body.getJSONArray("F_URLS");
			// A missing F_URLS array becomes an empty list, so the banner is still rebuilt, with
			// no pages.
			bannerUrls = array == null ? null : JSONArray.parseArray(array.toJSONString(),String.class);
			if (bannerUrls == null)
				bannerUrls = new ArrayList<String>();
			initBanner();
		}

		@Override
		public void onEnd() {
			// Placed in onEnd so that the refresh that began in onRefreshBegin is completed once
			// the whole a018 and s007 chain is done.
			if (listroot.isRefreshing()) {
				SystemDebug.d("Bt1Fragment:listroot.refreshComplete();");
				listroot.refreshComplete();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Expects the clicked row's tag to hold an A018_Recs, which is passed to PlaceInfoActivity
		// as a JSON string.
		A018_Recs rec = (A018_Recs)view.getTag();
		toActivity(R.string.place_activity_info_title, PlaceInfoActivity.class, JSONObject.toJSONString(rec));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case  R.id.l1:
				toActivity(getString(R.string.core_list_place),CoreListActivity.class, null);
				break;
			case R.id.l2:
				toActivity(getString(R.string.core_list_coach),CoreListActivity.class, null);
				break;
			case R.id.l3:
				// The sport list opens only while the user is online; otherwise the click does
				// nothing.
				BaseActivity bactivity = (BaseActivity) getActivity();
				if (bactivity.isOnline()) {
					toActivity(getString(R.string.core_list_sport),CoreListActivity.class, null);
				}
				break;
			case R.id.l4:
				BaseActivity activity = (BaseActivity) getActivity();
				// The body screen needs both an online user and BLE support; offline clicks are
				// ignored, and devices without BLE get a message instead.
				if (!activity.isOnline()) {
					return;
				}
				PackageManager packageManager = getActivity().getPackageManager();
				if (!packageManager.hasSystemFeature(PackageManager. FEATURE_BLUETOOTH_LE)) {
					SnackShow.show(getActivity(), "不支持BLE蓝牙");
				}
				else
					toActivity(getString(R.string.core_list_body),BodyActivity1.class, null);
				break;
		}
	}

	@OnClick(R.id.scan_QRCode)
	public void toZxing(View v)
	{
	}

	@OnClick(R.id.toSearch)
	public void toSearch(View v)
	{
		toActivity("搜索",SearchActivity.class, null);
	}
}
