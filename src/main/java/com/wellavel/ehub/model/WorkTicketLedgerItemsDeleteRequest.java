/*
 * Holds the single ledger id that Gson serializes under the JSON name "ledgerID" when a ledger
 * item is deleted.
 */
package com.wellavel.ehub.model;

import com.google.gson.annotations.SerializedName;

public class WorkTicketLedgerItemsDeleteRequest {

    @SerializedName("ledgerID")
    private int ledgerID;

    public int getLedgerID() {
        return ledgerID;
    }

    public void setLedgerID(int ledgerID) {
        this.ledgerID = ledgerID;
    }

}
