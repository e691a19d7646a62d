package com.wellavel.ehub.activity;

import android.content.Intent;

import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.entity.Invoice;
import com.wellavel.ehub.fragment.AssetTrackingFragment;
import com.wellavel.ehub.fragment.InvoiceAttachmentsFragment;
import com.wellavel.ehub.fragment.InvoiceListFragment;
import com.wellavel.ehub.fragment.JobLandingPageFragment;
import com.wellavel.ehub.fragment.OtherBillingInsertFragment;
import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.AssetTrackingSectionProvider;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.ContactInfoSection;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.InvoiceSectionProvider;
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
import com.wellavel.ehub.sectionProviders.TimekeepingSection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;

import android.app.Fragment;

import org.ehub1100.eh.ui.R;

import app.actions.LandingPageState;
import app.actions.ScheduleType;

import java.util.Date;

/**
 * Base of the landing pages (main, job, employee): the section providers and FAB buttons cast
 * their host to these listeners. A tap opens the feature's screen where that screen exists;
 * the others do nothing until their screen is written.
 */
public abstract class SectionHostActivity extends BaseActivity implements
        PaychecksSectionProvider.PaycheckHeaderListener,
        ScheduleSectionProvider.ScheduleActionListener,
        JobBoardSectionProvider.JobBoardHeaderListener,
        CheckpointSection.CheckpointListener,
        TimekeepingSection.TimekeepingListener,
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
        AssetTrackingFragment.AssetTrackingJobWTListener {

    @Override
    public void onScheduleHeaderClicked(ScheduleType type, ScheduleType openScheduleType, String userName, String jobNumber, String displayName) {
        startActivity(ScheduleListActivity.getActivityIntent(this, type, openScheduleType, userName, displayName, jobNumber, null));
    }

    @Override
    public void onJobBoardHeaderClicked(ScheduleType apiType) {
        startActivity(JobBoardListActivity.getActivityIntent(this, apiType));
    }

    @Override
    public void onCheckpointHeaderClick() {
        startActivity(CheckpointListActivity.getActivityIntent(this, "", "", LandingPageState.IN_PROGRESS, false));
    }

    @Override
    public void onTeamTimeRowSelected(String jobNum, String jobName) {
        Intent intent = JobLandingPageActivity.getActivityIntent(this);
        intent.putExtra("job_number", jobNum);
        intent.putExtra("job_name", jobName);
        startActivity(intent);
    }

    // No screen for these taps exists yet; each is joined when its feature's screen is written.

    @Override
    public void onPaycheckHeaderClicked() {
    }

    @Override
    public void addSchedule() {
    }

    @Override
    public void addCheckpoint() {
    }

    @Override
    public void onEmployeeTimekeepingItemSelected(Date payWeek, int timekeepingID) {
    }

    @Override
    public void onTimekeepingEmployeeHeaderClicked(Date payWeek) {
    }

    @Override
    public void addTimekeepingRecord(Date payWeekFirstDay) {
    }

    @Override
    public void onTimekeepingEmployeeSummaryRecordHeaderClicked(Date startDate, Date endDate) {
    }

    @Override
    public void onDeficiencyHeaderClick() {
    }

    @Override
    public void onWorkTicketHeaderClicked() {
    }

    @Override
    public void addWorkTicket() {
    }

    @Override
    public void onActionItemHeaderClick() {
    }

    @Override
    public void addActionItem() {
    }

    @Override
    public void onTaxFormHeaderClick() {
    }

    @Override
    public void onComplianceHeaderClicked() {
    }

    @Override
    public boolean showHeaderActionButton() {
        return true;
    }

    @Override
    public void onContactInfoHeaderActionButtonClick(EmployeeBasicInfo employeeBasicInfo) {
    }

    @Override
    public void onTeamTimeJobSummaryHeaderClick() {
    }

    @Override
    public void onTeamTimeSectionHeaderSelected() {
    }

    @Override
    public void onRetrieveJobInfo(String notes, String keys, boolean hasDashboardContent, boolean hasJobInstructions) {
    }

    @Override
    public void onRetrieveJobAddress(String address) {
    }

    @Override
    public void createMessage(int id) {
    }

    @Override
    public void createMessage(String key, String name) {
    }

    /** Shows a feature's screen over the page (the page stays, its layout listener needs its view); back returns to it. */
    private void showOverPage(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void createOtherBilling(String key, String name) {
        showOverPage(OtherBillingInsertFragment.newInstance(key, name));
    }

    @Override
    public void finishOtherBilling() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void navigateToAssetTrackingScreen(String assetId, String assetName) {
        showOverPage(AssetTrackingFragment.newInstance(assetId, assetName));
    }

    @Override
    public void navigateToAssetTrackingScreen(String defaultAssetNumber, String assetNumber, String assetName) {
        showOverPage(AssetTrackingFragment.newInstance(defaultAssetNumber, assetNumber, assetName));
    }

    @Override
    public void finishAsset() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void selectJob() {
    }

    @Override
    public void selectWorkTicket(String jobNumber, String jobName) {
    }

    @Override
    public void onInvoiceHeaderClick(String jobNumber, String jobName) {
        showOverPage(InvoiceListFragment.newInstance(jobNumber, jobName));
    }

    @Override
    public void onInvoiceSelected(Invoice invoice) {
        showOverPage(InvoiceAttachmentsFragment.newInstance(invoice));
    }

    @Override
    public void navigateToTimeOffRequestScreen() {
    }

    @Override
    public void addInventoryRequest() {
        startActivity(InventoryRequestCreateActivity.getActivityIntent(this,
                getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name")));
    }
}
