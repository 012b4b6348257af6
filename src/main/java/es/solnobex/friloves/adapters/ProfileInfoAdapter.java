/*
 * Turns a list of NewAttributes into two-column rows: getKey as the name, and as the value either
 * the option texts joined by commas or the number followed by its notes.
 */
package es.solnobex.friloves.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.entities.NewAttributes;

import java.util.List;

/**
 * Read-only attribute rows of a profile: the attribute's name, then the chosen options' texts, or
 * the number with its notes.
 */
public class ProfileInfoAdapter extends RecyclerView.Adapter<ProfileInfoAdapter.ViewHolder> {

    /**
     * The adapter reads this list as given and never changes it, so the owner must notify after
     * any change.
     */
    Context context;
    List<NewAttributes> attributes;

    public ProfileInfoAdapter(Context context, List<NewAttributes> attributes) {
        this.context = context;
        this.attributes = attributes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textInfoName.setText(attributes.get(position).getKey());

        // Selection attributes carry the option texts; the others carry a number, shown as
        // "180 cm".
        if (attributes.get(position).getArrayV() != null) {
            // TextUtils.join puts ", " between the elements' strings, so two options read "Cats,
            // Dogs". An empty but non-null array still lands here and shows an empty value, and
            // getIntV is then ignored.
            holder.textInfoValue.setText(TextUtils.join(", ", attributes.get(position).getArrayV()));
        } else {
            holder.textInfoValue.setText(attributes.get(position).getIntV() + " " + attributes.get(position).getNotes());
        }
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_info_name)
        TextView textInfoName;

        @BindView(R.id.text_info_value)
        TextView textInfoValue;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two fields through ProfileInfoAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
