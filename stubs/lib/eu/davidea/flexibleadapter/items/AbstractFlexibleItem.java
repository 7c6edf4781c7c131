/*
 * Stand-in for FlexibleAdapter's AbstractFlexibleItem: the base of the app's list items.
 */
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

public abstract class AbstractFlexibleItem<VH extends FlexibleViewHolder> implements IFlexible<VH> {
}
