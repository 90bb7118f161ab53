/*
 * Builds and shows the first dialog of the rating flow, a yes-or-no question asked before anything
 * else. Builder collects the texts for this dialog and for both follow-up dialogs, plus the
 * reasons, the free-text settings, the style and two optional callbacks. buildAndShow turns the
 * style into a theme resource and wires the positive button to PositiveDialog and the negative
 * button to NegativeDialog with those values. This dialog writes no preferences itself, so only
 * the follow-up dialogs change the stored count and show flag, and closing it any other way leaves
 * the prompt to reappear on the next ProRate.incrementCount.
 */
package com.cyneria.prorate.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.theappbusiness.rater.R;
import com.cyneria.prorate.NegativeRateCallback;
import com.cyneria.prorate.PositiveRateCallback;
import com.cyneria.prorate.utils.ProRateStyle;

public class PreRateDialog {

    public static class Builder {
        private final Context context;
        /**
         * Each callback is passed through unchanged to the follow-up dialog that uses it, and
         * either may be null.
         */
        private @Nullable NegativeRateCallback negativeRateCallback;
        private @Nullable PositiveRateCallback positiveRateCallback;
        private int mTitle = R.string.dialog_pre_rate_title;
        private int mActionPositive = R.string.dialog_pre_rate_positive;
        private int mActionNegative = R.string.dialog_pre_rate_negative;
        /**
         * mNegativeTitle and mPositiveTitle are the titles of the follow-up dialogs, not of this
         * one.
         */
        private int mNegativeTitle = R.string.dialog_negative_rate_title;
        private int mPositiveTitle = R.string.dialog_rate_title;
        /**
         * Forwarded as-is to NegativeDialog, where null means no checkboxes.
         */
        private String[] mReasonsArray;
        private int mReasonsEditTextHint;
        private Boolean showEditText = false;
        /**
         * These five texts are for the follow-up dialogs' buttons: three for PositiveDialog and
         * two for NegativeDialog.
         */
        private int mRatePositive = R.string.dialog_rate_positive;
        private int mRateNeutral = R.string.dialog_rate_neutral;
        private int mRateNegative = R.string.dialog_rate_negative;
        private int mNegativeRatePositive = R.string.dialog_negative_rate_positive;
        private int mNegativeRateNegative = R.string.dialog_negative_rate_negative;
        private ProRateStyle mStyle = ProRateStyle.WHITE;
        /**
         * Set only inside buildAndShow and then reused by both click handlers.
         */
        private int styleRes;

        public Builder(Context context, @Nullable NegativeRateCallback negativeRateCallback, @Nullable PositiveRateCallback positiveRateCallback) {
            this.context = context;
            this.negativeRateCallback = negativeRateCallback;
            this.positiveRateCallback = positiveRateCallback;
        }

        public Builder setTitle(@StringRes int text) {
            this.mTitle = text;
            return this;
        }

        public Builder setPreRatePositive(@StringRes int text) {
            this.mActionPositive = text;
            return this;
        }

        public Builder setPreRateNegative(@StringRes int text) {
            this.mActionNegative = text;
            return this;
        }

        public Builder setNegativeRateTitle(@StringRes int text) {
            this.mNegativeTitle = text;
            return this;
        }

        public Builder setRateTitle(@StringRes int text) {
            this.mPositiveTitle = text;
            return this;
        }

        /**
         * Stores both values for NegativeDialog; the hint matters only when showEditText is true.
         */
        public Builder setOtherReasonsInput(@StringRes int reasonPlaceholder, Boolean showEditText) {
            this.showEditText = showEditText;
            this.mReasonsEditTextHint = reasonPlaceholder;
            return this;
        }

        public Builder setReasonsCheckBox(String[] reasons) {
            this.mReasonsArray = reasons;
            return this;
        }

        public Builder setRateNegative(@StringRes int text) {
            this.mRateNegative = text;
            return this;
        }

        public Builder setRateNeutral(@StringRes int text) {
            this.mRateNeutral = text;
            return this;
        }

        public Builder setRatePositive(@StringRes int text) {
            this.mRatePositive = text;
            return this;
        }

        public Builder setNegativeRatePositive(@StringRes int text) {
            this.mNegativeRatePositive = text;
            return this;
        }

        public Builder setNegativeRateNegative(@StringRes int text) {
            this.mNegativeRateNegative = text;
            return this;
        }

        public Builder setStyle(ProRateStyle style) {
            this.mStyle = style;
            return this;
        }

        public void buildAndShow() {

            // Maps the enum to a theme once, so this dialog and whichever follow-up opens share
            // the same look.
            switch (mStyle) {
                case GREEN:
                    styleRes = R.style.ProRateGreenStyle;
                    break;
                case YELLOW:
                    styleRes = R.style.ProRateYellowStyle;
                    break;
                case WHITE:
                    styleRes = R.style.ProRateWhiteStyle;
                    break;
            }

            // AlertDialog dismisses this dialog when either button is pressed, so the follow-up
            // dialog takes its place.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, styleRes);

            builder
                    .setTitle(mTitle)
                    .setPositiveButton(mActionPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The texts are copied into the new builder at click time, so setter
                            // calls made after buildAndShow still reach the follow-up dialog.
                            new PositiveDialog.Builder(context, positiveRateCallback)
                                    .setTitle(mPositiveTitle)
                                    .setNegativeActionText(mRateNegative)
                                    .setNeutralActionText(mRateNeutral)
                                    .setPositiveActionText(mRatePositive)
                                    .setStyle(styleRes)
                                    .buildAndShow();
                        }
                    })
                    .setNegativeButton(mActionNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // mNegativeRateNegative and mNegativeRatePositive set the feedback
                            // dialog's two button texts, and the reasons and text-box settings are
                            // forwarded unchanged.
                            new NegativeDialog.Builder(context, negativeRateCallback)
                                    .setTitle(mNegativeTitle)
                                    .setNegativeActionText(mNegativeRateNegative)
                                    .setPositiveActionText(mNegativeRatePositive)
                                    .setReasonsEditText(mReasonsEditTextHint, showEditText)
                                    .setReasonsArray(mReasonsArray)
                                    .setStyle(styleRes)
                                    .buildAndShow();
                        }
                    })
                    .create()
                    .show();
        }
    }
}
