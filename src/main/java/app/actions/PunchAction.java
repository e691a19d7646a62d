package app.actions;

import org.ehub1100.eh.ui.R;

/**
 * Team Time punch actions keyed by the service's action code (the "Action" of GetAvailableActions,
 * the punchAction of GetJobs and the PunchActionId of meal and rest records). A start code and its
 * end code differ by one. Requests that echo an action back to the app send its ordinal, so the
 * order of the constants is part of that exchange.
 */
public enum PunchAction {
    NO_PUNCH(0),
    START_SHIFT(11),
    END_SHIFT(12),
    START_BREAK(21),
    END_BREAK(22),
    START_REST_BREAK(31),
    END_REST_BREAK(32),
    START_LUNCH_BREAK(41),
    END_LUNCH_BREAK(42),
    PERIODIC_CHECK(71),
    START_ON_DUTY_MEAL(83),
    END_ON_DUTY_MEAL(84);

    private int value;

    private PunchAction(int value) {
        this.value = value;
    }

    /**
     * Whether the service suggests the action changes only how it is offered, not which action it
     * is. An unknown code gives NO_PUNCH.
     */
    public static PunchAction fromCode(int code, boolean isSuggested) {
        for (PunchAction action : PunchAction.values()) {
            if (action.value == code)
                return action;
        }
        return NO_PUNCH;
    }

    public static PunchAction fromValue(int value, boolean isSuggested) {
        return fromCode(value, isSuggested);
    }

    public int getValue() {
        return value;
    }

    public int getId() {
        return value;
    }

    /**
     * The punch screen's button for the action; a lunch break shares the meal buttons.
     */
    public static int getButtonId(PunchAction action) {
        switch (action) {
            case START_SHIFT:
                return R.id.punchIn;
            case END_SHIFT:
                return R.id.punchOut;
            case START_BREAK:
            case START_LUNCH_BREAK:
                return R.id.mealOut;
            case END_BREAK:
            case END_LUNCH_BREAK:
                return R.id.mealIn;
            case START_REST_BREAK:
                return R.id.restBreakStart;
            case END_REST_BREAK:
                return R.id.restBreakEnd;
            case START_ON_DUTY_MEAL:
                return R.id.onDutyMealStart;
            case END_ON_DUTY_MEAL:
                return R.id.onDutyMealEnd;
            default:
                return R.id.periodicCheck;
        }
    }

    public static int getLabelResId(PunchAction action) {
        switch (action) {
            case START_SHIFT:
                return R.string.punch_label_start_shift;
            case END_SHIFT:
                return R.string.punch_label_end_shift;
            case START_BREAK:
            case START_LUNCH_BREAK:
            case START_ON_DUTY_MEAL:
                return R.string.punch_label_start_meal;
            case END_BREAK:
            case END_LUNCH_BREAK:
            case END_ON_DUTY_MEAL:
                return R.string.punch_label_end_meal;
            case START_REST_BREAK:
                return R.string.punch_label_start_rest_break;
            case END_REST_BREAK:
                return R.string.punch_label_end_rest_break;
            default:
                return R.string.punch_label_periodic_check;
        }
    }
}
