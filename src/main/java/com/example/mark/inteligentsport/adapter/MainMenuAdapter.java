/*
 * Shows recommended venues two to a row. Each list item is a Data pair of A018_Recs, and show
 * fills each half of item_main_menu through the PlaceInfoAdapter holder, leaving only name,
 * address and picture visible. Each filled half carries its record as the view tag and sends
 * clicks to onClick. onClick forwards the clicked half to the fragment given to setBaseFragment,
 * cast to AdapterView.OnItemClickListener. That fragment must be set, and must implement that
 * interface, before any half is clicked.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseFragment;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.http.bean.A018_Recs;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页推荐场馆，每行左右两个；点击一个场馆交给 Bt1Fragment 打开场馆详情。
 */
public class MainMenuAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * One row's pair of venues. right stays null when the venue count is odd.
     */
    public static class Data {
        A018_Recs left;
        A018_Recs right;

        public void setLeft(A018_Recs left) {
            this.left = left;
        }

        public void setRight(A018_Recs right) {
            this.right = right;
        }
    }

    private BaseFragment baseFragment;

    /**
     * topView 由 Bt1Fragment 作为 ListView 的头部加入，这里不再使用。
     */
    public MainMenuAdapter(View topView) {
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        super.getView(position, convertView, parent);
        Data data = (Data) list.get(position);
        if (convertView == null) {
            convertView = toLayoutInflateView(parent, R.layout.item_main_menu);
        }
        // Both halves are refilled on every bind, so a recycled row never keeps the previous row's
        // venue.
        show(convertView.findViewById(R.id.left), data.left);
        show(convertView.findViewById(R.id.right), data.right);
        return convertView;
    }

    private void show(View half, A018_Recs rec) {
        // 单数个场馆时最后一行右边留空
        half.setVisibility(rec == null ? View.INVISIBLE : View.VISIBLE);
        // The tag is set even when rec is null, which clears a recycled half's old record. The
        // click handler can read the venue from the clicked view's tag.
        half.setTag(rec);
        if (rec == null) {
            return;
        }
        PlaceInfoAdapter.Holder holder = new PlaceInfoAdapter.Holder();
        ButterKnife.bind(holder, half);
        holder.t1.setText(rec.getF_NAME());
        holder.t2.setText(rec.getF_ADDR());
        // t3 and t4 are hidden because the card shows only name and address.
        holder.t3.setVisibility(View.GONE);
        holder.t4.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage("http://venue.example" + rec.getF_GROUNDPICT(), holder.img, ImageLoaderTool.options);
        half.setOnClickListener(this);
    }

    /**
     * The clicked half is passed as the view, with position and id both 0. Those two carry no
     * information, and the venue is reachable only through the view's tag.
     */
    @Override
    public void onClick(View v) {
        ((AdapterView.OnItemClickListener) baseFragment).onItemClick(null, v, 0, 0);
    }
}
