/*
 * Lets the user pick at most one of three gender switches plus any number of sexuality switches,
 * or a separate no-one switch that excludes all of them. onCreate reads the current choice from
 * the launching intent. configSwitchLogic then tags each switch with the string it stands for and
 * installs the exclusivity listeners, and only after that are the matching switches checked, so
 * restoring goes through the same listeners as taps do. The tags are used in both directions: they
 * are matched against the incoming values and copied into the result that onBackPressed sets
 * before finishing.
 */
package es.solnobex.friloves.UI.settings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowMeActivity extends AppCompatActivity {

    // ================
    // BIND
    // ================
    @BindView(R.id.switch_no_one)
    Switch switchNoOne;
    @BindView(R.id.switch_man)
    Switch switchMan;
    @BindView(R.id.switch_woman)
    Switch switchWoman;
    @BindView(R.id.switch_both)
    Switch switchBoth;
    @BindView(R.id.switch_heterosexual)
    Switch switchHeterosexual;
    @BindView(R.id.switch_bisexual)
    Switch switchBisexual;
    @BindView(R.id.switch_homosexual)
    Switch switchHomosexual;
    @BindView(R.id.switch_transexual)
    Switch switchTransexual;
    @BindView(R.id.switch_pansexual)
    Switch switchPansexual;
    @BindView(R.id.switch_noBinario)
    Switch switchNoBinario;
    @BindView(R.id.switch_asexual)
    Switch switchAsexual;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;

    @BindView(R.id.text_toolbar_save)
    LinearLayout textToolbarSave;

    // ================
    // VALS
    // ================

    public static final String ASEXUAL = "asexual";
    public static final String HOMOSEXUAL = "homosexual";
    public static final String PANSEXUAL = "pansexual";
    public static final String BISEXUAL = "bisexual";
    public static final String NOBINARIO = "nobinary";
    public static final String TRANSEXUAL = "transexual";
    public static final String HETEROSEXUAL = "heterosexual";
    public static final String MAN = "M";
    public static final String WOMAN = "F";
    public static final String BOTH = "B";


    /**
     * Holds a null entry when no gender extra was sent; that entry never matches, since each tag's
     * equals(null) is false.
     */
    List<String> sexualityFromBack = new ArrayList<>(); // Received sexuality values plus the received gender
    /**
     * Starts as an empty list so the size check in onCreate works when the extra is absent.
     */
    private List<String> sexualityList = new ArrayList<>(); // Sexuality received from intent
    private String gender; // Gender received from intent

    /**
     * Built in configSwitchLogic; it holds every tagged switch except switchNoOne, and its order
     * decides the order of the values returned by onBackPressed.
     */
    List<Switch> switchesList; // Switch Array


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_me);
        ButterKnife.bind(this);


        if (getIntent() != null) {

            // The extra must be a List; any other Serializable makes this cast throw
            // ClassCastException.
            if (getIntent().getSerializableExtra("userSexuality") != null) {
                sexualityList = (List<String>) getIntent().getSerializableExtra("userSexuality");
            }
            if (getIntent().getSerializableExtra("userGender") != null) {
                gender = getIntent().getStringExtra("userGender");
            }
        }

        // Recycle received values
        sexualityFromBack.addAll(sexualityList);
        sexualityFromBack.add(gender);

        // configSwitchLogic must run before the restore below: it fills switchesList and sets the
        // tags that the loop compares against, and its listeners keep the switches consistent
        // while they are checked.
        configToolbar();
        configSwitchLogic();

        //Populate screen data: a gender or any sexuality is restored, unless the gender is "N"
        if ((sexualityList.size() > 0 || (gender != null && !gender.isEmpty())) && !"N".equals(gender)) {

            // Examples: gender "F" with ["bisexual"] checks switchWoman and switchBisexual; gender
            // "N" with ["asexual"], or gender "" with an empty list, checks only switchNoOne.
            for (Switch aSwitch : switchesList) {

                for (String sexuality : sexualityFromBack) {

                    // Every switch in switchesList has a tag by now, so getTag() is not null;
                    // received values that match no tag are ignored.
                    if (aSwitch.getTag().equals(sexuality)) {
                        aSwitch.setChecked(true);
                    }
                }
            }

        } else {
            // Checking switchNoOne fires its listener, which unchecks every switch in
            // switchesList.
            switchNoOne.setChecked(true);
        }

    }


    /**
     * Matchee switches with String vals and add to array
     */
    private void configSwitchLogic() {


        // The tags are the exact strings exchanged through the intents, so changing a constant
        // changes both what is restored and what is returned.
        switchMan.setTag(MAN);
        switchWoman.setTag(WOMAN);
        switchBoth.setTag(BOTH);
        switchHeterosexual.setTag(HETEROSEXUAL);
        switchBisexual.setTag(BISEXUAL);
        switchHomosexual.setTag(HOMOSEXUAL);
        switchTransexual.setTag(TRANSEXUAL);
        switchPansexual.setTag(PANSEXUAL);
        switchNoBinario.setTag(NOBINARIO);
        switchAsexual.setTag(ASEXUAL);


        switchesList = new ArrayList<>();

        switchesList.add(switchMan);
        switchesList.add(switchWoman);
        switchesList.add(switchBoth);
        switchesList.add(switchHeterosexual);
        switchesList.add(switchBisexual);
        switchesList.add(switchHomosexual);
        switchesList.add(switchTransexual);
        switchesList.add(switchPansexual);
        switchesList.add(switchNoBinario);
        switchesList.add(switchAsexual);


        //No one tag


        switchNoOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    for (Switch s : switchesList) {
                        s.setChecked(false);
                    }

                }

            }
        });

        /// Set listeners
        for (Switch switchs : switchesList) {
            switchs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Any selection turns no-one off, which keeps no-one and the other switches
                    // mutually exclusive.
                    if (isChecked) {
                        switchNoOne.setChecked(false);
                    }

                    Log.e("TAG_SELECTED", "onCheckedChanged: " + compoundButton.getTag().toString());
                    switch (compoundButton.getTag().toString()) {
                        // The three gender switches act as a radio group: checking one unchecks
                        // the other two. The setChecked call on the switch itself does nothing,
                        // because its state already matches and so no listener fires again.
                        case MAN:
                            // man
                            if (isChecked) {
                                switchMan.setChecked(true);
                                switchWoman.setChecked(false);
                                switchBoth.setChecked(false);

                            } else {
                                switchMan.setChecked(false);

                            }
                            break;

                        case WOMAN:
                            // woman
                            if (isChecked) {
                                switchWoman.setChecked(true);
                                switchMan.setChecked(false);
                                switchBoth.setChecked(false);
                            } else {
                                switchWoman.setChecked(false);
                            }
                            break;
                        case BOTH:
                            // both
                            if (isChecked) {
                                switchBoth.setChecked(true);
                                switchWoman.setChecked(false);
                                switchMan.setChecked(false);
                            } else {
                                switchBoth.setChecked(false);
                            }
                            break;

                        // Sexuality switches need no extra handling, since any number of them may
                        // be on together.
                        case HETEROSEXUAL:
                            break;
                        case BISEXUAL:
                            break;
                        case HOMOSEXUAL:
                            break;
                        case TRANSEXUAL:
                            break;
                        case NOBINARIO:
                            break;
                        case ASEXUAL:
                            break;
                        case PANSEXUAL:
                            break;


                    }

                }
            });
        }


    }


    /**
     * Hides the save area, because this screen returns its choice on back, and tints the back
     * arrow with the text color.
     */
    private void configToolbar() {
        textToolbarSave.setVisibility(View.GONE);
        textToolbarTitle.setText(getString(R.string.show_me_only));

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //set back arrow color
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Before finishing, returns the values selected in the switches as the activity result
     */

    @Override
    public void onBackPressed() {
        // gender stays "" when no gender switch is on; if no sexuality is on either, a later
        // onCreate restores that state as no-one, the same as "N".
        String gender = "";
        List<String> sexuality = new ArrayList<>();

        for (Switch aSwitch : switchesList) {
            if (aSwitch.isChecked()) {
                // Gender tags go to gender and all other tags go to the sexuality list; if several
                // gender switches were on, the last one in switchesList would win. Example: Woman,
                // Bisexual and Asexual on gives gender "F" and ["bisexual", "asexual"], in
                // switchesList order.
                if (aSwitch.getTag().equals(BOTH) ||
                        aSwitch.getTag().equals(MAN) ||
                        aSwitch.getTag().equals(WOMAN)) {

                    gender = aSwitch.getTag().toString();
                } else {
                    sexuality.add(aSwitch.getTag().toString());
                }
            }
        }

        // No-one overrides what the loop collected, giving gender "N" and an empty list.
        if (switchNoOne.isChecked()) {
            gender = "N";
            sexuality.clear();
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("selectedGender", gender);
        // ArrayList is Serializable, so the cast holds for the list built above.
        returnIntent.putExtra("selectedSexuality", (Serializable) sexuality);
        // The result is set before finish, and finish takes the place of the default back
        // handling, so the activity closes only here with the result attached.
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
