package com.wellavel.ehub.model;

/**
 * Interface that describes the DailyPayIntegration model
 */
public interface IDailyPayIntegrationModel extends IModel {
    /**
     * Returns the request id of the enrollment status lookup.
     */
    int getEmployeeEnrollmentStatus();
}
