package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.wellavel.ehub.interfaces.IRecyclerListItem;

import org.ehub1100.eh.ui.R;

/**
 * Binding of layout recycler_list_item_generic: the item's texts in the row's text views, its
 * marker, and its onClick on a tap of the row. Written by hand in place of the data-binding
 * compiler's output.
 */
public class ListItemGenericBinding extends ItemBinding {

    public final TextView tvTopLeft;
    public final TextView tvTopRight;
    public final TextView tvMidLeft;
    public final TextView tvMidRight;
    public final TextView tvBottomLeft;
    public final TextView tvBottomRight;
    public final View openMarker;

    public ListItemGenericBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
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

    @Override
    protected void bind(IRecyclerListItem item) {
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
}
