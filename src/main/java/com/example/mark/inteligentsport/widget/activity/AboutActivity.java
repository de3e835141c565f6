/*
 * Shows the app's label and version name in two text views.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.t1)
    TextView nameView;
    @Bind(R.id.t2)
    TextView versionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_about);
        ButterKnife.bind(this);
        nameView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // versionName comes from this app's own package info, and a failed lookup just blanks
            // the version line.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // about_version is a format string, and the version fills its argument.
            versionView.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText(null);
        }
    }
}
