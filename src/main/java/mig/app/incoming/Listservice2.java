/*
 * Once started, the service checks the front task every 6 seconds after a first delay of 5
 * seconds. It opens ShowPassWordDialog whenever the base activity of the front task belongs to the
 * contacts package and the "state" preference is "on". Its own static password_enable, separate
 * from Incomingservice's flag, is cleared when the dialog is launched. It is set again by the
 * first check that finds another package in front.
 */
package mig.app.incoming;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Listservice2 extends Service {
	SharedPreferences state;
	public static boolean password_enable = true;
	ArrayList<String> taskPackages = new ArrayList<String>();
	Timer timer;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		state = getSharedPreferences("state", Context.MODE_PRIVATE);
		super.onCreate();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start cancels the earlier timer before making a new one, so only one polling
		// loop runs.
		if (timer != null) timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
			 final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		       final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
		       for (int i = 0; i < taskPackages.size(); i++) {
		           taskPackages.add(tasks.get(i).baseActivity.getPackageName());
		           System.out.println("Pkg = "+ taskPackages.get(i));
		         
		       }
		       for (int i = 0; i < tasks.size(); i++) {
		           // Logs every running task's base package together with the current "state"
		           // preference on each check.
		           System.out.println("current packge = "+ tasks.get(i).baseActivity.getPackageName()+ " state = "+ state
		                   .getString("state", "off"));

		       }
		       // This branch does not read password_enable. Every check that finds contacts in
		       // front with the feature "on" starts the dialog again.
		       if (tasks.get(0).baseActivity.getPackageName().equals("com.android.contacts")  && state.getString("state", "off").equalsIgnoreCase("on")) {

		           password_enable = false;
		           tasks.clear();
		          
		           final Intent i = new Intent(Listservice2.this,
		                   ShowPassWordDialog.class);
		           // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
		           // context.
		           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           startActivity(i);

		       } else if (!(tasks.get(0).baseActivity.getPackageName().equals("com.android.contacts"))) {

		           // Any other package in front re-opens this class's gate.
		           password_enable = true;
		          
		       }
		       if (tasks.size() > 100) {
		           tasks.clear();
		       }

		       final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		       for (int i = 0; i < procInfos.size(); i++) {
		               new ArrayList<String>(
		                       Arrays.asList(procInfos.get(i).pkgList));

		       }
	       
		}
		}, 5000, 6000);

		// START_STICKY has the system recreate the service after killing it and call
		// onStartCommand again, which restarts the timer.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops later checks when the service is destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
