package ch.quadera.mobile.commons.checkList;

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

/*
 * Adapter for the list of checklist categories.
 */

final class CheckListCategoryAdapter extends BaseAdapter {

        /**
         * Inflater, icon and activity reference are fixed for the adapter's lifetime; all row data
         * is read from the activity's cursor at bind time.
         */
        private LayoutInflater inflater;
        private Bitmap planIcon;
        final CheckListCategoryActivity activity;

        public CheckListCategoryAdapter(CheckListCategoryActivity checkListCategoryActivity, Context context) {
            super();
            activity = checkListCategoryActivity;

            inflater = LayoutInflater.from(context);

            // Decoded once here and shared by every row, so getView never decodes the resource per
            // row.
            planIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.plan_48);
        }

        /**
         * The number of items in the list is the number of rows in the
         * category cursor of the activity.
         * 
         * @see android.widget.ListAdapter#getCount()
         */
        @Override
        public int getCount() {

            // Reads whatever cursor the activity's field holds at call time, so a replaced cursor
            // is picked up on the next layout pass.
            return activity.cursor.getCount();
        }

        /**
         * Returns the position itself.
         * 
         * @see android.widget.ListAdapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the position as id.
         * 
         * @see android.widget.ListAdapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The row id is therefore not the category _id; that value is shown as text in
            // titleView instead.
            return position;
        }

        /**
         * Make a view to hold each row.
         * 
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.

            // When convertView is not null, we can reuse it directly, there is no
            // need to re-inflate it. We only inflate a new View when the
            // convertView supplied by ListView is null.
            if (convertView == null) {
                view = inflater.inflate(R.layout.checklistcategory, null);

                // Creates a ViewHolder and store references to the children
                // views we want to bind data to.
                holder = new ViewHolder(this);
                holder.titleView = (TextView) view.findViewById(R.id.category_id);
                holder.textView = (TextView) view.findViewById(R.id.textCategory);
                holder.progressView = (TextView) view.findViewById(R.id.detailsZeileText1);
                holder.imageView = (ImageView) view.findViewById(R.id.iconCategory);
                holder.summaryView = (TextView) view.findViewById(R.id.icon_text);
                
                // One listener instance serves both the icon and the summary text of this row.
                ItemSelectClickListener itemSelectClickListener = new ItemSelectClickListener(this);
                
                holder.imageView.setOnClickListener(itemSelectClickListener);
                holder.summaryView.setOnClickListener(itemSelectClickListener);
                

                // Bind the data efficiently with the holder.

                view.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Move the Cursor to the specified position in the data
            activity.cursor.moveToPosition(position);

            // The cursor must already be on this row, so the move above has to come before any
            // column read.
            holder.titleView.setText("" + activity.cursor.getInt(activity.cursor
                    .getColumnIndex("_id")));

            String categoryName = activity.cursor.getString(activity.cursor
                    .getColumnIndex("contents"));

            // long names are shortened to 18 characters
            if (categoryName != null) {
                // A 20-character name shows its first 18 characters plus "...", 21 characters in
                // all.
                if (categoryName.length() <= 18)
                    holder.textView.setText("" + categoryName);
                else
                    holder.textView.setText("" + categoryName.substring(0, 18) + "...");
            }

            // count total
            long total = ((CommonApplication) activity.getApplication()).getDbAdapter()
                    .countChecklists(activity.cursor.getInt(activity.cursor.getColumnIndex("_id")));
            // count done
            long done = ((CommonApplication) activity.getApplication()).getDbAdapter()
                    .countEnabledChecklists(activity.cursor.getInt(activity.cursor.getColumnIndex("_id")));

            // If either count is negative the status text and colour are left untouched, so a
            // reused row keeps what it showed before.
            if (total >= 0 && done >= 0) {
                holder.progressView.setText(activity.getString(R.string.erledigt) + " " + done + "/"
                        + total);
                // Green only when every item is done; an empty category (0/0) also counts as done.
                if (total == done) {
                    holder.progressView.setTextColor(Color.GREEN);
                } else {
                    holder.progressView.setTextColor(Color.RED);
                }
            }

            // The same shared bitmap instance is set on every row.
            holder.imageView.setImageBitmap(planIcon);

            return view;
        }

    }
