package com.selvador.doctor.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds one item view and fills it with an item's data.
 */
public abstract class ViewHolderBase<ItemDataType> {

    public abstract View createView(LayoutInflater inflater);

    public abstract void showData(int position, ItemDataType itemData);
}
