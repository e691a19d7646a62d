/*
 * Wraps an auto-complete text box that suggests mapping keys and reports the chosen key to its
 * owner. In onFinishInflate the layout's text box is bound and the LoginModel is injected.
 * setCallbacks then stores the listener, subscribes to the model's key list to install a
 * MappingAdapter on the main thread, and adds a text watcher. Picking a suggestion reports that
 * key's text, and clearing the box reports an empty string.
 */
package com.wellavel.ehub.login.mapping;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellavel.ehub.entity.MappingKey;
import com.wellavel.ehub.login.LoginModel;
import com.wellavel.ehub.util.eHubApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;

public class MappingKeyView extends LinearLayout {

    public interface Callbacks {
        void onMappingSelected(String mappingKey);
    }

    /**
     * Filled by the application component in onFinishInflate. setCallbacks reads it, so
     * setCallbacks must only run after inflation has finished.
     */
    @Inject
    LoginModel model;
    @BindView(R.id.autoCompleteTextView)
    AutoCompleteTextView textView;

    private Callbacks callbacks;
    private List<MappingKey> mappingKeyList;

    public MappingKeyView(Context context) {
        super(context);
        inflate(context, R.layout.view_mapping_key, this);
    }

    public MappingKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_mapping_key, this);
    }

    public MappingKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mapping_key, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // Reads callbacks without a null check, so setCallbacks must have run before the user can
        // pick an item.
        textView.setOnItemClickListener((parent, view, position, id) -> {
            MappingKey key = (MappingKey) parent.getItemAtPosition(position);
            callbacks.onMappingSelected(key.getMappingKey());
        });

        ((eHubApplication)getContext().getApplicationContext())
                .getApplicationComponent().inject(this);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;

        // Each call subscribes again and adds another watcher. Every list received replaces the
        // adapter, and a failure only marks the text box with an error.
        model.getMappingKeys()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mappingKeyList = list;

                    textView.setAdapter(new MappingAdapter(getContext(), mappingKeyList));
                }, throwable -> {
                    textView.setError("Network Error");
                });

        setupWatcher();
    }

    private void setupWatcher() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty text is reported here; typed text reports nothing until an item is
                // clicked.
                if (s.length() == 0) {
                    callbacks.onMappingSelected("");
                }
            }
        });
    }

    public void setText(String mappingKey) {
        textView.setText(mappingKey);
    }
}
