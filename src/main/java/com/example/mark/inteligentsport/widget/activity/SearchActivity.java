/*
 * Runs a live search screen on top of the fragment_bt1 layout. init hides the location, gps and
 * pull-to-refresh parts and turns the location icon into a back button. Every edit of the search
 * field posts an "a015" query for the whole current text, using the fixed page and rows values.
 * Each successful reply replaces the adapter's list. Tapping a result, or the search button, opens
 * CoreListActivity with a name to search for.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.adapter.SearchListAdapater;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A015;
import com.example.mark.inteligentsport.http.bean.A015_Recs;
import com.example.mark.inteligentsport.utils.JavaUtils;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener{
	@Bind(R.id.search)AutoCompleteTextView search;
	@Bind(R.id.location)View location;
	@Bind(R.id.listview)ListView listview;
	@Bind(R.id.listroot)PtrClassicFrameLayout listroot;
	@Bind(R.id.gps)View gps;
	@Bind(R.id.searchkey)TextView searchkey;
	@Bind(R.id.icon_location)ImageView icon_location;
	/**
	 * page and rows are never changed in this class, so every query asks for the first 20 matches.
	 */
	private int rows=20;
	private int page=1;
	private SearchListAdapater adapter;
	private List<A015_Recs> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.fragment_bt1);
		ButterKnife.bind(this);
		init();
	}

	public void init() {
		listroot.setVisibility(View.GONE);
		gps.setVisibility(View.INVISIBLE);
		location.setVisibility(View.GONE);
		// The location icon is turned into a back arrow. The toBack binding handles its
		// clicks.
		icon_location.setImageResource(R.mipmap.pic_back);
		search.setFocusable(true);
		search.setFocusableInTouchMode(true);
		search.addTextChangedListener(this);
		listview.setVisibility(View.VISIBLE);
		searchkey.setVisibility(View.VISIBLE);
		getHolder().getHead().setVisibility(View.GONE);
		initListView();
	}

	private void initListView() {
		adapter = new SearchListAdapater();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	@OnClick(R.id.icon_location) public void toBack(View v){
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke builds a fresh query from the complete current text, including empty text
		// after the field is cleared.
		A015 cmd=new A015();
		cmd.setF_name(String.valueOf(s));
		cmd.setPage(page);
		cmd.setRows(rows);
		JSONObject body= JavaUtils.objToJsonObj(cmd);
		// The return value is ignored, so no progress dialog is shown while typing.
		HttpClient.post(this, body, null, "a015", a015);
	}

	private HttpClientHandler a015 = new HttpClientHandler(this) {
		public void Success(int statusCode, Header[] headers, com.alibaba.fastjson.JSONObject object) {
			JSONArray array = (JSONArray) object.get("recs");
			// The parsed "recs" array replaces the whole list rather than adding to it.
			list = JSONArray.parseArray(array.toJSONString(), A015_Recs.class);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		};
		public void Failure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		};
		public Boolean doError(String rc, Header[] headers, JSONObject body) {
			return false;
		};
	};

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This requires the adapter to have set each row view's tag to its A015_Recs; the record's
		// name becomes the search term.
		A015_Recs rec= (A015_Recs) view.getTag();
		toActivity(R.string.core_list_search, CoreListActivity.class,rec.getF_NAME());
	}
	@OnClick(R.id.btn_search) public void toSearch(View view){
		// Sends the raw field text as the search term, and it may be empty.
		toActivity(R.string.core_list_search, CoreListActivity.class,search.getText().toString());
	}

}
