/*
 * Binds each model interface to a concrete model built from the current Activity, so Dagger can
 * inject models by interface. Each @Provides method takes the Activity from the graph and returns
 * a new model that wraps it. Four of them (schedules, tax forms, timekeeping, work tickets) first
 * read static VersionManager flags and may pick a compatibility class in place of the default. The
 * per-binding factory classes call these methods and reject a null result. getModelComponent is a
 * separate static helper for code that holds only an Activity reference.
 */
package com.wellavel.ehub.di;

import android.app.Activity;

import com.wellavel.ehub.activity.BaseActivity;
import com.wellavel.ehub.model.ActionItemsModel;
import com.wellavel.ehub.model.AssetTrackingModel;
import com.wellavel.ehub.model.BugSubmissionModel;
import com.wellavel.ehub.model.CheckpointModel;
import com.wellavel.ehub.model.ComplianceModel;
import com.wellavel.ehub.model.DailyPayIntegrationModel;
import com.wellavel.ehub.model.DashBoardModel;
import com.wellavel.ehub.model.DeficiencyModel;
import com.wellavel.ehub.model.EmergencyContactModel;
import com.wellavel.ehub.model.EmployeeModel;
import com.wellavel.ehub.model.HourlyBenefitsModel;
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
import com.wellavel.ehub.model.InventoryModel;
import com.wellavel.ehub.model.InvoiceModel;
import com.wellavel.ehub.model.JobBoardSchedulesModel;
import com.wellavel.ehub.model.JobModel;
import com.wellavel.ehub.model.MessageCenterModel;
import com.wellavel.ehub.model.OtherBillingModel;
import com.wellavel.ehub.model.PaychecksModel;
import com.wellavel.ehub.model.SchedulesModel;
import com.wellavel.ehub.model.TaxFormModel;
import com.wellavel.ehub.model.TeamTimeModel;
import com.wellavel.ehub.model.TimeOffRequestModel;
import com.wellavel.ehub.model.TimekeepingModel;
import com.wellavel.ehub.model.WorkTicketModel;
import com.wellavel.ehub.model.compat.ScheduleModelAcknowledgeSchedule;
import com.wellavel.ehub.model.compat.ScheduleModelAprilJune;
import com.wellavel.ehub.model.compat.TimekeepingModelPreTkOptimizations;
import com.wellavel.ehub.model.compat.W2ModelCompat;
import com.wellavel.ehub.model.compat.WorkTicketModelCompat;
import com.wellavel.ehub.service.VersionManager;

import dagger.Provides;

/**
 * Holds no fields, so one instance can serve every factory that receives it as its module
 * argument.
 */
@dagger.Module
public class ModelModule {

	/**
	 * Gives code that holds a plain Activity a way to reach the model component that a
	 * BaseActivity exposes.
	 */
	public static ModelComponent getModelComponent(final Activity activity) {
		if (activity instanceof BaseActivity) {
			return ((BaseActivity) activity).getModelComponent();
		}
		else {
			// Fails loudly rather than returning null, so an Activity that does not extend
			// BaseActivity is caught at the point of lookup and not later at a null dereference.
			throw new UnsupportedOperationException("This activity is not a BaseActivity and should supply it's own ModelComponent.");
		}
	}

	@Provides
	@PerActivity
	IActionItemsModel provideActionItemsModel(final Activity activity) {
		return new ActionItemsModel(activity);
	}

	@Provides
	@PerActivity
	IAssetTrackingModel provideAssetTrackingModel(final Activity activity) {
		return new AssetTrackingModel(activity);
	}

	@Provides
	@PerActivity
	IBugSubmissionModel provideBugSubmissionModel(final Activity activity) {
		return new BugSubmissionModel(activity);
	}

	@Provides
	@PerActivity
	ICheckpointModel provideCheckpointModel(final Activity activity) {
		return new CheckpointModel(activity);
	}

	@Provides
	@PerActivity
	IComplianceModel provideComplianceModel(final Activity activity) {
		return new ComplianceModel(activity);
	}

	@Provides
	@PerActivity
	IDailyPayIntegrationModel provideDailyPayIntegrationModel(final Activity activity) {
		return new DailyPayIntegrationModel(activity);
	}

	/**
	 * The method says Dashboard while the interface and class say DashBoard. Dagger names the
	 * factory class after this method, so renaming it also renames
	 * ModelModule_ProvideDashboardModelFactory.
	 */
	@Provides
	@PerActivity
	IDashBoardModel provideDashboardModel(final Activity activity) {
		return new DashBoardModel(activity);
	}

	@Provides
	@PerActivity
	IDeficiencyModel provideDeficiencyModel(final Activity activity) {
		return new DeficiencyModel(activity);
	}

	@Provides
	@PerActivity
	IEmergencyContactModel provideEmergencyContactModel(final Activity activity) {
		return new EmergencyContactModel(activity);
	}

	@Provides
	@PerActivity
	IEmployeeModel provideEmployeeModel(final Activity activity) {
		return new EmployeeModel(activity);
	}

	@Provides
	@PerActivity
	IHourlyBenefitsModel provideHourlyBenefitsModel(final Activity activity) {
		return new HourlyBenefitsModel(activity);
	}

	@Provides
	@PerActivity
	IInventoryModel provideInventoryModel(final Activity activity) {
		return new InventoryModel(activity);
	}

	@Provides
	@PerActivity
	IInvoiceModel provideInvoiceModel(final Activity activity) {
		return new InvoiceModel(activity);
	}

	@Provides
	@PerActivity
	IJobBoardSchedulesModel provideJobBoardSchedulesModel(final Activity activity) {
		return new JobBoardSchedulesModel(activity);
	}

	@Provides
	@PerActivity
	IJobModel provideJobModel(final Activity activity) {
		return new JobModel(activity);
	}

	@Provides
	@PerActivity
	IMessageCenterModel provideMessageCenterModel(final Activity activity) {
		return new MessageCenterModel(activity);
	}

	@Provides
	@PerActivity
	IOtherBillingModel provideOtherBillingModel(final Activity activity) {
		return new OtherBillingModel(activity);
	}

	@Provides
	@PerActivity
	IPaychecksModel providePaychecksModel(final Activity activity) {
		return new PaychecksModel(activity);
	}

	/**
	 * Flags are checked in order, and the first true one decides. With both useAprilJuneSchedules
	 * and useAcknowledgeSchedule true, ScheduleModelAprilJune is returned and the second flag is
	 * not read. Only with both false does SchedulesModel apply.
	 */
	@Provides
	@PerActivity
	ISchedulesModel provideSchedulesModel(final Activity activity) {
		// Flags are read when the model is provided, so a later flag change affects only models
		// built afterwards. An instance already cached by the scope keeps its class.
		if (VersionManager.useAprilJuneSchedules()) {
			return new ScheduleModelAprilJune(activity);
		}
		else if (VersionManager.useAcknowledgeSchedule()) {
			return new ScheduleModelAcknowledgeSchedule(activity);
		}
		else {
			return new SchedulesModel(activity);
		}
	}

	/**
	 * usePreTaxForms true yields W2ModelCompat and false yields TaxFormModel. Callers see only
	 * ITaxFormModel, so both classes have to honour that interface's contract.
	 */
	@Provides
	@PerActivity
	ITaxFormModel provideTaxFormModel(final Activity activity) {
		if (VersionManager.usePreTaxForms()) {
			return new W2ModelCompat(activity);
		}
		else {
			return new TaxFormModel(activity);
		}
	}

	@Provides
	@PerActivity
	ITeamTimeModel provideTeamTimeModel(final Activity activity) {
		return new TeamTimeModel(activity);
	}

	@Provides
	@PerActivity
	ITimeOffRequestModel provideTimeOffRequestModel(final Activity activity) {
		return new TimeOffRequestModel(activity);
	}

	/**
	 * usePreOptimizedTk true selects TimekeepingModelPreTkOptimizations. Otherwise
	 * TimekeepingModel is used, and the choice is fixed for the life of the scoped instance.
	 */
	@Provides
	@PerActivity
	ITimekeepingModel provideTimekeepingModel(final Activity activity) {
		if (VersionManager.usePreOptimizedTk()) {
			return new TimekeepingModelPreTkOptimizations(activity);
		}
		else {
			return new TimekeepingModel(activity);
		}
	}

	/**
	 * usePreWorkTicketLookup true selects WorkTicketModelCompat and false selects WorkTicketModel,
	 * both behind IWorkTicketModel.
	 */
	@Provides
	@PerActivity
	IWorkTicketModel provideWorkTicketModel(final Activity activity) {
		if (VersionManager.usePreWorkTicketLookup()) {
			return new WorkTicketModelCompat(activity);
		}
		else {
			return new WorkTicketModel(activity);
		}
	}
}
