/*
 * Stand-in for the engine's ad manager: ads are not rebuilt here. It fetches and shows no ads and keeps only the
 * static state that the screens set and read.
 */
package android.engine;

import android.app.Activity;

public class AddManager {

	public static String activityState = "Paused";
	public static int BackGround_Ads_Referesh = 0;
	public static int BackGround_Ads_Referesh_Max = 5;
	public static boolean show_exit_ads = false;

	public AddManager(Activity activity) {
	}

	// Called by each screen on resume with its screen number; there are no ads to lay out.
	public void init(int screen) {
	}

	public void displayAdds(String show) {
	}
}
