/*
 * Runs the cl_4 book list screen. Each of nine buttons points the shared file field at a PDF in
 * the NCTB folder of external storage, calls openBook, and then stores the matching download
 * address in urlInput. openBook opens an existing file in an outside PDF viewer; if the file is
 * missing, it shows a popup whose download button hands urlInput to a DownloaderThread. If no
 * viewer app is found, the work passes to the inherited pdfreaderdownload. googleads loads a
 * banner and an interstitial while the screen is created, and the interstitial is shown once it
 * has loaded.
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

	public class Cl_4 extends BaseActivity {
		/**
		 * Holds the book chosen last; each button handler sets it just before calling openBook,
		 * which is its only reader.
		 */
		public File file;
		public Button bangla,english,math,known,science,islam,chistan,boddho,hindu;
		private InterstitialAd interstitial;
		/**
		 * Holds the download address for the book chosen last; it is read only when the popup's
		 * download button is pressed, so the download uses whichever book was tapped most
		 * recently.
		 */
		private String urlInput; 
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cl_4);
			// Must come after setContentView, because googleads looks up adView in the inflated
			// layout.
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
					
				// The local path is the external storage root plus NCTB/cl-4_<subject>.pdf, so
				// bangla maps to NCTB/cl-4_bangla.pdf under that root.
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_bangla.pdf");
				// It is fine that urlInput is set after this call. openBook only shows the popup,
				// and the popup's download button reads urlInput later, when pressed, after this
				// handler has finished.
				openBook();
				// The remote address ends in the same file name as the local path above, so both
				// name the same book.
				urlInput = "http://books.example/Apps/NCTB/cl-4_bangla.pdf";

				}
			});
			english.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_english.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_english.pdf";

				}
			});
			
			math.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_math.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_math.pdf";

				}
			});
			known.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_known.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_known.pdf";

				}
			});
			
						
			science.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_science.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_science.pdf";

				}
			});
			islam.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_islam.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_islam.pdf";

				}
			});
			chistan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_chistan.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_chistan.pdf";

				}
			});
			boddho.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_boddho.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_boddho.pdf";

				}
			});
			hindu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-4_hindu.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-4_hindu.pdf";

				}
			});
			
		}
		public void openBook() 
		{
			try 
			{
				// The local copy is checked on every tap; a missing file leads to the popup rather
				// than to an immediate download.
				if(file.exists())
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		            // NO_HISTORY keeps the viewer activity off the back stack once the user leaves
		            // it.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		            startActivity(intent);
				} 
				else 
				{
					// Only shows the popup and returns; any download starts later, from the
					// popup's button.
					pdf_file_downloader();
				}	
			} catch (ActivityNotFoundException anfe) 
			{
				// startActivity throws this when no installed app handles application/pdf.
				pdfreaderdownload();
			}
			catch (Exception e) 
			{
				// Any other failure is printed and dropped, so the tap does nothing visible.
				e.printStackTrace();
			}
		}
		@SuppressLint({ "NewApi", "InflateParams" }) 
		private void pdf_file_downloader() 
	    {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, which the InflateParams suppression covers; the popup
			// supplies the window instead.
			@SuppressLint("InflateParams") final View book_downloadView = layoutInflater.inflate(R.layout.bookdownload, null);
			final PopupWindow book_popupWindow = new PopupWindow(book_downloadView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A background drawable together with setOutsideTouchable lets a tap outside the popup
			// dismiss it, and setFocusable lets the popup take key input such as Back.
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

				// Passes this activity and the current urlInput; the thread runs on its own, and
				// the popup closes at once without waiting for it.
				DownloaderThread dt = new DownloaderThread(Cl_4.this,urlInput);
				dt.start();
				    
				book_popupWindow.dismiss();
					    	
		    	}
		    });
			// Centred over the whole activity window through its decor view, with no offset.
			book_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
		private void googleads() 
		{
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			interstitial.loadAd(adRequest);
			// The listener shows the interstitial as soon as it finishes loading, without any user
			// action.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
		}
		public void displayInterstitial() {
			// Shows the ad only once it has loaded; otherwise this call does nothing.
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
		}
