package com.wellavel.ehub.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

/**
 * One validation row: an icon, a title and a details message, plus a sort id that is stored but
 * never displayed.
 */
@SuppressWarnings("unused")
public class PSValidationView extends RelativeLayout {

	private int mSortId;

	public PSValidationView(Context context) {
		super(context);
		initializeView();
	}

	public PSValidationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView();
	}

	public PSValidationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initializeView();
	}

	private TextView getDetailsView() {
		return findViewById(R.id.validationDetails);
	}

	private ImageView getIconImageView() {
		return findViewById(R.id.validationIcon);
	}

	private TextView getTitleView() {
		return findViewById(R.id.validationText);
	}

	/**
	 * Inflates the layout for this view and sets its top padding
	 */
	private void initializeView() {

		inflate(getContext(), R.layout.ps_validation_layout, this);
		// 16 is passed to a ToolKit conversion before being used as pixel padding; any fractional
		// part is cut off by the int cast.
		setPadding(0, (int) ToolKit.converPixelsToDp(getContext(), 16), 0, 0);

	}

	/**
	 * Getters
	 */

	public Drawable getIcon() {
		return getIconImageView().getDrawable();
	}

	public String getMessage() {
		return getDetailsView().getText().toString();
	}

	/**
	 * Get the internal sort id
	 *
	 * @return Sort ID
	 */
	public int getSortId() {
		return mSortId;
	}

	public String getTitle() {
		return getTitleView().getText().toString();
	}

	/**
	 * Setters
	 */

	/**
	 * Set the icon image resource id
	 */
	public void setIcon(int iconResourceId) {

		getIconImageView().setImageDrawable(
				getContext().getResources().getDrawable(iconResourceId));
	}

	/**
	 * Set the message text to display
	 */
	public void setMessage(CharSequence message) {

		getDetailsView().setText(message);

	}

	/**
	 * Set an internal sort id
	 *
	 * @param sortId Sort ID
	 */
	public void setSortId(int sortId) {
		mSortId = sortId;
	}

	/**
	 * Set the title text to display
	 */
	public void setTitle(CharSequence title) {
		getTitleView().setText(title);
	}

}
