package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.EmployeeAddressChangeRequest;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.entity.EmployeeContactInfoChangeRequest;

import org.joda.time.DateTime;

/**
 * Interface that describes Employee model methods
 */
public interface  IEmployeeModel extends IModel {

    /**
     * Gets All employees
     *
     * @return Relevant requestId
     */
    int getEmployees();

    /**
     * Gets All active employees
     *
     * @return Relevant requestId
     */
    int getActiveEmployees();

    /**
     * Gets All active checkpoint employees
     *
     * @return Relevant requestId
     */
    int getActiveCheckpointEmployees();

    /**
     * Gets All timekeeping employees
     *
     * @return Relevant requestId
     */
    int getTimekeepingEmployees();

    /**
     * Gets All employees from the primary job
     *
     * @return Relevant requestId
     */
    int getEmployeesFromPrimaryJob(String jobNumber, String employeeNumber);

    /**
     * Gets All employees supervised by logged in user
     *
     * @return Relevant requestId
     */
    int getEmployeesBySupervisor();

    /**
     * Gets All employees on a give job
     *
     * @return Relevant requestId
     */
    int getEmployees(String jobNumber);

    /**
     * Gets the basic info of an employee
     *
     * @return Relevant requestId
     */
    int getEmployeeBasicInfo(String employeeNumber);

    /**
     * Gets the employee phone types
     *
     * @return Relevant requestId
     */
    int getEmployeePhoneType();

    /**
     * Requests that a pay rate change be made for the specified person.
     *
     * @param employee      - Employee
     * @param basicInfo     - the employee basic info data
     * @param newRate       - the new pay rate
     * @param effectiveDate - the effective date
     * @param reason        - the reason for the pay rate change
     * @return the request id
     */
    int submitEmployeePayRateChangeRequest(Employee employee, EmployeeBasicInfo basicInfo, float newRate,
                                           DateTime effectiveDate, String reason);

    /**
     * Returns the request id for the employee's accessibility lookup.
     */
    int getEmployeeAccessibility(String employeeNumber);

    /**
     * Checks whether the employee is active.
     *
     * @return Relevant requestId
     */
    int isEmployeeActive(String employeeNumber, DateTime startDate);

    /**
     * Checks for address change requests associated with the employee.
     *
     * @return Request id.
     */
    int checkEmployeeAddressChangeRequest();

    /**
     * Sumbits an address change request for the specified employee.
     *
     * @param addressChangeRequest - the address change request.
     * @return the request id.
     */
    int submitEmployeeAddressChangeRequest(EmployeeAddressChangeRequest addressChangeRequest);

    /**
     * Sumbits an contact change request for the specified employee.
     *
     * @param contactInfoChangeRequest - the contact info change request.
     * @return the request id.
     */
    int submitEmployeeContactInfoChangeRequest(EmployeeContactInfoChangeRequest contactInfoChangeRequest);
}
