/*
 * Turns one CheckpointLookup into the text slots, marker flag and click action of a recycler list
 * row. The wording changes with the LandingPageState screen mode and a compact flag. The nested
 * factory keeps the date formatter, mode, compact flag and listener, and builds one view model for
 * each entity it is given. A click passes the checkpoint id, job number and job name to the
 * listener.
 */
package com.wellavel.ehub.viewmodel;

import android.view.View;

import com.wellavel.ehub.entity.BaseEntity;
import com.wellavel.ehub.entity.CheckpointLookup;
import com.wellavel.ehub.interfaces.IDateFormat2;
import com.wellavel.ehub.interfaces.IRecyclerListItem;
import com.wellavel.ehub.interfaces.IViewModelFactory;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import app.actions.LandingPageState;

public class CheckpointItemViewModel implements IRecyclerListItem {

    public interface CheckpointSelectionListener {
        void onCheckPointSelected(int checkId, String jobNum, String jobDesc);
    }

    public static class CheckpointItemFactory implements IViewModelFactory {
        private IDateFormat2 dateFormat;
        private LandingPageState screenMode;
        private CheckpointItemViewModel.CheckpointSelectionListener listener;
        private boolean compact;

        public CheckpointItemFactory(IDateFormat2 dateFormat, LandingPageState screenMode, boolean compact, CheckpointItemViewModel.CheckpointSelectionListener listener) {
            this.dateFormat = dateFormat;
            this.screenMode = screenMode;
            this.listener = listener;
            this.compact = compact;
        }

        @Override
        public CheckpointItemViewModel create(BaseEntity entity) {
            // The entity is cast to CheckpointLookup, so any other BaseEntity subtype throws
            // ClassCastException here.
            return new CheckpointItemViewModel(dateFormat, (CheckpointLookup) entity, screenMode, compact, listener);
        }
    }

    private CheckpointLookup checkpoint;
    private CheckpointSelectionListener listener;
    private IDateFormat2 dateFormat;
    private LandingPageState screenMode;
    private boolean compact;

    public CheckpointItemViewModel(IDateFormat2 dateFormat, CheckpointLookup entity, LandingPageState screenMode, boolean compact, CheckpointItemViewModel.CheckpointSelectionListener listener) {
        this.dateFormat = dateFormat;
        checkpoint = entity;
        this.screenMode = screenMode;
        this.compact = compact;
        this.listener = listener;
    }

    @Override
    public String getLeftHeaderText() {

        // The header shows the template description by default, and the in-progress screen swaps
        // in the job name.
        String formId = checkpoint.getTempDesc();
        if (screenMode == LandingPageState.IN_PROGRESS) {
            formId = checkpoint.getJobName();
        }
        return formId;
    }

    @Override
    public String getTopLeftText() {

        String formId = String.valueOf(checkpoint.getId());
        // Compact rows and the main landing and in-progress screens add the description to the id:
        // id 42 with description "Safety" gives "42: Safety", while other modes show just "42".
        if (compact || screenMode == LandingPageState.MAIN_LANDING_PAGE || screenMode == LandingPageState.IN_PROGRESS) {
            formId = String.valueOf(checkpoint.getId()) + ": " + checkpoint.getTempDesc();
        }

        return formId;
    }

    @Override
    public String getRightHeaderText() {

        String jobNum = "";
        // Only the in-progress screen shows a job number, with a "#" prefix; every other mode
        // leaves this header empty.
        if(screenMode == LandingPageState.IN_PROGRESS){
            jobNum = "#" + checkpoint.getJobNumber();
        }

        return jobNum;
    }

    @Override
    public String getTopRightText() {

        String rs = checkpoint.getPerfDate();
        // The raw perf date is first put into SQLite sorting form, then reformatted for display in
        // the list.
        rs = DateTimeUtils.listScreenformatDateForDisplay(DateTimeUtils.formatDateForSQLiteSorting(rs));

        return rs;

    }

    @Override
    public String getMidLeftText() {
        return "";
    }

    @Override
    public String getMidRightText() {
        return "";
    }

    @Override
    public String getBottomLeftText() {

        String empNumber = String.valueOf(checkpoint.getEmpNumber());
        String employeeNumber = "";

        // An employee number of 0 means no employee, so the text stays empty.
        if (!empNumber.equals("0")) {
            employeeNumber = checkpoint.getEmployeeName() + " #" + empNumber;
        }
        // The main landing page ignores the employee check above and always shows the job name
        // followed by " #" and the job number.
        if(screenMode == LandingPageState.MAIN_LANDING_PAGE){
            employeeNumber = checkpoint.getJobName() + " #" +checkpoint.getJobNumber();
        }

        return employeeNumber;
    }

    @Override
    public String getBottomRightText() {

        String rs = checkpoint.getPerfTime();
        String timeZone = checkpoint.getServTimeZone();

        // An invalid time zone becomes an empty string, so the result then ends with a single
        // trailing space after the time.
        if (!ToolKit.isValidStringCheck(timeZone)) {
            timeZone = "";
        }

        rs = dateFormat.parseTime(rs) + " " + timeZone;

        return rs;

    }

    @Override
    public boolean showMarker() {
        // The marker appears for any status other than exactly "Completed", except on the main
        // landing page. The check is case-sensitive and calls equals on the status.
        return !checkpoint.getStatus().equals("Completed") && screenMode != LandingPageState.MAIN_LANDING_PAGE;
    }

    @Override
    public void onClick(View v) {
        int id = checkpoint.getId();
        String jobNumber = checkpoint.getJobNumber();
        String jobDescription = checkpoint.getJobName();
        // The job name goes to the listener as the job description argument.
        listener.onCheckPointSelected(id, jobNumber, jobDescription);
    }
}
