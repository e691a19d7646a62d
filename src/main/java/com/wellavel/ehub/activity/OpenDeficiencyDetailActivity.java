package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.DeficiencyDetailFragment;

import org.ehub1100.eh.ui.R;

/**
 * One open deficiency, closed from here with notes and photos.
 */
public class OpenDeficiencyDetailActivity extends BaseActivity implements
        DeficiencyDetailFragment.OpenDeficiencyDetailFragmentListener {

    public static Intent getActivityIntent(Context context, int deficiencyId, long rowId) {
        Intent intent = new Intent(context, OpenDeficiencyDetailActivity.class);
        intent.putExtra("deficiencyId", deficiencyId);
        intent.putExtra("rowId", rowId);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "deficiency_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ops_fragment_host);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, DeficiencyDetailFragment.newInstance(
                            getIntent().getIntExtra("deficiencyId", 0), getIntent().getLongExtra("rowId", 0)))
                    .commit();
        }
    }

    @Override
    public void setHeaderText(String code, String name) {
        setTitle(code + " " + name);
    }
}
