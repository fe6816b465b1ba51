/*
 * Downloads one URL in the background and reports on the host activity. onPreExecute shows the
 * activity's managed dialog 0 on the main thread, doInBackground streams the HTTP response body
 * into a file on external storage, and onPostExecute dismisses dialog 0 and toasts the saved path
 * or a failure. The returned File, or null after any IOException, is the only value handed from
 * the background step to the UI step.
 */
package com.melbeza.SoundFX.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.melbeza.SoundFX.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends AsyncTask<String, Void, File> {

	private Activity activity;

	//downloads url into the external storage's app_name folder, under the file's own name
	public FileDownloader(Activity activity, String url) {
		this.activity = activity;
		// Starting in the constructor means each instance runs once; it must be built on the main
		// thread, as AsyncTask.execute requires.
		execute(url);
	}

	@Override
	protected void onPreExecute() {
		activity.showDialog(0);
	}

	@Override
	protected File doInBackground(String... urls) {
		try {
			URL url = new URL(urls[0]);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream input = connection.getInputStream();
			File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
			folder.mkdirs();
			// The file takes the URL path's last segment: a path ending /file/dog.mp3 saves as
			// dog.mp3 in the app_name folder, overwriting any earlier copy.
			File file = new File(folder, new File(url.getPath()).getName());
			OutputStream output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1) {
				// Write only count bytes: the final read usually fills just part of the 4096-byte
				// buffer.
				output.write(buffer, 0, count);
			}
			output.close();
			input.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Null is how a failure reaches onPostExecute, which then shows the failure toast.
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		activity.dismissDialog(0);
		Toast.makeText(activity, file != null ? "File saved to " + file.getPath() : "Download failed", Toast.LENGTH_LONG).show();
	}
}
