/*
 * Receives the feedback dialog's outcome; positiveRateCallback gets the filled NegativeRate.
 */
package com.cyneria.prorate;

public interface NegativeRateCallback {
    void negativeRateCallback();
    void positiveRateCallback(NegativeRate negativeRate);
}
