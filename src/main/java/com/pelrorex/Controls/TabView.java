/*
 * Bottom tab bar with four tabs, inflated from a layout. Clicking a tab or calling setCurrentTab
 * runs switchState, which first repaints every tab in its plain look and then highlights the
 * chosen one. Only a change of index does anything, and it then passes the chosen container's view
 * tag, as a string, to the registered OnTabChangeListener. The current index lives in mState and
 * starts at 0, with the first tab marked selected.
 */
package com.pelrorex.Controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorex.R;

/**
 * 底部标志栏。
 * 点击切换视图。
 *
 */
public class TabView extends LinearLayout implements View.OnClickListener {

	/**
	 * Clickable containers of the four tabs: their ids pick the index in onClick, and their tags
	 * become the string sent to the listener.
	 */
	private final LinearLayout mStateButton1;
	private final LinearLayout mStateButton2;
	private final LinearLayout mStateButton3;
	private final LinearLayout mStateButton4;

	/**
	 * Tab icons, swapped between the h1-h4 and p_h1-p_h4 drawables.
	 */
	ImageView mBut1,mBut2,mBut3,mBut4;
	/**
	 * Per-tab marker images, visible only on the current tab.
	 */
	ImageView img1,img2,img3,img4;
	TextView mCateText1,mCateText2,mCateText3,mCateText4;
    private Activity activity;
    
	/**
	 * Starts at 0 to match the first tab being selected in the constructor, so setCurrentTab(0)
	 * right after creation changes nothing and fires no callback.
	 */
	private int mState = 0;
	/**
	 * Text color of unselected tabs; COLOR2 marks the current one.
	 */
	int COLOR1 = Color.parseColor("#999999");
	int COLOR2 = Color.parseColor("#ff3652");
	private OnTabChangeListener mOnTabChangedListener;

	/**
	 * Receives the current tab's view tag as a string, or null when that tab has no tag.
	 */
	public interface OnTabChangeListener {
		public void onTabChange(String tag);
	}

	public TabView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);

		inflate(context, R.layout.view_tab, this);

		mStateButton1= (LinearLayout) findViewById(R.id.channel1);
		mStateButton2= (LinearLayout) findViewById(R.id.channel2);
		mStateButton3= (LinearLayout) findViewById(R.id.channel3);
		mStateButton4= (LinearLayout) findViewById(R.id.channel4);

		mBut1 = (ImageView) findViewById(R.id.imageView1);
		mBut2 = (ImageView) findViewById(R.id.imageView2);
		mBut3 = (ImageView) findViewById(R.id.imageView3);
		mBut4 = (ImageView) findViewById(R.id.imageView4);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);

		mCateText1= (TextView) findViewById(R.id.textView1);
		mCateText2= (TextView) findViewById(R.id.textView2);
		mCateText3= (TextView) findViewById(R.id.textView3);
		mCateText4= (TextView) findViewById(R.id.textView4);

		mStateButton1.setOnClickListener(this);
		mStateButton2.setOnClickListener(this);
		mStateButton3.setOnClickListener(this);
		mStateButton4.setOnClickListener(this);

		// Only the selected flag is set here; icons, markers and colors keep what the layout
		// defines until the first switch.
		mStateButton1.setSelected(true);
	}

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public void setOnTabChangeListener(OnTabChangeListener listener) {
		mOnTabChangedListener = listener;
	}

	/**
	 * 初始化设置数据
	 * @param state
	 */
	public void setCurrentTab(int state ,Activity activity){
		this.activity = activity;
		switchState(state,this.activity);
	}

	private void switchState(int state ,Activity activity) {
		// Reselecting the current tab, for example clicking index 2 while mState is 2, returns
		// without repainting or notifying.
		if (mState != state) {
			mState = state;

			LinearLayout buttons[] = {
					mStateButton1,
					mStateButton2,
					mStateButton3,
					mStateButton4
			};
			Object tag = null;

			// All four tabs are reset first, so each case below only has to highlight its own tab.
			mBut1.setImageResource(R.drawable.h1);
			mBut2.setImageResource(R.drawable.h2);
			mBut3.setImageResource(R.drawable.h3);
			mBut4.setImageResource(R.drawable.h4);
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			mCateText1.setTextColor(COLOR1);
			mCateText2.setTextColor(COLOR1);
			mCateText3.setTextColor(COLOR1);
			mCateText4.setTextColor(COLOR1);
			
			// An index outside 0 to 3 is still stored, but it leaves every tab reset and tag null,
			// so the listener then gets null.
			switch (mState){
			case 0:
				mBut1.setImageResource(R.drawable.p_h1);
				img1.setVisibility(View.VISIBLE);
				mCateText1.setTextColor(COLOR2);
				buttons[0].setSelected(true);
				buttons[1].setSelected(false);
				buttons[2].setSelected(false);
				buttons[3].setSelected(false);
				tag = buttons[0].getTag();
				break;
				
			case 1:
				mBut2.setImageResource(R.drawable.p_h2);
				img2.setVisibility(View.VISIBLE);
				mCateText2.setTextColor(COLOR2);
				buttons[1].setSelected(true);
				buttons[0].setSelected(false);
				buttons[2].setSelected(false);
				buttons[3].setSelected(false);
				tag = buttons[1].getTag();
				break;
				
			case 2:
				mBut3.setImageResource(R.drawable.p_h3);
				img3.setVisibility(View.VISIBLE);
				mCateText3.setTextColor(COLOR2);
				buttons[2].setSelected(true);
				buttons[0].setSelected(false);
				buttons[1].setSelected(false);
				buttons[3].setSelected(false);
				tag = buttons[2].getTag();
				break;

			case 3:
				mBut4.setImageResource(R.drawable.p_h4);
				img4.setVisibility(View.VISIBLE);
				mCateText4.setTextColor(COLOR2);
				buttons[3].setSelected(true);
				buttons[0].setSelected(false);
				buttons[1].setSelected(false);
				buttons[2].setSelected(false);
				tag = buttons[3].getTag();
				break;
			}
			
			if (mOnTabChangedListener != null) {
				if (tag != null) {
					mOnTabChangedListener.onTabChange(tag.toString());
					System.out.println("tag.toString():  "+tag.toString());
				} else {
					mOnTabChangedListener.onTabChange(null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four channels are ignored.
		switch (v.getId()) {
		case R.id.channel1:
			switchState(0,this.activity);
			break;
		case R.id.channel2:
			switchState(1,this.activity);
			break;
		case R.id.channel3:
			switchState(2,this.activity);
			break;
		case R.id.channel4:
			switchState(3,this.activity);
			break;
		}
	}

}
