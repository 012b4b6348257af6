/*
 * Abstract RecyclerView holder; each subclass fills its item view for a position and an untyped
 * item in bind.
 */
package es.solnobex.friloves.UI.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Package-private, so only subclasses in this package can implement it; each must cast the
     * item itself.
     */
    abstract void bind(int position, Object item);
}
