/*
 * Shows the class-7 textbook menu; each of its sixteen subject buttons tries to open a PDF stored
 * under the NCTB folder on external storage. A tap stores the book's local `File` and download URL
 * in two shared fields. `openBook` then either launches a PDF viewer on that file, shows a popup
 * whose download button starts a `DownloaderThread` for the stored URL, or calls the inherited
 * `pdfreaderdownload` if no viewer app is installed. Creating the screen also loads a banner ad
 * and an interstitial ad, and the interstitial is displayed as soon as it loads.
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

public class Cl_7 extends BaseActivity {
	
	/**
	 * Each subject button gets its own anonymous listener in onCreate; only the file name differs
	 * among them.
	 */
	public Button bangla,english,math,charu,science,islam,chistan,boddho,hindu,home_science,agricultural,health,anondo_path,known,ict,sopto_borno;
	/**
	 * Shared with openBook; it is always reassigned by a handler before openBook is called from
	 * this class.
	 */
	public File file;
	private InterstitialAd interstitial;
	/**
	 * Read by the popup's download button at tap time, not when the popup is built.
	 */
	private String urlInput;
	
	/**
	 * The layout must be set first, since googleads() and the button lookups both depend on views
	 * from cl_7.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
	    setContentView(R.layout.cl_7);
	   // ***Google Ads***//
		 googleads();
	    // ***button declare***//
		bangla = (Button) findViewById(R.id.bangla);
		english = (Button) findViewById(R.id.english);
		math = (Button) findViewById(R.id.math);
		charu = (Button) findViewById(R.id.charu);
		science = (Button) findViewById(R.id.science);
		islam = (Button) findViewById(R.id.islam);
		chistan = (Button) findViewById(R.id.chistan);
		boddho = (Button) findViewById(R.id.boddho);
		hindu = (Button) findViewById(R.id.hindu);
		home_science = (Button) findViewById(R.id.home_science);
		agricultural = (Button) findViewById(R.id.agricultural);
		health = (Button) findViewById(R.id.health);
		anondo_path = (Button) findViewById(R.id.anondo_path);
		known = (Button) findViewById(R.id.known);
		ict = (Button) findViewById(R.id.ict);
		sopto_borno = (Button) findViewById(R.id.sopto_borno);
	
	    // Same steps in every handler: set the file, open it, then record the URL for a possible
	    // download.
	    bangla.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For instance, this builds "<external storage>/NCTB/cl-7_bangla-grammer.pdf"; the
				// URL uses the same file name on the server.
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_bangla-grammer.pdf");
				openBook();
				// The assignment comes after openBook, yet the download still gets this value,
				// because the popup button only reads urlInput once the user taps it.
				urlInput="http://books.example/Apps/NCTB/cl-7_bangla-grammer.pdf";
				  
			}
		});
	    
	    english.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_english.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_english.pdf";
				
			}
		});
	    
	    math.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_math.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_math.pdf";
				
			}
		});
	    
	    charu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_charukola.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_charukola.pdf";
				
			}
		});
	    
	    science.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_science.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_science.pdf";
				
			}
		});
	    
	    islam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_islam.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_islam.pdf";
				
			}
		});
	   
	    // Class 7 adds buttons that class 6 lacks, such as this one and anondo_path, known, ict
	    // and sopto_borno, each wired the same way.
	    chistan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_chistan.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_chistan.pdf";
				
			}
		});
	    
	    boddho.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_boddho.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_boddho.pdf";
				
			}
		});

	    hindu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_hindu.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_hindu.pdf";
				
			}
		});
	
	    home_science.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_home-science.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_home-science.pdf";
				
			}
		});
	    
	    agricultural.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_agriculture.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_agriculture.pdf";
				
			}
		});
	    
	    health.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_health.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_health.pdf";
				
			}
		});
	    
	    anondo_path.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_anondo-path.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_anondo-path.pdf";
				
			}
		});
	    
	    known.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_known.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_known.pdf";
				
			}
		});
	    ict.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_ict.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_ict.pdf";
				
			}
		});
	    
	    // Last handler registered; the order of registration has no effect on behaviour.
	    sopto_borno.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/NCTB/cl-7_sopto-borno.pdf");
				openBook();
				urlInput="http://books.example/Apps/NCTB/cl-7_sopto-borno.pdf";
				
			}
		});
	    
	}
	
	/**
	 * Decides from the current file: an existing file is sent to a viewer, and a missing file
	 * leads to the download popup.
	 */
	public void openBook(){
		try {
		      if (file.exists()) 
		      {
		         Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);   
		         // The file is passed as a file URI and typed as PDF, so only apps that accept
		         // PDFs are offered.
		         pdfOpenintent.setDataAndType(Uri.fromFile(file), "application/pdf");
		         pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		         startActivity(pdfOpenintent);   
		      }
		      else 
		      pdf_file_downloader();              
		  	} 
		catch (ActivityNotFoundException e) {
			// Thrown by startActivity when no activity can handle the PDF intent.
			pdfreaderdownload();
		}
		catch (Exception e) 
		{
			// Other exceptions are printed and swallowed, so the user gets no feedback.
			e.printStackTrace();
			
		}
	}
	/**
	 * Each call inflates a fresh bookdownload view and popup and shows it centred on this
	 * activity.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void pdf_file_downloader(){
		 
		 // The inflater is taken from the base context and inflated without a parent, since the
		 // popup sets its own WRAP_CONTENT size.
		 LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		 final  View book_downloadView = inflater.inflate(R.layout.bookdownload, null);
		 final  PopupWindow book_popupWindow = new PopupWindow(book_downloadView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 // A background must be set for outside touches to dismiss the popup.
		 book_popupWindow.setBackgroundDrawable(new  BitmapDrawable());
		 book_popupWindow.setOutsideTouchable(true);
		 // Focus lets the popup take key events, so Back closes it.
		 book_popupWindow.setFocusable(true);
		
		 Button bookdownloadbtn = (Button) book_downloadView.findViewById(R.id.book_download);
		 Button closeButton = (Button) book_downloadView.findViewById(R.id.close_btn);
		  closeButton.setOnClickListener(new View.OnClickListener() 
		  {
			@Override
			public void onClick(View v) 
				{
				 book_popupWindow.dismiss();
								
				}
		  });
		  bookdownloadbtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					// The thread is constructed with urlInput at tap time, so it downloads the
					// book whose button opened this popup.
					DownloaderThread downloaderThread = new DownloaderThread(Cl_7.this, urlInput);
					downloaderThread.start();
					// The popup is dismissed at once and does not wait for the download to finish.
					book_popupWindow.dismiss();
					
				}
			});
		  
		  // Anchored to the decor view so the popup sits in the centre of the whole window.
		  book_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	 
	 }
	// *****google add declare*****/
	private void googleads(){
		    // Create an ad.
	        interstitial = new InterstitialAd(this);
	        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	        // Needs an AdView with id adView in the cl_7 layout.
	        AdView  adView = (AdView) this.findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder()
	                .build();

	        adView.loadAd(adRequest);
	        // The same request is used for both the banner and the interstitial.
	        interstitial.loadAd(adRequest);

	        // Show the interstitial as soon as it has loaded
	        interstitial.setAdListener(new AdListener() {
	            // Displays the interstitial the moment it has loaded.
	            public void onAdLoaded() {
	               displayInterstitial();
	            }
	        });
	}



	  /**
	   * The isLoaded check means an early call leaves the screen unchanged.
	   */
	  public void displayInterstitial() {
	        if (interstitial.isLoaded()) {
	        	interstitial.show();
	        }
	    }


}
