package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellavel.ehub.interfaces.IRecyclerListItem;

import org.ehub1100.eh.ui.R;

/**
 * Binding of layout recycler_list_subheader: the item's left header text in tvHeader, and its right
 * header text in tvTitleRight where the layout has one. Written by hand in place of the
 * data-binding compiler's output.
 */
public class SectionHeaderBinding extends ItemBinding {

    public final TextView tvHeader;
    public final TextView tvTitleRight;

    public SectionHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvHeader = (TextView) root.findViewById(R.id.tvHeader);
        tvTitleRight = (TextView) root.findViewById(R.id.tvTitleRight);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(IRecyclerListItem item) {
        setText(tvHeader, item.getLeftHeaderText());
        setText(tvTitleRight, item.getRightHeaderText());
    }
}
