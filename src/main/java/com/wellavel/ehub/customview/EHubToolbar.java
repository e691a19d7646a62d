/*
 * Builds an app bar from an inflated layout holding a Toolbar, a header row with left and right
 * texts, an indeterminate progress spinner and a read-only marker. The header is hidden at setup
 * and shown when either text is set, or is restored with content. Instance state is a Bundle
 * carrying the super state plus both header texts. Subclasses choose the layout through
 * getLayoutId, and that layout must provide the same view ids.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

public class EHubToolbar extends RelativeLayout {

  /**
   * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState.
   */
  private static final String KEY_INSTANCE_STATE = "instanceState";
  private static final String KEY_TITLE_LEFT = "titleLeft";
  private static final String KEY_TITLE_RIGHT = "titleRight";

  protected View mHeaderView;
  protected ProgressBar mProgressBar;
  protected Toolbar mToolbar;
  protected View mToolbarLayout;
  protected View mToolbarReadOnly;
  protected TextView mTVTopLeft;
  protected TextView mTVTopRight;

  public EHubToolbar(Context context) {
    this(context, null);
  }

  public EHubToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * setup is skipped in the layout preview, so the view fields stay null there and the accessors
   * and setters would throw on null.
   */
  public EHubToolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (!isInEditMode()) {
      setup(context, attrs, defStyle);
    }
  }

  /**
   * Called from setup during the base constructor, so an override runs before the subclass's own
   * fields are initialised and must not depend on them.
   */
  protected int getLayoutId() {
    return R.layout.ehub_toolbar;
  }

  public Toolbar getToolbar() {
    // setup normally fills the field already; this lookup only covers a null field.
    if (mToolbar == null) {
      mToolbar = (Toolbar) mToolbarLayout.findViewById(R.id.toolbar);
    }

    return mToolbar;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    Parcelable instanceState = state;

    // Only a Bundle is unwrapped; any other state is handed to super unchanged.
    if (instanceState instanceof Bundle) {
      Bundle bundle = (Bundle) instanceState;
      instanceState = bundle.getParcelable(KEY_INSTANCE_STATE);

      mTVTopLeft.setText(bundle.getCharSequence(KEY_TITLE_LEFT));
      mTVTopRight.setText(bundle.getCharSequence(KEY_TITLE_RIGHT));

      // Restoring can show the header but never hides it; with both texts empty, the header keeps
      // the visibility it already had.
      if (mTVTopLeft.getText().length() > 0 || mTVTopRight.getText().length() > 0) {
        showHeader(true);
      }
    }

    super.onRestoreInstanceState(instanceState);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable(KEY_INSTANCE_STATE, super.onSaveInstanceState());
    bundle.putCharSequence(KEY_TITLE_LEFT, mTVTopLeft.getText());
    bundle.putCharSequence(KEY_TITLE_RIGHT, mTVTopRight.getText());

    return bundle;
  }

  public void setTitle(String title) {
    getToolbar().setTitle(title);
  }

  public void setTopLeft(String top) {
    // When ToolKit.isValidStringCheck rejects top, the old left text is kept and the header is
    // shown only if the right text is non-empty. For example, setTopLeft(null) with an empty right
    // text hides the header.
    if (!ToolKit.isValidStringCheck(top)) {
      showHeader(mTVTopRight.getText().length() > 0);
    } else {
      showHeader(true);
      mTVTopLeft.setText(top);
    }
  }

  public void setTopRight(String top) {
    // Mirrors setTopLeft: a rejected value keeps the old right text and lets the left text's
    // length decide the header's visibility.
    if (!ToolKit.isValidStringCheck(top)) {
      showHeader(mTVTopLeft.getText().length() > 0);
    } else {
      showHeader(true);
      mTVTopRight.setText(top);
    }
  }

  protected void setup(Context context, AttributeSet attrs, int defStyle) {
    mToolbarLayout = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mHeaderView = mToolbarLayout.findViewById(R.id.detailHeader);
    mHeaderView.setVisibility(View.GONE);
    mProgressBar = (ProgressBar) mToolbarLayout.findViewById(R.id.progress_spinner);
    mProgressBar.setIndeterminate(true);
    mTVTopLeft = (TextView) mToolbarLayout.findViewById(R.id.tvTopLeft);
    mTVTopRight = (TextView) mToolbarLayout.findViewById(R.id.tvTopRight);
    mToolbarReadOnly = findViewById(R.id.toolbarReadOnly);

    // Attribute indices: 0/1 edit-mode preview left/right, 2/3 top left/right text
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EHubToolbar, defStyle, 0);

    try {
      String topLeft = a.getString(2);
      String topRight = a.getString(3);

      // With neither top attribute accepted, the header stays hidden and setup returns at once,
      // skipping the calls below.
      if (!ToolKit.isValidStringCheck(topLeft) && !ToolKit.isValidStringCheck(topRight)) {
        showHeader(false);

        return;
      }

      showHeader(true);

      setTopLeft(topLeft);
      setTopRight(topRight);

      if (isInEditMode()) {
        setTopLeft(a.getString(0));
        setTopRight(a.getString(1));
      }
    } finally {
      a.recycle();
    }
  }

  public void showHeader(boolean show) {
    if (show) {
      mHeaderView.setVisibility(View.VISIBLE);
      return;
    }

    if (!show) {
      mHeaderView.setVisibility(View.GONE);
    }
  }

  public void showProgressIndeterminate(boolean show) {
    mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  public void showReadOnly(boolean show) {
    mToolbarReadOnly.setVisibility(show ? View.VISIBLE : View.GONE);
  }

}
