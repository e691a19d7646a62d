/*
 * Holds three security-related integers that Gson fills from JSON keys, exposed through getters
 * with no setters.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class EmployeeAccessibility {

    @SerializedName("EmployeeSecurityLevel")
    private int employeeSecurityLevel;

    @SerializedName("SupervisorNumber")
    private int supervisorNumber;

    @SerializedName("SupervisorSecurityLevel")
    private int supervisorSecurityLevel;

    public int getEmployeeSecurityLevel() {
        return employeeSecurityLevel;
    }

    public int getSupervisorNumber() {
        return supervisorNumber;
    }

    public int getSupervisorSecurityLevel() {
        return supervisorSecurityLevel;
    }
}
