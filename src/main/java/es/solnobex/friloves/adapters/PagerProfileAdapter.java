/*
 * Builds one PhotosAndVideoFragment per ProfileMedia item for the profile pager. Each fragment
 * gets its position, a "Page n" title, that item and the profile's user id. The page count is the
 * item list's size, while getItem handles positions 0 to 6 and gives null beyond. The fragment
 * made for position 0 is kept so that stopVideo and startVideo can drive its video; other pages
 * are not reachable from here.
 */
package es.solnobex.friloves.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import es.solnobex.friloves.UI.profile.PhotosAndVideoFragment;
import es.solnobex.friloves.entities.ProfileMedia;

import java.util.List;

public class PagerProfileAdapter extends FragmentPagerAdapter {

    List<ProfileMedia> items;
    private final int userId;
    /**
     * Latest fragment created for position 0, and null until the pager first asks for that page.
     */
    private PhotosAndVideoFragment firstPage;

    public PagerProfileAdapter(FragmentManager fm, List<ProfileMedia> items, int userId) {
        super(fm);
        this.items = items;
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                // Replacing firstPage here means video control follows whichever first-page
                // instance the pager built most recently.
                firstPage = PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
                return firstPage;
            case 1:
                return PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
            case 2:
                return PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
            case 3:
                return PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
            case 4:
                return PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
            case 5:
                return PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
            case 6:
                return PhotosAndVideoFragment.newInstance(position, "Page " + position, items.get(position), userId);
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match the ones passed to each fragment: position 2 gives "Page 2".
        return "Page " + position;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    /**
     * Has no effect until page 0 has been created.
     */
    public void stopVideo(){
        if(firstPage != null){
            firstPage.stopVideo();
        }
    }

    /**
     * Restarts video only on the first page, through its initializeVideo method.
     */
    public void startVideo() {
        if(firstPage != null){
            firstPage.initializeVideo();
        }
    }
}
