/*
 * Places one marker view per message on a Google MapView at the message's geo point, and tracks
 * the placed views so that a tap can be turned back into an index. The layout is inflated
 * according to the message's sequence number and revier id, bound to the message through
 * MarkerItemView, then added with map-anchored layout params. refresh removes all placed markers
 * and rebuilds them from the messages list, computing the center and spans of every placed marker.
 * bindItem places one more marker and resets center and spans to that marker alone. onClick looks
 * up the tapped view in itemViews and hands its position to the activity's openMessageForItem.
 */
package ch.quadera.mobile.commons.map;

import android.util.Log;
import android.view.View;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.revierMap.Message;
import ch.quadera.mobile.commons.revierMap.RevierMapActivity;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public final class MarkerItemHandler implements View.OnClickListener, MarkerItemSource {

    /**
     * Supplies the layout inflater and the init_message_text string, and receives the index of a
     * tapped marker through openMessageForItem.
     */
    private final RevierMapActivity activity;

    /**
     * Holds only the views actually placed on the map, in placement order; a position in this list
     * is the index handed to the activity and accepted by getItemSequenceNumber. refresh clears it
     * first, while bindItem only appends.
     */
    private List<MarkerItemView> itemViews = new ArrayList<MarkerItemView>();

    /**
     * Kept by reference, so refresh sees whatever the caller has put into this list since
     * construction.
     */
    private List<Message> messages;

    private MapView mapView;

    /**
     * Bounding data of the last placement run, written only by bindItem and refresh; center stays
     * null and both spans stay 0 until one of them has run.
     */
    private GeoPoint center;
    private int latitudeSpan;
    private int longitudeSpan;

    public MarkerItemHandler(List<Message> messages, MapView mapView, RevierMapActivity activity) {
        this.messages = messages;
        this.mapView = mapView;
        this.activity = activity;
    }

    @Override
    public int getItemSequenceNumber(int index) {
        // The index counts placed markers, not entries of messages, so it matches what onClick
        // passes to the activity; an index outside itemViews throws IndexOutOfBoundsException.
        return itemViews.get(index).getMessage().getSequenceNumber();
    }

    @Override
    public GeoPoint getCenter() {
        return center;
    }

    @Override
    public void bindItem(MarkerItemView markerItemView, Message message) {

        Log.d("MapViewItemHandler", "update, MapViewItemHandler,message Name: "
                + message.getName());

        View itemView = null;

        // the marker layout colour depends on the revier id
        if (message != null && message.getSequenceNumber() > 0) {
            // Ids 1, 2, 3 and 99 pick the red, blue, yellow and gray layouts, and any other id
            // picks the plain one; the positive-sequence branch uses the marker_detail variants.
            // For example, sequence 5 with revier id 2 gives marker_detail_blue, and sequence 0
            // with revier id 99 gives marker_gray.
            if (message.getRevierId() == 1)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_detail_red, null);
            else if (message.getRevierId() == 2)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_detail_blue, null);
            else if(message.getRevierId() == 3)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_detail_yellow, null);
            else if(message.getRevierId() == 99)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_detail_gray, null);
            else
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_detail, null);
        } else {
            if (message.getRevierId() == 1)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_red, null);
            else if (message.getRevierId() == 2)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_blue, null);
            else if(message.getRevierId() == 3)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_yellow, null);
            else if(message.getRevierId() == 99)
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker_gray, null);
            else
                itemView = activity.getLayoutInflater().inflate(
                        R.layout.marker, null);
        }

        // Starts from a copy of the map view's own layout params; every field the placement needs
        // is overwritten below.
        MapView.LayoutParams geoParams = new MapView.LayoutParams(
                mapView.getLayoutParams());
        // Binding happens before the placement test, so an item that is not put on the map still
        // carries its view and message.
        markerItemView.bind(itemView, message);

        GeoPoint geoPoint = message.getGeoPoint();

        // The sentinels let the first point set both bounds. If no point is placed, min stays
        // above max, which selects the null center below, and each span wraps to
        // Math.abs(Integer.MIN_VALUE - Integer.MAX_VALUE), which is 1.
        int minLatitude = Integer.MAX_VALUE;
        int maxLatitude = Integer.MIN_VALUE;
        int minLongitude = Integer.MAX_VALUE;
        int maxLongitude = Integer.MIN_VALUE;

        // Only messages with a geo point whose text is not "-" followed by the init_message_text
        // string get a marker on the map and a place in itemViews.
        if ((geoPoint != null)
                && !message.getMessage().equals(
                "-" + activity.getString(R.string.init_message_text))) {
            geoParams.point = geoPoint;
            // MODE_MAP ties the view to the geo point so it moves with the map, and BOTTOM_CENTER
            // puts the bottom middle of the view on that point.
            geoParams.mode = MapView.LayoutParams.MODE_MAP;
            geoParams.width = MapView.LayoutParams.WRAP_CONTENT;
            geoParams.height = MapView.LayoutParams.WRAP_CONTENT;
            geoParams.alignment = MapView.LayoutParams.BOTTOM_CENTER;

            mapView.addView(markerItemView.getView(), geoParams);

            itemViews.add(markerItemView);
            markerItemView.getView().setOnClickListener(this);

            // extend the bounding box of the markers
            minLatitude = geoPoint.getLatitudeE6() < minLatitude ? geoPoint
                    .getLatitudeE6() : minLatitude;
            maxLatitude = geoPoint.getLatitudeE6() > maxLatitude ? geoPoint
                    .getLatitudeE6() : maxLatitude;
            minLongitude = geoPoint.getLongitudeE6() < minLongitude ? geoPoint
                    .getLongitudeE6() : minLongitude;
            maxLongitude = geoPoint.getLongitudeE6() > maxLongitude ? geoPoint
                    .getLongitudeE6() : maxLongitude;
        }

        // Only one point can contribute here, so a placed item gives spans of 0 and a center at
        // its own point. When nothing is placed, the center is null.
        latitudeSpan = Math.abs(maxLatitude - minLatitude);
        longitudeSpan = Math.abs(maxLongitude - minLongitude);

        center = minLatitude > maxLatitude ? null : new GeoPoint((maxLatitude + minLatitude) / 2,
                (maxLongitude + minLongitude) / 2);

    }

    @Override
    public int getLatitudeSpan() {
        return latitudeSpan;
    }

    @Override
    public int getLongitudeSpan() {
        return longitudeSpan;
    }

    @Override
    public void refresh() {
        // Old views must leave the map before the list is cleared, or they would stay drawn with
        // no entry left to remove them or map a click on them.
        for (MarkerItemView itemView : itemViews) {
            Log.d("update", "before:" + itemView.getMessage().getName());
            mapView.removeView(itemView.getView());
            Log.d("update", "after");
        }
        itemViews.clear();
        // Reused for each message; every branch below overwrites it, so no view carries over to
        // the next message.
        View result = null;

        int minLatitude = Integer.MAX_VALUE;
        int maxLatitude = Integer.MIN_VALUE;
        int minLongitude = Integer.MAX_VALUE;
        int maxLongitude = Integer.MIN_VALUE;

        for (Message message : messages) {
            Log.d("update, MapViewItemHandler,message ", message.getName() + "");
            MarkerItemView markerItemView = new MarkerItemView();

            // the marker layout colour depends on the revier id
            if (message != null && message.getSequenceNumber() > 0) {
                if (message.getRevierId() == 1)

                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_detail_red, null);
                else if (message.getRevierId() == 2)

                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_detail_blue, null);
                else if(message.getRevierId() == 3)
                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_detail_yellow, null);
                else if(message.getRevierId() == 99)
                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_detail_gray, null);
                else
                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_detail, null);

            } else {
                if (message.getRevierId() == 1)

                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_red, null);
                else if (message.getRevierId() == 2)

                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_blue, null);
                else if(message.getRevierId() == 3)
                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_yellow, null);
                else if(message.getRevierId() == 99)
                    result = activity.getLayoutInflater().inflate(
                            R.layout.marker_gray, null);
                else
                    result = activity.getLayoutInflater().inflate(R.layout.marker,
                            null);

            }

            MapView.LayoutParams geoParams = new MapView.LayoutParams(
                    mapView.getLayoutParams());
            markerItemView.bind(result, message);

            GeoPoint geoPoint = message.getGeoPoint();
            Log.d(">>>>>>>>>>>>>>>geoPoint", " Latitude: "
                    + geoPoint.getLatitudeE6() + ", Longitude: "
                    + geoPoint.getLongitudeE6());

            // Unlike bindItem, the bounds here grow across the whole loop, so center and spans
            // cover every placed marker.
            if ((geoPoint != null)
                    && !message.getMessage().equals(
                    "-" + activity.getString(R.string.init_message_text))) {
                geoParams.point = geoPoint;
                geoParams.mode = MapView.LayoutParams.MODE_MAP;
                geoParams.width = MapView.LayoutParams.WRAP_CONTENT;
                geoParams.height = MapView.LayoutParams.WRAP_CONTENT;
                geoParams.alignment = MapView.LayoutParams.BOTTOM_CENTER;

                mapView.addView(markerItemView.getView(), geoParams);

                itemViews.add(markerItemView);
                markerItemView.getView().setOnClickListener(this);

                // extend the bounding box of the markers
                minLatitude = geoPoint.getLatitudeE6() < minLatitude ? geoPoint
                        .getLatitudeE6() : minLatitude;
                maxLatitude = geoPoint.getLatitudeE6() > maxLatitude ? geoPoint
                        .getLatitudeE6() : maxLatitude;
                minLongitude = geoPoint.getLongitudeE6() < minLongitude ? geoPoint
                        .getLongitudeE6() : minLongitude;
                maxLongitude = geoPoint.getLongitudeE6() > maxLongitude ? geoPoint
                        .getLongitudeE6() : maxLongitude;
            }
        }

        // Example: latitudes 47000000 and 47100000 give a span of 100000 and a center latitude of
        // 47050000. Microdegree sums stay within ±360000000, so they fit in an int. With no placed
        // marker, the center is null.
        latitudeSpan = Math.abs(maxLatitude - minLatitude);
        longitudeSpan = Math.abs(maxLongitude - minLongitude);

        center = minLatitude > maxLatitude ? null : new GeoPoint((maxLatitude + minLatitude) / 2,
                (maxLongitude + minLongitude) / 2);
    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect onClick and
     * getItemSequenceNumber.
     */
    public List<MarkerItemView> getItemViews() {
        return itemViews;
    }

    @Override
    public void onClick(View view) {
        // Matches by reference against the placed views; a view not in itemViews, such as one
        // removed by refresh, leaves index at -1 and the click is ignored.
        int index = -1;
        for (int i = 0; i < itemViews.size(); i++) {
            MarkerItemView itemView = itemViews.get(i);
            if (itemView.getView() == view) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // The index is the marker's position in itemViews, for example 2 for the third marker
            // placed.
            activity.openMessageForItem(index);

            Log.d("MapViewItemHandler", "" + view.getId());
            itemViews.get(index);

        }
    }

}
