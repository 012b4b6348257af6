/*
 * Lists the options of one attribute as tappable rows, with a tick on the selected ones, and
 * supports single selection or capped multiple selection. The selection state lives in the
 * Attributes_Options objects themselves, which the adapter changes in place through setSelected.
 * On every bind and after every tap, returnSelectedInfo collects the selected options in list
 * order and hands them to the SelectedList callback. notifyDataSetChanged then redraws all the
 * ticks.
 */
package es.solnobex.friloves.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.solnobex.friloves.R;
import es.solnobex.friloves.entities.Attributes_Options;

import java.util.ArrayList;
import java.util.List;

public class DefinitionAdapter extends RecyclerView.Adapter<DefinitionAdapter.ViewHolder> {

    Context context;
    List<Attributes_Options> list;
    /**
     * Upper limit on selected options in multi-selection mode; single-selection mode does not read
     * it.
     */
    int max_selection;
    boolean isMultiSelection;
    SelectedList selectedList;
    private ArrayList<Attributes_Options> selectedOptions;

    public DefinitionAdapter(List<Attributes_Options> list, Context context, boolean isMultiSelection, int max_selection, SelectedList selectedList) {
        this.list = list;
        this.context = context;
        this.max_selection = max_selection;
        this.isMultiSelection = isMultiSelection;
        this.selectedList = selectedList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_definition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textDefinitionLabel.setText(list.get(position).getText());

        if(list.get(position).isSelected()) {
            holder.imageOrangeTick.setVisibility(View.VISIBLE);
        }else{
            holder.imageOrangeTick.setVisibility(View.GONE);
        }
        // Rebuilds selectedOptions and reports the selection on every bind. The click handler's count
        // check relies on selectedOptions having been built here first.
        returnSelectedInfo();
        holder.itemDefinition.setOnClickListener((View view) -> {


            // Multi mode toggles the tapped option. Selecting is refused once the count reaches
            // max_selection: with a maximum of 3 and three options ticked, a fourth tap shows the
            // toast and changes nothing, though the callback still runs.
            if (isMultiSelection) {
                if (list.get(position).isSelected()) {
                    list.get(position).setSelected(false);
                } else {
                    if (selectedOptions.size() < max_selection) {
                        list.get(position).setSelected(true);
                    } else {
                        Toast.makeText(context, "Sólo puedes seleccionar hasta " + max_selection + " opciones", Toast.LENGTH_SHORT).show();
                    }
                }
                returnSelectedInfo();
                notifyDataSetChanged();
            } else {
                // Single mode clears every option and ticks the tapped one, so tapping an option
                // that is already ticked keeps it ticked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(false);
                }
                list.get(position).setSelected(true);
                returnSelectedInfo();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a new list on each call, so a list handed to the callback earlier is not changed by
     * later calls. With nothing ticked, the callback gets an empty list.
     */
    private void returnSelectedInfo() {
        selectedOptions = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selectedOptions.add(list.get(i));
            }
        }
            selectedList.currentList(selectedOptions);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.text_definition_label)
        TextView textDefinitionLabel;

        @BindView(R.id.image_orangeTick)
        ImageView imageOrangeTick;

        @BindView(R.id.item_definition)
        RelativeLayout itemDefinition;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the current selection after each bind and each tap.
     */
    public interface SelectedList {
        public void currentList(List<Attributes_Options> selected);
    }
}
