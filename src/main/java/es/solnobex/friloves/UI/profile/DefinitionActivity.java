/*
 * Lets the user edit one profile attribute, received as the "data" extra, and hands the choice
 * back to the caller as an activity result. The "type" extra picks the section: 0 is a sex option
 * list and 1 a sexuality option list. Any other value gets a single-selection list, a
 * multi-selection list or a number picker, chosen from the attribute itself. The list sections
 * keep the adapter's current selection in selectedList, and the picker keeps its int in
 * dialogValue. The save handler copies whichever applies into the result Intent, and each section
 * setup hides the age section.
 */
package es.solnobex.friloves.UI.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaygoo.widget.RangeSeekBar;

import es.solnobex.friloves.R;
import es.solnobex.friloves.adapters.DefinitionAdapter;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefinitionActivity extends AppCompatActivity {

    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.text_save)
    LinearLayout textSave;
    @BindView(R.id.text_picker_value)
    TextView textPickerValue;
    @BindView(R.id.text_label_adaptable)
    TextView textLabelAdaptable;
    @BindView(R.id.text_label_adaptable_recycler)
    TextView textLabelAdaptableRecycler;
    @BindView(R.id.recycler_definition)
    RecyclerView recyclerDefinition;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.linear_height)
    LinearLayout linear_picker;
    @BindView(R.id.linear_picker)
    LinearLayout linearRecycler;
    @BindView(R.id.image_orangeTick)
    ImageView imageOrangeTick;
    @BindView(R.id.text_definition_label)
    TextView textDefinitionLabel;
    @BindView(R.id.item_definition)
    RelativeLayout itemDefinition;
    @BindView(R.id.text_label_age)
    TextView textLabelAge;
    @BindView(R.id.seekbar_age)
    RangeSeekBar seekbarAge;
    @BindView(R.id.linear_age)
    LinearLayout linearAge;
    @BindView(R.id.edit_removeSelection)
    TextView editRemoveSelection;
    @BindView(R.id.linear_clear)
    LinearLayout linearClear;
    /**
     * Attribute under edit, read from the "data" extra. Its options list is handed to
     * DefinitionAdapter and is also reset directly by the clear row.
     */
    private Attributes attribute;
    Context context;
    List<Attributes_Options> list = new ArrayList<>();
    private DefinitionAdapter adapter;
    /**
     * Picker result sent as selectionInt. It starts at 0 and is set from the stored value or from
     * the accepted dialog.
     */
    int dialogValue;
    /**
     * Display text written when the dialog is accepted, for example 7 followed by ".0 " and the
     * notes.
     */
    private String responseDialog;
    /**
     * The "type" extra, or -1 when that extra is missing.
     */
    private int type;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Replaced in full on each adapter callback, so it holds the adapter's latest selection. It is
     * empty at the start and after the clear row is used.
     */
    private List<Attributes_Options> selectedList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definition);
        // Must follow setContentView, because the bindings look the views up in the window's
        // content.
        ButterKnife.bind(this);
        context = this;
        // Without a "type" extra no section is set up and attribute stays null. The toolbar and
        // the listeners are still configured.
        if (getIntent().hasExtra("type")) {
            attribute = (Attributes) getIntent().getSerializableExtra("data");
            type = getIntent().getIntExtra("type", -1);
            // Type 0 is the sex list and 1 the sexuality list. Every other value, including the -1
            // default, goes through setAdaptableData.
            if (type == 0) {
                setViewFor_sex();
            } else if (type == 1) {
                setViewFor_sexuality();
            } else {
                itemDefinition.setVisibility(View.GONE);
                setAdaptableData();
            }
        }
        configToolbar();
        onClickViews();
    }

    /**
     * Types other than "selection" get the picker. For "selection", a max_selection above 1 gives
     * a multi list capped at that value, so 3 allows three choices. A value of 1 or less gives a
     * single list, and null leaves both sections as inflated.
     */
    private void setAdaptableData() {
        if (!attribute.getType().equals("selection")) {
            setViewFor_picker();
        } else {
            if (attribute.getMax_selection() != null)
                if (attribute.getMax_selection() > 1) {
                    setViewFor_multiSelection(attribute.getMax_selection());
                } else {
                    setViewFor_singleSelection();
                }
        }
    }

    /**
     * Shows only the list section, labelled with the attribute name, with the adapter in multi
     * mode and the given limit.
     */
    private void setViewFor_multiSelection(Integer max_selection) {
        linear_picker.setVisibility(View.GONE);
        linearRecycler.setVisibility(View.VISIBLE);
        linearAge.setVisibility(View.GONE);
        textLabelAdaptableRecycler.setText(attribute.getName());
        setAdapterDefinitions(true, max_selection);
    }

    /**
     * Same as the multi version, but in single mode with a limit of 1.
     */
    private void setViewFor_singleSelection() {
        linearAge.setVisibility(View.GONE);
        linear_picker.setVisibility(View.GONE);
        linearRecycler.setVisibility(View.VISIBLE);
        textLabelAdaptableRecycler.setText(attribute.getName());
        setAdapterDefinitions(false, 1);

    }

    /**
     * A stored value is shown as the int plus ".0 " and the notes, so 7 becomes "7.0 " followed by
     * the notes. This matches the text the picker dialog writes. With no stored value, the text
     * prompts with "Seleccione " and the lowercased name.
     */
    private void setViewFor_picker() {
        linear_picker.setVisibility(View.VISIBLE);
        linearRecycler.setVisibility(View.GONE);
        linearAge.setVisibility(View.GONE);
        textLabelAdaptable.setText(attribute.getName());
        if (attribute.getSelectedInt() != null) {
            dialogValue = attribute.getSelectedInt();
            textPickerValue.setText(attribute.getSelectedInt() + ".0 " + attribute.getNotes());
        } else {
            textPickerValue.setText("Seleccione " + attribute.getName().toLowerCase());
        }
    }

    /**
     * Single mode, but it passes the attribute's own max_selection as the limit rather than 1, and
     * it hides the clear row.
     */
    private void setViewFor_sexuality() {
        linear_picker.setVisibility(View.GONE);
        linearRecycler.setVisibility(View.VISIBLE);
        linearAge.setVisibility(View.GONE);
        itemDefinition.setVisibility(View.GONE);
        textLabelAdaptableRecycler.setText(getString(R.string.sexuality));
        setAdapterDefinitions(false, attribute.getMax_selection());
    }

    /**
     * Single mode, with 0 passed as the limit.
     */
    private void setViewFor_sex() {
        linear_picker.setVisibility(View.GONE);
        linearRecycler.setVisibility(View.VISIBLE);
        textLabelAdaptableRecycler.setText(getString(R.string.sex));
        itemDefinition.setVisibility(View.GONE);
        linearAge.setVisibility(View.GONE);
        setAdapterDefinitions(false, 0);
    }


    /**
     * Turns off the default title and tints the back arrow with colorText. onSupportNavigateUp
     * maps a tap on the arrow to onBackPressed.
     */
    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP); // change color
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }


    /**
     * The callback copies the adapter's selection into selectedList. It shows the orange tick only
     * when nothing is selected, so the tick marks the empty state.
     */
    private void setAdapterDefinitions(boolean isMultiSelection, Integer max_selection) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        adapter = new DefinitionAdapter(attribute.getOptions(), context, isMultiSelection, max_selection,
                selected -> {
                    selectedList.clear();
                    selectedList.addAll(selected);
                    if (selected.size() == 0) {
                        imageOrangeTick.setVisibility(View.VISIBLE);
                    } else {
                        imageOrangeTick.setVisibility(View.GONE);
                    }
                });
        recyclerDefinition.setLayoutManager(manager);
        recyclerDefinition.setAdapter(adapter);


    }

    /**
     * Builds a new dialog on every tap of the value text. Labels run from min up to max + min - 1,
     * so max is the number of values. With min 1 and max 10, the labels are "1" to "10" and the
     * picker range is 1 to 10.
     */
    private void customDialogPicker() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_numberpicker);
        NumberPicker picker = dialog.findViewById(R.id.numberPicker);
        Button button_accept = dialog.findViewById(R.id.button_accept);
        Button button_cancel = dialog.findViewById(R.id.button_cancel);
        final int min = attribute.getPicker_min();
        final int max = attribute.getPicker_max();
        // Displayed values are cleared before the range changes and set again after it. This keeps
        // the picker from holding labels that don't match its range while the range is being set.
        picker.setDisplayedValues(null);
        ArrayList<String> valuesTime = new ArrayList<String>();
        for (int i = min; i < max + min; i++) {
            valuesTime.add(String.valueOf(i));
        }
        String[] displayedValues = valuesTime.toArray(new String[0]);
        picker.setMinValue(min);
        picker.setMaxValue(displayedValues.length);
        picker.setDisplayedValues(displayedValues);
        picker.getValue();
        button_cancel.setOnClickListener((view) -> {
            dialog.dismiss();
        });

        button_accept.setOnClickListener((view) -> {
            // Adding 0.0 turns the int into a double, so the text reads as "7.0 " plus the notes,
            // the same format setViewFor_picker uses.
            double valueDouble = picker.getValue() + Double.parseDouble("0.0");
            responseDialog = valueDouble + " " + attribute.getNotes();
            textPickerValue.setText(responseDialog);
            // The raw int is what save sends. Until the dialog is accepted it is the stored value
            // (0 when there is none).
            dialogValue = picker.getValue();
            dialog.dismiss();
        });
        // Neither back nor a touch outside closes the dialog; only its two buttons do. The
        // window's default background behind the layout is replaced with a transparent one.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }


    private void onClickViews() {

        textPickerValue.setOnClickListener((v) -> {
            customDialogPicker();
        });

        // The "type" extra is overwritten with "sex" when the identifier is "sex". Types 0 and 1
        // send the list with no jsonType. Other types send jsonType 1 with the list, or jsonType 0
        // with the picker int.
        textSave.setOnClickListener((v) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("key", attribute.getIdentifier());
            returnIntent.putExtra("type", attribute.getType());
            returnIntent.putExtra("notes", attribute.getNotes());
            if (attribute.getIdentifier().equals("sex")) {
                returnIntent.putExtra("type", "sex");
            }
            if (type == 0 || type == 1) {
                returnIntent.putExtra("selectionList", ((Serializable) selectedList));
            } else {
                if (attribute.getType().equals("selection")) {
                    returnIntent.putExtra("jsonType", 1);
                    returnIntent.putExtra("selectionList", ((Serializable) selectedList));
                } else {
                    returnIntent.putExtra("jsonType", 0);
                    returnIntent.putExtra("selectionInt", dialogValue);
                }
            }
            // RESULT_OK and the Intent go back to the activity that started this one, and finish
            // closes this screen.
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });


        // Clears each option's selected flag and selectedList directly, without going through the
        // adapter callback. It then redraws the list and shows the tick.
        itemDefinition.setOnClickListener((v) -> {
            selectedList.clear();
            for (Attributes_Options option : attribute.getOptions()) {
                option.setSelected(false);
                adapter.notifyDataSetChanged();
            }
            imageOrangeTick.setVisibility(View.VISIBLE);
        });


        // Sends jsonType 0 with -1 as selectionInt for any attribute type, and includes no
        // selectionList. Unlike save, it keeps the attribute's own type even when the identifier
        // is "sex".
        editRemoveSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("key", attribute.getIdentifier());
                returnIntent.putExtra("type", attribute.getType());
                returnIntent.putExtra("notes", attribute.getNotes());
                returnIntent.putExtra("jsonType", 0);
                returnIntent.putExtra("selectionInt", -1);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

    }


}
