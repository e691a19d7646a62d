/*
 * Shows a column of contact sections whose kind is chosen by the mode argument. onActivityCreated
 * reads the job and employee identifiers and builds one section per mode, or one per job contact
 * in the job-contacts mode. It hands the list to addNewContactInfoSection, which wraps each
 * section in a MaterialSectionView, adds it to the llContacts layout and then asks the section to
 * load its data. Building happens after onCreateView, so the layout already exists.
 */
package com.wellavel.ehub.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellavel.ehub.customview.MaterialSectionView;
import com.wellavel.ehub.entity.JobContact;
import com.wellavel.ehub.model.JobModel;
import com.wellavel.ehub.sectionProviders.ContactInfoSection;
import com.wellavel.ehub.sectionProviders.ContactSectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactInfoSection;
import com.wellavel.ehub.sectionProviders.EmployeeContactSectionProvider;
import com.wellavel.ehub.sectionProviders.EmployeeContactSummaryProvider;
import com.wellavel.ehub.sectionProviders.JobContactSectionProvider;
import com.wellavel.ehub.sectionProviders.JobProfileSectionProvider;

import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class SimpleContactInfoFragment extends Fragment {

    /**
     * Needs getView to be non-null, so it runs only after onCreateView. Each view is added to
     * llContacts before its section loads data. Header action clicks are forwarded to the section,
     * while header and refresh clicks do nothing.
     */
    private void addNewContactInfoSection(List<ContactInfoSection> contactSections) {
        for (int sectionCounter = 0; sectionCounter < contactSections.size(); sectionCounter++) {
            final ContactInfoSection contactInfoSection = contactSections.get(sectionCounter);
            MaterialSectionView materialSectionView = new MaterialSectionView(getActivity());
            materialSectionView.build(contactSections.get(sectionCounter), new MaterialSectionView.MaterialSectionViewListener() {
                @Override
                public void onHeaderActionButtonClick() {
                    contactInfoSection.onHeaderActionClick();

                }

                @Override
                public void onHeaderClick() {

                }

                @Override
                public void onRefreshButtonClick() {

                }


            });
            ((LinearLayout) getView().findViewById(R.id.llContacts)).addView(materialSectionView);
            contactSections.get(sectionCounter).loadData();

        }
    }

    /**
     * Expects the keys read in onActivityCreated: job and employee numbers and names, a
     * ContactInfoSource under mode, and extras for the share and summary modes.
     */
    public static SimpleContactInfoFragment newInstance(Bundle args) {
        SimpleContactInfoFragment contentFragment = new SimpleContactInfoFragment();
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Absent string arguments default to empty; the mode has no default, and the switch needs
        // it.
        String jobNumber = getArguments().getString("job_number", "");
        String jobName = getArguments().getString("job_name", "");
        String employeeNumber = getArguments().getString("employee_number", "");
        String employeeName = getArguments().getString("employee_name", "");
        ContactInfoSection.ContactInfoSource contactMode = (ContactInfoSection.ContactInfoSource) getArguments().getSerializable("mode");
        List<ContactInfoSection> contactSections = new ArrayList();
        ContactInfoSection newSection;
        // Every case builds exactly one section except job contacts, which builds one section per
        // contact.
        switch (contactMode) {
            case JOB:
                newSection = new JobProfileSectionProvider(getActivity(), PageType.NONE, jobNumber, jobName, employeeNumber, employeeName, 0);
                contactSections.add(newSection);
                break;
            case EMPLOYEE:
                newSection = new EmployeeContactInfoSection(getActivity(), PageType.NONE, jobNumber, jobName, employeeNumber, employeeName, 0);
                contactSections.add(newSection);
                break;
            case SHARE:
                // Share mode passes the title, full text and short text extras through to the
                // section, each defaulting to empty.
                newSection = new ContactSectionProvider(getActivity(),
                        PageType.NONE,
                        jobNumber,
                        jobName,
                        employeeNumber,
                        employeeName,
                        0,
                        getArguments().getString(Intent.EXTRA_TITLE, ""),
                        getArguments().getString(Intent.EXTRA_TEXT, ""),
                        getArguments().getString("shareTextShort", ""));
                contactSections.add(newSection);
                break;
            case JOB_CONTACTS:
                // Contacts are read for the job number; an empty list yields no sections.
                List<JobContact> jobContacts = JobModel.getJobContacts(getActivity(), jobNumber);
                for (int contactCounter = 0; contactCounter < jobContacts.size(); contactCounter++) {
                    newSection = new JobContactSectionProvider(getActivity(), PageType.NONE, jobContacts.get(contactCounter));
                    // Contact, summary and offered-employee sections are set read-only, while job,
                    // employee and share sections keep their default.
                    newSection.setEditable(false);
                    contactSections.add(newSection);
                }
                break;
            case TTS_CONTACT:
                // The employee row id defaults to 0 when it is absent.
                newSection = new EmployeeContactSummaryProvider(getActivity(), PageType.NONE, jobNumber, jobName, employeeNumber, employeeName, 0, getArguments().getInt("employee_row_id"));
                newSection.setEditable(false);
                contactSections.add(newSection);
                break;
            case SIMPLE_OFFERED_EMPLOYEE_BASIC_INFO:
                newSection = new EmployeeContactSectionProvider(getActivity(), PageType.NONE, jobNumber, jobName, employeeNumber, employeeName, 0);
                newSection.setEditable(false);
                contactSections.add(newSection);
                break;
        }
        addNewContactInfoSection(contactSections);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.fragment_simple_contact_info, null);
    }
}
