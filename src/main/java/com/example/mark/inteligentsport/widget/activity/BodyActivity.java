/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.example.mark.inteligentsport.widget.activity;

import com.example.mark.inteligentsport.base.BaseActivity;

public class BodyActivity extends BaseActivity {

}
