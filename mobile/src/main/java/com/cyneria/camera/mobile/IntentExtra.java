package com.cyneria.camera.mobile;

public class IntentExtra {

    /**
     * Argument key for the onboarding page index read by OnboardingFragment.
     */
    public static final String ONBOARDING_POSITION = "ONBOARDING_POSITION";
}
