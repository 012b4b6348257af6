/*
 * Serves a single-page tutorial pager: position 0 gives a TutorialFragment for that position, and
 * any other position gives null.
 */
package es.solnobex.friloves.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import es.solnobex.friloves.UI.tutorial.TutorialFragment;

public class Pager_TutorialAdapter extends FragmentPagerAdapter {

    /**
     * One page, so the pager only ever asks for position 0.
     */
    private static int NUM_ITEMS = 1;
    int version;

    public Pager_TutorialAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TutorialFragment.newInstance(position);
            default:
                return null;
        }

    }
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
