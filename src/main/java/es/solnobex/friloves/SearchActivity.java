/*
 * Lets the user view and edit the attribute filters for their partner search and save them to the
 * server. On creation it downloads the attribute catalogue, adds local attributes ahead of it, and
 * marks the user's existing choices from intent extras or from a profile request. The adapter
 * shows listAttributes, and results from child screens (onActivityResult) update it in place.
 * Edits are also collected in newAttributesList. On save, sex, sexuality and age are copied from
 * listAttributes into dedicated fields of editUser. The other edits are serialized into a JSON
 * object and sent in one setSearch call. When opened from registration, an intro panel is shown
 * first and a successful save opens the home screen instead of returning a result.
 */
package es.solnobex.friloves;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import es.solnobex.friloves.UI.home.MainActivity;
import es.solnobex.friloves.UI.profile.LocalAttributes_Helper;
import es.solnobex.friloves.adapters.InfoSearchAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;
import es.solnobex.friloves.entities.NewAttributes;
import es.solnobex.friloves.entities.NewAttributes_EditProfile;
import es.solnobex.friloves.entities.SearchAttributes;
import es.solnobex.friloves.entities.User;
import es.solnobex.friloves.utils.AppPreferences;
import es.solnobex.friloves.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchActivity extends AppCompatActivity {

    /**
     * Backing list for the adapter: local attributes first, then server attributes. Selection
     * state lives on these objects and is changed in place.
     */
    private List<Attributes> listAttributes = new ArrayList<>();
    /**
     * Pending non-age edits, at most one per key as judged by setInfoToJSON. clearAllFilters
     * empties it, and setAttributesToJSON serializes it into search_attributes.
     */
    private List<NewAttributes_EditProfile> newAttributesList = new ArrayList<>();
    private InfoSearchAdapter infoSearchAdapter;
    private Context context;
    /**
     * Request body filled by setDataToUser and setAttributesToJSON just before each save.
     */
    SearchAttributes editUser = new SearchAttributes();
    @BindView(R.id.recycler_info)
    RecyclerView recyclerInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.text_save)
    TextView textSave;
    @BindView(R.id.text_view_edit)
    TextView textViewEdit;
    @BindView(R.id.image_background_edit)
    ImageView imageBackgroundEdit;
    @BindView(R.id.relative_start_to_continuea)
    RelativeLayout relativeStartToContinuea;
    @BindView(R.id.linear_search)
    LinearLayout linearSearch;
    @BindView(R.id.button_accept)
    Button buttonAccept;
    @BindView(R.id.text_search)
    TextView textSearch;
    @BindView(R.id.text_clear_filters)
    TextView textClearFilters;
    /**
     * Set when the intent carries "searchFromRegister". It selects the intro panel, skips the
     * toolbar and changes where a successful save leads.
     */
    boolean firstTimeSearch = false;
    /**
     * Only newAttributesList_search gets an initializer. userInfoAttributes stays null until
     * extras or generateSearchAttributes supply it.
     */
    private List<NewAttributes> userInfoAttributes, newAttributesList_search = new ArrayList<>();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        context = this;

         /*RECOGER DATOS DE ATRAS*/
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("myAttributes")) {
                userInfoAttributes = (List<NewAttributes>) getIntent().getExtras().getSerializable("myAttributes");
                user = (User) getIntent().getExtras().getSerializable("myData");
            }

            if (getIntent().getExtras().containsKey("searchFromRegister")) {
                firstTimeSearch = true;
            }
        }//end getIntent

        //CONFIGURO LA TOOLBAR
        if(!firstTimeSearch)
            configToolbar();


        if (firstTimeSearch) {
            relativeStartToContinuea.setVisibility(View.VISIBLE);
            linearSearch.setVisibility(View.GONE);

            buttonAccept.setText(getString(R.string.start));
            textViewEdit.setText(R.string.dialog_search);
            imageBackgroundEdit.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pareja_2));
        } else {
            relativeStartToContinuea.setVisibility(View.GONE);
            linearSearch.setVisibility(View.VISIBLE);
        }

        // Accept only swaps the intro panel for the filter list. Nothing is saved here.
        buttonAccept.setOnClickListener(view -> {
            linearSearch.setVisibility(View.VISIBLE);
            relativeStartToContinuea.setVisibility(View.GONE);
            buttonAccept.setVisibility(View.GONE);
        });

        /*GET ATTRIBUTES*/
        DataWebService dataWebService = new DataWebService();
        dataWebService.attributes((code, attributesData) -> {
            // The dialog appears once the attribute response has arrived. Every branch dismisses
            // it, getSearchConfig from inside its own callback.
            Dialog progressDialog = Utils.showProgressDialog(context, getString(R.string.loading_search));
            if (code == 200) {
                // listAttributes is only appended to, so it is filled once per onCreate.
                listAttributes.addAll(LocalAttributes_Helper.getLocalAttributes(true, true));
                listAttributes.addAll(attributesData);

                // Without the app's own extras the saved search is fetched from the server. With
                // them, the attributes passed in are used, and even only "searchFromRegister"
                // takes this branch. (The Facebook SDK adds an extra of its own to every intent.)
                if (!getIntent().hasExtra("myAttributes") && !firstTimeSearch) {
                    getSearchConfig(progressDialog);
                } else {
                    setDataFromBack();
                    setUserInfoAttributes();
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        });

        textSave.setOnClickListener(v -> {

            Dialog progressDialog = Utils.showProgressDialog(context, "Guardando información...");

            // Saving needs all three flags true. Each flag can only be set by an attribute flagged
            // as needed that has that identifier.
            boolean hasSex = false, hasSexuality = false, hasAge = false;

            for (Attributes ats : listAttributes) {
                if (ats.isNeeded()) {
                    switch (ats.getIdentifier()) {
                        case "sex":
                            if (ats.getOptions() != null) {
                                for (Attributes_Options aux : ats.getOptions()) {
                                    if (aux.isSelected()) {
                                        hasSex = true;
                                    }
                                }
                            }
                            break;
                        case "sexuality":
                            if (ats.getOptions() != null) {
                                for (Attributes_Options aux : ats.getOptions()) {
                                    if (aux.isSelected()) {
                                        hasSexuality = true;
                                    }
                                }
                            }
                            break;

                        case "age":
                            // Age counts as chosen when the first entry of its range is non-null.
                            if (ats.getSelectedRange() != null && ats.getSelectedRange().get(0) != null) {
                                hasAge = true;
                            }
                            break;
                    }
                }
            }

            // editUser is filled before the required-field check, so it is rebuilt even when the
            // save is refused. Exceptions here are only printed.
            try {
                setDataToUser();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                editUser.setSearch_attributes(setAttributesToJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AppPreferences appPreferences = new AppPreferences();
            if (hasSex && hasSexuality && hasAge) {
                // Only a 200 answer moves the screen on; otherwise the user stays here to save again.
                new DataWebService().setSearch(String.valueOf(appPreferences.getUserId()), editUser, (code, response) -> {
                    Log.d("RESPONSE_EDIT", "response: " + code);
                    progressDialog.dismiss();
                    if (code != 200) {
                        Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                    } else if (firstTimeSearch) {
                        Intent myIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK makes the home screen the only activity in the
                        // task, so Back cannot return to this flow.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(myIntent);

                    } else {
                        // A non-registration caller gets RESULT_OK only after the server accepted
                        // the search.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(context, "Comprueba los parametros obligatorios", Toast.LENGTH_SHORT).show();
            }
        });

        textClearFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog with accept and cancel labels. Nothing is cleared unless the
                // user confirms.
                Utils.genericDialog(context, null, "Se eliminarán los filtros seleccionados", context.getString(R.string.accept), context.getString(R.string.cancelar), true, new Utils.OnClickSelection() {
                    @Override
                    public void selectedOption(int option) {
                        // 1010: the user confirmed the dialog
                        if (option == 1010) {
                            clearAllFilters();
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns each NewAttributes into a NewAttributes_EditProfile and merges it into
     * newAttributesList through setInfoToJSON, so saving without further edits resends them. It
     * then binds the adapter, even when userInfoAttributes is null.
     */
    private void setUserInfoAttributes() {
        if (userInfoAttributes != null) {
            for (int i = 0; i < userInfoAttributes.size(); i++) {
                NewAttributes_EditProfile item = new NewAttributes_EditProfile();
                item.setType(userInfoAttributes.get(i).getType());
                item.setKey(userInfoAttributes.get(i).getKey());
                item.setNotes(userInfoAttributes.get(i).getNotes());
                if (userInfoAttributes.get(i).getArrayV() != null) {
                    // A non-empty string list becomes a "selection" item with every value marked
                    // selected, so setAttributesToJSON writes the identifiers back. Otherwise a
                    // range makes it an "integer" item.
                    if (userInfoAttributes.get(i).getArrayV().size() > 0) {
                        List<Attributes_Options> list = new ArrayList<>();
                        for (String opt : userInfoAttributes.get(i).getArrayV()) {
                            Attributes_Options local = new Attributes_Options();
                            local.setIdentifier(opt);
                            local.setSelected(true);
                            list.add(local);
                        }
                        item.setType("selection");
                        item.setArrayV(list);
                    } else {
                        if (userInfoAttributes.get(i).getSelectedRange() != null) {
                            item.setSelectedRange(userInfoAttributes.get(i).getSelectedRange());
                            item.setType("integer");
                        }
                    }
                } else {
                    if (userInfoAttributes.get(i).getSelectedRange() != null) {
                        item.setSelectedRange(userInfoAttributes.get(i).getSelectedRange());
                        item.setType("integer");
                    }
                }
                // intV is copied in every case, whichever branch set the type.
                item.setIntV(userInfoAttributes.get(i).getIntV());
                setInfoToJSON(item);
            }
        }
        setAdapterAddInfo(listAttributes);
    }

    /**
     * Loads the user's profile and builds the saved search from it. The list is bound to the
     * recycler only on a 200 answer with a body. The dialog is dismissed either way.
     */
    private void getSearchConfig(Dialog progressDialog) {
        DataWebService dataWebService = new DataWebService();
        dataWebService.getMe((code, response) -> {
            if (response != null && code == 200) {
                user = (User) response;
                generateSearchAttributes(listAttributes);
                setDataFromBack();
                setUserInfoAttributes();
            }
            progressDialog.dismiss();
        });
    }

    /**
     * Rebuilds userInfoAttributes from the user's search_attributes map, keeping only keys that
     * match an attribute identifier. String values go to arrayV and numeric values to
     * selectedRange.
     */
    private void generateSearchAttributes(List<Attributes> listAttributes) {
        userInfoAttributes = new ArrayList<>();
        if (user.getSearch_attributes() != null) {
            for (String key : user.getSearch_attributes().keySet()) {
                for (int i = 0; i < listAttributes.size(); i++) {
                    if (listAttributes.get(i).getIdentifier().equals(key)) {
                        NewAttributes aux = new NewAttributes();
                        List<String> listString = new ArrayList<>();
                        List<Integer> listInt = new ArrayList<>();
                        aux.setKey(key);

                        // Each map value is taken as a raw List. For example [18.0, 30.0] gives an
                        // empty arrayV and selectedRange [18, 30], which setDataFromBack then
                        // applies as a range.
                        for (Object ob : (List) user.getSearch_attributes().get(key)) {
                            if (ob instanceof String) {
                                listString.add((String) ob);
                            }
                            if (ob instanceof Double) {
                                // Double values are truncated to int, so 25.7 becomes 25. Elements
                                // of other types are dropped.
                                listInt.add((int) ((double) ob));
                            }
                        }
                        aux.setArrayV(listString);
                        aux.setSelectedRange(listInt);
                        userInfoAttributes.add(aux);
                        // The same list object is passed on each match, so the user ends up
                        // holding the complete list.
                        user.setSearch_attributes_local(userInfoAttributes);
                    }
                }
            }
        }
    }

    /**
     * Resets only attributes that have an entry in newAttributesList. Options are deselected, and
     * a range is set to null when there are no options. Choices made only on listAttributes
     * objects keep their state.
     */
    private void clearAllFilters() {
        for (Attributes att : listAttributes) {
            for (NewAttributes_EditProfile att_received : newAttributesList) {
                if (att.getIdentifier().equals(att_received.getKey())) {
                    if (att.getOptions() != null && att.getOptions().size() > 0) {
                        for (Attributes_Options op : att.getOptions()) {
                            op.setSelected(false);
                        }
                    } else if (att.getSelectedRange() != null) {
                        att.setSelectedRange(null);
                    }
                }
            }
        }
        // Cleared only after the loop, because the loop reads it to find which attributes to
        // reset.
        newAttributesList.clear();

        if (infoSearchAdapter != null) {
            infoSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the incoming choices on listAttributes in two passes. The first pass uses
     * userInfoAttributes: non-empty arrayV selects matching options, otherwise a range is copied.
     * The second pass uses the user's dedicated fields. Options are only ever set selected, never
     * deselected.
     */
    private void setDataFromBack() {
        if (userInfoAttributes != null) {
            for (int i = 0; i < listAttributes.size(); i++) {
                for (int kr = 0; kr < userInfoAttributes.size(); kr++) {
                    NewAttributes item = userInfoAttributes.get(kr);
                    String identifier = userInfoAttributes.get(kr).getKey();

                    if (listAttributes.get(i).getIdentifier().equals(identifier)) {
                        if (item.getArrayV() != null) {
                            if (item.getArrayV().size() > 0) {
                                // The options list is expected to be non-null whenever the saved
                                // value has strings.
                                for (Attributes_Options ope : listAttributes.get(i).getOptions()) {
                                    for (String str : item.getArrayV()) {
                                        if (ope.getIdentifier().equals(str)) {
                                            ope.setSelected(true);
                                        }
                                    }
                                }
                            } else {
                                if (item.getSelectedRange() != null) {
                                    listAttributes.get(i).setSelectedRange(item.getSelectedRange());
                                }
                            }
                        } else {
                            if (item.getSelectedRange() != null) {
                                listAttributes.get(i).setSelectedRange(item.getSelectedRange());
                            }
                        }
                    }
                }
            }
        }

        if (user != null) {
            for (Attributes att : listAttributes) {
                if (att.getIdentifier().equals("age")) {
                    // A from-age of 0 is taken as no stored range, which keeps any range from the
                    // first pass. With ages 18 and 30 the range becomes [18, 30], replacing the
                    // first-pass value.
                    if (user.getSearch_from_age() != 0) {
                        List<Integer> listActive = new ArrayList<>();
                        listActive.add(0, user.getSearch_from_age());
                        listActive.add(1, user.getSearch_to_age());
                        att.setSelectedRange(listActive);
                    }
                } else if (att.getIdentifier().equals("sex")) {
                    // Only the option equal to search_gender is selected. Sexuality below may
                    // select several.
                    for (Attributes_Options ops : att.getOptions()) {
                        if (ops.getIdentifier().equals(user.getSearch_gender())) {
                            ops.setSelected(true);
                        }
                    }
                } else if (att.getIdentifier().equals("sexuality")) {
                    for (Attributes_Options ops : att.getOptions()) {
                        for (String sexual : user.getSearch_sexuality()) {
                            if (ops.getIdentifier().equals(sexual)) {
                                ops.setSelected(true);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens the search popup with the dialog_search text. Its selection callback does nothing.
     */
    private void showDialogInfo() {
        Utils.popupSearchDialog(context, getString(R.string.dialog_search), null, true, selection -> {

        });
    }

    /**
     * Copies sex, sexuality and age from listAttributes into editUser's dedicated fields. Other
     * identifiers are ignored here and reach the server through setAttributesToJSON.
     */
    private void setDataToUser() throws IOException {
        for (int i = 0; i < listAttributes.size(); i++) {
            switch (listAttributes.get(i).getIdentifier()) {
                case "sex": {
                    // Each selected option overwrites the previous one, so with options A and B
                    // both selected the gender sent is B.
                    for (int kr = 0; kr < listAttributes.get(i).getOptions().size(); kr++) {
                        if (listAttributes.get(i).getOptions().get(kr).isSelected()) {
                            editUser.setSearch_gender(listAttributes.get(i).getOptions().get(kr).getIdentifier());
                        }
                    }
                }
                break;

                case "sexuality": {
                    List<String> ListaSearch_sexuality = new ArrayList<>();
                    for (int kr = 0; kr < listAttributes.get(i).getOptions().size(); kr++) {
                        if (listAttributes.get(i).getOptions().get(kr).isSelected()) {
                            ListaSearch_sexuality.add(listAttributes.get(i).getOptions().get(kr).getIdentifier());
                        }
                    }
                    // Always set, so an empty list is sent when no sexuality is selected.
                    editUser.setSearch_sexuality(ListaSearch_sexuality);
                }
                break;

                case "age": {
                    if (listAttributes.get(i).getSelectedRange() != null && listAttributes.get(i).getSelectedRange().size() > 0) {
                        // The first two range entries become the from and to ages, so [18, 30]
                        // gives 18 to 30.
                        int min_age = listAttributes.get(i).getSelectedRange().get(0);
                        int max_age = listAttributes.get(i).getSelectedRange().get(1);

                        editUser.setSearch_from_age(min_age);
                        editUser.setSearch_to_age(max_age);

                    }
                }
                break;

            }
        }
    }

    /**
     * Creates a new adapter over the given list on every call. Nested scrolling is disabled, which
     * suits a list placed inside another scrolling container.
     */
    private void setAdapterAddInfo(List<Attributes> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        infoSearchAdapter = new InfoSearchAdapter(context, list);
        recyclerInfo.setNestedScrollingEnabled(false);
        recyclerInfo.setLayoutManager(layoutManager);
        recyclerInfo.setAdapter(infoSearchAdapter);
    }

    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP tints the back arrow's opaque pixels with colorText and keeps its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Membership and index use NewAttributes_EditProfile.equals. A matching entry is replaced only
     * if its key is also equal, otherwise nothing changes. An item not found is appended.
     */
    private void setInfoToJSON(NewAttributes_EditProfile item) {
        if (newAttributesList.contains(item)) {
            int index = newAttributesList.indexOf(item);
            if (newAttributesList.get(index).getKey().equals(item.getKey())) {
                newAttributesList.set(index, item);
            }
        } else {
            newAttributesList.add(item);
        }
    }

    /**
     * Applies a child screen's result to the matching attribute and, except for age, records it as
     * a pending edit. The request code is not checked, so any RESULT_OK reply is handled this way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            NewAttributes_EditProfile item = new NewAttributes_EditProfile();

            item.setKey(data.getStringExtra("key"));
            item.setType(data.getStringExtra("type"));
            item.setNotes(data.getStringExtra("notes"));

            // jsonType 0 carries an integer list, 1 carries an option list, and the default -1
            // matches neither case.
            switch (data.getIntExtra("jsonType", -1)) {
                case 0: {
                    List<Integer> list = (List<Integer>) data.getSerializableExtra("selectionInt");
                    // A list starting with 0 is stored as a null range, so [0, 40] leaves the
                    // attribute with no range.
                    if (list.get(0).equals(0)) {
                        item.setSelectedRange(null);
                    } else {
                        item.setSelectedRange((List<Integer>) data.getSerializableExtra("selectionInt"));
                    }
                    addInfoAdapterOnResult_Int(item);
                }
                break;
                case 1: {
                    item.setArrayV((List<Attributes_Options>) data.getSerializableExtra("selectionList"));
                    addInfoAdapterOnResult_List(item);
                }
                break;
            }

            // These checks run regardless of the jsonType switch. For these types the values are
            // read from the extras again and applied a second time.
            if (item.getType().equals("sex")) {
                item.setArrayV((List<Attributes_Options>) data.getSerializableExtra("selectionList"));
                addInfoAdapterOnResult_List(item);
            } else if (item.getType().equals("sexuality")) {
                item.setArrayV((List<Attributes_Options>) data.getSerializableExtra("selectionList"));
                addInfoAdapterOnResult_List(item);
            } else if (item.getType().equals("age")) {
                item.setSelectedRange((List<Integer>) data.getSerializableExtra("selectionInt"));
                addInfoAdapterOnResult_Int(item);
            }
            // Age is kept out of newAttributesList. It reaches the server only through
            // search_from_age and search_to_age, which setDataToUser copies from listAttributes.
            if (!item.getKey().equals("age")) {
                setInfoToJSON(item);
            }
            if (infoSearchAdapter != null) {
                infoSearchAdapter.notifyDataSetChanged();
            }
            Log.d("TEST", "onActivityResult: " + newAttributesList.size());

        }
    }

    /**
     * Writes the item onto every attribute whose identifier equals its key. The label joins intV
     * and notes with a space, so 5 and "x" give "5 x".
     */
    private void addInfoAdapterOnResult_Int(NewAttributes_EditProfile item) {
        for (int i = 0; i < listAttributes.size(); i++) {
            if (listAttributes.get(i).getIdentifier().equals(item.getKey())) {
                listAttributes.get(i).setSelectedOptions(item.getIntV() + " " + item.getNotes());
                listAttributes.get(i).setSelectedInt(item.getIntV());
                listAttributes.get(i).setSelectedRange(item.getSelectedRange());
            }
        }
    }

    /**
     * Options are cleared and then matched by option identifier only on the attribute whose
     * identifier equals the key, so another attribute's option with the same identifier is kept.
     */
    private void addInfoAdapterOnResult_List(NewAttributes_EditProfile item) {
        for (int i = 0; i < listAttributes.size(); i++) {
            if (listAttributes.get(i).getOptions() != null) {
                if (listAttributes.get(i).getIdentifier().equals(item.getKey())) {
                    for (int kr = 0; kr < listAttributes.get(i).getOptions().size(); kr++) {
                        listAttributes.get(i).getOptions().get(kr).setSelected(false);
                    }
                }

                // Each option takes the returned option's own selected flag, so a returned option
                // marked unselected stays cleared. An empty returned list leaves all options of
                // that attribute cleared.
                if (listAttributes.get(i).getIdentifier().equals(item.getKey()) && listAttributes.get(i).getOptions().size() > 0 && item.getArrayV().size() > 0){
                    for (int k = 0; k < listAttributes.get(i).getOptions().size(); k++) {
                            /*SI, EL NOMBRE DEL ATRIBUTO ES EL MISMO AL ATRIBUTO CONOCIDO*/
                        for (Attributes_Options ys : item.getArrayV()) {
                            if (listAttributes.get(i).getOptions().get(k).getIdentifier().equals(ys.getIdentifier())) {
                                listAttributes.get(i).getOptions().get(k).setSelected(ys.isSelected());
                            }
                        }

                    }
                }
            }

        }
    }

    /**
     * The toolbar's up arrow behaves exactly like the Back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds the search_attributes object from newAttributesList, one key per entry. Entries that
     * are null, have no type or have an unlisted type add nothing.
     */
    private JsonObject setAttributesToJSON() throws JSONException {
        JsonObject profileAttributes = new JsonObject();
        for (int i = 0; i < newAttributesList.size(); i++) {
            NewAttributes_EditProfile item = newAttributesList.get(i);
            if (newAttributesList.get(i) != null && newAttributesList.get(i).getType() != null) {
                switch (newAttributesList.get(i).getType()) {
                    case "float":
                    case "integer": {
                        JsonArray arrayList = new JsonArray();

                        List<Integer> list = new ArrayList<>();
                        // For example, key "k" with range [160, 180] becomes "k": [160, 180]. A
                        // null range writes no key.
                        if (item.getSelectedRange() != null) {
                            for (int j = 0; j < item.getSelectedRange().size(); j++) {
                                list.add(item.getSelectedRange().get(j));
                            }

                            for (Integer val : list) {
                                arrayList.add(val);
                            }
                            profileAttributes.add(item.getKey(), arrayList);
                        }

                    }
                    break;

                    // Sex and sexuality produce no entry here. They reach editUser through
                    // setDataToUser instead.
                    case "sex": {

                    }
                    break;

                    case "sexuality": {

                    }
                    break;

                    case "selection": {
                        JsonArray arrayList = new JsonArray();
                        List<String> list = new ArrayList<>();
                        // arrayV is expected to be non-null for "selection" items. An empty list
                        // writes no key.
                        if(item.getArrayV().size() > 0){
                            for (int j = 0; j < item.getArrayV().size(); j++) {
                                // Every option in arrayV is written, whatever its selected flag.
                                list.add(item.getArrayV().get(j).getIdentifier());
                            }

                            for (String val : list) {
                                arrayList.add(val);
                            }
                            profileAttributes.add(item.getKey(), arrayList);
                        }

                    }
                    break;
                }

            }
        }
        return profileAttributes;
    }

}
