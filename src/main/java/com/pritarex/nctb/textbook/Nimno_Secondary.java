/*
 * Shows three class buttons that each start their own activity, Cl_6, Cl_7 or Cl_8, and try to
 * show an interstitial ad right after the launch. googleads requests the banner and the
 * interstitial during onCreate, after setContentView, because the banner view is looked up in that
 * layout. The interstitial also shows itself when loading finishes, so both the load callback and
 * the taps can display it. displayInterstitial ignores calls made before the ad is ready.
 */
package com.pritarex.nctb.textbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Nimno_Secondary extends BaseActivity{
	/**
	 * Assigned in googleads, which onCreate runs before any listener can fire, so
	 * displayInterstitial never reads it unassigned.
	 */
	private InterstitialAd interstitial;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nimno_secondary);
		
		//Load the google Banner and interstitial
		googleads(); 
	
		Button cl_6=(Button)findViewById(R.id.cl_6);
		Button cl_7=(Button)findViewById(R.id.cl_7);
		Button cl_8=(Button)findViewById(R.id.cl_8);
		
		cl_6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Cl_6.class);
				startActivity(intent);
				// Runs after startActivity, so any ready interstitial is shown while the class
				// screen is being opened.
				displayInterstitial();
			}
		});
		cl_7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Cl_7.class);
				startActivity(intent);
				displayInterstitial();
			}
		});
		cl_8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Cl_8.class);
				startActivity(intent);
				displayInterstitial();
			}
		});
	}
	
    // Google Admob banner and interstitial
	private void googleads() {
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}

		});
		
	}
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}


}
