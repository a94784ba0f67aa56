/*
 * A background service checks the foreground task every 200 ms. It opens EnterPassword3 in lock
 * mode ("data" "0") when a phone, dialer or contacts activity is on top, the "state" preference is
 * "on" and password_enable is true. password_enable is a shared static gate. It is cleared when
 * the lock is launched. It is set again when, with no call ringing, a home or launcher activity or
 * any app outside the listed guarded, messaging, system-dialog and own packages comes to the
 * front. EnterPassword3.onPause and LockReciver can also set it. The "ltime" preference holds the
 * last unlock or access time, and show_password_dialog uses it to skip the lock within the
 * auto-lock interval. onCreate registers LockReciver for screen on, screen off and user-present
 * broadcasts before polling starts.
 */
package mig.app.incoming;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Incomingservice extends Service {
    ComponentName componentName;
    String currentClassName;
    SharedPreferences state;
    Handler handler = new Handler();
    Timer timer;
    /**
     * EnterPassword3 sets this in onCreate and clears it in onDestroy. LockReciver finishes the
     * instance when a call goes idle.
     */
    public static EnterPassword3 ep3;

    /**
     * Set when the lock is launched. A mode "0" unlock and an idle call state clear it.
     */
    public static boolean lock_shown = false;
    public static boolean ask_password = true;
    public static boolean password_enable = true;
    ArrayList<String> taskPackages = new ArrayList<String>();

    public IBinder onBind(final Intent arg0) {
        return null;
    }

    public void onCreate() {
        state = getSharedPreferences("state", Context.MODE_PRIVATE);
        try {
            // Any exception during registration is caught and ignored, and start_Service still
            // runs afterwards.
            final IntentFilter filter = new IntentFilter(
                    "android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            final BroadcastReceiver mReceiver = new LockReciver();
            registerReceiver(mReceiver, filter);
        } catch (final Exception e) {
        }

        start_Service();

        super.onCreate();
    }

    public void start_Service() {
        timer = new Timer();
        // The first check runs after 100 ms and then every 200 ms on the Timer's own thread, not
        // the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {

                final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                final List<ActivityManager.RunningTaskInfo> tasks = activityManager
                        .getRunningTasks(Integer.MAX_VALUE);
                // Index 0 is the most recently active task, so this is the activity on top of the
                // screen.
                currentClassName = tasks.get(0).topActivity.getClassName();

            // All three parts must hold: a guarded phone, contacts or dialer activity is on top,
            // the gate is open and the lock feature is switched "on".
            if ((currentClassName.contains("com.sonyericsson.android.socialph")||currentClassName.contains("com.sonyericsson.infiniteview.ui.InfiniteViewA")||currentClassName.contains("com.android.phone")||currentClassName.contains("com.sec.android.app.contacts.")||	currentClassName.contains("com.android.contacts")||  (tasks.get(0).baseActivity.getPackageName().equals("com.sec.android.app.dialertab")))&& Incomingservice.password_enable && state.getString("state", "off").equalsIgnoreCase("on")) {
                    if (show_password_dialog(getApplicationContext())) {
                        
                        // The phone package's Settings activity matches the "com.android.phone"
                        // test, so it is excluded here.
                        if(!currentClassName.contains("com.android.phone.Settings")){
                        System.out.println("Getting password enable status "+ Incomingservice.password_enable  );
                      	  // The gate is closed before the activity starts, so the check 200 ms
                      	  // later does not launch a second lock while this one opens.
                      	  Incomingservice.password_enable = false;
                            Incomingservice.lock_shown = true;
                        	   final Intent intent = new Intent(Incomingservice.this,
                                   EnterPassword3.class);
                           intent.putExtra("data", "0");
                           // NO_HISTORY drops the prompt from the back stack once the user leaves
                           // it. EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                           startActivity(intent);
                        }
                    }
                }
                System.out.println("check 1 = "+ LockReciver.ok_from_call);
                System.out.println("check 2 = "+  Incomingservice.password_enable);
               // Re-arming is allowed only when no call is ringing and the gate is currently
               // closed.
               if(LockReciver.ok_from_call == true && Incomingservice.password_enable== false){

                   // True when a home or launcher activity is on top, or anything outside the
                   // listed guarded, messaging, system-dialog and own packages. Stamping "ltime"
                   // means the auto-lock interval counts from this moment.
                   if(currentClassName.contains("home.HomeActivity") || currentClassName.contains("Launcher")|| !(currentClassName.contains("com.sonyericsson.infiniteview.ui.InfiniteViewA")||currentClassName.contains("com.sonyericsson.android.socialph")|| currentClassName.contains("com.android.mms")|| currentClassName.contains("mig.app.sms")|| currentClassName.contains("com.android.internal.app")|| currentClassName.contains("com.android.phone")||	currentClassName.contains("com.sec.android.app.contacts.")|| currentClassName.contains("com.android.contacts")|| (tasks.get(0).baseActivity.getPackageName().equals("com.sec.android.app.dialertab") || tasks.get(0).baseActivity.getPackageName().equals("mig.app.incoming")))){
                   System.out.println("Going to serPassword Enable");
                   Incomingservice.password_enable = true;
                   setTimeZero(getApplicationContext());
            	   }
                   
               }
                
                final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                        .getRunningAppProcesses();
                for (int i = 0; i < procInfos.size(); i++) {
                
                    new ArrayList<String>(
                            Arrays.asList(procInfos.get(i).pkgList));

                }
                
            }
        }, 100, 200);
    }

    @Override
    public void onDestroy() {
        // Stops later checks. The receiver registered in onCreate is not unregistered here.
        timer.cancel();

        Toast.makeText(getApplicationContext(), "servcie is stoped",
                Toast.LENGTH_LONG).show();
        super.onDestroy();

    }
  /**
   * Writes the static gate. LockReciver calls it on an instance it creates itself.
   */
  public void setPasswordEnable(boolean enable){
      password_enable = enable;
  }
    /***
     * Get last open time (open time of password activity) and intersted time
     * (auto lock time) and if diffrence between both is grater than the
     * intersted then return true (show password to the user) that means
     * password activity will run.
     */
    public boolean show_password_dialog(final Context context) {
        boolean flag = true;
        final SharedPreferences preferences = context.getSharedPreferences(
                "ltime", Context.MODE_PRIVATE);
        final long last_time = preferences.getLong("ltime", 0);
        long current_time = System.currentTimeMillis();
        // Integer division truncates. For example, 119,999 ms since the last stamp gives 1 minute.
        final long currentdiff = (current_time - last_time) / (60 * 1000);
        System.out.println("last_time = " + last_time);
        System.out.println(" current diff = " + currentdiff + " real diff = "
                + Settings.getAutoLockTime(context) + "and LastTime = "
                + last_time);
        // A stored 0 means no time was ever saved, so the lock shows. Example: with a 5-minute
        // auto-lock and a stamp 3 minutes old, 3 < 5 skips the lock and restamps "ltime" to now.
        // Polling while a guarded app stays open therefore keeps pushing the interval forward.
        if (last_time != 0 && currentdiff < Settings.getAutoLockTime(context)) {
            setTimeZero(context);
            flag = false;

        }
        
        return flag;

    }
    /**
     * Stores the current time, not zero, under "ltime". With a null context nothing is written.
     */
    public void setTimeZero(Context context){
        
        if(context != null){
              System.out.println("setting time zero");
             SharedPreferences preferences = context.getSharedPreferences(
                    "ltime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("ltime", System.currentTimeMillis());
            editor.commit();
        }
    }

}
