/*
 * Dagger component that builds one object graph per instance from ActivityModule and ModelModule.
 * It hands out the domain model interfaces through argument-free provision methods and fills the
 * @Inject members of activities, fragments and section providers through overloaded inject
 * methods. Dagger generates the implementation at compile time, so every binding any listed method
 * needs must resolve from the two modules, or the build fails rather than the app. Because it
 * extends ActivityComponent, the same generated class also implements that interface's methods and
 * shares its instances with them. Callers build one component, then call inject on an object
 * before reading its injected fields.
 */
package com.wellavel.ehub.di;

import com.wellavel.ehub.activity.CheckpointItemListActivity;
import com.wellavel.ehub.activity.EmergencyContactsListActivity;
import com.wellavel.ehub.activity.InventoryRequestCreateActivity;
import com.wellavel.ehub.activity.JobBoardListActivity;
import com.wellavel.ehub.activity.OfferDetailsActivity;
import com.wellavel.ehub.activity.ScheduleListActivity;
import com.wellavel.ehub.activity.TeamTimePunchActivity;
import com.wellavel.ehub.activity.TimekeepingMealAndRestActivity;
import com.wellavel.ehub.activity.TimekeepingRecordListActivity;
import com.wellavel.ehub.activity.WorkTicketDetailsActivity;
import com.wellavel.ehub.fragment.ActionItemCreateFragment;
import com.wellavel.ehub.fragment.ActionItemDetailFragment;
import com.wellavel.ehub.fragment.ActionItemHistoryFragment;
import com.wellavel.ehub.fragment.ActionItemsListFragment;
import com.wellavel.ehub.fragment.AssetTrackingFragment;
import com.wellavel.ehub.fragment.AssignEmployeeFragment;
import com.wellavel.ehub.fragment.BillableFragment;
import com.wellavel.ehub.fragment.BugSubmissionDialogFragment;
import com.wellavel.ehub.fragment.CheckpointCreateFragment;
import com.wellavel.ehub.fragment.CheckpointEmailSummaryFragment;
import com.wellavel.ehub.fragment.CheckpointItemDetailFragment;
import com.wellavel.ehub.fragment.CheckpointItemListFragment;
import com.wellavel.ehub.fragment.CheckpointListFragment;
import com.wellavel.ehub.fragment.CheckpointSummaryFragment;
import com.wellavel.ehub.fragment.ComplianceListFragment;
import com.wellavel.ehub.fragment.ContactInfoChangeRequestFragment;
import com.wellavel.ehub.fragment.DailyPayBannerFragment;
import com.wellavel.ehub.fragment.DailyPayBannerSimplifiedFragment;
import com.wellavel.ehub.fragment.DailyPayLandingFragment;
import com.wellavel.ehub.fragment.DashBoardDocumentsFragment;
import com.wellavel.ehub.fragment.DashBoardEventsFragment;
import com.wellavel.ehub.fragment.DashBoardLinksFragment;
import com.wellavel.ehub.fragment.DashBoardMessageFragment;
import com.wellavel.ehub.fragment.DeficiencyDetailFragment;
import com.wellavel.ehub.fragment.EligibleEmployeeListFragment;
import com.wellavel.ehub.fragment.EmergencyContactDetailsFragment;
import com.wellavel.ehub.fragment.EmergencyContactsListFragment;
import com.wellavel.ehub.fragment.EmployeeInfoFragment;
import com.wellavel.ehub.fragment.EmployeeListFragment;
import com.wellavel.ehub.fragment.EmployeePayRateChangeRequestFragment;
import com.wellavel.ehub.fragment.FileAttachmentDetailsFragment;
import com.wellavel.ehub.fragment.GenericListFragment;
import com.wellavel.ehub.fragment.HourlyBenefitsListFragment;
import com.wellavel.ehub.fragment.InsertShiftFragment;
import com.wellavel.ehub.fragment.InventoryItemDetailsFragment;
import com.wellavel.ehub.fragment.InventoryRequestCreateFragment;
import com.wellavel.ehub.fragment.InvoiceAttachmentsFragment;
import com.wellavel.ehub.fragment.InvoiceListFragment;
import com.wellavel.ehub.fragment.JobBoardDetailsFragment;
import com.wellavel.ehub.fragment.JobBoardListFragment;
import com.wellavel.ehub.fragment.JobBoardSearchShiftFragment;
import com.wellavel.ehub.fragment.JobBoardSwapDetailsFragment;
import com.wellavel.ehub.fragment.JobInfoFragment;
import com.wellavel.ehub.fragment.JobListFragment;
import com.wellavel.ehub.fragment.LedgerItemDetailFragment;
import com.wellavel.ehub.fragment.MessageCenterCreateMessageFragment;
import com.wellavel.ehub.fragment.MessageCenterCreateSelectEmployeesFragment;
import com.wellavel.ehub.fragment.MessageCenterListFragment;
import com.wellavel.ehub.fragment.MessageCenterRecipientListFragment;
import com.wellavel.ehub.fragment.MultiSelectSupervisorEmployeesFragment;
import com.wellavel.ehub.fragment.OfferDetailsClaimingFragment;
import com.wellavel.ehub.fragment.OfferedEmployeeListFragment;
import com.wellavel.ehub.fragment.OpenDeficiencyListFragment;
import com.wellavel.ehub.fragment.OtherBillingInsertFragment;
import com.wellavel.ehub.fragment.PayCheckBatchListFragment;
import com.wellavel.ehub.fragment.PayCheckDetailsFragment;
import com.wellavel.ehub.fragment.PaycheckListFragment;
import com.wellavel.ehub.fragment.ScheduleDetailsFragment;
import com.wellavel.ehub.fragment.ScheduleListFragment;
import com.wellavel.ehub.fragment.TaxFormListFragment;
import com.wellavel.ehub.fragment.TeamTimeJobSelectionDialogFragment;
import com.wellavel.ehub.fragment.TeamTimeLastActionsFragment;
import com.wellavel.ehub.fragment.TeamTimePunchFragment;
import com.wellavel.ehub.fragment.TeamTimeStatusDetailFragment;
import com.wellavel.ehub.fragment.TeamTimeStatusListFragment;
import com.wellavel.ehub.fragment.TimeOffRequestDetailsFragment;
import com.wellavel.ehub.fragment.TimeOffRequestItemDetailsFragment;
import com.wellavel.ehub.fragment.TimeOffRequestListFragment;
import com.wellavel.ehub.fragment.TimekeepingDetailsFragment;
import com.wellavel.ehub.fragment.TimekeepingEmployeeRecordsSummaryFragment;
import com.wellavel.ehub.fragment.TimekeepingMealAndRestListFragment;
import com.wellavel.ehub.fragment.TimekeepingRecordListFragment;
import com.wellavel.ehub.fragment.TimekeepingSummaryEmployeeFragment;
import com.wellavel.ehub.fragment.TimekeepingSummaryJobFragment;
import com.wellavel.ehub.fragment.UpcomingCheckpointListFragment;
import com.wellavel.ehub.fragment.WorkTicketAssignEmployeeFragment;
import com.wellavel.ehub.fragment.WorkTicketAttachmentsFragment;
import com.wellavel.ehub.fragment.WorkTicketCreationFragment;
import com.wellavel.ehub.fragment.WorkTicketDetailsFragment;
import com.wellavel.ehub.fragment.WorkTicketsListFragment;
import com.wellavel.ehub.model.IAssetTrackingModel;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.model.IDailyPayIntegrationModel;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.model.IEmergencyContactModel;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.model.IMessageCenterModel;
import com.wellavel.ehub.model.IOtherBillingModel;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.model.ITimeOffRequestModel;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.ScheduleSectionProvider;
import com.wellavel.ehub.sectionProviders.ContactSectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactSectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactSummaryProvider;
import com.wellavel.ehub.sectionProviders.TaxFormSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeStatusSection;
import com.wellavel.ehub.sectionProviders.TimekeepingSection;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.TimekeepingEmployeeSummarySection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.TimekeepingJobSection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.DeficiencySectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactInfoSection;
import com.wellavel.ehub.sectionProviders.HourlyBenefitsSection;
import com.wellavel.ehub.sectionProviders.InvoiceSectionProvider;
import com.wellavel.ehub.sectionProviders.JobBoardSectionProvider;
import com.wellavel.ehub.sectionProviders.JobContactSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;
import com.wellavel.ehub.sectionProviders.PaychecksSectionProvider;

import dagger.Component;

@PerActivity
@Component(modules = { ActivityModule.class, ModelModule.class })
public interface ModelComponent extends ActivityComponent {

    // Each provision method returns the binding keyed by the exact interface type with no
    // qualifier, so one of the modules must bind the interface itself; binding only an
    // implementing class leaves these methods unsatisfied. Whether two calls return the same
    // object depends on the binding's scope.
    ICheckpointModel provideCheckpointModel();

    IMessageCenterModel provideMessageCenterModel();

    IDeficiencyModel provideDeficiencyModel();

    IAssetTrackingModel provideAssetTrackingModel();

    IEmergencyContactModel provideEmergencyContactModel();

    ISchedulesModel provideSchedulesModel();

    IJobBoardSchedulesModel provideJobBoardSchedulesModel();

    IEmployeeModel provideEmployeeModel();

    ITimekeepingModel provideTimekeepingModel();

    IJobModel provideJobModel();

    ITimeOffRequestModel provideTimeOffRequestModel();

    IOtherBillingModel provideOtherBillingModel();

    IWorkTicketModel provideWorkTicketModel();

    // Provision methods also expose these models to any component that lists this one as a
    // dependency, so removing one breaks such dependents at compile time rather than at runtime.
    IDailyPayIntegrationModel provideDailyPayIntegrationModel();

    // Members-injection methods take an instance already created elsewhere, which suits activities
    // and fragments because Android instantiates them itself. They set the instance's non-private
    // @Inject fields and call its @Inject methods; those fields stay null until this runs, so the
    // caller must inject before first use.
    void inject(WorkTicketDetailsActivity activity);

    // Dagger picks the overload by the argument's static type at compile time and injects members
    // declared on that type and its supertypes, supertypes first. A subclass passed through a
    // supertype reference gets none of its own fields filled, so each concrete class needs its own
    // overload here.
    void inject(ScheduleListFragment fragment);

    void inject(InsertShiftFragment fragment);

    void inject(CheckpointListFragment fragment);

    void inject(UpcomingCheckpointListFragment fragment);

    void inject(CheckpointItemListFragment fragment);

    void inject(InvoiceListFragment fragment);

    void inject(DashBoardDocumentsFragment fragment);

    void inject(DashBoardEventsFragment fragment);

    void inject(DashBoardLinksFragment fragment);

    void inject(DashBoardMessageFragment fragment);

    void inject(JobBoardDetailsFragment fragment);

    void inject(FileAttachmentDetailsFragment fragment);

    void inject(TaxFormListFragment fragment);

    void inject(AssetTrackingFragment fragment);

    void inject(EmployeeInfoFragment fragment);

    void inject(EmergencyContactsListFragment fragment);

    void inject(EmergencyContactDetailsFragment fragment);

    void inject(DeficiencyDetailFragment fragment);

    void inject(InvoiceAttachmentsFragment fragment);

    void inject(WorkTicketDetailsFragment fragment);

    void inject(WorkTicketAttachmentsFragment fragment);

    void inject(WorkTicketAssignEmployeeFragment fragment);

    void inject(WorkTicketCreationFragment fragment);

    void inject(WorkTicketsListFragment fragment);

    void inject(TimeOffRequestDetailsFragment fragment);

    void inject(TimeOffRequestItemDetailsFragment fragment);

    void inject(TeamTimeStatusListFragment fragment);

    void inject(TeamTimeStatusDetailFragment fragment);

    // This type and the compat type further down are named with their package instead of an
    // import; overload selection still depends only on the declared parameter type.
    void inject(com.wellavel.ehub.viewCompat.opcRelease.ScheduleDetailsFragment2 fragment);

    void inject(JobBoardListActivity activity);

    void inject(JobBoardListFragment fragment);

    // Section and provider classes are injected the same way as fragments: whoever creates the
    // object must call this before the object reads its injected members.
    void inject(WorkTicketsSection section);

    void inject(JobInfoFragment fragment);

	void inject(EmployeeListFragment fragment);

    void inject(AssignEmployeeFragment fragment);

    void inject(TimekeepingEmployeeRecordsSummaryFragment fragment);

	void inject(TimekeepingSummaryEmployeeFragment fragment);

	void inject(TimekeepingSummaryJobFragment fragment);

	void inject(EmployeeContactSummaryProvider fragment);

    void inject(EmployeeContactSectionProvider provider);

    void inject(ContactSectionProvider provider);

    void inject(JobContactSectionProvider provider);

    void inject(JobProfileSectionProvider provider);

	void inject(BillableFragment fragment);

    void inject(PaycheckListFragment fragment);

    void inject(PayCheckDetailsFragment fragment);

    void inject(PaychecksSectionProvider fragment);

    void inject(DeficienciesSection section);

    void inject(DeficiencySectionProvider section);

    // Adding a new injectable class means adding an overload here; Dagger then requires bindings
    // for every @Inject member of that class and reports a missing one when the project compiles.
    void inject(OpenDeficiencyListFragment fragment);

    void inject(TimekeepingDetailsFragment fragment);

	void inject(TimekeepingSection section);

	void inject(ScheduleSectionProvider sectionProvider);

	void inject(ScheduleDetailsFragment fragment);

	void inject(JobListFragment fragment);

	void inject(PayCheckBatchListFragment fragment);

	void inject(HourlyBenefitsSection section);

	void inject(HourlyBenefitsListFragment fragment);

	void inject(TimekeepingRecordListFragment fragment);

	void inject(OtherBillingInsertFragment fragment);

	void inject(LedgerItemDetailFragment fragment);

	void inject(TimekeepingRecordListActivity activity);

	void inject(TimekeepingMealAndRestListFragment fragment);

	void inject(TimekeepingMealAndRestActivity activity);

	void inject(InvoiceSectionProvider provider);

	void inject(JobBoardSectionProvider provider);

	void inject(JobBoardSwapDetailsFragment fragment);

	void inject(JobBoardSearchShiftFragment fragment);

    void inject(TaxFormSectionProvider provider);

    void inject(CheckpointItemDetailFragment fragment);

    void inject(CheckpointSummaryFragment fragment);

	// The compat class gets its members through this overload only when the argument's static type
	// is exactly this class.
	void inject(com.wellavel.ehub.viewCompat.opcRelease.PSValidationFragmentCompat compat);

    // Inject methods return void, so they are called only for their effect on the argument, and
    // one component can inject several objects in turn.
    void inject(ScheduleListActivity scheduleListActivity);

    void inject(ComplianceListFragment fragment);

    void inject(ComplianceSection fragment);

    void inject(MessageCenterListFragment fragment);

    void inject(MessageCenterRecipientListFragment fragment);

    void inject(MessageCenterCreateMessageFragment fragment);

    void inject(MessageCenterCreateSelectEmployeesFragment fragment);

    void inject(TeamTimePunchActivity teamTimePunchActivity);

    void inject(TeamTimeSectionProvider teamTimeSectionProvider);

    void inject(TeamTimeStatusSection teamTimeStatusSection);

    void inject(EmployeeContactInfoSection section);

    void inject(CheckpointEmailSummaryFragment fragment);

	void inject(TeamTimePunchFragment fragment);

	void inject(TeamTimeJobSelectionDialogFragment fragment);

    void inject(MultiSelectSupervisorEmployeesFragment fragment);


    void inject(OfferDetailsClaimingFragment fragment);

	void inject(OfferedEmployeeListFragment fragment);


    void inject(EligibleEmployeeListFragment fragment);


    void inject(TeamTimeLastActionsFragment fragment);

    // The order of overloads in this interface has no effect; Dagger generates one method per
    // declared signature, and two overloads for the same parameter type would not compile as Java.
    void inject(ActionItemsSection section);

    void inject(ActionItemsListFragment fragment);

	void inject(ActionItemHistoryFragment fragment);

    void inject(ActionItemCreateFragment fragment);

    void inject(ActionItemDetailFragment fragment);

    void inject(CheckpointCreateFragment fragment);

    void inject(BugSubmissionDialogFragment fragment);

	void inject(GenericListFragment fragment);

    void inject(DailyPayLandingFragment fragment);

    void inject(DailyPayBannerFragment fragment);

    void inject(TimeOffRequestListFragment fragment);

    void inject(ContactInfoChangeRequestFragment fragment);

    void inject(EmployeePayRateChangeRequestFragment fragment);

    void inject(DailyPayBannerSimplifiedFragment fragment);

    // Activities, fragments and sections share the single graph of the component instance they are
    // passed to. An activity and the fragments it injects with the same component therefore
    // receive the same @PerActivity-scoped objects, while injecting with a different component
    // instance gives them separate ones.
    void inject(CheckpointItemListActivity activity);


	void inject(InventoryRequestCreateFragment fragment);


    void inject(InventoryItemDetailsFragment fragment);

    void inject(EmergencyContactsListActivity activity);

    void inject(InventoryRequestCreateActivity activity);

    void inject(OfferDetailsActivity activity);

    void inject(CheckpointSection section);

    void inject(TimekeepingEmployeeSummarySection section);

    // Injecting an object a second time sets its @Inject fields again, replacing earlier
    // references with values from this component, which are fresh instances for unscoped bindings.
    void inject(TimekeepingJobSection section);
}
