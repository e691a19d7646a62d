package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.entity.DashBoardItem;
import com.wellavel.ehub.entity.JobInstruction;

import java.util.List;

/**
 * Interface that describes the Job model methods
 */
public interface IJobModel extends IModel {
    /**
     * Gets All Jobs
     *
     * @return Relevant requestId
     */
    int getJobs();

    /**
     * Gets All timekeeping Jobs
     *
     * @return Relevant requestId
     */
    int getTimekeepingJobs();

    /**
     * Gets All Active Jobs
     *
     * @return Relevant requestId
     */
    int getDashBoardActiveJobs();

    /**
     * Gets JobBriefing, emergency and job instructions
     * @param context, takes the context from the calling activity
     * @return
     */
    List<JobInstruction> getJobInstructions(Context context);

    /**
     * Gets Job Dashboard specific job content including
     * most recent checkpoint, message and paycheck
     * @param context, takes the context from the calling activity
     * @return
     */
    List<DashBoardItem> getDashboardSpecificJobContent(Context context);

    /**
     * Gets Active Job Dashboard Items
     *
     * @return Relevant requestId
     */
    int getDashBoardItems(String jobNumber);

    /**
     * Gets JobProfile Items
     *
     * @return Relevant requestId
     */
    int getJobProfile(String jobNumber);

    /**
     * Similar to getJobProfile but doesn't do some of the processing
     * inside the actual processor.
     *
     * @param jobNumber the job number to use to fetch the job profile
     * @return the request id
     */
    int getJobProfileWithoutProcessing(String jobNumber);

    /**
     * Returns the name of the job for a given job number
     * @param jobNumber The job number
     * @return The name of the job
     */
    String getJobNameForNumber(String jobNumber);

    /**
     * Gets all the job instruction articles for the selected and connected jobs
     *
     * @return Relevant requestId
     */
    int getJobInstructionsByJobNumber(String jobNumber);

    /**
     * Download document selected for viewing
     *
     * @return Relevant requestId
     */
    int downloadDocument(String fileId, String title);
}
