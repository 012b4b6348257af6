package es.solnobex.friloves.UI.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kingfisher.easyviewindicator.AnyViewIndicator;

import es.solnobex.friloves.R;
import es.solnobex.friloves.adapters.Pager_AnnounceProfileAdapter;

/**
 * Dialog with the three AnounceFragment pages of the given version; the indicator follows the
 * page shown. The listener hears when the last page's button is pressed.
 */
public class Basic_DialogFragment extends DialogFragment {

    @BindView(R.id.newFinalPager)
    ViewPager newFinalPager;
    @BindView(R.id.circle_indicator)
    AnyViewIndicator circleIndicator;

    private int version;
    private OnBoardingFinished onBoardingFinished;

    /**
     * The version goes into the arguments; the listener is held only in memory.
     */
    public static Basic_DialogFragment newInstance(int version, OnBoardingFinished listener) {
        Basic_DialogFragment fragment = new Basic_DialogFragment();
        Bundle b = new Bundle();
        b.putInt("Int_Version", version);
        fragment.setArguments(b);
        fragment.onBoardingFinished = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        version = getArguments().getInt("Int_Version", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic_dialog, container, false);
        ButterKnife.bind(this, view);

        // The pages close this fragment's dialog themselves when their button is pressed.
        Pager_AnnounceProfileAdapter adapter = new Pager_AnnounceProfileAdapter(getChildFragmentManager(), getDialog(), version, dialog -> onBoardingFinished.onBoardingFinished(dialog));
        newFinalPager.setAdapter(adapter);

        circleIndicator.setItemCount(adapter.getCount());
        circleIndicator.setCurrentPosition(0);
        newFinalPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                circleIndicator.setCurrentPosition(position);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, with the window background left to the layout.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnBoardingFinished {
        void onBoardingFinished(Dialog dialog);
    }
}
