/*
 * Carries the feedback dialog's result: the checked reasons and the typed free text.
 */
package com.cyneria.prorate;

import android.support.annotation.Nullable;

public class NegativeRate {


    @Nullable
    private String[] reasons;

    @Nullable
    private String otherReason;

    {
        // Starts as an empty array and an empty string, so both getters return non-null values
        // unless a setter stores null.
        reasons = new String[]{};
        otherReason = "";
    }

    public String getOtherReason() {
        return otherReason;
    }

    public String[] getReasons() {
        return reasons;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }
}
