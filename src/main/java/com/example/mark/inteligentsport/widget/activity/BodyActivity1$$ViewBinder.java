package com.example.mark.inteligentsport.widget.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.widget.view.MyPtrClassicFrameLayout;
import com.example.mark.inteligentsport.widget.view.MyRelativeLayout1;

public class BodyActivity1$$ViewBinder<T extends BodyActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listroot, "field 'listroot'");
    target.listroot = finder.castView(view, R.id.listroot, "field 'listroot'");
    view = finder.findRequiredView(source, R.id.air, "field 'air' and method 'toInfoDevice'");
    target.air = finder.castView(view, R.id.air, "field 'air'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toInfoDevice(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rtroot, "field 'rtroot'");
    target.rtroot = finder.castView(view, R.id.rtroot, "field 'rtroot'");
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
    view = finder.findRequiredView(source, R.id.t2, "field 't2'");
    target.t2 = finder.castView(view, R.id.t2, "field 't2'");
    view = finder.findRequiredView(source, R.id.t3, "field 't3'");
    target.t3 = finder.castView(view, R.id.t3, "field 't3'");
    view = finder.findRequiredView(source, R.id.t4, "field 't4'");
    target.t4 = finder.castView(view, R.id.t4, "field 't4'");
    view = finder.findRequiredView(source, R.id.t5, "field 't5'");
    target.t5 = finder.castView(view, R.id.t5, "field 't5'");
    view = finder.findRequiredView(source, R.id.left, "field 'left' and method 'onOnclick'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right, "field 'right' and method 'onOnclick'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listroot = null;
    target.air = null;
    target.rtroot = null;
    target.t1 = null;
    target.t2 = null;
    target.t3 = null;
    target.t4 = null;
    target.t5 = null;
    target.left = null;
    target.right = null;
  }
}
