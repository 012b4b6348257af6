/*
 * Runs one chat screen: it loads the chat named by the launching intent, listens to that chat's
 * node in Firebase Realtime Database and rebuilds the message list with day headers on every
 * change, shows whether another participant is typing, and sends text, photos and videos through
 * DataWebService. The messages list is shared by reference with ChatMessagesAdapter, so it is
 * always refilled in place and then announced with notifyDataSetChanged. onCreate must build the
 * adapter before attaching the database listener, because the listener's first callback already
 * calls the adapter. mDatabase is set only by getChatMessages, and setWrittingValue returns early
 * without it, so no typing flag is written when no chat was loaded. A local "closeChat" broadcast
 * for this chat id closes the screen after a dialog.
 */
package es.solnobex.friloves.UI.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.chat.chat_adapters.BottomPickerAdapterNew;
import es.solnobex.friloves.UI.chat.chat_adapters.ChatMessagesAdapter;
import es.solnobex.friloves.UI.chat.chat_entities.Image_object;
import es.solnobex.friloves.UI.chat.chat_entities.MessageChat;
import es.solnobex.friloves.UI.chat.chat_utils.Configuration;
import es.solnobex.friloves.UI.profile.ProfileActivity;
import es.solnobex.friloves.UI.profile.ProfileDialogs;
import es.solnobex.friloves.api.DataStrategy;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Camera_helper;
import es.solnobex.friloves.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Selections from the bottom picker opened by the add button come back through
 * onBottomPickerClicked.
 */
public class ChatActivity extends AppCompatActivity implements BottomPickerListDialogFragment.Listener {

    private static final String TAG = "CHAT_ERROR";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.linear_profile)
    LinearLayout linearProfile;
    @BindView(R.id.image_profile)
    CircleImageView imageProfile;
    @BindView(R.id.image_menu)
    AppCompatImageView imageMenu;
    @BindView(R.id.text_chat_username)
    TextView textChatUsername;
    @BindView(R.id.text_is_writting)
    TextView textIsWritting;
    @BindView(R.id.btn_add)
    ImageButton btnAdd;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.btn_send)
    FloatingActionButton btnSend;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.rl_chatBox)
    RelativeLayout rlChatBox;
    @BindView(R.id.btn_scroll_Down)
    FloatingActionButton btnScrollDown;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.linear_default)
    LinearLayout linearDefault;

    FirebaseStorage firebaseStorage;
    StorageReference storageReference;
    /**
     * Firebase id of the current user, read from preferences; it is compared with each message's
     * sender and with the keys of the writing node.
     */
    String myId;
    /**
     * Holds only the snackbar shown last by showCustomSnackbar; the upload callbacks dismiss
     * whatever this field holds when they run.
     */
    Snackbar snackbar;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * Built over the same messages list object, so the list must be changed in place and never
     * replaced.
     */
    private ChatMessagesAdapter mAdapter;
    private LinearLayoutManager mManager;

    private Context context;
    /**
     * Chat id as a string from the intent; it is passed to Integer.parseInt in several places, so
     * a non-numeric value throws NumberFormatException.
     */
    private String chatSelected;
    private String chatName;
    private String chatImage;
    private FirebaseDatabase mDatabase;
    /**
     * mRef and mMessagesListener are set together in getChatMessages and removed together in
     * onDestroy.
     */
    private DatabaseReference mRef;
    /**
     * Reassigned on every setWrittingValue call, so they refer only to the listener added last.
     */
    private DatabaseReference mWrittingRef;
    private ValueEventListener mEventListener;
    private ValueEventListener mMessagesListener;

    /**
     * After each update holds the real messages interleaved with day header entries whose isMe is
     * 4.
     */
    private List<MessageChat> messages = new ArrayList<>();
    private boolean mScrolledDown = false;
    /**
     * Path returned by Camera_helper when the camera is opened; the camera result branch reads the
     * photo from here rather than from the returned intent.
     */
    private String mPictureImagePath = "";
    private String mVideoPath = "";
    /**
     * Multipart parts built from the last picked or captured file and passed to the upload calls.
     */
    private MultipartBody.Part image = null;
    private MultipartBody.Part video = null;

    /**
     * Chat participants from the intent; the other user is found by comparing each id with
     * appPreferences.getUserId().
     */
    private List<User> listUsers = new ArrayList<>();

    private AppPreferences appPreferences = new AppPreferences();

    private boolean keyBoardIsOpen;

    /**
     * Set when the intent has come_fromProfile; a tap on the header then goes back to that profile
     * instead of opening a new one.
     */
    boolean comeFromProfile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binds every @BindView field; any view access before this line would hit null fields.
        ButterKnife.bind(this);

        this.context = this;

        firebaseStorage = FirebaseStorage.getInstance();
        myId = new AppPreferences().getFireBaseId();

        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        if (getIntent().hasExtra("chatSelected")) {
            chatSelected = getIntent().getStringExtra("chatSelected");
            // Records the open chat in preferences; onResume sets it again and onStop resets it to
            // -1.
            appPreferences.setCurrentChat(Integer.parseInt(chatSelected));
            // Unchecked cast of the serialized extra; a missing extra gives null and skips the
            // chat setup below.
            listUsers = (List<User>) getIntent().getSerializableExtra("listUsers");
            chatImage = getIntent().getStringExtra("chatImage");
            chatName = getIntent().getStringExtra("chatName");
            if (chatSelected != null && listUsers != null) {
                // Order matters: setChatsAdapter creates mAdapter and mManager, which the listener
                // added by getChatMessages uses on its first data callback.
                setChatsAdapter();
                getChatMessages();
                setChatData();
            }
        }
        if (getIntent().hasExtra("come_fromProfile"))
            comeFromProfile = true;

        setToolbarConfig();
        enableOptionsOfChat();
        checkKeyboard();
        onClickViews();
    }

    private void setChatData() {
        textChatUsername.setText(chatName);
        // Picasso loads the chat image URL and fits it, centered, into the circular view.
        Picasso.with(context).load(chatImage).fit().centerInside().into(imageProfile);
    }

    /**
     * Detects the soft keyboard by comparing the visible window frame with the full root view
     * height on every global layout pass.
     */
    private void checkKeyboard() {

        final View view = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
               Log.d(TAG, "keypadHeight = " + keypadHeight);
                // Example: root height 2000 and visible bottom 1200 give 800, above 300 (15
                // percent), so the keyboard counts as open; a visible bottom of 1900 gives 100 and
                // counts as closed.
                if (keypadHeight > screenHeight * 0.15) {
                    nestedScrollToBottom();
                    keyBoardIsOpen = true;
                    // Posted so the focus request runs after the current layout pass rather than
                    // inside it.
                    editComment.post(new Runnable() {
                        @Override
                        public void run() {
                            editComment.requestFocus();
                        }
                    });
                } else {
                    keyBoardIsOpen = false;
                }
            }
        });
    }

    /**
     * The RecyclerView sits inside the NestedScrollView, so scroll events come from the outer view
     * and the layout manager positions decide whether the scroll-down button shows.
     */
    private void controlScrolls() {

        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int visibleItemCount = mManager.getChildCount();
                int totalItemCount = mManager.getItemCount();
                int pastVisibleItems = mManager.findFirstVisibleItemPosition();

                // Example: 50 items, first visible position 40 and 10 children give 50, so the
                // button hides; first visible 30 gives 40 and it shows.
                if ((pastVisibleItems + visibleItemCount) >= totalItemCount) {
                    btnScrollDown.setVisibility(View.GONE);
                } else {
                    btnScrollDown.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Configuration flags choose which features run; the typing watcher is attached in every case.
     */
    private void enableOptionsOfChat() {
        if (Configuration.ENABLE_SCROLL_DOWN_BUTTON) {
            controlScrolls();
        }
        if (Configuration.ENABLE_SHARE_INFO) {
            btnAdd.setVisibility(View.VISIBLE);
            // Asked as soon as the share button is enabled, before any picker is opened.
            requestAllPermissions_STORAGE(this);
        } else {
            btnAdd.setVisibility(View.GONE);
        }
        checkIfImWritting();
    }

    private void onClickViews() {
        editComment.setOnClickListener((view)-> {
        });

        // The chosen entry comes back through onBottomPickerClicked.
        btnAdd.setOnClickListener((view)-> BottomPickerListDialogFragment.newInstance(30).show(getSupportFragmentManager(), "dialog"));

        btnSend.setOnClickListener((view)-> sendMessage());

        btnScrollDown.setOnClickListener((view)-> {
            nestedScrollToBottom();
            btnScrollDown.setVisibility(View.GONE);
        });

        imageMenu.setOnClickListener((view)-> {
                // Entry 0 leaves the chat on the server and finishes on any response code; entry 1
                // opens the report dialog for the other user.
                Utils.dialogSelection(context, "Cancelar conversación", "Denunciar perfil", position -> {
                    if (position == 0) {
                        new DataWebService().exitChat(chatSelected, (code, message) -> {
                            finish();
                        });
                    } else if (position == 1) {
                        int userId = -1;
                        // Keeps the last participant whose id differs from the own id, which with
                        // two participants is the other user; if none differs, userId stays -1.
                        for (int i = 0; i < listUsers.size(); i++) {
                            if (listUsers.get(i).getId() != appPreferences.getUserId()) {
                                userId = listUsers.get(i).getId();
                            }
                        }
                        ProfileDialogs.dialogReport(context, String.valueOf(userId));
                    }
                });
        });

        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = -1;
                for (int i = 0; i < listUsers.size(); i++) {
                    if (listUsers.get(i).getId() != appPreferences.getUserId()) {
                        userId = listUsers.get(i).getId();
                    }
                }
                // Nothing happens when no other participant was found.
                if (userId != -1) {
                    if (comeFromProfile) {
                        onBackPressed();
                    } else {
                        Intent intent = new Intent(ChatActivity.this, ProfileActivity.class);
                        intent.putExtra("user_id", userId);
                        intent.putExtra("come_fromChat", true);
                        // Request code 8000 is matched in onActivityResult, where a RESULT_OK
                        // return from the profile also closes this chat.
                        startActivityForResult(intent, 8000);
                    }
                }

            }
        });
    }

    private void setToolbarConfig() {
        //We will edit and add all the toolbar features defined in a XML file
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Tinted back arrow as home indicator
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);

        // The toolbar arrow goes through onBackPressed, the same path as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Requests both storage permissions together when either one is missing; the user's answer
     * arrives later and this method does not wait for it.
     */
    private void requestAllPermissions_STORAGE(ChatActivity activity) {

        int permissionWriteExternal;
        int permissionReadExternal;

        permissionWriteExternal = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionReadExternal = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionWriteExternal != PackageManager.PERMISSION_GRANTED || permissionReadExternal != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    Configuration.PERMISSIONS_STORAGE,
                    Configuration.REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Returns true only when both contact permissions were already granted; when it has to ask, it
     * returns false even if the user then grants them.
     */
    private boolean requestAllPermissions_Contacts(ChatActivity activity) {

        boolean isGranted = false;
        int permissionContact;
        int permissionReadContact;

        permissionContact = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
        permissionReadContact = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);

        if (permissionContact != PackageManager.PERMISSION_GRANTED || permissionReadContact != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    Configuration.PERMISSIONS_CONTACTS,
                    Configuration.REQUEST_CONTACTS
            );
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    private void getChatMessages() {

        mDatabase = FirebaseDatabase.getInstance();
        // Listens at CHAT_ROOT/chatSelected, the whole chat node, not only its messages child.
        mRef = mDatabase.getReference(Configuration.CHAT_ROOT).child(chatSelected);

        // A single listener on the whole chat node covers both messages and writing flags. Any
        // change to either one rebuilds the full message list. onDestroy removes it.
        mMessagesListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                //Agafa tots els missatges
                Iterator<DataSnapshot> valueMessage = dataSnapshot.child(Configuration.CHAT_ROOT_CHILD).getChildren().iterator();
                setMessagesToAdapter(valueMessage);
                //Si és true, vol dir que hi ha un dels dos usuaris (que no som nosaltres mateixos) que està escrivint
                Iterator<DataSnapshot> valueWritting = dataSnapshot.child(Configuration.CHAT_ROOT_WRITTING).getChildren().iterator();
                checkIfUserIsWritting(valueWritting);
            }

            // Read errors are ignored, so the list keeps its last content.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void setChatsAdapter() {

        mAdapter = new ChatMessagesAdapter(ChatActivity.this, messages, listUsers);
        mManager = new LinearLayoutManager(ChatActivity.this);
        // Stacking from the end anchors short lists to the bottom, next to the input box.
        mManager.setStackFromEnd(true);

        rvChat.setLayoutManager(mManager);
        rvChat.setAdapter(mAdapter);

        nestedScrollToBottom();

    }

    /**
     * Works in two passes: the first turns each child snapshot into a MessageChat, the second
     * copies them into a new list with a day header before each change of local calendar day.
     */
    private void setMessagesToAdapter(Iterator<DataSnapshot> valueMessage) {

        // Each snapshot holds the whole chat, so the list is rebuilt from scratch instead of
        // appended to.
        messages.clear();
        while (valueMessage.hasNext()) {
            int typeCode = -1;
            DataSnapshot valueInfo = valueMessage.next();
            MessageChat messageChat = new MessageChat();

            messageChat.setIdMessage(valueInfo.getKey());
            // The date is stored in seconds; it is multiplied by 1000 below to get milliseconds.
            messageChat.setDate((Long) valueInfo.child(Configuration.CHAT_MESSAGE_DATE).getValue());
            messageChat.setSender(String.valueOf(valueInfo.child(Configuration.CHAT_MESSAGE_SENDER).getValue()));
            messageChat.setType(String.valueOf(valueInfo.child(Configuration.CHAT_MESSAGE_MEDIA).getValue()));

            // The media string picks a code; an unknown type keeps -1, gets no content or media
            // object, and is still added to the list.
            switch (messageChat.getType()) {
                case "text":
                    typeCode = 0;
                    break;
                case "image":
                    typeCode = 1;
                    break;
                case "video":
                    typeCode = 2;
                    break;
                default:
                    break;
            }

            switch (typeCode) {
                case 0:
                    //TEXT
                    messageChat.setContent(String.valueOf(valueInfo.child(Configuration.CHAT_MESSAGE_CONTENT).getValue()));
                    break;
                case 1:
                    //IMAGE
                    Image_object image = new Image_object();
                    image.setFile(String.valueOf(valueInfo.child(Configuration.CHAT_MESSAGE_CONTENT).getValue()));
                    image.setThumbnail(String.valueOf(valueInfo.child("thumbnail").getValue()));
                    messageChat.setImageObject(image);
                    break;
                case 2:
                    //VIDEO
                    Image_object video = new Image_object();
                    video.setFile(String.valueOf(valueInfo.child(Configuration.CHAT_MESSAGE_CONTENT).getValue()));
                    video.setThumbnail(String.valueOf(valueInfo.child("thumbnail").getValue()));
                    messageChat.setImageObject(video);
                    break;
                default:
                    break;
            }
            // isMe is 1 for own messages and 0 for others; the headers built below use 4.
            if (myId != null && messageChat.getSender() != null) {
                if (myId.equals(messageChat.getSender()))
                    messageChat.setIsMe(1);
                else
                    messageChat.setIsMe(0);
            }
            messages.add(messageChat);
        }
        List<MessageChat> messagesAux = new ArrayList<>();
        //Controlar si duas datas sâo del mismo dia/mes/any

        for (int index = 0; index < messages.size(); index++) {
                Calendar calendar = Calendar.getInstance();
                // Seconds to milliseconds, then truncated to local midnight so that two messages
                // compare equal exactly when they fall on the same local day.
                calendar.setTimeInMillis(messages.get(index).getDate() * 1000L);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (index - 1 > -1) {
                    if (messages.get(index - 1) != null) {
                        Calendar calendarPrevious = Calendar.getInstance();
                        calendarPrevious.setTimeInMillis(messages.get(index - 1).getDate() * 1000L);
                        calendarPrevious.set(Calendar.HOUR_OF_DAY, 0);
                        calendarPrevious.set(Calendar.MINUTE, 0);
                        calendarPrevious.set(Calendar.SECOND, 0);
                        calendarPrevious.set(Calendar.MILLISECOND, 0);

                        if (calendar.getTimeInMillis() != calendarPrevious.getTimeInMillis()) {
                            MessageChat messageChat = new MessageChat();
                            // Header text is day/month/year with no zero padding; Calendar.MONTH
                            // starts at 0, hence the plus one.
                            String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                            messageChat.setParsedDate(date);
                            messageChat.setIsMe(4);
                            messagesAux.add(messageChat);
                            messagesAux.add(messages.get(index));
                        } else {
                            messagesAux.add(messages.get(index));
                        }
                    }
                } else {
                    MessageChat messageChat = new MessageChat();
                    String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                    messageChat.setParsedDate(date);
                    messageChat.setIsMe(4);
                    messagesAux.add(messageChat);
                    messagesAux.add(messages.get(index));
                }

        }

        // Refilled in place because the adapter holds this very list object.
        messages.clear();
        messages.addAll(messagesAux);
        mAdapter.notifyDataSetChanged();

        if (messages.size() > 0) {
            linearDefault.setVisibility(View.GONE);
            nestedScroll.setVisibility(View.VISIBLE);
        }

        // While mScrolledDown is false, every rebuild jumps to the newest message.
        if (!mScrolledDown) {
            nestedScrollToBottom();
        }
        // After 800 ms the input box takes focus again, once the list update and scroll have
        // settled.
        editComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                editComment.requestFocus();
                editComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                    }
                });

            }
        }, 800);
    }

    /**
     * Shows the typing label according to each key other than myId; with several other users the
     * last key read decides. Each value must be a boolean, as the cast requires.
     */
    private void checkIfUserIsWritting(Iterator<DataSnapshot> valueWritting) {

        while (valueWritting.hasNext()) {
            DataSnapshot valuSnapshot = valueWritting.next();
            String keyId = valuSnapshot.getKey();
            if (!keyId.equals(myId)) {
                boolean statusWritting = (boolean) valuSnapshot.getValue();
                if (statusWritting) {
                    textIsWritting.setVisibility(View.VISIBLE);
                } else {
                    textIsWritting.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Whitespace-only text is not sent, but non-empty text is sent untrimmed. The box is cleared
     * at once, without waiting for the response, and that clear also makes the text watcher reset
     * the writing flag.
     */
    private void sendMessage() {
        if (!editComment.getText().toString().trim().isEmpty()) {
            new DataWebService().sendMessage(chatSelected, editComment.getText().toString(), new DataStrategy.InteractDispatcherGeneric() {
                @Override
                public void response(int code, String message) {
                    // The new message is not added locally; it appears when the database listener
                    // sees the chat node change.
                    nestedScrollToBottom();
                }
            });
            editComment.setText("");
        }
    }

    /**
     * Posted so the scroll runs after pending layout, when newly added rows already have a height.
     */
    private void nestedScrollToBottom() {

        nestedScroll.post(new Runnable() {
            @Override
            public void run() {
                nestedScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Shows an indefinite snackbar and dismisses it on any response, success or not.
     */
    private void sendMessageImage(MultipartBody.Part image) {
        showCustomSnackbar("Enviando imagen...");
        new DataWebService().sendImage(chatSelected, image, (code, message) -> {
           snackbar.dismiss();
        });
    }

    /**
     * Attached once from enableOptionsOfChat; it writes the flag through setWrittingValue.
     */
    private void checkIfImWritting() {
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only plain spaces are stripped. imWritting records the last value sent, so the
                // flag is written only on the empty to non-empty change and back, not on every
                // keystroke.
                String text = charSequence.toString().replace(" ", "");
                if (!text.isEmpty()) {
                    if (!imWritting) {
                        setWrittingValue(true);
                        imWritting = true;
                    }
                } else {
                    if (imWritting) {
                        setWrittingValue(false);
                        imWritting = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Last writing value sent for this user; starts false, matching an empty box.
     */
    boolean imWritting = false;

    /**
     * This reads the chat node once and writes the flag only under this user's own key in the
     * writing node. If that key does not exist, nothing is written. The listener removes itself
     * after writing. It uses mDatabase, set by getChatMessages: without a chat there is no flag.
     */
    private void setWrittingValue(boolean isWritting) {
        if (mDatabase == null)
            return;
        mWrittingRef = mDatabase.getReference(Configuration.CHAT_ROOT).child(chatSelected);
        // Each call adds a new listener on the whole chat node.
        mEventListener = mWrittingRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Iterator<DataSnapshot> valueWritting = dataSnapshot.child(Configuration.CHAT_ROOT_WRITTING).getChildren().iterator();
                while (valueWritting.hasNext()) {
                    DataSnapshot valuSnapshot = valueWritting.next();
                    String keyId = valuSnapshot.getKey();
                    if (keyId.equals(myId)) {
                        valuSnapshot.getRef().setValue(isWritting);
                        mWrittingRef.removeEventListener(this);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Receives local "closeChat" broadcasts only between onStart and onStop.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int closedChatId = intent.getIntExtra("chatId", -1);
            // Another chat's cancel notice leaves this one open.
            if (chatSelected == null || closedChatId != Integer.parseInt(chatSelected))
                return;
            Dialog dialog = Utils.genericDialog(ChatActivity.this.context, "El usuario ha cancelado el chat.\nEsta conversación se cerrará. ", "Chat Cancelado", "", ChatActivity.this.context.getString(R.string.ok), false, (which)-> {
            });
            // The chat closes on any dismissal of the dialog, not only on its button.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }
    };

    /**
     * Maps picker positions to launches; the results return in onActivityResult and any other
     * position is ignored.
     */
    @Override
    public void onBottomPickerClicked(int position) {
        switch (position) {
            case BottomPickerAdapterNew.CAMERA:
                startCameraIntent();
                break;

            case BottomPickerAdapterNew.GALLERY:
                startGalleryIntent();
                break;

            case BottomPickerAdapterNew.VIDEOCAMERA:
                startVideoCameraIntent();
                break;
            default:
                break;
        }
    }

    //region INTENT TO OPEN MEDIA

    private void startGalleryIntent() {
        Camera_helper.openCamera_Gallery(context);
    }

    private void startContactsIntent() {
        openContacts();
    }

    private void startCameraIntent() {
        // Saved because the camera result branch builds its file from this path.
        mPictureImagePath = Camera_helper.openCamera(context);
    }

    private void startVideoCameraIntent() {
        // Saved as a fallback for a video result that comes back without a data intent.
        mVideoPath = Camera_helper.openVideoCamera(context, true, 30);
    }

    private void startVideoIntent() {
        Camera_helper.openVideoGallery(context);
    }

    private void openContacts() {
        // Picks from phone numbers, so the returned row carries both a number and a display name.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, Configuration.CONTACTS_REQUEST);
    }

    //endregion

    //region ONRESULTACTIVITY

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled picks do nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case Configuration.CAMERA_REQUEST:

                    File imgFile = new File(mPictureImagePath);
                    Uri file = Uri.fromFile(imgFile);

                    if (imgFile != null) {
                        // A rotated copy of the captured photo is what gets uploaded.
                        imgFile = rotateImage(imgFile);
                        RequestBody request = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
                        // Sent as the multipart field "image" under the copy's file name.
                        image = MultipartBody.Part.createFormData("image", imgFile.getName(), request);
                    }
                    sendMessageImage(image);
                    break;

                case Configuration.VIDEOCAMERA_REQUEST:

                    // Prefers the path resolved from the returned Uri, and falls back to the path
                    // saved when the camera was opened.
                    if (data != null) {
                        Uri uri_VideoCamer = data.getData();
                        String path_ViCamera = Camera_helper.getVideoPath(uri_VideoCamer, getContentResolver());
                        if (path_ViCamera != null) {
                            File videoCameraFile = new File(path_ViCamera);
                            File folder_videoCamra = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getPackageName() + "/media/videos");
                            video = setVideoToPath(path_ViCamera);
                        }
                    } else {
                        if (mVideoPath != null) {
                            File videoFile = new File(mVideoPath);
                            File folder_video = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getPackageName() + "/media/videos");
                            video = setVideoToPath(mVideoPath);
                        }
                    }
                    sendMessageVideo(video);
                    break;

                case Configuration.CONTACTS_REQUEST:
                    // Reads the phone number and display name from the first row of the picked
                    // contact.
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    cursor.moveToFirst();

                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

                    String phoneNumber = cursor.getString(phoneIndex);
                    String name = cursor.getString(nameIndex);

                    break;

                case Configuration.GALLERY_REQUEST:

                    // The MediaStore DATA column turns the content Uri into a file path; when it
                    // is null, nothing is sent.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor imageCursor = context.getContentResolver()
                            .query(data.getData(), filePathColumn, null, null, null);

                    imageCursor.moveToFirst();
                    int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = imageCursor.getString(columnIndex);
                    imageCursor.close();

                    if (picturePath != null) {
                        // Only paths containing .jpg, .jpeg or .png, in any case, are uploaded.
                        // Other picks show an error toast.
                        String lowerPath = picturePath.toLowerCase();
                        if (lowerPath.contains(".jpg") || lowerPath.contains(".jpeg") || lowerPath.contains(".png")) {
                            File imagenFolder = new File(picturePath);
                            imagenFolder = rotateImage(imagenFolder);

                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imagenFolder);
                            image = MultipartBody.Part.createFormData("image", imagenFolder.getName(), requestBody);
                            sendMessageImage(image);
                        } else {
                            Toast.makeText(context, getString(R.string.error_gallery), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                // The profile opened from the header returned RESULT_OK, so the chat closes as
                // well.
                case 8000:
                    onBackPressed();
                    break;

                case 1777:

                    // The result carries the id of the message to delete; the server response is
                    // ignored.
                    String selectedMessage = data.getStringExtra("messageId");
                    Log.e(TAG, "onActivityResult: "+selectedMessage );

                    new DataWebService().postDeleteVideoMessage(chatSelected, selectedMessage, new DataStrategy.InteractDispatcherGeneric(){
                        @Override
                        public void response(int code, String message) { }
                    });

                    break;

            }
        }
    }

    /**
     * Same pattern as sendMessageImage, with a processing message and the video part.
     */
    private void sendMessageVideo(MultipartBody.Part video) {
        showCustomSnackbar("Procesando video...");

        new DataWebService().sendVideo(chatSelected, video, new DataStrategy.InteractDispatcherGeneric() {
            @Override
            public void response(int code, String message) {
                snackbar.dismiss();
            }
        });
    }

    /**
     * Builds an indefinite snackbar with empty text and puts the custom layout first in its view.
     * Each call replaces the snackbar field.
     */
    private void showCustomSnackbar(String message) {

        snackbar = Snackbar
                .make(ChatActivity.this.coordinator, "", Snackbar.LENGTH_INDEFINITE);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_snackbar, null);

        TextView snackBarText = snackView.findViewById(R.id.text_snackbar);
        snackBarText.setText(message);

        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    private MultipartBody.Part setVideoToPath(String mVideoPath) {
        File mVideo = new File(mVideoPath);
        RequestBody requestFile = okhttp3.RequestBody.create(MediaType.parse("video/*"), mVideo);
        return MultipartBody.Part.createFormData("video", mVideo.getName(), requestFile);
    }

    /**
     * Decodes the file, applies the rotation from Camera_helper, and writes a JPEG at quality 75 to
     * a copy of the same name in the cache's "sent" folder, which it returns: the picked or
     * captured file stays as it was. A .png name therefore ends up holding JPEG bytes. If the copy
     * can't be written, the file itself is returned.
     */
    private File rotateImage(File imgFile) {
        // Decodes the full bitmap and lets Camera_helper rotate it based on the same path.
        Bitmap imageRotated = Camera_helper.rotateBitmap(imgFile.getPath(), BitmapFactory.decodeFile(imgFile.getPath()));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        imageRotated.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        byte[] bitmapdata = bos.toByteArray();

        FileOutputStream fos = null;
        // Files with the same name share this cache path, so a later send overwrites the earlier
        // copy.
        File rotated = new File(getCacheDir(), "sent/" + imgFile.getName());
        try {
            rotated.getParentFile().mkdirs();
            fos = new FileOutputStream(rotated);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return imgFile;
        }
        try {
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotated;
    }

    //endregion

    //region ACTIVITY STUFF

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered on every stop, so broadcasts reach the screen
        // only while it is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("closeChat"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the open chat again after onStop reset it, so preferences hold this chat's id while
        // the screen is in front.
        if (chatSelected != null)
            appPreferences.setCurrentChat(Integer.parseInt(chatSelected));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // -1 means no chat is open.
        appPreferences.setCurrentChat(-1);
        // onStart registers it again, so each return to the screen keeps a single receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        // Clearing the box fires the text watcher, which writes the writing flag as false if it
        // was true, before the listener is removed.
        if (editComment != null)
            editComment.setText("");
        // mRef is null when no chat was loaded, so no listener was ever added.
        if (mRef != null)
            mRef.removeEventListener(mMessagesListener);
        super.onDestroy();
    }

}
