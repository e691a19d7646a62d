/*
 * Declares tax form calls: metadata for a tax year, a PDF for given metadata, and history with or
 * without an employee number.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.TaxFormMetadata;

/**
 * Interface that describes TaxForm model methods
 */
public interface ITaxFormModel extends IModel {

    int getTaxFormMetadata(String taxYear);

    int getTaxFormPdf(TaxFormMetadata taxFormMetadata);

    int getTaxFormHistory(String employeeNumber);

	int getTaxFormHistory();
}
