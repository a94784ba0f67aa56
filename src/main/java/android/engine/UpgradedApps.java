/*
 * Asks EngineIO.getUpgradedAppCount to re-parse the stored master response and refill
 * AppConstants' vectors, then inflates one row per entry by reading those vectors by index. The
 * indexes stay in range because all vectors are filled together. The buy button hands off to
 * EngineIO.handleBuyApp, while cancel and back finish the screen after setting
 * MainMenu.ads_clicked. Resume and pause are reported to MainMenu as on every screen.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mig.app.incoming.MainMenu;
import mig.app.incoming.R;

// Lists the upgraded apps of the last master response: name, short and long description.
public class UpgradedApps extends Activity {
	EngineIO engineIO;
	AddManager addManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_upgraded_apps);
		MainMenu.ads_clicked = true;
		engineIO = new EngineIO(this);
		addManager = new AddManager(this);

		LinearLayout list = (LinearLayout) findViewById(R.id.LinearLayout_container);
		// Read from the saved response only; with nothing saved, the count is zero and the list
		// stays empty.
		int count = engineIO.getUpgradedAppCount();
		for (int i = 0; i < count; i++) {
			// The list is passed so the row gets its layout parameters, but attachToRoot is false,
			// so the row is added explicitly below.
			View item = getLayoutInflater().inflate(R.layout.engine_upgraded_app_item, list, false);
			((TextView) item.findViewById(R.id.TextView_upgraded_app_name)).setText(AppConstants.AppName.get(i));
			((TextView) item.findViewById(R.id.TextView_upgraded_app_sdesc)).setText(AppConstants.SmallDesc.get(i));
			((TextView) item.findViewById(R.id.TextView_upgraded_app_ldesc)).setText(AppConstants.LongDesc.get(i));
			list.addView(item);
		}
		((Button) findViewById(R.id.Button_buy_upgraded_app)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainMenu.ads_clicked = true;
				engineIO.handleBuyApp(UpgradedApps.this);
			}
		});
		((Button) findViewById(R.id.Button_cancel_upgraded_app)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainMenu.ads_clicked = true;
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainMenu.resume(this);
		addManager.init(10);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainMenu.pause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ads_clicked = true;
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
