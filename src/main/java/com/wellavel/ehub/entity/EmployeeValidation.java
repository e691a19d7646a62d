package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a validation entry off of the response from the web service
 */
public class EmployeeValidation {
    /**
     * The status of a validation call
     */
    public enum ValidationStatus {
        /**
         * These codes are compared against the JSON "Status" integer. fromInt returns the first
         * match, so the codes must stay distinct.
         */
        SUCCESS(0),
        WARNING(1),
        ERROR(2),
        OVERRIDABLE_ERROR(3);

        private int status;

        /**
         * Default constructor
         * @param status The status code
         */
        ValidationStatus(int status) {
            this.status = status;
        }

        static int toStatusCode(ValidationStatus validationStatus) {
            return validationStatus.status;
        }

        /**
         * An unknown code returns null. getStatus can therefore yield null for a value outside 0
         * to 3.
         */
        public static ValidationStatus fromInt(int statusCode)
        {
            for(ValidationStatus type : ValidationStatus.values())
            {
                if(statusCode == type.status)
                {
                    return type;
                }
            }
            return null;
        }
    }

    @SerializedName("Description")
    private String description;
    @SerializedName("Details")
    private String details;
    /**
     * Kept as the raw int, so an unrecognised server code survives deserialization unchanged.
     */
    @SerializedName("Status")
    private int status;

    /**
     * Updates the validation status
     * @param status The new status to use
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Updates the validation status
     * @param status The new status to use
     */
    public void setStatus(ValidationStatus status) {
        // Passing null throws a NullPointerException.
        this.status = ValidationStatus.toStatusCode(status);
    }

    /**
     * Returns the description of the problem
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the details of the problem
     * @return The details
     */
    public String getDetails() {
        return details;
    }

    /**
     * Returns the status
     * @return The validation status
     */
    public ValidationStatus getStatus() {
        return ValidationStatus.fromInt(status);
    }

    /**
     * Sets the new description of the problem
     * @param description The new description to use
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the new details of the problem
     * @param details The new details to use
     */
    public void setDetails(String details) {
        this.details = details;
    }
}
