/*
 * Shows the class-2 textbook menu and opens each chosen book's PDF from the NCTB folder on
 * external storage. A button click sets file, calls openBook(), and then sets urlInput. openBook()
 * launches a PDF viewer for an existing file or shows a download popup, which later starts a
 * DownloaderThread with urlInput. Ads are requested on create, and the interstitial is displayed
 * once loaded.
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

public class Cl_2 extends BaseActivity 
{
	public Button bangla, english, math;
	/**
	 * Local path of the selected book. It is always set by a listener just before openBook() runs.
	 */
	public File file;
	/**
	 * Download URL of the selected book. It is read only when the popup's download button is
	 * tapped.
	 */
	private String urlInput;
	private InterstitialAd interstitial;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_2);	
		googleads();
		bangla = (Button)findViewById(R.id.bangla);
		english = (Button)findViewById(R.id.english);
		math = (Button)findViewById(R.id.math);
		
		
		bangla.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				file = new File(""+ Environment.getExternalStorageDirectory().getAbsolutePath()+
								"/NCTB/cl-2_bangla.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-2_bangla.pdf";
			} 
		}); 
		
		
		english.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// For example, for the English button this resolves to the storage root followed
				// by /NCTB/cl-2_english.pdf.
				file = new File(""+ Environment.getExternalStorageDirectory().getAbsolutePath()+
								"/NCTB/cl-2_english.pdf");
				openBook();
				// Assigned after openBook(). This is harmless because the popup only reads it on a
				// later tap, by which time it holds this book's URL.
				urlInput = "http://books.example/Apps/NCTB/cl-2_english.pdf";
			} 
		});  
		
		
		math.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				file = new File(""+ Environment.getExternalStorageDirectory().getAbsolutePath()+
								"/NCTB/cl-2_math.pdf");
				openBook();
				urlInput = "http://books.example/Apps/NCTB/cl-2_math.pdf";
			} 
		});
	} 	
	
	
	public void openBook()
	{
		try 
		{
			// The existence check alone decides between viewing and offering a download.
			if(file.exists())
			{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			// Throws ActivityNotFoundException if no app is registered for application/pdf.
			startActivity(intent);
			}
			else
				pdf_file_downloader();
		} 
		catch (ActivityNotFoundException e) 
		{
			// Reached only when no PDF viewer is installed.
			pdfreaderdownload();
		}
		catch (Exception e) 
		{
		  // Other errors are logged and otherwise ignored.
		  e.printStackTrace();
		  } 
	}
	
	
	
    @SuppressLint({ "NewApi", "InflateParams" })
	private void pdf_file_downloader()
    {
    	LayoutInflater book_download_layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View book_downloadView=book_download_layoutInflater.inflate(R.layout.bookdownload, null);
        final PopupWindow book_popupWindow=new PopupWindow(book_downloadView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Needed so that outside touches and the back key dismiss the popup.
        book_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        book_popupWindow.setOutsideTouchable(true);
        book_popupWindow.setFocusable(true);
        
        Button bookdownloadbtn = (Button) book_downloadView.findViewById(R.id.book_download);
        Button closeButton = (Button) book_downloadView.findViewById(R.id.close_btn);
        
    	   //close button
		closeButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				book_popupWindow.dismiss();
			}
		});		
		
		bookdownloadbtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// The thread receives this activity and the URL current at tap time. The popup is
				// dismissed without waiting for the download.
				final DownloaderThread downloaderThread= new DownloaderThread(Cl_2.this,urlInput);
				downloaderThread.start();
				book_popupWindow.dismiss();
			}
		});
    	
		  // Anchored to the decor view and centred with no offset.
		  book_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    
  //Google Ads
   	private void googleads()
   	{
   		// Create the interstitial.
      	interstitial = new InterstitialAd(this);
      	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
         AdView adView = (AdView) this.findViewById(R.id.adView);
         // Create ad request.
         AdRequest adRequest = new AdRequest.Builder().build();
         // Begin loading your interstitial.
       	adView.loadAd(adRequest);
       	interstitial.loadAd(adRequest);
       
       	interstitial.setAdListener(new AdListener()
		{
       		@Override
			public void onAdLoaded() 
			{
				// Displays the interstitial as soon as it has loaded.
				displayInterstitial();
			}
		});
   	}
   	
   	public void displayInterstitial() 
	{
		  // Prevents show() from being called before the ad has loaded.
		  if (interstitial.isLoaded()) 
		  {
		    interstitial.show();
		  }
	}  
}
