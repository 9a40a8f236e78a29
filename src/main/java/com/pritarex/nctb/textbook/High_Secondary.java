/*
 * Presents one button per subject and opens that subject's PDF textbook from the NCTB folder on
 * external storage. Each tap stores the local path in file and the matching remote address in
 * urlInput, and calls openBook between the two assignments. openBook hands an existing file to any
 * installed PDF viewer and falls back to pdfreaderdownload when no viewer exists. If the file is
 * absent, it shows a popup whose download button starts a DownloaderThread for urlInput. A banner
 * and an interstitial ad are requested in onCreate, and the interstitial shows itself as soon as
 * it loads.
 */
package com.pritarex.nctb.textbook;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * pdfreaderdownload, called from openBook, is inherited, since this class does not declare it.
 */
public class High_Secondary extends BaseActivity {
	/**
	 * One field per subject button, filled in onCreate from the high_secondary layout; each gets
	 * its own listener there.
	 */
	public Button bangla, english, civics, science, islam, home_science, agricultural, history, geography;
	public Button finance, accounting, biology, economics, chemistry, highermath, islamichistory, business;
	public Button highersong, familylife, ict, lightsong, logic, manufacturing, mentalscience, arts;
	public Button socialwork, pedology, statistics, tourism, food;
	/**
	 * PDF chosen by the most recent tap; every subject handler writes it and openBook reads it, so
	 * only the latest selection is checked or opened.
	 */
	public File file;
	/**
	 * Assigned in googleads; displayInterstitial dereferences it, so googleads must run before any
	 * call to displayInterstitial.
	 */
	private InterstitialAd interstitial;
	/**
	 * Remote address for the current book; each subject handler sets it right after openBook
	 * returns, and it is read only when the popup's download button is tapped.
	 */
	private String urlInput;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before googleads and the lookups below, because findViewById
		// searches this layout and returns null for ids it lacks.
		setContentView(R.layout.high_secondary);
		
		// Load the google Ad Banner and interstitial
		googleads();

		// Each cast assumes the matching id in high_secondary is a Button; if the id is not in the
		// layout, the field stays null and its setOnClickListener call below throws.
		bangla = (Button) findViewById(R.id.bangla);
		english = (Button) findViewById(R.id.english);
		civics = (Button) findViewById(R.id.civics);
		science = (Button) findViewById(R.id.science);
		islam = (Button) findViewById(R.id.islam);
		home_science = (Button) findViewById(R.id.home_science);
		agricultural = (Button) findViewById(R.id.agricultural);
		history = (Button) findViewById(R.id.history);
		geography = (Button) findViewById(R.id.geography);
		finance = (Button) findViewById(R.id.finance);
		accounting = (Button) findViewById(R.id.accounting);
		biology = (Button) findViewById(R.id.biology);
		economics = (Button) findViewById(R.id.economics);
		chemistry = (Button) findViewById(R.id.chemistry);
		highermath = (Button) findViewById(R.id.highermath);
		islamichistory = (Button) findViewById(R.id.islamichistory);
		business = (Button) findViewById(R.id.business);
		highersong = (Button) findViewById(R.id.highersong);
		familylife = (Button) findViewById(R.id.familylife);
		ict = (Button) findViewById(R.id.ict);
		lightsong = (Button) findViewById(R.id.lightsong);
		logic = (Button) findViewById(R.id.logic);
		manufacturing = (Button) findViewById(R.id.manufacturing);
		mentalscience = (Button) findViewById(R.id.mentalscience);
		arts = (Button) findViewById(R.id.arts);
		socialwork = (Button) findViewById(R.id.socialwork);
		pedology = (Button) findViewById(R.id.pedology);
		statistics = (Button) findViewById(R.id.statistics);
		tourism = (Button) findViewById(R.id.tourism);
		food = (Button) findViewById(R.id.food);

		// Every subject listener takes the same three steps: point file at a PDF under the NCTB
		// folder of external storage, try to open it, then record the download address, which ends
		// in the same file name.
		bangla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, this builds <external storage root>/NCTB/cl-11-12_bangla.pdf, and
				// openBook checks exactly that path.
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_bangla.pdf");
				// Runs before urlInput is assigned, but when the file is absent it only shows the
				// popup; the download reads urlInput later, on the popup's button tap, after this
				// handler has returned.
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_bangla.pdf";
			}
		});

		english.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_english.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_english.pdf";
			}
		});
		civics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_civics.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_civics.pdf";
			}
		});
		science.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The science button is tied to the physics file name for both the local path and
				// the URL.
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_physics.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_physics.pdf";
			}
		});
		islam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_islam.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_islam.pdf";
			}
		});
		home_science.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_home-science.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_home-science.pdf";
			}
		});
		agricultural.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_agriculture.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_agriculture.pdf";
			}
		});
		history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_history.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_history.pdf";
			}
		});
		geography.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_geography.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_geography.pdf";
			}
		});
		finance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_finance-banking.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_finance-banking.pdf";
			}
		});
		accounting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_accounting.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_accounting.pdf";
			}
		});
		biology.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_biology.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_biology.pdf";
			}
		});
		economics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_economics.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_economics.pdf";
			}
		});
		chemistry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_chemistry.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_chemistry.pdf";
			}
		});
		highermath.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_higher-math.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_higher-math.pdf";
			}
		});
		islamichistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_islamic-history.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_islamic-history.pdf";
			}
		});
		business.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_business.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_business.pdf";
			}
		});
		highersong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The highersong button uses the humane-song file name for both the local path and
				// the URL.
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_humane-song.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_humane-song.pdf";
			}
		});
		familylife.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_family-life.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_family-life.pdf";
			}
		});
		ict.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_ict.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_ict.pdf";
			}
		});
		lightsong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_light-song.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_light-song.pdf";
			}
		});
		logic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_logic.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_logic.pdf";
			}
		});
		manufacturing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_manufacturing.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_manufacturing.pdf";
			}
		});
		mentalscience.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_mental-science.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_mental-science.pdf";
			}
		});
		arts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_arts.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_arts.pdf";
			}
		});
		socialwork.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_sociol-work.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_sociol-work.pdf";
			}
		});
		pedology.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_pedology.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_pedology.pdf";
			}
		});
		statistics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_statistics.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_statistics.pdf";
			}
		});
		tourism.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_tourism.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_tourism.pdf";
			}
		});
		// Last listener; a new subject needs a Button field, a layout id, a lookup and a listener
		// of this shape with matching local and remote file names.
		food.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-11-12_food.pdf");
				openBook();

				// file download location
				urlInput = "http://books.example/Apps/NCTB/cl-11-12_food.pdf";
			}
		});
	}

	/**
	 * Opens the PDF in file or offers to download it; file must already be set, which every caller
	 * here does just before the call.
	 */
	public void openBook() {
		try {

			// Existence is checked on every tap, so a book downloaded earlier opens without any
			// network step.
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				// FLAG_ACTIVITY_NO_HISTORY removes the viewer from the task stack once the user
				// navigates away from it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				startActivity(intent);
			} else {
				// Download file if not found in your phone
				pdf_file_downloader();
			}

		} catch (ActivityNotFoundException e) {
			// Reached when startActivity finds no app for application/pdf; pdfreaderdownload
			// handles that case instead of the book download.
			pdfreaderdownload();
		} catch (Exception e) {
			// Any other failure, such as a SecurityException from exists(), is only logged, and
			// the tap has no visible effect.
			e.printStackTrace();
		}
	}

	/**
	 * InflateParams is silenced because the popup view is inflated with no parent.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void pdf_file_downloader() {
		LayoutInflater book_inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		final View book_downloadView = book_inflater.inflate(R.layout.bookdownload, null);
		// WRAP_CONTENT on both sides sizes the popup to its content, since inflating with a null
		// parent drops the root view's own layout parameters.
		final PopupWindow book_popupWindow = new PopupWindow(book_downloadView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches dismiss the popup on older platforms; the
		// empty BitmapDrawable draws nothing.
		book_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		book_popupWindow.setOutsideTouchable(true);
		// Focus lets the popup receive key events, so Back closes the popup instead of the
		// activity.
		book_popupWindow.setFocusable(true);

		// Both lookups search the inflated view, not the activity, because these ids belong to the
		// bookdownload layout.
		Button bookdownloadbtn = (Button) book_downloadView.findViewById(R.id.book_download);
		Button closeButton = (Button) book_downloadView.findViewById(R.id.close_btn);
		// Close only dismisses the popup; file and urlInput keep their values until the next
		// subject tap.
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				book_popupWindow.dismiss();
			}
		});

		bookdownloadbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// urlInput is read at tap time, so it holds the address set by the subject handler
				// that opened this popup.
				final DownloaderThread downloaderThread = new DownloaderThread(High_Secondary.this, urlInput);
				// The download runs on its own thread; the popup is dismissed at once without
				// waiting for it, and nothing here reopens the book afterwards.
				downloaderThread.start();
				book_popupWindow.dismiss();

			}
		});

		// Centers the popup over the whole window by anchoring it to the decor view with zero
		// offsets.
		book_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}
	
    // Google Admob banner and interstitial
    private void googleads() {
		// Creates the interstitial before anything can call displayInterstitial, which relies on
		// this field being set.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		AdView adView = (AdView) this.findViewById(R.id.adView);
		// One request object serves both the banner load and the interstitial load.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitial.loadAd(adRequest);
		
		// Shows the interstitial as soon as it finishes loading, so it appears over this screen
		// without any user action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}
	public void displayInterstitial() {
		// Calls that arrive before the ad has loaded do nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
