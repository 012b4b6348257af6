/*
 * Shows the list of profile attributes fetched from the web service in a RecyclerView. The toolbar
 * is set up first. The attribute request is then started, and only a 200 answer fills the list,
 * through InfoProfileAdapter with its flag set to true. The save button and the toolbar arrow both
 * simply go back; no result is set.
 */
package es.solnobex.friloves.UI.profile;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.adapters.InfoProfileAdapter;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.DefinitionHelper;

import java.util.ArrayList;
import java.util.List;

public class ImInterestedActivity extends AppCompatActivity {

    //Declare views
    @BindView(R.id.toolbar)                     Toolbar toolbar;
    @BindView(R.id.text_toolbar_title)          TextView textToolbarTitle;
    @BindView(R.id.text_save)                   TextView textSave;
    @BindView(R.id.recycler_imSearching)        RecyclerView recyclerImSearching;
    //Declare variables
    private String responseDialog_Peso;
    private String responseDialog_Altura;
    List<DefinitionHelper> list = new ArrayList<>();
    Context context;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_interested);
        ButterKnife.bind(this);
        context = this;

        configToolbar();
        // The list stays empty until the web call answers; only a 200 answer's list goes to the
        // adapter.
        new DataWebService().attributes((code, object) -> {
            // The callback's object is used as a List of Attributes.
            List<Attributes> attributes = object;
            if (code == 200) {
                setAdapterAddInfo(attributes);
            }
        });

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only goes back. No result Intent is set, so nothing chosen on this screen is
                // passed back through this button.
                ImInterestedActivity.this.onBackPressed();
            }
        });

    }

    //Custom toolbar
    private void configToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow is tinted with colorText. The built-in title is hidden because the layout
        // has its own title TextView.
        Drawable customArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        customArrow.setColorFilter(getResources().getColor(R.color.colorText), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(customArrow);
    }

    private void setAdapterAddInfo( List<Attributes> attributes) {
        LinearLayoutManager  manager = new LinearLayoutManager(context);
        InfoProfileAdapter infoProfileAdapter = new InfoProfileAdapter(context, attributes, true);
        // Turns off nested scrolling for the list, so it does not take part in a parent's nested
        // scroll.
        recyclerImSearching.setNestedScrollingEnabled(false);
        recyclerImSearching.setLayoutManager(manager);
        recyclerImSearching.setAdapter(infoProfileAdapter);
    }
}
