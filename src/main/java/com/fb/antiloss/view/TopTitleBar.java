/*
 * A header view that inflates its own layout into itself, shows a title and wires a left button.
 * Screens set the title with initTitle and can change the left button's visibility, icon or click
 * handler with initLeftBtn.
 */
package com.fb.antiloss.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralix.ble.fb.antiloss.R;

/**
 * Header with a left button and a title. Untouched, the left button shows left_arrow and finishes
 * the activity holding the bar.
 */
public class TopTitleBar extends RelativeLayout {

	private ImageView mLeftBtn;
	private TextView mTitleTv;

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes this RelativeLayout the parent of the layout's
		// views, so the two findViewById calls below must come after it.
		LayoutInflater.from(context).inflate(R.layout.top_title_bar, this, true);
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mLeftBtn.setImageResource(R.drawable.left_arrow);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the view's context is not an Activity (a wrapper, for example), a tap does
				// nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void initTitle(String title) {
		mTitleTv.setText(title);
	}

	public void initTitle(int resId) {
		mTitleTv.setText(resId);
	}

	/**
	 * Visibility is always applied. A null drawable or null listener keeps the current icon or
	 * handler, so passing only a visibility leaves the default finish-on-tap behaviour in place.
	 */
	public void initLeftBtn(int visibility, Integer drawable, View.OnClickListener listener) {
		mLeftBtn.setVisibility(visibility);
		if (drawable != null) {
			mLeftBtn.setImageResource(drawable);
		}
		if (listener != null) {
			mLeftBtn.setOnClickListener(listener);
		}
	}
}
