/*
 * Looks up the required auto-complete text box by id inside the source view and assigns it to the
 * view's field. The one-argument constructor uses the view itself as the source. unbind nulls the
 * field and throws if it is called a second time.
 */
package com.wellavel.ehub.login.mapping;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ehub1100.eh.ui.R;

public class MappingKeyView_ViewBinding implements Unbinder {
  private MappingKeyView target;

  public MappingKeyView_ViewBinding(MappingKeyView target) {
    this(target, target);
  }

  public MappingKeyView_ViewBinding(MappingKeyView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextView, "field 'textView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    MappingKeyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
