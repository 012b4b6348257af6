/*
 * Shows a list of filter strings as text rows and, on a tap, passes the tapped string and its
 * position to an OnClickFilter.
 */
package es.solnobex.friloves.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import es.solnobex.friloves.R;

/**
 * The filter rows of the chat list. A tap hands the row's text and position to the listener.
 */
public class FiltersChatAdapter extends RecyclerView.Adapter<FiltersChatAdapter.ViewHolder> {

    private Context context;
    private List<String> filters;
    private OnClickFilter onClickFilter;

    public interface OnClickFilter {
        void onFilterClicked(String filter, int position);
    }

    public FiltersChatAdapter(Context context, List<String> filters, OnClickFilter onClickFilter) {
        this.context = context;
        this.filters = filters;
        this.onClickFilter = onClickFilter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textFilter.setText(filters.get(position));
        // Text and position are read at tap time through getAdapterPosition, so a row whose
        // position changed after binding reports where it is now; each bind sets a new listener,
        // replacing the one left from the holder's earlier row.
        holder.itemView.setOnClickListener(view ->
                onClickFilter.onFilterClicked(filters.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textFilter;

        public ViewHolder(View itemView) {
            super(itemView);
            // Plain findViewById here, with no ButterKnife binding.
            textFilter = itemView.findViewById(R.id.text_filter);
        }
    }
}
