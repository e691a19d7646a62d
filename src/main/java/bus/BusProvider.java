package bus;

/**
 * Holds the one event bus of the app; getBus and getInstance return the same bus.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getBus() {
        return BUS;
    }

    public static Bus getInstance() {
        return BUS;
    }
}
