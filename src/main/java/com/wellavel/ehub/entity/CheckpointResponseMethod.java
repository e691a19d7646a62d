/*
 * Groups the details of one response method in a map keyed by detail id. It converts between
 * detail ids and numeric ratings using each detail's orderInServiceResponse: rating = number of
 * details − order. The detail whose order equals the number of details has rating 0 and is the one
 * isResponseMethodDetailNa reports. The object is Parcelable; the map goes through writeMap and
 * readHashMap.
 */
package com.wellavel.ehub.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class CheckpointResponseMethod implements Parcelable {
    /**
     * Keys are whatever addCheckpointResponseDetail is given; adding a key again replaces the
     * earlier detail.
     */
    private HashMap<Integer, CheckpointResponseDetails> checkpointResponseDetails = new HashMap<>();
    private int id;

    public CheckpointResponseMethod() {
    }

    private CheckpointResponseMethod(Parcel in) {
        id = in.readInt();
        // The CheckpointResponseDetails class loader is passed so the map values can be rebuilt
        // from the Parcel.
        checkpointResponseDetails = in.readHashMap(CheckpointResponseDetails.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeMap(checkpointResponseDetails);
    }

    public void addCheckpointResponseDetail(int key, CheckpointResponseDetails checkpointResponseDetail) {
        this.checkpointResponseDetails.put(key, checkpointResponseDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckpointResponseMethod> CREATOR = new Creator<CheckpointResponseMethod>() {
        @Override
        public CheckpointResponseMethod createFromParcel(Parcel in) {
            return new CheckpointResponseMethod(in);
        }

        @Override
        public CheckpointResponseMethod[] newArray(int size) {
            return new CheckpointResponseMethod[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public HashMap<Integer, CheckpointResponseDetails> getCheckpointResponseDetails() {
        return checkpointResponseDetails;
    }

    /**
     * Returns the first key reported as NA, or 0 when none qualifies. If several qualify, the
     * HashMap iteration order decides which one is returned.
     */
    public int getNaResponseMethodDetailId() {
        for (int detailId : getCheckpointResponseDetails().keySet()) {
            if (isResponseMethodDetailNa(detailId)) {
                return detailId;
            }
        }

        return 0;
    }

    public int getNumberOfResponseMedthodDetails() {
        return getCheckpointResponseDetails().size();
    }

    /**
     * With 4 details, a detail of order 1 gives rating 3. A detail id missing from the map throws
     * a NullPointerException.
     */
    public int getRatingForResponseMethodDetail(int detail) {
        return getNumberOfResponseMedthodDetails() - getCheckpointResponseDetails().get(detail).getOrderInServiceResponse();
    }

    /**
     * Reverses the rating formula: with 4 details, rating 3 finds the detail of order 1. Returns 0
     * when no detail matches.
     */
    public int getResponseMethodDetailIdForRating(int rating) {
        HashMap<Integer, CheckpointResponseDetails> methodDetails = getCheckpointResponseDetails();

        for (int detailId : methodDetails.keySet()) {
            if (rating == (getNumberOfResponseMedthodDetails() - methodDetails.get(detailId).getOrderInServiceResponse())) {
                return detailId;
            }
        }

        return 0;
    }

    /**
     * A detail id missing from the map throws a NullPointerException, which is caught here, so the
     * result is false.
     */
    public boolean isResponseMethodDetailDeficient(int detailId) {
        try {
            return getCheckpointResponseDetails().get(detailId).isDeficient();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * With 4 details, only a detail of order 4 counts as NA. A missing id is caught and gives
     * false.
     */
    public boolean isResponseMethodDetailNa(int detailId) {
        try {
            CheckpointResponseDetails details =
                    getCheckpointResponseDetails().get(detailId);

            return details.getOrderInServiceResponse() ==
                    getCheckpointResponseDetails().size() ? true : false;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the given map reference itself; later changes to that map show up here.
     */
    public void setCheckpointResponseDetails(HashMap<Integer, CheckpointResponseDetails> responseDetails) {
        this.checkpointResponseDetails = responseDetails;
    }
}
