/*
 * Checks ApiAction.fromEndpoint: case is ignored when matching, and null or anything short of a
 * whole endpoint string gives null.
 */
package app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ApiActionTest {

    @Test
    public void fromEndpointIgnoresCaseAndTakesTheFirstOfASharedEndpoint() {
        assertEquals(ApiAction.ACTION_EHUB_LOGIN, ApiAction.fromEndpoint("COM.WELLAVEL.LOGIN"));
        assertEquals(ApiAction.ACTION_GET_ACTION_ITEM_STATUSES,
                ApiAction.fromEndpoint("com.wellavel.get_action_item_statuses"));
        assertEquals(ApiAction.ACTION_START_BREAK, ApiAction.fromEndpoint("com.wellavel.StartBreak"));
        assertEquals(ApiAction.ACTION_END_BREAK, ApiAction.fromEndpoint("com.wellavel.EndBreak"));
    }

    @Test
    public void fromEndpointReturnsNullForNullAndPartialMatches() {
        assertNull(ApiAction.fromEndpoint(null));
        // A trailing space or a mere prefix is enough to miss, so the whole string must match.
        assertNull(ApiAction.fromEndpoint("com.wellavel.Login "));
        assertNull(ApiAction.fromEndpoint("com.wellavel.Log"));
    }
}
