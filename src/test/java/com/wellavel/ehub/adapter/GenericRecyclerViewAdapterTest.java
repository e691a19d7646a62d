/*
 * Tests GenericRecyclerViewAdapter with header positions. Each listed entity position gets an
 * extra header row made from the same entity, so the adapter holds entities plus headers. Header
 * and item rows use their own layouts and bind their texts through data binding.
 */
package com.wellavel.ehub.adapter;

import static org.junit.Assert.assertEquals;

import android.content.ContentProviderOperation;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellavel.ehub.entity.BaseEntity;
import com.wellavel.ehub.interfaces.IRecyclerListItem;

import org.ehub1100.eh.ui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericRecyclerViewAdapterTest {

    /**
     * Minimal entity whose identifier is its name; buildOperation does nothing because nothing
     * here is written to a provider.
     */
    private static class Row extends BaseEntity {
        final String name;

        Row(String name) {
            this.name = name;
        }

        @Override
        public String[] getIdentifier() {
            return new String[]{name};
        }

        @Override
        public void buildOperation(ContentProviderOperation.Builder builder) {
        }
    }

    /**
     * The header and top-right texts add a prefix to the name, so each assertion shows which
     * getter filled the view.
     */
    private static IRecyclerListItem item(final Row row) {
        return new IRecyclerListItem() {
            public String getLeftHeaderText() { return "Group " + row.name; }
            public String getRightHeaderText() { return null; }
            public String getTopLeftText() { return row.name; }
            public String getMidLeftText() { return null; }
            public String getMidRightText() { return null; }
            public String getTopRightText() { return "right " + row.name; }
            public String getBottomLeftText() { return null; }
            public String getBottomRightText() { return null; }
            public void onClick(View view) { }
            public boolean showMarker() { return false; }
        };
    }

    private static String bound(GenericRecyclerViewAdapter<Row> adapter, int position, int textId) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type for the position picks the header or item layout; createViewHolder and
        // bindViewHolder run the adapter's create and bind steps as RecyclerView would.
        GenericRecyclerViewAdapter.VH holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Data binding applies new values later, so without this the text views would still be
        // empty.
        holder.getBinding().executePendingBindings();
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    @Test
    public void headerRowsRepeatTheirItemAndBindItsHeaderTextThroughDataBinding() {
        GenericRecyclerViewAdapter<Row> adapter = new GenericRecyclerViewAdapter<>(
                Arrays.asList(new Row("a"), new Row("b"), new Row("c")),
                entity -> item((Row) entity),
                R.layout.recycler_list_item_generic, R.layout.recycler_list_subheader,
                new ArrayList<>(Arrays.asList(0, 2)), true);

        // Header a, a, b, header c, c
        assertEquals(5, adapter.getItemCount());
        // Position 0 is the header for entity 0, bound into the subheader layout.
        assertEquals("Group a", bound(adapter, 0, R.id.tvHeader));
        assertEquals("a", bound(adapter, 1, R.id.tvTopLeft));
        // Adapter position 2 maps back to entity 1, b, because one header row lies above it.
        assertEquals("right b", bound(adapter, 2, R.id.tvTopRight));
        // The header for entity 2 lands at adapter position 3, which is 2 plus the one earlier
        // header.
        assertEquals("Group c", bound(adapter, 3, R.id.tvHeader));
    }
}
