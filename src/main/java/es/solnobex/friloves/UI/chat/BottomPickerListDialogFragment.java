/*
 * Shows the picker rows in a RecyclerView built in code, with no layout file. A tap forwards the
 * row position to the host activity captured in onAttach, then closes the sheet. The listener is
 * held only between onAttach and onDetach, so a host that does not implement Listener still gets a
 * sheet that dismisses, but no callback.
 */
package es.solnobex.friloves.UI.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.solnobex.friloves.UI.chat.chat_adapters.BottomPickerAdapterNew;

/**
 * Bottom sheet with the media picker rows of BottomPickerAdapterNew. The picked row goes to the
 * host activity, which must implement Listener.
 */
public class BottomPickerListDialogFragment extends BottomSheetDialogFragment {

    private Listener mListener;

    /**
     * The rows are the adapter's fixed options, so itemCount does not change them.
     */
    public static BottomPickerListDialogFragment newInstance(int itemCount) {
        // No arguments bundle is set, so a recreated fragment has nothing to restore.
        return new BottomPickerListDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new BottomPickerAdapterNew(position -> {
            // Covers a tap after detach and a host that is not a Listener.
            if (mListener != null) {
                mListener.onBottomPickerClicked(position);
            }
            // Dismissed on every tap, whether or not a listener received the position.
            dismiss();
        }));
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    public interface Listener {
        void onBottomPickerClicked(int position);
    }
}
