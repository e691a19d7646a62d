package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of GetTaxFormMetadata: the list of the user's tax forms.
 */
public class TaxFormMetadataResponse {
    @SerializedName("TaxFormMetadataList")
    private List<TaxFormMetadata> taxFormMetadataList;

    /**
     * Null when the reply has no TaxFormMetadataList, because Gson leaves the field unset.
     */
    public List<TaxFormMetadata> getTaxFormMetadataList() {
        return taxFormMetadataList;
    }
}
