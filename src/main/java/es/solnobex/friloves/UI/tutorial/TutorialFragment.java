/*
 * A pager page that keeps its zero-based page number in the fragment arguments and shows it,
 * one-based, in a text view.
 */
package es.solnobex.friloves.UI.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.solnobex.friloves.R;

/**
 * One page of the tutorial pager; it shows its page number.
 */
public class TutorialFragment extends Fragment {

    private int page;

    /**
     * The number goes into the arguments bundle, not only a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static TutorialFragment newInstance(int page) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle b = new Bundle();
        b.putInt("someInt", page);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not made by newInstance, so this line needs that
        // factory.
        page = getArguments().getInt("someInt", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        TextView textTutorialPage = view.findViewById(R.id.text_tutorial_page);
        // Page 0 is shown as 1, page 2 as 3.
        textTutorialPage.setText(getString(R.string.profile_tutorial_page, page + 1));
        return view;
    }
}
