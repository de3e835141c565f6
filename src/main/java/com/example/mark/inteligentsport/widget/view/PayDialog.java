/*
 * Inflates the pay layout once and looks up its four controls into a Holder. Callers show getView
 * and use the Holder to set the amount, read the password and attach the cancel and pay clicks.
 */
package com.example.mark.inteligentsport.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mark.inteligentsport.R;

/**
 * 支付密码输入内容: 金额, 密码框, 取消和支付按钮; 由调用方放进对话框.
 */
public class PayDialog {

    private final View view;
    private final Holder holder;

    public PayDialog(Context context) {
        // It is inflated with a null parent, so the root's layout_ attributes in the XML are
        // ignored until a container adds the view.
        view = LayoutInflater.from(context).inflate(R.layout.view_pay_dialog, null);
        holder = new Holder(view);
    }

    public View getView() {
        return view;
    }

    public Holder getHolder() {
        return holder;
    }

    /**
     * Holds the views found at construction. Its constructor is package-private, so code outside
     * this package gets a Holder only through getHolder.
     */
    public static class Holder {
        private final View cancel;
        private final TextView money;
        private final EditText password;
        private final View pay;

        Holder(View view) {
            // Cancel and pay are kept as plain Views, so any view type fits them; money and
            // password are cast and must be a TextView and an EditText.
            cancel = view.findViewById(R.id.view_pay_cancel);
            money = (TextView) view.findViewById(R.id.view_pay_money);
            password = (EditText) view.findViewById(R.id.view_pay_password);
            pay = view.findViewById(R.id.view_pay_pay);
        }

        public View getCancel() {
            return cancel;
        }

        public TextView getMoney() {
            return money;
        }

        public EditText getPassword() {
            return password;
        }

        public View getPay() {
            return pay;
        }
    }
}
