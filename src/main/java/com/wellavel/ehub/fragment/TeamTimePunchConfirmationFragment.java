package com.wellavel.ehub.fragment;

import android.app.Fragment;

/**
 * The punch screen keeps a slot for a confirmation screen; confirmations are asked in an alert
 * (TeamTimePunchFragment.showPunchConfirmationFragment), so nothing fills the slot.
 */
public class TeamTimePunchConfirmationFragment extends Fragment {
}
