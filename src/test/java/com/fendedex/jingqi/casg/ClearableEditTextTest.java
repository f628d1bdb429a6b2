/*
 * Checks that ClearableEditText shows its clear icon in the right compound-drawable slot only
 * while it holds text, and that only a release over that icon empties the field.
 */
package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.belvenor.jqgamesdk.view.ClearableEditText;

import org.junit.Test;

public class ClearableEditTextTest extends GameTest {

	private static void tap(ClearableEditText field, float x) {
		// Sends only an ACTION_UP at the vertical middle, so the field decides on the release
		// position alone.
		field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
	}

	@Test
	public void focusedTextShowsTheIconAndOnlyATapOnItClears() {
		ZuoYaoJi activity = launch(true, false);
		ClearableEditText field = new ClearableEditText(activity);
		activity.setContentView(field);
		idle();
		field.requestFocus();
		// Index 2 of getCompoundDrawables is the right-hand drawable; an empty field must have
		// none.
		assertNull(field.getCompoundDrawables()[2]);

		field.setText("hero");
		assertNotNull(field.getCompoundDrawables()[2]);
		tap(field, 5);
		assertEquals("hero", field.getText().toString());
		// Two pixels inside the right padding lands on the icon, while x = 5 earlier is at the far
		// left and must leave the text alone.
		tap(field, field.getWidth() - field.getPaddingRight() - 2);
		assertEquals("", field.getText().toString());
		assertNull(field.getCompoundDrawables()[2]);
	}
}
