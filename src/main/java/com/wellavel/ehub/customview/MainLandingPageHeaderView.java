/*
 * Builds the landing-page header. It inflates a layout into a vertical LinearLayout and wires
 * every HomeTab button to one shared click listener, which forwards each click to a
 * HeaderListener. When the EASY_LOGIN flag is set, it also adds a long-press on the JOBS button
 * that opens TestToolsActivity. The host registers its listener with setListener, and clicks
 * before that are ignored. Callers can also fetch the toolbar and show or hide individual tab
 * buttons.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.actions.HomeTab;

import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.util.TestToolsActivity;

import org.ehub1100.eh.ui.R;

public class MainLandingPageHeaderView extends LinearLayout {

    public interface HeaderListener {
        void onJobsClicked();
        void onEmployeesClicked();
        void onTeamTimeClicked();
        void onTimeAndAttendanceClicked();
    }

    private HeaderListener mListener;

    /**
     * One listener serves all tab buttons: it maps the clicked view's id back to a HomeTab and
     * calls the matching HeaderListener method.
     */
    private OnClickListener headerClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }

            switch (HomeTab.fromViewId(view.getId())) {
                case JOBS: {
                    mListener.onJobsClicked();
                } break;
                case EMPLOYEES: {
                    mListener.onEmployeesClicked();
                } break;
                case TIME_AND_ATTENDANCE: {
                    mListener.onTimeAndAttendanceClicked();
                } break;
                case TEAMTIME: {
                    mListener.onTeamTimeClicked();
                } break;
            }
        }
    };

    public MainLandingPageHeaderView(Context context) {
        this(context, null);
    }

    public MainLandingPageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainLandingPageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOrientation(VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(R.color.primary));

        ViewCompat.setElevation(this, 1f);

        // Inflation must come before setupButtons and setupTestToolsAccess, because both look up
        // tab views by id inside this layout.
        LayoutInflater.from(context).inflate(R.layout.header_main_landing_page, this);

        setupButtons();

        setupTestToolsAccess();
    }

    private void setupButtons() {
        for (HomeTab tab : HomeTab.values()) {
            findViewById(tab.viewId).setOnClickListener(headerClickListener);
        }
    }

    private void setupTestToolsAccess() {
        //noinspection ConstantConditions
        if (!SharedData.getFlag(this.getContext(), SharedPreferenceFlag.EASY_LOGIN, false))
            return;

        // Returning true consumes the long press, so the same press does not also deliver a normal
        // JOBS click.
        findViewById(HomeTab.JOBS.viewId).setOnLongClickListener(view -> {

            Intent intent = new Intent(getContext(), TestToolsActivity.class);
            getContext().startActivity(intent);
            return true;
        });
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * visibility takes the View constants VISIBLE, INVISIBLE or GONE.
     */
    public void setButtonVisibility(HomeTab tab, int visibility) {
        findViewById(tab.viewId).setVisibility(visibility);
    }

    public void setListener(HeaderListener listener) {
        mListener = listener;
    }
}
