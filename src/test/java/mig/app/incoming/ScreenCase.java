/*
 * Base of the Robolectric screen tests. Before each test it takes the application, mounts external
 * storage, creates the folder of the security file and resets the static fields that the screens,
 * receiver and services share, so that one test's values cannot leak into the next. The helpers
 * drive a screen by view id and read back results: preferences, the security file, the latest
 * alert message and the next started activity.
 */
package mig.app.incoming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.UpdateDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

// What the app's screens share in the tests: a fresh app with external storage mounted and no PIN yet.
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenCase {
	protected Application app;

	@Before
	public void freshApp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The screens write the security file into this folder; mkdirs does nothing when the
		// folder already exists.
		securityFile().getParentFile().mkdirs();
		MainMenu.ads_clicked = false;
		MainMenu.kill_app = false;
		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = false;
		LockReciver.status = "idle";
		Incomingservice.password_enable = true;
	}

	// Where UserLogin2 and Settings keep the PIN and hint: the app's own files.
	protected File securityFile() {
		return new File(app.getFilesDir(), ".androiddatain/SECURITY_FILE_NAME");
	}

	/**
	 * Each preference file holds one value under a key with the file's own name.
	 */
	protected SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Writes only the preferences, not the security file; commit() writes at once, so the next
	 * screen sees the values.
	 */
	protected void savePin(String pin, String question, String answer) {
		prefs("password").edit().putString("password", pin).commit();
		prefs("hitquestion").edit().putString("hitquestion", question).commit();
		prefs("hintanswer").edit().putString("hintanswer", answer).commit();
	}

	/**
	 * Sets the "data" extra that chooses where a right PIN leads, and returns the screen already
	 * resumed.
	 */
	protected EnterPassword3 pinScreen(String data) {
		return Robolectric.buildActivity(EnterPassword3.class,
				new Intent(app, EnterPassword3.class).putExtra("data", data)).setup().get();
	}

	protected Intent next() {
		// Removes and returns the oldest started activity not yet taken, or null when none is
		// left.
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String screenOf(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected static String prompt() {
		// A dialog shown earlier still counts as the latest one, so call this straight after the
		// action under test.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	protected static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Running the main looper lets the work posted by the button click happen before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	// Waits for work of the app's background threads, running what they post to the main thread.
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 tries of 50 ms, about 10 seconds; when time runs out it returns without
		// failing, and the caller's own assertion then fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
