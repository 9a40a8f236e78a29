/*
 * Wires each launcher button to its screen by index: the button at BUTTONS[i] starts SCREENS[i]
 * through an explicit intent, so the two arrays are parallel and must keep the same length and
 * order.
 */
package com.pritarex.nctb.textbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The launcher: one button for each of classes 1 to 5, lower secondary and higher secondary.
 */
public class MainActivity extends BaseActivity {
	/**
	 * A SCREENS array shorter than this one makes onCreate throw ArrayIndexOutOfBoundsException,
	 * and a reordered one opens the wrong screen.
	 */
	private static final int[] BUTTONS = { R.id.cl_1, R.id.cl_2, R.id.cl_3, R.id.cl_4, R.id.cl_5,
			R.id.nimno_secondary, R.id.high_secondary };
	private static final Class<?>[] SCREENS = { Cl_1.class, Cl_2.class, Cl_3.class, Cl_4.class,
			Cl_5.class, Nimno_Secondary.class, High_Secondary.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied into a final local so each anonymous listener captures its own class, not the
			// changing loop index.
			final Class<?> screen = SCREENS[i];
			findViewById(BUTTONS[i]).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), screen);
					startActivity(intent);
				}
			});
		}
	}
}
