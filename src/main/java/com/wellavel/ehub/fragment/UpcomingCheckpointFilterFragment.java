/*
 * Holds seven frequency checkboxes, from daily to annually, that filter upcoming checkpoints.
 * Callers read each choice through the public getters, which query the view at call time rather
 * than caching state. A clear button restores the default selection, and isAnyChecked lets a
 * caller tell whether any frequency is selected.
 */
package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellavel.ehub.customview.DetailsCheckboxView;
import com.wellavel.ehub.di.ModelComponent;

import org.ehub1100.eh.ui.R;

public class UpcomingCheckpointFilterFragment extends BaseFragment {

    /**
     * Returns false only when all seven boxes are unchecked; like every getter, it needs the view
     * to exist.
     */
    public boolean isAnyChecked() {
        return  getDaily() ||
                getMonthly() ||
                getWeekly() ||
                getSemiMonthly() ||
                getBiWeekly() ||
                getAnnually() ||
                getQuarterly();
    }

    /**
     * The default state selects every frequency except daily.
     */
    private void resetFilter(){
        setCheckbox(R.id.cbDaily, false);
        setCheckbox(R.id.cbWeekly, true);
        setCheckbox(R.id.cbMonthly, true);
        setCheckbox(R.id.cbBiWeekly, true);
        setCheckbox(R.id.cbSemiMonthly, true);
        setCheckbox(R.id.cbQuarterly, true);
        setCheckbox(R.id.cbAnnually, true);
    }

    private void setCheckbox(int viewId, boolean value){
        // Looks the view up on each call; the id must refer to a DetailsCheckboxView in the
        // inflated layout.
        DetailsCheckboxView checkboxView = getView().findViewById(viewId);
        checkboxView.setChecked(value);
    }

    private void setupResetButton(){
        Button resetButton = getView().findViewById(R.id.clearButton);
        resetButton.setOnClickListener(v -> {
            resetFilter();
        });
    }

    /**
     * Reads the live checkbox state, so the value reflects any change since the last call;
     * getView() must not be null.
     */
    public boolean getAnnually(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbAnnually);
        return view.isChecked();
    }

    public boolean getBiWeekly(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbBiWeekly);
        return view.isChecked();
    }

    public boolean getDaily(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbDaily);
        return view.isChecked();
    }

    public boolean getMonthly(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbMonthly);
        return view.isChecked();
    }

    public boolean getQuarterly(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbQuarterly);
        return view.isChecked();
    }

    public boolean getSemiMonthly(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbSemiMonthly);
        return view.isChecked();
    }

    public boolean getWeekly(){
        DetailsCheckboxView view = getView().findViewById(R.id.cbWeekly);
        return view.isChecked();
    }

    @Override
    protected void injectComponent(ModelComponent modelComponent) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Wired here because the reset handler needs the layout inflated in onCreateView.
        setupResetButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_upcoming_checkpoints, container, false);
    }
}
