/*
 * Lists profile-view records in chat-style rows. For each record it checks whether the current
 * user was the one viewed or the viewer, then shows the other person's avatar and name with an
 * incoming or outgoing arrow, a text for the record's status, and its time. Rows alternate
 * background colours, and a row tap passes its position to OnItemClick.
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
import es.solnobex.friloves.entities.Views;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Utils;

import java.util.List;

public class ViewsListAdapter extends RecyclerView.Adapter<ViewsListAdapter.ViewHolder> {
    Context context;
    List<Views> views;

    OnItemClick onItemClick;

    /**
     * Supplies the current user's id, which decides the direction of each row.
     */
    private AppPreferences appPreferences = new AppPreferences();

    public ViewsListAdapter(Context context, List<Views> views, OnItemClick onItemClick) {
        this.context = context;
        this.views = views;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chats, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The badge is never shown in this list, and the arrow icon is always visible.
        holder.relativeBadge.setVisibility(View.GONE);
        holder.imageNotification.setVisibility(View.VISIBLE);
        // The avatar starts from the placeholder, which stays for a user with neither images nor
        // a video thumbnail: a recycled row never keeps, or still loads, another user's avatar.
        Picasso.with(context).cancelRequest(holder.imageProfile);
        holder.imageProfile.setImageResource(R.drawable.pareja_circulo);

        // Even positions use the background colour and odd ones white, so rows 0, 1, 2 go
        // background, white, background.
        if ((position % 2) == 0) {
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground));
        } else {
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        // If the viewed user is the current user, the row is an incoming view and shows the
        // viewer. Otherwise it is outgoing and shows the viewed user.
        if (views.get(position).getViewed().getId() == appPreferences.getUserId()) {
            holder.imageNotification.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back));

            // Avatar choice is the first image if the list is non-empty, otherwise the video
            // thumbnail if both exist, otherwise the placeholder set above. For example, an empty
            // image list with a thumbnail shows the thumbnail.
            if (views.get(position).getViewer().getImages() != null) {
                if (views.get(position).getViewer().getImages().size() > 0) {
                    Utils.loadPicasso(context, views.get(position).getViewer().getImages().get(0).getFile(), holder.imageProfile);
                } else {
                    if (views.get(position).getViewer().getVideo() != null && views.get(position).getViewer().getVideo().getThumbnail() != null) {
                        Utils.loadPicasso(context, views.get(position).getViewer().getVideo().getThumbnail(), holder.imageProfile);
                    }
                }
            } else {
                if (views.get(position).getViewer().getVideo() != null && views.get(position).getViewer().getVideo().getThumbnail() != null) {
                    Utils.loadPicasso(context, views.get(position).getViewer().getVideo().getThumbnail(), holder.imageProfile);
                }
            }

            holder.textName.setText(views.get(position).getViewer().getUsername());
        } else {
            holder.imageNotification.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_sent));

            // Same avatar choice as the incoming branch, applied to the viewed user.
            if (views.get(position).getViewed().getImages() != null) {
                if (views.get(position).getViewed().getImages().size() > 0) {
                    Utils.loadPicasso(context, views.get(position).getViewed().getImages().get(0).getFile(), holder.imageProfile);
                } else {
                    if (views.get(position).getViewed().getVideo() != null && views.get(position).getViewed().getVideo().getThumbnail() != null) {
                        Utils.loadPicasso(context, views.get(position).getViewed().getVideo().getThumbnail(), holder.imageProfile);
                    }
                }
            } else {
                if (views.get(position).getViewed().getVideo() != null && views.get(position).getViewed().getVideo().getThumbnail() != null) {
                    Utils.loadPicasso(context, views.get(position).getViewed().getVideo().getThumbnail(), holder.imageProfile);
                }
            }

            holder.textName.setText(views.get(position).getViewed().getUsername());
        }

        // The status must equal one of these three strings exactly. Any other value sets no
        // message text in this bind.
        if (views.get(position).getStatus().equals("accepted")) {
            holder.textMessage.setText(context.getString(R.string.view_accepted));
        }

        if (views.get(position).getStatus().equals("pending")) {
            holder.textMessage.setText(context.getString(R.string.view_pending));
        }

        if (views.get(position).getStatus().equals("rejected")) {
            holder.textMessage.setText(context.getString(R.string.view_rejected));
        }

        // Only hour and minute are shown, so records from different days with the same time look
        // alike.
        holder.textTime.setText(Utils.getFormatDate("HH:mm", views.get(position).getCreated_at()));

        // The position captured at bind time is passed to the callback.
        holder.relativeItem.setOnClickListener(view -> onItemClick.onItemClick(position));
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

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

            ButterKnife.bind(this, itemView);
        }
    }
}
