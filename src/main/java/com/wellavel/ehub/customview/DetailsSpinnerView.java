/*
 * Wraps a ValidatingSpinner under a title in a vertical row, with a text view that can stand in
 * for the spinner when no choice applies. setNotApplicable, and setPrimaryText through it, hides
 * the spinner and shows that text instead. setApplicable reverses this, and setAdapter and the
 * one-argument setSelection call it first. The item-selected listener is kept in a field so that
 * setSelectionNoListener can detach it for a programmatic selection and attach it again later.
 * Errors are delegated to the spinner, and instance state is saved only for this view, wrapped
 * through ViewStateHelper.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.IValidatable;

import org.ehub1100.eh.ui.R;

public class DetailsSpinnerView extends LinearLayout implements IValidatable {

    /**
     * Last listener given to setOnItemSelectedListener; the delayed runnable in
     * setSelectionNoListener reads it when re-attaching.
     */
    private AdapterView.OnItemSelectedListener onSpinnerItemSelectedListener;

    public DetailsSpinnerView(Context context) {
        super(context);
        setup(null, 0);
    }

    public void setSelection(int selection) {
        setApplicable();
        getSpinner().setSelection(selection);
    }

    public DetailsSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs, 0);
    }

    public void setSelection(int selection, boolean animate) {
        // Unlike the one-argument overload, this does not call setApplicable, so a not-applicable
        // row keeps its spinner hidden.
        getSpinner().setSelection(selection,animate);
    }

    public DetailsSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs, defStyle);
    }

    private TextView getNotApplicableTextView() {
        return (TextView) findViewById(R.id.notApplicable);
    }

    private TextView getTitle() {
        return (TextView) findViewById(R.id.title);
    }

    private void setup(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_details_spinner, this, true);
        setOrientation(LinearLayout.VERTICAL);
        int minimumHeight = (int) getResources().getDimension(R.dimen.list_two_line_height);
        this.setMinimumHeight(minimumHeight);

        // A view created in code has no attributes, so the title keeps what the layout gives it
        // and no minimum width is set.
        if (attrs == null) return;

        // Attribute indices: 0 minimum spinner width, 1 title
        TypedArray a = this.getContext().obtainStyledAttributes(
                attrs, R.styleable.DetailsSpinnerView, defStyle, 0);

        try {

            getTitle().setText(a.getString(1));

            if (a.hasValue(0)) {
                // hasValue guards the read, so the default of 10 is never used; the integer is
                // passed to setMinimumWidth as pixels.
                getSpinner().setMinimumWidth(a.getInt(0, 10));
            }

        } finally {
            a.recycle();
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's state is dispatched; every instance inflates the same child ids, so
        // dispatching to children would mix their state between rows.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public SpinnerAdapter getAdapter() {
        return getSpinner().getAdapter();
    }

    public String getPrimaryText() {
        // Returns the not-applicable text, which is what setPrimaryText stores, not anything from
        // the spinner's selection.
        return getNotApplicableTextView().getText().toString();
    }

    public int getSelectedItemPosition() {
        return getSpinner().getSelectedItemPosition();
    }

    public ValidatingSpinner getSpinner() {
        return (ValidatingSpinner) findViewById(R.id.spinner);
    }

    public <T> T getSpinnerSelectedItem(Class<T> clazz) {
        Object selectedItem = getSpinner().getSelectedItem();

        // No selection gives null rather than a cast.
        if (selectedItem == null) return null;

        return (T) selectedItem;
    }

    public void hideError() {
        getSpinner().hideError();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        ViewStateHelper.SavedState savedState = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        ViewStateHelper.restoreFromSaveState(this, savedState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        return ViewStateHelper.saveInstanceState(this, parcelable);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        setApplicable();
        getSpinner().setAdapter(adapter);
    }

    public void setApplicable() {
        getSpinner().setVisibility(VISIBLE);
        getNotApplicableTextView().setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        getSpinner().setEnabled(enabled);
        getNotApplicableTextView().setEnabled(enabled);
    }

    public void setNotApplicable(String notApplicableString) {
        getSpinner().setVisibility(GONE);
        getNotApplicableTextView().setText(notApplicableString);
        getNotApplicableTextView().setVisibility(VISIBLE);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
        // Stored as well as applied, so that setSelectionNoListener can put it back after
        // detaching it.
        getSpinner().setOnItemSelectedListener(listener);
    }

    public void setPrimaryText(String primaryText) {
        // Shows the text in place of the spinner, so setting primary text makes the row not
        // applicable.
        setNotApplicable(primaryText);
    }

    public void setSelectionNoListener(int position) {
        setApplicable();
        // The listener is removed before the selection changes and re-added 200 ms later, so a
        // selection callback delivered inside that window reaches no listener. The runnable reads
        // the field when it runs, so a listener set in the meantime is the one restored.
        getSpinner().setOnItemSelectedListener(null);
        getSpinner().setSelection(position);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setOnItemSelectedListener(onSpinnerItemSelectedListener);
            }
        }, 200);
    }

    public void setTitle(String title) {
        getTitle().setText(title);
    }

    public void showError(CharSequence error) {
        getSpinner().showError(error);
    }

}
