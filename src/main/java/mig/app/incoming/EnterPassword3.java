/*
 * Shows a full-screen PIN prompt and decides where to go once the typed PIN matches the one saved
 * under "password" in the "password" preferences. The "data" extra picks the mode: "0" is the lock
 * that Incomingservice raises over phone and contacts screens, "1" opens MainMenu, "2" opens
 * Settings and "3" just returns to the screen that asked. The activity stores itself in
 * Incomingservice.ep3 so LockReciver can close it when a call goes idle. It works with MainMenu
 * and Incomingservice only through their static flags kill_app, ads_clicked, password_enable and
 * lock_shown.
 */
package mig.app.incoming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AddManager;
import android.engine.EngineIO;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EnterPassword3 extends Activity {
    EditText pin1;
    Button submit, forgotButton;
    String data;
    Incomingservice incomingservice;
    SharedPreferences orignal_password;
    boolean isLock = true;
    AddManager addManager;
    /**
     * Set to true only after a correct PIN in mode "0". While it stays false, onPause sets
     * Incomingservice.password_enable again so the polling service can raise the lock once more.
     */
    public boolean extra_protection = false;
    TextView forgot_password;
    Button pd_reset, remove_ads;
    /**
     * Set by the remove-ads button and cleared on every onResume.
     */
    boolean remove_click = false;
    boolean ok_press = false;
    /**
     * Starts at 1, so the fifth wrong PIN raises it to 6, passes the "> 5" test and opens
     * PasswordRecovery.
     */
    int count = 1;
    /**
     * In mode "2", onPause finishes the activity only while this is false, so a prompt that sent
     * the user to PasswordRecovery is kept alive.
     */
    boolean fg_click = false;
     public static boolean ads_c = false;
    boolean is_intent = false;
    LinearLayout bottomLayout;
    EngineIO engineIO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
      
        setContentView(R.layout.newappenter2);
        bottomLayout = (LinearLayout) findViewById(R.id.LinearLayout_bottom);
      
        
        
        remove_ads = (Button) findViewById(R.id.pd_remove_ads);
        // While LockReciver reports a ringing call, the bottom bar and the remove-ads button are
        // hidden in every mode.
        if (LockReciver.status == "ringing") {
            
            bottomLayout.setVisibility(View.GONE);
            remove_ads.setVisibility(View.GONE);
              
        }
       // Lets LockReciver finish this screen when the call state returns to idle. onDestroy clears
       // the entry.
       Incomingservice.ep3 = this;
        ImageView title = (ImageView) findViewById(R.id.title_bar);
		 WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         Display d = w.getDefaultDisplay();
         // Screens taller than 900 pixels get a 150-pixel title bar.
         if(d.getHeight() > 900){
     		title.getLayoutParams().height = 150;
     	}
        engineIO = new EngineIO(this);
        remove_ads.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 remove_click = true;
				 engineIO.handleBuyApp(EnterPassword3.this);
				
			}
		});
      addManager = new AddManager(this);
        // Help.onResume treats a true ads_clicked as a pass and skips its own PIN request, then
        // resets the flag.
        MainMenu.ads_clicked = true;
        MainMenu.kill_app = false;
        incomingservice = new Incomingservice();
        forgotButton = (Button) findViewById(R.id.forgot_pwd);
        // Every handler below compares this mode string, so the starting intent must carry a
        // "data" extra.
        data = getIntent().getExtras().getString("data");
        pd_reset = (Button) findViewById(R.id.pd_reset);
        
            System.out.println("getting data == " + data);
         orignal_password = getSharedPreferences("password",
                Context.MODE_PRIVATE);
        pin1 = (EditText)findViewById(R.id.pin_1);
        submit = (Button)findViewById(R.id.new_submit_ok);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The comparison ignores case. If no PIN was ever saved, the typed text is
                // compared with the default "empty".
                if (pin1.getText().toString()
                        .equalsIgnoreCase(orignal_password.getString("password", "empty"))) {
                    // A mode "0" unlock writes the current time to "ltime".
                    // Incomingservice.show_password_dialog then skips the lock until the auto-lock
                    // minutes have passed. Setting extra_protection keeps onPause from re-arming
                    // password_enable.
                    if(data.equalsIgnoreCase("0")){
                         System.out.println(" ##**** 2 ");
                         is_intent = true;
                       
                        
                     MainMenu.kill_app = true;
                     MainMenu.ads_clicked = false;
                     SharedPreferences preferences = getSharedPreferences(
                           "ltime", Context.MODE_PRIVATE);
                       SharedPreferences.Editor editor = preferences.edit();
                       editor.putLong("ltime", System.currentTimeMillis());
                       editor.commit();
                       extra_protection = true;
                     finish();
                     // finish() only schedules destruction, so this line still runs and clears the
                     // lock-shown mark.
                     Incomingservice.lock_shown = false;
                     
                     
                       
                    }else if(data.equalsIgnoreCase("1")){
                     Intent i = new Intent(getApplicationContext(),
                            MainMenu.class);
                       
                     startActivity(i);
                     finish();
                    }else if(data.equalsIgnoreCase("2")){
                     Intent i = new Intent(getApplicationContext(),
                            Settings.class);
                     startActivity(i);
                     finish();
                    }else if(data.equalsIgnoreCase("3")){
                     
                     // Mode "3" returns to the screen that asked for the PIN with ads_clicked
                     // true, so that screen's onResume does not ask again.
                     MainMenu.ads_clicked = true;
                     finish();
                    }
                   
                } else {
                    
                    
                    // Trace: the first miss sets count to 2, and the fifth miss sets it to 6.
                    count += 1 ;
                   
                    // In lock mode, a wrong PIN does not open recovery, however many tries are
                    // made. The field is cleared and the prompt is shown each time.
                    if (!data.equalsIgnoreCase("0")) {

                       if(count>5){
                           Intent i = new Intent(getApplicationContext(),
                                   PasswordRecovery.class);
                           startActivity(i);
                           // Resetting to 1 means five more wrong PINs are needed before recovery
                           // opens again.
                           count = 1;
                           // Keeps the mode "2" onPause from finishing this prompt while
                           // PasswordRecovery is on top.
                           fg_click = true;
                           
                       }else{
                           pin1.setText("");
                          
                           showPrompt("PIN is incorrect, please try again.");
                       }
                    } else {

                        pin1.setText("");
                        showPrompt("PIN is incorrect, please try again.");
                    }
                }

            }
        });
     
        forgotButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button stays on screen under this prompt, so the user can come back to it
                // after recovery.
                ok_press = true;
                Intent i = new Intent(getApplicationContext(),
                        PasswordRecovery.class);
                startActivity(i);
            }
        });
      pd_reset.setOnClickListener(new View.OnClickListener() {
    	
    	public void onClick(View v) {
    	pin1.setText("");
    	}
    });
// Lock mode hides the forgot-PIN button, so recovery cannot be reached from the call or contacts
// lock.
if(data.equalsIgnoreCase("0")){
	forgotButton.setVisibility(View.GONE);
}
     
    }
    
    /**
     * Builds a one-button AlertDialog titled "Note:". Its Ok button only dismisses it.
     */
    public void showPrompt(String msg){
       
       System.out.println("show prompt");
      
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        System.out.println("setting title");
        alertDialog.setTitle("Note:");
        alertDialog.setMessage(msg);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    
                    dialog.dismiss();
            }
        });
        
        
        alertDialog.show();
    }
    
    /**
     * The back key is handled per mode and this method returns false for it. Any other key gets
     * the default Activity handling.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event){
        boolean flag = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // While the phone rings in lock mode, back only logs, so the lock stays over the call
            // screen.
            if(data.equals("0") && LockReciver.status== "ringing"){
            	System.out.println("clicking back");
            	}else if(data.equals("0") && LockReciver.status != "ringing" ){
                       // Lock mode with no ringing call sends the user to the home screen and
                       // closes the prompt, leaving the guarded app locked.
                       Intent i = new Intent(Intent.ACTION_MAIN);
                       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       i.addCategory(Intent.CATEGORY_HOME);
                       getApplicationContext().startActivity(i);
                       finish();
                  }else if(data.equals("3")){
                  		  // Back in mode "3" sets kill_app, so a PIN screen that resumes later
                  		  // closes itself in onResume.
                  		  MainMenu.kill_app = true;
                  		  MainMenu.ads_clicked = false;
                  		  finish();
                   }else if(data.equals("2")){
                  		   MainMenu.ads_clicked = true;
                           // fg_click is set before finish so the mode "2" branch in onPause does
                           // not act on this exit.
                           fg_click = true;
                  		 finish();
                   }else{
                       Intent i = new Intent(Intent.ACTION_MAIN);
                       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       i.addCategory(Intent.CATEGORY_HOME);
                       getApplicationContext().startActivity(i);
                     finish();
                  }
        }
        else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    protected void onPause() {
       System.out.println(" Calling On Pause");
    // While extra_protection is false, pausing re-arms Incomingservice.password_enable.
    if(extra_protection == false){
         Incomingservice.password_enable = true;
    }
       
        AddManager.activityState = "Paused";
          // Mode "2" closes itself when it loses the foreground, unless fg_click was set by
          // recovery or by back.
          if (data.equalsIgnoreCase("2")) {
             if(fg_click == false){
                 System.out.println("Data geting = " + data);
                finish();
             MainMenu.ads_clicked = false;
            
         }
          
      }
      if (data.equalsIgnoreCase("0")) {
             if(remove_click == false){
                 
             }
      
      }
      if (data.equalsIgnoreCase("1")) {
      
      }
       
       super.onPause();

       
    }
    
   protected void onResume() {
      
     ads_c = false;
     System.out.println(" Calling On Resume");
     
    // kill_app is set by a mode "0" unlock or by back in mode "3", so such a prompt closes as soon
    // as it resumes.
    if(MainMenu.kill_app ==  true){
         System.out.println("Killing app");
    	finish();
   }
remove_click = false;

     AddManager.activityState = "Paused";
         // Leaves when the update dialog has asked the app to exit or to install an update.
         if (UpdateDialog.exitApp
			|| UpdateDialog.installUpdate) {
		  finish();
	  }
    
     
  
    addManager.init(16);
    addManager.displayAdds("no");
    // Wraps the background refresh counter back to 0 once it reaches its maximum.
    if(AddManager.BackGround_Ads_Referesh >= AddManager.BackGround_Ads_Referesh_Max){
    	AddManager.BackGround_Ads_Referesh = 0;
    }
      // The install time minus now, divided by 86,400,000 ms per day, gives whole days. For
      // example 172,800,000 ms gives 2. The result is only logged.
      long time = engineIO.getInstallationTime()-System.currentTimeMillis();
      long days = time/(1000 * 60 * 60 * 24);
        
        System.out.println("Time Diffrence = "+days);
      // The remove-ads button stays visible only when buying is enabled and show_exit_ads is true.
      // Otherwise it is hidden.
      if(engineIO.getBuyAppEnableStatus() && AddManager.show_exit_ads == true){
       
    }else{
         remove_ads.setVisibility(View.GONE);
    }
     
     
     super.onResume();
      
 

   }

    
    protected void onDestroy() {
      super.onDestroy();
      // The static is cleared only if it still points at this instance, so a newer prompt that
      // registered in the meantime keeps its entry.
      if (Incomingservice.ep3 == this) Incomingservice.ep3 = null;
      System.out.println(" Calling On Dest");
   }
}
