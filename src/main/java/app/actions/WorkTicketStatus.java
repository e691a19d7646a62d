/*
 * Pairs each work ticket status with a stored id and a string resource for its label, and builds
 * the list of statuses to present.
 */
package app.actions;

import com.wellavel.ehub.service.VersionManager;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public enum WorkTicketStatus {
    OPEN(0, R.string.open),
    DONE(1, R.string.done),
    WAIVED(2, R.string.waived),
    SKIPPED(3, R.string.skipped),
    PENDING(5, R.string.pending);

    public int id;
    public int labelResId;

    WorkTicketStatus(int id, int labelResId) {
        this.id = id;
        this.labelResId = labelResId;
    }

    /**
     * No status uses id 4, so fromId(4), like any other unmatched id, returns null.
     */
    public static WorkTicketStatus fromId(int id) {
        for (WorkTicketStatus s : WorkTicketStatus.values()) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public static List getStatuses() {
        List<WorkTicketStatus> statuses = new ArrayList<>();
        // When VersionManager reports that the old list should be used, PENDING is left out and
        // the other four statuses keep their declaration order.
        boolean useOldWorkTicketStatusList = VersionManager.useOldWorkTicketStatusList();

        for (WorkTicketStatus status : WorkTicketStatus.values()) {
            if (useOldWorkTicketStatusList && status.id == PENDING.id) {
                continue;
            }

            statuses.add(status);
        }
        return statuses;
    }
}
