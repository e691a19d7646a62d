package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellavel.ehub.interfaces.IRecyclerListItem;

/**
 * Base of the hand-written bindings of one IRecyclerListItem: setItem marks the binding dirty and
 * asks for a rebind, which hands the item, once set, to the subclass's bind.
 */
abstract class ItemBinding extends ViewDataBinding {

    IRecyclerListItem mItem;
    private boolean mDirty = true;

    ItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /** Shows the item in the layout's views. */
    protected abstract void bind(IRecyclerListItem item);

    public void setItem(IRecyclerListItem item) {
        mItem = item;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        IRecyclerListItem item = mItem;
        if (item == null) {
            return;
        }
        bind(item);
    }

    /** Shows text in view, where the layout has that view. */
    static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
