/*
 * Shows a fixed list of three media sources (camera, gallery and video camera) and reports taps to
 * the listener given to the constructor. The row position is also the choice code: positions 0, 1
 * and 2 equal CAMERA, GALLERY and VIDEOCAMERA, and the same number is passed to onPickerClicked,
 * so the listener can compare it with these constants. Each row inflates item_picker, and its
 * Viewholder binds the views.
 */
package es.solnobex.friloves.UI.chat.chat_adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;

public class BottomPickerAdapterNew extends RecyclerView.Adapter<BottomPickerAdapterNew.Viewholder> {

    public static final int CAMERA = 0;
    public static final int GALLERY = 1;
    public static final int VIDEOCAMERA = 2;

    /**
     * Must match the number of cases in onBindViewHolder; a row at a position with no case would
     * keep whatever icon and text it already had.
     */
    private final int TOTAL_ITEMS = 3;

    OnClickSelection onClickSelection;

    public BottomPickerAdapterNew(OnClickSelection onClickSelection) {
        this.onClickSelection = onClickSelection;
    }

    public interface OnClickSelection{
        void onPickerClicked(int position);
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets its layout params.
        View v = inflater.inflate(R.layout.item_picker, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        switch (position) {
            case CAMERA:
                viewholder.imagePicker.setImageResource(R.drawable.camera_fontawesome);
                viewholder.text_picker.setText("Cámara");
                break;
            case GALLERY:
                viewholder.imagePicker.setImageResource(R.drawable.ic_gallery);
                viewholder.text_picker.setText("Galería");
                break;
            case VIDEOCAMERA:
                viewholder.imagePicker.setImageResource(R.drawable.videocamera_fontawesome);
                viewholder.text_picker.setText("Videocámara");
                break;
        }

        // A new listener is set on every bind, so a recycled row reports the position it now shows
        // and not its previous one.
        viewholder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelection.onPickerClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return TOTAL_ITEMS;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_picker)
        ImageView imagePicker;

        @BindView(R.id.cl_item)
        RelativeLayout clItem;

        @BindView(R.id.text_picker)
        TextView text_picker;

        public Viewholder(View itemView) {
            super(itemView);
            // Fills the annotated fields from views inside this row.
            ButterKnife.bind(this,itemView);
        }
    }
}
