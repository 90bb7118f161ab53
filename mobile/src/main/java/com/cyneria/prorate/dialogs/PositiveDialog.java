/*
 * Builds and shows the store-rating dialog that the pre-rate dialog's positive button opens. It
 * has three buttons, and the setters supply their texts and the theme. The positive button clears
 * the show flag and opens the app's store page, the neutral button resets the use count so the
 * prompt comes back later, and the negative button clears the show flag. Each button then tells
 * the optional PositiveRateCallback which one was pressed.
 */
package com.cyneria.prorate.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.theappbusiness.rater.R;
import com.cyneria.prorate.Constants;
import com.cyneria.prorate.PositiveRateCallback;
import com.cyneria.prorate.utils.ProRateStyle;
import com.cyneria.prorate.utils.SharePreferencesUtil;

public class PositiveDialog {

    public static class Builder {
        private final Context context;
        /**
         * Passed unchanged to AlertDialog.Builder; PreRateDialog sets it from its style mapping.
         */
        private int styleRes;
        private PositiveRateCallback callback;
        private int mTitle = R.string.dialog_rate_title;
        private int mActionPositive = R.string.dialog_rate_positive;
        private int mActionNeutral = R.string.dialog_rate_neutral;
        private int mActionNegative = R.string.dialog_rate_negative;
        private ProRateStyle mProRateStyle = ProRateStyle.WHITE;

        public Builder(Context context, PositiveRateCallback callback) {
            this.context = context;
            this.callback = callback;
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

        public Builder setNeutralActionText(@StringRes int text) {
            this.mActionNeutral = text;
            return this;
        }

        public Builder setStyle(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public void buildAndShow() {
            // Each button handler below writes its preference before notifying the callback, so
            // the callback already sees the updated state.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, styleRes);

            builder
                    .setTitle(mTitle)
                    .setPositiveButton(mActionPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Points at the store app's page for this package, so the same code
                            // works for any application id.
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store screen out of the back stack once the
                            // user leaves it, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its
                            // own task.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // Clears the flag before starting the store, so prompting stops even
                            // if both start attempts throw.
                            SharePreferencesUtil.setBooleanPreference(context, Constants.PREF_PRORATE_SHOW, false);
                            try {
                                context.startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                            if (callback != null) {
                                callback.positiveRateCallback();
                            }
                        }
                    })
                    .setNeutralButton(mActionNeutral, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Resets the count but leaves the flag on. With the default threshold
                            // of 5, the next call stores 1 and the dialog returns on the sixth
                            // call after this reset.
                            SharePreferencesUtil.setIntegerPreference(context, Constants.PREF_APP_USE_COUNT, 0);
                            if (callback != null) {
                                callback.neutralRateCallback();
                            }
                        }
                    })
                    .setNegativeButton(mActionNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Clears the flag, so ProRate never counts or shows the dialog again.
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
