/*
 * Shows one UpcomingCheckpointDetail as a list row, paired with the parent UpcomingCheckpoint
 * whose TemplateId matches its ParentTemplateId. The header texts come from the parent, and the
 * top and bottom texts come from the detail. The factory finds the parent for each detail and
 * always builds non-compact items. Clicking a row passes both detail and parent to the listener.
 */
package com.wellavel.ehub.viewmodel;

import android.app.Activity;
import android.view.View;

import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.BaseEntity;
import com.wellavel.ehub.entity.UpcomingCheckpoint;
import com.wellavel.ehub.entity.UpcomingCheckpointDetail;
import com.wellavel.ehub.interfaces.IRecyclerListItem;
import com.wellavel.ehub.interfaces.IViewModelFactory;
import com.wellavel.ehub.model.IJobModel;

import java.util.List;

import javax.inject.Inject;

public class UpcomingCheckpointItemViewModel implements IRecyclerListItem {

    public interface UpcomingCheckpointListener{
        void onCheckPointSelected(UpcomingCheckpointDetail detail, UpcomingCheckpoint checkpoint);
    }

    public static class UpcomingCheckpointFactory implements IViewModelFactory {

        private List checkpoints;

        private Activity activity;
        private UpcomingCheckpointListener listener;

        public UpcomingCheckpointFactory(Activity activity, List checkpoints, UpcomingCheckpointListener listener) {
            this.checkpoints = checkpoints;
            this.listener = listener;
            this.activity = activity;
        }

        /**
         * Case-insensitive linear search where the first match wins. With no match it returns a
         * new UpcomingCheckpoint instead of null, so the getters read that object's fields.
         */
        private UpcomingCheckpoint findCheckpointForDetail(UpcomingCheckpointDetail detail) {

            for (int i = 0; i < checkpoints.size(); i++) {

                if (detail.ParentTemplateId.equalsIgnoreCase(((UpcomingCheckpoint) checkpoints.get(i)).TemplateId)) {
                    return (UpcomingCheckpoint) checkpoints.get(i);
                }

            }
            return new UpcomingCheckpoint();
        }

        @Override
        public UpcomingCheckpointItemViewModel create(BaseEntity item) {

            UpcomingCheckpointDetail entity = (UpcomingCheckpointDetail) item;
            return new UpcomingCheckpointItemViewModel(activity, entity, findCheckpointForDetail(entity), false, listener);
        }
    }

    @Inject
    IJobModel jobModel;

    UpcomingCheckpointDetail detail;
    UpcomingCheckpoint checkpoint;
    private UpcomingCheckpointListener listener;

    private boolean compact;

    public UpcomingCheckpointItemViewModel(Activity activity, UpcomingCheckpointDetail detail, UpcomingCheckpoint checkpoint, boolean compact, UpcomingCheckpointListener listener) {
        this.detail = detail;
        this.compact = compact;
        this.checkpoint = checkpoint;
        this.listener = listener;
        // The job model is taken from ModelModule's component for the given activity when each
        // item is built.
        jobModel = ModelModule.getModelComponent(activity).provideJobModel();
    }

    @Override
    public String getLeftHeaderText() {

        return checkpoint.Description;
    }

    @Override
    public String getTopLeftText() {
        // A detail with Number 7 and Name "Pump check" gives "#7: Pump check".
        return "#"+ detail.Number + ": " + detail.Name;
    }

    @Override
    public String getRightHeaderText() {
        return checkpoint.ScheduleFrequency;
    }

    @Override
    public String getTopRightText() {
        return detail.DateRange;
    }

    @Override
    public String getMidLeftText() {
        return "";
    }

    @Override
    public String getMidRightText() {
        return "";
    }

    @Override
    public String getBottomLeftText() {

        String subtitle = "";
        // The job number appears only when the parent is not a job; job checkpoints leave the
        // subtitle empty.
        if (!checkpoint.IsJob) subtitle = "#" + detail.JobNumber;
        return subtitle;
    }

    @Override
    public String getBottomRightText() {
        return "";
    }

    @Override
    public boolean showMarker() {
        return false;
    }

    @Override
    public void onClick(View v) {

        // For job checkpoints the detail's JobDescription is overwritten with its Name before the
        // listener sees it, which changes the detail object itself.
        if (checkpoint.IsJob) detail.JobDescription = detail.Name;
        listener.onCheckPointSelected(detail, checkpoint);
    }
}
