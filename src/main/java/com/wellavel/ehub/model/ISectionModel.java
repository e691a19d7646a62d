package com.wellavel.ehub.model;

/**
 * Interface that describes Section model methods
 */
@Deprecated
public interface ISectionModel extends IModel {

    /**
     * Gets All sections for the given Topic
     *
     * @return Relevant requestId
     */
    int getEntities();

}
