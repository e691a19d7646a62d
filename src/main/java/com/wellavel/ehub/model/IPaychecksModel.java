package com.wellavel.ehub.model;

/**
 * IPaychecksModel class, a model for an paychecks where the payroll model
 */
public interface IPaychecksModel extends IModel {

    int getPaychecks(String employeeNumber);

    int getPayCheckDetails(String paycheckId);

    /**
     * downloads paycheck file from server for viewing
     * @param paycheckId
     * @return an integer requestId
     */
    int downloadPaycheckPdf(String paycheckId);

    /**
     * forceRefresh is a Boolean object, so callers can pass null.
     */
    int getPDFUri(String tenantId, String paycheckId, Boolean forceRefresh);

    int getMasterTenantId(Boolean forceRefresh);

    /**
     * Downloads the PDF from the URI obtained through getPDFUri.
     */
    int downloadPaycheckAzurePdf(String paycheckId, String pdfUri);
}
