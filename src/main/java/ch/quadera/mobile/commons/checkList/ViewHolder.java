package ch.quadera.mobile.commons.checkList;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds references to the views of one list row so they can be reused instead of looked up again.
 */
final class ViewHolder
{
	TextView titleView;			// Titel-Text des Eintrags
	TextView textView;			// Text des Eintrags
	TextView progressView;		// erledigt/total des Eintrags
	ImageView imageView;		// Image des Eintrags
	TextView summaryView;		// Summary des Eintrags
	private CheckListCategoryAdapter adapter;
	ViewHolder(CheckListCategoryAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
}
