/*
 * Shows an image with a date label and carries a string id. Children are kept from saving their
 * own state by id. Instead, this view's onSaveInstanceState wraps the parent state through
 * ViewStateHelper, which also restores it after the parent state is applied.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;

public class ImageInfoView extends RelativeLayout {
    private ExpandingImageView mImageView;
    private TextView mDateTextView;
    private String mId;
    
    public ImageInfoView(Context context) {
        super(context);
        
        setup(context);
    }

    public ImageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setup(context);
    }

    private void setup(Context context) {
        // With attachToRoot true the returned view is this layout, so the lookups search this
        // view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.image_info_detail, this, true);
        mImageView = (ExpandingImageView) view.findViewById(R.id.image);
        mDateTextView = (TextView) view.findViewById(R.id.date);
    }
    
    /**
     * Only this view's state is read from the container and children are skipped. Several of these
     * views with identical child ids therefore do not share one saved slot per id.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public String getDateText() {
        return mDateTextView.getText().toString();
    }

    public String getImageId() {
        return mId;
    }
    
    public ExpandingImageView getImageView() {
        return mImageView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state produced by onSaveInstanceState below. The super state goes
        // to the parent first, before ViewStateHelper restores the rest.
        ViewStateHelper.SavedState savedState = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        ViewStateHelper.restoreFromSaveState(this, savedState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return ViewStateHelper.saveInstanceState(this, parcelable);
    }

    public void setDateText(String text) {
            mDateTextView.setText(text);
    }

    public void setImage(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setImageId(String id) {
        // The id is only stored and returned, never shown.
        mId = id;
    }

}
