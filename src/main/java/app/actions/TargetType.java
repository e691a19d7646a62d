/*
 * Says whether an action targets a job or an employee.
 */
package app.actions;

public enum TargetType {
    JOB,
    EMPLOYEE;
}
