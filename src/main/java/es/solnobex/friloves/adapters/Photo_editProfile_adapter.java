/*
 * Shows a RecyclerView grid of profile photo slots, one per PhotoHelper in a list it shares with
 * its caller. A slot with a path shows its image and a delete icon, and a slot without one shows a
 * tinted add icon. Images from the server are loaded by their path string. Local images are loaded
 * from a File, resized, written to a new file stored on the entry, then shown again cropped. Slot,
 * delete and image taps go to the ViewClicked callback or open a dialog that offers preview or
 * replace.
 */
package es.solnobex.friloves.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.PreviewMedia;
import es.solnobex.friloves.entities.PhotoHelper;
import es.solnobex.friloves.utils.Utils;

import java.io.File;
import java.util.List;

public class Photo_editProfile_adapter extends RecyclerView.Adapter<Photo_editProfile_adapter.ViewHolder> {

    Context context;
    /**
     * The caller's list is kept as given, not copied, and the Picasso callbacks write a bitmap or
     * file back into its entries.
     */
    List<PhotoHelper> list;
    Photo_editProfile_adapter.ViewClicked viewClicked;

    public Photo_editProfile_adapter(List<PhotoHelper> list, Context context, Photo_editProfile_adapter.ViewClicked viewClicked) {
        this.list = list;
        this.context = context;
        this.viewClicked = viewClicked;
    }

    @NonNull
    @Override
    public Photo_editProfile_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_media, parent, false);
        return new Photo_editProfile_adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Photo_editProfile_adapter.ViewHolder holder, int position) {
        // Holders are recycled, so each bind first resets the add icon and hides the delete icon
        // and image before choosing what this slot shows.
        holder.imageItemAddIcon.setImageResource(R.drawable.cruz_negra);
        holder.imageDeleteItem.setVisibility(View.GONE);
        holder.imageSelected.setVisibility(View.GONE);

        // A null path marks an empty slot.
        if (list.get(position).getPath() != null) {
            if (list.get(position).isFromBack()) {
                Picasso.with(context).load(list.get(position).getPath()).into(holder.imageSelected, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The cast relies on RoundedImageView holding its image as a
                        // RoundedDrawable. The loaded bitmap is kept on the entry.
                        Bitmap bitmap = ((RoundedDrawable) holder.imageSelected.getDrawable()).getSourceBitmap();

                        list.get(position).setBitmap(bitmap);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                Picasso.with(context).load(new File(list.get(position).getPath())).into(holder.imageSelected, new Callback() {
                    @Override
                    public void onSuccess() {
                        Bitmap bitmap = ((RoundedDrawable) holder.imageSelected.getDrawable()).getSourceBitmap();

                        // The resized copy goes into a new file stored on the entry, but the path
                        // is unchanged. The reload below still reads the original file, now with
                        // fit and centerCrop.
                        Bitmap resizeImage = Utils.getResizedBitmap(bitmap, 1024);

                        File file = Utils.bitmapToFile(resizeImage);

                        list.get(position).setFile(file);

                        Picasso.with(context).load(new File(list.get(position).getPath())).fit().centerCrop().into(holder.imageSelected);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            // Visibility is switched at once, before the load finishes, so a filled slot shows its
            // image view and delete icon even while loading.
            holder.imageSelected.setVisibility(View.VISIBLE);
            holder.imageItemAddIcon.setVisibility(View.GONE);
            holder.imageDeleteItem.setVisibility(View.VISIBLE);
        } else {
            holder.imageSelected.setVisibility(View.GONE);
            holder.imageItemAddIcon.setVisibility(View.VISIBLE);
            holder.imageDeleteItem.setVisibility(View.GONE);

            // Only the first empty slot gets the accent tint: position 0, or one whose previous
            // entry has a path. For paths [a, null, null], slot 1 is accent and slot 2 is grey.
            if ((position > 0 && list.get(position - 1).getPath() != null) || position == 0) {
                ImageViewCompat.setImageTintList(holder.imageItemAddIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
            } else {
                ImageViewCompat.setImageTintList(holder.imageItemAddIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorTextGrey)));
            }
        }

        holder.item_media.setOnClickListener((view) -> {
            // Taps are forwarded only for entries not marked as added. getCurrentListImages
            // returns this same list.
            if (!this.getCurrentListImages().get(position).isAdded()) {
                viewClicked.viewClicked(position);
            }
        });

        // Deletion is left to the callback with the position given at bind time; the adapter does
        // not change the list itself.
        holder.imageDeleteItem.setOnClickListener(view -> viewClicked.removeImage(position));

        holder.imageSelected.setOnClickListener(view -> setDialog(holder));
    }

    /**
     * Builds a dialog with preview, replace and close actions. The preview and replace actions
     * read holder.getAdapterPosition() when tapped, not the bound position.
     */
    private void setDialog(ViewHolder holder) {
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_edit_image);

        LinearLayout linearPreview = dialog.findViewById(R.id.linear_preview);
        LinearLayout linearReplace = dialog.findViewById(R.id.linear_replace);
        ImageView imageView = dialog.findViewById(R.id.image_close);

        linearPreview.setOnClickListener(v -> {
            Intent intent = new Intent(context, PreviewMedia.class);

            // The entry's path is passed to PreviewMedia under the "mediaImage" extra.
            intent.putExtra("mediaImage", this.list.get(holder.getAdapterPosition()).getPath());

            context.startActivity(intent);

            dialog.dismiss();
        });

        linearReplace.setOnClickListener(v -> {
            dialog.dismiss();

            // Replace uses the same callback as tapping an empty slot, with the holder's current
            // position.
            viewClicked.viewClicked(holder.getAdapterPosition());
        });

        imageView.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();

        // After show(), the window gets a transparent background and full width with wrapped
        // height, so only the layout's own content is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the adapter's own list object, so the caller sees entry changes made by the load
     * callbacks.
     */
    public List<PhotoHelper> getCurrentListImages() {
        return list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_item_image)
        RoundedImageView imageSelected;

        @BindView(R.id.image_item_add_icon)
        ImageView imageItemAddIcon;

        @BindView(R.id.image_delete_item)
        ImageView imageDeleteItem;

        @BindView(R.id.item_media)
        RelativeLayout item_media;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * viewClicked asks the host to pick or replace the image for a slot. removeImage asks it to
     * clear one.
     */
    public interface ViewClicked {
        void viewClicked(int position);
        void removeImage(int position);
    }
}
