/*
 * Drives the cl_5 book list. Nine buttons each set the shared file field to a PDF in the NCTB
 * folder of external storage, call openBook, and then record the matching download address in
 * urlInput. openBook sends an existing file to an outside PDF viewer; if the file is missing, it
 * opens a popup that starts a DownloaderThread for urlInput. If no viewer is installed,
 * pdfreaderdownload from the parent class takes over. googleads requests a banner and an
 * interstitial during onCreate and displays the interstitial when it arrives.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Cl_5 extends BaseActivity{
	
	/**
	 * Holds the most recently chosen book; it is written by each button handler and read by
	 * openBook right after.
	 */
	public File file;
	public Button bangla,english,math,known,science,islam,chistan,boddho,hindu;
	private InterstitialAd interstitial;
	/**
	 * Holds the download address for the last book tapped; the popup's download button reads it
	 * only at the moment it is pressed.
	 */
	private String urlInput; 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_5);
		// Placed after setContentView because googleads needs the adView from the cl_5 layout.
		googleads();
		bangla = (Button) findViewById(R.id.bangla);
		english = (Button) findViewById(R.id.english);
		math = (Button) findViewById(R.id.math);
		known = (Button) findViewById(R.id.known);
		science = (Button) findViewById(R.id.science);
		islam = (Button) findViewById(R.id.islam);
		chistan = (Button) findViewById(R.id.chistan);
		boddho = (Button) findViewById(R.id.boddho);
		hindu = (Button) findViewById(R.id.hindu);

		bangla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			// The path joins the external storage root with NCTB/cl-5_<subject>.pdf, so this
			// button maps to NCTB/cl-5_bangla.pdf.
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_bangla.pdf");
			// Setting urlInput after this call works. openBook only displays the popup, and
			// urlInput is read when its download button is pressed, after this handler has
			// returned.
			openBook();
			// Uses the same file name as the local path, so the downloaded book matches the one
			// that was looked for.
			urlInput = "http://books.example/Apps/NCTB/cl-5_bangla.pdf";

			}
		});
		english.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_english.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_english.pdf";

			}
		});
		
		math.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_math.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_math.pdf";

			}
		});
		known.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_known.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_known.pdf";

			}
		});
		
					
		science.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_science.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_science.pdf";

			}
		});
		islam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_islam.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_islam.pdf";

			}
		});
		
		chistan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_chistan.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_chistan.pdf";

			}
		});
		boddho.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_boddho.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_boddho.pdf";

			}
		});
		hindu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-5_hindu.pdf");
			openBook();
			urlInput = "http://books.example/Apps/NCTB/cl-5_hindu.pdf";

			}
		});
		
	}
	public void openBook() 
	{
		try 
		{
			// The file is checked again on every tap, so a book that is downloaded later opens
			// directly next time.
			if(file.exists())
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
	            // With NO_HISTORY, the viewer is not kept in the back stack after the user leaves
	            // it.
	            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            startActivity(intent);
			} else {
				// Just displays the confirmation popup; nothing is fetched until its download
				// button is pressed.
				pdf_file_downloader();
			}	
			
		} catch (ActivityNotFoundException anfe) 
		{
			// Thrown by startActivity when no app can open application/pdf.
			pdfreaderdownload();
		}
		catch (Exception e) 
		{
			// Other errors are only printed; the user gets no message.
			e.printStackTrace();
		}
	}
	@SuppressLint({ "NewApi", "InflateParams" }) 
	private void pdf_file_downloader() 
    {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		// The null parent is why InflateParams is suppressed; the popup window holds the view
		// instead.
		@SuppressLint("InflateParams") final View book_downloadView = layoutInflater.inflate(R.layout.bookdownload, null);
		final PopupWindow book_popupWindow = new PopupWindow(book_downloadView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Setting a background is what lets setOutsideTouchable dismiss the popup on a tap outside
		// it, and focusability lets Back close it.
		book_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		book_popupWindow.setOutsideTouchable(true);
		book_popupWindow.setFocusable(true);

		final Button bookdownloadbtn = (Button) book_downloadView.findViewById(R.id.book_download);
		Button closeButton = (Button) book_downloadView.findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) {
		        // Close the window when clicked
		    	book_popupWindow.dismiss();
		    }
		});
		bookdownloadbtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

			// Starts the download with this activity and urlInput as it stands now, then closes
			// the popup at once without waiting for the thread.
			DownloaderThread dt = new DownloaderThread(Cl_5.this,urlInput);
			dt.start();

			book_popupWindow.dismiss();
		 }
		   });
			// Shown in the centre of the activity window, anchored to its decor view.
			book_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		private void googleads() 
		{
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdView adView = (AdView) this.findViewById(R.id.adView);
			// The same request object serves both the banner and the interstitial.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			interstitial.loadAd(adRequest);
			// The interstitial pops up by itself as soon as it has loaded.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
		}
		public void displayInterstitial() {
			// If no ad has loaded, nothing is shown.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
		}
