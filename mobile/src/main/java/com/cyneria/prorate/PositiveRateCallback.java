/*
 * Has one method for each button of the store-rating dialog.
 */
package com.cyneria.prorate;

public interface PositiveRateCallback {
    void negativeRateCallback();
    void neutralRateCallback();
    void positiveRateCallback();
}
