/*
 * Lets the user fill the profile and sends it to the back end in two calls. onCreate builds six
 * photo slots and the video slot at once, then fills the attribute rows when the attributes
 * request answers. Taps on a photo slot or the video slot open the camera or gallery, and
 * onActivityResult routes the result by request code into photoList or the video slot; the path
 * and slot chosen before launch are kept in fields until then. Saving checks the required rows,
 * sends the bio and attributes, and only after a 200 sends the photos and video, with the
 * editedImages and editedVideo flags deciding whether there is any media request at all.
 */
package es.solnobex.friloves.UI.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;

import es.solnobex.friloves.R;
import es.solnobex.friloves.SearchActivity;
import es.solnobex.friloves.adapters.InfoProfileAdapter;
import es.solnobex.friloves.adapters.Photo_editProfile_adapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;
import es.solnobex.friloves.entities.EditUser;
import es.solnobex.friloves.entities.Media;
import es.solnobex.friloves.entities.PhotoHelper;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Camera_helper;
import es.solnobex.friloves.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sets up the profile after registering (no extras) or edits it from ProfileActivity ("myData",
 * "myAttributes" and "isEdit"): six photo slots, one video, the bio and the attribute rows. Saving
 * sends the profile and then the changed media.
 */
public class EditProfileActivity extends AppCompatActivity {

    @BindView(R.id.text_edit)
    TextView textEdit;
    @BindView(R.id.text_save)
    LinearLayout textSave;
    @BindView(R.id.text_video_title)
    TextView textVideoTitle;
    @BindView(R.id.text_video_text)
    TextView textVideoText;
    @BindView(R.id.image_item_add_icon)
    ImageView imageItemAddIcon;
    @BindView(R.id.image_delete_item)
    ImageView imageDeleteItem;
    @BindView(R.id.text_photos)
    TextView textPhotos;
    @BindView(R.id.text_photos_text)
    TextView textPhotosText;
    @BindView(R.id.edit_bio)
    EditText editBio;
    @BindView(R.id.recycler_images)
    RecyclerView recyclerImages;
    @BindView(R.id.recycler_info)
    RecyclerView recyclerInfo;
    @BindView(R.id.image_item_image)
    RoundedImageView imageItemImage;
    @BindView(R.id.item_media)
    RelativeLayout itemMedia;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.button_accept)
    Button buttonAccept;
    @BindView(R.id.relative_start_to_continuea)
    RelativeLayout relativeStartToContinuea;

    /**
     * Size of photoList and of the image parts array in saveMedia; the back end call takes exactly
     * this many image parts.
     */
    private static final int NUM_IMAGES = 6;

    private Context context;
    private AppPreferences appPreferences = new AppPreferences();

    /**
     * True only when the "isEdit" extra is the string "true"; user and myAttributes are read only
     * in that case, since they stay null otherwise.
     */
    private boolean isEdit = false;
    private User user;
    /**
     * Values are read either as a List of option identifiers or as a Number; other value types are
     * ignored by setDataFromUser.
     */
    private HashMap<String, Object> myAttributes;

    private List<Attributes> listAttributes = new ArrayList<>();
    private InfoProfileAdapter infoProfileAdapter;

    /**
     * Always holds NUM_IMAGES entries: removing a slot appends an empty one, and setPhoto replaces
     * in place.
     */
    private List<PhotoHelper> photoList = new ArrayList<>();
    private Photo_editProfile_adapter photoAdapter;
    /**
     * Slot last tapped; it must survive until onActivityResult, where setPhoto reads it.
     */
    private int selectedPosition;
    /**
     * Path returned by openCamera before the camera starts; read back when the camera result
     * arrives.
     */
    private String mPictureImagePath;

    /**
     * Path returned before video recording starts, used when the result carries no intent data.
     */
    private String mVideoPath;
    /**
     * Video to upload; null means no new video, and together with editedVideo it tells saveMedia
     * the video was removed.
     */
    private String videoPath;

    /**
     * Set by any add, replace or remove; when both stay false saveMedia makes no media request.
     */
    private boolean editedImages = false;
    private boolean editedVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        context = this;

        /*RECOGER DATOS DE ATRAS*/
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isEdit")) {
            // Any other value of the extra, or no extras at all, leaves the activity in first
            // set-up mode.
            isEdit = "true".equals(getIntent().getStringExtra("isEdit"));
            user = (User) getIntent().getExtras().getSerializable("myData");
            myAttributes = (HashMap<String, Object>) getIntent().getExtras().getSerializable("myAttributes");
        }

        // The first set-up shows the intro panel until it is accepted, and has no way back.
        if (isEdit) {
            configToolbar();
            textEdit.setText(R.string.profile_edit_title);
            relativeStartToContinuea.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            textEdit.setText(R.string.profile_create_title);
            relativeStartToContinuea.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }

        // Only reachable in first set-up, where the intro panel and this button are visible.
        buttonAccept.setOnClickListener(view -> {
            editLayout.setVisibility(View.VISIBLE);
            relativeStartToContinuea.setVisibility(View.GONE);
            buttonAccept.setVisibility(View.GONE);
        });

        // Both read user only in edit mode, so they are safe to call before the attributes arrive.
        setPhotos();
        setVideo();

        if (isEdit) {
            editBio.setText(user.getDescription());
        }

        /*GET ATTRIBUTES*/
        // Sex and sexuality go first: DefinitionActivity treats the rows at positions 0 and 1 as
        // the sex and sexuality lists.
        new DataWebService().attributes((code, attributesData) -> {
            // The list is rebuilt from scratch, local rows first; on any code other than 200 only
            // the local rows are shown.
            listAttributes.clear();
            listAttributes.addAll(LocalAttributes_Helper.getLocalAttributes(false, false));
            if (code == 200) {
                listAttributes.addAll((List<Attributes>) attributesData);
            }
            // Selections are marked before the adapter is built, so the rows are drawn already
            // filled.
            setDataFromUser();
            setAdapterAddInfo();
        });

        textSave.setOnClickListener(v -> saveProfile());
    }

    /**
     * Called only in edit mode; first set-up has no up arrow.
     */
    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, so an edit ends without a result and nothing is saved.
        onBackPressed();
        return true;
    }

    //region PHOTOS AND VIDEO

    /**
     * Six slots; when editing, the user's images fill them in order and are marked as coming from
     * the back end.
     */
    private void setPhotos() {
        for (int i = 0; i < NUM_IMAGES; i++) {
            PhotoHelper photo = new PhotoHelper();
            // A user with more than six images fills all six slots and the rest are not shown.
            if (isEdit && i < user.getImages().size()) {
                photo.setPath(user.getImages().get(i).getFile());
                photo.setFromBack(true);
                photo.setAdded(true);
            }
            photoList.add(photo);
        }

        photoAdapter = new Photo_editProfile_adapter(photoList, context, new Photo_editProfile_adapter.ViewClicked() {
            @Override
            public void viewClicked(int position) {
                // Remembered so the camera or gallery result lands in the tapped slot.
                selectedPosition = position;
                Utils.dialogSelection(context, getString(R.string.profile_take_photo), getString(R.string.profile_choose_photo), option -> {
                    if (option == 0) {
                        // The path must be stored now because the camera result is matched back to
                        // it in onActivityResult.
                        mPictureImagePath = Camera_helper.openCamera(context);
                    } else if (option == 1) {
                        Camera_helper.openCamera_Gallery(context);
                    }
                });
            }

            @Override
            public void removeImage(int position) {
                // The following photos move up one slot, so the filled slots stay together.
                photoList.remove(position);
                // Keeps the list at six entries after the removal.
                photoList.add(new PhotoHelper());
                editedImages = true;
                photoAdapter.notifyDataSetChanged();
            }
        });
        recyclerImages.setNestedScrollingEnabled(false);
        recyclerImages.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerImages.setAdapter(photoAdapter);
    }

    /**
     * An empty slot is filled at the first empty position; a filled one is replaced in place.
     */
    private void setPhoto(String path) {
        // A null path leaves every slot as it was.
        if (path == null) {
            return;
        }
        int position = selectedPosition;
        // The loop runs from the last slot down, so it ends on the lowest empty index: with slots
        // 0 and 1 filled, tapping empty slot 4 puts the photo in slot 2.
        if (photoList.get(position).getPath() == null) {
            for (int i = NUM_IMAGES - 1; i >= 0; i--) {
                if (photoList.get(i).getPath() == null) {
                    position = i;
                }
            }
        }
        // fromBack is false so getImagePart later builds the upload from the file or path instead
        // of a bitmap.
        PhotoHelper photo = new PhotoHelper();
        photo.setPath(path);
        photo.setFromBack(false);
        photo.setAdded(true);
        photoList.set(position, photo);
        editedImages = true;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * The video slot records or picks one video; its delete icon removes it.
     */
    private void setVideo() {
        // Only an existing back-end video shows its thumbnail; it is not marked as edited.
        if (isEdit && user.getVideo() != null) {
            Media video = user.getVideo();
            Utils.loadPicasso(context, video.getThumbnail(), imageItemImage);
            showVideoSlot(true);
        } else {
            showVideoSlot(false);
        }

        itemMedia.setOnClickListener(view -> Utils.dialogSelection(context, getString(R.string.profile_record_video), getString(R.string.profile_choose_video), option -> {
            if (option == 0) {
                // The returned path is kept for the case where the recording result has no data
                // uri.
                mVideoPath = Camera_helper.openVideoCamera(context, true, 30);
            } else if (option == 1) {
                Camera_helper.openVideoGallery(context);
            }
        }));

        // Removing sets editedVideo with videoPath null, which saveMedia sends as an edited video
        // with no file part.
        imageDeleteItem.setOnClickListener(view -> {
            videoPath = null;
            editedVideo = true;
            imageItemImage.setImageDrawable(null);
            showVideoSlot(false);
        });
    }

    private void setVideoFile(String path) {
        if (path == null) {
            return;
        }
        videoPath = path;
        editedVideo = true;
        // The thumbnail is made locally from the file, unlike the back-end video whose thumbnail
        // is loaded by URL.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        imageItemImage.setImageBitmap(thumbnail);
        showVideoSlot(true);
    }

    private void showVideoSlot(boolean hasVideo) {
        if (hasVideo) {
            imageItemImage.setVisibility(View.VISIBLE);
            imageDeleteItem.setVisibility(View.VISIBLE);
            imageItemAddIcon.setVisibility(View.GONE);
        } else {
            imageItemImage.setVisibility(View.GONE);
            imageDeleteItem.setVisibility(View.GONE);
            imageItemAddIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A file uri already holds the path; a gallery uri is resolved through MediaStore.
     */
    private String getImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content resolver for the DATA column and reads it from the first row.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor imageCursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        imageCursor.moveToFirst();
        String picturePath = imageCursor.getString(imageCursor.getColumnIndex(filePathColumn[0]));
        imageCursor.close();
        return picturePath;
    }

    //endregion

    //region ATTRIBUTES

    /**
     * When editing, marks the user's sex, sexuality and the options or numbers of their
     * attributes.
     */
    private void setDataFromUser() {
        if (!isEdit) {
            return;
        }
        // Sex matches the single gender, sexuality matches any identifier in the user's list, and
        // other rows take their value from myAttributes by identifier.
        for (Attributes attribute : listAttributes) {
            if (attribute.getIdentifier().equals("sex")) {
                for (Attributes_Options option : attribute.getOptions()) {
                    if (option.getIdentifier().equals(user.getGender())) {
                        option.setSelected(true);
                    }
                }
            } else if (attribute.getIdentifier().equals("sexuality")) {
                if (user.getSexuality() != null) {
                    for (Attributes_Options option : attribute.getOptions()) {
                        if (user.getSexuality().contains(option.getIdentifier())) {
                            option.setSelected(true);
                        }
                    }
                }
            } else if (myAttributes != null && myAttributes.containsKey(attribute.getIdentifier())) {
                Object value = myAttributes.get(attribute.getIdentifier());
                if (value instanceof List) {
                    if (attribute.getOptions() != null) {
                        for (Attributes_Options option : attribute.getOptions()) {
                            if (((List) value).contains(option.getIdentifier())) {
                                option.setSelected(true);
                            }
                        }
                    }
                } else if (value instanceof Number) {
                    // Any Number is narrowed with intValue, so a value read as 3.0 becomes 3.
                    attribute.setSelectedInt(((Number) value).intValue());
                }
            }
        }
    }

    /**
     * Called on each attributes answer, so the adapter is created anew with the rebuilt list.
     */
    private void setAdapterAddInfo() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        infoProfileAdapter = new InfoProfileAdapter(context, listAttributes, isEdit);
        recyclerInfo.setNestedScrollingEnabled(false);
        recyclerInfo.setLayoutManager(layoutManager);
        recyclerInfo.setAdapter(infoProfileAdapter);
    }

    /**
     * Applies what DefinitionActivity returns: the selected options (sex, sexuality, or jsonType
     * 1), or the number (jsonType 0), where -1 removes the attribute's value.
     */
    private void setDefinitionResult(Intent data) {
        // jsonType defaults to -1, so a result without it only applies when it carries a
        // selectionList.
        String key = data.getStringExtra("key");
        int jsonType = data.getIntExtra("jsonType", -1);

        for (Attributes attribute : listAttributes) {
            if (attribute.getIdentifier().equals(key)) {
                // The returned list replaces the whole selection: each option is cleared, then set
                // again if its identifier is in the list, so options dropped in DefinitionActivity
                // become unselected.
                if (data.hasExtra("selectionList")) {
                    List<Attributes_Options> selected = (List<Attributes_Options>) data.getSerializableExtra("selectionList");
                    for (Attributes_Options option : attribute.getOptions()) {
                        option.setSelected(false);
                        for (Attributes_Options selectedOption : selected) {
                            if (option.getIdentifier().equals(selectedOption.getIdentifier())) {
                                option.setSelected(true);
                            }
                        }
                    }
                } else if (jsonType == 0) {
                    // A missing selectionInt also reads as -1 and clears the value.
                    int value = data.getIntExtra("selectionInt", -1);
                    if (value == -1) {
                        attribute.setSelectedInt(null);
                        if (attribute.getOptions() != null) {
                            for (Attributes_Options option : attribute.getOptions()) {
                                option.setSelected(false);
                            }
                        }
                    } else {
                        attribute.setSelectedInt(value);
                    }
                }
            }
        }

        // A result can arrive before the attributes request has answered and built the adapter.
        if (infoProfileAdapter != null) {
            infoProfileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The rows marked as required (text_must) need an option or a number.
     */
    private boolean checkRequired() {
        for (Attributes attribute : listAttributes) {
            // "favourite-sport" is treated as required even when isNeeded is false.
            if (attribute.isNeeded() || attribute.getIdentifier().equals("favourite-sport")) {
                // A row counts as filled with either a number or at least one selected option; an
                // empty attribute list passes.
                boolean hasValue = attribute.getSelectedInt() != null;
                if (attribute.getOptions() != null) {
                    for (Attributes_Options option : attribute.getOptions()) {
                        if (option.isSelected()) {
                            hasValue = true;
                        }
                    }
                }
                if (!hasValue) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sex goes as the gender and sexuality as its own list; selection attributes as the list of
     * chosen identifiers and the others as their number. Attributes with no value are left out.
     */
    private void setAttributesToUser(EditUser editUser) {
        JsonObject profileAttributes = new JsonObject();
        for (Attributes attribute : listAttributes) {
            // If more than one sex option is selected, the last one in option order becomes the
            // gender.
            if (attribute.getIdentifier().equals("sex")) {
                for (Attributes_Options option : attribute.getOptions()) {
                    if (option.isSelected()) {
                        editUser.setGender(option.getIdentifier());
                    }
                }
            } else if (attribute.getIdentifier().equals("sexuality")) {
                List<String> sexuality = new ArrayList<>();
                for (Attributes_Options option : attribute.getOptions()) {
                    if (option.isSelected()) {
                        sexuality.add(option.getIdentifier());
                    }
                }
                // Sexuality is always set, as an empty list when nothing is selected.
                editUser.setSexuality(sexuality);
            } else if ("selection".equals(attribute.getType())) {
                JsonArray arrayList = new JsonArray();
                if (attribute.getOptions() != null) {
                    for (Attributes_Options option : attribute.getOptions()) {
                        if (option.isSelected()) {
                            arrayList.add(option.getIdentifier());
                        }
                    }
                }
                // Selection rows with nothing chosen are left out of the attributes object.
                if (arrayList.size() > 0) {
                    profileAttributes.add(attribute.getIdentifier(), arrayList);
                }
            } else if (attribute.getSelectedInt() != null) {
                profileAttributes.addProperty(attribute.getIdentifier(), attribute.getSelectedInt());
            }
        }
        editUser.setAttributes(profileAttributes);
    }

    //endregion

    //region SAVE

    private void saveProfile() {
        // Nothing is sent while a required row is empty.
        if (!checkRequired()) {
            Toast.makeText(context, "Comprueba los parametros obligatorios", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each path below dismisses this dialog, either here or in saveMedia.
        Dialog progressDialog = Utils.showProgressDialog(context, "Guardando perfil...");

        EditUser editUser = new EditUser();
        editUser.setDescription(editBio.getText().toString());
        setAttributesToUser(editUser);

        String userId = String.valueOf(appPreferences.getUserId());
        // Media go only after the profile call returns 200, so a failed profile save sends no
        // media.
        new DataWebService().editProfile(userId, editUser, (code, message) -> {
            if (code == 200) {
                saveMedia(userId, progressDialog);
            } else {
                progressDialog.dismiss();
                Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Media go only when changed. Changed images are all sent again in slot order (the back end's
     * ones from the bitmap the adapter kept); a removed video goes as edited with no file.
     */
    private void saveMedia(String userId, Dialog progressDialog) {
        // With no media changes the edit ends right after the profile call.
        if (!editedImages && !editedVideo) {
            progressDialog.dismiss();
            finishEdition();
            return;
        }

        // When only the video changed, all six image parts stay null.
        MultipartBody.Part[] images = new MultipartBody.Part[NUM_IMAGES];
        if (editedImages) {
            for (int i = 0; i < NUM_IMAGES; i++) {
                images[i] = getImagePart(i);
            }
        }

        MultipartBody.Part video = null;
        // A removed video leaves videoPath null, so no part is built and only the editedVideo flag
        // tells the back end.
        if (editedVideo && videoPath != null) {
            File mVideo = new File(videoPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("video/*"), mVideo);
            video = MultipartBody.Part.createFormData("video", mVideo.getName(), requestFile);
        }

        // The parts follow slot order, so images[0] is the first slot in the grid.
        new DataWebService().editProfile_Media(userId, editedImages, editedVideo, video, images[0], images[1], images[2],
                images[3], images[4], images[5], (code, message) -> {
                    progressDialog.dismiss();
                    if (code == 200) {
                        finishEdition();
                    } else {
                        Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private MultipartBody.Part getImagePart(int position) {
        PhotoHelper photo = photoList.get(position);
        // Empty slots give a null part.
        if (photo.getPath() == null) {
            return null;
        }
        File file;
        // Back-end photos are sent from the bitmap kept on the helper, written to a file; with no
        // bitmap, or if that write yields no file, the slot sends nothing.
        if (photo.isFromBack()) {
            if (photo.getBitmap() == null) {
                return null;
            }
            file = Utils.bitmapToFile(photo.getBitmap());
            if (file == null) {
                return null;
            }
        } else if (photo.getFile() != null) {
            file = photo.getFile();
        } else {
            file = new File(photo.getPath());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The part name carries the slot index: the third slot goes as image_2.
        return MultipartBody.Part.createFormData("image_" + position, file.getName(), requestBody);
    }

    /**
     * The first set-up is over: new_user is cleared and the search set-up follows. An edit goes
     * back to ProfileActivity with RESULT_OK.
     */
    private void finishEdition() {
        // The edit ends with RESULT_OK; first set-up marks the user as no longer new and opens the
        // search set-up instead.
        if (isEdit) {
            setResult(RESULT_OK);
            finish();
        } else {
            appPreferences.setNewUser(false);
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("searchFromRegister", true);
            startActivity(intent);
            finish();
        }
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code, and any code not listed
        // is ignored too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    // Selections made in DefinitionActivity for one attribute row.
                    setDefinitionResult(data);
                    break;

                case 1000:
                    // The camera writes to the path chosen before it opened.
                    setPhoto(mPictureImagePath);
                    break;

                case 1002:
                    // A gallery pick gives a uri, turned into a file path before it fills a slot.
                    setPhoto(getImagePath(data.getData()));
                    break;

                case 1004:
                    // A recorded or picked video; without intent data it is at the path chosen
                    // before recording.
                    if (data != null && data.getData() != null) {
                        setVideoFile(Camera_helper.getVideoPath(data.getData(), getContentResolver()));
                    } else {
                        setVideoFile(mVideoPath);
                    }
                    break;
            }
        }
    }
}
