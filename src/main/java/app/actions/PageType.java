/*
 * Keys each landing page to the fully qualified name of the fragment class that shows it.
 */
package app.actions;

import com.wellavel.ehub.fragment.EmployeeLandingPageFragment;
import com.wellavel.ehub.fragment.JobLandingPageFragment;
import com.wellavel.ehub.fragment.LandingPageFragment;
import com.wellavel.ehub.fragment.TimeAndAttendanceLandingPageFragment;

public enum PageType {
    MAIN_LANDING_PAGE(LandingPageFragment.class.getName()),
    JOB_LANDING_PAGE(JobLandingPageFragment.class.getName()),
    EMPLOYEE_LANDING_PAGE(EmployeeLandingPageFragment.class.getName()),
    /**
     * The MY prefix keeps this string distinct from EMPLOYEE_LANDING_PAGE, which names the same
     * fragment class.
     */
    MY_LANDING_PAGE("MY" + EmployeeLandingPageFragment.class.getName()),
    TIME_AND_ATTENDANCE_LANDING_PAGE(TimeAndAttendanceLandingPageFragment.class.getName()),
    /**
     * NONE carries an empty name because no fragment is tied to it.
     */
    NONE("");

    private String className;

    PageType(String className) {
        this.className = className;
    }

}
