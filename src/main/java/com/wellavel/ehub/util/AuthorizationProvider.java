package com.wellavel.ehub.util;

import com.wellavel.ehub.user.Screen;
import com.wellavel.ehub.user.User;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;

import java.util.EnumSet;
import java.util.List;

/**
 * The Class Has an enumeration of ID's for all screens and every feature contained within the
 * screens.
 */
public class AuthorizationProvider {
  /**
   * Values must match the screen IDs the server sends; ActionItems and SS_ActionItems share 136,
   * so both test the same permission.
   */
  public enum Screens {
	NoScreen(0),
	PAY_PaycheckHistory(111),
	PS_PersonnelScheduling(112),
	PS_ScheduleReport(110),
	OD_OpenDeficiency(126),
	WS_WorkScheduling(101),
	TTS_TeamTimeStatus(135),
	ActionItems(136),
	PAY_MyProfile(109),
	PAY_EmployeeProfiles(116),
	QC_Checkpoints(125),
	JB_Profiles(132),
	SS_ActionItems(136),
	HR_HourlyBenefit(113),
	TK_Timekeeping(123),
	AR_INVOICES(106),
	PAY_TaxForms(121),
	INV_Requests(138),
	FA_Asset_Tracking(145),
	TK_SUMMARY(146),
	JOB_BOARD(147),
	HR_COMPLIANCE(149),
	HR_TIME_OFF_REQ(150),
	TT_MobilePunching(151);

	private final int screen;

	Screens(int screen) {
	  this.screen = screen;
	}
	
	public int getValue() {
	  return this.screen;
	}
  }

  /**
   * Values must match the server's feature IDs; declaration order does not matter, only the
   * numbers.
   */
  public enum ScreenFeatures {
	NoFeature(0),
	AllowEmployeeLookup(501),
	AllowInsertingOfShifts(502),
	ViewPayRate(505),
	CanChangeAddressInfo(511),
	CanChangeContactInfo(512),
	CanChangeStatusInformation(513),
	CanChangePrimaryJob(514),
	CanChangePayRate(515),
	ChangeCompletedCheckpoint(526),
	ShowContacts(530),
	CannotCloseDeficiency(527),
	CanEnterOwnTime(516),
	AutoApproveChanges(517),
	CanApproveOthersChanges(518),
	ReadOnly(519),
	CanOnlyChangeWorkTicket(521),
	WorkTicketsMustMatchTimekeepingJob(522),
	HoursDescriptionReadOnly(524),
	CanViewBudgets(540),
	CanViewActuals(541),
	CanChangeBudgets(542),
	CanChangeActuals(543),
	CannotAddWorkTicket(544),
	CanOfferPosition(545),
	CanAddRequests(555),
	CannotEditPunches(556),
	ShowJobNotes(563),
	ShowJobKeys(564),
	DoneWorkTicketIsReadOnly(565),
	CannotUploadExistingImages(571),
	EditWorkTicketAfterLocked(573),
	ReviewScheduleAcknowledgement(581),
	CanViewOtherBilling(592),
	CanClaimJobBoardShift(608),
	CanPostJobBoardShift(609),
	RequireNotes(613),
	CanEditPreviousDaysLockedRecords(615),
	CanSwapJobBoardShift(616),
	CanBorrowEmployee(627),
	ShowJobInstructions(628),
	CannotEditSchedulingInformation(642),
	CannotEditCompletionInformation(643),
	CannotViewCompletionNotes(644),
	CannotViewAdditionalDescription(645),
	CannotCollectSignature(646),
	CanChangeWTAssignedEmployees(647),
	CanOnlyViewAssignedEmployees(648),
	EmergencyContactView(649),
	EmergencyContactEdit(650),
	ViewEmployeeType(651),
	ViewEmployeeTitle(652),
	ViewEmployeeSupervisor(653),
	ViewClassification(654),
	ViewBenefitCategory(655);

	private final int screenFeature;

	ScreenFeatures(int screenFeature) {
	  this.screenFeature = screenFeature;
	}
	public int getValue() {
	  return this.screenFeature;
	}
  }

  /**
   * Lazily created without synchronization; concurrent first calls may build two instances, which
   * is harmless only because the class holds no state.
   */
  private static AuthorizationProvider sInstance;

  /**
   * Checks for control permissions for each screen. If the User does not have those permissions
   * return false. Control permissions are stored per screen found on the UserManager.
   * 
   * @param screen
   *            the screen ID
   * @return true, if successful
   */
  public boolean hasPermissions(Screens screen) {
	// No screen returns true
	if (Screens.NoScreen.getValue() == screen.getValue())
	  return true;

	// Loop through to find screen
	User user = UserManager.getUser();
	if (user != null) {
	  List<Screen> screens = user.getScreens();
	  if (screens == null) {
		return false;
	  }

	  for (Screen userScreen : screens) {
		if (userScreen.getScreenID() == screen.getValue()) {
		  return true;
		}
	  }

	  return false;
	}
	return false;
  }

  /**
   * Return whether or not the user has permissions for both the screen and the feature on
   * that screen. For Info on control permissions look at the method named
   * hasPermissions(Screens screen)
   * 
   * @param screen
   *            the screen ID
   * @param feature
   *            the feature ID within the screen
   * @return true, if successful
   */
  public boolean hasPermissions(Screens screen, ScreenFeatures feature) {
	// No screen returns true
	if (Screens.NoScreen.getValue() == screen.getValue()) {
	  return true;
	}

	User user = UserManager.getUser();
	if (user != null) {
	  List<Screen> screens = user.getScreens();
	  if (screens == null) {
		return false;
	  }

	  // Screen must exist
	  for (Screen userScreen : screens) {
		if (userScreen.getScreenID() == screen.getValue()) {
		  // Check if Features Exist
		  if (ScreenFeatures.NoFeature.getValue() == feature.getValue()) {
			return true;
		  } else {
			// getFeatures must not return null or this throws.
			int[] features = userScreen.getFeatures();
			if (features.length > 0) {
			  for (int i : features) {
				if (i == feature.getValue()) {
				  return true;
				}
			  }
			}
			// Stops at the first matching screen ID, so a duplicate screen entry with more
			// features is never looked at.
			return false;
		  }
		}
	  }
	}
	return false;
  }

  /**
   * Has Permission accepting ScreenFeature, ScreenID, and Employee Type Notice that for
   * this to be true, the User must have the required permissions for User type and screen.
   *
   * @param screen
   * @param feature
   * @param userType
   * @return true, if the user type is allowed and the user has the screen and feature
   */
  public boolean hasPermissions(Screens screen, ScreenFeatures feature, EnumSet<UserType> userType)
  {
	// Requires a logged-in user and throws when getUser returns null, unlike the two-argument
	// form; it also ignores the NoScreen shortcut when the user type is not in the set.
	return userType.contains(UserManager.getUser().getUserType()) &&
			hasPermissions(screen, feature);
  }


  /**
   * get instance of singleton.
   * 
   * @return the Instance of AuthorizationProvider
   */
  public static AuthorizationProvider getInstance() {
	if (sInstance == null) {
	  sInstance = new AuthorizationProvider();
	}
	return sInstance;
  }

  public String getDisplayName() {
	return UserManager.getUser().getDisplayName();
  }

  public String getUserName() {
	return UserManager.getUser().getUserName();
  }
  
  public boolean isSupervisor() {
    return UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR;
  }
}
