package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.OtherBilling;

/**
 * IOtherBillingModel class, a model for an other billing where the other billing model
 *
 */

public interface IOtherBillingModel extends IModel {

    /**
     * Returns request ids. createOtherBillingRecord sends the amounts together with a currency
     * code.
     */
    int getInvoiceGroups();

    int getInvoiceDescriptions(String jobNumber);

    int createOtherBillingRecord(OtherBilling billingData, String currency);
}
