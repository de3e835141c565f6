/*
 * Shows the bind state of one wristband device and lets the user bind or unbind it. getView reads
 * only the first row as an InfoDeviceActivity.Info and chooses the status text and button text
 * from whether it holds a gatt. It stores that Info as a tag on the button and on the row. The
 * shared bindClickListener reads the tag back on a click. Without a gatt, a click opens the BLE
 * search screen. With one, it asks for confirmation, then broadcasts a disconnect request and
 * clears the stored Bluetooth address.
 */
package com.example.mark.inteligentsport.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseListAdapter;
import com.example.mark.inteligentsport.sys.Device;
import com.example.mark.inteligentsport.widget.activity.WristBand.BleListActivity;
import com.example.mark.inteligentsport.widget.activity.WristBand.InfoDeviceActivity;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class InfoDeviceAdapter extends BaseListAdapter {

    /**
     * From here through getType the overrides only delegate to BaseListAdapter, so the count,
     * items, ids, list, time and type all come from the base class unchanged.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public List getList() {
        return super.getList();
    }

    @Override
    public long getSYSTIME() {
        return super.getSYSTIME();
    }

    @Override
    public int getType() {
        return super.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view is discarded. The row returned is the one inflated or recycled below.
        super.getView(position, convertView, parent);
        String address = "";
        // A fresh Holder is bound on every call instead of being cached in the row's tag, because
        // that tag carries the Info instead.
        Holder holder = new Holder();
        InfoDeviceActivity.Info info = null;
        // Only row 0 is read as an Info. For any other row info stays null, so the tags below are
        // set to null and the button gets no listener, not even one left from a recycled row 0.
        if (position == 0) {
            info = (InfoDeviceActivity.Info) list.get(position);
        }
        if (convertView==null){
            // Inflation happens only when there is no recycled row. A recycled row is rebound by
            // ButterKnife on the next line.
            convertView = toLayoutInflateView(parent, R.layout.item_info_device_list);
        }
        ButterKnife.bind(holder, convertView);
        if (position == 0 ) {
            // t1 shows the bind status and t2 is both the action label and the clickable button,
            // so the two resource ids are always chosen as a pair.
            int statusRes = 0 ;
            int buttonRes = 0 ;
            //设备未绑定
            if (info.getGatt()==null){
                statusRes = R.string.info_device_no_bond;
                buttonRes = R.string.info_device_bind;
            }else {
                statusRes = R.string.info_device_hand_tie;
                buttonRes = R.string.info_device_unbond;
                // The address line is filled only when the gatt has a device. Otherwise address
                // stays "" and clears any text left in a recycled view.
                if(info.getGatt().getDevice() != null) {
                    address = "设备地址:" + info.getGatt().getDevice().getAddress();
                }
            }
            holder.getT1().setText(statusRes);
            holder.getT2().setText(buttonRes);
            holder.getT4().setText(address);
        }
        // The Info goes on the button as a tag because bindClickListener is one shared listener and
        // reads the row's state back from the clicked view.
        holder.getT2().setTag(info);
        convertView.setTag(info);
        holder.getT2().setOnClickListener(position == 0 ? bindClickListener : null);
        return convertView;
    }

    @Override
    public void setList(List list) {
        super.setList(list);
    }

    @Override
    public void setSYSTIME(long SYSTIME) {
        super.setSYSTIME(SYSTIME);
    }

    @Override
    public void setType(int type) {
        super.setType(type);
    }

    /**
     * Held as a field so the inner button listeners can dismiss it. A new dialog replaces it each
     * time the unbind prompt opens.
     */
    MaterialDialog materialDialog = null;
    /**
     * One listener is shared by every row. It depends on the Info tag that getView set, and it
     * chooses between search and unbind with the same gatt-null test that getView used for the
     * labels.
     */
    View.OnClickListener bindClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            final InfoDeviceActivity.Info info = (InfoDeviceActivity.Info) v.getTag();
            //设备未绑定
            if (info.getGatt()==null){
                // With no gatt, the click opens BleListActivity, titled with the search string,
                // and passes no extras.
                baseActivity.toActivity(baseActivity.getString(R.string.info_device_search), BleListActivity.class, null);
            }else {
                // Unbinding needs confirmation first. Only the positive button below acts, and the
                // negative one just closes the dialog.
                materialDialog = new MaterialDialog(baseActivity);
                materialDialog.setMessage("确定要解绑设备吗？");
                materialDialog.setNegativeButton(R.string.sys_diaog_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
                materialDialog.setPositiveButton(R.string.sys_dialog_yes, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes first, then the disconnect broadcast goes out. The
                        // stored address is cleared before Device.putArrtibute is called.
                        materialDialog.dismiss();
                        Intent intent = new Intent("com.airbleservice.action.request.disconnect");
                        baseActivity.sendBroadcast(intent);
                        Device.getBlueTooth().setAddress("");
                        Device.putArrtibute();
                    }
                });
                materialDialog.show();
            }
        }
    };

    @Override
    protected View toLayoutInflateView(View view, int layout) {
        return super.toLayoutInflateView(view, layout);
    }

    /**
     * ButterKnife fills these fields by view id from the row layout. getView sets text only on t1,
     * t2 and t4, and leaves img and t3 as they are in the layout.
     */
    public class Holder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.t1)
        TextView t1;
        @Bind(R.id.t2)
        TextView t2;
        @Bind(R.id.t3)
        TextView t3;
        @Bind(R.id.t4)
        TextView t4;

        public ImageView getImg() {
            return img;
        }

        public void setImg(ImageView img) {
            this.img = img;
        }

        public TextView getT1() {
            return t1;
        }

        public void setT1(TextView t1) {
            this.t1 = t1;
        }

        public TextView getT2() {
            return t2;
        }

        public void setT2(TextView t2) {
            this.t2 = t2;
        }

        public TextView getT3() {
            return t3;
        }

        public void setT3(TextView t3) {
            this.t3 = t3;
        }

        public TextView getT4() {
            return t4;
        }

        public void setT4(TextView t4) {
            this.t4 = t4;
        }
    }
}
