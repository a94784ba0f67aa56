/*
 * Drives the engine screens under Robolectric against EngineServer, an HTTP server loaded from
 * stubs/server/engine.properties, whose port is written into the "engine" preferences before the
 * URLs are rebuilt. The tests cover parsing and keeping the master response, the about menu's
 * update and upgrade paths (including a failed download and an unreachable server), sending
 * feedback, and the exit screen's buttons. Background requests are awaited with waitFor rather
 * than assumed finished. Tests that stop the server themselves null the field, so the @After
 * method does not stop it twice.
 */
package mig.app.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.engine.AboutCompany;
import android.engine.AboutProduct;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.FeedBackForm;
import android.engine.Master_Adds;
import android.engine.UpdateDialog;
import android.engine.UpgradedApps;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import engineserver.EngineServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

public class EngineTest extends ScreenCase {
	HttpServer server;
	Properties data;
	File feedback;

	// Starts the server replacement on 127.0.0.1 with the given latest version and points the engine at it.
	void serve(String latestVersion) throws Exception {
		data = EngineServer.load("stubs/server/engine.properties");
		// Creating and then deleting the temp file gives an unused path, so the file exists only
		// after the server writes feedback to it.
		feedback = File.createTempFile("feedback", ".txt");
		feedback.delete();
		data.setProperty("feedbackFile", feedback.getPath());
		data.setProperty("latestVersion", latestVersion);
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		server = EngineServer.start(0, data);
		prefs("engine").edit().putString("primaryLink", "127.0.0.1:" + server.getAddress().getPort()).commit();
		// Rebuilt after primaryLink is saved, so AppConstants' links point at this server; the
		// reverse order would keep the old host.
		new AppConstants().initURLs(app);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	static void touch(AboutUsMenu menu, int id) {
		// Dispatches a lone ACTION_UP at (0,0), not a click, to the view with the given id.
		menu.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	// A fresh install: the main menu asks the server at start, then the about menu's button is tapped once.
	AboutUsMenu aboutMenuAfterStart(int button) throws Exception {
		// Creating MainMenu starts the master-response fetch; waitFor then blocks until the
		// response is saved.
		click(Robolectric.setupActivity(MainMenu.class), R.id.about);
		waitFor(() -> prefs("engine").contains("masterResponse"));
		assertEquals(AboutUsMenu.class.getName(), screenOf(next()));
		AboutUsMenu menu = Robolectric.setupActivity(AboutUsMenu.class);
		touch(menu, button);
		return menu;
	}

	@Test
	public void masterResponseIsParsedAndOutlastsARestart() {
		EngineIO engine = new EngineIO(app);
		assertFalse(engine.getForceUpdateEnableStatus());
		assertEquals("Free Apps", engine.getFreeAppButtonText());
		assertEquals(0, engine.getUpgradedAppCount());

		// Fields: 0 "1" (force update), 1 the link, 2 "1", 3 "0", 4 "1", 5 "Get Apps", and 6 two
		// records. Record B has only AppName, so its other entries become "".
		engine.saveMasterResponse("1#http://host.example/new.apk#1#0#1#Get Apps#<Root><Record><AppName>A</AppName>"
				+ "<SmallDesc>short</SmallDesc><LongDesc>long</LongDesc><SreenShot>s1</SreenShot><SreenShot>s2</SreenShot>"
				+ "</Record><Record><AppName>B</AppName></Record></Root>");
		assertEquals("http://host.example/new.apk", AppConstants.forceUpdateLinkToDownload);
		// A new instance reads only the preferences, as after a restart.
		EngineIO restarted = new EngineIO(app);
		assertTrue(restarted.getForceUpdateEnableStatus());
		assertTrue(restarted.getUpgradedVirsionAvlStatus());
		assertFalse(restarted.getBuyAppEnableStatus());
		assertEquals("1", restarted.FreeAppStatus());
		assertEquals("Get Apps", restarted.getFreeAppButtonText());
		assertEquals(2, restarted.getUpgradedAppCount());
		assertEquals(Arrays.asList("A", "B"), AppConstants.AppName);
		assertEquals(Arrays.asList("short", ""), AppConstants.SmallDesc);
		// A's second SreenShot is "s2", and B has none, so its entry is "".
		assertEquals(Arrays.asList("s2", ""), AppConstants.SreenShot2);
	}

	@Test
	public void aboutMenuOpensCompanyAndProduct() {
		AboutUsMenu menu = Robolectric.setupActivity(AboutUsMenu.class);
		touch(menu, R.id.comp);
		assertEquals(AboutCompany.class.getName(), screenOf(next()));
		touch(menu, R.id.prod);
		assertEquals(AboutProduct.class.getName(), screenOf(next()));
		assertTrue(Robolectric.setupActivity(AboutCompany.class).findViewById(R.id.Imagevtop).isShown());
		assertTrue(Robolectric.setupActivity(AboutProduct.class).findViewById(R.id.Imagevtop).isShown());
	}

	@Test
	public void noUpdateWhenTheServerHasNoNewerVersion() throws Exception {
		// The no-update prompt is expected, so the response the server sends for "1.0" must have
		// field 0 other than "1".
		serve("1.0");
		aboutMenuAfterStart(R.id.update_app);
		waitFor(() -> prompt() != null);
		assertEquals("No update available, you have the latest version.", prompt());
	}

	@Test
	public void updateIsDownloadedThenOfferedForInstall() throws Exception {
		serve("1.1");
		AboutUsMenu menu = aboutMenuAfterStart(R.id.update_app);
		assertEquals("A new version of the application is available.", prompt());
		// The positive button is Update, which sets installUpdate and starts the download thread.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(UpdateDialog.installUpdate);
		waitFor(() -> "Download Complete ,Install Now ?".equals(prompt()));
		clickDialog(AlertDialog.BUTTON_POSITIVE);

		File update = new File(Environment.getExternalStorageDirectory(), "Migital Apps/" + AppConstants.updatedFileName);
		// The bytes saved to external storage must equal the server's update file.
		assertEquals(read(new File("stubs/server/update.apk")), read(update));
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(update.getPath(), install.getData().getPath());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void aFailedUpdateDownloadIsToldAndTheAppStays() throws Exception {
		serve("1.1");
		// A missing update file makes the download fail, and UpdateDialog.failed clears
		// installUpdate, so AboutCompany is not finished on resume.
		data.setProperty("updateFile", "stubs/server/missing.apk");
		AboutUsMenu menu = aboutMenuAfterStart(R.id.update_app);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "Download failed, please try later.".equals(prompt()));
		assertEquals("Download failed, please try later.", prompt());
		assertFalse(UpdateDialog.installUpdate);
		touch(menu, R.id.comp);
		assertEquals(AboutCompany.class.getName(), screenOf(next()));
		assertFalse(Robolectric.setupActivity(AboutCompany.class).isFinishing());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void exitInTheUpdatePromptClosesTheApp() {
		// No server is needed, since the update button reads only the saved response; split drops
		// the trailing empty fields, so fields 5 and 6 read "".
		new EngineIO(app).saveMasterResponse("1#http://host.example/new.apk#0#0#0##");
		AboutUsMenu menu = Robolectric.setupActivity(AboutUsMenu.class);
		touch(menu, R.id.update_app);
		// The negative button is Exit, which sets exitApp and finishes the menu.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(UpdateDialog.exitApp);
		assertTrue(menu.isFinishing());
		// exitApp is still set, so MainMenu's resume finishes it.
		assertTrue(Robolectric.setupActivity(MainMenu.class).isFinishing());
	}

	@Test
	public void upgradeListsTheUpgradedApps() throws Exception {
		serve("1.0");
		aboutMenuAfterStart(R.id.upgrade_app);
		assertEquals(UpgradedApps.class.getName(), screenOf(next()));
		UpgradedApps upgraded = Robolectric.setupActivity(UpgradedApps.class);
		LinearLayout list = (LinearLayout) upgraded.findViewById(R.id.LinearLayout_container);
		// One row is expected, so the server's field 6 must hold exactly one Record.
		assertEquals(1, list.getChildCount());
		assertEquals("Incoming Lock Pro",
				((TextView) list.findViewById(R.id.TextView_upgraded_app_name)).getText().toString());
		assertEquals("The same locks, without ads.",
				((TextView) list.findViewById(R.id.TextView_upgraded_app_ldesc)).getText().toString());
		click(upgraded, R.id.Button_buy_upgraded_app);
		// The buy button opens the billing link through EngineIO.handleBuyApp.
		assertEquals(AppConstants.primaryBangoBillingLink, next().getDataString());
		click(upgraded, R.id.Button_cancel_upgraded_app);
		assertTrue(upgraded.isFinishing());
	}

	@Test
	public void theFirstTapIsAnsweredOnceTheServerHas() throws Exception {
		serve("1.1");
		// No MainMenu is created, so nothing is saved yet, and the tap is answered only once the
		// server responds.
		AboutUsMenu menu = Robolectric.setupActivity(AboutUsMenu.class);
		touch(menu, R.id.upgrade_app);
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = next()) != null);
		assertEquals(UpgradedApps.class.getName(), screenOf(started[0]));

		// Removing the saved response makes the update tap depend on a new fetch as well.
		prefs("engine").edit().remove("masterResponse").commit();
		touch(menu, R.id.update_app);
		waitFor(() -> prompt() != null);
		assertEquals("A new version of the application is available.", prompt());
	}

	@Test
	public void noUpgradeWhenTheServerCanNotBeReached() throws Exception {
		serve("1.0");
		// Stopped before any request, so every fetch fails.
		server.stop(0);
		server = null;
		AboutUsMenu menu = Robolectric.setupActivity(AboutUsMenu.class);
		touch(menu, R.id.upgrade_app);
		waitFor(() -> prompt() != null);
		assertEquals("No upgraded version available,please try later.", prompt());
	}

	@Test
	public void feedbackGoesToTheServer() throws Exception {
		serve("1.0");
		FeedBackForm form = Robolectric.setupActivity(FeedBackForm.class);
		// With both fields empty, the e-mail prompt comes first.
		click(form, R.id.Button_submit_feedback);
		assertEquals("Please enter your e-mail.", prompt());
		type(form, R.id.EditText_feedback_email, "me@mail.example");
		click(form, R.id.Button_submit_feedback);
		assertEquals("Please enter your feedback.", prompt());
		type(form, R.id.EditText_feedback_text, "Works & locks");
		click(form, R.id.Button_submit_feedback);
		waitFor(() -> "Thank you for your feedback.".equals(prompt()));
		assertEquals("Thank you for your feedback.", prompt());
		String sent = read(feedback);
		// The literal '&' must reach the server as part of the value; it arrives there only
		// because send encodes it as %26.
		assertTrue(sent, sent.contains("email=me@mail.example") && sent.contains("feedback=Works & locks"));

		// The second send fails, getDataFrmUrl returns null, and the failure prompt replaces the
		// thanks.
		server.stop(0);
		server = null;
		type(form, R.id.EditText_feedback_text, "Again");
		click(form, R.id.Button_submit_feedback);
		waitFor(() -> !"Thank you for your feedback.".equals(prompt()));
		assertEquals("Feedback could not be sent, please try later.", prompt());
	}

	@Test
	public void exitScreenClosesOrOpensTheBrowser() {
		// No MainMenu is created here, so the URLs are built directly.
		new AppConstants().initURLs(app);
		Master_Adds exit = Robolectric.setupActivity(Master_Adds.class);
		click(exit, R.id.master_adds_free_apps);
		assertEquals(AppConstants.free_apps_url, next().getDataString());
		click(exit, R.id.master_adds_remove_adds);
		assertEquals(AppConstants.primaryBangoBillingLink, next().getDataString());
		click(exit, R.id.master_adds_continue);
		assertTrue(exit.isFinishing());
	}
}
