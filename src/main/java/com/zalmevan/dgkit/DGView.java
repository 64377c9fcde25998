/*
 * A SurfaceView that passes its size and its touch input to native code. In landscape, onMeasure
 * sizes the view from the display metrics. Where the real display is larger by at most a quarter,
 * it stretches each dimension to the real size, derives an inset from the width gap, and sends the
 * size and inset to NativeSetDisplayResolution. Touchscreen events are forwarded per pointer id as
 * positions and down or up states through two other native methods. Every event is reported as
 * handled.
 */
package com.zalmevan.dgkit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;

public class DGView extends SurfaceView 
{	
	/**
	 * Hold the size last sent to native code; they stay 0 until the first landscape measurement.
	 */
	public int nViewWidth;
	public int nViewHeight;
	
	public DGView(Context context)  
	{
        super(context);
       
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // In portrait only the default measurement runs, and nothing is sent to native code.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	
        	// Navbar adjustment workaround
			Resources resources = getContext().getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
			int navigationBarHeight = 0;
			if (resourceId > 0) {
			    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
			if(navigationBarHeight < 0 || navigationBarHeight > 1000) {
			    navigationBarHeight = 0;
			}
			
			int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
	    	int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

	    	DisplayMetrics dm1 = this.getResources().getDisplayMetrics();
	    	int dMetricsWidth = dm1.widthPixels;
		    int dMetricsHeight = dm1.heightPixels;
		    
		    this.nViewWidth = dMetricsWidth;
		    this.nViewHeight = dMetricsHeight;
		    
		    // Display resolution trial
		    int realWidth = 0, realHeight = 0, barWidth = 0;
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    	
			    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			    
			    Display display = wm.getDefaultDisplay();
			    Point realDisplaySize = new Point();
			    display.getRealSize(realDisplaySize);
				
				realWidth = realDisplaySize.x;
				realHeight = realDisplaySize.y;
				
				// The width is stretched only when the real width exceeds the metrics width by at
				// most 25%. For example, 2160 against a real 2400 qualifies, since 2160*1.25 =
				// 2700.
				if(this.nViewWidth < realWidth && this.nViewWidth*1.25 >= realWidth) {
					
					// Example: (2400-2160)/2400 = 0.1, times 576 gives 57.6, truncated to 57, plus
					// 8 gives 65. Large gaps are capped at 128 on the next line.
					barWidth = (((int) ((float)(realWidth-(this.nViewWidth))/realWidth*576f))+8);
					if(barWidth > 128) { barWidth = 128; }
					
					this.nViewWidth = realWidth;
				}
				
				// Height follows the same 25% rule but adds no inset.
				if(this.nViewHeight < realHeight && this.nViewHeight*1.25 >= realHeight) {
					
					this.nViewHeight = realHeight;
				}
			}
	    	
	    	Log.d("DGKit-Java", "DGView: Meas "+viewWidth+"x"+viewHeight+", DM "+dMetricsWidth+"x"+dMetricsHeight+", REAL "+realWidth+"x"+realHeight+", OUT "+this.nViewWidth+"x"+this.nViewHeight+", (Bar "+navigationBarHeight+")");
	    	
	    	// getLayoutParams() is null until the view has been added to a parent, so this assumes
	    	// the view is already in a layout when it is measured.
	    	this.getLayoutParams().width = this.nViewWidth;
			this.getLayoutParams().height = this.nViewHeight;
		   
			// Half the inset is passed as both the x and the y offset; the 65 from the example
			// becomes 32 for each. The display size arguments are passed as 0.
			NativeSetDisplayResolution(this.nViewWidth, this.nViewHeight, barWidth/2, barWidth/2, 0, 0);
			
		}
		
    }

	public native void NativeSetDisplayResolution(int nViewWidth,int nViewHeight,int nViewX,int nViewY,int nDispWidth,int nDispHeight);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		   
		int source = event.getSource();
		// Events must come from a pointer-class touchscreen source. Anything else falls into the
		// empty branch, yet is still reported as handled.
		if (!((source & InputDevice.SOURCE_CLASS_POINTER) != 0 && (source & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN)) { // Source check
		   		
		} else {
		   	
		   	final int action = event.getActionMasked();
		   	switch (action) {
				case MotionEvent.ACTION_DOWN:
	            case MotionEvent.ACTION_POINTER_DOWN:
	            {
	            	// Position per pointer
		        	int lShowID = event.getActionIndex();
		            int lID = event.getPointerId(lShowID);
		            
		            // The position is sent before the down flag, so native code sees where the
		            // finger landed by the time it is marked down.
		            NativeSetFingerPosition(lID,event.getX(lShowID),event.getY(lShowID));
		        	
		        	// Finger down
	            	NativeSetFingerDown(lID,true);
					break;
	            }
	            
				case MotionEvent.ACTION_UP:
		        case MotionEvent.ACTION_POINTER_UP:
		        // A cancel is handled like a lift, but only for the pointer at the action index.
		        case MotionEvent.ACTION_CANCEL:
		        {
		        	// Position per pointer
		        	int lShowID = event.getActionIndex();
		            int lID = event.getPointerId(lShowID);
		            
		            NativeSetFingerPosition(lID,event.getX(lShowID),event.getY(lShowID));
		        	
			        // Finger up
			        NativeSetFingerDown(lID,false);
			        break;
	            }
		            
		        case MotionEvent.ACTION_MOVE:
		        {
		            // Position per pointer
		        	for (int i = 0, j = event.getPointerCount(); i < j; i++) 
			        {
			        	int lID = event.getPointerId(i);
			            if(lID == MotionEvent.INVALID_POINTER_ID) continue;
			            
			            NativeSetFingerPosition(lID,event.getX(i),event.getY(i));
			        }
		        	break;
		        }

		        default:
		        {
		        	// Position only, finger state unchanged
		        	int lShowID = event.getActionIndex();
		            int lID = event.getPointerId(lShowID);
		            
		            NativeSetFingerPosition(lID,event.getX(lShowID),event.getY(lShowID));
		        	break;
		        }
		            
			}
		} 
		 
	    return true;
	}
	
	public native void NativeSetFingerDown(int lID,boolean bDown);
	
	public native void NativeSetFingerPosition(int lID,float x,float y);
}
