/*
 * Shows a dialog whose positive button opens a store page for a PDF reader through a market: URI,
 * while the negative button just closes it.
 */
package com.pritarex.nctb.textbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The superclass of every screen. Offers a PDF reader when no installed app opens PDFs.
 */
public class BaseActivity extends Activity {
	public void pdfreaderdownload() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.no_pdf_reader)
				.setPositiveButton(R.string.get_pdf_reader, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.adobe.reader")));
					}
				})
				.setNegativeButton(R.string.close, null)
				.show();
	}
}
