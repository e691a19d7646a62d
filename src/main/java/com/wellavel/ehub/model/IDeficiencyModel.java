package com.wellavel.ehub.model;

/**
 * Model for job deficiencies: listing, images and closing.
 */
public interface IDeficiencyModel extends IModel {
    /**
     * Gets all the job deficiencies that can be tracked from the backend
     *
     * @param calling - is the deficiencies list activity
     * @return request id
     */
    int getAllDeficiencies(boolean calling);

    /**
     * Upload the detail images taken to the server
     *
     * @param deficiencyId - the deficiency id to upload image to
     * @param fileName     - the file name of the image
     * @return request id
     */
    int uploadImage(int deficiencyId, String fileName);

    /**
     * Deletes and image with a given file id from availabledocs
     *
     * @param fileId - the file id of the image
     * @return request id
     */
    int openDeficiencyDetailsImageDelete(String fileId);

    /**
     * close a deficiency
     *
     * @param id - the deficiency id
     */
    int closeDeficiency(String notes, String id);
}
