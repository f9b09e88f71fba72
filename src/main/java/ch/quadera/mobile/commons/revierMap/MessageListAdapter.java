/*
 * Adapter that renders each entry of MessagesListActivity.messages as a message_list row. Each row
 * shows a header, a date, the coordinates, one more text line and a thumbnail. Rows are recycled
 * through a RowViewHolder kept in the view's tag, so the child views are looked up only when a row
 * is first inflated.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;

import java.util.Locale;

/**
 * Der Adpater setzt der Listenwert in den ListView des Layouts...
 *
 */
final class MessageListAdapter extends ArrayAdapter{
    private Activity context;
    private MessagesListActivity activity;
    MessageListAdapter(MessagesListActivity messagesListActivity, Activity mContext) {
        // The row count comes from the list passed here, while getView reads activity.messages by
        // position, so both must remain the same list object.
        super(mContext, R.layout.message_list, messagesListActivity.messages);
        activity = messagesListActivity;
        this.context = mContext;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RowViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle. The new row's child views are
        // looked up once and cached in its tag.
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.message_list, null);
            TextView line1View = (TextView)view.findViewById(R.id.row_message_header);
            TextView line2View = (TextView)view.findViewById(R.id.row_message_datum);
            TextView line3View = (TextView)view.findViewById(R.id.row_message_latitude);
            TextView line4View = (TextView)view.findViewById(R.id.row_message_longitude);
            TextView line5View = (TextView)view.findViewById(R.id.imageUriEncodedPath);
            ImageView iconView = (ImageView)view.findViewById(R.id.row_message_image);
            viewHolder = new RowViewHolder(activity, line1View, line2View, line3View, line4View, line5View,iconView);
            // Cache the viewHolder object inside the fresh view   
            view.setTag(viewHolder);   
        }else{        	
        	// Every recycled row was first inflated by the branch above, so its tag always holds a
        	// RowViewHolder.
        	viewHolder = (RowViewHolder) view.getTag();           
        }
        
        // Fill the views with the values of the message
        TextView line1View = viewHolder.getLine1View();
        Message message = activity.messages.get(position);
        // The header joins the name, the sequence number in parentheses and a relative time, for
        // example "Dock(3)- " followed by the TimeAgoFormatter text for the timestamp in the
        // default locale.
        String header = message.getName()+"("+message.getSequenceNumber()+")- "+
        			ch.quadera.mobile.commons.util.TimeAgoFormatter.formatTimeAgo(message.getTimestamp(), Locale.getDefault());
               
        line1View.setText(header);
        line1View = viewHolder.getLine2View();
        line1View.setText(message.getDate());
        line1View = viewHolder.getLine3View();
        // Concatenating with an empty string turns the numeric coordinate into text.
        line1View.setText(""+message.getLatitude());
        line1View = viewHolder.getLine4View();
        line1View.setText(""+message.getLongitude());
        
        line1View = viewHolder.getLine5View();
        // The fifth text view shows the value of getAlertDistance.
        line1View.setText(message.getAlertDistance());        
        // The thumbnail is decoded from the stored bytes on every bind, on the UI thread.
        if(message.getImageBytes() != null){
        	final ImageView iconView = viewHolder.getIconView();
    		final byte[] bytes = message.getImageBytes();
    		if(bytes != null) iconView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
        	// The image is cleared because a recycled row may still show the previous message's
        	// bitmap.
        	viewHolder.getIconView().setImageBitmap(null);
        }
        
        return view;
    }

}// MessageListAdapter
