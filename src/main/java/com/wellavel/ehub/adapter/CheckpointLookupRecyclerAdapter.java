package com.wellavel.ehub.adapter;

/**
 * Checkpoint rows are shown by GenericRecyclerViewAdapter; a tapped row is reported through this
 * listener.
 */
public class CheckpointLookupRecyclerAdapter {

    public interface CheckpointLookupRecyclerAdapterListener {
        /**
         * The only member here; it reports the id, description and job number of the tapped
         * checkpoint.
         */
        void onCheckpointSelected(int checkpointId, String checkpointDescription, String jobNumber);
    }
}
