/*
 * Represents one validation result for an employee in personnel scheduling, either decoded by Gson
 * from the service or read back from a local table. forCursor and buildOperation use the same five
 * column keys (type, state, title, message, employeeNumber), so one reads the rows the other
 * writes; neither handles attributes, so they are lost on that round trip. The static helpers pick
 * a drawable for a type and level and turn a whole cursor into a list, while getSortOrder ranks
 * results by type and severity.
 */
package com.wellavel.ehub.entity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ValidationLevel;
import app.actions.ValidationFilter;

public class PsValidationResult {
    /**
     * Raw integer codes; code that uses them converts them to ValidationFilter and ValidationLevel
     * through fromCode.
     */
    @SerializedName("ValidationType") private int validationType;
    @SerializedName("ValidationState") private int validationState;
    @SerializedName("Title") private String title;
    @SerializedName("Message") private String message;
    @SerializedName("Attributes") private Hashtable<String, Object> attributes;

    /**
     * Has no SerializedName key; forCursor fills it from the employeeNumber column, or its setter
     * does.
     */
    private int employeeNumber;

    /**
     * Reads the row at the cursor's current position without moving it, so the caller must first
     * place the cursor on a valid row. attributes stay null because no column holds them.
     */
    public static PsValidationResult forCursor(Cursor cursor) {
        PsValidationResult validationResult = new PsValidationResult();

        validationResult.setValidationType(cursor.getInt(cursor.getColumnIndex("type")));
        validationResult.setValidationState(cursor.getInt(cursor.getColumnIndex("state")));
        validationResult.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        validationResult.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        validationResult.setEmployeeNumber(cursor.getInt(cursor.getColumnIndex("employeeNumber")));

        return validationResult;
    }

    /**
     * Chooses a typed-array resource for the validation type, then indexes it by the level's
     * ordinal, so the entries in each array must follow the declaration order of ValidationLevel.
     * getResourceId returns -1 when that index holds no resource, while a type that maps to none
     * of the listed filters yields the ic_x drawable instead.
     */
    public static int getValidationDrawableResourceId(Context context, int type, ValidationLevel state) {
        TypedArray typedArray;

        switch (ValidationFilter.fromCode(type)) {
            case PreviouslyOffered:
                typedArray = context.getResources().obtainTypedArray(R.array.previouslyOfferedValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case RegisteredPush:
                typedArray = context.getResources().obtainTypedArray(R.array.pushValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case SMSEnabled:
                typedArray = context.getResources().obtainTypedArray(R.array.smsValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case Availability:
                typedArray = context.getResources().obtainTypedArray(R.array.availability);
                return typedArray.getResourceId(state.ordinal(), -1);
            case ClassType:
                typedArray = context.getResources().obtainTypedArray(R.array.classTypeValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case Compliance:
                typedArray = context.getResources().obtainTypedArray(R.array.complianceValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case Experience:
                typedArray = context.getResources().obtainTypedArray(R.array.experienceValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case Overlap:
                typedArray = context.getResources().obtainTypedArray(R.array.overlappingValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case Overtime:
                typedArray = context.getResources().obtainTypedArray(R.array.overtimeValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case TargetPay:
                typedArray = context.getResources().obtainTypedArray(R.array.targetPayValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case MinimumWage:
                typedArray = context.getResources().obtainTypedArray(R.array.minimumWageValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case PredictabilityPay:
                typedArray = context.getResources().obtainTypedArray(R.array.predictabilityPayValidation);
                return typedArray.getResourceId(state.ordinal(), -1);
            case IsBorrowed:
                typedArray = context.getResources().obtainTypedArray(R.array.borrowedEmployee);
                return typedArray.getResourceId(state.ordinal(), -1);
            default:
                // return a default value if we don't recognize the type of validation
                return R.drawable.ic_x;
        }
    }

    /**
     * Walks the cursor from its first row to its last and builds one result per row; an empty
     * cursor yields an empty list. The method leaves the cursor past its last row and does not
     * close it, so the caller still owns it.
     */
    public static List<PsValidationResult> getValidationResultList(Cursor cursor) {
        List<PsValidationResult> resultList = new ArrayList<PsValidationResult>();

        if (cursor.moveToFirst()) {
            do {
                resultList.add(forCursor(cursor));
            } while (cursor.moveToNext());
        }

        return resultList;
    }

    /**
     * Produces the values for one row using the same keys that forCursor reads, so the two stay in
     * step; any new column must be added to both.
     */
    public ContentValues buildOperation() {
        ContentValues values = new ContentValues();

        values.put("type", getValidationType());
        values.put("state", getValidationState());
        values.put("title", getTitle());
        values.put("message", getMessage());
        values.put("employeeNumber", getEmployeeNumber());

        return values;
    }

    /**
     * Returns the Hashtable under its Dictionary supertype; it is null unless Gson found an
     * Attributes property or setAttributes was called.
     */
    public Dictionary<String, Object> getAttributes() {
        return attributes;
    }

    public int getEmployeeNumber() {
        return employeeNumber;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Ranks a result for ordering: the type gives a base of 0 to 13, and the level adds 50 for
     * warnings or 100 for errors. Because every base stays below 50, every warning sorts after
     * every result that is neither warning nor error, and every error sorts after every warning.
     * For example an Overtime error gives 8 + 100 = 108, and an unknown type with a warning gives
     * 13 + 50 = 63.
     */
    public int getSortOrder() {
        int sortOrder;

        switch (ValidationFilter.fromCode(validationType)) {
            case PreviouslyOffered:
                sortOrder = 0;
                break;
            case RegisteredPush:
                sortOrder = 1;
                break;
            case SMSEnabled:
                sortOrder = 2;
                break;
            case Availability:
                sortOrder = 3;
                break;
            case ClassType:
                sortOrder = 4;
                break;
            case Compliance:
                sortOrder = 5;
                break;
            case Experience:
                sortOrder = 6;
                break;
            case Overlap:
                sortOrder = 7;
                break;
            case Overtime:
                sortOrder = 8;
                break;
            case TargetPay:
                sortOrder = 9;
                break;
            case MinimumWage:
                sortOrder = 10;
                break;
            case PredictabilityPay:
                sortOrder = 11;
                break;
            case IsBorrowed:
                sortOrder = 12;
                break;
            default:
                // nothing we recognize, so give it the bottom of the sort
                sortOrder = 13;
                break;
        }

        // Any level other than Warnings and Errors leaves the base unchanged.
        if (ValidationLevel.fromCode(validationState) == ValidationLevel.Warnings) {
            sortOrder += 50;
        } else if (ValidationLevel.fromCode(validationState) == ValidationLevel.Errors) {
            sortOrder += 100;
        }

        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public int getValidationState() {
        return validationState;
    }

    public int getValidationType() {
        return validationType;
    }

    public void setAttributes(Hashtable<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setEmployeeNumber(int employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidationState(int validationState) {
        this.validationState = validationState;
    }

    public void setValidationType(int validationType) {
        this.validationType = validationType;
    }
}
