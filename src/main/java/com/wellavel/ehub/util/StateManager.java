/*
 * Builds the list of sections shown on a landing page. getState picks one of five fixed tables by
 * PageType and copies it into a mutable ArrayList. It then removes work-ticket sections when
 * VersionManager reports that work-ticket attachments are off, and finally drops every section
 * that AuthorizationProvider denies for that section's screen, feature and user types. Both
 * filters only remove entries, so the returned list keeps the table's order.
 * getNumberOfRowsToDisplay is a separate helper that maps a usual row count to the count to show.
 */
package com.wellavel.ehub.util;

import android.content.Context;

import app.actions.PageType;

import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.ScheduleSectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactSectionProvider;
import com.wellavel.ehub.sectionProviders.TaxFormSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeStatusSection;
import com.wellavel.ehub.sectionProviders.TimekeepingSection;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.TimekeepingEmployeeSummarySection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.TimekeepingJobSection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.DeficiencySectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactInfoSection;
import com.wellavel.ehub.sectionProviders.HourlyBenefitsSection;
import com.wellavel.ehub.sectionProviders.InvoiceSectionProvider;
import com.wellavel.ehub.sectionProviders.JobBoardSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;
import com.wellavel.ehub.sectionProviders.PaychecksSectionProvider;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider.ScreenFeatures;
import com.wellavel.ehub.util.AuthorizationProvider.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Application state manager which is responsible for managing the main landing page state.
 */

public class StateManager
{
    private static final boolean SECTION_TEST_MODE = false;


    /**
     * Each Section takes the provider class name, the screen and feature it needs, and the user
     * types it applies to, with some entries adding a trailing int. ScheduleSectionProvider
     * appears twice with different user types and different trailing ints; both entries go to
     * hasPermissions, each with its own appliesTo set. Arrays.asList returns a fixed-size list, so
     * getState copies it before anything is removed.
     */
    private static final List<Section> MAIN_LANDING_PAGE_DEFAULT_SECTIONS = Arrays.asList( new Section[]
            {
                    new Section( PaychecksSectionProvider.class.getName(), Screens.PAY_PaycheckHistory, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( ScheduleSectionProvider.class.getName(), Screens.PS_PersonnelScheduling, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ), 3 ),
                    new Section( ScheduleSectionProvider.class.getName(), Screens.PS_PersonnelScheduling, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ), 1 ),
                    new Section( JobBoardSectionProvider.class.getName(), Screens.JOB_BOARD, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( InvoiceSectionProvider.class.getName(), Screens.AR_INVOICES, ScreenFeatures.NoFeature, EnumSet.of( UserType.CSS ) ),
                    new Section( DeficienciesSection.class.getName(), Screens.OD_OpenDeficiency, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR, UserType.CSS ) ),
                    new Section( CheckpointSection.class.getName(), Screens.QC_Checkpoints, ScreenFeatures.NoFeature, EnumSet.allOf( UserType.class ) ),
                    new Section( WorkTicketsSection.class.getName(), Screens.WS_WorkScheduling, ScreenFeatures.NoFeature, EnumSet.allOf( UserType.class ), 0 ),
                    new Section( TimekeepingSection.class.getName(), Screens.TK_Timekeeping, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( TimekeepingEmployeeSummarySection.class.getName(), Screens.TK_SUMMARY, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( HourlyBenefitsSection.class.getName(), Screens.HR_HourlyBenefit, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( TaxFormSectionProvider.class.getName(), Screens.PAY_TaxForms, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( ActionItemsSection.class.getName(), Screens.ActionItems, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE, UserType.ESS_SUPERVISOR, UserType.CSS ) ),
                    new Section( EmployeeContactSectionProvider.class.getName(), Screens.NoScreen, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_BASE ) ),
                    new Section( DeficiencySectionProvider.class.getName(), Screens.PAY_MyProfile, ScreenFeatures.EmergencyContactView, EnumSet.of( UserType.ESS_BASE ) ),

            } );

    /**
     * Table used for JOB_LANDING_PAGE, where JobProfileSectionProvider, CheckpointSection,
     * WorkTicketsSection and ActionItemsSection apply to all user types.
     */
    private static final List<Section> JOB_LANDING_PAGE_DEFAULT_SECTIONS = Arrays.asList( new Section[]
            {
                    new Section( JobProfileSectionProvider.class.getName(), Screens.JB_Profiles, ScreenFeatures.NoFeature, EnumSet.allOf( UserType.class ) ),
                    new Section( DeficienciesSection.class.getName(), Screens.OD_OpenDeficiency, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR, UserType.CSS ) ),
                    new Section( CheckpointSection.class.getName(), Screens.QC_Checkpoints, ScreenFeatures.NoFeature, EnumSet.allOf( UserType.class ) ),
                    new Section( WorkTicketsSection.class.getName(), Screens.WS_WorkScheduling, ScreenFeatures.NoFeature, EnumSet.allOf( UserType.class ), 1 ),
                    new Section( ScheduleSectionProvider.class.getName(), Screens.PS_PersonnelScheduling, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ), 2 ),
                    new Section( TimekeepingJobSection.class.getName(), Screens.TK_Timekeeping, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( TeamTimeSectionProvider.class.getName(), Screens.TTS_TeamTimeStatus, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR, UserType.CSS ) ),
                    new Section( InvoiceSectionProvider.class.getName(), Screens.AR_INVOICES, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR, UserType.CSS ) ),
                    new Section( ActionItemsSection.class.getName(), Screens.ActionItems, ScreenFeatures.NoFeature, EnumSet.allOf( UserType.class ) ),

            } );

    /**
     * Table used for EMPLOYEE_LANDING_PAGE. Every entry applies only to ESS_SUPERVISOR, and the
     * pay, benefit and tax sections ask for the AllowEmployeeLookup feature instead of NoFeature.
     */
    private static final List<Section> EMPLOYEE_LANDING_PAGE_DEFAULT_SECTIONS = Arrays.asList( new Section[]
            {
                    new Section( EmployeeContactInfoSection.class.getName(), Screens.PAY_EmployeeProfiles, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( ScheduleSectionProvider.class.getName(), Screens.PS_PersonnelScheduling, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ), 2 ),
                    new Section( TimekeepingSection.class.getName(), Screens.TK_Timekeeping, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( PaychecksSectionProvider.class.getName(), Screens.PAY_PaycheckHistory, ScreenFeatures.AllowEmployeeLookup, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( HourlyBenefitsSection.class.getName(), Screens.HR_HourlyBenefit, ScreenFeatures.AllowEmployeeLookup, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( TaxFormSectionProvider.class.getName(), Screens.PAY_TaxForms, ScreenFeatures.AllowEmployeeLookup, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( ComplianceSection.class.getName(), Screens.HR_COMPLIANCE, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( WorkTicketsSection.class.getName(), Screens.WS_WorkScheduling, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ), 1 ),
                    new Section( DeficiencySectionProvider.class.getName(), Screens.PAY_EmployeeProfiles, ScreenFeatures.EmergencyContactView, EnumSet.of( UserType.ESS_SUPERVISOR ) ),

            } );

    /**
     * Holds the same providers as the ESS_BASE entries of the main table, minus
     * ActionItemsSection, but applies them to ESS_SUPERVISOR.
     */
    private static final List<Section> MY_LANDING_PAGE_DEFAULT_SECTIONS = Arrays.asList( new Section[]
            {
                    new Section( PaychecksSectionProvider.class.getName(), Screens.PAY_PaycheckHistory, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( ScheduleSectionProvider.class.getName(), Screens.PS_PersonnelScheduling, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ), 3 ),
                    new Section( JobBoardSectionProvider.class.getName(), Screens.JOB_BOARD, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR) ),
                    new Section( TimekeepingSection.class.getName(), Screens.TK_Timekeeping, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( TimekeepingEmployeeSummarySection.class.getName(), Screens.TK_SUMMARY, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( HourlyBenefitsSection.class.getName(), Screens.HR_HourlyBenefit, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( TaxFormSectionProvider.class.getName(), Screens.PAY_TaxForms, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( EmployeeContactSectionProvider.class.getName(), Screens.NoScreen, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( DeficiencySectionProvider.class.getName(), Screens.PAY_MyProfile, ScreenFeatures.EmergencyContactView, EnumSet.of( UserType.ESS_SUPERVISOR ) ),

            } );

    // List of the sections for the Team Time page
    private static final List<Section> TIME_AND_ATTENDANCE_LANDING_PAGE_DEFAULT_SECTIONS = Arrays.asList( new Section[]
            {
                    new Section( TimekeepingJobSection.class.getName(), Screens.TK_Timekeeping, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR ) ),
                    new Section( TeamTimeStatusSection.class.getName(), Screens.TTS_TeamTimeStatus, ScreenFeatures.NoFeature, EnumSet.of( UserType.ESS_SUPERVISOR, UserType.CSS ) ),

            } );

    /**
     * Determines the rows to show in the section...
     *
     * @param tempRows the usual number of rows
     *
     * @return the number of rows to display
     */
    public static int getNumberOfRowsToDisplay( int tempRows )
    {        
        // Maps the count inversely: 4 or more gives 2, 2 or 3 gives 3, and 1, 0 or any negative
        // value gives 5.
        int rows = 3;

        // For example, tempRows 4 takes this branch and returns 2, while tempRows 0 fails it,
        // matches the else-if and returns 5.
        if ( tempRows > 3 )
        {
            // More than usual - reduce the number to display
            rows = 2;
        }
        else if ( tempRows <= 1 )
        {
            // Less than usual - increase the number to display
            rows = 5;
        }        

        return rows;

    }

    /**
     * Based on the app section get the sections for the home page...
     *
     * @param context the calling context
     * @param requestedSectionEnum Section given by app - > section...
     *
     * @return List of Sections to process and display...
     */
    public static List<Section> getState( Context context, PageType requestedSectionEnum )
    {
        // Always an ArrayList, because every case below copies its table into a new one.
        List<Section> sectionItems;

        // Switching on a null PageType throws a NullPointerException.
        switch( requestedSectionEnum )
        {
            case EMPLOYEE_LANDING_PAGE:
            {
                // The copy is needed because the fixed-size list from Arrays.asList would throw on
                // Iterator.remove in the filters below, and because the filters would otherwise
                // change the shared static table.
                sectionItems = new ArrayList<Section>( EMPLOYEE_LANDING_PAGE_DEFAULT_SECTIONS );
                break;
            }

            case JOB_LANDING_PAGE:
            {
                sectionItems = new ArrayList<Section>( JOB_LANDING_PAGE_DEFAULT_SECTIONS );
                break;
            }

            case MY_LANDING_PAGE:
            {
                sectionItems = new ArrayList<Section>( MY_LANDING_PAGE_DEFAULT_SECTIONS );
                break;
            }

            case TIME_AND_ATTENDANCE_LANDING_PAGE:
            {
                sectionItems = new ArrayList<Section>( TIME_AND_ATTENDANCE_LANDING_PAGE_DEFAULT_SECTIONS );
                break;
            }

            // Any PageType not listed above, including the main landing page, gets the main table.
            default:
            {
                sectionItems = new ArrayList<Section>( MAIN_LANDING_PAGE_DEFAULT_SECTIONS );
                break;
            }
        }

        // Go through the list and remove all the work ticket sections if the version doesn't match
        sectionItems = removeWorkTicketSectionsIfWrongVersion( sectionItems, requestedSectionEnum );

        // Remove any sections that do not match with security
        return sectionsAfterApplyingSecurity( ( ArrayList<Section> ) sectionItems );
    }

    /**
     * Removes the work ticket sections from the sections if and only if the application version does
     * not match
     *
     * @param sectionItems         - the section items list
     * @param requestedSectionEnum - the page that was requested
     *
     * @return the list with the item removed if the application version is not the same as the current application version
     */
    private static List<Section> removeWorkTicketSectionsIfWrongVersion( final List<Section> sectionItems, final PageType requestedSectionEnum )
    {
        // When attachments are in use the list comes back untouched, with no user lookup.
        if ( VersionManager.useWorkTicketsAttachments() )
        {
            return sectionItems;
        }
        // Removal goes through the iterator, since removing from the list directly during the loop
        // would throw ConcurrentModificationException.
        for ( Iterator<Section> it = sectionItems.iterator(); it.hasNext(); )
        {
            final Section section = it.next();
            switch ( requestedSectionEnum )
            {
                case EMPLOYEE_LANDING_PAGE:
                {
                    // On the employee landing page, work-ticket sections are removed whatever the
                    // user type; sections are matched by class name, ignoring case.
                    if ( section.sectionName.equalsIgnoreCase( WorkTicketsSection.class.getName() ) )
                    {
                        it.remove();
                    }
                    break;
                }
                default:
                {
                    // On every other page, work-ticket sections are removed only for an ESS_BASE
                    // user; supervisors and customer users keep them. The user is fetched again
                    // for each section in the loop.
                    if ( UserManager.getUser().getUserType() == UserType.ESS_BASE && section.sectionName.equalsIgnoreCase( WorkTicketsSection.class.getName() ) )
                    {
                        it.remove();
                    }
                }
            }
        }

        // Returns the same list object it was given, which is why getState can cast the result
        // back to ArrayList.
        return sectionItems;
    }

    /**
     * Modifies the initial sections to remove sections that may not be applicable with the given security items
     * <p/>
     * This method is called last, so the fact that it modifies the existing array list should not be an issue.
     *
     * @param initialSection - initial list of sections.  This list will be modified w/ remove operations
     * @return - the modified list -- which may not represent the entire set of sections for the page
     */
    private static List<Section> sectionsAfterApplyingSecurity( final List<Section> initialSection )
    {
        // A section survives only if hasPermissions returns true for its screen, feature and
        // appliesTo set; the list is changed in place, and the returned reference is the argument
        // itself.
        final AuthorizationProvider authProvider = AuthorizationProvider.getInstance();
        final Iterator<Section> iterator = initialSection.iterator();
        Section section;
        while ( iterator.hasNext() )
        {
            section = iterator.next();
            if ( !authProvider.hasPermissions( section.screenID, section.featureID, section.appliesTo ) )
                iterator.remove();
        }
        return initialSection;
    }
}
