/*
 * A WebView that draws a current-position marker over its page at page coordinates multiplied by
 * the current zoom scale. newLocation stores the position, can scroll so the position is centered,
 * and requests a redraw. onDraw then places the marker and compares the zoom scale with the one
 * from the last draw. When they differ it calls the ScaleChangedListener. Scale changes are only
 * detected while a known, non-negative position is set.
 */
package net.privero.resort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import net.privero.R;

public class ResortView extends WebView {

	private float previousScale;
	private Drawable currentPositionDrawable;
	private boolean unknownLocation = false;
	private int currentX = -1;
	private int currentY = -1;
	private boolean snapToView = false;
	private boolean paintCurrentPosition = true;
	private Paint paint;
	private ScaleChangedListener scaleChangedListener;

	public ResortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ResortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResortView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		paint = new Paint();
		// Seeded with the starting scale so that the first draw only reports a change if zooming
		// happened after construction.
		previousScale = getScale();
		currentPositionDrawable = getResources().getDrawable(R.drawable.ic_maps_indicator_current_position_anim1);
		int width = currentPositionDrawable.getIntrinsicWidth();
		int height = currentPositionDrawable.getIntrinsicHeight();
		// center the marker on its anchor point
		currentPositionDrawable.setBounds(width / -2, height / -2, width / 2,
				height / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The -1 start values mean no position has been set yet. Until one is set, or while the
		// location is flagged unknown, neither the marker nor the scale-change check runs.
		if((currentX >= 0) && (currentY >= 0) && !unknownLocation){
			if(paint == null)
				paint = new Paint();

			float scale = getScale();
			if(scale != previousScale){
				scaleChanged();
			}
			previousScale = scale;

			if (this.paintCurrentPosition == true) {
				// For example, currentX 100 at scale 1.5 gives pixel x 150.
				int pixelXDraw = (int) (currentX * scale);
				int pixelYDraw = (int) (currentY * scale);

				// The bounds are shifted by the pixel position only for this draw and are then
				// restored. Without the restore, each redraw would add another offset.
				Rect tmpBounds = this.currentPositionDrawable.copyBounds();
				this.currentPositionDrawable.setBounds(pixelXDraw
						+ tmpBounds.left, pixelYDraw + tmpBounds.top, pixelXDraw
						+ tmpBounds.right, pixelYDraw + tmpBounds.bottom);
				this.currentPositionDrawable.draw(canvas);
				// reset bounds
				this.currentPositionDrawable.setBounds(tmpBounds);
			}
		}
	}
	
	
	protected void scaleChanged(){
		if(scaleChangedListener != null)
			scaleChangedListener.onScaleChanged();
	}

	public void newLocation(int x, int y) {
		unknownLocation = false;
		
		float scale = getScale();
		currentX = x;
		currentY = y;
		
		if (snapToView && currentX >= 0 && currentY >= 0) {
			int ch = computeHorizontalScrollExtent();
			int cv = computeVerticalScrollExtent();
			// For example, x 200 at scale 2 with an extent of 480 gives 400 - 240 = 160.
			int scrollX = Float.valueOf(x * scale).intValue() - ch / 2;
			int scrollY = Float.valueOf(y * scale).intValue() - cv / 2;

			// Clamped at zero so that positions near the top or left edge do not scroll to
			// negative offsets.
			scrollTo(Math.max(0, scrollX), Math.max(0, scrollY));
		}
		invalidate();
	}

	
	public boolean isSnapToView() {
		return snapToView;
	}

	public void setSnapToView(boolean snapToView) {
		if (!snapToView) {
			Log.d("snap", "disable snap to view");
		}
		this.snapToView = snapToView;
		// Re-applies the last position so enabling snap scrolls at once; an unknown one stays unknown.
		if (!unknownLocation) {
			newLocation(currentX, currentY);
		}
	}

	public boolean isUnknownLocation() {
		return unknownLocation;
	}

	/**
	 * No invalidate here, so the marker appears or disappears on the next redraw.
	 */
	public void setUnknownLocation(boolean unknownLocation) {
		this.unknownLocation = unknownLocation;
	}

	public void setScaleChangedListener(ScaleChangedListener scaleChangedListener) {
		this.scaleChangedListener = scaleChangedListener;
	}

	public boolean isPaintCurrentPosition() {
		return paintCurrentPosition;
	}

	public void setPaintCurrentPosition(boolean paintCurrentPosition) {
		this.paintCurrentPosition = paintCurrentPosition;
	}

	public interface ScaleChangedListener{
		public void onScaleChanged();
	}
	
}
