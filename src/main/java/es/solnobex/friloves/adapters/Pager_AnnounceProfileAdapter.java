/*
 * Feeds a three-page announcement pager shown with a dialog, each page an AnounceFragment given
 * its position, the version and the dialog. Every page gets its own listener that forwards the
 * fragment's finish signal, with the dialog, to the single OnBoardingFinished passed to the
 * constructor. The caller therefore handles completion the same way whichever page raises it.
 */
package es.solnobex.friloves.adapters;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import es.solnobex.friloves.UI.profile.AnounceFragment;

public class Pager_AnnounceProfileAdapter extends FragmentPagerAdapter {

    /**
     * Page count; getItem has a case for each of positions 0 to 2.
     */
    private static int NUM_ITEMS = 3;
    Dialog dialog;
    int version;
    OnBoardingFinished onBoardingFinished;

    /**
     * onBoardingFinished is called from the page listeners without a null check, so it must be
     * non-null.
     */
    public Pager_AnnounceProfileAdapter(FragmentManager fragmentManager, Dialog dialog, int version, OnBoardingFinished onBoardingFinished) {
        super(fragmentManager);
        this.dialog = dialog;
        this.version = version;
        this.onBoardingFinished = onBoardingFinished;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The anonymous listener reads the adapter's field when the page fires, not when
                // the page is built.
                return AnounceFragment.newInstance(position, version, dialog, new AnounceFragment.OnBoardingFinished() {
                    @Override
                    public void onBoardingFinished(Dialog dialog) {
                        onBoardingFinished.onBoardingFinished(dialog);
                    }
                });
            case 1:
                return AnounceFragment.newInstance(position, version, dialog, new AnounceFragment.OnBoardingFinished() {
                    @Override
                    public void onBoardingFinished(Dialog dialog) {
                        onBoardingFinished.onBoardingFinished(dialog);
                    }
                });
            case 2:
                return AnounceFragment.newInstance(position, version, dialog, new AnounceFragment.OnBoardingFinished() {
                    @Override
                    public void onBoardingFinished(Dialog dialog) {
                        onBoardingFinished.onBoardingFinished(dialog);
                    }
                });
            default:
                return null;
        }

    }
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    /**
     * Receives the dialog when any page reports the onboarding as finished.
     */
    public interface OnBoardingFinished {
        void onBoardingFinished(Dialog dialog);
    }
}
