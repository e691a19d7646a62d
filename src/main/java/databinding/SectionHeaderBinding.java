package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellavel.ehub.interfaces.IRecyclerListItem;

import org.ehub1100.eh.ui.R;

/**
 * Binding of layout recycler_list_subheader: the item's left header text in tvHeader, and its right
 * header text in tvTitleRight where the layout has one. Written by hand in place of the
 * data-binding compiler's output.
 */
public class SectionHeaderBinding extends ViewDataBinding {

    public final TextView tvHeader;
    public final TextView tvTitleRight;

    private IRecyclerListItem mItem;
    private boolean mDirty = true;

    public SectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvHeader = (TextView) root.findViewById(R.id.tvHeader);
        tvTitleRight = (TextView) root.findViewById(R.id.tvTitleRight);
        setRootTag(root);
        invalidateAll();
    }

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
        if (tvHeader != null) {
            tvHeader.setText(item.getLeftHeaderText());
        }
        if (tvTitleRight != null) {
            tvTitleRight.setText(item.getRightHeaderText());
        }
    }
}
