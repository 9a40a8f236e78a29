/*
 * Shows a screen of fifteen class-8 textbook buttons. Tapping one points the shared file and
 * urlInput fields at that book's PDF in the NCTB folder on external storage and at its download
 * address. openBook then either hands an existing file to an external PDF viewer or, when the file
 * is absent, opens a popup whose download button starts a DownloaderThread with urlInput. When no
 * app can view PDFs, control falls through to pdfreaderdownload. Banner and interstitial ads are
 * requested while the screen is created, and the interstitial is shown as soon as it loads.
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

public class Cl_8 extends BaseActivity {

	/**
	 * Set by each button handler just before it calls openBook, which reads it with no null check.
	 */
	public File file;
	public Button bangla,english,math,charu,science,islam,boddho,chistan,hindu,home_science,agricultural,health,anondo_path,known,sahitto_konika;
	private InterstitialAd interstitial;
	/**
	 * Download address of the last book tapped. Each handler assigns it after openBook returns.
	 * This still works because the popup's download button reads it only when pressed, by which
	 * time it holds the new value.
	 */
	private String urlInput; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_8);
		// googleads looks up R.id.adView in the inflated layout, so it must run after
		// setContentView.
		googleads();
		
		bangla=(Button)findViewById(R.id.bangla);
		english=(Button)findViewById(R.id.english);
		math=(Button)findViewById(R.id.math);
		charu=(Button)findViewById(R.id.charu);
		science=(Button)findViewById(R.id.science);
		
		islam=(Button)findViewById(R.id.islam);
		chistan=(Button)findViewById(R.id.chistan);
		boddho=(Button)findViewById(R.id.boddho);
		hindu=(Button)findViewById(R.id.hindu);
		home_science=(Button)findViewById(R.id.home_science);
		
		agricultural=(Button)findViewById(R.id.agricultural);
		health=(Button)findViewById(R.id.health);
		anondo_path=(Button)findViewById(R.id.anondo_path);
		known=(Button)findViewById(R.id.known);
		sahitto_konika=(Button)findViewById(R.id.sahitto_konika);
		
		// Every handler follows one pattern: the local file name equals the last path segment of
		// the address. DownloaderThread names the saved file after that segment, and openBook
		// later looks for it in the same NCTB folder. Changing only one of the two names makes the
		// book look missing after every download, so the download popup keeps appearing.
		bangla.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_bangla-grammer.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_bangla-grammer.pdf";
			}
		});
		
		english.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_english.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_english.pdf";
			}
		});
		
		math.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_math.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_math.pdf";
			}
		});
		
		charu.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_charukola.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_charukola.pdf";
			}
		});
		
		science.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_science.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_science.pdf";
			}
		});
		
		islam.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_islam.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_islam.pdf";
			}
		});
		
		chistan.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_chistan.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_chistan.pdf";
			}
		});
	
		boddho.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_boddho.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_boddho.pdf";
			}
		});
		
		hindu.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_hindu.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_hindu.pdf";
			}
		});
		
		home_science.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_home-science.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_home-science.pdf";
			}
		});
		
		agricultural.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_agriculture.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_agriculture.pdf";
			}
		});
		
		health.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_health.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_health.pdf";
			}
		});
		
		anondo_path.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_anondo-path.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_anondo-path.pdf";
			}
		});
		
		known.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_known.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_known.pdf";
			}
		});
		
		sahitto_konika.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
					file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NCTB/cl-8_sahitto-konika.pdf");
					openBook();
					urlInput="http://books.example/Apps/NCTB/cl-8_sahitto-konika.pdf";
			}
		});
	}
	
	
	/**
	 * Works on whichever file the last button chose. An existing file is opened by any app that
	 * handles application/pdf, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack
	 * once the user leaves it. A missing file shows the download popup instead.
	 */
	public void openBook(){
		try  
		{  
			if(file.exists()){
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setDataAndType(Uri.fromFile(file),"application/pdf");  
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  
				startActivity(intent);	
			}else{
				pdf_file_downloader();
			}	
		}catch(ActivityNotFoundException e)  
		{ 
			// startActivity throws ActivityNotFoundException when no installed app can view PDFs,
			// so the user is offered pdfreaderdownload. Any other failure is only printed.
			pdfreaderdownload();	
		} catch (Exception e) {
			e.printStackTrace();}
	}
	
	
	
  /**
   * Builds a centred popup from the bookdownload layout with a close button and a download button.
   * The empty BitmapDrawable background together with setOutsideTouchable lets a tap outside the
   * popup dismiss it, and setFocusable lets the popup receive key events such as back.
   */
  @SuppressLint({ "NewApi", "InflateParams" })
private void pdf_file_downloader(){
	 LayoutInflater book_downloadlayoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);  
	  final View book_downloadView = book_downloadlayoutInflater.inflate(R.layout.bookdownload, null);
	  final PopupWindow book_popupWindow = new PopupWindow(book_downloadView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	  book_popupWindow.setBackgroundDrawable(new BitmapDrawable());
	  book_popupWindow.setOutsideTouchable(true);
	  book_popupWindow.setFocusable(true);
	  Button bookdownloadbtn = (Button)book_downloadView.findViewById(R.id.book_download);
	  Button closeButton = (Button) book_downloadView.findViewById(R.id.close_btn);
	  closeButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	book_popupWindow.dismiss();	
		    }
		  });
	  
	  
	  bookdownloadbtn.setOnClickListener(new OnClickListener(){
	    	public void onClick(View arg0){
	    		// urlInput is read at press time, not when the popup opened. The activity is
	    		// passed as the context the thread uses for its dialogs, strings and toasts.
	    		DownloaderThread downloaderThread = new DownloaderThread(Cl_8.this, urlInput);
	    		downloaderThread.start();
	    		book_popupWindow.dismiss();
	    	}
	    });
	  
	  // Anchored on the decor view so the popup is centred over the whole window.
	  book_popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.CENTER,0,0);
		
	}
	
	
	private void googleads(){
		 interstitial = new InterstitialAd(this); // Create an ad.  
	     interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	     AdView adView = (AdView)this.findViewById(R.id.adView); // Get a reference to the AdView defined in the layout template.
	     AdRequest adRequest = new AdRequest.Builder().build(); // Create an ad request.
	     adView.loadAd(adRequest);
	     interstitial.loadAd(adRequest); //onAdLoaded to display ads
	     // The banner and the interstitial share one AdRequest. This listener shows the
	     // interstitial through displayInterstitial the moment it loads, so it appears without any
	     // user action.
	     interstitial.setAdListener(new AdListener() 
	     { 
	    	 public void onAdLoaded() { displayInterstitial(); }});
	}
	
	public void displayInterstitial() 
	{ // Show ads 
		// Skips the show call when the interstitial has not finished loading.
		if (interstitial.isLoaded()) { 
			interstitial.show();  
		}
	  }
}
