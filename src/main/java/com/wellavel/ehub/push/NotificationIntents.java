/*
 * Turns a push payload into a PendingIntent. The payload's typeId picks a push type, and the type
 * decides which screens are stacked above the main landing page, so Back from the opened screen
 * walks down through them. The top intent is marked with fromNotification before the stack becomes
 * a one-shot, immutable PendingIntent. Offer pushes rebuild a Schedule from payload fields. For
 * claimed offers, that Schedule travels in a parcelable proxy whose run method first loads the
 * schedule detail from the model and only then starts the detail screen. Push types without a case
 * yield null, so callers must handle a null result.
 */
package com.wellavel.ehub.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.TaskStackBuilder;

import com.wellavel.ehub.activity.CheckpointListActivity;
import com.wellavel.ehub.activity.JobBoardListActivity;
import com.wellavel.ehub.activity.JobBoardPostSwapActivity;
import com.wellavel.ehub.activity.MainLandingPageActivity;
import com.wellavel.ehub.activity.MessageCenterListActivity;
import com.wellavel.ehub.activity.OfferDetailsActivity;
import com.wellavel.ehub.activity.ScheduleListActivity;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.ActivityProxy;
import com.wellavel.ehub.util.ActivityProxyContainer;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import java.util.Map;

import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.LandingPageState;
import app.actions.PushType;
import app.actions.ScheduleType;

import schedule.ScheduleDetailIntents;

class NotificationIntents
{
    static PendingIntent buildPushIntent(Context context,
                                         Map payload)
    {
        TaskStackBuilder stackBuilder;
        stackBuilder = TaskStackBuilder.create(context);
        // The landing page sits at the bottom of every stack this method returns, so each case
        // below only adds the screens above it.
        stackBuilder.addNextIntent(new Intent(context, MainLandingPageActivity.class));

        // typeId must be a numeric string: a missing or non-numeric value makes Integer.valueOf
        // throw NumberFormatException before any intent is built.
        PushType pushType = PushType.fromId(Integer.valueOf((String) payload.get("typeId")));

        switch(pushType) {
            case PS_JOB_BOARD_SWAP_OFFER_DECLINED:
            case PS_JOB_BOARD_POSTED_SHIFT:
            {
                stackBuilder.addNextIntent(JobBoardListActivity.getActivityIntent(context, ScheduleType.JOB_BOARD_SCHEDULE));
                break;
            }
            case PS_JOB_BOARD_SWAP_OFFER:
            {
                // String.valueOf turns whatever object the payload holds for the posting id into
                // text.
                String scheduleDetailsId = String.valueOf(payload.get("jobBoardPostingId"));
                stackBuilder.addNextIntent(JobBoardPostSwapActivity.getActivityIntent(context, scheduleDetailsId, 3));
                break;
            }
            // Adds nothing, so the stack holds only the landing page, and the fromNotification
            // extra lands on that intent (count 1, index 0).
            case PS_OFFER_REMINDER:
                break;
            case PS_SCHEDULE_CONFIRMATION:
                stackBuilder.addNextIntent(ScheduleListActivity.getActivityIntent(context, ScheduleType.MY_SCHEDULE, UserManager.getUser().getUserName(), UserManager.getUser().getDisplayName()));
                break;
            case PS_OFFER:
                // Two screens are pushed: the user's own schedule list, then the offer details for
                // the rebuilt schedule. With the landing page that makes three intents, so the
                // extra goes on index 2, the offer details.
                Schedule schedule = buildScheduleFromPayload(payload);
               stackBuilder.addNextIntent(ScheduleListActivity.getActivityIntent(context, ScheduleType.MY_SCHEDULE, UserManager.getUser().getUserName(), UserManager.getUser().getDisplayName()))
               .addNextIntent(OfferDetailsActivity.getActivityIntentForPassClaim(context, schedule));
               break;
            case PS_OFFER_CLAIMED:
                // The detail screen is not opened directly; the proxy carries the Schedule and,
                // when run, loads its detail before starting that screen.
                ScheduleDetailProxy proxy = new ScheduleDetailProxy(buildScheduleFromPayload(payload));
                stackBuilder.addNextIntent(ActivityProxy.getActivityIntent(context, proxy));
                // start schedule detail
                break;
            case Message_Center_Message:
                stackBuilder.addNextIntent(MessageCenterListActivity.getActivityIntent(context));
                break;
            case UPCOMING_CHECKPOINT:
                stackBuilder.addNextIntent(CheckpointListActivity.getActivityIntent(context,"","",LandingPageState.IN_PROGRESS, true));
                break;
            case PS_JOB_BOARD_CLAIMED_SHIFT:
                // Supervisors land on the filterable open-schedule list, while everyone else gets
                // the job board list used for the other job board pushes.
                if (UserManager.getUser().getIsSupervisor())
                {
                    stackBuilder.addNextIntent(ScheduleListActivity.getActivityIntent(context,
                        ScheduleType.FILTERABLE_SCHEDULE,
                        ScheduleType.OPEN_SCHEDULE,
                        null,
                        null,
                        null,
                        null));
                }
                else
                {
                    stackBuilder.addNextIntent(JobBoardListActivity.getActivityIntent(context, ScheduleType.JOB_BOARD_SCHEDULE));
                }
                break;
            default:
                // Push types with no case produce no PendingIntent at all.
                return null;
        }

        // getIntentCount() - 1 is the top-most intent, the screen shown first, so only that screen
        // sees the flag.
        stackBuilder.editIntentAt(stackBuilder.getIntentCount() - 1).putExtra("fromNotification", true);

        // FLAG_ONE_SHOT lets the intent fire once. The request code is taken from the payload, so
        // pushes with different payloads get separate pending intents.
        return stackBuilder.getPendingIntent(payload.hashCode(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Schedule buildScheduleFromPayload(Map payload)
    {
        // Needs scheduleDetailsId as a numeric string and workDate as a string. The date is read
        // twice: once by Joda DateTime to derive the offset, and once by DateTimeHelper to get
        // epoch millis, which are stored as text.
        Schedule schedule = new Schedule();
        schedule.setScheduleDetailsId(Integer.valueOf((String) payload.get("scheduleDetailsId")));
        DateTime dateTime = new DateTime(payload.get("workDate"));
        schedule.setScheduledWorkDate(String.valueOf(DateTimeHelper.formatDateIntoMillis((String) payload.get("workDate"))));
        schedule.setWorkDateOffset(DateTimeHelper.getOffsetFromDateTime(dateTime));
        return schedule;
    }
    /**
     * Carries a Schedule in parcelable form and acts on it later against a live Activity. Only the
     * schedule field is written and read, so any new field must be added to writeToParcel and to
     * the Parcel constructor in the same order.
     */
    private static class ScheduleDetailProxy extends ActivityProxyContainer implements Parcelable
    {
        private Schedule schedule;
        ScheduleDetailProxy(Schedule schedule)
        {
            this.schedule = schedule;
        }

        ScheduleDetailProxy(Parcel in)
        {
            schedule = in.readParcelable(Schedule.class.getClassLoader());
        }
        /**
         * Required by Parcelable; rebuilds each proxy through the Parcel constructor.
         */
        public static final Creator<ScheduleDetailProxy> CREATOR = new Creator<ScheduleDetailProxy>()
        {
            @Override
            public ScheduleDetailProxy createFromParcel(Parcel in)
            {
                return new ScheduleDetailProxy(in);
            }

            @Override
            public ScheduleDetailProxy[] newArray(int size)
            {
                return new ScheduleDetailProxy[size];
            }
        };

        /**
         * Registers the completion listener before asking the model for the detail, so a quick
         * completion is not missed. The listener reacts to the first completion the model reports,
         * whatever its action or result code. It removes itself so it fires once, then starts the
         * schedule detail screen as an employee schedule.
         */
        @Override
        public void run(final Activity context)
        {
            final ISchedulesModel scheduleModel = ModelModule.getModelComponent(context).provideSchedulesModel();
            scheduleModel.addOnServiceRequestCompletedListener(new OnRequestFinishedListener()
            {
                @Override
                public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action)
                {
                    scheduleModel.removeOnServiceRequestCompleteListener(this);
                    context.startActivity(
                        ScheduleDetailIntents.getActivityIntent(context, getSchedule(ScheduleDetailProxy.this).getScheduleDetailsId(), ScheduleDetailProxy.this.schedule.getScheduledWorkDateDateTime(), ScheduleType.EMPLOYEE_SCHEDULE));
                }
            });
            // Id, work date and offset all come from the payload via buildScheduleFromPayload.
            scheduleModel.getScheduleDetail(schedule.getScheduleDetailsId(), schedule.getScheduledWorkDateDateTime(), schedule.getWorkDateOffset());

        }

        @Override
        public int describeContents()
        {
            // No file descriptors are parceled, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(schedule, flags);
        }

        /**
         * Static accessor for the private field; the listener reads this same field both through
         * it and directly.
         */
        static Schedule getSchedule(ScheduleDetailProxy object)
        {
            return object.schedule;
        }
    }
}
