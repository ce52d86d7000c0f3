// Stand-in for the IM UIKit's contacts list item.
package com.netease.nim.uikit.contact.core.item;

public abstract class AbsContactItem {
    public abstract int getItemType();

    public abstract String belongsGroup();
}
