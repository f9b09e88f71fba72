/*
 * Groups the text and image views of one list row for RevierMapAdapter, together with the adapter
 * passed to its constructor.
 */
package ch.quadera.mobile.commons.revierMap;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	 TextView categoryId;
     TextView categoryText;
     TextView detailsLine1;
     TextView detailsLine2;
     TextView detailsLine3;
     TextView detailsLine4;
     TextView iconText;
     ImageView categoryIcon;
     
     private RevierMapAdapter owner;
     ViewHolder(RevierMapAdapter adapter) {
	     owner = adapter;
	     }
}
