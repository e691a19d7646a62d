/*
 * Builds floating action buttons for attaching a photo and forwards each press to the hosting
 * activity through PhotoSourceListener. buildActionButtons returns three buttons in order: take
 * picture, choose existing and choose file. getAddButton returns a single take-picture button, and
 * both paths route take-picture presses to TakePhoto. The activity is cast to the listener in the
 * constructor, so an activity lacking the interface fails there.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.util.FabFactory;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

public class PhotoAttachmentSection implements IActionButtonAddable {

    public interface PhotoSourceListener {
        void TakePhoto();
        void ChooseExisting();
        void ChooseFile();
    }

    /**
     * The same object as activity, seen as the listener; both fields are set together in the
     * constructor.
     */
    PhotoSourceListener callbacks;
    Activity activity;

    /**
     * The constructor
     * @param activity - the parent activity
     */
    public PhotoAttachmentSection(Activity activity) {
        try {
            this.callbacks = (PhotoSourceListener) activity;
            this.activity = activity;

        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + PhotoAttachmentSection.class.getName());
        }
    }

    /**
     * Used only by getAddButton; a press has the same effect as the take-picture button from
     * buildActionButtons.
     */
    private void onTakePhotoFabClicked(View view) {
            callbacks.TakePhoto();
    }

    private void onTakePhotoClicked(View view) {
        callbacks.TakePhoto();
    }
    private void onChooseExistingClicked(View view) {
        callbacks.ChooseExisting();
    }
    private void onChooseFileClicked(View view) {
        callbacks.ChooseFile();
    }

    /**
     * A new list and new buttons are created on each call; nothing is cached between calls.
     */
    public List<FloatingActionButton> buildActionButtons () {
        List<FloatingActionButton> addButtons = new ArrayList<>();

        FloatingActionButton buttonTakePicture = FabFactory.getButton(activity, activity.getString(R.string.takepicture), this::onTakePhotoClicked);
        addButtons.add(buttonTakePicture);

        FloatingActionButton buttonchooseExisting = FabFactory.getButton(activity, activity.getString(R.string.chooseexisting), this::onChooseExistingClicked);
        addButtons.add(buttonchooseExisting);

        FloatingActionButton buttonchooseFile = FabFactory.getButton(activity, activity.getString(R.string.choose_file), this::onChooseFileClicked);
        addButtons.add(buttonchooseFile);

        return addButtons;
    }

    @Override
    public FloatingActionButton getAddButton() {
        FloatingActionButton b = FabFactory.getButton(activity, activity.getString(R.string.takepicture), this::onTakePhotoFabClicked);
        return b;
    }
}
