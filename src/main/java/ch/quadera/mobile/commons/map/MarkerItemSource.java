/*
 * Contract the map screen uses to place and rebuild message markers, map a marker index to its
 * sequence number, and read their center and spans.
 */
package ch.quadera.mobile.commons.map;

import ch.quadera.mobile.commons.revierMap.Message;

import com.google.android.maps.GeoPoint;

public interface MarkerItemSource {
    
    public int getItemSequenceNumber(int index);

    public GeoPoint getCenter();
    
    public void bindItem(MarkerItemView markerItemView, Message message);
    
    public int getLatitudeSpan();
    
    public int getLongitudeSpan();
    
    public void refresh();
}
