/*
 * Resolves the app's own launcher activity through the package manager and builds it with
 * Robolectric's full setup. Then it walks the window's view tree depth first and prints each
 * text-bearing view that has an id. Storage state and the optional engine host are set before the
 * activity is created, so they are already in place when the screen starts up.
 */
package mig.app.incoming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/*
 * Starts the app as the phone's launcher would, under Robolectric, and prints the screen that shows with the text
 * of its views. Not a test: README's start command runs it. -Dengine.host=127.0.0.1:8080 points the engine at the
 * server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The Robolectric application; preferences opened from it by name are the same files the
		// app's own screens open.
		Context context = RuntimeEnvironment.getApplication();
		// Marks external storage as mounted before any screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Without the property, no host is written and EngineIO.getPrimaryLink falls back to its
		// default.
		if (System.getProperty("engine.host") != null) {
			// commit writes synchronously, so the host is saved before the launcher activity is
			// built below.
			context.getSharedPreferences("engine", Context.MODE_PRIVATE).edit()
					.putString("primaryLink", System.getProperty("engine.host")).commit();
		}
		// setPackage limits resolution to this app, so another app's launcher activity can never
		// be picked.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// main is null when no activity matches, and the next line then throws a
		// NullPointerException.
		ResolveInfo main = context.getPackageManager().resolveActivity(launcher, 0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity; setup()
		// drives it through create, start and resume.
		Activity screen = Robolectric.buildActivity(Class.forName(main.activityInfo.name).asSubclass(Activity.class),
				launcher).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		// The decor view is the window's root, so the whole content tree is printed.
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Buttons and EditTexts extend TextView, so they are printed too; a Button with id hint_ok and
	 * text OK prints "  hint_ok [Button]: OK". The hint is appended in parentheses only when it is
	 * non-null.
	 */
	static void print(View view) {
		if (view instanceof TextView && view.getId() != View.NO_ID) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " ["
					+ view.getClass().getSimpleName() + "]: " + text.getText() + (text.getHint() == null ? ""
							: " (" + text.getHint() + ")"));
		}
		// Children are visited in index order, so the output follows the layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
