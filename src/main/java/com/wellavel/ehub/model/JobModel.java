/*
 * Builds job-related service requests and also reads job data already stored locally through the
 * content resolver. Each request method configures a RequestBuilder and returns the int from the
 * inherited makeServiceCall. The job list, timekeeping job and active dashboard job requests
 * enable hashing and caching with the model's context. The job profile can be requested with or
 * without JobProcessor, and both paths go through buildJobProfileRequest. The query helpers read
 * the JobContacts, Jobs, JobInstructions and DashboardItems tables and close each cursor before
 * returning.
 */
package com.wellavel.ehub.model;

import android.content.Context;
import android.database.Cursor;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.DashBoardItem;
import com.wellavel.ehub.entity.JobContact;
import com.wellavel.ehub.entity.JobInstruction;
import com.wellavel.ehub.processor.DashBoardItemsProcessor;
import com.wellavel.ehub.processor.FileProcessor;
import com.wellavel.ehub.processor.JobProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import java.util.Date;
import java.util.List;

import app.actions.ApiAction;
import app.actions.FeatureId;
import app.cursor.JobContactMapper;

public class JobModel extends BaseModel implements IJobModel {

    /**
     * This public argument key matches the "jobNumber" literal that the request bodies in this
     * class use.
     */
    public static final String ARG_JOB_NUMBER = "jobNumber";

    public JobModel(Context context) {
        super(context);
    }

    @Override
    public int downloadDocument(String fileId, String fileName) {
        // The file ID travels in the query string, and FileProcessor handles the response under
        // the given file name.
        final Request documentRequest = new RequestBuilder()
            .action(ApiAction.ACTION_DOWNLOAD_DOCUMENT)
            .url("https://DOMAIN_NAME/services/FileDownloadHandler.ashx?" + "fileID=" + fileId)
            .processorClassName(FileProcessor.class.getName())
            .downloadFileName(fileName)
            .build();

        return makeServiceCall(documentRequest);
    }

    @Override
    public int getDashBoardActiveJobs() {
        // enableHashingAndCaching uses mContext from BaseModel; getJobs and getTimekeepingJobs
        // make the same setting.
        final Request activeJobRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_DASHBOARD_ACTIVE_JOBS)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActiveDashboardJobs")
            .processorClassName(JobProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(activeJobRequest);
    }

    @Override
    public int getDashBoardItems(String jobNumber) {
        final Request dashBoardRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_DASHBOARD_ITEMS)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDashboardItems")
            .addToBody("jobNumber", jobNumber)
            .processorClassName(DashBoardItemsProcessor.class.getName())
            .build();

        return makeServiceCall(dashBoardRequest);
    }

    @Override
    public int getJobInstructionsByJobNumber(String jobNumber) {
        final Request dashBoardRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_JOB_INSTRUCTIONS)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetJobInstructions")
            .addToBody("jobNumber", jobNumber)
            .processorClassName(JobProcessor.class.getName())
            .build();

        return makeServiceCall(dashBoardRequest);
    }

    @Override
    public int getJobProfile(String jobNumber) {
        // Passing true attaches JobProcessor to the response.
        final Request dashBoardRequest = buildJobProfileRequest(jobNumber, true);
        return makeServiceCall(dashBoardRequest);
    }

    @Override
    public int getJobProfileWithoutProcessing(String jobNumber) {
        // Passing false leaves the processor class unset, so the same profile request is made
        // without JobProcessor handling the response.
        final Request dashBoardRequest = buildJobProfileRequest(jobNumber, false);
        return makeServiceCall(dashBoardRequest);
    }

    @Override
    public int getJobs() {
        // The QA jobs endpoint is the default; the all-jobs endpoint is used only when
        // VersionManager reports the shared job profile feature. The action and processor class
        // stay the same either way.
        String jobsClassUrl = "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetQAJobs";
        if (VersionManager.useSharedJobProfileFeature()) {
            jobsClassUrl = "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAllJobs";
        }

        final Request jobListRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_JOBS)
            .url(jobsClassUrl)
            .processorClassName(JobProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(jobListRequest);
    }

    @Override
    public int getTimekeepingJobs() {
        final Request jobListRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_TIMEKEEPING_JOBS)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTKRJobsWithoutExceptions")
            .processorClassName(JobProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(jobListRequest);
    }

    /**
     * Both job profile methods share this builder, so the body, screen ID and URL stay identical;
     * the only difference is whether a processor class name is set.
     */
    private Request buildJobProfileRequest(String jobNumber, boolean withProcessing) {
        RequestBuilder builder = new RequestBuilder()
            .action(ApiAction.ACTION_GET_JOB_PROFILE)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetJobProfile")
            .addToBody("jobNumber", jobNumber)
            .screenId(FeatureId.JB_Job_Profiles.getId());

        // The processor is added only when processing is wanted, and build must come after this
        // step for it to be included.
        if (withProcessing) {
            builder.processorClassName(JobProcessor.class.getName());
        }

        Request jobProfile = builder.build();

        return jobProfile;
    }

    /**
     * Returns every stored contact for the job as mapped by JobContactMapper; the cursor is closed
     * once mapping finishes.
     */
    public static List<JobContact> getJobContacts(Context context, String jobNumber) {
        final Cursor cursor = context.getContentResolver().query(EHubContract.JobContacts.contentUri, null, "jobNumber = ?",
            new String[]{jobNumber}, null);
        final List<JobContact> result = JobContactMapper.fromCursor(cursor);
        cursor.close();
        return result;
    }

    public static Date getJobDiscontinueDate(Context context, String jobNumber) {
        // Only rows whose moduleType is 4 match; the value is passed as the string "4" because
        // selection arguments are strings.
        final Cursor cursor = context.getContentResolver().query(EHubContract.Jobs.contentUri, new String[]{"discontinueDate"},
            "jobNumber = ? AND moduleType = ?",
            new String[]{jobNumber, String.valueOf(4)}, null);

        String dateStr = null;
        // With no matching row the method returns null; otherwise it reads the first row's
        // discontinueDate and closes the cursor before parsing.
        if (cursor.moveToFirst()) {
            dateStr = cursor.getString(cursor.getColumnIndex("discontinueDate"));
            cursor.close();
        } else {
            cursor.close();
            return null;
        }
        // A string that ToolKit.isValidStringCheck rejects yields null instead of being parsed.
        if (!ToolKit.isValidStringCheck(dateStr)) {
            return null;
        }
        return DateTimeUtils.convertingStringtoDate(dateStr);
    }


    @Override
    public String getJobNameForNumber(String jobNumber) {
        final Cursor cursor = mContext.getContentResolver().query(EHubContract.Jobs.contentUri, new String[]{"jobName"}, "jobNumber = ?",
            new String[]{jobNumber}, null);

        // The result starts as an empty string, which is what the method returns when no job row
        // matches.
        String result = "";
        if (cursor.moveToFirst()) {
            int columIndex = cursor.getColumnIndex("jobName");
            result = cursor.getString(columIndex);
        }
        cursor.close();
        return result;
    }

    @Override
    public List<JobInstruction> getJobInstructions(Context context) {
        // No selection is given, so every stored instruction row is read, not only those of one
        // job.
        final Cursor cursor = context.getContentResolver().query(EHubContract.JobInstructions.contentUri, null, null, null, null);

        // An empty table gives null rather than an empty list.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        // The cursor is moved to its first row before EntityMapper.getAllEntities reads from it.
        cursor.moveToFirst();
        final List<JobInstruction> result = EntityMapper.getAllEntities(cursor, JobInstruction.class);
        cursor.close();

        return result;
    }

    @Override
    public List<DashBoardItem> getDashboardSpecificJobContent(Context context) {
        // This follows the same pattern as getJobInstructions: it returns all stored dashboard
        // items, or null when there are none.
        final Cursor cursor = context.getContentResolver().query(EHubContract.DashboardItems.contentUri, null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        final List<DashBoardItem> result = EntityMapper.getAllEntities(cursor, DashBoardItem.class);
        cursor.close();

        return result;
    }
}
