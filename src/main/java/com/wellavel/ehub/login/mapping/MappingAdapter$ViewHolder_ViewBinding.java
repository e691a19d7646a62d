/*
 * Binds the holder's name field to the text1 view found in a list row and clears it again in
 * unbind; a second unbind throws because the first one nulls the stored target.
 */
package com.wellavel.ehub.login.mapping;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MappingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MappingAdapter.ViewHolder target;

  public MappingAdapter$ViewHolder_ViewBinding(MappingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    MappingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
