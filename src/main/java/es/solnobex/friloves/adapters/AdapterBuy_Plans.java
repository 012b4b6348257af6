/*
 * Lists purchasable plans as name and price rows and reports taps by position to an OnItemClick.
 * One constructor takes a ready list; the other starts from an empty list, picks a DataWebService
 * request by type and fills the list when that request answers, so the rows appear only after the
 * network reply.
 */
package es.solnobex.friloves.adapters;

import android.content.Context;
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
import es.solnobex.friloves.api.DataStrategy;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.entities.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the plan dialogs. Built with a type, it loads its own rows from that type's plans: 1
 * knocks, 3 views, 0 and 2 the invite plans of that type. A tap reports the row's position.
 */
public class AdapterBuy_Plans extends RecyclerView.Adapter<AdapterBuy_Plans.ViewHolder> {

    Context context;
    List<Plan> plans;
    OnItemClick onItemClick;

    public AdapterBuy_Plans(Context context, List<Plan> plans, OnItemClick onItemClick) {
        this.context = context;
        this.plans = plans;
        this.onItemClick = onItemClick;
    }

    /**
     * A type other than 0 to 3 sends no request, and the list stays empty.
     */
    public AdapterBuy_Plans(Context context, int type, OnItemClick onItemClick) {
        this(context, new ArrayList<>(), onItemClick);
        DataStrategy.InteractDispatcherListObject<Plan> listener = (code, list) -> {
            // Any code but 200, including DataWebService's failure code, leaves the list as it was
            // and tells the user nothing.
            if (code == 200 && list != null) {
                // Appends rather than replaces; the list is still empty here because each adapter
                // makes only one request.
                plans.addAll(list);
                notifyDataSetChanged();
            }
        };
        switch (type) {
            case 0:
            case 2:
                // Types 0 and 2 share the invite request and are passed on to it as its type.
                new DataWebService().getInvitePlans(type, listener);
                break;
            case 1:
                new DataWebService().getKnockPlans(listener);
                break;
            case 3:
                new DataWebService().getViewPlans(listener);
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textPlanName.setText(plans.get(position).getName());
        holder.textPlanPrice.setText(plans.get(position).getPrice());
        holder.linearPlan.setOnClickListener(view -> onItemClick.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.linear_plan)
        LinearLayout linearPlan;
        @BindView(R.id.text_plan_name)
        TextView textPlanName;
        @BindView(R.id.text_plan_price)
        TextView textPlanPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses the generated AdapterBuy_Plans$ViewHolder_ViewBinding to fill the three fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
