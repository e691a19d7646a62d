/*
 * Picks which schedule to show from an app usage setting and the current landing page.
 * resolveSchedule chooses the regular schedule and resolveOpenSchedule chooses the open-shift one.
 * Both return null for any setting other than 1, 2 or 3.
 */
package app.actions;

import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;

public enum ScheduleType {
    NOT_APPLICABLE(-1),
    JOB_SCHEDULE(0),
    EMPLOYEE_SCHEDULE(1),
    MY_SCHEDULE(3),
    OPEN_SCHEDULE(4),
    OPEN_JOB_SCHEDULE(5),
    FILTERABLE_SCHEDULE(6),
    CSS_SCHEDULE(7),
    SCHEDULE_SELECTION(8),
    JOB_BOARD_SCHEDULE(9);

    private int value;

    private ScheduleType(int value) {
        this.value = value;
    }

    public static ScheduleType resolveSchedule(int appUsageSetting, PageType currentPage){

        switch (appUsageSetting) {
            case 2:
                // Switching on a null currentPage throws NullPointerException, while setting 3
                // never reads the page.
                switch(currentPage){
                    case EMPLOYEE_LANDING_PAGE:
                        return ScheduleType.EMPLOYEE_SCHEDULE;
                    default:
                        break;
                }
                // The current user is consulted only on this path: setting 2 on a page other than
                // the employee landing page. There, a CSS user gets CSS_SCHEDULE and any other
                // user gets JOB_SCHEDULE.
                if(UserManager.getUser().getUserType() == UserType.CSS){
                    return ScheduleType.CSS_SCHEDULE;
                }
                return ScheduleType.JOB_SCHEDULE;
            case 1:
                // Under setting 1, only the main landing page gets the filterable schedule, and
                // every other page falls back to JOB_SCHEDULE.
                switch(currentPage){
                    case MAIN_LANDING_PAGE:
                        return ScheduleType.FILTERABLE_SCHEDULE;
                    default:
                        break;
                }
                return ScheduleType.JOB_SCHEDULE;
            case 3:
                return ScheduleType.MY_SCHEDULE;

        }
        return null;
    }


    /**
     * Setting 3, and the employee landing page under setting 2, have no open schedule and get
     * NOT_APPLICABLE rather than null. Setting 1 gives OPEN_SCHEDULE on the main landing page and
     * OPEN_JOB_SCHEDULE elsewhere.
     */
    public static ScheduleType resolveOpenSchedule(int appUsageSetting, PageType currentPage){
        switch (appUsageSetting){
            case 2:
                switch(currentPage){
                    case EMPLOYEE_LANDING_PAGE:
                        return ScheduleType.NOT_APPLICABLE;
                    default:
                        break;
                }
                return ScheduleType.OPEN_JOB_SCHEDULE;
            case 3:
                return ScheduleType.NOT_APPLICABLE;
            case 1:
                switch(currentPage){
                    case MAIN_LANDING_PAGE:
                        return ScheduleType.OPEN_SCHEDULE;
                    default:
                        return ScheduleType.OPEN_JOB_SCHEDULE;
                }
        }
        return null;
    }
}
