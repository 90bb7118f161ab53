/*
 * Checks that the OnboardingFragment for page 1, added to a bare FragmentActivity, shows that
 * page's image and text.
 */
package com.cyneria.camera.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.cyneria.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFragmentTest {

    @Test
    public void aPageShowsItsImageAndText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnboardingFragment page = OnboardingFragment.newInstance(1);
        // commitNow runs the transaction at once, so the fragment's views exist before the
        // assertions.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // getCreatedFromResId names the resource the drawable was loaded from.
        assertEquals(R.drawable.ic_watch, shadowOf(page.mImageView.getDrawable()).getCreatedFromResId());
        assertEquals(host.getString(R.string.onboarding_page1), page.mTextView.getText().toString());
    }
}
