/*
 * Hosts the detail fragment for one open deficiency and passes the fragment's menu actions to it.
 * The fragment is built from the deficiencyId and rowId extras. Save goes to the fragment's
 * deficiencySaving. Both picture menu entries open a system picker for any image, and the chosen
 * image's Uri is handed to the fragment's addImage. The fragment calls back setHeaderText to title
 * the screen.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.wellavel.ehub.fragment.DeficiencyDetailFragment;

import org.ehub1100.eh.ui.R;

/**
 * One open deficiency, closed from here with notes and photos: the fragment's menu saves and
 * attaches a picture chosen from the device.
 */
public class OpenDeficiencyDetailActivity extends BaseActivity implements
        DeficiencyDetailFragment.OpenDeficiencyDetailFragmentListener {

    /**
     * Request code that ties the picker result in onActivityResult back to the picture menu
     * entries.
     */
    private static final int SELECT_PICTURE_REQUEST = 72;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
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
        setContentView(R.layout.activity_fragment_host);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and replacing it would discard its state. Missing extras fall back to
        // 0.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, DeficiencyDetailFragment.newInstance(
                            getIntent().getIntExtra("deficiencyId", 0), getIntent().getLongExtra("rowId", 0)))
                    .commit();
        }
    }

    /**
     * Looks the fragment up on each call instead of holding a reference, so it finds the restored
     * instance after the activity is recreated.
     */
    private DeficiencyDetailFragment getDetail() {
        return (DeficiencyDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            getDetail().deficiencySaving();
        } else if (item.getItemId() == R.id.submenu_take_picture || item.getItemId() == R.id.submenu_select_image) {
            // Take picture also opens the content picker, not a camera.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PICTURE_REQUEST);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri leaves the fragment untouched.
        if (requestCode == SELECT_PICTURE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            getDetail().addImage(data.getData());
        }
    }

    @Override
    public void setHeaderText(String code, String name) {
        // With code "A1" and name "Roof", the title reads "A1 Roof".
        setTitle(code + " " + name);
    }
}
