/*
 * Collects a running text log of punch-related events in one shared, lazily created instance. Each
 * addEvent call appends the action's log code, an optional description and a "|" separator to
 * mCallLog. The log keeps growing until reset empties it, and mStartTime is kept apart from it and
 * set only through setStartTime. CallLogAction holds the log codes and maps PunchAction values to
 * their matching codes.
 */
package com.wellavel.ehub.util;

import app.actions.PunchAction;

/**
 * A helper singleton instance for logging a deep log of captures and user actions as part of punches
 */
public class TeamTimeCallLogHelper
{
    /**
     * Starts empty, so the log never begins with a separator, and every entry ends with one.
     */
    public String mCallLog = "";
    public String mStartTime;

    public void addEvent( CallLogAction event )
    {
        // With an empty description the entry is just the code, for example "A~CI|".
        addEvent( event, "" );
    }

    public void addEvent( CallLogAction event, String desc )
    {
        // Worked example: adding PUNCH_CONTROL_PRESSED and then JOB_SELECTED with description "42"
        // to an empty log gives "M~PC~PRESS|CTJ~S~42|".
        mCallLog = mCallLog.concat( CallLogAction.getLogCode( event ) + desc + "|" );
    }

    // Singleton
    private static TeamTimeCallLogHelper instance = null;

    /**
     * Protected rather than private, so a subclass or code in this package can still create
     * separate instances outside getInstance.
     */
    protected TeamTimeCallLogHelper()
    {
    }

    public static TeamTimeCallLogHelper getInstance()
    {
        // The instance is created on the first call and is reused on every later one.
        if ( instance == null )
        {
            instance = new TeamTimeCallLogHelper();
        }
        return instance;
    }

    public void reset()
    {
        // Clears only the event log; mStartTime keeps whatever value was last set.
        mCallLog = "";
    }

    public void setStartTime( String startTime )
    {
        this.mStartTime = startTime;
    }

    public enum CallLogAction
    {
        PUNCH_ACTION_CLOCK_IN( "A~CI" ),
        PUNCH_ACTION_CLOCK_OUT( "A~CO" ),
        PUNCH_ACTION_LUNCH_OUT( "A~LO" ),
        PUNCH_ACTION_LUNCH_IN( "A~LI" ),
        PUNCH_ACTION_START_REST_BREAK( "A~SRB" ),
        PUNCH_ACTION_END_REST_BREAK( "A~ERB" ),
        PUNCH_ACTION_START_MULTIPUNCH_LUNCH( "A~SMPL" ),
        PUNCH_ACTION_END_MULTIPUNCH_LUNCH( "A~EMPL" ),
        PUNCH_ACTION_START_ON_DUTY_MEAL( "A~SODM" ),
        PUNCH_ACTION_END_ON_DUTY_MEAL( "A~EODM" ),
        PUNCH_ACTION_PERIODIC_CHECK_IN( "A~PCI" ), // Periodic Check-In
        PUNCH_CONTROL_EXPANDED( "M~PC~EXP" ),
        PUNCH_CONTROL_COLLAPSED( "M~PC~COL" ),
        PUNCH_CONTROL_PRESSED( "M~PC~PRESS" ),
        PUNCH_CONTROL_CANCEL( "M~PC~CANCEL" ),
        WORK_TICKET_I_DONT_KNOW( "M~WT~IDK" ),
        WORK_TICKET_ENTERED( "W~" ),
        WORK_TICKET_CANCELED( "CTWTC~" ),
        JOB_I_DONT_KNOW( "M~JB~IDK" ),
        JOB_SELECTED( "CTJ~S~" ),
        JOB_ENTERED( "J~" ),
        JOB_ENTRY_CANCELED( "CTJEC~" ),
        PUNCH_MORE_INFO_NEEDED( "M~MOREINFO" ),
        PUNCH_REJECTION_GEO( "M~REJ~GEO" ),
        PUNCH_REJECTION_NOT_MOBILE_JOB( "M~REJ~NOTMOBILE" ),
        PUNCH_REJECTION( "M~REJ" ),
        PUNCH_REJECTION_WT( "M~REJ~WT" ),
        PUNCH_REJECTION_JB( "M~REJ~JB" ), // Job
        SERVER_ERROR( "M~ER~" );

        /**
         * Text appended to the call log for this action; it can be read only through getLogCode.
         */
        private String value; // Log code of the action

        /**
         * @param value The log code of the enum
         */
        private CallLogAction( String value )
        {
            this.value = value;
        }

        static String getLogCode( CallLogAction callLogAction )
        {
            return callLogAction.value;
        }

        /**
         * Maps nine PunchAction values to log actions, with START_BREAK and END_BREAK becoming the
         * lunch-out and lunch-in codes. Any other value returns null, so callers must check the
         * result before calling addEvent, because getLogCode would throw on null. The
         * multipunch-lunch codes are never produced by this mapping.
         */
        public static CallLogAction fromPunchAction( PunchAction action )
        {
            switch ( action )
            {
                case START_SHIFT:
                    return PUNCH_ACTION_CLOCK_IN;
                case END_SHIFT:
                    return PUNCH_ACTION_CLOCK_OUT;
                case START_BREAK:
                    return PUNCH_ACTION_LUNCH_OUT;
                case END_BREAK:
                    return PUNCH_ACTION_LUNCH_IN;
                case START_REST_BREAK:
                    return PUNCH_ACTION_START_REST_BREAK;
                case END_REST_BREAK:
                    return PUNCH_ACTION_END_REST_BREAK;
                case START_ON_DUTY_MEAL:
                    return PUNCH_ACTION_START_ON_DUTY_MEAL;
                case END_ON_DUTY_MEAL:
                    return PUNCH_ACTION_END_ON_DUTY_MEAL;
                case PERIODIC_CHECK:
                    return PUNCH_ACTION_PERIODIC_CHECK_IN;
                default:
                    return null;
            }
        }
    }

}
