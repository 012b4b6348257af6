/*
 * Shows chats in a RecyclerView, one row per ChatList, built around the participant whose id
 * differs from the user id stored in AppPreferences. onBindViewHolder picks that participant and
 * fills the avatar, name, last message, time and unread badge. It also attaches a click that opens
 * ChatActivity and then reports the row position to the OnChatSelected callback given to the
 * constructor. The constructor keeps the caller's list itself, so the caller's changes to it show
 * once a notify call rebinds the rows.
 */
package es.solnobex.friloves.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.chat.ChatActivity;
import es.solnobex.friloves.entities.ChatList;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder>{

    Context context;
    private List<ChatList> chatLists;
    private AppPreferences appPreferences = new AppPreferences();
    private OnChatSelected onChatSelected;

    public ChatListAdapter(Context context, List<ChatList> chatLists, OnChatSelected onChatSelected){
        this.context = context;
        this.chatLists = chatLists;
        this.onChatSelected = onChatSelected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chats, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Alternating stripes: even positions such as 0 and 2 get colorBackground, odd ones such
        // as 1 and 3 get white. Both branches set a color so that a recycled row never keeps its
        // old stripe.
        if(position % 2 == 0){
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground));
        }else{
            holder.relativeItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        User user = null;
        // When several participants differ from the stored id, the last one in the list wins, so
        // users [self, A, B] give a row showing B. If every id matches, user stays null and the
        // row is hidden below.
        for(int i = 0; i < chatLists.get(position).getUsers().size(); i++){
            if(chatLists.get(position).getUsers().get(i).getId() != appPreferences.getUserId()){
                user = chatLists.get(position).getUsers().get(i);
            }
        }

        if(user != null) {
            holder.relativeItem.setVisibility(View.VISIBLE);
            // The avatar prefers the first image, then the video thumbnail when a video exists.
            // A recycled row may still show, or be loading, another user's avatar: it starts from
            // the placeholder, which stays when the user has neither images nor a video.
            Picasso.with(context).cancelRequest(holder.imageProfile);
            holder.imageProfile.setImageResource(R.drawable.pareja_circulo);
            if(user.getImages() != null){
                if(user.getImages().size() > 0 ) {
                    Utils.loadPicasso(context, user.getImages().get(0).getFile(), holder.imageProfile);
                }else if(user.getVideo() != null) {
                    Utils.loadPicasso(context, user.getVideo().getThumbnail(), holder.imageProfile);
                }
            }else if(user.getVideo() != null) {
                Utils.loadPicasso(context, user.getVideo().getThumbnail(), holder.imageProfile);
            }
            holder.textName.setText(user.getUsername());
            // The message view is hidden only for a non-null blank message such as "  ". A null
            // message keeps the view visible, and setText then receives null.
            if(chatLists.get(position).getLast_message() != null) {
                if(chatLists.get(position).getLast_message().trim().isEmpty()){
                    holder.textMessage.setVisibility(View.GONE);
                }else{
                    holder.textMessage.setVisibility(View.VISIBLE);
                }
            }else{
                holder.textMessage.setVisibility(View.VISIBLE);
            }
            holder.textMessage.setText(chatLists.get(position).getLast_message());
            holder.textTime.setText(Utils.getFormatDate("HH:mm", chatLists.get(position).getLast_updated()));

            // This effectively final copy of the chosen user lets the click lambda capture it.
            User finalUser = user;
            holder.relativeItem.setOnClickListener((View view) -> {
                Intent intent = new Intent(context, ChatActivity.class);
                // The chat id goes out as a String and the participant list as a Serializable
                // extra. The cast throws at click time if the list's runtime class does not
                // implement Serializable.
                intent.putExtra("chatSelected", String.valueOf(chatLists.get(position).getId()));
                intent.putExtra("listUsers", (Serializable) chatLists.get(position).getUsers());
                intent.putExtra("chatName", finalUser.getUsername());
                // This uses the same preference as the avatar: the first image file, else the
                // video thumbnail. With neither, chatImage is left out of the intent.
                if(finalUser.getImages() != null && finalUser.getImages().size() > 0 ) {
                    intent.putExtra("chatImage", finalUser.getImages().get(0).getFile());
                }else if(finalUser.getVideo() != null) {
                    intent.putExtra("chatImage", finalUser.getVideo().getThumbnail());
                }
                context.startActivity(intent);
                // Called after startActivity, with the position captured when this row was bound.
                onChatSelected.onChatSelected(position);
            });

            // Badge visibility is set on both branches because rows are recycled between chats.
            if(chatLists.get(position).isNot_read()) {
                holder.relativeBadge.setVisibility(View.VISIBLE);
            }else {
                holder.relativeBadge.setVisibility(View.GONE);
            }
        }else{
            // GONE rather than INVISIBLE, so a chat with no other participant takes no space in
            // the list.
            holder.relativeItem.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return chatLists.size();
    }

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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of a tapped chat, after ChatActivity has been started.
     */
    public interface OnChatSelected{
        void onChatSelected(int position);
    }
}
