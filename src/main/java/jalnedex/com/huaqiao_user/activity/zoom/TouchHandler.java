/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a ZoomListener, choosing an
 * implementation by Android version in create. SingleTouchHandler holds the shared gesture state:
 * the last reported position, the drag flag and a per-gesture VelocityTracker. MultiTouchHandler
 * decides which pointer to follow, stores its index, and then delegates, so the inherited
 * getEventX and getEventY read that pointer. ScaleTouchHandler feeds each event to a
 * ScaleGestureDetector first and then runs the drag and fling logic on the same event, so a pinch
 * can produce both scale and drag callbacks.
 */
package jalnedex.com.huaqiao_user.activity.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchHandler {

	ZoomListener listener;
	
	/**
	 * onDrag receives the movement since the last reported position. onFling receives the release
	 * point and the tracker velocity with its sign flipped, in pixels per second.
	 */
	public interface ZoomListener {
		void onDrag(float dx, float dy);
		void onScale2(float scaleFactor, float focusX, float focusY);
		void onFling(float startX, float startY, float velocityX, float velocityY);
	}
	
	/**
	 * 根据不同版本android系统创建不同TouchHandler
	 */
	public static TouchHandler create(Context context, ZoomListener listener) 
	{
		TouchHandler result;
		int sdkVersion = Build.VERSION.SDK_INT;
		// Below API 5 (ECLAIR) only single-pointer events are handled, below API 8 (FROYO) pointer
		// switching is added, and from API 8 on pinch scaling is added too.
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) 
		{
			result = new SingleTouchHandler(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) 
		{
			result = new MultiTouchHandler(context);
		} else 
		{
			result = new ScaleTouchHandler(context);
		}
		// The listener is assigned after construction, which works because every handler,
		// including the scale callback, reads this field only when an event arrives.
		result.listener = listener;
		return result;
	}
	 
	public abstract boolean isScaling();
	
	public abstract boolean onTouchEvent(MotionEvent event);
	
	private static class SingleTouchHandler extends TouchHandler {

		private boolean isDragging;
		private VelocityTracker velocityTracker;
		float lastX;
		float lastY;
		/**
		 * Both values are device-scaled pixels: a velocity in pixels per second, and the distance
		 * a finger must move before a drag starts.
		 */
		final float minFlingVelocity;
		final float touchSlop;
		
		
		public SingleTouchHandler(Context context) 
		{
			ViewConfiguration config = ViewConfiguration.get(context);
			minFlingVelocity = config.getScaledMinimumFlingVelocity();
			touchSlop = config.getScaledTouchSlop();
		}
		
		@Override
		public boolean isScaling() {
			return false;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				// A new tracker is obtained for each gesture and released on UP or CANCEL. A MOVE
				// or UP without a prior DOWN therefore finds it null, which the null checks cover.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				lastX = getEventX(event);
				this.lastY = getEventY(event);
				this.isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				{
					float x = getEventX(event);
					float y = getEventY(event);
					float dx = x - lastX;
					float dy = y - lastY;
					// lastX and lastY stay at the down point until dragging starts, so the
					// distance builds up from there. With a slop of 16, a move of (9, 12) gives 15
					// and no drag, while (12, 12) gives about 16.97 and starts the drag. The first
					// onDrag then carries the whole distance from the down point.
					if (!isDragging) 
					{
						isDragging = (Math.sqrt((dx * dx) + (dy * dy)))
								>= touchSlop;
					}
					if (isDragging) 
					{
						listener.onDrag(dx, dy);
						lastX = x;
						lastY = y;
						if (velocityTracker != null)
						{
							// Movements are recorded only once dragging has started, so the
							// velocity reflects drag motion only.
							velocityTracker.addMovement(event);
						}
					}
					break;
				}
			case MotionEvent.ACTION_UP:
				if (isDragging && velocityTracker != null) 
				{
					lastX = getEventX(event);
					lastY =getEventY(event);
					velocityTracker.addMovement(event);
					// Requests units of pixels per second, matching minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);
					float vX = velocityTracker.getXVelocity();
					float vY = velocityTracker.getYVelocity();

					// A fling fires when either axis alone reaches the threshold. A slow release
					// after a drag produces no callback.
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) 
					{
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
				if (velocityTracker != null) 
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) 
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			// Every event is consumed so the gesture keeps arriving here.
			return true;
		}
		
		/**
		 * Hooks overridden by MultiTouchHandler to read the tracked pointer instead of the first
		 * one.
		 */
		float getEventX(MotionEvent event) 
		{
			return event.getX();
		}
		
		float getEventY(MotionEvent event) {
			return event.getY();
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiTouchHandler extends SingleTouchHandler
	{
		/**
		 * -1 means no pointer is being followed. The index is recomputed for every event because
		 * pointer indices shift as fingers go down and up.
		 */
		private int activePointerId;
		private int activePointerIndex;
		
		public MultiTouchHandler(Context context) 
		{
			super(context);
			activePointerId = -1;
			activePointerIndex = 0;
		}
		
		@Override
		float getEventX(MotionEvent event) {
			// If the stored index is not valid for this event and getX throws, the first pointer's
			// position is used instead.
			try {
				return event.getX(activePointerIndex);
			} catch (Exception e) {
				return event.getX();
			}
		}
		
		@Override
		float getEventY(MotionEvent event) {
			try {
				return event.getY(activePointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			// The mask removes the pointer-index bits so that POINTER_UP matches whichever finger
			// lifted.
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
			{
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = -1;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int pointerIndex = (event.getAction() 
						& MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerId = event.getPointerId(pointerIndex);
				
				if (pointerId == activePointerId) 
				{
					// Only indices 0 and 1 are considered: if the followed finger at index 0
					// lifts, index 1 takes over, and the reverse. lastX and lastY move to the new
					// finger so the next drag delta does not jump by the distance between the
					// fingers.
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
			}
			// With no pointer followed, the id 0 is looked up. The index is stored before the
			// superclass runs, because getEventX and getEventY read it.
			int pointerIndex = event.findPointerIndex(activePointerId != -1 ? 
					activePointerId : 0);
			activePointerIndex = pointerIndex;
			return super.onTouchEvent(event);
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleTouchHandler extends MultiTouchHandler 
	{

		private final ScaleGestureDetector scaleDetector;
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener;
		
		public ScaleTouchHandler(Context context) 
		{
			super(context);
			this.scaleListener = new ScaleGestureDetector.OnScaleGestureListener()
			{
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// The scale factor is relative to the previous scale event, not to the start
					// of the pinch.
					listener.onScale2(detector.getScaleFactor(), 
							detector.getFocusX(), detector.getFocusY());
					return true;
				}
				@Override
				public boolean onScaleBegin(ScaleGestureDetector detector) 
				{
					// Returning true lets the detector go on to send onScale calls for this
					// gesture.
					return true;
				}
				@Override
				public void onScaleEnd(ScaleGestureDetector detector) 
				{
				}
			};
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}
		
		@Override
		public boolean isScaling() 
		{
			return scaleDetector.isInProgress();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The detector runs first and its result is ignored; drag and fling handling still
			// runs for every event. Callers can use isScaling to tell the two apart.
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}
}
