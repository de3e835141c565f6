/*
 * Shows a user's profile as key/value rows, formatting each value according to which localized key
 * it sits under. Blank values pass through untouched. Height and weight get unit suffixes, gender
 * codes become labels, and birth dates go through Date.getFormatTime. The head-image row loads a
 * picture into a circular view in place of text. The password row reveals an extra spacer view.
 * Each visibility is set in both branches, so recycled rows never keep another row's layout.
 */
package com.example.mark.inteligentsport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.sys.Date;
import com.example.mark.inteligentsport.tool.ImageLoaderTool;
import com.example.mark.inteligentsport.widget.activity.SelfInfoActivity;
import com.example.mark.inteligentsport.widget.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

public class SelfInfoAdapter2 extends BaseListAdapter {

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The value stays null for a gender code other than "1" or "0", and that null is passed to
        // setText.
        String value = null;
        // A new Holder is bound on every call. Nothing is cached in the row's tag.
        Holder holder = new Holder();
        SelfInfoActivity.AdapterObject obj = (SelfInfoActivity.AdapterObject) list.get(position);
        if (convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self_info_list2,null);
        }
        ButterKnife.bind(holder, convertView);
        holder.getT1().setText(obj.getKey());
        // The blank check comes first, so an empty height or weight shows as empty rather than as
        // a bare " cm" or " kg" suffix.
        if (StringUtils.isBlank(obj.getValue())){
            value = obj.getValue();
        } else if (obj.getKey().equals(parent.getContext().getString(R.string.info_height))) {
            value = (obj.getValue()  + " cm");
        } else if (obj.getKey().equals(parent.getContext().getString(R.string.info_weight))) {
            value = (obj.getValue()  + " kg");
        } else if (obj.getKey().equals(parent.getContext().getString(R.string.info_gender))) {
            if (obj.getValue().equals("1")){
                value = "男";
            }else  if (obj.getValue().equals("0")){
                value = "女";
            }
        } else if (obj.getKey().equals(parent.getContext().getString(R.string.info_birth))) {
            // Birth values are reformatted with the T4 pattern of the app's Date helper. Other
            // keys fall through to the raw value.
            value = (Date.getFormatTime(Date.TYPE.T4, obj.getValue()));
        }else {
            value = obj.getValue();
        }
        holder.getT2().setText(value);
        // For the head row the value is treated as a path appended to a fixed server base and
        // loaded with ImageLoaderTool.options1, while the text view is hidden.
        if (obj.getKey().equals(parent.getContext().getString(R.string.info_head))) {
            holder.getHead().setVisibility(View.VISIBLE);
            holder.getT2().setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("http://sports-server.example" + obj.getValue(), holder.getHead(), ImageLoaderTool.options1);
        }else {
            holder.getHead().setVisibility(View.GONE);
            holder.getT2().setVisibility(View.VISIBLE);
        }
        // The spacer is visible only under the password row. The else branch hides it again on
        // recycled rows.
        if (parent.getContext().getString(R.string.info_password).equals(obj.getKey())) {
            holder.getBlank().setVisibility(View.VISIBLE);
        }else {
            holder.getBlank().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * ButterKnife fills these fields from item_self_info_list2. i1 is bound but getView never
     * touches it.
     */
    public class Holder {
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.head)
        CircleImageView head;
        @Bind(R.id.i1)
        ImageView i1;
        @Bind(R.id.blank)
        View blank;

        public View getBlank() {
            return blank;
        }

        public void setBlank(View blank) {
            this.blank = blank;
        }

        public TextView getT1() {
            return t1;
        }

        public void setT1(TextView t1) {
            this.t1 = t1;
        }

        public ImageView getI1() {
            return i1;
        }

        public void setI1(ImageView i1) {
            this.i1 = i1;
        }

        public TextView getT2() {
            return t2;
        }

        public void setT2(TextView t2) {
            this.t2 = t2;
        }

        public CircleImageView getHead() {
            return head;
        }

        public void setHead(CircleImageView head) {
            this.head = head;
        }


    }
}
