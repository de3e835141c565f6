/*
 * Shows a payment result parsed from the Data string: name, amount in yuan and payment style. When
 * a code is present, it also shows the code text and a 512x512 QR image of that code.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.zxing.encode.QREncoder;

import org.apache.commons.lang.StringUtils;

/**
 * 支付结果: Data 为 OrderConfirmActivity.PayCardOrderInfo 的 JSON, 只有卡支付带授权码
 */
public class OrderPayResultActivity extends BaseActivity {

    @Bind(R.id.t1)
    TextView nameView;
    @Bind(R.id.t2)
    TextView sumView;
    @Bind(R.id.t3)
    TextView styleView;
    @Bind(R.id.t4)
    TextView codeView;
    @Bind(R.id.qrcode)
    ImageView qrcodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_order_pay_result);
        ButterKnife.bind(this);
        OrderConfirmActivity.PayCardOrderInfo info = JSONObject.parseObject(Data, OrderConfirmActivity.PayCardOrderInfo.class);
        nameView.setText(info.getName());
        // The sum is shown as given with 元 appended; no formatting is applied here.
        sumView.setText(info.getSum() + "元");
        styleView.setText(info.getStyle());
        // A blank or missing code leaves both the code text and the QR image as laid out.
        if (!StringUtils.isBlank(info.getQrcode())) {
            codeView.setText(info.getQrcode());
            qrcodeView.setImageBitmap(QREncoder.createQRImage(info.getQrcode(), 512, 512, null));
        }
    }
}
