/*
 * Shows an employee's contact details through EmployeeContactSectionProvider with editing turned
 * off and its own component injection.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;

import app.actions.PageType;

import com.wellavel.ehub.di.ModelComponent;

/**
 * Read-only contact info of an employee (phones, e-mail and addresses from the employee's basic
 * info); EmployeeContactSectionProvider is its editable version.
 */
public class EmployeeContactInfoSection extends EmployeeContactSectionProvider {

    public EmployeeContactInfoSection(Activity activity, PageType pageType, String projection,
                                      String subtitle, String userName, String displayName, int rowLimit) {
        super(activity, pageType, projection, subtitle, userName, displayName, rowLimit);
        // Set after the parent constructor has run, so any code in that constructor still sees the
        // earlier value of editable.
        editable = false;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }
}
