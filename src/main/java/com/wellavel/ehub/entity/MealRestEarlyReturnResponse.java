/*
 * Gson-mapped response exposing three public fields directly; the Integer and Boolean stay null
 * when their keys are absent, while the short falls back to 0.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class MealRestEarlyReturnResponse {

    @SerializedName("TimeReturn")
    public Integer timeReturn;

    @SerializedName("MealBreakMaxDuration")
    public short MealBreakMaxDuration;

    @SerializedName("IsTimeLessThanDefault")
    public Boolean isTimeLessThanDefault;
}
