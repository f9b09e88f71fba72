/*
 * Groups the views of one check list row in package-private fields for direct access, together
 * with the adapter passed in as its owner.
 */
package ch.quadera.mobile.commons.checkList;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    TextView    titleView;
    TextView    categoryView;
    TextView    nameView;
    TextView    detailsView;
    ImageView   imageView;
    TextView    videoView;
    CheckBox    checkBox;

    private CheckListAdapter    owner;
    
    ItemViewHolder(final CheckListAdapter owner) {
        this.owner = owner;
    }    
}
