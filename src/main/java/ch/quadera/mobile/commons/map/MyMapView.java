/*
 * MapView that lets a GestureDetector see each touch first, and passes the event on to the map
 * only when the detector does not consume it.
 */
package ch.quadera.mobile.commons.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * Custom MapView to handle the double tap on the MapView
 */
public class MyMapView extends MapView {

    private GestureDetector gestureDetector;
    private Context context;

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The hosting Context must implement both OnGestureListener and OnDoubleTapListener;
        // otherwise these casts throw ClassCastException when the view is constructed.
        gestureDetector = new GestureDetector(
                (GestureDetector.OnGestureListener) this.context);
        gestureDetector.setOnDoubleTapListener( (GestureDetector.OnDoubleTapListener) this.context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = gestureDetector.onTouchEvent(ev);

        if (!result) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }
}
