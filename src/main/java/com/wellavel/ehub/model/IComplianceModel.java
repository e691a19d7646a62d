/*
 * Declares one model call that fetches compliance data from a start date.
 */
package com.wellavel.ehub.model;

public interface IComplianceModel extends IModel {
    int getCompliance(String startDate);
}
