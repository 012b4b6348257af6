/*
 * Supplies the fragments of the notifications pager: chats, tocs, views and invitations at
 * positions 0 to 3, each given the same argument bundle. getItem builds a new fragment whenever
 * the FragmentPagerAdapter asks for one and stores it in the matching field, replacing any earlier
 * instance. setParent must be called before pages are created for the tocs, views and invitations
 * fragments to receive the activity. The chats fragment is never given it.
 */
package es.solnobex.friloves.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import es.solnobex.friloves.UI.notifications.ChatsFragment;
import es.solnobex.friloves.UI.notifications.InvitationsFragment;
import es.solnobex.friloves.UI.notifications.NotificationsActivity;
import es.solnobex.friloves.UI.notifications.TocsFragment;
import es.solnobex.friloves.UI.notifications.ViewsFragment;

public class PagerNotificationsAdapter extends FragmentPagerAdapter {
    /**
     * Page count chosen by the caller; getItem has fragments only for positions 0 to 3.
     */
    private int numPages;
    /**
     * One bundle shared as arguments by all four fragments.
     */
    private Bundle fragmentBundle;
    private NotificationsActivity parent;
    private ChatsFragment chatsFragment;
    private TocsFragment tocsFragment;
    private ViewsFragment viewsFragment;
    private InvitationsFragment invitationsFragment;

    public PagerNotificationsAdapter(FragmentManager fm, int numPages, Bundle bundlePager) {
        super(fm);
        this.numPages = numPages;
        this.fragmentBundle = bundlePager;

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                chatsFragment = new ChatsFragment();
                chatsFragment.setArguments(fragmentBundle);
                return chatsFragment;
            case 1:
                tocsFragment = new TocsFragment();
                tocsFragment.setArguments(fragmentBundle);
                tocsFragment.setParent(this.parent);
                return tocsFragment;
            case 2:
                viewsFragment = new ViewsFragment();
                viewsFragment.setArguments(fragmentBundle);
                viewsFragment.setParent(this.parent);
                return viewsFragment;
            case 3:
                invitationsFragment = new InvitationsFragment();
                invitationsFragment.setArguments(fragmentBundle);
                invitationsFragment.setParent(this.parent);
                return invitationsFragment;
        }

        return null;

    }

    @Override
    public int getCount() {
        return numPages;
    }

    /**
     * Only fragments created after this call get the new value, because getItem reads the field
     * when it builds each page.
     */
    public void setParent(NotificationsActivity parent) {
        this.parent = parent;
    }
}
