package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

/**
 * A tax form of the user (W-2, W-2C, T4...) as GetTaxFormMetadata lists it, with the link to its
 * PDF. Stored in the TaxForms table and read back from it with EntityMapper.
 */
public class TaxFormMetadata extends BaseEntity {
    @Column("documentId")
    @SerializedName("DocumentId")
    private int id;
    @Column("typeId")
    @SerializedName("TypeId")
    private int typeId;
    @Column("typeDescription")
    @SerializedName("TypeDescription")
    private String typeDescription;
    @Column("taxYear")
    @SerializedName("TaxYear")
    private String taxYear;
    @Column("companyName")
    @SerializedName("CompanyName")
    private String companyName;
    @Column("pdfURL")
    @SerializedName("TaxFormPdfUrl")
    private String taxFormPdfUrl;
    /**
     * Not in the server's JSON; the processor sets the user id of the request.
     */
    @Column("employeeId")
    private String employeeId;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // Keys must match the @Column names above so that EntityMapper can read the row back.
        builder.withValue("documentId", id)
                .withValue("typeId", typeId)
                .withValue("typeDescription", typeDescription)
                .withValue("taxYear", taxYear)
                .withValue("companyName", companyName)
                .withValue("pdfURL", taxFormPdfUrl)
                .withValue("employeeId", employeeId);
    }

    @Override
    public String[] getIdentifier() {
        // A row is identified by document id and type id together. The same document id with a
        // different type id is a separate row.
        return new String[]{String.valueOf(id), String.valueOf(typeId)};
    }

    public int getId() {
        return id;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getTaxYear() {
        return taxYear;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTaxFormPdfUrl() {
        return taxFormPdfUrl;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
