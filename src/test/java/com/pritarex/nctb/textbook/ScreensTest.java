/*
 * Checks with Robolectric that the manifest's launch intent resolves to MainActivity and that each
 * button starts its screen. It also checks that a book file under NCTB on external storage opens
 * as an application/pdf VIEW intent. A missing book shows a download popup attached to its own
 * screen's window. When no activity can take the VIEW intent, a dialog offers a reader through a
 * market: intent.
 */
package com.pritarex.nctb.textbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app from its launcher and opens its screens and books as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Taps the button and starts the screen that it asks for, as the system would. */
	private static Activity open(Activity from, int button, Class<? extends Activity> screen) {
		from.findViewById(button).performClick();
		// Pops the intent Robolectric recorded for the click, so each call sees only the screen it
		// asked for.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() fails unless the screen's layout holds every view that it looks up
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void launcherOpensEveryScreen() {
		// Read from the manifest, so this fails if the launcher entry names another activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pritarex.nctb.textbook");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		open(main, R.id.cl_1, Cl_1.class);
		open(main, R.id.cl_2, Cl_2.class);
		open(main, R.id.cl_3, Cl_3.class);
		open(main, R.id.cl_4, Cl_4.class);
		open(main, R.id.cl_5, Cl_5.class);
		open(main, R.id.high_secondary, High_Secondary.class);
		// Classes 6 to 8 are reached only through the lower secondary screen.
		Activity nimno = open(main, R.id.nimno_secondary, Nimno_Secondary.class);
		open(nimno, R.id.cl_6, Cl_6.class);
		open(nimno, R.id.cl_7, Cl_7.class);
		open(nimno, R.id.cl_8, Cl_8.class);
	}

	private static File book(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "NCTB/" + name);
		// The NCTB folder may not exist yet, and the assertion fails if a file of that name is
		// already present.
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void presentBookOpensInPdfViewer() throws Exception {
		File file = book("cl-8_sahitto-konika.pdf");
		Cl_8 screen = Robolectric.setupActivity(Cl_8.class);
		screen.sahitto_konika.performClick();

		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	/** The latest popup, which must show in the screen's own window. */
	private static PopupWindow popupOver(Activity screen) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// A popup's root view carries the window token it was attached with; matching the screen's
		// decor view token shows it was shown over this screen and not another window.
		assertEquals(screen.getWindow().getDecorView().getWindowToken(), ((android.view.WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
		return popup;
	}

	@Test
	public void missingBookShowsDownloadPopupThatCloses() {
		High_Secondary screen = Robolectric.setupActivity(High_Secondary.class);
		screen.food.performClick();
		PopupWindow popup = popupOver(screen);
		// Class 4 and 5 science are checked as well, and each popup is dismissed once verified.
		Cl_4 four = Robolectric.setupActivity(Cl_4.class);
		four.science.performClick();
		popupOver(four).dismiss();
		Cl_5 five = Robolectric.setupActivity(Cl_5.class);
		five.science.performClick();
		popupOver(five).dismiss();

		assertNotNull(popup.getContentView().findViewById(R.id.book_download));
		popup.getContentView().findViewById(R.id.close_btn).performClick();
		assertFalse(popup.isShowing());
		// Close only dismisses the popup and starts no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withoutPdfViewerOffersPdfReader() throws Exception {
		book("cl-3_hindu.pdf");
		// With activity checking on, starting an intent that no installed activity resolves
		// throws, so the PDF VIEW intent fails and the screen shows the reader dialog instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Cl_3 screen = Robolectric.setupActivity(Cl_3.class);
		screen.hindu.performClick();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// Turned off so the market: intent can start even though no store app is installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}
}
