/*
 * Declares the hourly benefits fetch and a lookup of available hours for each benefit description.
 */
package com.wellavel.ehub.model;

public interface IHourlyBenefitsModel extends IModel {

    int getHourlyBenefits(String employeeNumber);

    float getTotalHoursAvailableForBenefitDescription(String benefitDescription, String employeeNumber);
}
