/*
 * Base activity that answers the taps raised by landing-page sections, FAB buttons and in-place
 * fragments. Each callback does one of two things. It either starts another activity with an
 * intent built from its arguments or from this page's extras ("job_number", "job_name",
 * "employee_number", "employee_name"), or it shows a fragment in place over the page's cards in
 * R.id.fragment_container, one back stack entry per screen. onBackPressed and the finish callbacks
 * unwind those entries. The asset screen's pickers push a list over it, and the choice comes back
 * through onJobSelected or onWorkTicketSelected.
 */
package com.wellavel.ehub.activity;

import android.content.Intent;

import com.wellavel.ehub.entity.DailyPayBannerScreens;
import com.wellavel.ehub.entity.DailyPayIntegrationStatus;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.entity.Invoice;
import com.wellavel.ehub.fragment.AssetTrackingFragment;
import com.wellavel.ehub.fragment.InvoiceAttachmentsFragment;
import com.wellavel.ehub.fragment.InvoiceListFragment;
import com.wellavel.ehub.fragment.JobListFragment;
import com.wellavel.ehub.fragment.WorkTicketsListFragment;
import com.wellavel.ehub.fragment.ComplianceListFragment;
import com.wellavel.ehub.fragment.DailyPayBannerFragment;
import com.wellavel.ehub.fragment.ContactInfoChangeRequestFragment;
import com.wellavel.ehub.fragment.HourlyBenefitsListFragment;
import com.wellavel.ehub.fragment.JobLandingPageFragment;
import com.wellavel.ehub.fragment.OtherBillingInsertFragment;
import com.wellavel.ehub.fragment.PaycheckListFragment;
import com.wellavel.ehub.fragment.TaxFormListFragment;
import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.AssetTrackingSectionProvider;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.ContactInfoSection;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.InvoiceSectionProvider;
import com.wellavel.ehub.sectionProviders.HourlyBenefitsSection;
import com.wellavel.ehub.sectionProviders.JobBoardSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;
import com.wellavel.ehub.sectionProviders.MessageButtonProvider;
import com.wellavel.ehub.sectionProviders.OtherBillingButtonProvider;
import com.wellavel.ehub.sectionProviders.PaychecksSectionProvider;
import com.wellavel.ehub.sectionProviders.ScheduleSectionProvider;
import com.wellavel.ehub.sectionProviders.TaxFormSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeStatusSection;
import com.wellavel.ehub.sectionProviders.TimeOffRequestSection;
import com.wellavel.ehub.sectionProviders.TimekeepingEmployeeSummarySection;
import com.wellavel.ehub.sectionProviders.TimekeepingJobSection;
import com.wellavel.ehub.sectionProviders.TimekeepingSection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;
import com.wellavel.ehub.user.UserManager;

import app.actions.LandingPageState;
import app.actions.OfferStatusFilter;
import app.actions.ScheduleType;

import org.ehub1100.eh.ui.R;

import java.util.Date;

/**
 * Base of the landing pages (main, job, employee): the section providers and FAB buttons cast
 * their host to these listeners. A tap opens the feature's screen where that screen exists;
 * the others do nothing until their screen is written.
 */
public abstract class SectionHostActivity extends BaseActivity implements
        PaychecksSectionProvider.PaycheckHeaderListener,
        PaycheckListFragment.PayCheckListener,
        HourlyBenefitsSection.HourlyBenefitsHeaderListener,
        HourlyBenefitsListFragment.HourlyBenefitListener,
        ScheduleSectionProvider.ScheduleActionListener,
        JobBoardSectionProvider.JobBoardHeaderListener,
        CheckpointSection.CheckpointListener,
        TimekeepingSection.TimekeepingListener,
        TimekeepingJobSection.TimekeepingListener,
        TimekeepingEmployeeSummarySection.TimekeepingSummaryHeaderListener,
        DeficienciesSection.DeficiencyHost,
        WorkTicketsSection.WorkTicketHost,
        ActionItemsSection.ActionItemsListener,
        TaxFormSectionProvider.TaxFormHeaderListener,
        ComplianceSection.ComplianceHeaderListener,
        ContactInfoSection.ContactInfoHost,
        TeamTimeSectionProvider.TeamTimeHeaderListener,
        TeamTimeStatusSection.TeamTimeStatusListener,
        JobProfileSectionProvider.JobInfoListener,
        MessageButtonProvider.MessageListener,
        OtherBillingButtonProvider.OtherBillingListener,
        AssetTrackingSectionProvider.AssetTrackingListener,
        TimeOffRequestSection.TimeOffRequestListener,
        JobLandingPageFragment.InventorySectionEventListener,
        InvoiceSectionProvider.InvoiceHeaderListener,
        InvoiceListFragment.InvoiceListener,
        OtherBillingInsertFragment.OtherBillingInsertListener,
        AssetTrackingFragment.AssetTrackingJobWTListener,
        JobListFragment.JobListener,
        WorkTicketsListFragment.WorkTicketsListener {

    @Override
    public void onScheduleHeaderClicked(ScheduleType type, ScheduleType openScheduleType, String userName, String jobNumber, String displayName) {
        // Arguments go in the order type, openScheduleType, userName, displayName, jobNumber,
        // null, which differs from this callback's own parameter order, so keep that order when
        // editing.
        startActivity(ScheduleListActivity.getActivityIntent(this, type, openScheduleType, userName, displayName, jobNumber, null));
    }

    @Override
    public void onJobBoardHeaderClicked(ScheduleType apiType) {
        startActivity(JobBoardListActivity.getActivityIntent(this, apiType));
    }

    @Override
    public void onCheckpointHeaderClick() {
        // Passes empty strings, not this page's job extras as addCheckpoint does, with the
        // IN_PROGRESS state and the last flag false.
        startActivity(CheckpointListActivity.getActivityIntent(this, "", "", LandingPageState.IN_PROGRESS, false));
    }

    @Override
    public void onTeamTimeRowSelected(String jobNum, String jobName) {
        Intent intent = JobLandingPageActivity.getActivityIntent(this);
        // These are the same extra keys that the job callbacks below read back through
        // getIntent(), so the opened page can answer its own section taps.
        intent.putExtra("job_number", jobNum);
        intent.putExtra("job_name", jobName);
        startActivity(intent);
    }

    // No screen for these taps exists yet; each is joined when its feature's screen is written.

    @Override
    public void onPaycheckHeaderClicked() {
        // The banner add and the list swap share this one transaction, so a single popBackStack
        // removes the banner together with the list.
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        DailyPayIntegrationStatus dailyPay = UserManager.getUser().getDailyPayIntegrationStatus();
        // The banner is added only when the current layout has the banner container and the user's
        // DailyPay status exists, is enabled and is set to show in pay details; a null status
        // skips it.
        if (findViewById(R.id.dailypay_banner_container) != null && dailyPay != null && dailyPay.isEnabled() && dailyPay.isShowInMobilePayDetails()) {
            transaction.add(R.id.dailypay_banner_container, DailyPayBannerFragment.newInstance(getPageEmployeeNumber(), DailyPayBannerScreens.PAYCHECK_LIST));
        }
        // Same hide, add and back stack steps as showInPlace, written inline because this
        // transaction may also carry the banner.
        transaction.hide(getFragmentManager().findFragmentById(R.id.fragment_container))
                .add(R.id.fragment_container, PaycheckListFragment.newInstance(getPageEmployeeNumber(), getPageEmployeeName()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void startPayCheckDetails(String employeeNumber, String employeeName, String paycheckLogId, boolean isAvailableForDownload) {
        startActivity(PayCheckDetailsActivity.getActivityIntent(this, employeeNumber, employeeName, paycheckLogId, isAvailableForDownload));
    }

    @Override
    public void onHourlyBenefitsHeaderClicked(String employeeNumber, String employeeName) {
        // Uses the employee given by the header's arguments rather than getPageEmployeeNumber.
        showInPlace(HourlyBenefitsListFragment.getInstance(employeeNumber, employeeName));
    }

    @Override
    public void onHourlyBenefitClick() {
    }

    @Override
    public void addSchedule() {
        // The three nulls fill the openScheduleType, userName and displayName slots, by the order
        // used in onScheduleHeaderClicked; the page's job number and name follow, and "insert"
        // true is added to the returned intent.
        startActivity(ScheduleListActivity.getActivityIntent(this, ScheduleType.JOB_SCHEDULE, null, null, null,
                getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name")).putExtra("insert", true));
    }

    @Override
    public void addCheckpoint() {
        // Same factory as onCheckpointHeaderClick, but for this page's job and with the "add"
        // extra set to true.
        startActivity(CheckpointListActivity.getActivityIntent(this, getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name"), LandingPageState.IN_PROGRESS, false).putExtra("add", true));
    }

    @Override
    public void onEmployeeTimekeepingItemSelected(Date payWeek, int timekeepingID) {
        // Opens the record list for one pay week and the given timekeeping record id; the header
        // callback below uses the overload without an id.
        startActivity(TimekeepingRecordListActivity.getActivityIntent(this, payWeek, timekeepingID));
    }

    @Override
    public void onTimekeepingEmployeeHeaderClicked(Date payWeek) {
        startActivity(TimekeepingRecordListActivity.getActivityIntent(this, payWeek));
    }

    @Override
    public void onTimekeepingHeaderClick(Date weekStartDate) {
        // Uses the job summary factory for the week, unlike the employee header, which uses
        // getActivityIntent with the pay week.
        startActivity(TimekeepingRecordListActivity.getJobSummaryIntent(this, weekStartDate));
    }

    @Override
    public void onTimekeepingItemSelected(Date weekStartDate, String job, String jobNumber) {
        startActivity(TimekeepingRecordListActivity.getActivityIntent(this, weekStartDate, job, jobNumber));
    }

    @Override
    public void addTimekeepingRecord(Date payWeekFirstDay) {
        // Opens the record list through its new-record factory for the week that starts on the
        // given day.
        startActivity(TimekeepingRecordListActivity.getNewRecordIntent(this, payWeekFirstDay));
    }

    @Override
    public void onTimekeepingEmployeeSummaryRecordHeaderClicked(Date startDate, Date endDate) {
        startActivity(TimekeepingEmployeeSummaryActivity.getActivityIntent(this, startDate, endDate));
    }

    @Override
    public void onDeficiencyHeaderClick() {
        // Takes the job number from this page's intent; a page started without it passes null.
        startActivity(OpenDeficiencyListActivity.getActivityIntent(this, getIntent().getStringExtra("job_number")));
    }

    @Override
    public void onWorkTicketHeaderClicked() {
        // The last flag is false here for plain listing and true in addWorkTicket, which opens the
        // same list to add a ticket.
        startActivity(WorkTicketsListActivity.getActivityIntent(this, getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name"), false));
    }

    @Override
    public void addWorkTicket() {
        startActivity(WorkTicketsListActivity.getActivityIntent(this, getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name"), true));
    }

    @Override
    public void onActionItemHeaderClick() {
        // Action items are filtered to OfferStatusFilter.MY; the last flag is false for the list
        // and true in addActionItem.
        startActivity(ActionItemsListActivity.getActivityIntent(this, getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name"), OfferStatusFilter.MY, false));
    }

    @Override
    public void addActionItem() {
        startActivity(ActionItemsListActivity.getActivityIntent(this, getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name"), OfferStatusFilter.MY, true));
    }

    @Override
    public void onTaxFormHeaderClick() {
        // The tax form and compliance lists both take the page's employee, so they follow the
        // employee_number and employee_name extras when present.
        showInPlace(TaxFormListFragment.newInstance(getPageEmployeeNumber(), getPageEmployeeName()));
    }

    @Override
    public void onComplianceHeaderClicked() {
        showInPlace(ComplianceListFragment.getInstance(getPageEmployeeNumber(), getPageEmployeeName()));
    }

    @Override
    public boolean showHeaderActionButton() {
        // Returning true lets contact cards on these pages show the edit action that leads to
        // onContactInfoHeaderActionButtonClick; SimpleContactInfoActivity returns false.
        return true;
    }

    @Override
    public void onContactInfoHeaderActionButtonClick(EmployeeBasicInfo employeeBasicInfo) {
        // Opens the change request for the page's employee, starting from the info the card
        // already holds.
        showInPlace(ContactInfoChangeRequestFragment.newInstance(getPageEmployeeNumber(), employeeBasicInfo));
    }

    /** The employee whose page this is: the one in the intent's extras, or the signed-in user. */
    private String getPageEmployeeNumber() {
        String number = getIntent().getStringExtra("employee_number");
        // getStringExtra gives null for an absent extra, so an intent carrying employee_number
        // "123" yields "123", and one without it yields the signed-in user's user name.
        return number != null ? number : UserManager.getUser().getUserName();
    }

    // The name counterpart of getPageEmployeeNumber: it uses the employee_name extra, or else the
    // user's display name.
    private String getPageEmployeeName() {
        String name = getIntent().getStringExtra("employee_name");
        return name != null ? name : UserManager.getUser().getDisplayName();
    }

    /** Shows a card's screen over the page's cards, which stay alive hidden; back returns to them. */
    private void showInPlace(android.app.Fragment fragment) {
        // Hiding instead of replacing keeps the page fragment's views and state.
        // addToBackStack(null) lets one popBackStack undo both the hide and the add. The container
        // must already hold a fragment for findFragmentById to return.
        getFragmentManager().beginTransaction()
                .hide(getFragmentManager().findFragmentById(R.id.fragment_container))
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Back closes the screen shown in place first. */
    @Override
    public void onBackPressed() {
        // Each in-place screen is one back stack entry. With a tax form list over the cards, the
        // first back shows the cards again and the second falls through to the default handling.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTeamTimeJobSummaryHeaderClick() {
        // The job-level header hands this page's job extras to the time and attendance landing
        // page; the section header at onTeamTimeSectionHeaderSelected starts it with no extras.
        startActivity(TimeAndAttendanceLandingPageActivity.getActivityIntent(this)
                .putExtra("job_number", getIntent().getStringExtra("job_number"))
                .putExtra("job_name", getIntent().getStringExtra("job_name")));
    }

    @Override
    public void onTeamTimeSectionHeaderSelected() {
        startActivity(TimeAndAttendanceLandingPageActivity.getActivityIntent(this));
    }

    @Override
    public void onRetrieveJobInfo(String notes, String keys, boolean hasDashboardContent, boolean hasJobInstructions) {
    }

    @Override
    public void onRetrieveJobAddress(String address) {
    }

    @Override
    public void createMessage(int id) {
        // Messages are created either for a numeric id or, in the overload below, for a key and
        // name.
        startActivity(MessageCenterCreateMessageActivity.getActivityIntent(this, id));
    }

    @Override
    public void createMessage(String key, String name) {
        startActivity(MessageCenterCreateMessageActivity.getActivityIntent(this, key, name));
    }

    @Override
    public void createOtherBilling(String key, String name) {
        // The billing insert is shown in place; finishOtherBilling pops one entry, which closes it
        // and shows again what it hid, provided it is the top entry.
        showInPlace(OtherBillingInsertFragment.newInstance(key, name));
    }

    @Override
    public void finishOtherBilling() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void navigateToAssetTrackingScreen(String assetId, String assetName) {
        showInPlace(AssetTrackingFragment.newInstance(assetId, assetName));
    }

    @Override
    public void navigateToAssetTrackingScreen(String defaultAssetNumber, String assetNumber, String assetName) {
        // The three-argument overload also passes a default asset number to the asset screen.
        showInPlace(AssetTrackingFragment.newInstance(defaultAssetNumber, assetNumber, assetName));
    }

    @Override
    public void finishAsset() {
        // Pops the asset screen's own entry, returning to the screen it hid.
        getFragmentManager().popBackStack();
    }

    /** The asset screen's job picker: the user's jobs over the asset screen, tagged for onJobSelected. */
    @Override
    public void selectJob() {
        // Written inline instead of through showInPlace so the fragment can carry the "assetJob"
        // tag. The fragment hidden here is the asset screen, which stays alive to receive the
        // choice.
        getFragmentManager().beginTransaction()
                .hide(getFragmentManager().findFragmentById(R.id.fragment_container))
                .add(R.id.fragment_container, JobListFragment.newInstance(false, false, false, true), "assetJob")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void selectWorkTicket(String jobNumber, String jobName) {
        // The second argument is 0 when no job number is given and 1 otherwise; for example, null
        // gives 0 and "J100" gives 1.
        showInPlace(WorkTicketsListFragment.newInstance(jobNumber, jobNumber == null ? 0 : 1));
    }

    /** A job picked for the asset screen under the picker. */
    @Override
    public void onJobSelected(String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isShared) {
        // The type argument fixes closeOver's result as an AssetTrackingFragment, so the picked
        // job number and name go to setJobText without a cast.
        this.<AssetTrackingFragment>closeOver().setJobText(jobNumber, jobName);
    }

    /** A work ticket, and so its job, picked for the asset screen under the picker. */
    @Override
    public void onWorkTicketSelected(String ticketNumber, int moduleType, boolean hasSignatures, String jobNumber, String jobDescription) {
        AssetTrackingFragment asset = closeOver();
        // The job field is filled from the ticket's own job, so picking a ticket also sets its
        // job.
        asset.setJobText(jobNumber, jobDescription);
        asset.setWorkTicketText(ticketNumber);
    }

    @Override
    public void onInvoiceHeaderClick(String jobNumber, String jobName) {
        // The invoice list uses the job the header passes, not this page's intent extras.
        showInPlace(InvoiceListFragment.newInstance(jobNumber, jobName));
    }

    @Override
    public void onInvoiceSelected(Invoice invoice) {
        // The attachments are stacked over the invoice list, so back returns to the list.
        showInPlace(InvoiceAttachmentsFragment.newInstance(invoice));
    }

    @Override
    public void navigateToTimeOffRequestScreen() {
        // Always uses the signed-in user, not the page's employee extras as the tax form list
        // does.
        startActivity(TimeOffRequestListActivity.getActivityIntent(this, UserManager.getUser().getUserName(), UserManager.getUser().getDisplayName()));
    }

    @Override
    public void addInventoryRequest() {
        // The inventory request is created for this page's job from the intent extras.
        startActivity(InventoryRequestCreateActivity.getActivityIntent(this,
                getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name")));
    }
}
