/*
 * Feeds a RecyclerView with one chat-style row per invite, showing the other party, a status or
 * comment line and the creation time. onCreateViewHolder inflates the shared row layout, and the
 * holder binds its views through ButterKnife. onBindViewHolder then rewrites every view it
 * touches, so recycled rows carry nothing over. The constructor keeps the list reference it is
 * given, and getItemCount reads its current size. Row taps go back to the caller by position
 * through OnItemClick.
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
import es.solnobex.friloves.entities.Invites;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Utils;

import java.util.List;

public class InvitesListAdapter extends RecyclerView.Adapter<InvitesListAdapter.ViewHolder> {

    /**
     * Used for colors, drawables, strings and image loading during bind.
     */
    Context context;
    /**
     * Backing list, indexed directly by the bound position.
     */
    List<Invites> invites;
    /**
     * Receives the position of a tapped row. It must be non-null, since every click calls it.
     */
    OnItemClick onItemClick;
    /**
     * Source of the stored user id. Each invite's invited user is compared with it to decide which
     * side of the invite the row shows.
     */
    private AppPreferences appPreferences = new AppPreferences();


    public InvitesListAdapter(Context context, List<Invites> invites,OnItemClick onItemClick) {
        this.context = context;
        this.invites = invites;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, because the RecyclerView attaches it itself.
        // The layout is the chats row, so its badge views exist but are hidden on bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chats, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The badge is always hidden and the direction arrow always shown. Both are set on each
        // bind because holders are reused between rows.
        holder.relativeBadge.setVisibility(View.GONE);
        holder.imageNotification.setVisibility(View.VISIBLE);
        // The avatar starts from the placeholder, which stays for a user with neither images nor
        // a video thumbnail: a recycled row never keeps, or still loads, another user's avatar.
        Picasso.with(context).cancelRequest(holder.imageProfile);
        holder.imageProfile.setImageResource(R.drawable.pareja_circulo);

        // Alternating stripes by position: 0, 2 and 4 get colorBackground, while 1, 3 and 5 get
        // white.
        if(position % 2 == 0) {
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground));
        }else{
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        // When the stored user is the invited one, the row shows the inviter with the back arrow.
        // Otherwise it shows the invited user with the sent arrow.
        if (invites.get(position).getInvited().getId() == appPreferences.getUserId()) {
            holder.imageNotification.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back));
            Media videoInviter = invites.get(position).getInviter().getVideo();
            // Avatar order: the first image file when the list is non-empty. Otherwise the video
            // thumbnail when both the video and its thumbnail exist. Otherwise the placeholder set
            // above stays. A null image list goes straight to the thumbnail check.
            if (invites.get(position).getInviter().getImages() != null) {
                if (invites.get(position).getInviter().getImages().size() > 0) {
                    Utils.loadPicasso(context, invites.get(position).getInviter().getImages().get(0).getFile(), holder.imageProfile);
                } else if (videoInviter != null && videoInviter.getThumbnail() != null) {
                    Utils.loadPicasso(context, videoInviter.getThumbnail(), holder.imageProfile);
                }
            } else if (videoInviter != null && videoInviter.getThumbnail() != null) {
                Utils.loadPicasso(context, videoInviter.getThumbnail(), holder.imageProfile);
            }


            holder.textName.setText(invites.get(position).getInviter().getUsername());

        } else{
            // Same avatar order as the other branch, applied to the invited user.
            Media videoInvited = invites.get(position).getInvited().getVideo();
            holder.imageNotification.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_sent));
            if (invites.get(position).getInvited().getImages() != null) {
                if (invites.get(position).getInvited().getImages().size() > 0) {
                    Utils.loadPicasso(context, invites.get(position).getInvited().getImages().get(0).getFile(), holder.imageProfile);
                } else if (videoInvited != null && videoInvited.getThumbnail() != null) {
                    Utils.loadPicasso(context, videoInvited.getThumbnail(), holder.imageProfile);

                }
            } else if (videoInvited != null && videoInvited.getThumbnail() != null) {
                Utils.loadPicasso(context, videoInvited.getThumbnail(), holder.imageProfile);

            }

            holder.textName.setText(invites.get(position).getInvited().getUsername());

        }

        // The comment shows unless the status is one of the three below, whose text replaces it.
        holder.textMessage.setText(invites.get(position).getComment());

        // Status strings are compared exactly, case included, so a status of "Accepted" would
        // leave the comment showing.
        if (invites.get(position).getStatus().equals("accepted")) {
            holder.textMessage.setText(context.getString(R.string.invite_accepted));
        }

        if (invites.get(position).getStatus().equals("pending")) {
            holder.textMessage.setText(context.getString(R.string.invite_pending));
        }

        if (invites.get(position).getStatus().equals("rejected")) {
            holder.textMessage.setText(context.getString(R.string.invite_rejected));
        }


        // Formats created_at through the app's Utils helper with the pattern HH:mm, so only hour
        // and minute appear.
        holder.textTime.setText(Utils.getFormatDate("HH:mm", invites.get(position).getCreated_at()));


        // The lambda captures the position given to this bind, and the callback receives that
        // index into invites.
        holder.relativeItem.setOnClickListener(view -> {
            onItemClick.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the held list's current size.
        return invites.size();
    }

    /**
     * Implemented by the owner of the list to react to a row tap.
     */
    public interface OnItemClick {
        void onItemClick(int position);
    }

    /**
     * Inner holder whose fields ButterKnife fills from the row layout ids; onBindViewHolder reads
     * them directly.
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
            // Binding here sets every field before onBindViewHolder first runs. A missing id in
            // the layout fails at this point.
            ButterKnife.bind(this, itemView);
        }
    }
}
