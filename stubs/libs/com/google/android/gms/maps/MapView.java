// Stand-in for the map service's MapView (a map renderer is not rebuilt here): a plain view that
// hands its map over and draws each marker as a dot over a plain background.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.Marker;

public class MapView extends android.view.View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(200, 230, 201));
        paint.setColor(Color.rgb(240, 140, 0));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.getMarkers()) {
            float x = (float) ((marker.getPosition().longitude + 180) / 360 * getWidth());
            float y = (float) ((90 - marker.getPosition().latitude) / 180 * getHeight());
            canvas.drawCircle(x, y, 8, paint);
        }
    }
}
