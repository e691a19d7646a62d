package androidx.databinding;

import android.view.View;

import org.ehub1100.eh.ui.R;

import databinding.ListItemGenericBinding;
import databinding.SectionHeaderBinding;

/**
 * The layout-to-binding map DataBindingUtil loads, written by hand in place of the data-binding
 * compiler's output: the two layouts GenericRecyclerViewAdapter binds.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.recycler_list_item_generic) {
            return new ListItemGenericBinding(component, view);
        }
        if (layoutId == R.layout.recycler_list_subheader) {
            return new SectionHeaderBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
