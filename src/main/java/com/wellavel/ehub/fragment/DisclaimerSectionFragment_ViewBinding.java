/*
 * Finds the three views the fragment marks with BindView inside a given root view and assigns them
 * to its fields. findRequiredViewAsType fails when a view is absent or of the wrong type. unbind
 * later sets the same fields back to null.
 */
package com.wellavel.ehub.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellavel.ehub.customview.ButtonBarView;

import org.ehub1100.eh.ui.R;

public class DisclaimerSectionFragment_ViewBinding implements Unbinder {
  private DisclaimerSectionFragment target;

  public DisclaimerSectionFragment_ViewBinding(DisclaimerSectionFragment target, View source) {
    this.target = target;

    target.btnBarView = Utils.findRequiredViewAsType(source, R.id.button_bar, "field 'btnBarView'", ButtonBarView.class);
    target.tvDisclaimerTitle = Utils.findRequiredViewAsType(source, R.id.tvDisclaimerTitle, "field 'tvDisclaimerTitle'", TextView.class);
    target.tvDisclaimerBody = Utils.findRequiredViewAsType(source, R.id.tvDisclaimerBody, "field 'tvDisclaimerBody'", TextView.class);
  }

  @Override
  public void unbind() {
    DisclaimerSectionFragment target = this.target;
    // Each binding can be cleared once; target is nulled before the fields, so a second unbind
    // throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBarView = null;
    target.tvDisclaimerTitle = null;
    target.tvDisclaimerBody = null;
  }
}
