/*
 * Stand-in for FlexibleAdapter's IFlexible (no registry serves its android.support flavour): an
 * item that names its layout, makes its view holder and binds it.
 */
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public interface IFlexible<VH extends RecyclerView.ViewHolder> {

    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter adapter);

    void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads);
}
