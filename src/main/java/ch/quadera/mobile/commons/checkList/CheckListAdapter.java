/*
 * Binds checklist item rows from a database cursor to list views. newView inflates the layout,
 * keeps its child views in an ItemViewHolder stored as the view's tag, and attaches the checkbox
 * and image click listeners. bindView then fills those views from the cursor. The click listeners
 * in this package move and read the adapter's own cursor field, so binding and click handling
 * share one cursor position. Each bound row also gets an edit click listener for its position and
 * a context menu listener.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/*
 * Adapter for the items of a checklist.
 */

final class CheckListAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private Bitmap moreIcon;

    /**
     * This is the same cursor handed to the superclass, kept here so the listeners in this package
     * can move and read it directly.
     */
    Cursor cursor;
    final CheckListActivity activity;

    public CheckListAdapter(CheckListActivity checkListActivity, Context context,
            Cursor cursor) {
        // With autoRequery set to true, the superclass requeries when the cursor's content
        // changes.
        super(context, cursor, true);
        activity = checkListActivity;
        this.cursor = cursor;

        inflater = LayoutInflater.from(context);
        moreIcon = BitmapFactory.decodeResource(context.getResources(),
                ch.quadera.mobile.HouseBoat.R.drawable.ic_menu_more);
    }

    public int getCount() {
        return super.getCount();
    }

    /**
     * Returns the field set at construction rather than the superclass's current cursor.
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Builds a new CheckListItem from the row at position. This moves the shared cursor, so a
     * caller that needs the old position must move the cursor back.
     */
    public Object getItem(int position) {
        // move cursor to the related position
        cursor.moveToPosition(position);
        CheckListItem result = new CheckListItem(cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getInt(cursor.getColumnIndex("categoryId")),
                cursor.getString(cursor.getColumnIndex("name")),
                cursor.getString(cursor.getColumnIndex("contents")),
                cursor.getInt(cursor.getColumnIndex("status")),
                cursor.getInt(cursor.getColumnIndex("addedOn")),
                cursor.getString(cursor.getColumnIndex("datum")),
                cursor.getString(cursor.getColumnIndex("alertTime")),
                cursor.getInt(cursor.getColumnIndex("listOrder")),
                cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")),
                cursor.getString(cursor.getColumnIndex("videoUriEncodedPath")));
        return result;
    }

    /**
     * The list position serves as the id, so ids follow list order, not database rows; code that
     * needs the row reads the _id column.
     */
    public long getItemId(int position) {
        return position;
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        ItemViewHolder holder;

        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        view = inflater.inflate(ch.quadera.mobile.HouseBoat.R.layout.checklist, null);

        // Creates a ViewHolder and store references to the children
        // views we want to bind data to.
        holder = new ItemViewHolder(this);
        holder.titleView = (TextView) view.findViewById(ch.quadera.mobile.HouseBoat.R.id.checklist_id);
        holder.categoryView = (TextView) view.findViewById(ch.quadera.mobile.HouseBoat.R.id.category_id);
        holder.nameView = (TextView) view.findViewById(ch.quadera.mobile.HouseBoat.R.id.textChecklist);
        holder.detailsView = (TextView) view.findViewById(ch.quadera.mobile.HouseBoat.R.id.detailsZeileText);
        holder.imageView = (ImageView) view.findViewById(ch.quadera.mobile.HouseBoat.R.id.iconChecklist);
        holder.videoView = (TextView) view.findViewById(ch.quadera.mobile.HouseBoat.R.id.icon_text);
        holder.checkBox = (CheckBox) view
                .findViewById(ch.quadera.mobile.HouseBoat.R.id.checkbox_id);

        // Bind the data efficiently with the holder.

        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));

        // One listener serves both the thumbnail and the video label. It finds the row from the
        // clicked view at click time, so it stays correct after the view is recycled for another
        // row.
        CheckListImageClickListener imageClickListener = new CheckListImageClickListener(this);

        holder.imageView.setOnClickListener(imageClickListener);
        holder.videoView.setOnClickListener(imageClickListener);

        // The tag lets bindView get the holder back without repeating the findViewById lookups.
        view.setTag(holder);
        return view;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        ItemViewHolder holder = (ItemViewHolder) view.getTag();

        // Reads this.cursor, not the cursor parameter; the two are the same object only while the
        // superclass still holds the cursor passed to the constructor.
        CheckListItem item = new CheckListItem(this.cursor.getInt(this.cursor
                .getColumnIndex("_id")), this.cursor
                .getInt(this.cursor.getColumnIndex("categoryId")),
                this.cursor.getString(this.cursor.getColumnIndex("name")), this.cursor
                        .getString(this.cursor.getColumnIndex("contents")), this.cursor
                        .getInt(this.cursor.getColumnIndex("status")), this.cursor
                        .getInt(this.cursor.getColumnIndex("addedOn")), this.cursor
                        .getString(this.cursor.getColumnIndex("datum")), this.cursor
                        .getString(this.cursor.getColumnIndex("alertTime")), this.cursor
                        .getInt(this.cursor.getColumnIndex("listOrder")), this.cursor
                        .getString(this.cursor.getColumnIndex("imageUriEncodedPath")),
                this.cursor.getString(this.cursor.getColumnIndex("videoUriEncodedPath")));
        holder.titleView.setText("" + item.getRowId());
        holder.categoryView.setText("" + item.getPosition());
        // The name goes through activity.itemName, so after binding, that field holds the name of
        // the last row bound.
        activity.itemName = item.getName();
        // check if long name
        if (activity.itemName != null) {
            // Names of up to 15 characters show in full. A 20-character name shows its first 15
            // characters plus "...", 18 characters in all.
            if (activity.itemName.length() <= 15)
                holder.nameView.setText("" + activity.itemName);
            else
                // if too long, only show up to chars 0 to 15
                holder.nameView.setText("" + activity.itemName.substring(0, 15) + "...");
        } else {
            holder.nameView.setText("");
        }

        // item.getDatum() can be null
        if(item.getDatum() != null) {
            // Text over 60 characters is cut to 60 plus "..."; null clears the text.
            if (item.getDatum().length() <= 60)
                holder.detailsView.setText(item.getDatum());
            else
                // if too long, only show up to chars 0 to 60
                holder.detailsView.setText("" + item.getDatum().substring(0, 60) + "...");
            
        } else {
            holder.detailsView.setText("");
        }
        

        // Any status above 0 ticks the box; CheckBoxClickListener stores only 1 or 0.
        holder.checkBox.setChecked(item.getState() > 0);

        // The thumbnail is decoded from the video path column. A null or empty path clears the
        // image and hides the video label.
        if (item.getVideoPath() != null && !item.getVideoPath().equals("")) {
            holder.videoView.setVisibility(View.VISIBLE);
            File f;
            // A path that contains the separator is used as given. A bare name such as "a.jpg" is
            // looked up inside the external storage directory.
            if (item.getVideoPath().contains(java.io.File.separator)) {
                // full path
                f = new File(item.getVideoPath());
            } else {
                // relative to the external storage
                f = new File(android.os.Environment.getExternalStorageDirectory(), item.getVideoPath());
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half the width and half the height, a quarter of the
            // pixels, before the image is scaled.
            options.inSampleSize = 2; // 1/2 image size
            options.outMimeType = "image/jpeg";
            Log.d("CheckListActivity", "curThumb, f.getPath(): "+f.getPath());
            Bitmap curThumb = BitmapFactory.decodeFile(f.getPath(), options);
            // decodeFile returns null when the file is missing or can't be decoded. Setting a null
            // image then also clears a thumbnail left over from a recycled row.
            if (curThumb == null) {
                Log.e("CheckListActivity", "curThumb is null, f.getPath(): "+f.getPath());
                holder.imageView.setImageBitmap(null);
            } else {
                // resize to 100px:

                curThumb = Bitmap.createScaledBitmap(curThumb, 100, 100, true);
                // The thumbnail is scaled to 100 by 100 pixels whatever its aspect ratio.
                holder.imageView.setImageBitmap(curThumb);
            }

        } else {
            // set null image
            holder.imageView.setImageBitmap(null);
            // INVISIBLE rather than GONE keeps the label's space in the row layout.
            holder.videoView.setVisibility(View.INVISIBLE);
        }
        // Bind the click listener
        view.setOnClickListener(new EditItemClickListener(activity, this.cursor.getPosition()));
        // Both listeners are created anew on each bind. The edit listener above captures the
        // cursor position at bind time, so it matches this row; the context menu listener keeps
        // only the adapter.
        view.setOnCreateContextMenuListener(new CheckListContextMenuListener(this));

    }

}
