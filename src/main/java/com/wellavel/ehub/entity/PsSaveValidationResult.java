/*
 * Carries the result the server returns when it validates a personnel schedule save, and turns it
 * into an ErrorCode. VersionManager decides which input sets the code: either the numeric Type
 * from the server or a status derived from the Title text.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.service.VersionManager;

import app.actions.ErrorCode;

/**
 * Entity object for Personnel Schedule Save Validation Result
 */
public class PsSaveValidationResult {
    public static final int JOB_BOARD_UNKNOWN = -1;
    public static final int JOB_BOARD_SHIFT_CHANGED = 1;
    public static final int JOB_BOARD_SHIFT_STARTS_SOON = 2;
    public static final int JOB_BOARD_SHIFT_ALREADY_POSTED = 3;

    @SerializedName("Title") public String title;
    @SerializedName("Message") public String message;
    @SerializedName("Type") public Integer type;
    @SerializedName("IsWarning") public boolean isWarning;

    private int resultStatus;

    /**
     * Matches the title exactly, case included, and also stores the result in resultStatus; for
     * example "Shift Posted" gives 3, and any title that matches none gives -1.
     */
    private int getResultStatusInteger() {
        resultStatus = (this.title.equals("Shift Changed")) ? JOB_BOARD_SHIFT_CHANGED :
                (this.title.equals("Shift Starts Soon")) ? JOB_BOARD_SHIFT_STARTS_SOON :
                        (this.title.equals("Shift Posted")) ? JOB_BOARD_SHIFT_ALREADY_POSTED :
                                JOB_BOARD_UNKNOWN;
        return resultStatus;
    }

    public ErrorCode getResultStatus() {
        return ErrorCode.fromCode(VersionManager.useJobBoardValidationResult() ? type : Integer.valueOf(getResultStatusInteger()));
    }
}
