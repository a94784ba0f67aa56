/*
 * Offers a full-screen menu of five touch buttons: two about pages, an update check, an
 * upgraded-apps list and a feedback form. Each button turns its label orange on press, and
 * make_unselect turns every label back to brown on release or cancel. The update and upgrade
 * buttons first check saved state in EngineIO; when it is not set, they call hitMasterLink, which
 * fetches a master response on a background thread and then runs the button's action on the UI
 * thread. The handler offers an install dialog, onActivityResult reports the installer's outcome,
 * and the lifecycle shares the MainMenu lock and timing flags with the about pages.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mig.app.incoming.EnterPassword3;
import mig.app.incoming.MainMenu;
import mig.app.incoming.R;

public class AboutUsMenu extends Activity {
	TextView explorecolor,morecolor,hiddencolor,settingcolor,helpcolor;
	Button comp,prod,updateAppButton,upgradeAppButton,feedbackButton;
	FrameLayout call_select,contact_select,message_select,image_select,audio_select;
	TextView ab_comp,ab_prod,ab_update,ab_upgrade,ab_feedback;
	EngineIO engineIO;
	AddManager addManager;
	NetHandler netHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					                  WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.engine_about);
		LinearLayout title =(LinearLayout)findViewById(R.id.title_bar);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if(display.getHeight()>900){
			title.getLayoutParams().height=150;
		}
		// Set so that the first onResume after opening does not send the user to the password
		// screen.
		MainMenu.ads_clicked=true;
		// engineIO and netHandler must exist before any button is released, because the update and
		// upgrade listeners use both.
		engineIO = new EngineIO(this);
		netHandler =  new NetHandler(this);
		addManager = new AddManager(this);
		 ab_comp=(TextView)findViewById(R.id.ab_comp);
		 ab_prod=(TextView)findViewById(R.id.ab_prod);
		 ab_update=(TextView)findViewById(R.id.ab_update);
		 ab_upgrade=(TextView)findViewById(R.id.ab_upgrade);
		 ab_feedback = (TextView)findViewById(R.id.ab_feedback);
		helpcolor=(TextView)findViewById(R.id.TextView02);
		call_select=(FrameLayout)findViewById(R.id.call_select);
		contact_select=(FrameLayout)findViewById(R.id.contact_select);
		message_select=(FrameLayout)findViewById(R.id.message_select);
		image_select=(FrameLayout)findViewById(R.id.image_select);
		audio_select=(FrameLayout)findViewById(R.id.audio_select);
		
		comp=(Button) findViewById(R.id.comp);
		prod=(Button) findViewById(R.id.prod);
		updateAppButton=(Button) findViewById(R.id.update_app);
		upgradeAppButton=(Button) findViewById(R.id.upgrade_app);
		feedbackButton = (Button)findViewById(R.id.feedback);
		
		// Each listener returns false, so the button's own touch handling still runs after the
		// label colour changes.
		comp.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) { 

				case MotionEvent.ACTION_DOWN: 
					ab_comp.setTextColor(getResources().getColor(R.color.ornage));
					break; 
				case MotionEvent.ACTION_UP:
					// make_unselect runs before the company page opens, so the label is brown
					// again when the user comes back.
					make_unselect();
					Intent i1=new Intent(getApplicationContext(),AboutCompany.class);
					startActivity(i1);
					break; 
				case MotionEvent.ACTION_MOVE:
					break; 
				case MotionEvent.ACTION_CANCEL:
					make_unselect();
					break; 
				default:
					break;
				}

				return false;
			}
		}); 
		prod.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) { 

				case MotionEvent.ACTION_DOWN: 
					ab_prod.setTextColor(getResources().getColor(R.color.ornage));
					break; 
				case MotionEvent.ACTION_UP:
					Intent i1=new Intent(getApplicationContext(),AboutProduct.class);
					startActivity(i1);
					make_unselect();
					break; 
				case MotionEvent.ACTION_MOVE:
					break; 
				case MotionEvent.ACTION_CANCEL:
					make_unselect();
					break; 
					
				default:

					break;
				}

				return false;
			}
		}); 
		updateAppButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) { 
				
				case MotionEvent.ACTION_DOWN: 
					ab_update.setTextColor(getResources().getColor(R.color.ornage));
					break; 
				case MotionEvent.ACTION_UP:
					// When force update is not enabled, the master response is fetched first and
					// handleUpdateButton runs after it on the UI thread; otherwise it runs at once
					// on the saved state. In both cases make_unselect runs straight away, before
					// any fetch finishes.
					if(!engineIO.getForceUpdateEnableStatus()) {
						hitMasterLink(new Runnable() {
							public void run() {
								engineIO.handleUpdateButton(AboutUsMenu.this);
							}
						});
							
					} else
						engineIO.handleUpdateButton(AboutUsMenu.this);
					make_unselect();
					break; 
				case MotionEvent.ACTION_MOVE:
					break; 
				case MotionEvent.ACTION_CANCEL:
					make_unselect();
					break; 
				default:
					break;
				}

				return false;
			}
		}); 
		upgradeAppButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) { 

				case MotionEvent.ACTION_DOWN: 
					ab_upgrade.setTextColor(getResources().getColor(R.color.ornage));
					break; 
				case MotionEvent.ACTION_UP:
					make_unselect();
					// Same pattern for upgrades: with no upgraded version flagged, fresh master
					// data is fetched before showUpgradedApps decides what to show.
					if(!engineIO.getUpgradedVirsionAvlStatus()) {
						hitMasterLink(new Runnable() {
							public void run() {
								showUpgradedApps();
							}
						});
							
					} else
						showUpgradedApps(); 
					break; 
				case MotionEvent.ACTION_MOVE:
					break; 
				case MotionEvent.ACTION_CANCEL:
					make_unselect();
					break; 
				default:
					break;
				}

				return false;
			}
		});
		
		feedbackButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) { 

				case MotionEvent.ACTION_DOWN: 
					ab_feedback.setTextColor(getResources().getColor(R.color.ornage));
					break; 
				case MotionEvent.ACTION_UP:
					make_unselect();
					// The feedback form is started with the activity as context, while the about
					// pages use the application context.
					Intent intent = new Intent(AboutUsMenu.this,FeedBackForm.class);
					startActivity(intent);
					break; 
				case MotionEvent.ACTION_MOVE:
					break; 
				case MotionEvent.ACTION_CANCEL:
					make_unselect();
					break; 
				default:
					break;
				}

				return false;
			}
		}); 
				
		
	}
	
	public void showUpgradedApps() {
		// Both checks must pass. A flagged upgrade with a count of 0 still gets the prompt rather
		// than an empty list.
		if(engineIO.getUpgradedVirsionAvlStatus() && engineIO.getUpgradedAppCount()>0) {
			Intent intent = new Intent(this,UpgradedApps.class);
			intent.putExtra("AppState","Entry");
			startActivity(intent);
			
		}else{
			engineIO.showPrompt(this, "No upgraded version available,please try later.");
		}
			
	}
	
	/**
	 * Any message shows the install dialog; its what and data are never read.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			showInstallDialog("Download Complete ,Install Now ?");
			
		}
	};

	private int installationCode=1;
	private void showInstallDialog(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		// Yes dismisses the dialog and hands the downloaded package to the installer. No only lets
		// the dialog close.
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				installUpdatedFile();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		prompt.show();
	}
	public void installUpdatedFile() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The path is the external storage root, then a fixed folder, then
		// AppConstants.updatedFileName, typed as an Android package so the system installer opens
		// it.
		intent.setDataAndType(Uri
				.parse("file://"+Environment.getExternalStorageDirectory()+"/Migital Apps/"+AppConstants.updatedFileName),
				"application/vnd.android.package-archive");
		// installationCode ties this request to the matching branch in onActivityResult.
		this.startActivityForResult(intent, installationCode);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the install request is handled. A cancelled install tells the user to remove the
		// current version and install the file from the SD card by hand.
		if (requestCode == installationCode) {
			if (resultCode == RESULT_OK) {
				engineIO
						.showPrompt(this, "Application Sucessfully installed");
			} else if (resultCode == RESULT_CANCELED) {
				engineIO.showPrompt(this,
						"Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);
			}

		}

	}
		 
		@Override
			protected void onResume() {
				super.onResume();
				MainMenu.setEnd(System.currentTimeMillis());
				// A child screen that sets ads_clicked before closing, as the about pages do on
				// Back, keeps this check from asking for the password.
				if(MainMenu.kill_app){
					finish();
				}else if(!MainMenu.ads_clicked){
					// returning from outside the app: ask for the password again
					Intent intent = new Intent(getApplicationContext(),EnterPassword3.class);
					intent.putExtra("data", "3");
					startActivity(intent);
				}
				// Cleared so that a later resume after leaving the app, which sets nothing, will
				// ask for the password.
				MainMenu.ads_clicked=false;
				if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
					finish();
				}
				addManager.init(6);
			}
			
		// Tries the primary, secondary and third master links in turn until a response containing '#' is saved,
		// then answers the button that asked, on the screen's thread.
		public synchronized void hitMasterLink(final Runnable answer){
			// The lock is held only while the thread is started, not while the fetch runs.
			new Thread() {
				String masterResponse;
				
				public void run() {
					super.run();
					try {
						
						// A response is kept only if it is non-null and contains '#'. If the third
						// link also fails, nothing is saved and the earlier saved state stays as
						// it was.
						masterResponse = netHandler.getDataFrmUrl(AppConstants.primaryMasterLink);
						if(masterResponse != null && masterResponse.indexOf("#") != -1)
							engineIO.saveMasterResponse(masterResponse);
						else{
							System.out.println("fails first time and masterResponse = "+masterResponse);
							masterResponse = netHandler.getDataFrmUrl(AppConstants.secondaryMasterLink);
							if(masterResponse != null && masterResponse.indexOf("#") != -1)
								engineIO.saveMasterResponse(masterResponse);
							else{
								System.out.println("fails second time time and masterResponse = "+masterResponse);
								masterResponse = netHandler.getDataFrmUrl(AppConstants.thirdMasterLink);
							if(masterResponse != null && masterResponse.indexOf("#") != -1)
								engineIO.saveMasterResponse(masterResponse);
							}
						}
					} catch (Exception e) {
						// An exception from any fetch skips the remaining attempts, but the answer
						// below is still posted.
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// The answer runs even when every link failed, so it works on whatever
							// state was saved before. It is skipped only when the screen is
							// already finishing.
							if (!isFinishing()) answer.run();
						}
					});
				}
			}.start();
		}
	/**
	 * Resets all five labels to brown, whichever button was pressed.
	 */
	public void make_unselect(){
	       ab_comp.setTextColor(getResources().getColor(R.color.brown)); 
	       ab_prod.setTextColor(getResources().getColor(R.color.brown)); 
	       ab_feedback.setTextColor(getResources().getColor(R.color.brown)); 
	       ab_update.setTextColor(getResources().getColor(R.color.brown)); 
	       ab_upgrade.setTextColor(getResources().getColor(R.color.brown)); 
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Setting the flag before finishing lets the screen below resume without the password
			// prompt.
			MainMenu.ads_clicked=true;
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private ProgressDialog progressDialog;
	 ProgressDialog myProgressDialog;
	 private Dialog dialog;
	
	protected void onPause() {
		super.onPause();
		// Records when the screen left the foreground; onResume records the matching end time
		// through MainMenu.setEnd.
		MainMenu.setStart(System.currentTimeMillis());
		AddManager.activityState="Paused";
	}
	
}
