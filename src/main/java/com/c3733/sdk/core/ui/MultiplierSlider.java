/*
 * Draws a horizontal slider over its own text, which shows the current multiplier as X1, X2 and so
 * on, or X0.5 for notch 0. onLayout sets the track width and puts the thumb on the current notch.
 * Touches that start on the thumb move it, snap to the nearest notch from 0 to 10 and notify
 * SliderListener with fromUser true. setProgress sets a notch from code and notifies with fromUser
 * false. onDraw paints the track, then the thumb, then the text on top.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;

/** 倍数滑块 */
public final class MultiplierSlider extends TextView {
	
	private Paint paint;

	private Paint.Style style = Paint.Style.FILL;
	
	private SliderListener listener;
	
    private RectF trackRect, // 轨道
    		      thumbRect; // 滑块
    
    /**
     * Notches are trackWidth / (steps − 1) pixels apart, so a 500-pixel track gives 50-pixel
     * spacing.
     */
    private int steps = 11, // 档位
    		    progress = 1, // 当前档位
    		    trackWidth, // 轨道宽度
    		    trackColor = 0x55ff6905, // 半透明橙色
    		    thumbColor = 0xffff6905; // 橙色
    
    private int thumbWidth, // 滑块宽度
            	radius; // 圆角大小
    
    /**
     * Horizontal centre of the thumb in view pixels; onDraw clamps the drawn thumb inside the
     * track.
     */
    private float thumbX;
    
    private boolean dragging, // 是否正在拖动
    				pressed; // 是否正在按下
    
	public MultiplierSlider(Context context) {
		super(context);
		
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setText("X" + progress);
		
		paint = new Paint();
        paint.setAntiAlias(true);
		
        trackRect = new RectF();
        thumbRect = new RectF();
        thumbWidth = CoreUtils.dpToPx(25);
        radius = CoreUtils.dpToPx(5);
	}

    public final void setProgress(int progress) {
    	
    	// Out-of-range and unchanged values return early, so listeners only hear of real changes.
    	if (progress < 0 || progress > steps)
    		return;
    	
    	if (progress == this.progress)
    		return;
    	
    	this.progress = progress;
    	// Integer division: a 505-pixel track gives a spacing of 50, not 50.5.
    	thumbX = (trackWidth / (steps - 1)) * this.progress;
    	invalidate();
    	
    	setText("X" + (this.progress == 0 ? "0.5": this.progress));
    	
    	if (listener != null)
    		listener.onProgressChanged(false, this.progress);
    }
    
    public final void setListener(SliderListener listener) {
    	this.listener = listener;
    }
	
    @Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
    	
    	float x, y;
    	int p;
    	
    	switch (event.getAction()) {
    	
    	case MotionEvent.ACTION_DOWN:
    		x = event.getX();
    		y = event.getY();
    		
    		// 如果为false，则滑块不移动
    		dragging = thumbRect.contains(x, y);
    		
    		if (dragging) { // 仅当按到滑块才有效
    			thumbColor = 0xffff4900;
    			pressed = true;
    			invalidate();
    		}
    		else {
    			pressed = false;
    		}
    	
    		break;
    		
    	case MotionEvent.ACTION_MOVE:
    		x = event.getX();
    		thumbX = x;
    		
    		// Adding half a thumb width rounds to the nearest notch: with 50-pixel spacing and a
    		// 50-pixel thumb, x = 230 gives (230 + 25) / 50 = 5.
    		p = ((int)thumbX + thumbWidth/2) / (trackWidth / (steps - 1));
    		// Clamped to 0 through 10 so dragging past either end stays on the end notches.
    		p = (p < 0) ? 0: p;
    		p = (p > (steps - 1)) ? (steps - 1): p;
    		if (p != progress) {
    			progress = p;
    			setText("X" + (progress == 0 ? "0.5": progress));
    			
    	    	if (listener != null)
    	    		listener.onProgressChanged(true, progress);
    		}
    			
    		invalidate();
    		
    		break;
    		
    	case MotionEvent.ACTION_CANCEL:
    	case MotionEvent.ACTION_UP:
    		pressed = false;
    		thumbColor = 0xffff6905;
    		// On release the thumb snaps from the finger position back to its notch and the normal
    		// colour is restored.
    		thumbX = (trackWidth / (steps - 1)) * progress;
    		invalidate();
    		break;
    		
    	default:
    		break;
    	}
    	
    	// Returning false for a press outside the thumb declines the gesture, so its later moves
    	// are not delivered here.
    	return dragging;
	}
	
    @Override
    protected final void onDraw(Canvas canvas) {
        
    	/** 画轨道 */
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.FILL);
        
        trackRect.left = 0;
        trackRect.top = getPaddingTop();
        trackRect.right = getMeasuredWidth();
        trackRect.bottom = getMeasuredHeight() - getPaddingBottom();
        
        canvas.drawRect(trackRect, paint);
        
        // The thumb is kept between 0 and trackWidth − thumbWidth, so it never hangs off either
        // end.
        thumbRect.left = thumbX - thumbWidth/2;
        thumbRect.left = (thumbRect.left < 0) ? 0: thumbRect.left;
        thumbRect.left = (thumbRect.left > (trackWidth - thumbWidth)) ?
        		(trackWidth - thumbWidth): thumbRect.left;
        
        thumbRect.right = thumbRect.left + thumbWidth;
        // Inset top and bottom by a fifth of the corner radius.
        thumbRect.top = radius / 5;
        thumbRect.bottom = getMeasuredHeight() - radius / 5;
        
        /* 滑块背景 */
		if (style == Paint.Style.FILL) { // 实心
			paint.setStyle(Paint.Style.FILL); // 填充
			paint.setColor(thumbColor);
			canvas.drawRoundRect(thumbRect, radius, radius, paint);
		}
		else { // 空心
			if (pressed) { // 按下时
				paint.setStyle(Paint.Style.FILL); // 填充
				paint.setColor(thumbColor);
				canvas.drawRoundRect(thumbRect, radius, radius, paint);
			}
			else {
				paint.setStyle(Paint.Style.FILL); // 填充
				paint.setColor(Color.WHITE); // Draw inner canvas
				canvas.drawRoundRect(thumbRect, radius, radius, paint);
				
				paint.setStyle(Paint.Style.STROKE); // 绘制边框
				paint.setStrokeWidth(radius / 5); // 边框宽度
				paint.setColor(thumbColor);
				canvas.drawRoundRect(thumbRect, radius, radius, paint);
			}
		}
        
        // Called last so the label is painted over the track and thumb.
        super.onDraw(canvas); // 文本自动绘制在滑块上面
    }
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Recomputed here so the thumb stays on the current notch when the view is resized.
		trackWidth = right - left;
		thumbX = (trackWidth / (steps - 1)) * progress;
		super.onLayout(changed, left, top, right, bottom);
	}
}
