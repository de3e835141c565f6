/*
 * Builds a horizontal minus, count and plus control in code, and keeps the count in num, which
 * setNum mirrors into the text view. Button clicks go through change, which updates the count and
 * then calls the listener. The file also holds a small dialog helper that lists text items with
 * optional left icons and reports which item was chosen.
 */
package com.example.mark.inteligentsport.widget.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件: "-" 数量 "+", 数量不小于0; 点击后通知 OnNumChangeListener, setNum 不通知.
 */
public class AddAndSubView extends LinearLayout {

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    private int num = 0;
    private TextView numText;
    private OnNumChangeListener onNumChangeListener;

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button sub = new Button(context);
        sub.setText("-");
        numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        // A minimum width of two ems keeps the count area at least two characters wide.
        numText.setMinEms(2);
        Button add = new Button(context);
        add.setText("+");
        addView(sub, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(numText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(add, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus does nothing at zero, which keeps clicks from making num negative; setNum
                // itself accepts any value.
                if (num > 0) {
                    change(num - 1);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit.
                change(num + 1);
            }
        });
        // Starts at 0 without notifying anyone, since no listener can be set yet.
        setNum(0);
    }

    private void change(int n) {
        // The count is updated before the listener runs, so getNum inside the callback already
        // returns n.
        setNum(n);
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(this, n);
        }
    }

    public void setNum(int num) {
        this.num = num;
        numText.setText(String.valueOf(num));
    }

    public int getNum() {
        return num;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * 带图标的选项对话框, 选中后关闭并回传选项文字.
     */
    public static class MyDialog {

        public interface MyDialogItemOnClick {
            void itemSelect(String itemSelect);
        }

        public static AlertDialog showPhotoDialog(Context context, String title, int[] icons,
                                                  String[] items, final MyDialogItemOnClick onClick) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(VERTICAL);
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
            // 16dp converted to pixels by screen density, used for the padding and the icon gap.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.length; i++) {
                final String item = items[i];
                TextView tv = new TextView(context);
                tv.setText(item);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(pad, pad, pad, pad);
                tv.setCompoundDrawablePadding(pad);
                // Icons are optional and may be fewer than the items; the extra items get no icon.
                if (icons != null && i < icons.length) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
                }
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback runs, and the callback gets
                        // the item text, not its index.
                        dialog.dismiss();
                        onClick.itemSelect(item);
                    }
                });
                layout.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            // The dialog is returned already shown, so the caller can dismiss it itself.
            return dialog;
        }
    }
}
