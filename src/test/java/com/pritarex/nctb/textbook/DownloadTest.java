/*
 * Drives the class 1 and class 6 screens against a local HttpServer, which the http.proxyHost and
 * http.proxyPort system properties route the app's book URLs to. The server sends a 10000-byte
 * book in two parts, can hold the second part until the release latch opens, or ends a chunked
 * body early. Each test taps a book's Download button, joins every running DownloaderThread, and
 * then idles the main looper so the messages those threads posted run. Only then does it check the
 * toast, the progress dialog and the file under NCTB on external storage.
 */
package com.pritarex.nctb.textbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Downloads books from a local server that the JVM's HTTP proxy setting points the app's URLs at. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Every byte is 'b', so a saved file equals this array only if both parts arrived in order.
	 */
	private static final byte[] BOOK = new byte[10000];
	/**
	 * Holds back the second part of cl-1_math.pdf until the cancel test opens it; stopServer also
	 * counts it down so no handler thread stays blocked.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		Arrays.fill(BOOK, (byte) 'b');
		// Port 0 picks a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/Apps/NCTB/cl-6_science.pdf") || path.equals("/Apps/NCTB/cl-1_math.pdf")) {
				// Declares all 10000 bytes up front while only 2048 go first, so the client knows
				// the total size and can report partial progress.
				exchange.sendResponseHeaders(200, BOOK.length);
				OutputStream body = exchange.getResponseBody();
				body.write(BOOK, 0, 2048);
				// Flushing puts the first 2048 bytes on the wire before the handler may block on
				// the latch.
				body.flush();
				if (path.endsWith("math.pdf")) {
					try {
						release.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				body.write(BOOK, 2048, BOOK.length - 2048);
			} else if (path.equals("/Apps/NCTB/cl-6_math.pdf")) {
				// Length 0 selects a chunked body; throwing after 2048 bytes closes the connection
				// before the final chunk, so the client sees a broken stream instead of a clean
				// end.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(BOOK, 0, 2048);
				exchange.getResponseBody().flush();
				throw new IOException("connection lost");
			} else {
				// -1 sends no body at all.
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		proxyTo(server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		// Frees a handler still waiting on the latch, e.g. when the cancel test fails before it
		// counts down.
		release.countDown();
		server.stop(0);
		// Cleared so later tests make direct connections again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Taps Download in the popup that the subject's button shows. */
	private static void download(View subject) {
		subject.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.book_download).performClick();
	}

	/** Waits for the downloads still running, then handles the messages that they sent. */
	private static void finishDownloads() throws Exception {
		// The test holds no reference to the threads the app started, so it scans all live
		// threads; each join waits up to 10 s, and the assertion fails the test if a download is
		// still running.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloaderThread) {
				thread.join(10000);
				assertFalse(thread.isAlive());
			}
		}
		// Without this, the toasts and dialog changes the threads posted would stay queued on the
		// main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File book(String name) {
		return new File(Environment.getExternalStorageDirectory(), "NCTB/" + name);
	}

	@Test
	public void downloadedBookIsSavedAndOpens() throws Exception {
		Cl_6 screen = Robolectric.setupActivity(Cl_6.class);
		download(screen.science);
		finishDownloads();

		// A byte-for-byte match shows the file holds both parts of the response.
		assertArrayEquals(BOOK, Files.readAllBytes(book("cl-6_science.pdf").toPath()));
		assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The book is now on disk, so this tap opens it instead of the download popup.
		screen.science.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(book("cl-6_science.pdf")), view.getData());
	}

	@Test
	public void failedDownloadsEndInErrorsAndLeaveNoFile() throws Exception {
		Cl_1 screen = Robolectric.setupActivity(Cl_1.class);
		// No path on the server matches this book, so the server answers 404.
		download(screen.english);
		finishDownloads();
		assertEquals("The book was not found", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Binding and then closing a socket yields a port with nothing listening, so the proxy
		// connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		proxyTo(closed.getLocalPort());
		download(screen.bangla);
		finishDownloads();
		assertEquals("The book could not be downloaded", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(book("cl-1_bangla.pdf").exists());

		proxyTo(server.getAddress().getPort());
		// Class 6 math takes the server branch that breaks the connection after 2048 bytes.
		Cl_6 six = Robolectric.setupActivity(Cl_6.class);
		download(six.math);
		finishDownloads();
		assertEquals("The book could not be downloaded", ShadowToast.getTextOfLatestToast());
		// A partly written file must not be left behind.
		assertFalse(book("cl-6_math.pdf").exists());
	}

	@Test
	public void cancelingStopsDownloadAndLeavesNoFile() throws Exception {
		Cl_1 screen = Robolectric.setupActivity(Cl_1.class);
		download(screen.math);
		Dialog progress = null;
		// Polls for at most about 10 s (1000 tries of 10 ms) until a ProgressDialog reports
		// progress above zero, which can only follow the first 2048 bytes, while the server still
		// holds the rest.
		for (int i = 0; i < 1000 && progress == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest instanceof ProgressDialog && ((ProgressDialog) latest).getProgress() > 0) {
				progress = latest;
			}
		}
		// Cancels while the download thread is still waiting for the second part.
		progress.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Lets the server send the remaining bytes so the blocked read returns and the thread can
		// end before finishDownloads joins it.
		release.countDown();
		finishDownloads();

		assertEquals("Download canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
		assertFalse(book("cl-1_math.pdf").exists());
	}
}
