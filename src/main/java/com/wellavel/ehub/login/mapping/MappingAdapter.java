/*
 * Shows mapping keys in a dropdown list whose rows are chosen by a MappingFilter built over the
 * full key list. The filter's callbacks clear this adapter's own items, refill them and then
 * notify the view, so the adapter holds only the latest published matches and starts with none.
 * Rows reuse a ViewHolder kept in each row's view tag.
 */
package com.wellavel.ehub.login.mapping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellavel.ehub.entity.MappingKey;

import java.util.List;

class MappingAdapter extends ArrayAdapter<MappingKey> implements Filterable {

    /**
     * Created once in the constructor and returned by every getFilter call, so the widget always
     * filters through this same instance and its callbacks.
     */
    private MappingFilter filter;
    private List<MappingKey> mappingKeyList;

    @Override
    public MappingFilter getFilter() {
        return filter;
    }

    MappingAdapter(Context context, List<MappingKey> mappingKeyList) {
        super(context, android.R.layout.simple_list_item_1);
        this.mappingKeyList = mappingKeyList;
        setupFilter();
    }

    private void setupFilter() {
        this.filter = new MappingFilter(mappingKeyList, new MappingFilter.Callbacks() {
            @Override
            public void add(MappingKey key) {
                MappingAdapter.this.add(key);
            }

            @Override
            public void clear() {
                MappingAdapter.this.clear();
            }

            @Override
            public void notifyChange() {
                MappingAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            // A recycled row already carries the holder set in the else branch, so the text view
            // lookup is skipped.
            holder = (ViewHolder) convertView.getTag();

        } else {

            convertView = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        MappingKey key = getItem(position);
        // getItem reads the adapter's own items, which are the filtered matches rather than the
        // full mappingKeyList.
        holder.name.setText(key.getMappingKey());

        return convertView;
    }

    static class ViewHolder {
        @BindView(android.R.id.text1)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
