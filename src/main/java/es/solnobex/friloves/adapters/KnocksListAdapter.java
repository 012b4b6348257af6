/*
 * Feeds a RecyclerView with one row per knock, showing the other party's avatar and name, a status
 * line and the creation time. Rows reuse the chats row layout, with its badge hidden.
 * onBindViewHolder resets the avatar, background and arrow on every bind because holders are
 * recycled. The constructor keeps the list reference it is given, and getItemCount reads its
 * current size. A tapped row's position goes back to the caller through OnItemClick.
 */
package es.solnobex.friloves.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;
import es.solnobex.friloves.entities.Knocks;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Utils;

import java.util.List;

public class KnocksListAdapter extends RecyclerView.Adapter<KnocksListAdapter.ViewHolder> {

    /**
     * Supplies colors, drawables, strings and the image loader's context.
     */
    Context context;
    /**
     * Backing list, read by position on every bind.
     */
    List<Knocks> knocks;
    /**
     * Called on every row tap, so it must be non-null.
     */
    OnItemClick onItemClick;
    /**
     * Holds the stored user id that decides whether a knock is incoming or outgoing.
     */
    AppPreferences appPreferences = new AppPreferences();

    public KnocksListAdapter(Context context, List<Knocks> knocks,OnItemClick onItemClick) {
        this.context = context;
        this.knocks = knocks;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chats, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The badge is always hidden and the arrow always visible, both reapplied per bind for
        // recycled holders.
        holder.relativeBadge.setVisibility(View.GONE);
        holder.imageNotification.setVisibility(View.VISIBLE);
        // The avatar starts from the placeholder, which stays for a user with neither images nor
        // a video thumbnail: a recycled row never keeps, or still loads, another user's avatar.
        Picasso.with(context).cancelRequest(holder.imageProfile);
        holder.imageProfile.setImageResource(R.drawable.pareja_circulo);

        // Even positions get colorBackground and odd ones white: row 0 is tinted, row 1 is white,
        // row 2 is tinted.
        if(position % 2 == 0) {
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground));
        }else{
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        // An incoming knock is one where the stored user was knocked. Its row shows the knocker
        // with the back arrow; otherwise the knocked user is shown with the sent arrow.
        if (knocks.get(position).getKnocked().getId() == appPreferences.getUserId()) {
            holder.imageNotification.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back));
            Media videoKnocker = knocks.get(position).getKnocker().getVideo();
            // Picks the first image file if any, else the video thumbnail if both the video and
            // its thumbnail are non-null. If neither exists, the placeholder stays. A null image
            // list is treated like an empty one.
            if (knocks.get(position).getKnocker().getImages() != null) {
                if (knocks.get(position).getKnocker().getImages().size() > 0) {
                    Utils.loadPicasso(context, knocks.get(position).getKnocker().getImages().get(0).getFile(), holder.imageProfile);
                } else if (videoKnocker != null && videoKnocker.getThumbnail() != null) {
                    Utils.loadPicasso(context, videoKnocker.getThumbnail(), holder.imageProfile);

                }
            } else if (videoKnocker != null && videoKnocker.getThumbnail() != null) {
                Utils.loadPicasso(context, videoKnocker.getThumbnail(), holder.imageProfile);

            }

            holder.textName.setText(knocks.get(position).getKnocker().getUsername());

        }else{
            holder.imageNotification.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_sent));
            // Same avatar order, applied to the knocked user.
            Media videoKnocked = knocks.get(position).getKnocked().getVideo();
            if (knocks.get(position).getKnocked().getImages() != null) {
                if (knocks.get(position).getKnocked().getImages().size() > 0) {
                    Utils.loadPicasso(context, knocks.get(position).getKnocked().getImages().get(0).getFile(), holder.imageProfile);
                } else if (videoKnocked != null && videoKnocked.getThumbnail() != null) {
                    Utils.loadPicasso(context, videoKnocked.getThumbnail(), holder.imageProfile);

                }
            } else if (videoKnocked != null && videoKnocked.getThumbnail() != null) {
                Utils.loadPicasso(context, videoKnocked.getThumbnail(), holder.imageProfile);

            }

            holder.textName.setText(knocks.get(position).getKnocked().getUsername());
        }

        // Message text comes only from the status, with accepted, pending and rejected each mapped
        // to its own string. Matching is exact and case-sensitive.
        if (knocks.get(position).getStatus().equals("accepted")) {
            holder.textMessage.setText(context.getString(R.string.toc_accepted));
        }

        if (knocks.get(position).getStatus().equals("pending")) {
            holder.textMessage.setText(context.getString(R.string.toc_pending));
        }

        if (knocks.get(position).getStatus().equals("rejected")) {
            holder.textMessage.setText(context.getString(R.string.toc_rejected));
        }

        // The helper is given the HH:mm pattern, so only hour and minute of created_at are shown.
        holder.textTime.setText(Utils.getFormatDate("HH:mm", knocks.get(position).getCreated_at()));


        // Captures this bind's position and passes it to the callback as the index into knocks.
        holder.relativeItem.setOnClickListener(view -> {
           onItemClick.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // Count tracks the held list's size at each call.
        return knocks.size();
    }

    /**
     * Implemented by the list owner to handle a tap on a row.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * Inner holder whose fields ButterKnife fills by layout id; onBindViewHolder reads them
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image_profile)
        CircleImageView imageProfile;
        @BindView(R.id.text_name)
        TextView textName;
        @BindView(R.id.text_message)
        TextView textMessage;
        @BindView(R.id.text_time)
        TextView textTime;
        @BindView(R.id.text_badge)
        TextView textBadge;
        @BindView(R.id.relative_badge)
        RelativeLayout relativeBadge;
        @BindView(R.id.relative_item)
        RelativeLayout relativeItem;
        @BindView(R.id.image_notification)
        ImageView imageNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds all fields before the first onBindViewHolder. A layout lacking one of the ids
            // fails here.
            ButterKnife.bind(this, itemView);
        }
    }
}
