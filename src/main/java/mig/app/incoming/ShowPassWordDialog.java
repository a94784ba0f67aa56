/*
 * Asks for the stored password before the screen closes. onCreate reads the "password" preference
 * and keeps only the text before the first '#'. Submit calls finish() only if the key exists and
 * the typed text matches, ignoring case; a wrong entry does nothing. Back goes to the home screen
 * instead of the previous screen.
 */
package mig.app.incoming;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

public class ShowPassWordDialog extends Activity {
	EditText enter_password;
	Button submit_password;
	SharedPreferences saved_password;
	String[] password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passworddialog);
		enter_password = (EditText) findViewById(R.id.enter_password);
		submit_password = (Button) findViewById(R.id.submit);
		saved_password = getSharedPreferences("password",
				MODE_PRIVATE);
		// Example: "1234#x" splits to "1234"; a value with no '#' is kept whole.
		password = saved_password.getString("password", "migital").split(
				"#");
		submit_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The contains() check stops the getString default from ever matching when no
				// password is stored.
				if (saved_password.contains("password") && enter_password
						.getText()
						.toString()
						.equalsIgnoreCase(
								password[0] + "")) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			getApplicationContext().startActivity(home);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
