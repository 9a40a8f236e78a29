/*
 * Shows the class-6 textbook menu, where each subject button opens that book's PDF from the NCTB
 * folder on external storage, or offers to download it. Every click handler sets the shared `file`
 * and `urlInput` fields, and `openBook` and the download popup read them. If a viewer is found,
 * `openBook` hands the local file to it; if the file is missing, it shows the popup; if no PDF app
 * exists, it calls the inherited `pdfreaderdownload`. A banner ad and a full-screen interstitial
 * are requested when the screen is created.
 */
package com.pritarex.nctb.textbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Cl_6 extends BaseActivity {
	/**
	 * One button per subject; each is bound in onCreate to a handler that differs only in the PDF
	 * file name it uses.
	 */
	public Button bangla, english, math, charu, science, islam, boddho, hindu,
			home_science, work_life_education, language_calture, agricultural,
			health;
	/**
	 * The local PDF for the last button tapped; every handler sets it before calling openBook,
	 * which reads it.
	 */
	public File file;
	private InterstitialAd interstitial;
	/**
	 * Download URL for the last button tapped; it is read only when the popup's download button is
	 * tapped.
	 */
	private String urlInput;

	/**
	 * setContentView must run before googleads() and the findViewById calls, because both look up
	 * views in the cl_6 layout.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_6);

		// ***Google Ads***//
		googleads();
		// ***button declare***//
		bangla = (Button) findViewById(R.id.bangla);
		english = (Button) findViewById(R.id.english);
		math = (Button) findViewById(R.id.math);
		charu = (Button) findViewById(R.id.charu);
		science = (Button) findViewById(R.id.science);
		islam = (Button) findViewById(R.id.islam);
		boddho = (Button) findViewById(R.id.boddho);
		hindu = (Button) findViewById(R.id.hindu);
		home_science = (Button) findViewById(R.id.home_science);
		work_life_education = (Button) findViewById(R.id.work_life_education);
		language_calture = (Button) findViewById(R.id.language_calture);
		agricultural = (Button) findViewById(R.id.agricultural);
		health = (Button) findViewById(R.id.health);

		// Every handler follows the same pattern: set the file, call openBook, then set the
		// matching URL.
		bangla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For example, the math button builds "<external storage>/NCTB/cl-6_math.pdf", and
				// its URL ends in the same file name.
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_bangla-grammer.pdf");
				openBook();
				// This runs after openBook has already shown the popup. It still reaches the
				// download, because the popup's button reads urlInput only when the user taps it
				// later.
				urlInput = "http://books.example/Apps/NCTB/cl-6_bangla-grammer.pdf";
			}
		});

		english.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_english.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_english.pdf";
			}
		});

		math.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_math.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_math.pdf";
			}
		});

		charu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_charukola.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_charukola.pdf";
			}
		});

		science.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_science.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_science.pdf";
			}
		});

		islam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_islam.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_islam.pdf";
			}
		});

		boddho.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_boddho.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_boddho.pdf";
			}
		});

		home_science.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_home-science.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_home-science.pdf";
			}
		});

		work_life_education.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_work&life.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_work&life.pdf";
			}
		});

		language_calture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_language&calture.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_language&calture.pdf";
			}
		});

		agricultural.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_agriculture.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_agriculture.pdf";
			}
		});

		health.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_health.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_health.pdf";
			}
		});

		hindu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/NCTB/cl-6_hindu.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-6_hindu.pdf";
			}
		});

	}

	/**
	 * Picks one of three outcomes from the current `file`: open it in an external viewer, offer a
	 * download when it is absent, or fall back to pdfreaderdownload when no app can view PDFs.
	 */
	public void openBook() {
		try {
			if (file.exists()) {
				Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
				pdfOpenintent.setDataAndType(Uri.fromFile(file),
						"application/pdf");
				// With NO_HISTORY, the viewer activity is not kept in the back stack once the user
				// leaves it.
				pdfOpenintent
						.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(pdfOpenintent);
			} else
				pdf_file_downloader();
		} catch (ActivityNotFoundException e) {
			// startActivity throws this when no installed app handles "application/pdf".
			pdfreaderdownload();
		} catch (Exception e) {
			// Any other failure is only logged, so the tap does nothing visible.
			e.printStackTrace();

		}
	}

	/**
	 * Builds and shows a centred popup with download and close buttons over this activity's
	 * window; a new popup is created on each call.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void pdf_file_downloader() {

		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A null root is passed because the popup supplies WRAP_CONTENT sizing itself.
		final View book_downloadView = inflater.inflate(R.layout.bookdownload,
				null);
		final PopupWindow book_popupWindow = new PopupWindow(book_downloadView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		book_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		book_popupWindow.setOutsideTouchable(true);
		// Focusable lets the popup receive key events such as Back.
		book_popupWindow.setFocusable(true);

		Button bookdownloadbtn = (Button) book_downloadView
				.findViewById(R.id.book_download);
		Button closeButton = (Button) book_downloadView
				.findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				book_popupWindow.dismiss();

			}
		});
		bookdownloadbtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The URL is passed when the button is tapped, so it is the one set by the
						// subject handler that opened this popup.
						DownloaderThread downloaderThread = new DownloaderThread(
								Cl_6.this, urlInput);
						downloaderThread.start();
						// The popup closes right after the download thread starts and does not
						// wait for it.
						book_popupWindow.dismiss();

					}
				});

		book_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	// *****google add declare*****/
	private void googleads() {
		// Create an ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// The layout must contain an AdView with id adView, or this lookup returns null.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		// One request object is reused for the banner and the interstitial.
		interstitial.loadAd(adRequest);

		// Show the interstitial as soon as it has loaded
		interstitial.setAdListener(new AdListener() {
			// The interstitial is shown as soon as it finishes loading, with no user action.
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	/**
	 * show() is guarded, so calling this before the ad has loaded does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
