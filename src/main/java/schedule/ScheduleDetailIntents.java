package schedule;

import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.activity.ScheduleListActivity;

import org.joda.time.DateTime;

import app.actions.ScheduleType;

/**
 * Builds the intent that opens one shift's details: the schedule screen started on the shift
 * given by its details id and scheduled work date, in the given mode (null for the user's own).
 */
public class ScheduleDetailIntents {

    public static Intent getActivityIntent(Context context, int scheduleDetailsId, DateTime scheduledWorkDate, ScheduleType mode) {
        return ScheduleListActivity.getDetailsIntent(context, scheduleDetailsId, scheduledWorkDate, mode);
    }
}
