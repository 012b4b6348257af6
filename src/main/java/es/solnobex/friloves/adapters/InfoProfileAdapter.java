/*
 * Shows a user's profile attributes as rows, each with its name, a summary of the current answer
 * and a required marker, and opens DefinitionActivity for result when a row is tapped.
 * checkIfAnyOptionSelected builds the summary. Attributes with options show the chosen option's
 * text, the various label or the add prompt, while attributes without options show a selected
 * number with its notes. In edit mode the first row shows no arrow and ignores taps.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.UI.profile.DefinitionActivity;
import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;

import java.util.ArrayList;
import java.util.List;

public class InfoProfileAdapter extends RecyclerView.Adapter<InfoProfileAdapter.ViewHolder> {

    Context context;
    List<Attributes> attributes;
    /**
     * Edit-mode flag; it changes only how position 0 looks and behaves.
     */
    boolean mIsEdit;

    public InfoProfileAdapter(Context context, List<Attributes> attributes, boolean isEdit) {
        this.context = context;
        this.attributes = attributes;
        mIsEdit = isEdit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_info_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The required marker shows for attributes flagged as needed, and also for the attribute
        // whose identifier is favourite-sport. When isNeeded is false, getIdentifier must not
        // return null, because equals is called on its result.
        if (attributes.get(position).isNeeded() || attributes.get(position).getIdentifier().equals("favourite-sport")) {
            holder.textMust.setVisibility(View.VISIBLE);
        } else {
            holder.textMust.setVisibility(View.GONE);
        }

        if (mIsEdit) {
            // Position 0 gets INVISIBLE rather than GONE, so the row keeps the space where the
            // arrow would be.
            if (position == 0) {
                holder.imgArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.imgArrow.setVisibility(View.VISIBLE);
            }
        } else {
            holder.imgArrow.setVisibility(View.VISIBLE);
        }

        checkIfAnyOptionSelected(position, holder);

        holder.textInfo.setText(attributes.get(position).getName());
        holder.item_info.setOnClickListener((View view) -> {
            if (mIsEdit) {
                if (position != 0) {
                    Intent intent = new Intent(context, DefinitionActivity.class);
                    // The row position goes out as type and the attribute itself as data, with
                    // request code 1011. The cast means context must be an Activity.
                    intent.putExtra("type", position);
                    intent.putExtra("data", attributes.get(position));
                    ((Activity) context).startActivityForResult(intent, 1011);
                }
            } else {
                Intent intent = new Intent(context, DefinitionActivity.class);
                intent.putExtra("type", position);
                intent.putExtra("data", attributes.get(position));
                ((Activity) context).startActivityForResult(intent, 1011);
            }
        });
    }

    /**
     * Label rules, traced: options [A ticked, B] give A, [A ticked, B ticked] give the various
     * string, and no ticks give the add string. Without options, a non-null selected int such as
     * 25 with notes cm gives "25 cm"; otherwise the label is the add string.
     */
    private void checkIfAnyOptionSelected(int position, ViewHolder holder) {
        attributes.get(position).getIdentifier();
        if (attributes.get(position).getOptions() != null) {
            if (attributes.get(position).getOptions().size() > 0) {
                holder.auxOptions = new ArrayList<>();
                for (int i = 0; i < attributes.get(position).getOptions().size(); i++) {
                    if (attributes.get(position).getOptions().get(i).isSelected()) {
                        holder.auxOptions.add(attributes.get(position).getOptions().get(i));
                    }
                }
                if (holder.auxOptions != null) {
                    if (holder.auxOptions.size() > 0) {
                        if (holder.auxOptions.size() == 1) {
                            holder.textAddLabel.setText(holder.auxOptions.get(0).getText());
                        } else {
                            holder.textAddLabel.setText(context.getString(R.string.various));
                        }
                        // The holder's list is emptied once the label is set, so no selection
                        // carries over when the holder is reused.
                        holder.auxOptions.clear();
                    } else {
                        holder.textAddLabel.setText(context.getString(R.string.add));
                    }
                } else {
                    holder.textAddLabel.setText(context.getString(R.string.add));
                }

            } else {
                if (attributes.get(position).getSelectedInt() != null) {
                    checkForNumberSelection(holder, position);
                } else {
                        holder.textAddLabel.setText(context.getString(R.string.add));
                }
            }
        } else {
            if (attributes.get(position).getSelectedInt() != null) {
                checkForNumberSelection(holder, position);
            } else{
                holder.textAddLabel.setText(context.getString(R.string.add));
            }
        }
    }

    /**
     * Joins the number and the notes with a single space.
     */
    private void checkForNumberSelection(ViewHolder holder, int position) {
        holder.textAddLabel.setText(attributes.get(position).getSelectedInt() + " " +attributes.get(position).getNotes());

    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_info)
        TextView textInfo;

        @BindView(R.id.text_add_label)
        TextView textAddLabel;

        @BindView(R.id.text_must)
        TextView textMust;

        @BindView(R.id.linear_add)
        LinearLayout linearAdd;

        @BindView(R.id.item_info)
        LinearLayout item_info;

        @BindView(R.id.imgArrow)
        ImageView imgArrow;

        /**
         * Scratch list, refilled on each bind with the selected options of the bound attribute.
         */
        List<Attributes_Options> auxOptions = null;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
