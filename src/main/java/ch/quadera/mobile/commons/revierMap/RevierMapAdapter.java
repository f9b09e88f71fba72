/*
 * List adapter that renders one row per record of activity.cursor. Each row shows the record id,
 * its contents cut to 18 characters, and four lines of counts fetched from the database adapter
 * for that id. Rows are recycled through a ViewHolder kept in the view tag. The shared cursor is
 * repositioned for each row, so it must stay open while the list is shown.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

/**
 * List adapter showing each revier with its location, lock, harbour and
 * sight counts.
 */
final class RevierMapAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Bitmap pinBitmap;
	final RevierMapListActivity activity;

	public RevierMapAdapter(final RevierMapListActivity activity,
			final Context context)
	{
		super();
		this.activity = activity;
		mInflater = LayoutInflater.from(context);

		// Decoded once here and set on every row.
		pinBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.map_pin_48);

	}

	@Override
	public final int getCount()
	{
		return activity.cursor.getCount();
	}

	@Override
	public final Object getItem(final int position)
	{
		// Item and id are the position itself; no cursor data is returned.
		return position;
	}

	@Override
	public final long getItemId(final int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent)
	{

		View row = convertView;
		ViewHolder holder = null;

		// Only freshly inflated rows get their views looked up, the Karte label set and the click
		// listener attached; recycled rows reuse the holder from the tag.
		if (row == null)
		{

			row = mInflater.inflate(R.layout.reviermaplist, null);

			holder = new ViewHolder(this);

			holder.categoryId = (TextView) row.findViewById(R.id.category_id);
			holder.categoryText = (TextView) row.findViewById(R.id.textCategory);
			holder.detailsLine1 = (TextView) row.findViewById(R.id.detailsZeileText1);

			holder.detailsLine2 = (TextView) row.findViewById(R.id.detailsZeileText2);
			holder.detailsLine2.setVisibility(View.VISIBLE);

			holder.detailsLine3 = (TextView) row.findViewById(R.id.detailsZeileText3);
			holder.detailsLine3.setVisibility(View.VISIBLE);

			holder.detailsLine4 = (TextView) row.findViewById(R.id.detailsZeileText4);
			holder.detailsLine4.setVisibility(View.VISIBLE);

			holder.categoryIcon = (ImageView) row.findViewById(R.id.iconCategory);

			holder.iconText = (TextView) row.findViewById(R.id.icon_text);
			holder.iconText.setText(activity.getString(R.string.Karte));

			// One listener serves both the icon and its label.
			final RowClickListener rcl = new RowClickListener(this);

			holder.categoryIcon.setOnClickListener(rcl);

			holder.iconText.setOnClickListener(rcl);

			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) row.getTag();
		}

		final RevierMapListActivity my = activity;
		// All following reads take this row's values. The cursor belongs to the activity, so it
		// stays at this position after the call.
		my.cursor.moveToPosition(position);

		holder.categoryId.setText(""
				+ my.cursor.getInt(my.cursor
						.getColumnIndex("_id")));
		// Written to the activity's contents field, which therefore holds the text of the last
		// rendered row.
		my.contents = my.cursor.getString(my.cursor
				.getColumnIndex("contents"));
		if (my.contents != null)
		{
			// A 25-character text shows as its first 18 characters plus ..., 21 characters in all.
			if (my.contents.length() <= 18)
			{
				holder.categoryText.setText(my.contents);
			}
			else
			{
				holder.categoryText.setText(my.contents.substring(0, 18) + "...");
			}
		}
		else
		{
			holder.categoryText.setText("");
		}

		// Categories 0 and 99 are summed into the location count, 99 only when positive; 1, 2 and
		// 3 give the locks, harbours and sights. Each call of getView runs five count queries.
		long locationCount = ((CommonApplication) activity.getApplication())
				.getDbAdapter().countMapLocations(
						my.cursor.getInt(my.cursor
								.getColumnIndex("_id")), 0);
		final long myLocationCount = ((CommonApplication) activity
				.getApplication())
				.getDbAdapter().countMapLocations(
						my.cursor.getInt(my.cursor
								.getColumnIndex("_id")), 99);
		if (myLocationCount > 0)
		{
			locationCount = locationCount + myLocationCount;
		}

		final long sluiceCount = ((CommonApplication) activity.getApplication())
				.getDbAdapter().countMapLocations(
						my.cursor.getInt(my.cursor
								.getColumnIndex("_id")), 1);
		final long harborCount = ((CommonApplication) activity.getApplication())
				.getDbAdapter().countMapLocations(
						my.cursor.getInt(my.cursor
								.getColumnIndex("_id")), 2);

		final long sightCount = ((CommonApplication) activity
				.getApplication()).getDbAdapter().countMapLocations(
				my.cursor.getInt(my.cursor.getColumnIndex("_id")), 3);

		// Positive counts show in yellow and zero in light gray. A negative count sets neither, so
		// a recycled row keeps its previous text and colour.
		if (locationCount > 0)
		{
			holder.detailsLine1.setText(my.getString(R.string.Anzahl_Locations) + " "
					+ locationCount);
			holder.detailsLine1.setTextColor(Color.YELLOW);
		}
		else if (locationCount == 0)
		{
			holder.detailsLine1.setText(my.getString(R.string.Anzahl_Locations) + " "
					+ locationCount);
			holder.detailsLine1.setTextColor(Color.LTGRAY);
		}

		holder.detailsLine2.setText(my.getString(R.string.Anzahl_Schleusen) + " "
				+ sluiceCount);
		holder.detailsLine2.setTextColor(Color.RED);

		holder.detailsLine3.setText(my.getString(R.string.Anzahl_Hafen) + " "
				+ harborCount);

		holder.detailsLine4.setText(my.getString(R.string.Anzahl_Sehenswuerdigkeit) + " "
				+ sightCount);

		holder.categoryIcon.setImageBitmap(pinBitmap);

		return row;
	}

}
