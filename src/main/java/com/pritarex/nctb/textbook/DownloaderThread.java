/*
 * Downloads one URL to the NCTB folder on external storage on a background thread, while a Handler
 * shows progress as dialogs and toasts. run sends messages in a fixed order: connecting, download
 * started with the size in KB, one progress update per chunk read, then either complete or an
 * error. The handler replaces the ProgressDialog held in the shared progressDialog field at each
 * stage. Cancelling a dialog sends a cancel message that interrupts the thread, whose read loop
 * then stops and deletes the partial file.
 */
package com.pritarex.nctb.textbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderThread extends Thread {

	private static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	private static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	private static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	private static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	private static final int MESSAGE_CONNECTING_STARTED = 1004;
	private static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	
	
	/**
	 * Built during field initialisation inside the constructor, so with no argument the Handler
	 * binds to the constructing thread's Looper. All dialog and toast work below therefore runs on
	 * that thread, never on the download thread, and the constructor must be called on a thread
	 * that has a Looper.
	 */
	private Handler activityHandler = new Handler()
	{
	    public void handleMessage(Message msg) 
	    {
	    	switch(msg.what)
	    	{
				case MESSAGE_CONNECTING_STARTED:
					if (msg.obj != null && msg.obj instanceof String)
					{
						String url = (String) msg.obj;
						// truncate the url
						if (url.length() > 16)
						{
							// Addresses longer than 16 characters keep their first 15 characters
							// plus three dots, so a 40-character address shows as 18 characters.
							// An address of exactly 16 characters stays whole.
							String tUrl = url.substring(0, 15);
							tUrl += "...";
							url = tUrl;
						}
						String pdTitle = context.getString(R.string.progress_dialog_title_connecting);
						String pdMsg = context.getString(R.string.progress_dialog_message_prefix_connecting);
						pdMsg += (" " + url);
						// Each stage replaces the previous dialog, so the old one is dismissed
						// first to avoid stacking two.
						dismissCurrentProgressDialog();
						progressDialog = new ProgressDialog(context);
						progressDialog.setTitle(pdTitle);
						progressDialog.setMessage(pdMsg);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setIndeterminate(true);
						// Cancelling this dialog posts DOWNLOAD_CANCELED back to this same
						// handler.
						Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED); 
						progressDialog.setCancelMessage(newMsg);
						progressDialog.show();
					}
					break;
				case MESSAGE_DOWNLOAD_STARTED:
					if (msg.obj != null && msg.obj instanceof String)
					{
						// arg1 carries the file size in KB and becomes the bar's maximum, so the
						// KB progress updates fill it.
						int maxValue = msg.arg1;
						String fileName = (String) msg.obj;
						String pdTitle = context.getString(R.string.progress_dialog_title_downloading);
						String pdMsg = context.getString(R.string.progress_dialog_message_prefix_downloading);
						pdMsg += (" " + fileName);
						dismissCurrentProgressDialog();
						progressDialog = new ProgressDialog(context);
						progressDialog.setTitle(pdTitle);
						progressDialog.setMessage(pdMsg);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setProgress(0);
						progressDialog.setMax(maxValue);
						Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED); 
						progressDialog.setCancelMessage(newMsg);
						progressDialog.setCancelable(true);
						progressDialog.show();
					}
					break;
				case MESSAGE_UPDATE_PROGRESS_BAR:
					// Updates that arrive after a cancel or an error find the field null and are
					// dropped.
					if (progressDialog != null)
					{
						int currentProgress = msg.arg1;
						progressDialog.setProgress(currentProgress);
					}
					break;
				case MESSAGE_DOWNLOAD_COMPLETE:
					// remove the progress bar
					dismissCurrentProgressDialog();
					displayMessage(context.getString(R.string.user_message_download_complete));
					break;
				case MESSAGE_DOWNLOAD_CANCELED:
					// stop the download loop, which deletes the partial file
					DownloaderThread.this.interrupt();
					// remove the progress bar
					dismissCurrentProgressDialog();
					displayMessage(context.getString(R.string.user_message_download_canceled));
					break;
				case MESSAGE_ENCOUNTERED_ERROR:
					// remove the progress bar
					if (msg.obj != null && msg.obj instanceof String)
					{
						String errorMessage = (String) msg.obj;
						dismissCurrentProgressDialog();
						displayMessage(errorMessage);
					}					
					break;
	    	}
	    }
	};
	
	private Context context;
	private String downloadUrl = "";
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private ProgressDialog progressDialog;
	
	public DownloaderThread(Context context, String inUrl)
	{
		// A null address leaves downloadUrl empty, which new URL rejects, so run ends in the
		// bad-URL error.
		if (inUrl != null)
		{
			this.downloadUrl = inUrl;
		}
		// save the context
		this.context = context;
	}
	
	public void run()
	{
		// get a message
		Message msg = Message.obtain(activityHandler, MESSAGE_CONNECTING_STARTED, 0, 0, downloadUrl);
		activityHandler.sendMessage(msg);
		File outFile = null;
		try
		{
			URL url = new URL(downloadUrl);
			// connect to the server
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			// get the file size
			int fileSize = conn.getContentLength();
			// take the file name from the last path segment of the url
			String fileName = "file.bin";
			// The name is everything after the last slash, so an address ending in /cl-8_math.pdf
			// saves as cl-8_math.pdf. An address ending in a slash gives an empty name, which is
			// replaced by file.bin.
			int lastSlash = url.toString().lastIndexOf('/');
			if (lastSlash >= 0)
			{
				fileName = url.toString().substring(lastSlash + 1);
			}
			if (fileName.equals(""))
			{
				fileName = "file.bin";
			}
			// create a message for the activity
			int fileSizeInKB = fileSize / 1024;
			// getContentLength returns -1 when the server sends no length. Integer division turns
			// that into 0 KB, as it does for any file under 1024 bytes.
			msg = Message.obtain(activityHandler, MESSAGE_DOWNLOAD_STARTED, fileSizeInKB, 0, fileName);
			// send the message to the activity
			activityHandler.sendMessage(msg);
			// create an input stream to read from the url connection
			InputStream is = conn.getInputStream();
			BufferedInputStream inStream = new BufferedInputStream(is);
			// create a file output stream
			outFile = new File(Environment.getExternalStorageDirectory() + "/NCTB/"+ fileName);
			// Creates the NCTB folder when it is missing, so FileOutputStream can create the file
			// inside it.
			outFile.getParentFile().mkdirs();
			FileOutputStream fileStream = new FileOutputStream(outFile);
			BufferedOutputStream outStream = new BufferedOutputStream(fileStream, DOWNLOAD_BUFFER_SIZE);
			// create a buffer for reading in n byte chunks
			byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
			// count the number of bytes read
			int totalRead = 0;
			// keep reading until canceled or done
			boolean keepGoing = true;
			// isInterrupted does not clear the flag, so the check after the loop still sees a
			// cancel. A cancel takes effect only between reads.
			while(!isInterrupted() && keepGoing)
			{
				// read data into the buffer
				int bytesRead = inStream.read(data, 0, data.length);
				// check for no more data
				if (bytesRead < 0)
				{
					// end of file
					keepGoing = false;
				}
				else
				{
					// write data to file buffer
					outStream.write(data, 0, bytesRead);
					// keep count of bytes read
					totalRead += bytesRead;
					// Whole KB, matching the maximum set earlier: after 5000 bytes the update
					// reports 4.
					int totalReadInKB = totalRead / 1024;
					// send a message to the gui thread
					msg = Message.obtain(activityHandler, MESSAGE_UPDATE_PROGRESS_BAR, totalReadInKB, 0);
					// send the message
					activityHandler.sendMessage(msg);
				}
			}
			// close the streams
			outStream.close();
			fileStream.close();
			inStream.close();
			// check if interrupted
			if (isInterrupted())
			{
				// delete the file
				outFile.delete();
			}
			else
			{
				msg = Message.obtain(activityHandler, MESSAGE_DOWNLOAD_COMPLETE);
				// send the message to the activity
				activityHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			String errMsg = context.getString(R.string.error_message_bad_url);
			msg = Message.obtain(activityHandler, MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			activityHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			// Like the bad-URL branch, this one does not delete outFile.
			String errMsg = context.getString(R.string.error_message_file_not_found);
			msg = Message.obtain(activityHandler, MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			activityHandler.sendMessage(msg);
		} catch(Exception e) {
			// a partial file would later open as the book, so it is deleted
			if (outFile != null)
			{
				outFile.delete();
			}
			String errMsg = context.getString(R.string.error_message_general);
			msg = Message.obtain(activityHandler, MESSAGE_ENCOUNTERED_ERROR, 0, 0, errMsg);
			activityHandler.sendMessage(msg);	
		}
	}
	
	private void dismissCurrentProgressDialog()
	{
		// Setting the field to null marks that no dialog is showing, which the progress case and
		// later dismiss calls rely on.
		if (this.progressDialog != null)
		{
			this.progressDialog.hide();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	
	private void displayMessage(String message)
	{
		// A null string shows no toast.
		if (message != null)
		{
			Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
