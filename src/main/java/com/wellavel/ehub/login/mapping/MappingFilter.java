/*
 * Narrows a fixed list of mapping keys to those matching typed text and passes the result to its
 * owner through three callbacks. performFiltering builds a fresh match list, and publishResults
 * then clears the owner, adds each match in order and signals a change. A null query gives empty
 * results, and a run with no matches leaves the owner's items as they were.
 */
package com.wellavel.ehub.login.mapping;

import android.widget.Filter;

import com.annimon.stream.Stream;
import com.wellavel.ehub.entity.MappingKey;

import java.util.ArrayList;
import java.util.List;

public class MappingFilter extends Filter {

    private List<MappingKey> suggestions = new ArrayList<>(), mappingKeys = new ArrayList<>();
    private Callbacks callbacks;

    public MappingFilter(List<MappingKey> mappingKeys, Callbacks callbacks) {
        this.mappingKeys = mappingKeys;
        this.callbacks = callbacks;
    }

    // true when any space-separated word of the query occurs in the key, ignoring case
    private boolean hasMatch(String query, String mappingKey) {

        // For example, the query "ab Cd" splits into "ab" and "Cd", so the key "xcdy" matches
        // through "cd". A doubled space yields an empty word, which every key contains.
        return Stream.of(query.split(" "))
                .anyMatch(word -> mappingKey.toLowerCase().contains(word.toLowerCase()));
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null) {

            // suggestions is replaced on each run, so a published values list is never refilled
            // by a later run.
            suggestions = new ArrayList<>();

            for (MappingKey key: mappingKeys) {
                if (hasMatch(constraint.toString(), key.getMappingKey())) {
                    suggestions.add(key);
                }
            }

            results.values = suggestions;
            results.count = suggestions.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results == null) return;

        List<MappingKey> keys = (List<MappingKey>) results.values;

        // A zero count, including the empty results from a null query, returns before clear is
        // called, so the owner keeps its earlier items.
        if (results.count > 0) {
            callbacks.clear();
            for (MappingKey key: keys) {
                callbacks.add(key);
            }
            callbacks.notifyChange();
        }
    }

    interface Callbacks {
        void add(MappingKey key);
        void clear();
        void notifyChange();
    }
}
