package ch.quadera.mobile.commons.revierMap;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row, along with a reference to the RevierMapAdapter it was created
 * for.
 */
final class ViewHolder {
	 TextView titleView;
     TextView subtitleView;
     TextView authorView;
     TextView sizeView;
     TextView countView;
     TextView addressView;
     TextView timeView;
     ImageView iconView;
     
     private RevierMapAdapter owner;
     ViewHolder(RevierMapAdapter o) {
	     owner = o;
	     }
}
