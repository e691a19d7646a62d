package com.wellavel.ehub.service;

import android.content.Context;

import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.util.eHubApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionManager {
    /**
     * Reads the version on every call, so a newly saved SERVICE_VERSION takes effect at once. A
     * stored string without four dotted numbers makes the callers throw IllegalArgumentException.
     */
    private static int[] getServiceVersion() {
        Context context = eHubApplication.getContext();
        String versionString = SharedData.getString(context, SharedPreferenceFlag.SERVICE_VERSION, "1.0.0.0");

        return getVersionComponents(versionString);
    }

    private static int[] getVersionComponents(String version) {
        // Define the regular expression pattern
        Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+).*");

        // Create a matcher with the given version string
        Matcher matcher = pattern.matcher(version);

        // Check if the pattern matches the given string
        if (matcher.matches()) {
            int[] components = new int[4];
            components[0] = Integer.parseInt(matcher.group(1));
            components[1] = Integer.parseInt(matcher.group(2));
            components[2] = Integer.parseInt(matcher.group(3));
            components[3] = Integer.parseInt(matcher.group(4));
            return components;
        } else {
            throw new IllegalArgumentException("Version string is not valid.");
        }
    }

    private static boolean isServiceOlderThan(String eHubVersion) {
        boolean olderThan = false;
        int[] serviceVersion = getServiceVersion();
        int[] newFeatureVersion = getVersionComponents(eHubVersion);

        for(int i = 0; i < newFeatureVersion.length; ++i) {
            if (newFeatureVersion[i] != serviceVersion[i]) {
                olderThan = serviceVersion[i] < newFeatureVersion[i];
                return olderThan;
            }
        }

        return olderThan;
    }

    public static boolean use2StepAuthorization() {
        return !isServiceOlderThan("23.11.0.1");
    }

    /**
     * Uses the same threshold as usePreDisclaimer, so the two always agree.
     */
    public static boolean useAcknowledgeSchedule() {
        return isServiceOlderThan("17.8.0.0");
    }

    public static boolean useActionItemUrgencies() {
        return !isServiceOlderThan("21.08.0.1");
    }

    public static boolean useApplyPredictabilityPay() {
        return !isServiceOlderThan("20.06.0.1");
    }

    public static boolean useAprilJuneSchedules() {
        return isServiceOlderThan("5.10.0.0");
    }

    public static boolean useBeforeContactInfoChangeRequest() {
        return isServiceOlderThan("16.1.0.2");
    }

    public static boolean useComplianceCodesList() {
        return !isServiceOlderThan("21.12.0.1");
    }

    public static boolean useEhubNoAccess() {
        return !isServiceOlderThan("21.08.0.1");
    }

    public static boolean useEhubNoAccessCSS() {
        return !isServiceOlderThan("24.09.0.1");
    }

    public static boolean useJobBoardValidationResult() {
        return !isServiceOlderThan("20.12.0.1");
    }

    public static boolean useJobInstructionsDisplay() {
        return !isServiceOlderThan("22.01.0.1");
    }

    public static boolean useMealRestEarlyReturn() {
        return !isServiceOlderThan("24.05.0.1");
    }

    public static boolean useOldWorkTicketStatusList() {
        return isServiceOlderThan("16.0.0.0");
    }

    public static boolean usePreAccountLockedCheck() {
        return isServiceOlderThan("18.2.0.11");
    }

    public static boolean usePreAddressChangeRequestMessage() {
        return isServiceOlderThan("18.11.0.1");
    }

    public static boolean usePreAssetTracking() {
        return isServiceOlderThan("18.12.0.1");
    }

    public static boolean usePreAzurePDFDownload() {
        return isServiceOlderThan("20.07.0.1");
    }

    public static boolean usePreDisclaimer() {
        return isServiceOlderThan("17.8.0.0");
    }

    public static boolean usePreEmployeeAccessibility() {
        return isServiceOlderThan("18.1.0.0");
    }

    public static boolean usePreEmployeeTracking() {
        return isServiceOlderThan("18.11.0.1");
    }

    public static boolean usePreIsWorkDateLocked() {
        return isServiceOlderThan("20.10.0.1");
    }

    public static boolean usePreMessagingService() {
        return isServiceOlderThan("17.12.0.24");
    }

    public static boolean usePreMessagingServiceAttachments() {
        return isServiceOlderThan("18.10.0.1");
    }

    public static boolean usePreMultipleRecordSave() {
        return isServiceOlderThan("19.09.0.1");
    }

    /**
     * Also true whenever the IS_4X flag is set, whatever the version. The flag defaults to false
     * when absent.
     */
    public static boolean usePreOpcSchedules() {
        return isServiceOlderThan("5.9.7.28") || SharedData.getFlag(eHubApplication.getContext(), SharedPreferenceFlag.IS_4X, false);
    }

    public static boolean usePreOptimizedTk() {
        return isServiceOlderThan("17.2.0.5");
    }

    public static boolean usePreOtherBillingInsert() {
        return isServiceOlderThan("18.7.0.1");
    }

    public static boolean usePrePayRequestNotesLimit() {
        return isServiceOlderThan("19.08.0.1");
    }

    public static boolean usePreReadReceipt() {
        return isServiceOlderThan("18.6.0.1");
    }

    public static boolean usePreRegisterDevice() {
        return isServiceOlderThan("18.11.0.1");
    }

    public static boolean usePreRequestedByAndPONumberInWorkTicket() {
        return isServiceOlderThan("20.11.0.1");
    }

    public static boolean usePreRoundHoursDefaults() {
        return isServiceOlderThan("20.06.0.1");
    }

    public static boolean usePreSchedulingCheck() {
        return isServiceOlderThan("18.7.0.1");
    }

    public static boolean usePreTaxForms() {
        return isServiceOlderThan("5.10.0.25");
    }

    public static boolean usePreTeamTimeMessagesCheck() {
        return isServiceOlderThan("18.3.0.1");
    }

    public static boolean usePreUpcomingCheckpoints() {
        return isServiceOlderThan("19.03.0.1");
    }

    public static boolean usePreValidDatesOfEntry() {
        return isServiceOlderThan("18.2.0.1");
    }

    public static boolean usePreWorkTicketApproved() {
        return isServiceOlderThan("19.08.0.1");
    }

    public static boolean usePreWorkTicketLookup() {
        return isServiceOlderThan("16.1.0.2");
    }

    public static boolean usePredictabilityPay() {
        return !isServiceOlderThan("20.05.0.1");
    }

    public static boolean useSharedJobProfileFeature() {
        return !isServiceOlderThan("22.01.0.1");
    }

    public static boolean useTimeOffRequest() {
        return !isServiceOlderThan("21.11.0.1");
    }

    public static boolean useTimeOffRequestSettings() {
        return !isServiceOlderThan("22.04.0.1");
    }

    public static boolean useWorkTicketsAttachments() {
        return !isServiceOlderThan("23.08.0.1");
    }
}
