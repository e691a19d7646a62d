package com.wellavel.ehub.model;

/**
 * Interface that describes EmergencyContact model methods
 */
public interface IEmergencyContactModel extends IModel {
    /**
     * Returns the request id for fetching the given employee's contacts.
     */
    int getEmergencyContacts(String employee_number);
}
