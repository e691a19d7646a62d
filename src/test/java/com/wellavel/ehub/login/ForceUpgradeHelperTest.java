/*
 * Checks ForceUpgradeHelper.isUpgradeRequired, which needs both the server's force flag and a
 * server version strictly newer than the app's, compared part by part as numbers.
 */
package com.wellavel.ehub.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ForceUpgradeHelperTest {

    /**
     * Builds the server's reply with only the two fields the check reads.
     */
    private static VersionInformation server(boolean forceUpgrade, String versionNumber) {
        VersionInformation information = new VersionInformation();
        information.setForceUpgrade(forceUpgrade);
        information.setVersionNumber(versionNumber);
        return information;
    }

    @Test
    public void upgradeIsRequiredOnlyWhenForcedAndTheServersVersionIsNewer() {
        assertTrue(ForceUpgradeHelper.isUpgradeRequired(server(true, "4.66.0"), "4.65.0"));
        // The app's version has no third part, so the server's .1 makes it newer.
        assertTrue(ForceUpgradeHelper.isUpgradeRequired(server(true, "4.65.1"), "4.65"));
        assertFalse(ForceUpgradeHelper.isUpgradeRequired(server(true, "4.65.0"), "4.65.0"));
        assertFalse(ForceUpgradeHelper.isUpgradeRequired(server(true, "4.64.9"), "4.65.0"));
        // Without the force flag, even a whole major version ahead does not require an upgrade.
        assertFalse(ForceUpgradeHelper.isUpgradeRequired(server(false, "5.0.0"), "4.65.0"));
    }

    @Test
    public void versionPartsCompareAsNumbers() {
        // 100 is above 65 as a number though "100" sorts before "65" as text; likewise 9 is below
        // 10.
        assertTrue(ForceUpgradeHelper.isUpgradeRequired(server(true, "4.100.0"), "4.65.0"));
        assertFalse(ForceUpgradeHelper.isUpgradeRequired(server(true, "4.9.2"), "4.10.0"));
    }
}
