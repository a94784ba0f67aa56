/*
 * Shows fixed help text about the PIN lock and asks for the PIN again when it comes back to the
 * front without a deliberate return. MainMenu.ads_clicked acts as a one-time pass. The back
 * button, the back key and an EnterPassword3 mode "3" unlock set it to true. onResume uses it up
 * and launches EnterPassword3 with data "3" when it is false. onPause and onResume also record
 * start and end times through MainMenu.
 */
package mig.app.incoming;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends Activity {
 TextView tv1, tv2, tv3, tv4, tv5,tv6,tv7;
 Button back;
 AddManager addManager;
 @Override
 public void onCreate(Bundle savedInstanceState) 
 {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.help);
    LinearLayout title = (LinearLayout) findViewById(R.id.title_bar);
	 WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
     Display d = w.getDefaultDisplay();
     // Screens taller than 900 pixels get a 150-pixel title bar, the same rule as the PIN screen.
     if(d.getHeight() > 900){
 		title.getLayoutParams().height = 150;
 	}
    // Set before the first onResume so that simply opening Help does not ask for the PIN.
    MainMenu.ads_clicked = true;
    back = (Button) findViewById(R.id.back) ;
    back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			MainMenu.ads_clicked = true;
			finish();
		}
	});
    tv1 = (TextView) findViewById(R.id.tv1);
    tv2 = (TextView) findViewById(R.id.tv2);
    tv3 = (TextView) findViewById(R.id.tv3);
    tv4 = (TextView) findViewById(R.id.tv4);
    tv5 = (TextView) findViewById(R.id.tv5);
    tv6 = (TextView) findViewById(R.id.tv6);
    tv7 = (TextView) findViewById(R.id.tv7);
    tv1.setText("You will need to enter a password and submit a hint question-answer, when you use the application for the first time.\n");
    tv2.setText("In the next screen you can 'Activate' or 'Deactivate' the application. Once activated it will lock your phonebook, call log & 'Phone' tab in the home screen.\n");
    tv3.setText("To access your contacts & contact log, you will need to enter the password.\n");
    tv4.setText("Apart from this you will also need to enter the password when you receive an incoming call.\n");
    tv5.setText("You can change the password and the hint question from the 'Settings' menu in the application.");
    tv6.setText("You can set the time from 'Auto-Lock' tab in the 'Settings' menu. When you open the 'Contacts' or 'Phone' tab, it will ask for the password for once; after that it will not prompt for the password till the given time interval. The same applies for the incoming calls.");
    
   
    addManager = new AddManager(this);
 }
 
 
 protected void onResume() {
  super.onResume();
  
       // Pairs with setStart in onPause, so MainMenu receives the time Help was paused and the
       // time it came back.
       MainMenu.setEnd(System.currentTimeMillis());
      // kill_app comes first, so an app marked for exit closes Help instead of asking for a PIN.
      if(MainMenu.kill_app == true){
    		 
           finish();
      }else if(MainMenu.ads_clicked == false){
    	  Intent i = new Intent(getApplicationContext(),
                  EnterPassword3.class);
          // Mode "3" only finishes the prompt after a correct PIN and sets ads_clicked, so this
          // check passes on the next resume.
          i.putExtra("data", "3");
          startActivity(i);
          
      }
      // The pass is used up here, so the next resume that was not a deliberate return asks for the
      // PIN again.
      MainMenu.ads_clicked = false;
     AddManager.activityState = "Resumed";
         // Leaves when the update dialog has asked the app to exit or to install an update.
         if (UpdateDialog.exitApp
			|| UpdateDialog.installUpdate) {
		  finish();
	  }
     addManager.init(4);
   
  
 }
 protected void onPause() {
  
  super.onPause();
        MainMenu.setStart(System.currentTimeMillis());
  
   AddManager.activityState = "Paused";
  
 }

 /**
  * Back leaves with ads_clicked set to true, the same as the back button. Other keys get the
  * default handling.
  */
 public boolean onKeyDown(final int keyCode, final KeyEvent event){
     boolean value = false;
     if(keyCode == KeyEvent.KEYCODE_BACK) {
        
         
          MainMenu.ads_clicked = true;
         finish();
     }
     else{
        value = super.onKeyDown(keyCode, event);
     }
     return value;
 }


}
