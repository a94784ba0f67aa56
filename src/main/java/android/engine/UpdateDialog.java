package android.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import mig.app.incoming.MainMenu;

/*
 * Offers the update that the master response announces, over the about menu. "Exit" closes the app; "Update"
 * downloads the new version to external storage and tells the about menu when it is there, or that it failed.
 * Every screen finishes on resume while either flag is set.
 */
public class UpdateDialog {

	public static boolean exitApp = false;
	public static boolean installUpdate = false;

	@SuppressWarnings("deprecation")
	public static void show(final AboutUsMenu aboutUsMenu, final String link) {
		AlertDialog prompt = new AlertDialog.Builder(aboutUsMenu).create();
		prompt.setTitle("Note:");
		prompt.setMessage("A new version of the application is available.");
		prompt.setButton("Update", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				installUpdate = true;
				download(aboutUsMenu, link);
			}
		});
		prompt.setButton2("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitApp = true;
				MainMenu.ads_clicked = true;
				aboutUsMenu.finish();
			}
		});
		prompt.show();
	}

	static void download(final AboutUsMenu aboutUsMenu, final String link) {
		new Thread() {
			public void run() {
				byte[] update = new NetHandler(aboutUsMenu).getBytesFrmUrl(link);
				if (update == null) {
					failed(aboutUsMenu);
					return;
				}
				try {
					File file = new File(Environment.getExternalStorageDirectory(),
							"Migital Apps/" + AppConstants.updatedFileName);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(update);
					out.close();
					aboutUsMenu.handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					failed(aboutUsMenu);
				}
			}
		}.start();
	}

	// The app stays open and the about menu tells the user.
	static void failed(final AboutUsMenu aboutUsMenu) {
		installUpdate = false;
		aboutUsMenu.runOnUiThread(new Runnable() {
			public void run() {
				aboutUsMenu.engineIO.showPrompt(aboutUsMenu, "Download failed, please try later.");
			}
		});
	}
}
