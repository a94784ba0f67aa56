/*
 * Shows a full-screen ad screen with three buttons. Continue closes it, the free-apps button opens
 * AppConstants.free_apps_url, and remove-ads calls EngineIO.handleBuyApp. It coordinates with
 * MainMenu through the static ads_clicked flag and with AddManager through the static
 * activityState string, which onResume and onPause set to "Resumed" and "Paused".
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import mig.app.incoming.MainMenu;
import mig.app.incoming.R;

public class Master_Adds extends Activity {

	Button _continue, more_apps, remove_adds;
	EngineIO engineIO;
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.engine_master_adds);

		addManager = new AddManager(Master_Adds.this);

		MainMenu.ads_clicked = true;

		engineIO = new EngineIO(Master_Adds.this);

		_continue = (Button) findViewById(R.id.master_adds_continue);
		more_apps = (Button) findViewById(R.id.master_adds_free_apps);
		remove_adds = (Button) findViewById(R.id.master_adds_remove_adds);

		more_apps.setText(engineIO.getFreeAppButtonText());

		_continue.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
				MainMenu.ads_clicked = true;
			}
		});

		more_apps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MainMenu.ads_clicked = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(AppConstants.free_apps_url));
				startActivity(intent);
			}
		});

		remove_adds.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				MainMenu.ads_clicked = true;
				engineIO.handleBuyApp(Master_Adds.this);
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		AddManager.activityState = "Resumed";

		// The click handlers and the back key set ads_clicked to true, and if it is false on
		// resume, the screen closes itself; the line after this block clears it, so the next
		// resume needs a fresh true.
		if (!MainMenu.ads_clicked) {

			finish();
			MainMenu.ads_clicked = false;
		}
		MainMenu.ads_clicked = false;

		// finish() does not return early here, so addManager.init still runs on this pass.
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate)
			finish();

		addManager.init(15);
	}

	@Override
	protected void onPause() {

		super.onPause();

		AddManager.activityState = "Paused";
	}

	//This method is used to handle key press option.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			MainMenu.ads_clicked = true;
			finish();
			// Returns false after finishing, so the back key event is reported as not handled.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
