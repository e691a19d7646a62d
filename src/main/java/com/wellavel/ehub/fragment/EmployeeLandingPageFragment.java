/*
 * Shows one employee's landing page: a header with picture and toolbar above a scrollable list of
 * sections, filtered by what the current user may see. newInstance packs the employee number,
 * name, row id and security flag into arguments. onViewCreated reads them, starts a cursor loader
 * for the employee's row, sets up the toolbar and scroll view, then hands off to the superclass. A
 * loaded row rebuilds the options menu, which decides whether to show the info item, and scroll
 * events move the toolbar and header for a parallax effect.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.wellavel.ehub.activity.EmployeeInfoActivity;
import com.wellavel.ehub.customview.EHubToolbar;
import com.wellavel.ehub.customview.ObservableScrollView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.sectionProviders.SectionFactory;
import com.wellavel.ehub.sectionProviders.MessageButtonProvider;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.AuthorizationProvider.ScreenFeatures;
import com.wellavel.ehub.util.AuthorizationProvider.Screens;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.Section;

import java.util.Iterator;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.PageType;
import app.actions.SectionType;

public class EmployeeLandingPageFragment extends LandingPageFragment implements ObservableScrollView.Callbacks, LoaderManager.LoaderCallbacks<Cursor> {

    protected String mEmployeeNumber;
    protected String mEmployeeName;
    /**
     * True when the viewed employee's security level is below the user's; it keeps the restricted
     * sections in applyAdditionalSecurity and is required by canViewEmployeeInfo.
     */
    private boolean mIsEmployeeSecurityLevelLower;
    private ImageView mEmployeePicture;
    /**
     * Header height in pixels, measured in the global layout listener; it stays 0 until the first
     * layout pass, so the parallax floor is 0 before then.
     */
    private int mEmployeePictureHeightPixels;
    private View mEmployeePictureHolder;
    private EHubToolbar mToolbar;
    private ObservableScrollView mObservableScrollView;
    /**
     * Set only when the employee loader returns at least one row; otherwise it stays null.
     */
    private EmployeeBasicInfo mEmployeeBasicInfo;

    private static final int EMPLOYEE_LOADER_ID = 10;


    /**
     * Keys match those read back in onViewCreated and, for employee_number, in onCreateLoader
     * through the bundle passed to initLoader.
     */
    public static EmployeeLandingPageFragment newInstance(String employeeNumber, String employeeName, int employeeRowId, boolean isSecurityLevelLower) {
        EmployeeLandingPageFragment f = new EmployeeLandingPageFragment();
        Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        args.putString("employee_name", employeeName);
        args.putInt("employee_row_id", employeeRowId);
        args.putBoolean("is_security_level_lower", isSecurityLevelLower);
        f.setArguments(args);
        return f;
    }

    private void setEmployeePicturePlaceholder(boolean isKnown) {
    }

    private void setSectionPosition(int topMarginPixels) {
        LinearLayout sections = (LinearLayout) getView().findViewById(R.id.llSections);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) sections.getLayoutParams();

        // The margin is reassigned only when it differs because setLayoutParams requests a new
        // layout, and this runs from a listener that fires on every layout pass; setting it
        // unconditionally would keep scheduling layouts.
        if (params.topMargin != topMarginPixels) {
            params.topMargin = topMarginPixels;
            sections.setLayoutParams(params);
        }
    }

    private void setupScrollView() {
        mObservableScrollView = (ObservableScrollView) getView().findViewById(R.id.osvSections);
        mObservableScrollView.addCallbacks(this);

        ViewTreeObserver vto = mObservableScrollView.getViewTreeObserver();

        if (vto.isAlive()) {
            // The listener is never removed, so it re-measures after each layout and keeps the
            // sections below the header if its height changes.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mEmployeePictureHeightPixels = mEmployeePictureHolder.getHeight();
                    // Sections start below header plus toolbar; a 300px header and a 56px toolbar
                    // give a 356px top margin.
                    setSectionPosition(mEmployeePictureHeightPixels + mToolbar.getHeight());
                    // Applies the parallax positions at once; the arguments are ignored because
                    // onScrollChanged reads the scroll view's own offset.
                    onScrollChanged(0, 0);
                }
            });
        }

    }

    /**
     * Remove all of the sections that the current user is not able to see on an employee profile page.
     */
    @Override
    protected void applyAdditionalSecurity(List<Section> uiSections) {

        Iterator<Section> sections = uiSections.iterator();
        Section section;
        SectionType sectionType;
        while (sections.hasNext()) {
            section = sections.next();
            sectionType = SectionType.fromClassName(section.sectionName);

            switch (sectionType) {
                case COMPLIANCE_CODES_SECTIONS:
                    // The compliance codes section is dropped for every viewer when the version
                    // flag disables it, before the security check below.
                    if (!VersionManager.useComplianceCodesList()) {
                        sections.remove();
                    }
                    break;
            }

        }

        // Users viewing a lower-level employee or their own profile keep every remaining section;
        // anyone else loses the pay, contact, hourly benefits and tax form sections in the second
        // pass.
        if (mIsEmployeeSecurityLevelLower || mEmployeeNumber.equals(UserManager.getUser().getUserName())) {
            return;
        }

        sections = uiSections.iterator();
        while (sections.hasNext()) {
            section = sections.next();
            sectionType = SectionType.fromClassName(section.sectionName);

            switch (sectionType) {
                case PAYCHECK_SECTION:
                case EMPLOYEE_CONTACT_INFO_SECTION:
                case HOURLY_BENEFITS_SECTION:
                case TAX_FORMS_SECTION:
                    sections.remove();
                    break;
            }

        }
    }

    @Override
    protected PageType getLandingPage() {

        // The same user-name comparison also picks the toolbar title in onViewCreated and skips
        // the section filter.
        if (mEmployeeNumber.equals(UserManager.getUser().getUserName())) {
            return PageType.MY_LANDING_PAGE;
        }

        return PageType.EMPLOYEE_LANDING_PAGE;
    }

    @Override
    protected SectionFactory getSectionProviderFactory(int moduleId) {

        return new SectionFactory(getLandingPage(), null, null, mEmployeeName, mEmployeeNumber, moduleId);
    }

    public boolean isSecurityLevelLower() {
        return mIsEmployeeSecurityLevelLower;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the employee's row by number, taken from the bundle given to initLoader, which
        // is the fragment's own arguments.
        return new CursorLoader(getActivity(), EHubContract.Employee2.CONTENT_URI, null, "empNumber = ?", new String[]{args.getString("employee_number")}, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This runs again after onLoadFinished invalidates the menu, so the item reflects the
        // current permissions.
        if (canViewEmployeeInfo()) {
            inflater.inflate(R.menu.info, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_employee_landing_page, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {

        if (loader.getId() == EMPLOYEE_LOADER_ID) {
            // An empty cursor leaves mEmployeeBasicInfo null and the menu untouched; only the
            // first row is mapped.
            if (data.getCount() > 0) {
                data.moveToFirst();
                mEmployeeBasicInfo = EntityMapper.getEntity(data, EmployeeBasicInfo.class);
                getActivity().invalidateOptionsMenu();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_info) {
            // Permission is checked again here; the event is still passed to the superclass, whose
            // result is returned.
            if (canViewEmployeeInfo()) {
                getActivity().startActivity(EmployeeInfoActivity.getActivityIntent(getActivity(), mEmployeeName, mEmployeeNumber));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollChanged(int newX, int newY) {

        // With a 300px header, scrollY 100 puts the toolbar at 300 and the header at 50; scrollY
        // 400 puts the toolbar at 400 and the header at 200, so the toolbar offset never falls
        // below the header height while the header moves at half speed.
        float parallaxTop = mEmployeePictureHeightPixels;

        int scrollY = mObservableScrollView.getScrollY();
        // Toolbar parallax effect
        parallaxTop = Math.max(parallaxTop, scrollY);
        mToolbar.setTranslationY(parallaxTop);
        mEmployeePictureHolder.setTranslationY(scrollY * 0.5f);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Without arguments nothing is set up, neither the loader, the toolbar nor the superclass
        // call below.
        if(args == null) {
            return;
        }

        mEmployeeNumber = args.getString("employee_number");
        mEmployeeName = args.getString("employee_name");

        getLoaderManager().initLoader(EMPLOYEE_LOADER_ID, getArguments(), this);

        mIsEmployeeSecurityLevelLower = args.getBoolean("is_security_level_lower");

        mEmployeePictureHolder = getView().findViewById(R.id.employeePictureHolder);
        mEmployeePicture = (ImageView) getView().findViewById(R.id.ivEmployeePicture);
        setEmployeePicturePlaceholder(true);

        // Toolbar and its elements.
        mToolbar = (EHubToolbar) getView().findViewById(R.id.ehubToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar.getToolbar());

        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setTitle(mEmployeeNumber.equals(UserManager.getUser().getUserName()) ? R.string.my_ehub
                        : R.string.employee);

        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);

        mToolbar.setTopLeft(mEmployeeName);
        String employeeNumber = getString(R.string.numberSign) + mEmployeeNumber;
        mToolbar.setTopRight(employeeNumber);

        // More setup.
        setupScrollView();

        // Only supervisors get the message button, and only when the pre-messaging flag is off;
        // the employee number must parse as a decimal int, since Integer.parseInt throws
        // NumberFormatException otherwise.
        if (UserManager.getUser().getIsSupervisor() && !VersionManager.usePreMessagingService()) {
                addAddButton(new MessageButtonProvider(getActivity(), Integer.parseInt( mEmployeeNumber)));
        }
        // Always call this last.
        super.onViewCreated(view, savedInstanceState);

    }

    private boolean canViewEmployeeInfo() {

        AuthorizationProvider permissions = AuthorizationProvider.getInstance();

        // Info is offered only for employees below the user's level; EmployeeListFragment sets
        // this flag true for the user's own row.
        if (!isSecurityLevelLower()) {
            return false;
        }

        Screens screen = Screens.PAY_EmployeeProfiles;

        // Any one of these six features on the employee profile screen is enough.
        return permissions.hasPermissions(screen, ScreenFeatures.ViewPayRate)
                || permissions.hasPermissions(screen, ScreenFeatures.ViewEmployeeType)
                || permissions.hasPermissions(screen, ScreenFeatures.ViewEmployeeTitle)
                || permissions.hasPermissions(screen, ScreenFeatures.ViewEmployeeSupervisor)
                || permissions.hasPermissions(screen, ScreenFeatures.ViewClassification)
                || permissions.hasPermissions(screen, ScreenFeatures.ViewBenefitCategory);
    }

    public void showSnackBar() {

        // getView is the Snackbar anchor, so this must be called while the fragment's view exists.
        Snackbar.make(getView(), getString(R.string.message_sent), Snackbar.LENGTH_SHORT).show();

    }
}
