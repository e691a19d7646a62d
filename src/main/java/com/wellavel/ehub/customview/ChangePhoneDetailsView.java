/*
 * Collects one phone entry (number, type and extension) in a compound view built from the
 * employee_change_request_phone_info layout. The three child views are cached once at
 * construction, and the getters, setters, text watcher and validation all work through them.
 * Instance state is handled for the whole view at once: child views are kept out of the default
 * save pass, and onSaveInstanceState and onRestoreInstanceState route the view's state through
 * ViewStateHelper.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.wellavel.ehub.entity.EmployeePhoneType;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

public class ChangePhoneDetailsView extends RelativeLayout {
    private View phoneDetailsView;
    private DetailsEditTextView phoneNumberView;
    private DetailsSpinnerView phoneTypeView;
    private DetailsEditTextView phoneExtensionView;

    public ChangePhoneDetailsView(Context context) {
        super(context);
        initializeView(context);
    }

    public ChangePhoneDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ChangePhoneDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout and returns this view, so
        // phoneDetailsView refers to this layout itself.
        phoneDetailsView = inflater.inflate(R.layout.employee_change_request_phone_info, this);
        phoneNumberView = phoneDetailsView.findViewById(R.id.phone_number);
        phoneTypeView = phoneDetailsView.findViewById(R.id.phone_type);
        phoneExtensionView = phoneDetailsView.findViewById(R.id.phone_extension);
    }

    /**
     * The same watcher is added to the number and extension fields but not to the type spinner;
     * type changes go through setPhoneTypeSelectionListener.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        phoneNumberView.addTextChangedListener(textWatcher);
        phoneExtensionView.addTextChangedListener(textWatcher);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restoring only this view's own state stops children from restoring by id. If several of
        // these views sit in one screen, their identically numbered children would otherwise
        // overwrite each other.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezing only this view pairs with the restore above; child values are saved through
        // ViewStateHelper in onSaveInstanceState instead.
        dispatchFreezeSelfOnly(container);
    }

    public String getPhoneExtension() {
        return phoneExtensionView.getPrimaryText();
    }

    public String getPhoneNumber() {
        return phoneNumberView.getPrimaryText();
    }

    public EmployeePhoneType getPhoneTypeSelection() {
        return phoneTypeView.getSpinnerSelectedItem(EmployeePhoneType.class);
    }

    public boolean isPhoneNumberValid() {
        boolean isValid = true;
        // Both checks always run. An empty number fails both, so showError gets enter_phone_number
        // and then invalid_phone_number.
        if (!ToolKit.isValidStringCheck(phoneNumberView.getPrimaryText())) {
            phoneNumberView.showError(getResources().getString(R.string.enter_phone_number));
            isValid = false;
        }
        // Exactly 10 characters are required, so "555123456" (9 characters) or a number with
        // separators is rejected.
        if (phoneNumberView.getPrimaryText().length() != 10) {
            phoneNumberView.showError(getResources().getString(R.string.invalid_phone_number));
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState below, which wraps the
        // superclass state in a ViewStateHelper.SavedState.
        final ViewStateHelper.SavedState savedState = (ViewStateHelper.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        ViewStateHelper.restoreFromSaveState(this, savedState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        return ViewStateHelper.saveInstanceState(this, parcelable);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        phoneTypeView.setAdapter(adapter);
    }

    public void setPhoneExtension(String ext) {
        phoneExtensionView.setPrimaryText(ext);
    }

    public void setPhoneNumber(String phoneNumber) {
        phoneNumberView.setPrimaryText(phoneNumber);
    }

    public void setPhoneTypeSelection(int selectionId) {
        if (phoneTypeView.getAdapter() == null) {
            return;
        }
        // Items are matched by adapter item id, not by position; an unmatched id falls back to
        // position 0. With ids [3, 5, 7], 5 selects position 1 and 9 selects position 0.
        int position = 0;
        for (int i = 0; i < phoneTypeView.getAdapter().getCount(); i++) {
            if (phoneTypeView.getAdapter().getItemId(i) == selectionId) {
                position = i;
                break;
            }
        }
        phoneTypeView.setSelection(position);
    }

    public void setPhoneTypeSelectionListener(AdapterView.OnItemSelectedListener listener) {
        // The listener goes on the inner spinner returned by getSpinner rather than on the
        // DetailsSpinnerView wrapper.
        phoneTypeView.getSpinner().setOnItemSelectedListener(listener);
    }
}
