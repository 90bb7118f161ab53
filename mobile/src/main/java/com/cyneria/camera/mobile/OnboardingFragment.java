/*
 * One onboarding page. newInstance stores the page index in the arguments, onCreateView reads the
 * index back while it inflates the layout, and onViewCreated binds the views and picks the icon
 * and text for that index. Indices 0 to 2 each have their own image and string, and any other
 * value keeps the layout's defaults.
 */
package com.cyneria.camera.mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.camera.R;

public class OnboardingFragment extends Fragment {

    @BindView(R.id.onboarding_image)
    ImageView mImageView;
    @BindView(R.id.onboarding_text)
    TextView mTextView;

    private int mOnboardingPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_onboarding_page, container, false);

        // Requires arguments, which newInstance supplies. Without them, this dereference fails.
        mOnboardingPosition = getArguments().getInt(IntentExtra.ONBOARDING_POSITION);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, so setUI runs only once the image and text
        // fields are assigned.
        ButterKnife.bind(this,view);
        setUI();
    }

    private void setUI(){
        switch (mOnboardingPosition){
            case ONBOARDING_POSITION_0:
                mImageView.setImageResource(R.drawable.ic_shutter);
                mTextView.setText(R.string.onboarding_page0);
                break;
            case ONBOARDING_POSITION_1:
                mImageView.setImageResource(R.drawable.ic_watch);
                mTextView.setText(R.string.onboarding_page1);
                break;
            case ONBOARDING_POSITION_2:
                mImageView.setImageResource(R.drawable.ic_gallery);
                mTextView.setText(R.string.onboarding_page2);
                break;
        }
    }

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static OnboardingFragment newInstance(int onboardingPosition) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IntentExtra.ONBOARDING_POSITION, onboardingPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final int ONBOARDING_POSITION_3 = 3;
    /**
     * Page indices matched in setUI. They must be compile-time constants to be used as case
     * labels.
     */
    private static final int ONBOARDING_POSITION_2 = 2;
    private static final int ONBOARDING_POSITION_1 = 1;
    private static final int ONBOARDING_POSITION_0 = 0;
}
