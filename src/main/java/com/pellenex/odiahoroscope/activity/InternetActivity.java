/*
 * Shows a retry screen with a single button. Each press runs a fresh connectivity check. When
 * connected it starts the splash screen; otherwise a long toast asks the user to connect, and the
 * user can press again as often as needed.
 */
package com.pellenex.odiahoroscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pellenex.odiahoroscope.R;
import com.pellenex.odiahoroscope.SplashScreenActivity;

public class InternetActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internet);
		Button b = (Button) findViewById(R.id.click);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (new ConnectivityChecker(InternetActivity.this).isConnected()) {
		    		Intent i = new Intent(InternetActivity.this, SplashScreenActivity.class);
	                startActivity(i);
		    	} else {
					Toast.makeText(getApplicationContext(), "Connect your internet, Try again!",
							Toast.LENGTH_LONG).show();
		    	}
			}
		});
	}
}
