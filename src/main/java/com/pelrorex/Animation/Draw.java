/*
 * A custom view that draws a blue outlined oval at the touch point as feedback for a tap, an
 * upward swipe or a downward swipe. onTouch records the point and feeds the event to a
 * GestureDetector. Its callbacks set the oval's bounds, choose an animation resource and
 * invalidate. onDraw starts that animation once. When it ends, the oval takes an end shape, is
 * drawn, and is cleared 100 ms later. The touch point, the chosen animation and the RectF are
 * static, so all Draw instances share them.
 */
package com.pelrorex.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.pelrorex.R;

 public class Draw extends View implements Animation.AnimationListener,GestureDetector.OnGestureListener,View.OnTouchListener {
	 private Context context;
	 private Animation animation;
	 /**
	  * Holds -1 when no gesture is pending. Otherwise it holds one of the three anim resource ids
	  * that onAnimationEnd compares against.
	  */
	 private static int animationPath=-1;
	 private static RectF ovalBounds= new RectF();
	 boolean flag=false;
	 private GestureDetector gesterDector;

	private float leftx;
	private float rightx;
	private float topy;
	private float bottomy;
	 private static float x=0.0f;
	 private static float y=0.0f;
	 /**
	  * Minimum travel, in pixels, for a movement to count as a swipe.
	  */
	 private static final float DELTA_THRESH = 100.0f;
	 private static final String TAG = "CirclesDrawingView";
	public Draw(Context context) {
		super(context);
		this.context=context;

		gesterDector=new GestureDetector(context,this);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// onDraw runs on every invalidate, so intAnimation guards against starting the animation
		// again.
		intAnimation();
		Paint paint = new Paint();
		paint.setColor(Color.rgb(48, 177, 255));
		paint.setStrokeWidth(4);
		paint.setStyle(Paint.Style.STROKE);

		ovalBounds.set(leftx,topy, rightx , bottomy);
		canvas.drawOval(ovalBounds, paint);

	}

	private void intAnimation(){
		// Starts only when no animation is held and a gesture has set a path. onTouch nulls the
		// field so that each new touch can start one.
		if(animation==null && animationPath!=-1)
		{

			animation = AnimationUtils.loadAnimation(context,animationPath);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(this);
			startAnimation(animation);

		}

	}


 /**
  * The start shape is a 45 by 100 oval whose bottom-right corner is the touch point. The end shape
  * raises the bottom edge. Touch (200, 400): start (155, 300)-(200, 400), end bottom 340.
  */
 private void swipe_Up(boolean isEnd){
	 if(!isEnd){
		 animationPath=R.anim.swip_up;
		 leftx=x-45;
		 topy=y-100;
		 rightx=x;
		 bottomy=y;
	 }else{
		 bottomy=y-60;
	 }

 }

	private void clearOval(){
		leftx=0;
		topy=0;
		rightx=0;
		bottomy=0;
	}
	/**
	 * Same start shape as the upward swipe, but the end shape lowers the top edge instead. Touch
	 * (200, 400): end top 340, bottom 400.
	 */
	private void swipe_Down(boolean isEnd){
		if(!isEnd){
			animationPath=R.anim.swipe_down;
			leftx=x-45;
			topy=y-100;
			rightx=x;
			bottomy=y;
		}else{
			topy=y-60;
		}

	}

	/**
	 * A tap draws a 60-pixel circle centred on the touch point, which grows to 80 pixels at the
	 * end.
	 */
	private void swipe_Click(boolean isEnd){
		if(!isEnd){
			animationPath=R.anim.en_large;
			leftx=x-30;
			topy=y-30;
			rightx=x+30;
			bottomy=y+30;
		}else{
			leftx=x-40;
			topy=y-40;
			rightx=x+40;
			bottomy=y+40;

		}

	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Dropping the old animation lets the next onDraw load one for the new gesture.
		animation=null;
		try{
		x=event.getX();
		y=event.getY();
		gesterDector.onTouchEvent(event);

		}catch(Exception e){}
		return true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any path other than the tap or the upward swipe falls to the downward end shape.
		animation.cancel();
		if(animationPath!=-1) {
			if (animationPath == R.anim.en_large) {
				swipe_Click(true);
			} else if (animationPath == R.anim.swip_up) {
				swipe_Up(true);
			} else {
				swipe_Down(true);
			}
			// Draws the end shape first. The delayed reset then sets the path to -1, so
			// intAnimation will not restart, and collapses the bounds to a zero-size rect.
			postInvalidate();
			// clear the oval shortly after the end state has been drawn
			postDelayed(new Runnable() {
				@Override
				public void run() {
					animationPath = -1;
					clearOval();
					invalidate();
				}
			}, 100);
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}


	@Override
	public void onAnimationStart(Animation animation) {
		
		
	}

	 @Override
	 public boolean onDown(MotionEvent e) {
		 return false;
	 }

	 @Override
	 public void onShowPress(MotionEvent e) {

	 }

	 @Override
	 public boolean onSingleTapUp(MotionEvent e) {
		 swipe_Click(false);
		 invalidate();
		 return true;
	 }

	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		 return onSwipe(e1,e2);
	 }

	 @Override
	 public void onLongPress(MotionEvent e) {

	 }

	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return onSwipe(e1,e2);
	 }

 /**
  * Returns false without drawing when the start event is null. A horizontal move beyond 100 pixels
  * is consumed but draws nothing, and it is checked first, so diagonal drags count as horizontal.
  * Example: from (100, 300) to (120, 150) gives dx 20 and dy -150, an upward swipe. An upward
  * swipe also needs its start below y = 50.
  */
 boolean onSwipe(MotionEvent e1, MotionEvent e2) {
	 if(e1!=null) {
		 float x1 = e1.getX();
		 float y1 = e1.getY();
		 float x2 = e2.getX();
		 float y2 = e2.getY();
		 float delta_x = x2 - x1;
		 float delta_y = y2 - y1;

		 if (delta_x > DELTA_THRESH || delta_x < -DELTA_THRESH) {
			 return true;
		 }
		 if (delta_y > DELTA_THRESH) {
			 swipe_Down(false);
			 invalidate();
			 return true;
		 }
		 if (delta_y < -DELTA_THRESH && y1>50) {
			 swipe_Up(false);
			 invalidate();
			 return true;
		 }
	 }
	 return false;
 }
}
