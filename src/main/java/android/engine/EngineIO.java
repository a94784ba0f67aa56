/*
 * Wraps the "engine" preferences: the install time recorded on first construction, a start
 * counter, the server host, and the last master response. saveMasterResponse stores the raw
 * '#'-separated response, copies fields 0 to 5 into AppConstants' statics, and parses field 6 into
 * AppConstants' upgraded-app vectors. The status getters re-read and re-split the stored string on
 * every call, so they see a response saved by another instance or an earlier run. showPrompt is
 * the shared one-button dialog used across the screens.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/*
 * The engine's state. The last master response is kept in the preferences and each status is answered from it:
 * isForceUpdateEnable#forceUpdateLinkToDownload#isUpgradedVirsionAvl#isBuyAppEnable#isFreeAppEnable#
 * freeAppButtonText#upgradedAppsXml
 */
public class EngineIO {

	Context context;
	SharedPreferences preferences;

	public EngineIO(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("engine", Context.MODE_PRIVATE);
		// Only the first construction records the time; later ones keep it, so getInstallationTime
		// stays fixed across restarts.
		if (!preferences.contains("installationTime")) {
			preferences.edit().putLong("installationTime", System.currentTimeMillis()).commit();
		}
	}

	/**
	 * String.split drops trailing empty fields, and an absent index gives "". For example, "1#x##"
	 * splits to ["1","x"], so field(2) is "". With nothing saved, the split yields [""], so
	 * field(0) is "".
	 */
	private String field(int index) {
		String[] fields = preferences.getString("masterResponse", "").split("#");
		return index < fields.length ? fields[index] : "";
	}

	public void saveMasterResponse(String response) {
		// Saved first because field() reads from the preferences, not from the argument.
		preferences.edit().putString("masterResponse", response).commit();
		AppConstants.masterResponse = response;
		AppConstants.isForceUpdateEnable = field(0);
		AppConstants.forceUpdateLinkToDownload = field(1);
		AppConstants.isUpgradedVirsionAvl = field(2);
		AppConstants.isBuyAppEnable = field(3);
		AppConstants.isFreeAppEnable = field(4);
		AppConstants.freeAppButtonText = field(5);
		// Refreshes the upgraded-app vectors from field 6 of the response just saved.
		getUpgradedAppCount();
	}

	public boolean getForceUpdateEnableStatus() {
		// Only an exact "1" counts as enabled; any other value, or a missing field, is false.
		return field(0).equals("1");
	}

	public boolean getUpgradedVirsionAvlStatus() {
		return field(2).equals("1");
	}

	public boolean getBuyAppEnableStatus() {
		return field(3).equals("1");
	}

	public String getFreeAppButtonText() {
		String text = field(5);
		// Falls back to "Free Apps" when field 5 is empty or absent.
		return text.length() > 0 ? text : "Free Apps";
	}

	// Fills AppConstants' upgraded apps from the saved <Root><Record>...</Record></Root> and counts them.
	public int getUpgradedAppCount() {
		// Fresh vectors on each call, so a response with fewer records replaces the old lists
		// instead of appending to them.
		AppConstants.AppName = new Vector<String>();
		AppConstants.AppIcon = new Vector<String>();
		AppConstants.SmallDesc = new Vector<String>();
		AppConstants.LongDesc = new Vector<String>();
		AppConstants.SreenShot1 = new Vector<String>();
		AppConstants.SreenShot2 = new Vector<String>();
		// Each Record adds exactly one entry to every vector, keeping them index-aligned; a
		// missing tag adds "". A record holding only AppName B adds B, then "" to the other five
		// vectors.
		for (String record : values(field(6), "Record")) {
			AppConstants.AppName.add(valueAt(values(record, "AppName"), 0));
			AppConstants.AppIcon.add(valueAt(values(record, "AppIcon"), 0));
			AppConstants.SmallDesc.add(valueAt(values(record, "SmallDesc"), 0));
			AppConstants.LongDesc.add(valueAt(values(record, "LongDesc"), 0));
			AppConstants.SreenShot1.add(valueAt(values(record, "SreenShot"), 0));
			AppConstants.SreenShot2.add(valueAt(values(record, "SreenShot"), 1));
		}
		AppConstants.totalUpgradedApp = AppConstants.AppName.size();
		return AppConstants.totalUpgradedApp;
	}

	/**
	 * A flat scan that collects the text between each opening tag and the next closing tag. It
	 * stops at an opening tag with no close. A tag with attributes never matches. Nested tags of
	 * the same name cut at the first close. For example, values("<a>x</a><a>y</a>", "a") gives [x,
	 * y].
	 */
	private static List<String> values(String xml, String tag) {
		List<String> found = new ArrayList<String>();
		String open = "<" + tag + ">", close = "</" + tag + ">";
		int start = xml.indexOf(open);
		while (start != -1) {
			int end = xml.indexOf(close, start);
			if (end == -1) {
				break;
			}
			found.add(xml.substring(start + open.length(), end));
			// Searches from the closing tag onward, so the next match starts after the previous
			// value.
			start = xml.indexOf(open, end);
		}
		return found;
	}

	private static String valueAt(List<String> values, int index) {
		return index < values.size() ? values.get(index) : "";
	}

	public void handleUpdateButton(AboutUsMenu aboutUsMenu) {
		// Only the stored force-update flag decides; field 1 holds the download link handed to the
		// dialog.
		if (getForceUpdateEnableStatus()) {
			UpdateDialog.show(aboutUsMenu, field(1));
		} else {
			showPrompt(aboutUsMenu, "No update available, you have the latest version.");
		}
	}

	// Billing is not rebuilt: the billing page opens in the browser and nothing marks the app paid.
	public void handleBuyApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.primaryBangoBillingLink)));
	}

	@SuppressWarnings("deprecation")
	public void showPrompt(Activity activity, String msg) {
		// The deprecated setButton(CharSequence, OnClickListener) overload is the reason for the
		// suppression.
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();
	}

	// The engine server's host; a run points it at another server by this setting.
	public String getPrimaryLink() {
		return preferences.getString("primaryLink", "scms.apphost.example");
	}

	public long getInstallationTime() {
		return preferences.getLong("installationTime", 0);
	}

	public String getInstallationDate() {
		// Formats as day-month-year in the default time zone; the constructor always sets the time
		// first.
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date(getInstallationTime()));
	}

	public void countAppStart() {
		// Adds one per call; MainMenu calls it once per onCreate.
		preferences.edit().putInt("appUsageCount", getAppUsageCount() + 1).commit();
	}

	public int getAppUsageCount() {
		return preferences.getInt("appUsageCount", 0);
	}

	public String getUrlVersion() {
		return "1";
	}

	// Nothing authorizes the file: billing is not rebuilt.
	public String authStatus() {
		return "0";
	}

	public String getAuthStatus() {
		return authStatus();
	}

	/**
	 * Reads AppConstants.appPurchased, which handleBuyApp leaves unchanged.
	 */
	public String BuyAppStatus() {
		return AppConstants.appPurchased ? "1" : "0";
	}

	public String getBuyAppStatus() {
		return BuyAppStatus();
	}

	public String FreeAppStatus() {
		// Exact "1" gives "1", and anything else, including a missing field, gives "0".
		return field(4).equals("1") ? "1" : "0";
	}

	public String getFreeAppStatus() {
		return FreeAppStatus();
	}
}
