/*
 * Holds the views of one message list row, five text lines and an icon, together in one object;
 * all are set once in the constructor and handed out through getters only.
 */
package ch.quadera.mobile.commons.revierMap;

import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder {
	/**
	 * Arguments are stored as given with no null checks, so a getter returns null for any view
	 * passed in as null.
	 */
	public RowViewHolder(MessagesListActivity context, TextView iline1View,
	        TextView iline2View, TextView iline3View, TextView iline4View,
	        TextView iline5View, ImageView iconView) {
		this.activity = context;
		this.line1View = iline1View;
		this.line2View = iline2View;
		this.line3View = iline3View;
		this.line4View = iline4View;
		this.line5View = iline5View;
		this.iconView = iconView;
	}

	private MessagesListActivity activity;
	
	private TextView line1View;

	private TextView line2View;

	private TextView line3View;

	private TextView line4View;

	private TextView line5View;

	private ImageView iconView;

  public final TextView getLine2View() {
    return this.line2View;
  }

  public final TextView getLine3View() {
    return this.line3View;
  }

  public final TextView getLine4View() {
    return this.line4View;
  }

  public final TextView getLine1View() {
    return this.line1View;
  }

  public final TextView getLine5View() {
    return this.line5View;
  }

  public final ImageView getIconView() {
    return this.iconView;
  }
}
