/*
 * Connects LoginFragment's two bound fields to views in its inflated layout and clears them again.
 * The constructor looks each view up by id as a required view of the expected type; unbind nulls
 * the fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.wellavel.ehub.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellavel.ehub.login.mapping.MappingKeyView;

import org.ehub1100.eh.ui.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.mappingKeyView = Utils.findRequiredViewAsType(source, R.id.mappingKeyView, "field 'mappingKeyView'", MappingKeyView.class);
    target.llTestMode = Utils.findRequiredViewAsType(source, R.id.llTestMode, "field 'llTestMode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mappingKeyView = null;
    target.llTestMode = null;
  }
}
