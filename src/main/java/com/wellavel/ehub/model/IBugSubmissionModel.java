/*
 * Declares one call that submits a mobile issue report to the model.
 */
package com.wellavel.ehub.model;

public interface IBugSubmissionModel extends IModel {
    int submitMobileIssue(String message, String userType, String ticketType);
}
