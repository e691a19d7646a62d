/*
 * Lists four budget permissions: creating or viewing budgets and actuals.
 */
package app.actions;

public enum BudgetAccess {
    CREATE_BUDGET,
    CREATE_ACTUAL,
    VIEW_BUDGET,
    VIEW_ACTUAL
}
