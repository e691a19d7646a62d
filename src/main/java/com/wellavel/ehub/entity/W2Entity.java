/*
 * Holds one tax form record that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and writes it into a content provider row through buildOperation. The form type and
 * its label are picked at build time from UserManager's culture: "en-us" gives W-2 or W-2C
 * depending on the IsW2C flag, and any other culture gives T4. The PDF link is stored only when
 * the W2Exists flag is set; otherwise an empty string is stored. getIdentifier keys the row by the
 * numeric ID.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.service.ServiceHelper;
import com.wellavel.ehub.user.UserManager;

import app.actions.TaxFormType;

/**
 * Contains information about an employee's tax form (W-2, W-2C or T4).
 * <p>
 */
public class W2Entity extends BaseEntity {

    @SerializedName("CompanyName")
    private String mCompanyName;
    @SerializedName("EITaxableWages")
    private float mEiTaxableWages;
    private String mEmployeeId;
    @SerializedName("FederalTaxableWages")
    private float mFederalTaxableWages;
    @SerializedName("FicaTaxableWages")
    private float mFicaTaxableWages;
    @SerializedName("W2Exists")
    private boolean mHasW2;
    @SerializedName("ID")
    private int mId;
    @SerializedName("InstructionsExist")
    private boolean mInstructionsExist;
    @SerializedName("IsW2C")
    private boolean mIsW2C;
    @SerializedName("MedicareTaxableWages")
    private float mMedicareTaxableWages;
    @SerializedName("TaxYear")
    private String mTaxYear;

    private String getPdfUrl() {
        // DOMAIN_NAME is a placeholder that replaceAll swaps for UserManager.getWebsite(), and the
        // ID is passed through ServiceHelper.encode first; for ID 42 the query ends in W2ID=
        // followed by the encoded "42".
        String url = ("https://DOMAIN_NAME/services/AttachmentHandler.ashx?W2ID=" +
                ServiceHelper.encode(String.valueOf(getId()))).replaceAll(
                        "DOMAIN_NAME", UserManager.getWebsite());

        // The URL is always built, but an empty string is returned when no form exists, so the
        // pdfURL column gets "" rather than null.
        return !hasW2() ? "" : url;
    }

    private String getTaxFormDescription() {
        // The comparison is exact and case-sensitive, so a culture such as "en-US" falls to the T4
        // branch; keep this choice in step with getTaxFormType below.
        return UserManager.getCulture().equals("en-us") ?
                (isW2C() ? "W-2C" : "W-2") : "T4";
    }

    private TaxFormType getTaxFormType() {
        // Must pick the same branch as getTaxFormDescription, or a row could get a type code that
        // does not match its label.
        return UserManager.getCulture().equals("en-us") ?
                (isW2C() ? TaxFormType.W2C : TaxFormType.W2) : TaxFormType.T4;
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {

        // The culture is read again on every call, so type and description follow the culture when
        // the row is built, not when the JSON was parsed.
        builder.withValue("documentId", getId())
                .withValue("typeId", getTaxFormType().getCode())
                .withValue("typeDescription", getTaxFormDescription())
                .withValue("taxYear", getTaxYear())
                .withValue("companyName", getCompanyName())
                .withValue("pdfURL", getPdfUrl())
                .withValue("instructionspdfurl", "")
                .withValue("employeeId", getEmployeeId());
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public float getEiTaxableWages() {
        return mEiTaxableWages;
    }

    public String getEmployeeId() {
        return mEmployeeId;
    }

    public float getFederalTaxableWages() {
        return mFederalTaxableWages;
    }

    public float getFicaTaxableWages() {
        return mFicaTaxableWages;
    }

    public int getId() {
        return mId;
    }

    @Override
    public String[] getIdentifier() {
        // A single-element array holding the ID as text, for example {"42"} for ID 42.
        return new String[]{String.valueOf(getId())};
    }

    public float getMedicareTaxableWages() {
        return mMedicareTaxableWages;
    }

    public String getTaxYear() {
        return mTaxYear;
    }

    public boolean hasW2() {
        return mHasW2;
    }

    public boolean isInstructionsExist() {
        return mInstructionsExist;
    }

    public boolean isW2C() {
        return mIsW2C;
    }

    public void setEmployeeId(String employeeId) {

        mEmployeeId = employeeId;
    }

    public void setTaxYear(String taxYear) {

        mTaxYear = taxYear;
    }
}
