/*
 * Links each home screen tab to the id of its button view.
 */
package app.actions;

import org.ehub1100.eh.ui.R;

public enum HomeTab {
    JOBS(R.id.btnJobs),
    EMPLOYEES(R.id.btnEmployees),
    TIME_AND_ATTENDANCE(R.id.btnTimeAndAttendance),
    TEAMTIME(R.id.btnTeamTime);

    public final int viewId;

    HomeTab(int viewId) {
        this.viewId = viewId;
    }

    /**
     * Compares a view id with each tab's button id. An id that belongs to no tab yields null.
     */
    public static HomeTab fromViewId(int viewId) {
        for(HomeTab t : HomeTab.values()) {
            if(t.viewId == viewId)
                return t;
        }

        return null;
    }

}
