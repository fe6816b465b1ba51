/*
 * Shows the sound files of one category in a three-column grid and lets the user play or save each
 * one. onCreate reads the category id and name from the launching intent, sets up banner and
 * interstitial ads, and starts JsonFetchTask. That task downloads the category's JSON list off the
 * UI thread, fills audioList through parseAudioList and then hands it to a FileListAdapter.
 * Tapping a file calls back onFileClick, which opens a player dialog around one shared MediaPlayer
 * whose buffering, completion and progress updates drive the dialog's seek bar and buttons. Saving
 * passes through a storage-permission flow, answered in onRequestPermissionsResult,
 * onActivityResult and onPostResume, and then through downloadAfterAd before FileDownloader
 * starts.
 */
package com.melbeza.SoundFX;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.melbeza.SoundFX.adapter.FileListAdapter;
import com.melbeza.SoundFX.adapter.FileListAdapter.OnFileClickListener;
import com.melbeza.SoundFX.model.Song;
import com.melbeza.SoundFX.util.FileDownloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundListActivity extends AppCompatActivity implements
		OnBufferingUpdateListener, OnCompletionListener, OnFileClickListener {

	//Defining layout
	TextView titleText;
	LinearLayoutManager layoutManager;
	Typeface typeface;

	//Recycler view for displaying all songs on a list
	private RecyclerView recyclerView;
	
	//Playing sound file
	static Dialog permissionDialog;	
	/**
	 * Single player shared by the player dialogs; onFileClick releases the previous one before
	 * creating the next, and the seek bar, buttons and lifecycle methods all act on whichever one
	 * is current.
	 */
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	/**
	 * Buttons of the most recently opened player dialog; reassigned on each onFileClick and read
	 * by the prepared and completion callbacks to enable or disable them.
	 */
	Button playButton, pauseButton, stopButton;
	private ProgressDialog progressDialog;
	String catId, catName;

	//Dynamic requesting permission
	private SharedPreferences prefs;
	/**
	 * Both storage permissions are requested together with code 100; the first entry also serves
	 * as the SharedPreferences key that records whether the user has been asked before.
	 */
	String permissions[] = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	/**
	 * Set when the user is sent to the app's system settings page, so onPostResume rechecks the
	 * permission on return.
	 */
	private boolean returnedFromSettings = false;

	//banner google ads
	private AdView adView; 

	//interstitial google ads
	private InterstitialAd interstitialAd;

	// download clicks are counted up to adThreshold, then the interstitial is shown if it is loaded
	int clickCount    = 1;
	/**
	 * With clickCount starting at 1 and the threshold at 3, the first two saves download directly
	 * and the third tries to show the interstitial, after which the count resets to 1.
	 */
	int adThreshold   = 3 ;

	//Json
	private List<Song> audioList;
	private FileListAdapter adapter;
	/**
	 * Main-thread handler that runs the once-per-second seek bar updates; onDestroy clears its
	 * queue.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soundlist);

		//setting & init layout for Toolbar ( action )
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		//interstitial ad
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		// Allows any operation on this thread without StrictMode penalties on API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		//category passed by the calling activity
		Bundle b = getIntent().getExtras();
		// Without extras, catId and catName stay null, so the title is empty and the request URL
		// ends in catid=null.
		if (b != null) {
			catId   = b.getString("catid");
			catName = b.getString("catname");
		}


		//setting & init dynamic permission
		prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
		typeface = Typeface.createFromAsset(getAssets(), "font/PSL165SP.TTF");

		//setting & init layout for Toolbar ( action )
		Toolbar t = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(t);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		titleText = (TextView) t.findViewById(R.id.toolbar_title);
		titleText.setText(catName);
		titleText.setTypeface(typeface);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);


		//listing all songs
		recyclerView = (RecyclerView) findViewById(R.id.cat_recyclerview);
		recyclerView.setHasFixedSize(true);
		// Three items per row; the fixed-size hint tells the RecyclerView that content changes do
		// not resize it.
		layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);
		// Fetches the list for this category in the background; the grid stays empty until the
		// task reports success.
		new JsonFetchTask().execute(new String[]{"http://sounds.example/soundfx/api/apiGetAudio.php?catid="+catId});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed(){
		finish();

		if(mediaPlayer!= null){
			mediaPlayer.stop();

		}		
	}

	/**
	 * doInBackground runs downloadJson on a worker thread and returns 1 or 0, and onPostExecute
	 * passes that code back to applyResult on the UI thread.
	 */
	private class JsonFetchTask extends AsyncTask {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground(Object[] params) {
			return downloadJson((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Integer) result);
		}

		/**
		 * Reads the whole body line by line into one string, dropping line breaks, which JSON
		 * tolerates, and parses it into audioList. Any non-200 response or exception yields 0.
		 */
		protected Integer downloadJson(String... downloadURL) {
			try {
				URL url = new URL(downloadURL[0]);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				int urlConnectionResponseCode = urlConnection.getResponseCode();
				if (urlConnectionResponseCode == HttpURLConnection.HTTP_OK) {

					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuilder jsonString = new StringBuilder();
					String receiveString;
					while ((receiveString = bufferedReader.readLine()) != null) {
						jsonString.append(receiveString);
					}
					// audioList is written here on the worker thread and read in applyResult only
					// after the task has finished.
					parseAudioList(jsonString.toString());
					return 1;
				} else {
					return 0;
				}
			} catch (Exception e) {
				Log.d("RecyclerViewJSON", String.valueOf(e.getLocalizedMessage()));
				return 0;
			}

		}

		/**
		 * Only a successful fetch installs an adapter; on 0 nothing is shown and no message is
		 * given.
		 */
		protected void applyResult(Integer result) {
			if (result == 1) {
				adapter = new FileListAdapter(SoundListActivity.this, audioList, SoundListActivity.this);
				recyclerView.setAdapter(adapter);
			}
		}

	}

	/**
	 * Expects an object whose audiofile array holds entries with a document_name; each becomes a
	 * Song carrying only that file name. A fresh list replaces audioList on every call, and a
	 * malformed body is only logged.
	 */
	private void parseAudioList(String jsonStringData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStringData);
			JSONArray jsonArray = jsonObject.optJSONArray("audiofile");
			audioList = new ArrayList<Song>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectEach = jsonArray.optJSONObject(i);
				Song song = new Song();
				song.setFileName(jsonObjectEach.optString("document_name"));
				audioList.add(song);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new player dialog for the tapped song. The previous MediaPlayer is released and a
	 * new one streams the file from the server's file folder; onPrepared sets the seek bar's max
	 * to the duration in milliseconds and enables Play. Cancelling the dialog stops playback and
	 * rewinds the bar, but the player itself lives on until the next tap or onDestroy.
	 */
	@Override
	public void onFileClick(final Song song) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_play);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		if(mediaPlayer != null){
			mediaPlayer.release();
		}

		final TextView textview = (TextView) dialog.findViewById(R.id.textView1);
		// Shows the name without its .mp3 text, e.g. bell.mp3 becomes bell; the same trimming is
		// used for every status line below.
		textview.setText(song.getFileName().replace(".mp3", ""));

		//play audio
		final String url = "http://sounds.example/soundfx/file/"+song.getFileName();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				seekBar.setMax(mp.getDuration());
				playButton.setEnabled(true);
			}
		});
		// Returning true marks the error as handled, so the completion listener is not called for
		// it.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				textview.setText("Can not play : " + song.getFileName().replace(".mp3", ""));
				return true;
			}
		});

		try {
			mediaPlayer.setDataSource(url);
			// Preparation is asynchronous and onPrepared above runs when it finishes; an
			// IOException from setDataSource is only logged.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}

		seekBar = (SeekBar)dialog.findViewById(R.id.seekBar1);
		// On each touch the player jumps to the bar's current progress, which is in milliseconds
		// because max is the duration; returning false lets the SeekBar still move its thumb.
		seekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				seekToProgress(v);
				return false;
			}
		});

		playButton = (Button)dialog.findViewById(R.id.button1);
		pauseButton = (Button)dialog.findViewById(R.id.button2);
		stopButton = (Button)dialog.findViewById(R.id.button3);

		// Starts playback, begins the one-second progress loop and leaves only Pause and Stop
		// enabled.
		playButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textview.setText("Playing : " + song.getFileName().replace(".mp3", ""));
				mediaPlayer.start();
				updateProgress();
				playButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
			}
		});

		// Pausing keeps the position, so Play resumes from it; Stop is disabled while paused.
		pauseButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textview.setText("Pause : " + song.getFileName().replace(".mp3", ""));
				mediaPlayer.pause();
				playButton.setEnabled(true);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(false);    
			}
		});

		stopButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textview.setText("Stop Play : " + song.getFileName().replace(".mp3", ""));
				mediaPlayer.stop();
				playButton.setEnabled(false);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(false);
				try {
					// A stopped MediaPlayer must be prepared again before start; all buttons stay
					// off until onPrepared re-enables Play.
					mediaPlayer.prepareAsync();  
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		});

		final TextView closeBt = (TextView) dialog.findViewById(R.id.close);
		closeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();    
			}
		});

		//saving file
		Button saveBt = (Button) dialog.findViewById(R.id.save_btn);
		saveBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Saving needs both storage permissions; with both granted the download goes
				// through the ad counter at once.
				if (
						PackageManager.PERMISSION_GRANTED == android.support.v4.app.ActivityCompat.checkSelfPermission(SoundListActivity.this, permissions[0]) &&
								PackageManager.PERMISSION_GRANTED == android.support.v4.app.ActivityCompat.checkSelfPermission(SoundListActivity.this, permissions[1])
						) {
					downloadAfterAd(url);
				} else {
					// Neither permission wants a rationale, which happens both when the user has
					// never been asked and when they chose not to be asked again; the flag stored
					// under permissions[0] tells these apart.
					if (
							!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(SoundListActivity.this, permissions[0]) &&
									!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(SoundListActivity.this, permissions[1])) {

						// Asked before, so a system prompt would not appear; the dialog instead
						// offers the app's settings page, opened with request code 101.
						if (prefs.getBoolean(permissions[0], false) ) {

							permissionDialog = new Dialog(SoundListActivity.this);
							permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							permissionDialog.setContentView(R.layout.permission_dialog);
							permissionDialog.setCancelable(true);
							permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							TextView titleView = (TextView) permissionDialog.findViewById(R.id.t_titile);
							titleView.setText(getResources().getString(R.string.app_name) + " Need access");
							TextView infoView = (TextView) permissionDialog.findViewById(R.id.t_info);
							infoView.setText("Memory usage to save audio files.");
							Button bt1 =  (Button) permissionDialog.findViewById(R.id.btn_exit);
							bt1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									permissionDialog.dismiss();
								}
							});

							Button bt2 = (Button) permissionDialog.findViewById(R.id.btn_rate);
							bt2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									permissionDialog.dismiss();
									returnedFromSettings = true;
									Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									i.setData(Uri.fromParts("package", getPackageName(), null));
									startActivityForResult(i, 101);
									Toast.makeText(getBaseContext(), "Use permissions to access memory.", Toast.LENGTH_LONG).show();
								}
							});

							bt1.setTypeface(typeface);
							bt2.setTypeface(typeface);
							titleView.setTypeface(typeface);
							infoView.setTypeface(typeface);

							permissionDialog.show();

							// Each branch writes this flag, so any later denial without a
							// rationale takes the settings branch above.
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean(permissions[0], true);
							editor.commit();
						} else {
							// First request: shows the system prompt, answered in
							// onRequestPermissionsResult with code 100.
							android.support.v4.app.ActivityCompat.requestPermissions(SoundListActivity.this, permissions, 100);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean(permissions[0], true);
							editor.commit();
						}
					} else {

						// A rationale is due, so the dialog explains the need and its second
						// button asks the system again.
						permissionDialog = new Dialog(SoundListActivity.this);
						permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						permissionDialog.setContentView(R.layout.permission_dialog);
						permissionDialog.setCancelable(true);
						permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						TextView titleView = (TextView) permissionDialog.findViewById(R.id.t_titile);
						titleView.setText(getResources().getString(R.string.app_name) + " Need access");
						TextView infoView = (TextView) permissionDialog.findViewById(R.id.t_info);
						infoView.setText("Memory usage to save audio files.");
						Button bt1 =  (Button) permissionDialog.findViewById(R.id.btn_exit);
						bt1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								permissionDialog.dismiss();
							}
						});

						Button bt2 = (Button) permissionDialog.findViewById(R.id.btn_rate);
						bt2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								permissionDialog.dismiss();
								android.support.v4.app.ActivityCompat.requestPermissions(SoundListActivity.this, permissions, 100);
							}
						});

						bt1.setTypeface(typeface);
						bt2.setTypeface(typeface);
						titleView.setTypeface(typeface);
						infoView.setTypeface(typeface);

						permissionDialog.show();

						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean(permissions[0], true);
						editor.commit();
					}
				}
			}
		});

		//when dialog exit
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Stops only a playing player; in every case the bar is rewound to 0.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				seekBar.setProgress(0);
			}
		});

		dialog.show();

	}

	/**
	 * Downloads url through FileDownloader, inserting an interstitial every adThreshold-th call.
	 * At the threshold with the ad loaded, the download waits for the ad listener and starts when
	 * the ad closes, which also requests a new ad, or when loading fails; otherwise it starts at
	 * once. Example: counts 1 and 2 take the else branch and rise to 2 and 3; at 3 the ad shows
	 * and the count returns to 1.
	 */
	private void downloadAfterAd(final String url) {
		if( clickCount == adThreshold ) {
			if (interstitialAd.isLoaded()) {
				clickCount = 1;
				interstitialAd.show();
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						new FileDownloader(SoundListActivity.this, url);
					}

					@Override
					public void onAdClosed() {
						new FileDownloader(SoundListActivity.this, url);
						interstitialAd.loadAd(new AdRequest.Builder().build());
					}
				});
			} else {
				// No ad is ready, but the count still resets, so the next ad chance is another
				// full cycle away.
				clickCount = 1;
				new FileDownloader(SoundListActivity.this, url);
			}

		} else {
			clickCount++;
			new FileDownloader(SoundListActivity.this, url);

		}
	}

	/**
	 * Moves the bar to the current position in milliseconds and, while the player is playing,
	 * schedules itself again one second later; the loop ends on the first run after pause, stop or
	 * completion.
	 */
	public void updateProgress() {
		int currentPosition =  mediaPlayer.getCurrentPosition();
		seekBar.setProgress(currentPosition);

		if (mediaPlayer.isPlaying()) {
			Runnable updater = new Runnable() {
				@Override
				public void run() {
					updateProgress();
				}
			};
			handler.postDelayed(updater, 1000);
		}
	}

	/**
	 * Seeking is applied only during playback; touches on a paused or stopped player only move the
	 * bar.
	 */
	private void seekToProgress(View v) {
		if (mediaPlayer.isPlaying()) {
			SeekBar seekBar = (SeekBar) v;
			int progress = seekBar.getProgress();
			mediaPlayer.seekTo(progress);
		}
	}

	/**
	 * Shows buffered progress as the bar's secondary value, taken directly from the percent
	 * reported by the player.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBar.setSecondaryProgress(percent);
	}

	/**
	 * At the end of the file only Play is enabled; starting a completed player plays it again from
	 * the beginning.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		stopButton.setEnabled(false);
	}

	/**
	 * Dialog id 0 builds a horizontal, non-cancellable download progress dialog and keeps it in
	 * progressDialog; other ids get no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 0:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Downloading file..");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.show();
				return progressDialog;
			default:
				return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending updater runnables keeps updateProgress from running against the
		// released player.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			seekBar.setProgress(0);
		}
	}


	/**
	 * Handles code 100. Everything counts as granted only if every result is granted; an empty
	 * result array, as when the request is interrupted, leaves it false. On denial, a rationale
	 * still being due shows the explanation dialog again; otherwise a toast reports that access is
	 * not available.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 100: {
				boolean isAllGranted = false;

				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						isAllGranted = true;
					} else {
						isAllGranted = false;
						break;
					}
				}

				if (isAllGranted) {
					showPermissionsReady();
				} else {
					if (
							// Check if the user has already denied the permission
							android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0]) ||
									android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1]) 
							) {


						permissionDialog = new Dialog(SoundListActivity.this);
						permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						permissionDialog.setContentView(R.layout.permission_dialog);
						permissionDialog.setCancelable(true);
						permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						TextView titleView = (TextView) permissionDialog.findViewById(R.id.t_titile);
						titleView.setText(getResources().getString(R.string.app_name) + " Need access");
						TextView infoView = (TextView) permissionDialog.findViewById(R.id.t_info);
						infoView.setText("Memory usage to save audio files.");
						Button bt1 =  (Button) permissionDialog.findViewById(R.id.btn_exit);
						bt1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								permissionDialog.dismiss();
							}
						});

						Button bt2 = (Button) permissionDialog.findViewById(R.id.btn_rate);
						bt2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								permissionDialog.dismiss();
								android.support.v4.app.ActivityCompat.requestPermissions(SoundListActivity.this, SoundListActivity.this.permissions, 100);
							}
						});

						bt1.setTypeface(typeface);
						bt2.setTypeface(typeface);
						titleView.setTypeface(typeface);
						infoView.setTypeface(typeface);

						permissionDialog.show();

					} else {
						Toast.makeText(getBaseContext(), "Can not access permissions", Toast.LENGTH_LONG).show();
					}
				}

				break;
			}
		}
	}

	/**
	 * Return from the settings page opened with code 101; only the first permission is rechecked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 101) {
			if (PackageManager.PERMISSION_GRANTED == android.support.v4.app.ActivityCompat.checkSelfPermission(SoundListActivity.this, permissions[0])) {
				showPermissionsReady();
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// After the user has been sent to the settings page, each resume rechecks the first
		// permission and shows the ready message if it is granted.
		if (returnedFromSettings)
		{
			if (PackageManager.PERMISSION_GRANTED == android.support.v4.app.ActivityCompat.checkSelfPermission(SoundListActivity.this, permissions[0])){
				showPermissionsReady();
			}
		}
	}

	private void showPermissionsReady() {
		Toast.makeText(getBaseContext(), "All permissions ready to use", Toast.LENGTH_LONG).show();
	}

}
