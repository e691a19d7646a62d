/*
 * Connects one Activity to 24 feature models and delivers those models to activities, fragments
 * and section providers. initialize creates a memoized provider for the Activity first, then one
 * memoized provider per model interface, and each model factory receives ModelModule together with
 * that shared Activity provider. A model is built on its first get() and the same object is
 * returned on every later call, so everything served by one component shares the same model
 * instances. Public accessors expose some models directly, and each inject overload forwards to a
 * private helper that writes a model into the target through a base-fragment, base-list-fragment,
 * section-provider or class-specific injector. Builder must receive an ActivityModule before
 * build(); ModelModule may be omitted and is then created with its no-argument constructor.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.wellavel.ehub.activity.CheckpointItemListActivity;
import com.wellavel.ehub.activity.CheckpointItemListActivity_MembersInjector;
import com.wellavel.ehub.activity.EmergencyContactsListActivity;
import com.wellavel.ehub.activity.InventoryRequestCreateActivity;
import com.wellavel.ehub.activity.InventoryRequestCreateActivity_MembersInjector;
import com.wellavel.ehub.activity.JobBoardListActivity;
import com.wellavel.ehub.activity.OfferDetailsActivity;
import com.wellavel.ehub.activity.OfferDetailsActivity_MembersInjector;
import com.wellavel.ehub.activity.ScheduleListActivity;
import com.wellavel.ehub.activity.ScheduleListActivity_MembersInjector;
import com.wellavel.ehub.activity.TeamTimePunchActivity;
import com.wellavel.ehub.activity.TeamTimePunchActivity_MembersInjector;
import com.wellavel.ehub.activity.TimekeepingMealAndRestActivity;
import com.wellavel.ehub.activity.TimekeepingRecordListActivity;
import com.wellavel.ehub.activity.TimekeepingRecordListActivity_MembersInjector;
import com.wellavel.ehub.activity.WorkTicketDetailsActivity;
import com.wellavel.ehub.activity.WorkTicketDetailsActivity_MembersInjector;
import com.wellavel.ehub.fragment.ActionItemCreateFragment;
import com.wellavel.ehub.fragment.ActionItemDetailFragment;
import com.wellavel.ehub.fragment.ActionItemHistoryFragment;
import com.wellavel.ehub.fragment.ActionItemsListFragment;
import com.wellavel.ehub.fragment.AssetTrackingFragment;
import com.wellavel.ehub.fragment.AssignEmployeeFragment;
import com.wellavel.ehub.fragment.AssignEmployeeFragment_MembersInjector;
import com.wellavel.ehub.fragment.BaseFragment_MembersInjector;
import com.wellavel.ehub.fragment.BaseListFragment_MembersInjector;
import com.wellavel.ehub.fragment.BillableFragment;
import com.wellavel.ehub.fragment.BugSubmissionDialogFragment;
import com.wellavel.ehub.fragment.BugSubmissionDialogFragment_MembersInjector;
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
import com.wellavel.ehub.fragment.JobBoardDetailsFragment_MembersInjector;
import com.wellavel.ehub.fragment.JobBoardListFragment;
import com.wellavel.ehub.fragment.JobBoardSearchShiftFragment;
import com.wellavel.ehub.fragment.JobBoardSwapDetailsFragment;
import com.wellavel.ehub.fragment.JobInfoFragment;
import com.wellavel.ehub.fragment.JobListFragment;
import com.wellavel.ehub.fragment.LedgerItemDetailFragment;
import com.wellavel.ehub.fragment.MessageCenterCreateMessageFragment;
import com.wellavel.ehub.fragment.MessageCenterCreateMessageFragment_MembersInjector;
import com.wellavel.ehub.fragment.MessageCenterCreateSelectEmployeesFragment;
import com.wellavel.ehub.fragment.MessageCenterListFragment;
import com.wellavel.ehub.fragment.MessageCenterRecipientListFragment;
import com.wellavel.ehub.fragment.MultiSelectSupervisorEmployeesFragment;
import com.wellavel.ehub.fragment.OfferDetailsClaimingFragment;
import com.wellavel.ehub.fragment.OfferDetailsClaimingFragment_MembersInjector;
import com.wellavel.ehub.fragment.OfferedEmployeeListFragment;
import com.wellavel.ehub.fragment.OpenDeficiencyListFragment;
import com.wellavel.ehub.fragment.OtherBillingInsertFragment;
import com.wellavel.ehub.fragment.PayCheckBatchListFragment;
import com.wellavel.ehub.fragment.PayCheckDetailsFragment;
import com.wellavel.ehub.fragment.PaycheckListFragment;
import com.wellavel.ehub.fragment.ScheduleDetailsFragment;
import com.wellavel.ehub.fragment.ScheduleDetailsFragment_MembersInjector;
import com.wellavel.ehub.fragment.ScheduleListFragment;
import com.wellavel.ehub.fragment.TaxFormListFragment;
import com.wellavel.ehub.fragment.TeamTimeJobSelectionDialogFragment;
import com.wellavel.ehub.fragment.TeamTimeJobSelectionDialogFragment_MembersInjector;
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
import com.wellavel.ehub.model.IActionItemsModel;
import com.wellavel.ehub.model.IAssetTrackingModel;
import com.wellavel.ehub.model.IBugSubmissionModel;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.model.IComplianceModel;
import com.wellavel.ehub.model.IDailyPayIntegrationModel;
import com.wellavel.ehub.model.IDashBoardModel;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.model.IEmergencyContactModel;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.model.IHourlyBenefitsModel;
import com.wellavel.ehub.model.IInventoryModel;
import com.wellavel.ehub.model.IInvoiceModel;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.model.IMessageCenterModel;
import com.wellavel.ehub.model.IOtherBillingModel;
import com.wellavel.ehub.model.IPaychecksModel;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.model.ITaxFormModel;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.model.ITimeOffRequestModel;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.ContactSectionProvider;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.DeficiencySectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactInfoSection;
import com.wellavel.ehub.sectionProviders.EmployeeContactSectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactSummaryProvider;
import com.wellavel.ehub.sectionProviders.HourlyBenefitsSection;
import com.wellavel.ehub.sectionProviders.InvoiceSectionProvider;
import com.wellavel.ehub.sectionProviders.JobBoardSectionProvider;
import com.wellavel.ehub.sectionProviders.JobContactSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;
import com.wellavel.ehub.sectionProviders.PaychecksSectionProvider;
import com.wellavel.ehub.sectionProviders.ScheduleSectionProvider;
import com.wellavel.ehub.sectionProviders.SectionProviderMembersInjector;
import com.wellavel.ehub.sectionProviders.TaxFormSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeStatusSection;
import com.wellavel.ehub.sectionProviders.TimekeepingEmployeeSummarySection;
import com.wellavel.ehub.sectionProviders.TimekeepingJobSection;
import com.wellavel.ehub.sectionProviders.TimekeepingSection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;
import com.wellavel.ehub.viewCompat.opcRelease.PSValidationFragmentCompat;
import com.wellavel.ehub.viewCompat.opcRelease.ScheduleDetailsFragment2;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider per binding: the Activity plus 24 models. Every field is assigned exactly
 * once, inside initialize during construction, so no provider field is null by the time an
 * accessor or inject helper reads it. Fields are per instance, so two components built separately
 * keep separate model objects even when given the same modules.
 */
public final class DaggerModelComponent implements ModelComponent {
  /**
   * Shared action-items model; it has no public accessor and reaches callers only through five
   * inject helpers: the create, detail, history and list fragments and ActionItemsSection.
   */
  private Provider<IActionItemsModel> provideActionItemsModelProvider;

  /**
   * Memoized Activity provider; it is assigned inside the first statement of initialize and passed
   * to every model factory, so all 24 models and activity() see one and the same Activity object.
   */
  private Provider<Activity> activityProvider;

  /**
   * Read only by provideAssetTrackingModel and injectAssetTrackingFragment, so both receive the
   * same asset-tracking object.
   */
  private Provider<IAssetTrackingModel> provideAssetTrackingModelProvider;

  /**
   * Schedules model; it feeds many targets, among them the schedule list activity and fragment,
   * offer and shift screens, JobContactSectionProvider, PSValidationFragmentCompat and both
   * schedule details fragments, all of which share one instance.
   */
  private Provider<ISchedulesModel> provideSchedulesModelProvider;

  /**
   * Employee model; besides being the primary model for the employee screens and three section
   * providers, it is the second model written into AssignEmployeeFragment and
   * MessageCenterCreateMessageFragment.
   */
  private Provider<IEmployeeModel> provideEmployeeModelProvider;

  /**
   * Work-ticket model; besides the work-ticket screens it is also the model written into
   * BillableFragment, FileAttachmentDetailsFragment and LedgerItemDetailFragment.
   */
  private Provider<IWorkTicketModel> provideWorkTicketModelProvider;

  /**
   * Reaches only BugSubmissionDialogFragment, through that class's own injector rather than a
   * base-class injector; no accessor exposes it.
   */
  private Provider<IBugSubmissionModel> provideBugSubmissionModelProvider;

  /**
   * Checkpoint model shared by CheckpointItemListActivity, the checkpoint fragments,
   * UpcomingCheckpointListFragment, CheckpointSection and provideCheckpointModel.
   */
  private Provider<ICheckpointModel> provideCheckpointModelProvider;

  /**
   * Used only by ComplianceListFragment and ComplianceSection; there is no accessor for it.
   */
  private Provider<IComplianceModel> provideComplianceModelProvider;

  /**
   * Backs the four dashboard list fragments through the base-list injector; no accessor exposes
   * it.
   */
  private Provider<IDashBoardModel> provideDashboardModelProvider;

  /**
   * Deficiency model shared by the detail fragment, the open-deficiency list, DeficienciesSection
   * and provideDeficiencyModel.
   */
  private Provider<IDeficiencyModel> provideDeficiencyModelProvider;

  /**
   * Used only by HourlyBenefitsListFragment and HourlyBenefitsSection.
   */
  private Provider<IHourlyBenefitsModel> provideHourlyBenefitsModelProvider;

  /**
   * Inventory model shared by InventoryRequestCreateActivity and the two inventory fragments; no
   * accessor exposes it.
   */
  private Provider<IInventoryModel> provideInventoryModelProvider;

  /**
   * Invoice model for the invoice list, the invoice attachments list and InvoiceSectionProvider.
   */
  private Provider<IInvoiceModel> provideInvoiceModelProvider;

  /**
   * Job model; it is the primary model for job screens and also the second model given to
   * JobBoardDetailsFragment, OfferDetailsClaimingFragment and ScheduleDetailsFragment.
   */
  private Provider<IJobModel> provideJobModelProvider;

  /**
   * Paychecks model for the paycheck list, paycheck details and PaychecksSectionProvider;
   * PayCheckBatchListFragment is served by the timekeeping model instead.
   */
  private Provider<IPaychecksModel> providePaychecksModelProvider;

  /**
   * Team-time model shared by the punch activity and fragment, the status fragments, the job
   * selection dialog and two section providers; no accessor exposes it.
   */
  private Provider<ITeamTimeModel> provideTeamTimeModelProvider;

  /**
   * Timekeeping model; it reaches the timekeeping activity, fragments and three section providers,
   * and also PayCheckBatchListFragment.
   */
  private Provider<ITimekeepingModel> provideTimekeepingModelProvider;

  /**
   * Time-off request model shared by the list, details and item details fragments and
   * provideTimeOffRequestModel.
   */
  private Provider<ITimeOffRequestModel> provideTimeOffRequestModelProvider;

  /**
   * Used only by TaxFormListFragment and TaxFormSectionProvider.
   */
  private Provider<ITaxFormModel> provideTaxFormModelProvider;

  /**
   * Message-center model for the message list, recipient list and create-message fragments and
   * provideMessageCenterModel.
   */
  private Provider<IMessageCenterModel> provideMessageCenterModelProvider;

  /**
   * Read by provideOtherBillingModel and OtherBillingInsertFragment only.
   */
  private Provider<IOtherBillingModel> provideOtherBillingModelProvider;

  /**
   * Job-board schedules model; it is the base model of the job board fragments and of
   * JobBoardSectionProvider, and JobBoardDetailsFragment gets the job model on top of it.
   */
  private Provider<IJobBoardSchedulesModel> provideJobBoardSchedulesModelProvider;

  /**
   * Emergency-contact model; besides the contact fragments it is the model handed to
   * DeficiencySectionProvider.
   */
  private Provider<IEmergencyContactModel> provideEmergencyContactModelProvider;

  /**
   * Shared by the three DailyPay fragments and provideDailyPayIntegrationModel.
   */
  private Provider<IDailyPayIntegrationModel> provideDailyPayIntegrationModelProvider;

  /**
   * Private, so the only path in is Builder.build(), which has already rejected a missing
   * ActivityModule and filled in a default ModelModule.
   */
  private DaggerModelComponent(ActivityModule activityModuleParam,
      ModelModule modelModuleParam) {

    // All wiring happens here, before the constructor returns, so the component handed back by
    // build() can serve accessors and inject calls at once.
    initialize(activityModuleParam, modelModuleParam);

  }

  /**
   * Returns a fresh Builder with both modules unset; callers set at least activityModule and then
   * call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the Activity provider and then one memoized provider per model; no model object is
   * created here, only the providers that will create them on first demand.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final ModelModule modelModuleParam) {

    // activityProvider is assigned inside this argument list, and that has to happen before any
    // other line, because each following line passes activityProvider to its factory; moving a
    // later line above this one would hand that factory a null provider. Wrapping the Activity in
    // DoubleCheck means ActivityModule is asked for the Activity at most once per component.
    this.provideActionItemsModelProvider = DoubleCheck.provider(ModelModule_ProvideActionItemsModelFactory.create(modelModuleParam, activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam))));
    // DoubleCheck.provider defers creation and memoizes: the first get() builds the schedules
    // model, and every later get() returns that object. For example, injecting
    // ScheduleListFragment and then calling provideSchedulesModel() yields the very instance the
    // fragment received.
    this.provideSchedulesModelProvider = DoubleCheck.provider(ModelModule_ProvideSchedulesModelFactory.create(modelModuleParam, activityProvider));
    // The employee model is created by ModelModule using the same shared Activity provider as
    // every other line.
    this.provideEmployeeModelProvider = DoubleCheck.provider(ModelModule_ProvideEmployeeModelFactory.create(modelModuleParam, activityProvider));
    this.provideWorkTicketModelProvider = DoubleCheck.provider(ModelModule_ProvideWorkTicketModelFactory.create(modelModuleParam, activityProvider));
    this.provideBugSubmissionModelProvider = DoubleCheck.provider(ModelModule_ProvideBugSubmissionModelFactory.create(modelModuleParam, activityProvider));
    this.provideCheckpointModelProvider = DoubleCheck.provider(ModelModule_ProvideCheckpointModelFactory.create(modelModuleParam, activityProvider));
    this.provideComplianceModelProvider = DoubleCheck.provider(ModelModule_ProvideComplianceModelFactory.create(modelModuleParam, activityProvider));
    this.provideDashboardModelProvider = DoubleCheck.provider(ModelModule_ProvideDashboardModelFactory.create(modelModuleParam, activityProvider));
    this.provideDeficiencyModelProvider = DoubleCheck.provider(ModelModule_ProvideDeficiencyModelFactory.create(modelModuleParam, activityProvider));
    this.provideHourlyBenefitsModelProvider = DoubleCheck.provider(ModelModule_ProvideHourlyBenefitsModelFactory.create(modelModuleParam, activityProvider));
    // Each of these lines reads only modelModuleParam and activityProvider, so their relative
    // order does not matter once activityProvider has been set.
    this.provideInventoryModelProvider = DoubleCheck.provider(ModelModule_ProvideInventoryModelFactory.create(modelModuleParam, activityProvider));
    this.provideInvoiceModelProvider = DoubleCheck.provider(ModelModule_ProvideInvoiceModelFactory.create(modelModuleParam, activityProvider));
    this.provideJobModelProvider = DoubleCheck.provider(ModelModule_ProvideJobModelFactory.create(modelModuleParam, activityProvider));
    this.providePaychecksModelProvider = DoubleCheck.provider(ModelModule_ProvidePaychecksModelFactory.create(modelModuleParam, activityProvider));
    this.provideTeamTimeModelProvider = DoubleCheck.provider(ModelModule_ProvideTeamTimeModelFactory.create(modelModuleParam, activityProvider));
    this.provideTimekeepingModelProvider = DoubleCheck.provider(ModelModule_ProvideTimekeepingModelFactory.create(modelModuleParam, activityProvider));
    this.provideTimeOffRequestModelProvider = DoubleCheck.provider(ModelModule_ProvideTimeOffRequestModelFactory.create(modelModuleParam, activityProvider));
    this.provideTaxFormModelProvider = DoubleCheck.provider(ModelModule_ProvideTaxFormModelFactory.create(modelModuleParam, activityProvider));
    this.provideMessageCenterModelProvider = DoubleCheck.provider(ModelModule_ProvideMessageCenterModelFactory.create(modelModuleParam, activityProvider));
    this.provideOtherBillingModelProvider = DoubleCheck.provider(ModelModule_ProvideOtherBillingModelFactory.create(modelModuleParam, activityProvider));
    // The asset-tracking provider is set after the others even though its field is declared near
    // the top; with no dependency between models, that placement has no effect.
    this.provideAssetTrackingModelProvider = DoubleCheck.provider(ModelModule_ProvideAssetTrackingModelFactory.create(modelModuleParam, activityProvider));
    this.provideJobBoardSchedulesModelProvider = DoubleCheck.provider(ModelModule_ProvideJobBoardSchedulesModelFactory.create(modelModuleParam, activityProvider));
    this.provideEmergencyContactModelProvider = DoubleCheck.provider(ModelModule_ProvideEmergencyContactModelFactory.create(modelModuleParam, activityProvider));
    // After this last assignment all 25 provider fields are non-null, which the accessors and
    // inject helpers depend on.
    this.provideDailyPayIntegrationModelProvider = DoubleCheck.provider(ModelModule_ProvideDailyPayIntegrationModelFactory.create(modelModuleParam, activityProvider));
  }

  /**
   * Gives out the same memoized Activity that every model factory was given; repeated calls return
   * one object.
   */
  @Override
  public Activity activity() {
    // The first call here, or the first model creation, whichever comes first, is what asks
    // ActivityModule for the Activity.
    return activityProvider.get();
  }

  /**
   * Returns the shared asset-tracking model, creating it on first use; AssetTrackingFragment
   * receives this same object.
   */
  @Override
  public IAssetTrackingModel provideAssetTrackingModel() {
    return provideAssetTrackingModelProvider.get();
  }

  /**
   * Returns the schedules model; a caller holding this reference sees any state the injected
   * schedule screens change, since they share one object.
   */
  @Override
  public ISchedulesModel provideSchedulesModel() {
    return provideSchedulesModelProvider.get();
  }

  /**
   * Same employee model instance that the employee screens and section providers get.
   */
  @Override
  public IEmployeeModel provideEmployeeModel() {
    return provideEmployeeModelProvider.get();
  }

  @Override
  public IWorkTicketModel provideWorkTicketModel() {
    return provideWorkTicketModelProvider.get();
  }

  /**
   * Shared checkpoint model, identical to what CheckpointItemListActivity and the checkpoint
   * fragments receive.
   */
  @Override
  public ICheckpointModel provideCheckpointModel() {
    return provideCheckpointModelProvider.get();
  }

  @Override
  public IJobBoardSchedulesModel provideJobBoardSchedulesModel() {
    return provideJobBoardSchedulesModelProvider.get();
  }

  @Override
  public IEmergencyContactModel provideEmergencyContactModel() {
    return provideEmergencyContactModelProvider.get();
  }

  @Override
  public IJobModel provideJobModel() {
    return provideJobModelProvider.get();
  }

  @Override
  public IDeficiencyModel provideDeficiencyModel() {
    return provideDeficiencyModelProvider.get();
  }

  /**
   * Exposes the message-center model shared with the message list and recipient fragments.
   */
  @Override
  public IMessageCenterModel provideMessageCenterModel() {
    return provideMessageCenterModelProvider.get();
  }

  @Override
  public IOtherBillingModel provideOtherBillingModel() {
    return provideOtherBillingModelProvider.get();
  }

  @Override
  public ITimeOffRequestModel provideTimeOffRequestModel() {
    return provideTimeOffRequestModelProvider.get();
  }

  /**
   * Exposes the timekeeping model, which is also the object PayCheckBatchListFragment receives.
   */
  @Override
  public ITimekeepingModel provideTimekeepingModel() {
    return provideTimekeepingModelProvider.get();
  }

  /**
   * Returns the DailyPay integration model shared with the three DailyPay fragments.
   */
  @Override
  public IDailyPayIntegrationModel provideDailyPayIntegrationModel() {
    return provideDailyPayIntegrationModelProvider.get();
  }

  /**
   * Each public inject overload only forwards to a private helper; the overload is chosen by the
   * static type of the argument.
   */
  @Override
  public void inject(CheckpointItemListActivity activity) {
    injectCheckpointItemListActivity(activity);
  }

  /**
   * Writes nothing into the activity and does not call any provider, so no model is created on its
   * account.
   */
  @Override
  public void inject(EmergencyContactsListActivity activity) {
  }

  /**
   * Leaves GenericListFragment unchanged; it receives no model from this component.
   */
  @Override
  public void inject(GenericListFragment object) {
  }

  /**
   * Like the other empty overloads, it performs no injection and triggers no model creation.
   */
  @Override
  public void inject(TimekeepingMealAndRestActivity activity) {
  }

  /**
   * Forwards to the helper that writes the work-ticket model through the activity's own injector.
   */
  @Override
  public void inject(WorkTicketDetailsActivity activity) {
    injectWorkTicketDetailsActivity(activity);
  }

  /**
   * Delivers the employee model, not a schedules or message model.
   */
  @Override
  public void inject(MultiSelectSupervisorEmployeesFragment object) {
    injectMultiSelectSupervisorEmployeesFragment(object);
  }

  @Override
  public void inject(TimekeepingDetailsFragment object) {
    injectTimekeepingDetailsFragment(object);
  }

  @Override
  public void inject(TimekeepingEmployeeRecordsSummaryFragment object) {
    injectTimekeepingEmployeeRecordsSummaryFragment(object);
  }

  @Override
  public void inject(EmergencyContactDetailsFragment object) {
    injectEmergencyContactDetailsFragment(object);
  }

  @Override
  public void inject(FileAttachmentDetailsFragment object) {
    injectFileAttachmentDetailsFragment(object);
  }

  /**
   * Forwards to the helper that writes the timekeeping model through the activity's own injector.
   */
  @Override
  public void inject(TimekeepingRecordListActivity activity) {
    injectTimekeepingRecordListActivity(activity);
  }

  @Override
  public void inject(CheckpointItemDetailFragment object) {
    injectCheckpointItemDetailFragment(object);
  }

  @Override
  public void inject(TimekeepingRecordListFragment object) {
    injectTimekeepingRecordListFragment(object);
  }

  @Override
  public void inject(TimeOffRequestItemDetailsFragment object) {
    injectTimeOffRequestItemDetailsFragment(object);
  }

  @Override
  public void inject(WorkTicketCreationFragment object) {
    injectWorkTicketCreationFragment(object);
  }

  @Override
  public void inject(EmployeeInfoFragment object) {
    injectEmployeeInfoFragment(object);
  }

  @Override
  public void inject(CheckpointListFragment object) {
    injectCheckpointListFragment(object);
  }

  @Override
  public void inject(AssetTrackingFragment object) {
    injectAssetTrackingFragment(object);
  }

  @Override
  public void inject(CheckpointItemListFragment object) {
    injectCheckpointItemListFragment(object);
  }

  @Override
  public void inject(EmergencyContactsListFragment object) {
    injectEmergencyContactsListFragment(object);
  }

  @Override
  public void inject(TaxFormListFragment object) {
    injectTaxFormListFragment(object);
  }

  /**
   * No-op: JobBoardListActivity gets nothing here, while JobBoardListFragment is served by its own
   * overload below.
   */
  @Override
  public void inject(JobBoardListActivity activity) {
  }

  @Override
  public void inject(TimekeepingSummaryJobFragment object) {
    injectTimekeepingSummaryJobFragment(object);
  }

  @Override
  public void inject(TeamTimePunchFragment object) {
    injectTeamTimePunchFragment(object);
  }

  /**
   * Forwards to the helper that writes the schedules model through the activity's own injector.
   */
  @Override
  public void inject(ScheduleListActivity activity) {
    injectScheduleListActivity(activity);
  }

  /**
   * The activity's own injector receives the team-time model here.
   */
  @Override
  public void inject(TeamTimePunchActivity activity) {
    injectTeamTimePunchActivity(activity);
  }

  @Override
  public void inject(TeamTimeStatusDetailFragment object) {
    injectTeamTimeStatusDetailFragment(object);
  }

  @Override
  public void inject(ComplianceListFragment object) {
    injectComplianceListFragment(object);
  }

  @Override
  public void inject(UpcomingCheckpointListFragment object) {
    injectUpcomingCheckpointListFragment(object);
  }

  @Override
  public void inject(BillableFragment object) {
    injectBillableFragment(object);
  }

  @Override
  public void inject(JobInfoFragment object) {
    injectJobInfoFragment(object);
  }

  @Override
  public void inject(MessageCenterCreateSelectEmployeesFragment object) {
    injectMessageCenterCreateSelectEmployeesFragment(object);
  }

  @Override
  public void inject(TimeOffRequestDetailsFragment object) {
    injectTimeOffRequestDetailsFragment(object);
  }

  @Override
  public void inject(TimekeepingSummaryEmployeeFragment object) {
    injectTimekeepingSummaryEmployeeFragment(object);
  }

  @Override
  public void inject(EmployeePayRateChangeRequestFragment object) {
    injectEmployeePayRateChangeRequestFragment(object);
  }

  @Override
  public void inject(BugSubmissionDialogFragment object) {
    injectBugSubmissionDialogFragment(object);
  }

  @Override
  public void inject(PaycheckListFragment object) {
    injectPaycheckListFragment(object);
  }

  @Override
  public void inject(PayCheckDetailsFragment object) {
    injectPayCheckDetailsFragment(object);
  }

  @Override
  public void inject(TimekeepingMealAndRestListFragment object) {
    injectTimekeepingMealAndRestListFragment(object);
  }

  @Override
  public void inject(LedgerItemDetailFragment object) {
    injectLedgerItemDetailFragment(object);
  }

  @Override
  public void inject(DailyPayLandingFragment object) {
    injectDailyPayLandingFragment(object);
  }

  @Override
  public void inject(InvoiceAttachmentsFragment object) {
    injectInvoiceAttachmentsFragment(object);
  }

  @Override
  public void inject(MessageCenterListFragment object) {
    injectMessageCenterListFragment(object);
  }

  @Override
  public void inject(WorkTicketAttachmentsFragment object) {
    injectWorkTicketAttachmentsFragment(object);
  }

  @Override
  public void inject(EmployeeListFragment object) {
    injectEmployeeListFragment(object);
  }

  @Override
  public void inject(MessageCenterCreateMessageFragment object) {
    injectMessageCenterCreateMessageFragment(object);
  }

  @Override
  public void inject(CheckpointEmailSummaryFragment object) {
    injectCheckpointEmailSummaryFragment(object);
  }

  @Override
  public void inject(DailyPayBannerSimplifiedFragment object) {
    injectDailyPayBannerSimplifiedFragment(object);
  }

  @Override
  public void inject(WorkTicketAssignEmployeeFragment object) {
    injectWorkTicketAssignEmployeeFragment(object);
  }

  @Override
  public void inject(OpenDeficiencyListFragment object) {
    injectOpenDeficiencyListFragment(object);
  }

  @Override
  public void inject(CheckpointCreateFragment object) {
    injectCheckpointCreateFragment(object);
  }

  @Override
  public void inject(CheckpointSummaryFragment object) {
    injectCheckpointSummaryFragment(object);
  }

  @Override
  public void inject(ActionItemDetailFragment object) {
    injectActionItemDetailFragment(object);
  }

  @Override
  public void inject(InsertShiftFragment object) {
    injectInsertShiftFragment(object);
  }

  @Override
  public void inject(WorkTicketsListFragment object) {
    injectWorkTicketsListFragment(object);
  }

  @Override
  public void inject(JobBoardSearchShiftFragment object) {
    injectJobBoardSearchShiftFragment(object);
  }

  /**
   * Forwards to a helper that performs two writes, one per model.
   */
  @Override
  public void inject(AssignEmployeeFragment object) {
    injectAssignEmployeeFragment(object);
  }

  @Override
  public void inject(JobBoardSwapDetailsFragment object) {
    injectJobBoardSwapDetailsFragment(object);
  }

  @Override
  public void inject(InvoiceListFragment object) {
    injectInvoiceListFragment(object);
  }

  @Override
  public void inject(EligibleEmployeeListFragment object) {
    injectEligibleEmployeeListFragment(object);
  }

  @Override
  public void inject(TeamTimeLastActionsFragment object) {
    injectTeamTimeLastActionsFragment(object);
  }

  @Override
  public void inject(OfferedEmployeeListFragment object) {
    injectOfferedEmployeeListFragment(object);
  }

  @Override
  public void inject(InventoryRequestCreateFragment object) {
    injectInventoryRequestCreateFragment(object);
  }

  @Override
  public void inject(ScheduleListFragment object) {
    injectScheduleListFragment(object);
  }

  @Override
  public void inject(PayCheckBatchListFragment object) {
    injectPayCheckBatchListFragment(object);
  }

  @Override
  public void inject(HourlyBenefitsListFragment object) {
    injectHourlyBenefitsListFragment(object);
  }

  @Override
  public void inject(DashBoardDocumentsFragment object) {
    injectDashBoardDocumentsFragment(object);
  }

  @Override
  public void inject(DailyPayBannerFragment object) {
    injectDailyPayBannerFragment(object);
  }

  @Override
  public void inject(DashBoardLinksFragment object) {
    injectDashBoardLinksFragment(object);
  }

  @Override
  public void inject(TimeOffRequestListFragment object) {
    injectTimeOffRequestListFragment(object);
  }

  @Override
  public void inject(OtherBillingInsertFragment object) {
    injectOtherBillingInsertFragment(object);
  }

  @Override
  public void inject(TeamTimeJobSelectionDialogFragment object) {
    injectTeamTimeJobSelectionDialogFragment(object);
  }

  @Override
  public void inject(ActionItemsListFragment object) {
    injectActionItemsListFragment(object);
  }

  @Override
  public void inject(InventoryRequestCreateActivity activity) {
    injectInventoryRequestCreateActivity(activity);
  }

  @Override
  public void inject(JobListFragment object) {
    injectJobListFragment(object);
  }

  @Override
  public void inject(DashBoardEventsFragment object) {
    injectDashBoardEventsFragment(object);
  }

  @Override
  public void inject(DashBoardMessageFragment object) {
    injectDashBoardMessageFragment(object);
  }

  @Override
  public void inject(TeamTimeStatusListFragment object) {
    injectTeamTimeStatusListFragment(object);
  }

  @Override
  public void inject(InventoryItemDetailsFragment object) {
    injectInventoryItemDetailsFragment(object);
  }

  @Override
  public void inject(DeficiencyDetailFragment object) {
    injectDeficiencyDetailFragment(object);
  }

  @Override
  public void inject(ActionItemCreateFragment object) {
    injectActionItemCreateFragment(object);
  }

  @Override
  public void inject(JobBoardListFragment object) {
    injectJobBoardListFragment(object);
  }

  /**
   * Forwards to a helper that writes both the job-board schedules model and the job model.
   */
  @Override
  public void inject(JobBoardDetailsFragment object) {
    injectJobBoardDetailsFragment(object);
  }

  @Override
  public void inject(ActionItemHistoryFragment object) {
    injectActionItemHistoryFragment(object);
  }

  @Override
  public void inject(OfferDetailsActivity activity) {
    injectOfferDetailsActivity(activity);
  }

  @Override
  public void inject(WorkTicketDetailsFragment object) {
    injectWorkTicketDetailsFragment(object);
  }

  @Override
  public void inject(MessageCenterRecipientListFragment object) {
    injectMessageCenterRecipientListFragment(object);
  }

  @Override
  public void inject(ContactInfoChangeRequestFragment object) {
    injectContactInfoChangeRequestFragment(object);
  }

  @Override
  public void inject(OfferDetailsClaimingFragment object) {
    injectOfferDetailsClaimingFragment(object);
  }

  @Override
  public void inject(ScheduleDetailsFragment object) {
    injectScheduleDetailsFragment(object);
  }

  /**
   * From here on the overloads serve section providers; each helper writes one model through
   * SectionProviderMembersInjector.
   */
  @Override
  public void inject(ActionItemsSection object) {
    injectActionItemSectionProvider(object);
  }

  @Override
  public void inject(CheckpointSection object) {
    injectCheckpointSectionProvider(object);
  }

  @Override
  public void inject(ComplianceSection object) {
    injectComplianceSectionProvider(object);
  }

  @Override
  public void inject(DeficienciesSection object) {
    injectDeficiencySectionProvider(object);
  }

  /**
   * Routes DeficiencySectionProvider to the helper that writes the emergency-contact model into
   * it, not the deficiency model.
   */
  @Override
  public void inject(DeficiencySectionProvider object) {
    injectEmergencyContactsSectionProvider(object);
  }

  @Override
  public void inject(InvoiceSectionProvider object) {
    injectInvoiceSectionProvider(object);
  }

  @Override
  public void inject(JobBoardSectionProvider object) {
    injectJobBoardSectionProvider(object);
  }

  /**
   * JobContactSectionProvider is served by the schedules model.
   */
  @Override
  public void inject(JobContactSectionProvider object) {
    injectJobContactInfoProvider(object);
  }

  /**
   * JobProfileSectionProvider is served by the job model.
   */
  @Override
  public void inject(JobProfileSectionProvider object) {
    injectJobInfoProvider(object);
  }

  @Override
  public void inject(PaychecksSectionProvider object) {
    injectPaychecksSectionProvider(object);
  }

  @Override
  public void inject(ScheduleSectionProvider object) {
    injectScheduleSectionProvider(object);
  }

  @Override
  public void inject(HourlyBenefitsSection object) {
    injectHourlyBenefitsSectionProvider(object);
  }

  /**
   * EmployeeContactInfoSection receives the employee model.
   */
  @Override
  public void inject(EmployeeContactInfoSection object) {
    injectEmployeeInfoProvider(object);
  }

  @Override
  public void inject(TaxFormSectionProvider object) {
    injectTaxFormSectionProvider(object);
  }

  @Override
  public void inject(TeamTimeStatusSection object) {
    injectTeamTimeListSectionProvider(object);
  }

  /**
   * EmployeeContactSummaryProvider receives the employee model.
   */
  @Override
  public void inject(EmployeeContactSummaryProvider object) {
    injectTTSInfoProvider(object);
  }

  /**
   * TeamTimeSectionProvider receives the team-time model.
   */
  @Override
  public void inject(TeamTimeSectionProvider object) {
    injectTeamTimeJobSummarySectionProvider(object);
  }

  /**
   * ContactSectionProvider is served by the employee model, like the other contact section
   * providers.
   */
  @Override
  public void inject(ContactSectionProvider object) {
    injectShareInfoProvider(object);
  }

  @Override
  public void inject(EmployeeContactSectionProvider object) {
    injectSimpleEmployeeInfoProvider(object);
  }

  @Override
  public void inject(TimekeepingEmployeeSummarySection object) {
    injectTimekeepingEmployeeSummarySectionProvider(object);
  }

  /**
   * TimekeepingJobSection is served by the timekeeping model.
   */
  @Override
  public void inject(TimekeepingJobSection object) {
    injectTimekeepingSectionProvider(object);
  }

  /**
   * TimekeepingSection receives the timekeeping model as well.
   */
  @Override
  public void inject(TimekeepingSection object) {
    injectTimekeepingEmployeeSectionProvider(object);
  }

  @Override
  public void inject(WorkTicketsSection object) {
    injectWorkTicketSectionProvider(object);
  }

  /**
   * PSValidationFragmentCompat receives the schedules model through the base-fragment injector.
   */
  @Override
  public void inject(PSValidationFragmentCompat object) {
    injectPSValidationFragment(object);
  }

  /**
   * ScheduleDetailsFragment2 receives only the schedules model, unlike ScheduleDetailsFragment,
   * which also gets the job model.
   */
  @Override
  public void inject(ScheduleDetailsFragment2 object) {
    injectScheduleDetailsFragmentCompat(object);
  }

  /**
   * The private helpers return the instance they were given; the public overloads discard it, and
   * CanIgnoreReturnValue tells Error Prone that dropping it is intended.
   */
  @CanIgnoreReturnValue
  private ActionItemCreateFragment injectActionItemCreateFragment(ActionItemCreateFragment instance) {
    // This get() is the point where the action-items model is built if nothing has requested it
    // yet; later helpers receive that same object.
    BaseFragment_MembersInjector.injectMModel(instance, provideActionItemsModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ActionItemDetailFragment injectActionItemDetailFragment(ActionItemDetailFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideActionItemsModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ActionItemHistoryFragment injectActionItemHistoryFragment(ActionItemHistoryFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideActionItemsModelProvider.get());
    return instance;
  }

  /**
   * Section providers receive their model through SectionProviderMembersInjector rather than a
   * fragment injector; here it is the action-items model.
   */
  @CanIgnoreReturnValue
  private ActionItemsSection injectActionItemSectionProvider(ActionItemsSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideActionItemsModelProvider.get());
    return instance;
  }

  /**
   * List fragments go through BaseListFragment_MembersInjector; this one is given the shared
   * action-items model.
   */
  @CanIgnoreReturnValue
  private ActionItemsListFragment injectActionItemsListFragment(ActionItemsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideActionItemsModelProvider.get());
    return instance;
  }

  /**
   * Writes the asset-tracking model; provideAssetTrackingModel would return the identical object.
   */
  @CanIgnoreReturnValue
  private AssetTrackingFragment injectAssetTrackingFragment(AssetTrackingFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideAssetTrackingModelProvider.get());
    return instance;
  }

  /**
   * Two writes in base-to-subclass order: the base-fragment injector first gets the schedules
   * model, then the class's own injector gets the employee model. The two models are independent,
   * so either get() may be the one that builds its model.
   */
  @CanIgnoreReturnValue
  private AssignEmployeeFragment injectAssignEmployeeFragment(AssignEmployeeFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    AssignEmployeeFragment_MembersInjector.injectMEmployeeModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * BillableFragment is backed by the work-ticket model.
   */
  @CanIgnoreReturnValue
  private BillableFragment injectBillableFragment(BillableFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * The only helper that uses the bug-submission provider; nothing goes through a base-class
   * injector here.
   */
  @CanIgnoreReturnValue
  private BugSubmissionDialogFragment injectBugSubmissionDialogFragment(
      BugSubmissionDialogFragment instance) {
    BugSubmissionDialogFragment_MembersInjector.injectMBugSubmissionModel(instance, provideBugSubmissionModelProvider.get());
    return instance;
  }

  /**
   * Like every checkpoint fragment, this one gets the single checkpoint model object.
   */
  @CanIgnoreReturnValue
  private CheckpointCreateFragment injectCheckpointCreateFragment(
      CheckpointCreateFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckpointEmailSummaryFragment injectCheckpointEmailSummaryFragment(
      CheckpointEmailSummaryFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckpointItemDetailFragment injectCheckpointItemDetailFragment(
      CheckpointItemDetailFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  /**
   * The activity uses its own injector, so the checkpoint model reaches a field declared on the
   * activity itself.
   */
  @CanIgnoreReturnValue
  private CheckpointItemListActivity injectCheckpointItemListActivity(
      CheckpointItemListActivity instance) {
    CheckpointItemListActivity_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckpointItemListFragment injectCheckpointItemListFragment(
      CheckpointItemListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckpointListFragment injectCheckpointListFragment(CheckpointListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  /**
   * CheckpointSection shares the checkpoint model with the checkpoint screens.
   */
  @CanIgnoreReturnValue
  private CheckpointSection injectCheckpointSectionProvider(CheckpointSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckpointSummaryFragment injectCheckpointSummaryFragment(
      CheckpointSummaryFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  /**
   * The compliance model is created on the first of this call or injectComplianceSectionProvider.
   */
  @CanIgnoreReturnValue
  private ComplianceListFragment injectComplianceListFragment(ComplianceListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideComplianceModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ComplianceSection injectComplianceSectionProvider(ComplianceSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideComplianceModelProvider.get());
    return instance;
  }

  /**
   * ContactInfoChangeRequestFragment is served by the employee model.
   */
  @CanIgnoreReturnValue
  private ContactInfoChangeRequestFragment injectContactInfoChangeRequestFragment(
      ContactInfoChangeRequestFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * The DailyPay model is created on the first request from any of the three DailyPay fragments or
   * the accessor.
   */
  @CanIgnoreReturnValue
  private DailyPayBannerFragment injectDailyPayBannerFragment(DailyPayBannerFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideDailyPayIntegrationModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DailyPayBannerSimplifiedFragment injectDailyPayBannerSimplifiedFragment(
      DailyPayBannerSimplifiedFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideDailyPayIntegrationModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DailyPayLandingFragment injectDailyPayLandingFragment(DailyPayLandingFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideDailyPayIntegrationModelProvider.get());
    return instance;
  }

  /**
   * All four dashboard list fragments receive the one dashboard model through the base-list
   * injector.
   */
  @CanIgnoreReturnValue
  private DashBoardDocumentsFragment injectDashBoardDocumentsFragment(
      DashBoardDocumentsFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideDashboardModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DashBoardEventsFragment injectDashBoardEventsFragment(DashBoardEventsFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideDashboardModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DashBoardLinksFragment injectDashBoardLinksFragment(DashBoardLinksFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideDashboardModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DashBoardMessageFragment injectDashBoardMessageFragment(
      DashBoardMessageFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideDashboardModelProvider.get());
    return instance;
  }

  /**
   * Deficiency details share the deficiency model with the open-deficiency list and
   * DeficienciesSection.
   */
  @CanIgnoreReturnValue
  private DeficiencyDetailFragment injectDeficiencyDetailFragment(
      DeficiencyDetailFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideDeficiencyModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DeficienciesSection injectDeficiencySectionProvider(DeficienciesSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideDeficiencyModelProvider.get());
    return instance;
  }

  /**
   * The eligible-employee list is served by the schedules model, not the employee model.
   */
  @CanIgnoreReturnValue
  private EligibleEmployeeListFragment injectEligibleEmployeeListFragment(
      EligibleEmployeeListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  /**
   * Writes the shared emergency-contact model through the base-fragment injector.
   */
  @CanIgnoreReturnValue
  private EmergencyContactDetailsFragment injectEmergencyContactDetailsFragment(
      EmergencyContactDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideEmergencyContactModelProvider.get());
    return instance;
  }

  /**
   * Same emergency-contact model, written through the list-fragment injector instead.
   */
  @CanIgnoreReturnValue
  private EmergencyContactsListFragment injectEmergencyContactsListFragment(
      EmergencyContactsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideEmergencyContactModelProvider.get());
    return instance;
  }

  /**
   * Despite its name, this helper takes a DeficiencySectionProvider and writes the
   * emergency-contact model into it.
   */
  @CanIgnoreReturnValue
  private DeficiencySectionProvider injectEmergencyContactsSectionProvider(
      DeficiencySectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideEmergencyContactModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EmployeeInfoFragment injectEmployeeInfoFragment(EmployeeInfoFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * EmployeeContactInfoSection is given the employee model.
   */
  @CanIgnoreReturnValue
  private EmployeeContactInfoSection injectEmployeeInfoProvider(EmployeeContactInfoSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * The employee list shares its model with the employee info fragment and the contact section
   * providers.
   */
  @CanIgnoreReturnValue
  private EmployeeListFragment injectEmployeeListFragment(EmployeeListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EmployeePayRateChangeRequestFragment injectEmployeePayRateChangeRequestFragment(
      EmployeePayRateChangeRequestFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * FileAttachmentDetailsFragment is served by the work-ticket model.
   */
  @CanIgnoreReturnValue
  private FileAttachmentDetailsFragment injectFileAttachmentDetailsFragment(
      FileAttachmentDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * The hourly-benefits model is shared only with HourlyBenefitsSection.
   */
  @CanIgnoreReturnValue
  private HourlyBenefitsListFragment injectHourlyBenefitsListFragment(
      HourlyBenefitsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideHourlyBenefitsModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private HourlyBenefitsSection injectHourlyBenefitsSectionProvider(HourlyBenefitsSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideHourlyBenefitsModelProvider.get());
    return instance;
  }

  /**
   * InsertShiftFragment is served by the schedules model.
   */
  @CanIgnoreReturnValue
  private InsertShiftFragment injectInsertShiftFragment(InsertShiftFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InventoryItemDetailsFragment injectInventoryItemDetailsFragment(
      InventoryItemDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideInventoryModelProvider.get());
    return instance;
  }

  /**
   * The inventory activity uses its own injector; its model is the same object the inventory
   * fragments get.
   */
  @CanIgnoreReturnValue
  private InventoryRequestCreateActivity injectInventoryRequestCreateActivity(
      InventoryRequestCreateActivity instance) {
    InventoryRequestCreateActivity_MembersInjector.injectMModel(instance, provideInventoryModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InventoryRequestCreateFragment injectInventoryRequestCreateFragment(
      InventoryRequestCreateFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideInventoryModelProvider.get());
    return instance;
  }

  /**
   * The invoice attachments list and the invoice list share one invoice model.
   */
  @CanIgnoreReturnValue
  private InvoiceAttachmentsFragment injectInvoiceAttachmentsFragment(
      InvoiceAttachmentsFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideInvoiceModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InvoiceListFragment injectInvoiceListFragment(InvoiceListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideInvoiceModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InvoiceSectionProvider injectInvoiceSectionProvider(InvoiceSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideInvoiceModelProvider.get());
    return instance;
  }

  /**
   * Two writes: the job-board schedules model through the base-fragment injector, then the job
   * model through the fragment's own injector. The job model here is the same object the job
   * screens use.
   */
  @CanIgnoreReturnValue
  private JobBoardDetailsFragment injectJobBoardDetailsFragment(JobBoardDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideJobBoardSchedulesModelProvider.get());
    JobBoardDetailsFragment_MembersInjector.injectMJobModel(instance, provideJobModelProvider.get());
    return instance;
  }

  /**
   * JobBoardListFragment receives the job-board schedules model through the base-list injector.
   */
  @CanIgnoreReturnValue
  private JobBoardListFragment injectJobBoardListFragment(JobBoardListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideJobBoardSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private JobBoardSearchShiftFragment injectJobBoardSearchShiftFragment(
      JobBoardSearchShiftFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideJobBoardSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private JobBoardSectionProvider injectJobBoardSectionProvider(JobBoardSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideJobBoardSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private JobBoardSwapDetailsFragment injectJobBoardSwapDetailsFragment(
      JobBoardSwapDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideJobBoardSchedulesModelProvider.get());
    return instance;
  }

  /**
   * JobContactSectionProvider receives the schedules model.
   */
  @CanIgnoreReturnValue
  private JobContactSectionProvider injectJobContactInfoProvider(JobContactSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private JobInfoFragment injectJobInfoFragment(JobInfoFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideJobModelProvider.get());
    return instance;
  }

  /**
   * JobProfileSectionProvider receives the job model shared with JobInfoFragment and
   * JobListFragment.
   */
  @CanIgnoreReturnValue
  private JobProfileSectionProvider injectJobInfoProvider(JobProfileSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideJobModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private JobListFragment injectJobListFragment(JobListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideJobModelProvider.get());
    return instance;
  }

  /**
   * LedgerItemDetailFragment is served by the work-ticket model.
   */
  @CanIgnoreReturnValue
  private LedgerItemDetailFragment injectLedgerItemDetailFragment(
      LedgerItemDetailFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * Two writes: the message-center model through the base-fragment injector, then the employee
   * model through the fragment's own injector.
   */
  @CanIgnoreReturnValue
  private MessageCenterCreateMessageFragment injectMessageCenterCreateMessageFragment(
      MessageCenterCreateMessageFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideMessageCenterModelProvider.get());
    MessageCenterCreateMessageFragment_MembersInjector.injectEmployeeModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * Selecting employees for a message is served by the employee model, not the message-center
   * model.
   */
  @CanIgnoreReturnValue
  private MessageCenterCreateSelectEmployeesFragment injectMessageCenterCreateSelectEmployeesFragment(
      MessageCenterCreateSelectEmployeesFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MessageCenterListFragment injectMessageCenterListFragment(
      MessageCenterListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideMessageCenterModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MessageCenterRecipientListFragment injectMessageCenterRecipientListFragment(
      MessageCenterRecipientListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideMessageCenterModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MultiSelectSupervisorEmployeesFragment injectMultiSelectSupervisorEmployeesFragment(
      MultiSelectSupervisorEmployeesFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * OfferDetailsActivity gets the schedules model through its own injector, not a base-class one.
   */
  @CanIgnoreReturnValue
  private OfferDetailsActivity injectOfferDetailsActivity(OfferDetailsActivity instance) {
    OfferDetailsActivity_MembersInjector.injectMSchedulesModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  /**
   * Base-fragment write with the schedules model, then the fragment's own injector receives the
   * job model.
   */
  @CanIgnoreReturnValue
  private OfferDetailsClaimingFragment injectOfferDetailsClaimingFragment(
      OfferDetailsClaimingFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    OfferDetailsClaimingFragment_MembersInjector.injectMJobModel(instance, provideJobModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OfferedEmployeeListFragment injectOfferedEmployeeListFragment(
      OfferedEmployeeListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OpenDeficiencyListFragment injectOpenDeficiencyListFragment(
      OpenDeficiencyListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideDeficiencyModelProvider.get());
    return instance;
  }

  /**
   * The other-billing model is shared only with provideOtherBillingModel.
   */
  @CanIgnoreReturnValue
  private OtherBillingInsertFragment injectOtherBillingInsertFragment(
      OtherBillingInsertFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideOtherBillingModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PSValidationFragmentCompat injectPSValidationFragment(
      PSValidationFragmentCompat instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  /**
   * PayCheckBatchListFragment is given the timekeeping model, written through the base-fragment
   * injector.
   */
  @CanIgnoreReturnValue
  private PayCheckBatchListFragment injectPayCheckBatchListFragment(
      PayCheckBatchListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * PayCheckDetailsFragment shares the paychecks model with the paycheck list and its section
   * provider.
   */
  @CanIgnoreReturnValue
  private PayCheckDetailsFragment injectPayCheckDetailsFragment(PayCheckDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, providePaychecksModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PaycheckListFragment injectPaycheckListFragment(PaycheckListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, providePaychecksModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PaychecksSectionProvider injectPaychecksSectionProvider(PaychecksSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, providePaychecksModelProvider.get());
    return instance;
  }

  /**
   * Schedules model first through the base-fragment injector, then the job model through the
   * fragment's own injector.
   */
  @CanIgnoreReturnValue
  private ScheduleDetailsFragment injectScheduleDetailsFragment(ScheduleDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    ScheduleDetailsFragment_MembersInjector.injectMJobModel(instance, provideJobModelProvider.get());
    return instance;
  }

  /**
   * ScheduleDetailsFragment2 receives only the schedules model.
   */
  @CanIgnoreReturnValue
  private ScheduleDetailsFragment2 injectScheduleDetailsFragmentCompat(
      ScheduleDetailsFragment2 instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  /**
   * The activity's own injector receives the schedules model, the same object the schedule
   * fragments get.
   */
  @CanIgnoreReturnValue
  private ScheduleListActivity injectScheduleListActivity(ScheduleListActivity instance) {
    ScheduleListActivity_MembersInjector.injectMModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ScheduleListFragment injectScheduleListFragment(ScheduleListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ScheduleSectionProvider injectScheduleSectionProvider(ScheduleSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideSchedulesModelProvider.get());
    return instance;
  }

  /**
   * ContactSectionProvider is given the employee model.
   */
  @CanIgnoreReturnValue
  private ContactSectionProvider injectShareInfoProvider(ContactSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * EmployeeContactSectionProvider is given the employee model.
   */
  @CanIgnoreReturnValue
  private EmployeeContactSectionProvider injectSimpleEmployeeInfoProvider(
      EmployeeContactSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * EmployeeContactSummaryProvider is given the employee model as well.
   */
  @CanIgnoreReturnValue
  private EmployeeContactSummaryProvider injectTTSInfoProvider(
      EmployeeContactSummaryProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideEmployeeModelProvider.get());
    return instance;
  }

  /**
   * The tax-form model is shared only with TaxFormSectionProvider.
   */
  @CanIgnoreReturnValue
  private TaxFormListFragment injectTaxFormListFragment(TaxFormListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTaxFormModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TaxFormSectionProvider injectTaxFormSectionProvider(TaxFormSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideTaxFormModelProvider.get());
    return instance;
  }

  /**
   * The dialog gets the team-time model through its own injector, so the value lands in a field
   * declared on the dialog.
   */
  @CanIgnoreReturnValue
  private TeamTimeJobSelectionDialogFragment injectTeamTimeJobSelectionDialogFragment(
      TeamTimeJobSelectionDialogFragment instance) {
    TeamTimeJobSelectionDialogFragment_MembersInjector.injectMTeamTimeModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  /**
   * TeamTimeSectionProvider shares the team-time model with the punch and status screens.
   */
  @CanIgnoreReturnValue
  private TeamTimeSectionProvider injectTeamTimeJobSummarySectionProvider(
      TeamTimeSectionProvider instance) {
    SectionProviderMembersInjector.injectModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TeamTimeLastActionsFragment injectTeamTimeLastActionsFragment(
      TeamTimeLastActionsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TeamTimeStatusSection injectTeamTimeListSectionProvider(TeamTimeStatusSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  /**
   * The punch activity and the punch fragment receive one team-time model object.
   */
  @CanIgnoreReturnValue
  private TeamTimePunchActivity injectTeamTimePunchActivity(TeamTimePunchActivity instance) {
    TeamTimePunchActivity_MembersInjector.injectMTeamTimeModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TeamTimePunchFragment injectTeamTimePunchFragment(TeamTimePunchFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  /**
   * TeamTimeStatusDetailFragment gets its team-time model through the list-fragment injector.
   */
  @CanIgnoreReturnValue
  private TeamTimeStatusDetailFragment injectTeamTimeStatusDetailFragment(
      TeamTimeStatusDetailFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TeamTimeStatusListFragment injectTeamTimeStatusListFragment(
      TeamTimeStatusListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTeamTimeModelProvider.get());
    return instance;
  }

  /**
   * The details, item details and list fragments for time-off requests all share one model.
   */
  @CanIgnoreReturnValue
  private TimeOffRequestDetailsFragment injectTimeOffRequestDetailsFragment(
      TimeOffRequestDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTimeOffRequestModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimeOffRequestItemDetailsFragment injectTimeOffRequestItemDetailsFragment(
      TimeOffRequestItemDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTimeOffRequestModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimeOffRequestListFragment injectTimeOffRequestListFragment(
      TimeOffRequestListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTimeOffRequestModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimekeepingDetailsFragment injectTimekeepingDetailsFragment(
      TimekeepingDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * Writes the timekeeping model through the list-fragment injector.
   */
  @CanIgnoreReturnValue
  private TimekeepingEmployeeRecordsSummaryFragment injectTimekeepingEmployeeRecordsSummaryFragment(
      TimekeepingEmployeeRecordsSummaryFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * TimekeepingSection receives the timekeeping model.
   */
  @CanIgnoreReturnValue
  private TimekeepingSection injectTimekeepingEmployeeSectionProvider(
      TimekeepingSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimekeepingEmployeeSummarySection injectTimekeepingEmployeeSummarySectionProvider(
      TimekeepingEmployeeSummarySection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * This timekeeping fragment is written through the base-fragment injector, not the list one.
   */
  @CanIgnoreReturnValue
  private TimekeepingMealAndRestListFragment injectTimekeepingMealAndRestListFragment(
      TimekeepingMealAndRestListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * The activity's own injector receives the timekeeping model shared with the timekeeping
   * fragments.
   */
  @CanIgnoreReturnValue
  private TimekeepingRecordListActivity injectTimekeepingRecordListActivity(
      TimekeepingRecordListActivity instance) {
    TimekeepingRecordListActivity_MembersInjector.injectMModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimekeepingRecordListFragment injectTimekeepingRecordListFragment(
      TimekeepingRecordListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * TimekeepingJobSection receives the timekeeping model.
   */
  @CanIgnoreReturnValue
  private TimekeepingJobSection injectTimekeepingSectionProvider(TimekeepingJobSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimekeepingSummaryEmployeeFragment injectTimekeepingSummaryEmployeeFragment(
      TimekeepingSummaryEmployeeFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimekeepingSummaryJobFragment injectTimekeepingSummaryJobFragment(
      TimekeepingSummaryJobFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideTimekeepingModelProvider.get());
    return instance;
  }

  /**
   * UpcomingCheckpointListFragment uses the base-fragment injector with the shared checkpoint
   * model.
   */
  @CanIgnoreReturnValue
  private UpcomingCheckpointListFragment injectUpcomingCheckpointListFragment(
      UpcomingCheckpointListFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideCheckpointModelProvider.get());
    return instance;
  }

  /**
   * Each work-ticket fragment gets the single work-ticket model, so changes made through one are
   * visible to the others.
   */
  @CanIgnoreReturnValue
  private WorkTicketAssignEmployeeFragment injectWorkTicketAssignEmployeeFragment(
      WorkTicketAssignEmployeeFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WorkTicketAttachmentsFragment injectWorkTicketAttachmentsFragment(
      WorkTicketAttachmentsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WorkTicketCreationFragment injectWorkTicketCreationFragment(
      WorkTicketCreationFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * WorkTicketDetailsActivity uses its own injector with the same work-ticket model as the
   * fragments.
   */
  @CanIgnoreReturnValue
  private WorkTicketDetailsActivity injectWorkTicketDetailsActivity(
      WorkTicketDetailsActivity instance) {
    WorkTicketDetailsActivity_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WorkTicketDetailsFragment injectWorkTicketDetailsFragment(
      WorkTicketDetailsFragment instance) {
    BaseFragment_MembersInjector.injectMModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * WorkTicketsSection shares the work-ticket model with the screens and the accessor.
   */
  @CanIgnoreReturnValue
  private WorkTicketsSection injectWorkTicketSectionProvider(WorkTicketsSection instance) {
    SectionProviderMembersInjector.injectModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * The work-ticket list fragment goes through the base-list injector.
   */
  @CanIgnoreReturnValue
  private WorkTicketsListFragment injectWorkTicketsListFragment(WorkTicketsListFragment instance) {
    BaseListFragment_MembersInjector.injectSetModel(instance, provideWorkTicketModelProvider.get());
    return instance;
  }

  /**
   * Collects the two modules; setters reject null at once, and build() checks that the required
   * module is present.
   */
  public static final class Builder {
    /**
     * Required; build() fails while this is still null.
     */
    private ActivityModule activityModule;

    /**
     * Optional; null until set, and replaced by a new ModelModule in build() if never supplied.
     */
    private ModelModule modelModule;

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * checkNotNull throws a NullPointerException on a null argument, so a null is never stored; a
     * second call replaces the first module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null rejection as activityModule; supplying this lets the caller choose the ModelModule
     * instead of the default one.
     */
    public Builder modelModule(ModelModule modelModule) {
      this.modelModule = Preconditions.checkNotNull(modelModule);
      return this;
    }

    /**
     * Each call creates a new component with its own memoized providers, so two builds from one
     * Builder share the module objects but build separate model instances.
     */
    public ModelComponent build() {
      // Throws IllegalStateException naming ActivityModule when activityModule was never set,
      // because no model can be built without the Activity.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      // The default is stored in the Builder, so a later build() reuses this same ModelModule
      // instead of making another.
      if (modelModule == null) {
        this.modelModule = new ModelModule();
      }
      // The constructor runs initialize, so the returned component is fully wired.
      return new DaggerModelComponent(activityModule, modelModule);
    }
  }
}
