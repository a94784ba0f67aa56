/*
 * Supplies fixed build strings and device values read from TelephonyManager, Build, Locale and the
 * package manager. Telephony values pass through orEmpty, and a missing phone-state permission
 * yields an empty string instead of an exception.
 */
package android.engine;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

// The build's constants and the device's values that the engine's links carry.
public class Config {

	/**
	 * DUC and PID are public and mutable; the remaining build strings are package-private.
	 */
	public String DUC = "A001";
	public String PID = "1";
	String buildNumber = "1";
	String fileType = "1";
	String engineVersion = "1";
	String bannerVersion = "1";
	String adsID = "1";

	Context context;
	TelephonyManager telephonyManager;

	public Config(Context context) {
		this.context = context;
		// The service is looked up once here and reused by every telephony getter.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getDUC() {
		return DUC;
	}

	public String getPID() {
		return PID;
	}

	public String getVersion() {
		try {
			// The manifest's versionName; any failure of the lookup, such as an unknown package,
			// gives "1.0".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "1.0";
		}
	}

	public String getBuildNumber() {
		return buildNumber;
	}

	public String getIMEI() {
		try {
			// getDeviceId and getSubscriberId throw SecurityException without the phone-state
			// permission; that case becomes "".
			return orEmpty(telephonyManager.getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getIMSI() {
		try {
			return orEmpty(telephonyManager.getSubscriberId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getMODEL() {
		return Build.MODEL;
	}

	/**
	 * Removes every whitespace character, and null gives "". For example, "Galaxy S 2" becomes
	 * "GalaxyS2".
	 */
	public String removeWhiteSpace(String text) {
		return orEmpty(text).replaceAll("\\s", "");
	}

	/**
	 * Unlike the IMEI and IMSI getters, this call is not wrapped in a SecurityException catch.
	 */
	public String getCountryCode() {
		return orEmpty(telephonyManager.getNetworkCountryIso());
	}

	public String getPhoneLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getONAME() {
		return orEmpty(telephonyManager.getNetworkOperatorName());
	}

	public String getFTYPE() {
		return fileType;
	}

	public String getEngineVersion() {
		return engineVersion;
	}

	public String getBANNER_VERSION() {
		return bannerVersion;
	}

	public String getAdsID() {
		return adsID;
	}

	/**
	 * Turns null into "", so callers can concatenate or call methods on the result.
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
