package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellavel.ehub.interfaces.IRecyclerListItem;

import org.ehub1100.eh.ui.R;

/**
 * Binding of layout recycler_list_item_generic: the item's texts in the row's text views, its
 * marker, and its onClick on a tap of the row. Written by hand in place of the data-binding
 * compiler's output.
 */
public class ListItemGenericBinding extends ViewDataBinding {

    public final TextView tvTopLeft;
    public final TextView tvTopRight;
    public final TextView tvMidLeft;
    public final TextView tvMidRight;
    public final TextView tvBottomLeft;
    public final TextView tvBottomRight;
    public final View openMarker;

    private IRecyclerListItem mItem;
    private boolean mDirty = true;

    public ListItemGenericBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        tvTopLeft = (TextView) root.findViewById(R.id.tvTopLeft);
        tvTopRight = (TextView) root.findViewById(R.id.tvTopRight);
        tvMidLeft = (TextView) root.findViewById(R.id.tvMidLeft);
        tvMidRight = (TextView) root.findViewById(R.id.tvMidRight);
        tvBottomLeft = (TextView) root.findViewById(R.id.tvBottomLeft);
        tvBottomRight = (TextView) root.findViewById(R.id.tvBottomRight);
        openMarker = root.findViewById(R.id.openMarker);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItem != null) {
                    mItem.onClick(view);
                }
            }
        });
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
        setText(tvTopLeft, item.getTopLeftText());
        setText(tvTopRight, item.getTopRightText());
        setText(tvMidLeft, item.getMidLeftText());
        setText(tvMidRight, item.getMidRightText());
        setText(tvBottomLeft, item.getBottomLeftText());
        setText(tvBottomRight, item.getBottomRightText());
        if (openMarker != null) {
            openMarker.setVisibility(item.showMarker() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
