/*
 * Shows the splash layout and checks connectivity once on start. When connected, it reveals the
 * welcome text after two seconds and opens MainActivity after four, finishing itself. Otherwise it
 * shows an error dialog offering exit or wireless settings, and closes itself after ten seconds.
 * All delayed work runs on one handler whose queue is cleared in onDestroy.
 */
package com.melbeza.SoundFX;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melbeza.SoundFX.util.ConnectivityChecker;

public class SplashScreen extends AppCompatActivity {

	ConnectivityChecker connectionChecker;
	Typeface fontType;
	static Dialog errorDialog;
	Boolean connected = false;
	TextView welcomeText;
	/**
	 * Base delay in milliseconds; the timers below use multiples of it, 2000 and 4000.
	 */
	private final int splashDelay = 1000; 
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		//init
		fontType = Typeface.createFromAsset(getAssets(), "font/PSL165SP.TTF");
		welcomeText = (TextView) findViewById(R.id.t_welcome);
		connectionChecker = new ConnectivityChecker(getApplicationContext());
		connected = connectionChecker.isConnected(); //check the internet

		if(connected) {
			handler.postDelayed(new Runnable(){
				@Override
				public void run() { 
					welcomeText.setVisibility(View.VISIBLE);
				}
			}, splashDelay*2);

			handler.postDelayed(new Runnable(){
				@Override
				public void run() {      
					Intent intent = new Intent(SplashScreen.this, MainActivity.class);
					SplashScreen.this.startActivity(intent);
					// Finishing after the start keeps the splash out of the back stack.
					SplashScreen.this.finish();
				}

			}, splashDelay*4);

		} else {
			errorDialog = new Dialog(SplashScreen.this);
			errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			errorDialog.setContentView(R.layout.dialog_alert);
			errorDialog.setCancelable(true);
			errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			TextView titleView = (TextView) errorDialog.findViewById(R.id.t_titile);
			titleView.setText("Error !");
			TextView infoView = (TextView) errorDialog.findViewById(R.id.t_info);
			infoView.setText("Please connect to the Internet");
			Button bt1 =  (Button) errorDialog.findViewById(R.id.btn_exit);
			bt1.setText("OK");
			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			Button bt2 = (Button) errorDialog.findViewById(R.id.btn_rate);
			bt2.setText("Setting");
			bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens wireless settings without finishing, though the ten-second timer below
					// still closes this screen.
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			});

			bt1.setTypeface(fontType);
			bt2.setTypeface(fontType);
			titleView.setTypeface(fontType);
			infoView.setTypeface(fontType);

			errorDialog.show();

			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					finish();
				}
			}, 10000);
		}

		welcomeText.setTypeface(fontType);
	}

	/**
	 * Clearing the queue stops a pending MainActivity launch or finish if the splash is destroyed
	 * first.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
