/*
 * Builds and shows the feedback dialog that the pre-rate dialog's negative button opens. An
 * inflated layout gets one checkbox per reason and, when enabled, a free-text box, and the
 * dialog's two buttons report the outcome. Checkbox clicks keep selectedReasonsListArray in step
 * with the ticked boxes, and the positive button packs that list and the typed text into a
 * NegativeRate for the callback. Both buttons can set the show flag to false, which stops
 * ProRate.incrementCount from counting or prompting again.
 */
package com.cyneria.prorate.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;

import com.theappbusiness.rater.R;
import com.cyneria.prorate.Constants;
import com.cyneria.prorate.NegativeRate;
import com.cyneria.prorate.NegativeRateCallback;
import com.cyneria.prorate.utils.ProRateStyle;
import com.cyneria.prorate.utils.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NegativeDialog {

    /**
     * Setters only store values; nothing is built until buildAndShow, so setters must be called
     * first.
     */
    public static class Builder {
        private final Context context;
        private int mTitle = R.string.dialog_negative_rate_title;
        private int mActionPositive = R.string.dialog_negative_rate_positive;
        private int mActionNegative = R.string.dialog_negative_rate_negative;
        private EditText mOtherReasonInput;
        private int mReasonsEditTextHint;
        private Boolean showEditText = false;
        private String[] mReasonsArray;
        /**
         * Holds the checked reason texts in the order they were ticked, not in array order.
         * Because it belongs to the Builder, it gathers clicks from every dialog this builder
         * shows.
         */
        private List<String> selectedReasonsListArray = new ArrayList<>();
        private ProRateStyle mProRateStyle = ProRateStyle.WHITE;
        private NegativeRate negativeRate;
        Button buttonOrder;
        private NegativeRateCallback callback;
        /**
         * This theme resource goes straight to AlertDialog.Builder. PreRateDialog derives it from
         * the chosen ProRateStyle.
         */
        private int baseStyleRes;

        public Builder(Context context, NegativeRateCallback callback) {
            this.callback = callback;
            this.context = context;
        }

        public Builder setTitle(@StringRes int text) {
            this.mTitle = text;
            return this;
        }

        public Builder setPositiveActionText(@StringRes int text) {
            this.mActionPositive = text;
            return this;
        }

        public Builder setNegativeActionText(@StringRes int text) {
            this.mActionNegative = text;
            return this;
        }

        /**
         * The hint is used only when showEditText is true.
         */
        public Builder setReasonsEditText(@StringRes int reasonPlaceholder, Boolean showEditText) {
            this.showEditText = showEditText;
            this.mReasonsEditTextHint = reasonPlaceholder;
            return this;
        }

        /**
         * A null array means no checkboxes are shown and no reasons are reported.
         */
        public Builder setReasonsArray(String[] reasons) {
            this.mReasonsArray = reasons;
            return this;
        }

        public Builder setStyle(int styleRes) {
            this.baseStyleRes = styleRes;
            return this;
        }

        public void buildAndShow() {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, baseStyleRes);
            LayoutInflater inflater = LayoutInflater.from(context);

            // The layout must contain the checkbox_container and edit_text_reasons_container views
            // that are looked up below.
            final View dialogView = inflater.inflate(R.layout.negative_feedback, null);

            builder.setView(dialogView);

            ViewGroup checkboxContainer = (ViewGroup) dialogView.findViewById(R.id.checkbox_container);

            if (mReasonsArray != null) {
                // Adds one checkbox per reason in array order, so an empty array adds none.
                for (int i = 0; i < mReasonsArray.length; i++) {

                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(mReasonsArray[i]);

                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Adds the label when the box becomes checked and removes one equal
                            // label when it is cleared. For example, ticking B, then A, then
                            // clearing B leaves ["A"].
                            if (checkBox.isChecked()) {
                                selectedReasonsListArray.add(checkBox.getText().toString());
                            } else {
                                selectedReasonsListArray.remove(checkBox.getText().toString());
                            }
                        }
                    });

                    checkboxContainer.addView(checkBox);
                }
            }

            ViewGroup editTextReasonsContainer = (ViewGroup) dialogView.findViewById(R.id.edit_text_reasons_container);
            // The text box is created only here, so mOtherReasonInput stays null when showEditText
            // is false.
            if (showEditText) {
                mOtherReasonInput = new EditText(context);
                // Turns off long-press actions on the text box.
                mOtherReasonInput.setLongClickable(false);
                mOtherReasonInput.setGravity(Gravity.TOP);
                // Fills the container in both directions with a weight of 1 and keeps the text at
                // the top, so the box reads as a multi-line area.
                TableLayout.LayoutParams lparams = new TableLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                mOtherReasonInput.setLayoutParams(lparams);
                mOtherReasonInput.setHint(mReasonsEditTextHint);
                editTextReasonsContainer.addView(mOtherReasonInput);
            }

            builder
                    .setTitle(mTitle)
                    .setPositiveButton(mActionPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            negativeRate = new NegativeRate();
                            // Copies the selections at click time, so later checkbox changes do
                            // not affect this NegativeRate.
                            String[] selectedReasons = selectedReasonsListArray.toArray(new String[selectedReasonsListArray.size()]);
                            // With no callback, nothing is reported and the show flag stays set,
                            // so ProRate keeps prompting.
                            if (callback != null) {
                                // mOtherReasonInput is only created when showEditText was true. Otherwise
                                // otherReason stays "".
                                if (mOtherReasonInput != null) {
                                    negativeRate.setOtherReason(mOtherReasonInput.getText().toString());
                                }
                                // Without a reasons array, reasons stays the empty array from
                                // NegativeRate's initializer.
                                if (mReasonsArray != null) {
                                    negativeRate.setReasons(selectedReasons);
                                }
                                callback.positiveRateCallback(negativeRate);
                                // Clears the flag only after the callback returns.
                                SharePreferencesUtil.setBooleanPreference(context, Constants.PREF_PRORATE_SHOW, false);
                            }
                        }
                    })
                    .setNegativeButton(mActionNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Clears the flag whether or not a callback is set, so this button
                            // always ends the prompting.
                            SharePreferencesUtil.setBooleanPreference(context, Constants.PREF_PRORATE_SHOW, false);
                            if (callback != null) {
                                callback.negativeRateCallback();
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }
}
