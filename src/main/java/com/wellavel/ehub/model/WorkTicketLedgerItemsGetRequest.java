/*
 * Holds the integer ticket number that Gson serializes under the JSON name "ticketNumber" when
 * ledger items are fetched.
 */
package com.wellavel.ehub.model;

import com.google.gson.annotations.SerializedName;

public class WorkTicketLedgerItemsGetRequest {

    @SerializedName("ticketNumber")
    private int ticketNumber;

    public int getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}
