/*
 * Lists attributes used as search filters, marks the required ones, and opens
 * DefinitionSearchActivity for result when a row is tapped. Binding also raises the selection
 * limit of most option attributes so that a search can pick every option, and that changed
 * attribute is what the intent carries. Rows reuse the profile row layout but bind only its name,
 * required marker and container.
 */
package es.solnobex.friloves.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.profile.DefinitionSearchActivity;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;

import java.util.ArrayList;
import java.util.List;

public class InfoSearchAdapter extends RecyclerView.Adapter<InfoSearchAdapter.ViewHolder> {

    Context context;
    List<Attributes> attributes;

    public InfoSearchAdapter(Context context, List<Attributes> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_info_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (attributes.get(position).isNeeded()) {
            holder.textMust.setVisibility(View.VISIBLE);
        } else {
            holder.textMust.setVisibility(View.GONE);
        }
        checkIfAnyOptionSelected(position, holder);

        holder.textInfo.setText(attributes.get(position).getName());

        // For an attribute with a non-empty option list, any identifier other than sex and
        // sexuality gets max_selection equal to its option count, so 6 options allow 6 picks. Sex
        // and sexuality keep their own limit. The new limit is written into the shared attribute
        // object on every bind, and the identifier must be non-null here.
        if (attributes.get(position).getOptions() != null && attributes.get(position).getOptions().size() > 0) {
            String identifier = attributes.get(position).getIdentifier();
            if (!identifier.equals("sex") && !identifier.equals("sexuality")) {
                attributes.get(position).setMax_selection(attributes.get(position).getOptions().size());
            }
        }

        holder.item_info.setOnClickListener((View view) -> {
            // Same extras and request code 1011 as the profile list; context must be an Activity
            // for the cast.
            Intent intent = new Intent(context, DefinitionSearchActivity.class);
            intent.putExtra("type", position);
            intent.putExtra("data", attributes.get(position));
            ((Activity) context).startActivityForResult(intent, 1011);

        });
    }

    /**
     * With a non-empty option list, this gathers the selected options into holder.auxOptions and
     * then empties that list again. With an empty option list, it calls checkForNumberSelection
     * only when a selected range exists. With a null option list, a selected int alone is also
     * enough.
     */
    private void checkIfAnyOptionSelected(int position, ViewHolder holder) {
        attributes.get(position).getIdentifier();
        if (attributes.get(position).getOptions() != null) {
            if (attributes.get(position).getOptions().size() > 0) { // Check for the selection options
                holder.auxOptions = new ArrayList<>();
                for (int i = 0; i < attributes.get(position).getOptions().size(); i++) {
                    if (attributes.get(position).getOptions().get(i).isSelected()) {
                        holder.auxOptions.add(attributes.get(position).getOptions().get(i));
                    }
                }
                if (holder.auxOptions != null && holder.auxOptions.size() > 0) {
                    holder.auxOptions.size();
                    holder.auxOptions.clear();
                }

            } else { //Check for the number selection
                if (attributes.get(position).getSelectedInt() != null) {
                    if (attributes.get(position).getSelectedRange() != null) {
                        checkForNumberSelection(holder, position);
                    }
                } else {
                    if (attributes.get(position).getSelectedRange() != null) {
                        checkForNumberSelection(holder, position);
                    }
                }
            }
        } else {
            if (attributes.get(position).getSelectedInt() != null) {
                checkForNumberSelection(holder, position);
            } else {
                if (attributes.get(position).getSelectedRange() != null) {
                    checkForNumberSelection(holder, position);
                }
            }
        }
    }

    private void checkForNumberSelection(ViewHolder holder, int position) {
        attributes.get(position).getSelectedRange();
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_info)
        TextView textInfo;

        @BindView(R.id.text_must)
        TextView textMust;

        @BindView(R.id.item_info)
        LinearLayout item_info;

        /**
         * Holds the selected options of the bound attribute during checkIfAnyOptionSelected, and
         * is left empty after that method has run with any selection.
         */
        List<Attributes_Options> auxOptions = null;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
