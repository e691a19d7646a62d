/*
 * Displays a vertical two-line detail row inflated from custom_view_details_item, whose primary
 * and secondary TextViews are looked up by id on each access rather than cached. Construction
 * applies styled attributes for both texts and the selectable flag. setSelectable and setEnabled
 * switch between two stylings: the theme's selectable background with the secondary colour, or no
 * background with a colour state list. mIsSelectable remembers which one applies. Errors are shown
 * on the primary TextView, and saved state goes through this view and ViewStateHelper, not down to
 * the children.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.interfaces.IValidatable;

import org.ehub1100.eh.ui.R;

public class DetailsItemView extends LinearLayout implements IDetailsText, IValidatable {

  /**
   * Whether the row currently uses the selectable styling; setEnabled reads it so that re-enabling
   * can bring that styling back.
   */
  protected boolean mIsSelectable = false;
  
  public DetailsItemView(Context context) {
    // Every constructor ends in the three-argument one, so inflation and attribute setup run
    // exactly once whatever the entry point.
    this(context, null);
  }

  public DetailsItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DetailsItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // attachToRoot is true, so the layout's children become children of this LinearLayout and
    // findViewById on this view reaches them.
    inflater.inflate(R.layout.custom_view_details_item, this, true);

    setupFromAttrs(attrs, defStyle);
  }

  private void setupFromAttrs(AttributeSet attrs, int defStyle) {
    setOrientation(LinearLayout.VERTICAL);
    int minimumHeight = (int)getResources().getDimension(R.dimen.list_two_line_height);
    this.setMinimumHeight(minimumHeight);

    // Attribute indices: 0 primary text, 1 secondary text, 2 selectable, 3 edit-mode preview text
    TypedArray a = this.getContext().obtainStyledAttributes(
        attrs, R.styleable.DetailsItemView, defStyle, 0);
    try {
      // Defaults to false, so a row without the attribute gets no selectable styling here.
      mIsSelectable = a.getBoolean(2, false);
      
      if(mIsSelectable) {
        getPrimaryTextView().setTextColor(getResources().getColor(R.color.secondary));
        final TypedValue value = new TypedValue ();
        // resolveRefs is true so that resourceId holds the drawable behind the theme attribute,
        // which setBackgroundResource needs.
        getContext().getTheme ().resolveAttribute (android.R.attr.selectableItemBackground, value, true);
        this.setBackgroundResource(value.resourceId);
      }
      
      getPrimaryTextView().setText(a.getString(0));
      getSecondaryTextView().setText(a.getString(1));

      // In the layout preview the text at index 3 replaces the primary text set just above; at run
      // time index 3 is not read.
      if(isInEditMode()) {
        getPrimaryTextView().setText(a.getString(3));
      }
    }
    finally {
      // Recycled in finally so the TypedArray is returned even if a lookup above throws.
      a.recycle();
    }
  }

  @Override
  protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    // Only this view's own state is dispatched; every instance inflates the same child ids, so
    // dispatching to children would let one row's child state overwrite another's.
    dispatchThawSelfOnly(container);
  }

  @Override
  protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
    dispatchFreezeSelfOnly(container);
  }

  public String getPrimaryText() {
    return ((TextView)findViewById(R.id.tvPrimaryText)).getText().toString();
  }

  public TextView getPrimaryTextView() {
    return (TextView) findViewById(R.id.tvPrimaryText);
  }

  public String getSecondaryText() {
    return null;
  }

  public TextView getSecondaryTextView() {
    return (TextView) findViewById(R.id.tvSecondaryText);
  }

  public void hideError() {
    getPrimaryTextView().setError(null);

    getPrimaryTextView().setFocusableInTouchMode(false);
    getPrimaryTextView().setFocusable(false);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // The cast expects the state produced by onSaveInstanceState below, which wraps the super
    // state through ViewStateHelper.
    ViewStateHelper.SavedState savedState = (ViewStateHelper.SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());

    ViewStateHelper.restoreFromSaveState(this, savedState);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable parcelable = super.onSaveInstanceState();

    return ViewStateHelper.saveInstanceState(this, parcelable);
  }

  public void setDrawableRight(Drawable drawable) {
    // The padding separates the drawable from the text; passing null removes any right drawable
    // but leaves the padding set.
    getPrimaryTextView().setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.default_horizontal_spacing));
    getPrimaryTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
    // Turning a row off clears the selectable styling. Turning it back on restores the styling
    // only if the row was selectable. mIsSelectable is kept across the setSelectable call, so after
    // disable and enable the selectable styling comes back.
    boolean selectable = mIsSelectable;
    setSelectable(enabled && selectable);
    mIsSelectable = selectable;
    
    getPrimaryTextView().setEnabled(enabled);
  }

  public void setPrimaryText(int resourceId) {
    ((TextView)findViewById(R.id.tvPrimaryText)).setText(resourceId);
  }

  public void setPrimaryText(String primaryText) {
    ((TextView)findViewById(R.id.tvPrimaryText)).setText(primaryText);
  }

  public void setSecondaryText(int resourceId) {
    ((TextView)findViewById(R.id.tvSecondaryText)).setText(resourceId);
  }

  public void setSecondaryText(String secondaryText) {
    ((TextView)findViewById(R.id.tvSecondaryText)).setText(secondaryText);
  }

  /**
   * setEnabled also calls this and then writes mIsSelectable back, so only a direct call leaves
   * the flag at the new value.
   */
  public void setSelectable(boolean selectable) {
    mIsSelectable = selectable;
    if(mIsSelectable) {
      getPrimaryTextView().setTextColor(getResources().getColor(R.color.secondary));
      final TypedValue value = new TypedValue ();
      getContext().getTheme ().resolveAttribute (android.R.attr.selectableItemBackground, value, true);
      this.setBackgroundResource(value.resourceId);
    } else {
      // The colour state list replaces the fixed secondary colour that the selectable branch sets.
      this.setBackgroundDrawable(null);
      getPrimaryTextView().setTextColor(getResources().getColorStateList(R.color.ehub_text_color_selector));
    }
  }

  public void showError(CharSequence error) {
    getPrimaryTextView().setError(error);
    // The TextView is made focusable and given focus because a TextView shows its error popup only
    // while it has focus; hideError removes that focusability again.
    getPrimaryTextView().setFocusableInTouchMode(true);
    getPrimaryTextView().setFocusable(true);
    getPrimaryTextView().requestFocus();
  }
}
