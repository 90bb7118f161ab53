/*
 * Counts calls to incrementCount in shared preferences and, once the count passes a threshold,
 * opens a chain of rating dialogs. The chain starts with a pre-rate question that leads to either
 * a store-rating dialog or a feedback dialog. ProRate holds the texts, reasons, style and
 * callbacks set through its nested Builder, and hands them all to PreRateDialog.Builder each time
 * it shows. Two stored values steer it: a use count, which the store dialog's neutral button
 * resets to zero, and a show flag, which several closing buttons set to false; while the flag is
 * false nothing is counted or shown.
 */
package com.cyneria.prorate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.theappbusiness.rater.R;
import com.cyneria.prorate.dialogs.PreRateDialog;
import com.cyneria.prorate.utils.ProRateStyle;
import com.cyneria.prorate.utils.SharePreferencesUtil;

public final class ProRate {

    private Context mContext;
    /**
     * This is the threshold, 5 by default. The dialog appears only when the incremented count is
     * strictly greater than this value.
     */
    int mMaxAppUseCount;
    private int mTitle;
    private int mPreRatePositive;
    private int mPreRateNegative;
    private int mNegativeRateTitle;
    private int mRateTitle;
    private int mOtherReasonsHint;
    /**
     * Stays null unless setReasonsCheckBox is called. In that case the feedback dialog adds no
     * checkboxes and NegativeRate keeps its empty reasons array.
     */
    private String[] mReasonsArray;
    private int mRatePositive;
    private int mRateNeutral;
    private int mRateNegative;
    private int mNegativeRatePositive;
    private int mNegativeRateNegative;
    /**
     * Only Builder.setOtherReasonsInput turns this on. While it is false, the feedback dialog adds
     * no text box and mOtherReasonsHint is ignored.
     */
    private Boolean showEditText;
    /**
     * Either callback may stay null; each dialog checks before calling it.
     */
    private @Nullable NegativeRateCallback negativeRateCallback;
    @Nullable PositiveRateCallback positiveRateCallback;
    private ProRateStyle mStyle;

    {
        mMaxAppUseCount = 5;
        mTitle = R.string.dialog_pre_rate_title;
        mPreRatePositive = R.string.dialog_pre_rate_positive;
        mPreRateNegative = R.string.dialog_pre_rate_negative;
        mNegativeRateTitle = R.string.dialog_negative_rate_title;
        mRateTitle = R.string.dialog_rate_title;
        showEditText = false;
        mRatePositive = R.string.dialog_rate_positive;
        mRateNeutral = R.string.dialog_rate_neutral;
        mRateNegative = R.string.dialog_rate_negative;
        mNegativeRatePositive = R.string.dialog_negative_rate_positive;
        mNegativeRateNegative = R.string.dialog_negative_rate_negative;
        mStyle = ProRateStyle.WHITE;
    }

    public ProRate(Context context) {
        mContext = context;
    }

    /**
     * Reads the show flag, then the stored count, adds one, shows the dialog if the threshold is
     * passed, and stores the new count. With the default threshold of 5, calls one to five store 1
     * to 5 and show nothing. The sixth call reaches 6 > 5, so it shows the pre-rate dialog and
     * stores 6.
     */
    public void incrementCount() {
        boolean showDialog = true;
        // The default of true means counting is on until a dialog button writes false.
        showDialog = SharePreferencesUtil.getBooleanPreference(mContext, Constants.PREF_PRORATE_SHOW, showDialog);
        if (showDialog) {
            int count = 0;
            // Starts from 0 when no count has been stored yet.
            count = SharePreferencesUtil.getIntegerPreference(mContext, Constants.PREF_APP_USE_COUNT, count);
            count = count + 1;

            if (count > mMaxAppUseCount) {
                // Every ProRate setting is copied into a fresh dialog builder on each call, so
                // changes made through the Builder after an earlier call still take effect.
                new PreRateDialog.Builder(mContext, negativeRateCallback, positiveRateCallback)
                        .setTitle(mTitle)
                        .setPreRatePositive(mPreRatePositive)
                        .setPreRateNegative(mPreRateNegative)
                        .setNegativeRateTitle(mNegativeRateTitle)
                        .setRateTitle(mRateTitle)
                        .setOtherReasonsInput(mOtherReasonsHint, showEditText)
                        .setReasonsCheckBox(mReasonsArray)
                        .setRatePositive(mRatePositive)
                        .setRateNeutral(mRateNeutral)
                        .setRateNegative(mRateNegative)
                        .setNegativeRatePositive(mNegativeRatePositive)
                        .setNegativeRateNegative(mNegativeRateNegative)
                        .setStyle(mStyle)
                        .buildAndShow();
            }

            // The count is stored even when the dialog opens, so it keeps rising past the
            // threshold. Each later call shows the dialog again until a button clears the flag or
            // the neutral button resets the count to 0.
            SharePreferencesUtil.setIntegerPreference(mContext, Constants.PREF_APP_USE_COUNT, count);
        }
    }

    /**
     * Fills in one ProRate instance field by field. build returns that same instance, so setters
     * called after build still change it.
     */
    public static class Builder {

        private final Context context;
        private final ProRate proRate;

        public Builder(Context context) {
            this.context = context;
            this.proRate = new ProRate(context);
        }

        public Builder setMaxAppUseCount(int count) {
            proRate.mMaxAppUseCount = count;
            return this;
        }

        public Builder setNegativeRateCallBack(NegativeRateCallback callback) {
            proRate.negativeRateCallback = callback;
            return this;
        }

        public Builder setPositiveRateCallBack(PositiveRateCallback callback) {
            proRate.positiveRateCallback = callback;
            return this;
        }

        public Builder setPreRateTitle(@StringRes int text) {
            proRate.mTitle = text;
            return this;
        }

        public Builder setPreRatePositive(@StringRes int text) {
            proRate.mPreRatePositive = text;
            return this;
        }

        public Builder setPreRateNegative(@StringRes int text) {
            proRate.mPreRateNegative = text;
            return this;
        }

        public Builder setNegativeRateTitle(@StringRes int text) {
            proRate.mNegativeRateTitle = text;
            return this;
        }

        public Builder setRateTitle(@StringRes int text) {
            proRate.mRateTitle = text;
            return this;
        }

        /**
         * Unlike the other setters, this also turns on the free-text box, and no setter turns it
         * off again.
         */
        public Builder setOtherReasonsInput(@StringRes int reasonPlaceholder) {
            proRate.showEditText = true;
            proRate.mOtherReasonsHint = reasonPlaceholder;
            return this;
        }

        /**
         * Resolves the string-array resource at once, using the context passed here.
         */
        public Builder setReasonsCheckBox(Context context, int reasonsArray) {
            proRate.mReasonsArray = context.getResources().getStringArray(reasonsArray);
            return this;
        }

        public Builder setRatePositive(@StringRes int text) {
            proRate.mRatePositive = text;
            return this;
        }

        public Builder setRateNeutral(@StringRes int text) {
            proRate.mRateNeutral = text;
            return this;
        }

        public Builder setRateNegative(@StringRes int text) {
            proRate.mRateNegative = text;
            return this;
        }

        public Builder setNegativeRatePositive(@StringRes int text) {
            proRate.mNegativeRatePositive = text;
            return this;
        }

        public Builder setNegativeRateNegative(@StringRes int text) {
            proRate.mNegativeRateNegative = text;
            return this;
        }

        public Builder setStyle(ProRateStyle style) {
            proRate.mStyle = style;
            return this;
        }

        public ProRate build() {
            return proRate;
        }
    }
}
