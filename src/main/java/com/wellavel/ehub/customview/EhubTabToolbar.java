/*
 * Keeps the toolbar behaviour but inflates a layout that also holds a TabLayout with id tabs. The
 * TabLayout is looked up on each call to bind it to a ViewPager or set its tab mode.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.ehub1100.eh.ui.R;

public class EhubTabToolbar extends EHubToolbar {

  public EhubTabToolbar(Context context) {
    super(context);
  }

  public EhubTabToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EhubTabToolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected int getLayoutId() {
    // Returns a constant, so it can be called from the base constructor before this subclass is
    // initialised.
    return R.layout.ehub_toolbar_tabs;
  }

  public void setTabMode(int mode) {
    ((TabLayout) findViewById(R.id.tabs)).setTabMode(mode);
  }

  public void setViewPager(ViewPager pager) {
    ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
  }

}
