/*
 * Adds a clear icon to an EditText, shown in the right compound-drawable slot. init loads the
 * icon, and then a text watcher and a layout listener show or hide it. onTouchEvent empties the
 * text when a touch is released on the icon. The icon size and the touch hit zone both come from
 * RIGHT_DRAWABLE_SIZE, converted through dip2px.
 */
package com.belvenor.jqgamesdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.belvenor.jqgamesdk.utils.ResourceUtils;

public class ClearableEditText extends EditText {
	private Drawable mRightDrawable;
	/**
	 * Icon edge in dp. It sets both the drawable bounds and the hit-zone width, so changing it
	 * keeps the two matched.
	 */
	private static final int RIGHT_DRAWABLE_SIZE = 13;
	private Context mContext;

	public ClearableEditText(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Rounds dp to the nearest pixel. At density 2.0, 13 dp gives 13*2+0.5 = 26.5, which the int
	 * cast truncates to 26.
	 */
	private int dip2px(float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void init() {
		// Index 2 is the right drawable, so an icon set from XML is kept and only resized.
		mRightDrawable = getCompoundDrawables()[2];
		if (mRightDrawable == null) {
			mRightDrawable = ContextCompat.getDrawable(mContext,ResourceUtils.getId("clear_input","drawable"));
		}
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// before the icon is first shown.
		mRightDrawable.setBounds(0, 0, dip2px(RIGHT_DRAWABLE_SIZE),
				dip2px(RIGHT_DRAWABLE_SIZE));

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon appears only while the field has focus and holds text, and emptying the
				// field hides it again.
				setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
			}
		});

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs on every layout pass without checking focus and only ever shows the
						// icon, so preset text gets the icon once the view is laid out.
						if (!TextUtils.isEmpty(getText().toString().trim())) {
							setClearIconVisible(true);
						}
					}
				});
	}

	private void setClearIconVisible(boolean isVisible) {
		Drawable[] cds = getCompoundDrawables();
		Drawable rightDrawable = isVisible ? mRightDrawable : null;
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(cds[0], cds[1], rightDrawable, cds[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a tap released on the clear icon empties the field and consumes the event
		boolean flag = true;
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			// The hit zone is the icon-wide strip just inside the right padding. With width 300,
			// padding 10 and a 26 px icon, 264 < x < 290 clears the text.
			if (event.getX() > getWidth() - getPaddingRight()
					- dip2px(RIGHT_DRAWABLE_SIZE)
					&& event.getX() < getWidth() - getPaddingRight()) {
				setText("");
			} else {
				flag = super.onTouchEvent(event);
			}
		} else {
			flag = super.onTouchEvent(event);
		}

		return flag;
	}
}
