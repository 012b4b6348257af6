/*
 * Lets the user pick values for one profile attribute and returns them to the caller as an
 * activity result. onCreate reads the Attributes object from the "data" extra and the "type"
 * extra, then shows one of two panels. The list panel is a RecyclerView whose DefinitionAdapter
 * reports each change of selection into selectedList. The range panel is a two-thumb RangeSeekBar
 * whose listener keeps pickerMin and pickerMax current. The save button packs whichever of these
 * state holders fits the attribute into the result Intent and finishes; the remove-selection
 * button returns a zero range instead.
 */
package es.solnobex.friloves.UI.profile;

import android.app.Activity;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import es.solnobex.friloves.R;
import es.solnobex.friloves.adapters.DefinitionAdapter;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//Selection position 0,1 of picker number
public class DefinitionSearchActivity extends AppCompatActivity {

    // declare views
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.text_save) LinearLayout textSave;
    @BindView(R.id.text_toolbar_title) TextView textToolbarTitle;
    @BindView(R.id.recycler_definition) RecyclerView recyclerDefinition;
    @BindView(R.id.item_definition) RelativeLayout itemDefinition;
    @BindView(R.id.image_orangeTick) ImageView imageOrangeTick;
    @BindView(R.id.text_definition_label) TextView textDefinitionLabel;
    @BindView(R.id.text_label_age) TextView textLabelAge;
    @BindView(R.id.seekbar_age) RangeSeekBar seekbarAge;
    @BindView(R.id.linear_picker) LinearLayout linearRecycler;
    @BindView(R.id.linear_age) LinearLayout linearAge;
    @BindView(R.id.text_leftRatingValue) TextView textLeftRatingValue;
    @BindView(R.id.text_rightRatingValue) TextView textRightRatingValue;
    @BindView(R.id.linear_height) LinearLayout linearHeight;
    @BindView(R.id.text_label_adaptable_recycler) TextView textLabelAdaptableRecycler;
    @BindView(R.id.text_label_adaptable) TextView textLabelAdaptable;
    @BindView(R.id.text_picker_value) TextView textPickerValue;
    @BindView(R.id.edit_removeSelection_rangebar) TextView editRemoveSelection;
    @BindView(R.id.linear_clear)LinearLayout linearClear;

    //declare variables
    private int type;
    /**
     * Filled nowhere in this class; the options shown come straight from attribute.getOptions().
     */
    private List<Attributes_Options> list = new ArrayList<>();
    /**
     * Mirrors the adapter's current selection: the adapter callback replaces its whole content on
     * each change, and the clear row empties it. Save sends it as "selectionList".
     */
    private List<Attributes_Options> selectedList = new ArrayList<>();
    /**
     * Read from the "data" extra. Every view setup and both result buttons dereference it, so the
     * caller must pass it together with "type".
     */
    private Attributes attribute;
    private DefinitionAdapter adapter;
    private String title = null;
    /**
     * Holds the pair sent back as "selectionInt". Index 0 is the low value and index 1 is the high
     * value.
     */
    private List<Integer> listIntger = new ArrayList<>();
    /**
     * Current thumb values of the range bar. setViewRange seeds them and the range listener
     * updates them, so save sends what is on screen even if the user never drags.
     */
    private int pickerMin;
    private int pickerMax;
    Context context;
    private int dialogValue;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar arrow acts like back. setResult is never called on this path, so the caller
        // receives RESULT_CANCELED and no data.
        onBackPressed(); return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definition);
        // Must come before any use of the annotated views, since every view-setup helper below
        // touches them.
        ButterKnife.bind(this);
        // Set before the helpers run because setViewRange and setAdapterDefinitions use it for
        // colours and the layout manager.
        context = this;

        linearHeight.setVisibility(View.GONE);

        // get intent extras passed in
        if(getIntent().hasExtra("type")){
            attribute = (Attributes) getIntent().getSerializableExtra("data");
            type =  getIntent().getIntExtra("type", -1);
            // Type 0 gives a single-choice list, type 1 gives a multi-choice list capped by the
            // attribute's max_selection, and type 2 forces the range bar. Any other value,
            // including the -1 default, lets the attribute's own type decide.
            if(type == 0){
                setViewFor_sex();
            }
            else if (type == 1){
                setViewFor_sexuality();
            }
            else if (type == 2){
                setViewRange(title);
            }
            else {
                setAdaptableData();
            }
        }
        configToolbar();
        onClickViews();
    }

    //Get type of selection Integer/String and single/multiple
    private void setAdaptableData(){
        // Any type string other than "selection" gets the range bar. getType() must not be null
        // here, or equals throws.
        if (!attribute.getType().equals("selection")) {
            setViewRange(title);
        } else {
            // A "selection" attribute with a null max_selection sets up neither panel. Example:
            // max_selection 3 gives a multi-choice list capped at 3, and max_selection 1 or less
            // gives a single choice.
            if(attribute.getMax_selection() != null) {
                if(attribute.getMax_selection() > 1) {
                    setViewFor_multiSelection(attribute.getMax_selection());
                } else {
                    setViewFor_singleSelection();
                }
            }
        }
    }

    /*recycler Values with Multiple selection*/
    private void setViewFor_multiSelection(Integer max_selection) {
        linearRecycler.setVisibility(View.VISIBLE);
        linearAge.setVisibility(View.GONE);
        textLabelAdaptableRecycler.setText(attribute.getName());
        setAdapterDefinitions(true, max_selection);
    }

    /*recycler Values with Selection*/
    private void setViewFor_singleSelection() {
        linearAge.setVisibility(View.GONE);
        linearRecycler.setVisibility(View.VISIBLE);
        textLabelAdaptableRecycler.setText(attribute.getName());
        setAdapterDefinitions(false, 1);
    }

    /*recycler fixView Sexuality */
    private void setViewFor_sexuality() {
        linearRecycler.setVisibility(View.VISIBLE);
        linearAge.setVisibility(View.GONE);
        // The clear row is hidden here, so for type 1 the user can only deselect items through the
        // adapter.
        itemDefinition.setVisibility(View.GONE);
        textLabelAdaptableRecycler.setText(getString(R.string.sexuality));
        setAdapterDefinitions(true, attribute.getMax_selection());
    }

    /*recycler fixView for Sex */
    private void setViewFor_sex() {
        linearRecycler.setVisibility(View.VISIBLE);
        textLabelAdaptableRecycler.setText(getString(R.string.sex));
        itemDefinition.setVisibility(View.GONE);
        linearAge.setVisibility(View.GONE);
        // Passes 0 as the cap with single choice. How the cap is used is up to DefinitionAdapter.
        setAdapterDefinitions(false, 0);
    }

    //SeekBar with values (PickerMin & PickerMax)
    private void setViewRange(String title) {
        List<Integer> listSelected;
        int leftValue;
        int rightValue;
        listSelected = attribute.getSelectedRange();

        // A saved range must hold at least two entries; only indexes 0 and 1 are read. Example:
        // picker_min 18, picker_max 99 and a saved [25, 40] put the thumbs at 25 and 40. With no
        // saved range the thumbs sit at 18 and 99.
        if (listSelected != null){
            leftValue = listSelected.get(0);
            rightValue = listSelected.get(1);
        }
        else {
            leftValue = attribute.getPicker_min();
            rightValue = attribute.getPicker_max();
        }
        // Only the age attribute hides the remove-selection button, so age always returns a real
        // range.
        if (attribute.getIdentifier().equals("age")) {
            editRemoveSelection.setVisibility(View.GONE);
        }else {
            editRemoveSelection.setVisibility(View.VISIBLE);
        }

        pickerMin = leftValue;
        pickerMax = rightValue;
        linearRecycler.setVisibility(View.GONE);
        linearAge.setVisibility(View.VISIBLE);
        textLabelAge.setText(attribute.getName());
        textLabelAge.setVisibility(View.VISIBLE);

        // The bar always spans the attribute's full picker bounds, whatever the saved values are.
        seekbarAge.setRange(attribute.getPicker_min(), attribute.getPicker_max(), 1.0f);
        seekbarAge.setValue(leftValue, rightValue);
        seekbarAge.setRangeInterval(1);
        seekbarAge.setProgressColor(ContextCompat.getColor(context,R.color.colorPrimary));

        textLeftRatingValue.setText(String.valueOf(leftValue));
        textRightRatingValue.setText(String.valueOf(rightValue));

        seekbarAge.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float values are cast to int, which truncates them. With a step of 1.0 they
                // are whole numbers anyway.
                textLeftRatingValue.setText(String.valueOf((int) leftValue));
                textRightRatingValue.setText(String.valueOf((int) rightValue));
                pickerMin = (int)leftValue;
                pickerMax = (int)rightValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    //Custom Toolbar
    private void configToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    private void setAdapterDefinitions(boolean isMultiSelection, Integer max_selection) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Each callback replaces selectedList with the adapter's list. The orange tick shows only
        // while that list is empty, so it marks the state where nothing is chosen.
        adapter = new DefinitionAdapter(attribute.getOptions(), context, isMultiSelection, max_selection, new DefinitionAdapter.SelectedList() {
            @Override
            public void currentList(List<Attributes_Options> selected) {
                selectedList.clear();
                selectedList.addAll(selected);
                if(selected.size() == 0){
                    imageOrangeTick.setVisibility(View.VISIBLE);
                }
                else {
                    imageOrangeTick.setVisibility(View.GONE);
                }
            }
        });
        recyclerDefinition.setLayoutManager(manager);
        recyclerDefinition.setAdapter(adapter);
    }

    //Create Intent
    private void onClickViews() {
        textSave.setOnClickListener(view -> {
            Intent intent = new Intent();
            // The "type" extra is first set to the attribute's type string. For the identifiers
            // sex, sexuality and age it is overwritten below, because putExtra with the same key
            // replaces the earlier value.
            intent.putExtra("key", attribute.getIdentifier());
            intent.putExtra("type", attribute.getType());
            intent.putExtra("notes", attribute.getNotes());

            if(attribute.getIdentifier().equals("sex")){
                intent.putExtra("type", "sex");

            }else if(attribute.getIdentifier().equals("sexuality")){
                intent.putExtra("type", "sexuality");
            }else if(attribute.getIdentifier().equals("age")){
                intent.putExtra("type", "age");
            }

            // Types 0 and 1 always send selectionList without a jsonType. For other types the
            // attribute's type string picks the payload: "selection" sends selectionList with
            // jsonType 1, and anything else sends [pickerMin, pickerMax] with jsonType 0.
            if(type == 0) {
                intent.putExtra("selectionList", (Serializable) selectedList);
            }
            else if (type == 1) {
                intent.putExtra("selectionList", (Serializable) selectedList);
            }
            else {
                if (attribute.getType().equals("selection")) {
                    intent.putExtra("jsonType", 1);
                    intent.putExtra("selectionList", (Serializable) selectedList);
                }
                else {
                    intent.putExtra("jsonType", 0);
                    // Inserting at index 0 and then 1 puts the low value first. Example: thumbs at
                    // 25 and 40 give [25, 40].
                    listIntger.add(0, pickerMin);
                    listIntger.add(1, pickerMax);
                    intent.putExtra("selectionInt", (Serializable)listIntger);
                }
            }
            setResult(Activity.RESULT_OK, intent);
            finish();

        });

        itemDefinition.setOnClickListener(view -> {
            // Clears the local mirror and the selected flag on every option. The adapter is
            // refreshed so the list redraws with nothing ticked, and the tick then marks the
            // cleared state.
            selectedList.clear();
            for (Attributes_Options options : attribute.getOptions()) {
                options.setSelected(false);
                adapter.notifyDataSetChanged();
            }
            imageOrangeTick.setVisibility(View.VISIBLE);
        });

        editRemoveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("key", attribute.getIdentifier());
                intent.putExtra("type", attribute.getType());
                intent.putExtra("notes", attribute.getNotes());
                // Always sends a range payload of [0, 0] with the attribute's own type string; it
                // is not overridden for sex or sexuality. The button is hidden only for age.
                intent.putExtra("jsonType", 0);
                listIntger.add(0, 0);
                listIntger.add(1, 0);
                intent.putExtra("selectionInt", (Serializable)listIntger);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
