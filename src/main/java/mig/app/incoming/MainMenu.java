/*
 * Home screen, and holder of the lock state shared by every screen through its statics. Each
 * screen calls pause() and resume(). resume opens EnterPassword3 unless ads_clicked was set by an
 * in-app move, and clears the flag every time, so each move must set it again. onCreate builds the
 * engine URLs, fetches the master response on a background thread, counts the start, starts
 * Incomingservice and writes TempConfig.txt. The hide button toggles the "state" preference
 * between "on" and "off".
 */
package mig.app.incoming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.Master_Adds;
import android.engine.NetHandler;
import android.engine.UpdateDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.FileOutputStream;

public class MainMenu extends Activity {
	// true while a move inside the app is under way: coming back then asks no PIN
	public static boolean ads_clicked = false;
	/**
	 * When set, resume() finishes the resuming screen instead of asking for the PIN.
	 */
	public static boolean kill_app = false;
	/**
	 * pause() stores start and resume() stores end; showPasswordDialog compares them.
	 */
	static long start, end;

	SharedPreferences state;
	Button hide, settings, help, about, freeApps, removeAds, share;
	EngineIO engineIO;
	AddManager addManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainmenu);
		// Set before this screen's first onResume, so opening the home screen does not itself ask
		// for the PIN.
		ads_clicked = true;
		// Must come before the thread below, which reads primaryMasterLink.
		new AppConstants().initURLs(this);
		engineIO = new EngineIO(this);
		new Thread() {
			public void run() {
				// Saved only when the body contains '#'; a null or other body keeps the previously
				// saved response.
				String masterResponse = new NetHandler(MainMenu.this).getDataFrmUrl(AppConstants.primaryMasterLink);
				if (masterResponse != null && masterResponse.indexOf("#") != -1)
					engineIO.saveMasterResponse(masterResponse);
			}
		}.start();
		engineIO.countAppStart();
		addManager = new AddManager(this);
		startService(new Intent(this, Incomingservice.class));
		writeFileType();

		state = getSharedPreferences("state", MODE_PRIVATE);
		hide = (Button) findViewById(R.id.Button_hide);
		settings = (Button) findViewById(R.id.settings_button);
		help = (Button) findViewById(R.id.help_button);
		about = (Button) findViewById(R.id.about);
		freeApps = (Button) findViewById(R.id.freeapps_button);
		removeAds = (Button) findViewById(R.id.removeAds);
		share = (Button) findViewById(R.id.share_bt);
		showState();
		// The label comes from a response saved earlier, because the fetch just started may not
		// have finished.
		freeApps.setText(engineIO.getFreeAppButtonText());

		hide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor = state.edit();
				// Anything other than "on" (any case) counts as off, so the first tap after
				// install writes "on".
				editor.putString("state", isLocked() ? "off" : "on");
				editor.commit();
				showState();
			}
		});
		settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// EnterPassword3 receives data "2" here, unlike "1" from EnterHint and "3" from
				// resume().
				open(new Intent(getApplicationContext(), EnterPassword3.class).putExtra("data", "2"));
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(new Intent(getApplicationContext(), Help.class));
			}
		});
		about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(new Intent(getApplicationContext(), AboutUsMenu.class));
			}
		});
		freeApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url)));
			}
		});
		removeAds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ads_clicked = true;
				engineIO.handleBuyApp(MainMenu.this);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
						+ " locks your contacts, call log and incoming calls behind a PIN.");
				open(Intent.createChooser(send, "Share"));
			}
		});
	}

	/**
	 * Every launch from here sets the flag, so coming back from the browser or the share chooser
	 * does not ask for the PIN.
	 */
	void open(Intent intent) {
		ads_clicked = true;
		startActivity(intent);
	}

	boolean isLocked() {
		return state.getString("state", "off").equalsIgnoreCase("on");
	}

	void showState() {
		hide.setText(isLocked() ? "Deactivate" : "Activate");
	}

	// BootReceiver reads the file type at boot.
	void writeFileType() {
		try {
			FileOutputStream out = openFileOutput("TempConfig.txt", Context.MODE_PRIVATE);
			out.write(new Config(this).getFTYPE().getBytes());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setStart(long time) {
		start = time;
	}

	public static void setEnd(long time) {
		end = time;
	}

	// Whether the app was away (paused for more than a second) before it was resumed.
	public static boolean showPasswordDialog() {
		// Pausing at 10000 ms and resuming at 11500 ms gives 1500, so true; exactly 1000 gives
		// false.
		return end - start > 1000;
	}

	// Each screen's resume: closes it when the app closes, and asks the PIN when coming back from outside the app.
	public static void resume(Activity screen) {
		// kill_app is checked before ads_clicked, so a closing app never shows the PIN screen.
		setEnd(System.currentTimeMillis());
		if (kill_app) {
			screen.finish();
		} else if (!ads_clicked) {
			Intent intent = new Intent(screen.getApplicationContext(), EnterPassword3.class);
			intent.putExtra("data", "3");
			screen.startActivity(intent);
		}
		// Cleared on every branch, so the next resume asks for the PIN unless something sets the
		// flag again.
		ads_clicked = false;
		AddManager.activityState = "Resumed";
		// After Exit or Update in UpdateDialog, each screen that resumes finishes; onDestroy below
		// clears both flags.
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			screen.finish();
		}
	}

	public static void pause() {
		setStart(System.currentTimeMillis());
		AddManager.activityState = "Paused";
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume(this);
		// The remove-ads button shows only when field 3 of the saved response is "1".
		removeAds.setVisibility(engineIO.getBuyAppEnableStatus() ? View.VISIBLE : View.GONE);
		addManager.init(3);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pause();
	}

	// The app closes here: the flags that closed it are cleared for the next start.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, every screen of the next launch would finish as soon as it resumed.
		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leads to Master_Adds, and open() sets the flag so that screen skips the PIN.
			open(new Intent(getApplicationContext(), Master_Adds.class));
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
