/*
 * Checks what happens once a PIN exists. MainMenu's lock toggle and buttons, the PIN asked when
 * MainMenu comes back to the front, and the PIN, hint and auto-lock panes of Settings are driven
 * as screens. The background side is Incomingservice and Listservice2 watching the running tasks,
 * LockReciver reacting to phone and screen broadcasts, and ShowPassWordDialog checking a PIN. The
 * watcher tests run the services' own threads, so they set the ShadowActivityManager task list,
 * then sleep or poll with waitFor before reading next(). Static fields such as
 * Incomingservice.password_enable and LockReciver.status carry state between receiver, service and
 * screens, and ScreenCase resets them before each test.
 */
package mig.app.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.Master_Adds;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;
import java.util.Collections;

public class MainMenuAndLockTest extends ScreenCase {

	@Test
	public void mainMenuStartsTheLockAndTogglesIt() throws Exception {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		assertTrue(AppConstants.primaryMasterLink.startsWith("http://scms.apphost.example/Android/Engine/master.aspx"));
		// Creating MainMenu starts Incomingservice and writes "1" to TempConfig.txt in the app's
		// files.
		assertEquals(Incomingservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("1", read(app.getFileStreamPath("TempConfig.txt")));

		Button hide = (Button) menu.findViewById(R.id.Button_hide);
		// The label names the action the next click takes: "Activate" while the lock is off,
		// "Deactivate" once "state" is "on".
		assertEquals("Activate", hide.getText().toString());
		hide.performClick();
		assertEquals("on", prefs("state").getString("state", null));
		assertEquals("Deactivate", hide.getText().toString());
		hide.performClick();
		assertEquals("off", prefs("state").getString("state", null));
		assertEquals(View.GONE, menu.findViewById(R.id.removeAds).getVisibility());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		click(menu, R.id.settings_button);
		Intent settings = next();
		// Settings opens behind the PIN screen with data "2", which leads to Settings after the
		// right PIN.
		assertEquals(EnterPassword3.class.getName(), screenOf(settings));
		assertEquals("2", settings.getStringExtra("data"));
		click(menu, R.id.help_button);
		assertEquals(Help.class.getName(), screenOf(next()));
		click(menu, R.id.about);
		assertEquals(AboutUsMenu.class.getName(), screenOf(next()));
		click(menu, R.id.freeapps_button);
		// Free apps starts an intent whose data is the free-apps URL, and share starts a chooser;
		// after these clicks MainMenu.ads_clicked is set.
		assertEquals(AppConstants.free_apps_url, next().getDataString());
		click(menu, R.id.share_bt);
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		assertTrue(MainMenu.ads_clicked);

		// The back key opens Master_Adds and finishes the menu.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Master_Adds.class.getName(), screenOf(next()));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void comingBackFromOutsideAsksThePinButNotFromHelp() {
		// The controller is kept so that pause and resume can be driven by hand.
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		// Pausing and resuming with nothing in between asks the PIN with data "3", which finishes
		// the PIN screen once the right PIN is entered.
		menu.pause().resume();
		Intent pin = next();
		assertEquals(EnterPassword3.class.getName(), screenOf(pin));
		assertEquals("3", pin.getStringExtra("data"));

		// A visit to Help between pause and resume keeps the resume from asking the PIN.
		menu.pause();
		Help help = Robolectric.setupActivity(Help.class);
		assertTrue(((TextView) help.findViewById(R.id.tv1)).getText().toString().startsWith("You will need to enter"));
		click(help, R.id.back);
		assertTrue(help.isFinishing());
		menu.resume();
		assertNull(next());
	}

	/**
	 * Saves the PIN and hint in the preferences before Settings opens, so that it can show them.
	 */
	Settings settingsWith(String pin) {
		savePin(pin, "Pet?", "Rex");
		return Robolectric.setupActivity(Settings.class);
	}

	@Test
	public void settingsChangeThePinAndHint() throws Exception {
		Settings settings = settingsWith("12345");
		// Settings fills its PIN field with the saved PIN.
		assertEquals("12345", ((TextView) settings.findViewById(R.id.st_enter_password)).getText().toString());
		type(settings, R.id.st_enter_password, "54321");
		type(settings, R.id.setting_pin2, "54321");
		type(settings, R.id.st_hint_question, "City?");
		type(settings, R.id.st_hint_answer, "Rome");
		click(settings, R.id.save);
		assertEquals("54321", prefs("password").getString("password", null));
		assertEquals("City?", prefs("hitquestion").getString("hitquestion", null));
		assertEquals("Rome", prefs("hintanswer").getString("hintanswer", null));
		// Saving writes the same preferences and the same "//" file format as UserLogin2, then
		// closes Settings.
		assertEquals("54321//City?//Rome", read(securityFile()));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void checkBlackPromptsForEachBadField() {
		Settings settings = settingsWith("12345");
		// Unlike checkLogin, the order is PIN, question, answer, then the repeated PIN. Some
		// messages differ too: "Please enter question." and a mismatch message without a final
		// period.
		String[][] cases = {
				{ "", "Pet?", "Rex", "12345", "Please enter PIN." },
				{ "12345", "Pet?", "Rex", "", "Please Re-enter PIN." },
				{ "12345", " ", "Rex", "12345", "Please enter question." },
				{ "12345", "Pet?", " ", "12345", "Please enter answer." },
				{ "12345", "What is the name of my first pet?", "Rex", "12345",
						"Hint question must be between 0-30 characters." },
				{ "12345", "Pet?", "Rex the dog", "12345", "Hint answer must be between 0-10 characters." },
				{ "1234", "Pet?", "Rex", "1234", "Password must be between 5-10 characters." },
				{ "12345", "Pet?", "Rex", "54321", "Pins do not match, please re-enter the PIN" } };
		for (String[] c : cases) {
			assertFalse(c[4], settings.check_blank(c[0], c[1], c[2], c[3]));
			assertEquals(c[4], prompt());
		}
		assertEquals("", ((TextView) settings.findViewById(R.id.setting_pin2)).getText().toString());
		assertTrue(settings.check_blank("12345", "Pet?", "Rex", "12345"));
	}

	@Test
	public void tabsSwitchPanesAndEachAutoLockTimeIsStored() {
		Settings settings = settingsWith("12345");
		View password = settings.findViewById(R.id.password_layout), autoLock = settings.findViewById(R.id.auto_lock_layout);
		// The auto-lock tab hides the password pane and shows its own pane, with no delay selected
		// by default.
		click(settings, R.id.time_out_settings);
		assertEquals(View.GONE, password.getVisibility());
		assertEquals(View.VISIBLE, autoLock.getVisibility());
		assertTrue(((RadioButton) settings.findViewById(R.id.auto_nodelay)).isChecked());

		// Each row pairs a radio button with the minutes that getAutoLockTime must then return; no
		// delay gives 0 and comes last, so the pane ends on the default.
		int[][] times = { { R.id.auto_2, 2 }, { R.id.auto_5, 5 }, { R.id.auto_10, 10 }, { R.id.auto_20, 20 },
				{ R.id.auto_30, 30 }, { R.id.auto_nodelay, 0 } };
		for (int[] time : times) {
			// "ltime" is set to 123 before each click, and each choice resets it to 0, so a new
			// time starts without the window of the last right PIN.
			prefs("ltime").edit().putLong("ltime", 123).commit();
			click(settings, time[0]);
			assertEquals(time[1], Settings.getAutoLockTime(app));
			assertEquals(0, prefs("ltime").getLong("ltime", -1));
		}
		click(settings, R.id.password_settings);
		assertEquals(View.VISIBLE, password.getVisibility());
		assertEquals(View.GONE, autoLock.getVisibility());
	}

	/**
	 * The package is the text before the last dot, so "com.android.phone.Settings" gives
	 * "com.android.phone"; a name without a dot makes substring throw.
	 */
	static ActivityManager.RunningTaskInfo task(String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(className.substring(0, className.lastIndexOf('.')), className);
		return task;
	}

	@Test
	public void withTheLockOnContactsAskThePin() throws Exception {
		// "state" set to "on" is what the toggle in MainMenu writes to turn the lock on.
		prefs("state").edit().putString("state", "on").commit();
		ShadowActivityManager tasks = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		tasks.setTasks(Collections.singletonList(task("com.android.phone.Settings")));
		ServiceController<Incomingservice> service = Robolectric.buildService(Incomingservice.class).create();
		// The sleep lets the service's thread read the task list; with phone settings in front it
		// starts nothing.
		Thread.sleep(600);
		assertNull(next());

		tasks.setTasks(Collections.singletonList(task("com.android.contacts.activities.PeopleActivity")));
		Intent[] started = new Intent[1];
		// The array lets the lambda keep the intent it took, since next() removes it and a second
		// call would return null.
		waitFor(() -> (started[0] = next()) != null);
		assertEquals(EnterPassword3.class.getName(), screenOf(started[0]));
		// With contacts in front, the service opens the PIN screen in lock mode "0" and turns
		// password_enable off, so it asks no more until that flag is set again.
		assertEquals("0", started[0].getStringExtra("data"));
		assertFalse(Incomingservice.password_enable);

		service.destroy();
		// Setting the flag again after destroy starts nothing, which shows that the destroyed
		// service stopped watching.
		Incomingservice.password_enable = true;
		Thread.sleep(600);
		assertNull(next());
	}

	@Test
	public void theOlderWatcherAsksThePinOverContacts() throws Exception {
		prefs("state").edit().putString("state", "on").commit();
		ShadowActivityManager tasks = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		// startCommand passes flags 0 and start id 1; this watcher shows ShowPassWordDialog rather
		// than EnterPassword3.
		ServiceController<Listservice2> watcher = Robolectric.buildService(Listservice2.class).create().startCommand(0, 1);
		for (int tick = 0; tick < 2; tick++) {
			// the watcher clears the task list that it reads, which Robolectric keeps: it is set again each tick
			tasks.setTasks(Arrays.asList(task("com.android.contacts.DialtactsContactsEntryActivity"),
					task("com.android.launcher2.Launcher")));
			Intent[] started = new Intent[1];
			waitFor(() -> (started[0] = next()) != null);
			assertEquals(ShowPassWordDialog.class.getName(), screenOf(started[0]));
			// The pause between ticks separates the two prompts, so the second tick shows a new
			// one.
			Thread.sleep(200);
		}
		watcher.destroy();
	}

	@Test
	public void noPinWithinTheAutoLockMinutesAfterTheRightPin() {
		// Only show_password_dialog is used, so the service is built with new rather than through
		// a Robolectric controller.
		Incomingservice service = new Incomingservice();
		// With no "ltime" yet, the PIN is asked.
		assertTrue(service.show_password_dialog(app));
		prefs("auto_time").edit().putInt("auto_time", 5).commit();
		savePin("12345", "Pet?", "Rex");
		EnterPassword3 lock = pinScreen("0");
		type(lock, R.id.pin_1, "12345");
		click(lock, R.id.new_submit_ok);
		// A right PIN in lock mode stores the current time, and within the 5 "auto_time" minutes
		// no PIN is asked.
		assertFalse(service.show_password_dialog(app));
		// 6 * 60 * 1000 = 360000 ms, six minutes back, past the five-minute window, so the PIN is
		// asked again.
		prefs("ltime").edit().putLong("ltime", System.currentTimeMillis() - 6 * 60 * 1000).commit();
		assertTrue(service.show_password_dialog(app));
	}

	Intent phone(String state) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", state);
	}

	@Test
	public void ringingHidesTheBottomBarAndIdleClosesThePinScreen() {
		// onReceive is called directly; status is a static field, so a screen opened afterwards
		// sees it.
		LockReciver receiver = new LockReciver();
		receiver.onReceive(app, phone(TelephonyManager.EXTRA_STATE_RINGING));
		assertEquals("ringing", LockReciver.status);
		EnterPassword3 lock = pinScreen("0");
		// A PIN screen opened while the phone rings hides its bottom bar.
		assertEquals(View.GONE, lock.findViewById(R.id.LinearLayout_bottom).getVisibility());
		receiver.onReceive(app, phone(TelephonyManager.EXTRA_STATE_IDLE));
		assertEquals("idle", LockReciver.status);
		// Going idle finishes the PIN screen that is open.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void screenOffThenOnRearmsThePrompt() {
		LockReciver receiver = new LockReciver();
		Incomingservice.password_enable = false;
		// Screen on alone does not turn the prompt back on; it takes screen off followed by screen
		// on.
		receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertFalse(Incomingservice.password_enable);
		receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(Incomingservice.password_enable);
	}

	@Test
	public void passwordDialogTakesTheSavedPin() {
		savePin("12345", "Pet?", "Rex");
		ShowPassWordDialog dialog = Robolectric.setupActivity(ShowPassWordDialog.class);
		type(dialog, R.id.enter_password, "11111");
		click(dialog, R.id.submit);
		// A wrong PIN leaves the dialog open, and the right one finishes it.
		assertFalse(dialog.isFinishing());
		type(dialog, R.id.enter_password, "12345");
		click(dialog, R.id.submit);
		assertTrue(dialog.isFinishing());
	}
}
