/*
 * Grades a device location fix into a quality level and maps each level to a display string
 * resource.
 */
package app.actions;

import android.location.Location;

import java.util.concurrent.TimeUnit;

import org.ehub1100.eh.ui.R;

public enum GpsQuality {
    ACQUIRING,
    EXCELLENT,
    GOOD,
    POOR,
    DISABLED;

    /**
     * A fix two minutes old or older counts as ACQUIRING whatever its accuracy. Otherwise accuracy
     * in meters picks the grade: 30 m gives GOOD and 75 m gives POOR. DISABLED is never produced
     * here, and a null location throws.
     */
    public static GpsQuality fromLocation(Location location) {
        boolean fresh = System.currentTimeMillis() - location.getTime() < TimeUnit.MINUTES.toMillis(2);
        if (!fresh) {
            return GpsQuality.ACQUIRING;
        } else if (location.getAccuracy() < 20) {
            return GpsQuality.EXCELLENT;
        } else if (location.getAccuracy() < 75) {
            return GpsQuality.GOOD;
        } else {
            return GpsQuality.POOR;
        }
    }

    /**
     * Every constant has its own label, and default also falls back to the disabled label. A null
     * argument throws when the switch reads it.
     */
    public static int getStatusLabel(GpsQuality gps) {
        switch (gps) {
            case ACQUIRING:
                return R.string.gps_acquiring;
            case EXCELLENT:
                return R.string.gps_excellent;
            case GOOD:
                return R.string.gps_good;
            case POOR:
                return R.string.gps_poor;
            case DISABLED:
                return R.string.gps_disabled;
            default:
                return R.string.gps_disabled;
        }
    }
}
