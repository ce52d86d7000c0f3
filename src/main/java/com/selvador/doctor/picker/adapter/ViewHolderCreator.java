/*
 * Builds the view holder for a given view type, typed to the item data.
 */
package com.selvador.doctor.picker.adapter;

public interface ViewHolderCreator<ItemDataType> {
    ViewHolderBase<ItemDataType> createViewHolder(int viewType);
}
