/*
 * Holds the signed-in user's profile as the service returns it, mapped from JSON by Gson through
 * the @SerializedName key on each field. Most fields are read through plain getters, and some also
 * have setters so callers can change flags after parsing. The userType field is not filled from a
 * service key; UserManager.setUserType derives it from isSupervisor and serviceUserType before the
 * user is cached and stored. Being Serializable lets the whole object, widget flags included, go
 * through standard Java serialization.
 */
package com.wellavel.ehub.user;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.entity.DailyPayIntegrationStatus;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    /**
     * Gson matches each annotated field to the exact JSON key given, so renaming the Java field
     * leaves parsing intact but changing the key string stops that value from loading.
     */
    @SerializedName("HasAcceptedEULA")
    private boolean acceptedEULA;

    @SerializedName("HasAcceptedNotificationDisclaimer")
    private boolean acceptedNotificationDisclaimer;

    private DailyPayIntegrationStatus dailyPayIntegrationStatus;

    @SerializedName("DisplayName")
    private String displayName;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("IsSupervisor")
    private boolean isSupervisor;

    /**
     * Every Load...Widget flag starts true, and Gson keeps that initializer when the key is absent
     * because it builds User through the implicit no-argument constructor; a response that omits a
     * flag therefore shows that widget rather than hiding it.
     */
    @SerializedName("LoadAIWidget")
    private boolean loadAIWidget = true;
    @SerializedName("LoadHRWidget")
    private boolean loadHRWidget = true;
    @SerializedName("LoadTaxFormWidget")
    private boolean loadTaxFormWidget = true;
    @SerializedName("LoadPayWidget")
    private boolean loadPayCheckWidget = true;
    @SerializedName("LoadCheckpointWidget")
    private boolean loadCheckpointWidget = true;
    @SerializedName("LoadJobBoardWidget")
    private boolean loadJobBoardWidget = true;
    @SerializedName("LoadSchedulesWidget")
    private boolean loadSchedulesWidget = true;
    @SerializedName("LoadTKWidget")
    private boolean loadTKWidget = true;
    @SerializedName("LoadTKSummaryWidget")
    private boolean loadTKSummaryWidget = true;
    @SerializedName("LoadContentWidget")
    private boolean loadContentWidget = true;
    @SerializedName("LoadEmpRequestsWidget")
    private boolean loadEmpRequestsWidget = true;
    @SerializedName("LoadWorkRequestsWidget")
    private boolean loadWorkRequestsWidget = true;
    @SerializedName("LoadApproveTimeWorkedWidget")
    private boolean loadApproveTimeWorkWidget = true;
    @SerializedName("LoadCompCodesWidget")
    private boolean loadCompCodesWidget = true;
    @SerializedName("LoadPersonnelReqsWidget")
    private boolean loadPersonnelRequestsWidget = true;
    @SerializedName("LoadTTSummaryWidget")
    private boolean loadTeamTimeSummaryWidget = true;
    @SerializedName("LoadDeficiencyWidget")
    private boolean loadDeficiencyWidget = true;
    @SerializedName("LoadSupervisorReviewWidget")
    private boolean loadSupervisorReviewWidget = true;
    @SerializedName("LoadWorkScheduleReqsWidget")
    private boolean loadWorkScheduleRequestWidget = true;
    @SerializedName("LoadInvoiceWidget")
    private boolean loadInvoiceWidget = true;
    /**
     * Unlike the widget flags, the password and acceptance booleans have no initializer, so a
     * missing key leaves them false.
     */
    @SerializedName("PasswordChangeRequired")
    private boolean passwordChangeRequired;

    @SerializedName("PasswordHasChanged")
    private boolean passwordHasChanged;

    /**
     * No initializer: when the response has no Screens key, getScreens returns null rather than an
     * empty list, so code that iterates it needs a null check.
     */
    @SerializedName("Screens")
    private List<Screen> screens;
    /**
     * Raw numeric user type from the service; UserManager treats 1 as CSS and 2 as ESS and
     * combines it with isSupervisor to derive userType, and any other value leads to UNDEFINED.
     */
    @SerializedName("UserType")
    private int serviceUserType;
    @SerializedName("ServiceVersion")
    private String serviceVersion;
    /**
     * Culture code such as en-ca; UserManager.getCulture falls back to en-us when
     * ToolKit.isValidStringCheck rejects this value.
     */
    @SerializedName("SystemCultureString")
    private String systemCultureString;
    /**
     * The timekeeping validity bounds stay as the raw strings from the JSON; no date parsing
     * happens in this class.
     */
    @SerializedName("TKValidFrom")
    private String tKValidFrom;
    @SerializedName("TKValidTo")
    private String tKValidTo;
    /**
     * Its getter is useScheduleAcknowledgements() rather than an is-prefixed name, and its JSON
     * key differs from the field name.
     */
    @SerializedName("UsingScheduleAcknowledgements")
    private boolean useScheduleAcknowledgements;
    private UserType userType;
    /**
     * Defaults to an empty string, so a response without a Username key yields "" rather than
     * null.
     */
    @SerializedName("Username")
    private String userName = "";


    public DailyPayIntegrationStatus getDailyPayIntegrationStatus() {
        return dailyPayIntegrationStatus;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean getIsSupervisor() {
        return isSupervisor;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this user.
     */
    public List<Screen> getScreens() {
        return screens;
    }

    public int getServiceUserType() {
        return serviceUserType;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public String getSystemCultureString() {
        return systemCultureString;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Holds whatever UserManager.setUserType last assigned; for a user passed through
     * UserManager.setUser it is never null, falling back to UNDEFINED.
     */
    public UserType getUserType() {
        return userType;
    }

    /**
     * Returns the string exactly as received or last set; an absent key gives null.
     */
    public String gettKValidFrom() {
        return tKValidFrom;
    }

    public String gettKValidTo() {
        return tKValidTo;
    }

    public boolean isAcceptedEULA() {
        return acceptedEULA;
    }

    public boolean isAcceptedNotificationDisclaimer() {
        return acceptedNotificationDisclaimer;
    }

    /**
     * Each widget getter returns one flag with no cross-checks; none of them consults userType or
     * isSupervisor.
     */
    public boolean isLoadAIWidget() {
        return loadAIWidget;
    }

    public boolean isLoadApproveTimeWorkWidget() {
        return loadApproveTimeWorkWidget;
    }

    public boolean isLoadCheckpointWidget() {
        return loadCheckpointWidget;
    }

    public boolean isLoadCompCodesWidget() {
        return loadCompCodesWidget;
    }

    public boolean isLoadContentWidget() {
        return loadContentWidget;
    }

    public boolean isLoadDeficiencyWidget() {
        return loadDeficiencyWidget;
    }

    public boolean isLoadEmpRequestsWidget() {
        return loadEmpRequestsWidget;
    }

    public boolean isLoadHRWidget() {
        return loadHRWidget;
    }

    public boolean isLoadInvoiceWidget() {
        return loadInvoiceWidget;
    }

    public boolean isLoadJobBoardWidget() {
        return loadJobBoardWidget;
    }

    public boolean isLoadPayCheckWidget() {
        return loadPayCheckWidget;
    }

    public boolean isLoadPersonnelRequestsWidget() {
        return loadPersonnelRequestsWidget;
    }

    public boolean isLoadSchedulesWidget() {
        return loadSchedulesWidget;
    }

    public boolean isLoadSupervisorReviewWidget() {
        return loadSupervisorReviewWidget;
    }

    public boolean isLoadTKSummaryWidget() {
        return loadTKSummaryWidget;
    }

    public boolean isLoadTKWidget() {
        return loadTKWidget;
    }

    public boolean isLoadTaxFormWidget() {
        return loadTaxFormWidget;
    }

    public boolean isLoadTeamTimeSummaryWidget() {
        return loadTeamTimeSummaryWidget;
    }

    public boolean isLoadWorkRequestsWidget() {
        return loadWorkRequestsWidget;
    }

    public boolean isLoadWorkScheduleRequestWidget() {
        return loadWorkScheduleRequestWidget;
    }

    public boolean isPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    public boolean isPasswordHasChanged() {
        return passwordHasChanged;
    }

    /**
     * Setters change only this object; writing a change to storage takes a further
     * UserManager.setUser call.
     */
    public void setAcceptedEULA(boolean bool) {
        acceptedEULA = bool;
    }

    public void setAcceptedNotificationDisclaimer(boolean bool) {
        acceptedNotificationDisclaimer = bool;
    }

    public void setDailyPayIntegrationStatus(DailyPayIntegrationStatus dailyPayIntegrationStatus) {
        this.dailyPayIntegrationStatus = dailyPayIntegrationStatus;
    }

    public void setLoadAIWidget(boolean loadAIWidget) {
        this.loadAIWidget = loadAIWidget;
    }

    public void setLoadApproveTimeWorkWidget(boolean loadApproveTimeWorkWidget) {
        this.loadApproveTimeWorkWidget = loadApproveTimeWorkWidget;
    }

    public void setLoadCheckpointWidget(boolean loadCheckpointWidget) {
        this.loadCheckpointWidget = loadCheckpointWidget;
    }

    public void setLoadCompCodesWidget(boolean loadCompCodesWidget) {
        this.loadCompCodesWidget = loadCompCodesWidget;
    }

    public void setLoadContentWidget(boolean loadContentWidget) {
        this.loadContentWidget = loadContentWidget;
    }

    public void setLoadDeficiencyWidget(boolean loadDeficiencyWidget) {
        this.loadDeficiencyWidget = loadDeficiencyWidget;
    }

    public void setLoadEmpRequestsWidget(boolean loadEmpRequestsWidget) {
        this.loadEmpRequestsWidget = loadEmpRequestsWidget;
    }

    public void setLoadHRWidget(boolean loadHRWidget) {
        this.loadHRWidget = loadHRWidget;
    }

    public void setLoadInvoiceWidget(boolean loadInvoiceWidget) {
        this.loadInvoiceWidget = loadInvoiceWidget;
    }

    public void setLoadJobBoardWidget(boolean loadJobBoardWidget) {
        this.loadJobBoardWidget = loadJobBoardWidget;
    }

    public void setLoadPayCheckWidget(boolean loadPayCheckWidget) {
        this.loadPayCheckWidget = loadPayCheckWidget;
    }

    public void setLoadPersonnelRequestsWidget(boolean loadPersonnelRequestsWidget) {
        this.loadPersonnelRequestsWidget = loadPersonnelRequestsWidget;
    }

    public void setLoadSchedulesWidget(boolean loadSchedulesWidget) {
        this.loadSchedulesWidget = loadSchedulesWidget;
    }

    public void setLoadSupervisorReviewWidget(boolean loadSupervisorReviewWidget) {
        this.loadSupervisorReviewWidget = loadSupervisorReviewWidget;
    }

    public void setLoadTKSummaryWidget(boolean loadTKSummaryWidget) {
        this.loadTKSummaryWidget = loadTKSummaryWidget;
    }

    public void setLoadTKWidget(boolean loadTKWidget) {
        this.loadTKWidget = loadTKWidget;
    }

    public void setLoadTaxFormWidget(boolean loadTaxFormWidget) {
        this.loadTaxFormWidget = loadTaxFormWidget;
    }

    public void setLoadTeamTimeSummaryWidget(boolean loadTeamTimeSummaryWidget) {
        this.loadTeamTimeSummaryWidget = loadTeamTimeSummaryWidget;
    }

    public void setLoadWorkRequestsWidget(boolean loadWorkRequestsWidget) {
        this.loadWorkRequestsWidget = loadWorkRequestsWidget;
    }

    public void setLoadWorkScheduleRequestWidget(boolean loadWorkScheduleRequestWidget) {
        this.loadWorkScheduleRequestWidget = loadWorkScheduleRequestWidget;
    }

    /**
     * passwordChangeRequired and passwordHasChanged are independent fields; setting one neither
     * sets nor clears the other.
     */
    public void setPasswordChangeRequired(boolean bool) {
        passwordChangeRequired = bool;
    }

    public void setPasswordHasChanged(boolean bool) {
        passwordHasChanged = bool;
    }

    /**
     * Changing the raw type does not update userType; that is recalculated only by
     * UserManager.setUserType.
     */
    public void setServiceUserType(int serviceUserType) {
        this.serviceUserType = serviceUserType;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public void setUseScheduleAcknowledgements(boolean bool) {
        useScheduleAcknowledgements = bool;
    }

    /**
     * Normally called by UserManager.setUserType; a value set here is overwritten the next time
     * the user goes through UserManager.setUser.
     */
    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void settKValidFrom(String tKValidFrom) {
        this.tKValidFrom = tKValidFrom;
    }

    public void settKValidTo(String tKValidTo) {
        this.tKValidTo = tKValidTo;
    }

    public boolean useScheduleAcknowledgements() {
        return useScheduleAcknowledgements;
    }
}
