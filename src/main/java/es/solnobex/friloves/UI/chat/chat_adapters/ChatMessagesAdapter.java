/*
 * Feeds a RecyclerView chat list from a list of MessageChat, showing each entry as an outgoing
 * bubble, an incoming bubble or a timer row. getItemViewType maps each message's isMe value to a
 * type code, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the holder back and hands it to setOutputData or setInputData. Those methods style the
 * bubble by comparing the sender with the previous entry, show text or a thumbnail according to
 * the type string, print the time as HH:mm, and attach a click that opens PreviewMedia. The
 * adapter keeps the caller's list reference and reads it by position both at bind time and again
 * when a click fires.
 */
package es.solnobex.friloves.UI.chat.chat_adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.PreviewMedia;
import es.solnobex.friloves.UI.chat.chat_entities.MessageChat;
import es.solnobex.friloves.entities.User;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for drawables, Picasso and starting PreviewMedia. Input-row clicks cast it to Activity,
     * so those clicks need an Activity context or the cast throws ClassCastException.
     */
    Context context;
    /**
     * Backing list. Every position used in this adapter indexes into it, and getItemCount returns
     * its size.
     */
    List<MessageChat> chatList;
    /**
     * Users searched by id to find profile pictures. It may be null, and the profile methods check
     * for that before looping.
     */
    List<User> userList;
    /**
     * View-type codes: TYPE_OTHER for isMe 0, TYPE_ME for isMe 1, and TYPE_TIMER for any other
     * isMe value. onCreateViewHolder treats every code that is neither TYPE_ME nor TYPE_OTHER as a
     * timer row.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_ME = 1;
    public static final int TYPE_TIMER = 4;


    //-----------------------------------------------------------------------------------------------------
    //---------------------------------------METHODS INIT------------------------------------------------
    //-----------------------------------------------------------------------------------------------------

    /**
     * Constructor.
     */

    public ChatMessagesAdapter(Context context, List<MessageChat> chatList,List<User> listUsers) {
        // Stores the references as given, not copies, so entries the caller adds to chatList later
        // are read at their positions on the next bind.
        this.context = context;
        this.chatList = chatList;
        this.userList=listUsers;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class created for each code must match the cast in onBindViewHolder: TYPE_ME
        // gets the right-hand bubble and an output holder, and TYPE_OTHER gets the left bubble and
        // an input holder.
        if (viewType == TYPE_ME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bubble_right, parent, false);
            return new ChatMessagesAdapter.ViewHolderOutput(view);
        } else if (viewType == TYPE_OTHER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bubble_left, parent, false);
            return new ChatMessagesAdapter.ViewHolderInput(view);
        } else {
            // Fallback for TYPE_TIMER and any unknown code: a timer row with a single text.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
            return new ChatMessagesAdapter.ViewHolderTimer(view);
        }
    }

    /**
     * Gets the type of view that you need to load in each position (input, output, time)
     *
     * @param position The position of the object.
     * @return type of view. Like bubble input, output, time.
     */
    @Override
    public int getItemViewType(int position) {
        // Examples: isMe 1 gives TYPE_ME, 0 gives TYPE_OTHER, and 2 or -1 fall through to
        // TYPE_TIMER.
        if (chatList.get(position).getIsMe() ==1) {
            return TYPE_ME;
        } else if (chatList.get(position).getIsMe() ==0) {
            return TYPE_OTHER;
        } else {
            return TYPE_TIMER;
        }
    }


    /**
     * PRINCIPAL METHOD OF SETTING DATA IN THE IMPUTS OR OUTPUTS
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //IF IS MESSAGE OUTPUT
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_ME) {
            // This cast holds because onCreateViewHolder built a ViewHolderOutput for the same
            // type code.
            ViewHolderOutput outPutHolder = (ViewHolderOutput) holder;
            // The setters receive the holder's adapter position, not the position argument, and
            // index chatList with it.
            setOutputData(outPutHolder, holder.getAdapterPosition());
            //IF IS MESSAGE INPUUT
        } else if (getItemViewType(position) == TYPE_OTHER) {
            ViewHolderInput inputHolder = (ViewHolderInput) holder;
            setInputData(inputHolder, holder.getAdapterPosition());
            //IF IS MESSAGE TIMER
        } else {
            ViewHolderTimer timerHolder = (ViewHolderTimer) holder;
            // Timer rows display getParsedDate exactly as stored; no time formatting happens here,
            // unlike the bubble rows.
            timerHolder.textTimers.setText(chatList.get(holder.getAdapterPosition()).getParsedDate());
        }

        // Several set steps leave views untouched in some cases, such as the first position, a
        // null previous sender or a zero date. A reused holder would therefore keep values from
        // its earlier row. Marking bound holders as not recyclable stops RecyclerView from reusing
        // them for another position.
        holder.setIsRecyclable(false);
    }


    //-----------------------------------------------------------------------------------------------------
    //-------------------------------------SET DATA INPUT  -------------------------------------------------
    //-----------------------------------------------------------------------------------------------------


    /**
     * Method that sets the data of the input view.
     *
     * @param savedHolderInput save the component of input.
     * @param position
     */

    private void setInputData(ViewHolderInput savedHolderInput, int position) {
        // Styles the bubble first. The switch below then sets content visibility for the message
        // type.
        setStylesChatInput(position,savedHolderInput);

        // Only image, video and text are handled; any other type leaves the content views as
        // inflated. getType must not be null, because switching on a null String throws
        // NullPointerException.
        switch (chatList.get(position).getType()) {
            // Image: hides the text and the play icon, shows the media frame and loads the
            // thumbnail.
            case "image":
                savedHolderInput.textMessageInput.setVisibility(View.GONE);
                savedHolderInput.image_play_input.setVisibility(View.GONE);
                savedHolderInput.relative_image_input.setVisibility(View.VISIBLE);
                setPicasso(context,chatList,position,savedHolderInput);
                break;

            // Video differs from image only by showing the play icon over the thumbnail.
            case "video":
                savedHolderInput.textMessageInput.setVisibility(View.GONE);
                savedHolderInput.relative_image_input.setVisibility(View.VISIBLE);
                savedHolderInput.image_play_input.setVisibility(View.VISIBLE);
                setPicasso(context,chatList,position,savedHolderInput);
                break;

            case "text":
                setInputMessageText(savedHolderInput, position);
                break;

        }


        // getDate is treated as seconds. Zero skips this step and leaves the date text unchanged.
        // Example: 5400 becomes 5 400 000 ms and prints as 01:30 in a UTC time zone.
        if (chatList.get(position).getDate() != 0) {
            long dateMessage = (chatList.get(position).getDate() * 1000);
            String dateParsed = formatDatePattern(dateMessage, "HH:mm");
            savedHolderInput.textDateInput.setText(dateParsed);
        }

        // The listener reads chatList at click time, so it opens whatever entry then sits at this
        // position. Text messages add no media extra.
        savedHolderInput.imageMessageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video passes its file as mediaVideo plus its message id, and an image passes
                // mediaImage. The Activity is started with startActivityForResult and request code
                // 1777 through an Activity cast of context, so the result returns to that
                // Activity.
                Intent mIntent = new Intent(context, PreviewMedia.class);


                if (chatList.get(position).getType().equals("video")){
                    mIntent.putExtra("mediaVideo",chatList.get(position).getImageObject().getFile());
                    mIntent.putExtra("messageId",chatList.get(position).getIdMessage());
                } else if (chatList.get(position).getType().equals("image")){
                    mIntent.putExtra("mediaImage",chatList.get(position).getImageObject().getFile());
                }
                ((Activity) context).startActivityForResult(mIntent,1777);

            }
        });

    }





    /**
     * Method that applies a format to the bubble input.
     */
    private void setStylesChatInput (int position, ViewHolderInput savedHolderInput){
        // Styling applies only from the second position on, and only when the previous entry has a
        // sender; otherwise the bubble keeps its inflated background. If the previous sender is
        // the same, for example A followed by A, the row gets border_bubble_chat and
        // image_left_chat becomes INVISIBLE but still takes space. If the sender differs, the row
        // gets border_bubble_chat_left with that image shown. The previous entry may be of any row
        // type.
        if ((position-1>=0)){
            if (chatList.get(position-1).getSender()!=null){
                if (chatList.get(position-1).getSender().equals(chatList.get(position).getSender())) {
                    savedHolderInput.bubble_intpu.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat));
                    savedHolderInput.image_left_chat.setVisibility(View.INVISIBLE);
                } else {
                    savedHolderInput.bubble_intpu.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat_left));
                    savedHolderInput.image_left_chat.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Method that sets the profile image of the messages received
     * @param message
     * @param savedHolderInput
     */
    private void setInpuTChatProfile(MessageChat message, ViewHolderInput savedHolderInput) {
        // The sender string is parsed as an int, so a non-numeric sender throws
        // NumberFormatException. For each user whose id matches, the file of that user's first
        // image is loaded into the round profile view. Such a user needs at least one image, or
        // get(0) throws.
        int idSender= Integer.parseInt(message.getSender());

        if (userList!=null) {
            for (User user : userList) {
                if (user.getId() == idSender) {
                    String image = user.getImages().get(0).getFile();
                    if (image != null) {
                        Picasso.with(context).load(image).fit().centerInside().into(savedHolderInput.imageProfileInput);

                    }
                }

            }
        }
    }

    /**
     * Method that sets the text of an input message.
     *
     * @param holder save the component of input.
     * @param position
     */

    private void setInputMessageText(ViewHolderInput holder, int position) {
        // Shows the text view, hides the media frame and then fills in the message content.
        holder.textMessageInput.setVisibility(View.VISIBLE);
        holder.relative_image_input.setVisibility(View.GONE);
        holder.textMessageInput.setText(chatList.get(position).getContent());
    }





    //-----------------------------------------------------------------------------------------------------
    //-------------------------------------SET DATA OUTPUT -------------------------------------------------
    //-----------------------------------------------------------------------------------------------------


    /**
     * Method that sets the data of the output view.
     *
     * @param holderImage save the component of output.
     * @param position
     */
    private void setOutputData(ViewHolderOutput holderImage, int position) {

        // Same bubble-styling step as the input side, done before the content is set.
        setStylesChatOutPut(position,holderImage);


        // Same type handling as setInputData, except that thumbnails load inline here at 600x450
        // with centre crop; input rows use 600x420 through setPicasso.
        switch (chatList.get(position).getType()) {

            case "text":
                setOutputMessageText(holderImage, position);

                break;


            case "image":
                holderImage.textMessageOutput.setVisibility(View.GONE);
                holderImage.image_play_output.setVisibility(View.GONE);
                holderImage.relative_Image_output.setVisibility(View.VISIBLE);
                Picasso.with(context).load(chatList.get(position).getImageObject().getThumbnail()).resize(600, 450).centerCrop().into(holderImage.imageMessageOutput, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
                break;

            case "video":

                holderImage.textMessageOutput.setVisibility(View.GONE);
                holderImage.image_play_output.setVisibility(View.VISIBLE);
                holderImage.relative_Image_output.setVisibility(View.VISIBLE);

                Picasso.with(context).load(chatList.get(position).getImageObject().getThumbnail()).resize(600, 450).centerCrop().into(holderImage.imageMessageOutput, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
                break;


        }


        // Same seconds-to-HH:mm conversion as the input side, also skipped when the date is zero.
        if (chatList.get(position).getDate() != 0) {
            long dateMessage = (chatList.get(position).getDate() * 1000);
            String dateParsed = formatDatePattern(dateMessage, "HH:mm");
            holderImage.textDateOutput.setText(dateParsed);
        }

        // Unlike the input listener, this one uses plain startActivity, needs no Activity cast and
        // sends no messageId with videos.
        holderImage.imageMessageOutput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, PreviewMedia.class);

                if (chatList.get(position).getType().equals("video")) {
                    mIntent.putExtra("mediaVideo", chatList.get(position).getImageObject().getFile());
                } else if (chatList.get(position).getType().equals("image")) {
                    mIntent.putExtra("mediaImage", chatList.get(position).getImageObject().getFile());
                }
                context.startActivity(mIntent);
            }
        });

    }


    /**
     * Method that applies a format to the bubble output
     */
    private void setStylesChatOutPut (int position, ViewHolderOutput savedHolderOutput){

        // Same rule as setStylesChatInput, but a sender change uses border_bubble_chat_right. On a
        // repeated sender, image_right_chat is set to GONE, so it also frees its space, whereas
        // the input side uses INVISIBLE.
        if ((position-1>=0)){
            if (chatList.get(position-1).getSender()!=null) {
                if (chatList.get(position-1).getSender().equals(chatList.get(position).getSender())) {
                    savedHolderOutput.bubble_output.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat));
                    savedHolderOutput.image_right_chat.setVisibility(View.GONE);
                } else {
                    savedHolderOutput.bubble_output.setBackground(ContextCompat.getDrawable(context, R.drawable.border_bubble_chat_right));
                    savedHolderOutput.image_right_chat.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    /**
     * Method that sets the text of an output message.
     *
     * @param holder save the component of output.
     * @param position
     */
    private void setOutputMessageText(ViewHolderOutput holder, int position) {
        // Makes the text visible and hides the media frame before setting the content.
        holder.textMessageOutput.setVisibility(View.VISIBLE);
        holder.relative_Image_output.setVisibility(View.GONE);
        holder.textMessageOutput.setText(chatList.get(position).getContent());
    }

    /**
     * Method that sets the profile image of the messages sent.
     * @param message
     * @param savedHolderOutput
     */
    private void setOutputChatProfile(MessageChat message, ViewHolderOutput savedHolderOutput) {
        // Same lookup as setInpuTChatProfile: it parses the sender as an int id, and each matching
        // user must have at least one image.
        int idSender= Integer.parseInt(message.getSender());

        if (userList!=null) {
            for (User user : userList) {
                if (user.getId() == idSender) {
                    String image = user.getImages().get(0).getFile();
                    if (image != null) {
                        Picasso.with(context).load(image).fit().centerInside().into(savedHolderOutput.imageProfileOutput);

                    }
                }

            }
        }
    }

    /**
     * Obtaining the total elements of the list.
     *
     * @return total elements.
     */

    @Override
    public int getItemCount() {
        // One row per chatList entry, timer entries included.
        return chatList.size();
    }




    //-----------------------------------------------------------------------------------------------------
    //-------------------------------------CLASS VIEW HOLDER INPUT -----------------------------------------
    //-----------------------------------------------------------------------------------------------------

    public class ViewHolderInput extends RecyclerView.ViewHolder {

        /**
         * These fields are filled by ButterKnife through
         * ChatMessagesAdapter$ViewHolderInput_ViewBinding. They must stay non-private so that
         * class can assign them directly.
         */
        @BindView(R.id.text_message_input)
        TextView textMessageInput;

        @BindView(R.id.text_date_input)
        TextView textDateInput;

        @BindView(R.id.image_image_input)
        ImageView imageMessageInput;

        @BindView(R.id.bubble_input)
        LinearLayout bubble_intpu;

        @BindView(R.id.image_left_chat)
        ImageView image_left_chat;

        @BindView(R.id.image_profile_input)
        CircleImageView imageProfileInput;

        @BindView(R.id.relative_image_intput)
        RelativeLayout relative_image_input;



        @BindView(R.id.image_play_button_input)
        ImageView image_play_input;




        public ViewHolderInput(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


    }




    //-----------------------------------------------------------------------------------------------------
    //-------------------------------------CLASS VIEW HOLDER OUTPUT ---------------------------------------
    //-----------------------------------------------------------------------------------------------------

    public class ViewHolderOutput extends RecyclerView.ViewHolder {
        /**
         * Filled by ChatMessagesAdapter$ViewHolderOutput_ViewBinding, which assigns these fields
         * directly, so they must not be private.
         */
        @BindView(R.id.text_message_output)
        TextView textMessageOutput;

        @BindView(R.id.text_date_output)
        TextView textDateOutput;

        @BindView(R.id.image_check_output)
        ImageView imageCheckOutput;

        @BindView(R.id.image_image_output)
        ImageView imageMessageOutput;

        @BindView(R.id.image_right_chat)
        ImageView image_right_chat;

        @BindView(R.id.bubble_output)
        LinearLayout bubble_output;

        @BindView(R.id.image_profile_output)
        CircleImageView imageProfileOutput;

        @BindView(R.id.relative_image_output)
        RelativeLayout relative_Image_output;


        @BindView(R.id.image_play_button_output)
        ImageView image_play_output;


        /**
         * Binds the nine annotated fields from the inflated right-hand bubble.
         */
        public ViewHolderOutput(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public  static void loadPicasso (Context context , String url, ImageView imageView){

    }


    //-------------------------------------------------------------------------------------------------------
    //--------------------------------------------DATE UTILITIES--------------------------------------------
    //GIVEN A TIME IN MILLISECONDS GETS BACK A STRING FORMATTED WITH THE GIVEN PATTERN
    public static String formatDatePattern(long milliseconds, String pattern) {
        // SimpleDateFormat.format accepts the long as a Number of milliseconds since the epoch and
        // applies the device's default locale and time zone. A new formatter is built on each
        // call, so no formatter state is shared. Example: HH:mm with 5 400 000 ms reads 01:30 in a
        // UTC time zone.
        Date date = new Date();
        date.setTime(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(milliseconds);
    }
    //---------------------------------------------------------------------------------------------------

    public class ViewHolderTimer extends RecyclerView.ViewHolder{
        @BindView(R.id.text_timers)
        TextView textTimers;
        /**
         * Binds textTimers from the timer layout.
         */
        public ViewHolderTimer(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    /**
     * Loads the thumbnail of an image or video input message, resized to 600x420 and
     * centre-cropped, into imageMessageInput. getImageObject must be non-null for these message
     * types.
     */
    private void setPicasso(Context context , final List<MessageChat> chatList , final int position, final ViewHolderInput savedHolderInput){
        Picasso.with(context).load(chatList.get(position).getImageObject().getThumbnail()).resize(600,420).centerCrop().into(savedHolderInput.imageMessageInput, new Callback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onError() {

            }
        });
    }


    /**
     * Loads the full-size file into a Picasso Target, and once it is decoded, writes the bitmap
     * out through saveImageToSD for the same position.
     */
    private void setPicasso_DownloadImages(Context context , final List<MessageChat> chatList , final int position, final ViewHolderInput savedHolderInput){
        Picasso.with(context).load(chatList.get(position).getImageObject().getFile()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                saveImageToSD(bitmap,position);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    private void saveImageToSD(Bitmap imageForSave, int position) {
        // Files go to an image folder under the external storage root. mkdirs creates any missing
        // parent folders.
        String root = Environment.getExternalStorageDirectory().toString()+"/image";
        File myDir = new File(root);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        // The file name joins the sender and the date with a dash, so sender 12 and date 3600 give
        // 12-3600.jpg. If a file with that name exists, it is kept and only a log line is written.
        String nameOfImage = chatList.get(position).getSender()+"-"+chatList.get(position).getDate()+".jpg";
        File file = new File (myDir, nameOfImage);
        if(!file.exists()){
        try {

                FileOutputStream out = new FileOutputStream(file);
                // Compressed as JPEG at quality 90 straight into the file stream.
                imageForSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                // Asks the media scanner to index the new file as image/jpeg so that other apps
                // can list it.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            } catch (Exception e) {
            }
        } else {
            Log.e("URI", "onBitmapLoaded: image already exist");
        }
    }
}
