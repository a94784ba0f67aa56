/*
 * Shows a full-screen, static about page and takes part in the app-wide lock flow shared through
 * static fields of MainMenu, AddManager and UpdateDialog. onCreate sets MainMenu.ads_clicked so
 * the first onResume does not ask for the password. onResume then clears it, so a later resume
 * that nothing in the app has flagged opens EnterPassword3. onPause and onResume stamp start and
 * end times on MainMenu and set AddManager.activityState.
 */
package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import mig.app.incoming.EnterPassword3;
import mig.app.incoming.MainMenu;
import mig.app.incoming.R;

public class AboutCompany extends Activity{
	AddManager addManager;
	EngineIO engineIO;
	Config config;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	config = new Config(this);
		MainMenu.ads_clicked=true;
		setContentView(R.layout.about_compn);
		ImageView title =(ImageView)findViewById(R.id.Imagevtop);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// On screens taller than 900 pixels the top image is fixed at 150 pixels high; smaller
		// screens keep the layout's own height.
		if(display.getHeight()>900)
		{
			title.getLayoutParams().height=150;
		}
		addManager = new AddManager(this);
	}
	protected void onPause() {
		super.onPause();
		MainMenu.setStart(System.currentTimeMillis());
		AddManager.activityState="Paused";
	}
	@Override
	protected void onResume() {
		MainMenu.setEnd(System.currentTimeMillis());
		if(MainMenu.kill_app){
			// finish() does not leave this method, so the flag reset, super.onResume() and the ad
			// init below still run on this path.
			finish();
		}else if(!MainMenu.ads_clicked){
			// returning from outside the app: ask for the password again
			Intent intent = new Intent(getApplicationContext(),EnterPassword3.class);
			intent.putExtra("data", "3");
			startActivity(intent);
		}
		MainMenu.ads_clicked=false;
		AddManager.activityState="Resumed";
		super.onResume();
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
			finish();
		}
		addManager.init(7);
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Setting the flag before finishing lets the screen resumed underneath skip its
			// password prompt.
			MainMenu.ads_clicked=true;
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
