/*
 * Sets up a first password on an on-screen digit keypad. If a password is already stored (anything
 * other than the "empty" default), onCreate goes straight to EnterHint and closes. Otherwise the
 * digit buttons append to entered_string, the back button removes the last digit, and
 * password_data mirrors the string after every change. OK runs a two-step check tracked by
 * pasword_enter_count: the first entry of 5–10 characters is remembered, and a matching second
 * entry is saved under "password" before EnterHint opens. A mismatch restarts at step one.
 */
package mig.app.incoming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class UserLogin extends Activity {
	EditText password_data;
	TextView enter_password_text;
	Button pd_0, pd_1, pd_2, pd_3, pd_4, pd_5, pd_6, pd_7, pd_8, pd_9,

	pd_ok, pd_exit, pd_back, pd_forgot;
	SharedPreferences password;
	/**
	 * 0 while waiting for the first entry, 1 while waiting for the confirmation.
	 */
	int pasword_enter_count = 0;
	String entered_password = "";
	/**
	 * Digits typed in the current step; cleared when a step ends.
	 */
	String entered_string = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.enter_password);
		password_data = (EditText) findViewById(R.id.password_data);
		enter_password_text = (TextView) findViewById(R.id.enter_pass_text);
		pd_exit = (Button) findViewById(R.id.pd_exit);
		pd_0 = (Button) findViewById(R.id.pd_0);
		pd_1 = (Button) findViewById(R.id.pd_1);
		pd_2 = (Button) findViewById(R.id.pd_2);
		pd_3 = (Button) findViewById(R.id.pd_3);
		pd_4 = (Button) findViewById(R.id.pd_4);
		pd_5 = (Button) findViewById(R.id.pd_5);
		pd_6 = (Button) findViewById(R.id.pd_6);
		pd_7 = (Button) findViewById(R.id.pd_7);
		pd_8 = (Button) findViewById(R.id.pd_8);
		pd_9 = (Button) findViewById(R.id.pd_9);
		pd_ok = (Button) findViewById(R.id.pd_ok);
		pd_forgot = (Button) findViewById(R.id.pd_forgot);
		pd_back = (Button) findViewById(R.id.pd_back);
		pd_exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		password = getSharedPreferences("password", MODE_PRIVATE);
		if (!password.getString("password", "empty").equals("empty")) {
			Intent intent = new Intent(getApplicationContext(), EnterHint.class);
			startActivity(intent);
			// finish() only requests closing, so the listener setup below still runs.
			finish();
		}
		pd_0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Example: pressing 1, 2, 3 gives "123". Typing has no length limit; only OK
				// checks the length.
				entered_string = entered_string + "" + "0";
				password_data.setText(entered_string + "");
			}
		});

		pd_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "1";
				password_data.setText(entered_string + "");
			}
		});
		pd_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "2";
				password_data.setText(entered_string + "");
			}
		});
		pd_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "3";
				password_data.setText(entered_string + "");
			}
		});
		pd_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "4";
				password_data.setText(entered_string + "");
			}
		});
		pd_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "5";
				password_data.setText(entered_string + "");
			}
		});
		pd_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "6";
				password_data.setText(entered_string + "");
			}
		});
		pd_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "7";
				password_data.setText(entered_string + "");
			}
		});
		pd_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "8";
				password_data.setText(entered_string + "");
			}
		});
		pd_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				entered_string = entered_string + "" + "9";
				password_data.setText(entered_string + "");
			}
		});
		pd_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The guard keeps substring from getting an end index of -1 on an empty string.
				if (entered_string.length() > 0) {
					entered_string = entered_string.substring(0, entered_string
							.length() - 1)
							+ "";
					password_data.setText(entered_string + "");
				}
			}
		});
		pd_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs before either step, so a short confirmation (say "123" after "12345") only
				// shows the prompt and stays on step two with the count still 1.
				if(entered_string.length()>10||entered_string.length()<5){
					showPrompt("Please enter password between 5-10 charcters.");
					return;
				}else if (UserLogin.this.pasword_enter_count == 0) {
					// Step one: remember this entry and clear the display for the confirmation.
					entered_password = entered_string;
					UserLogin.this.pasword_enter_count++;
					enter_password_text.setText("Please enter password again");
					entered_string = "";
					password_data.setText(entered_string + "");
				} else if (UserLogin.this.pasword_enter_count == 1) {
					// The keypad only produces digits, so ignoring case changes nothing here.
					if (UserLogin.this.entered_string
							.equalsIgnoreCase(entered_password)) {
						SharedPreferences.Editor SP_password_edit = password
								.edit();
						SP_password_edit.putString("password", entered_string
								+ "");
						SP_password_edit.commit();
						Intent intent = new Intent(getApplicationContext(),
								EnterHint.class);
						startActivity(intent);
						finish();
					} else {
						// Mismatch: back to step one with the first-time label; entered_password
						// is replaced at the next valid entry.
						UserLogin.this.pasword_enter_count = 0;
						enter_password_text.setText(R.string.password_first_time);
						entered_string = "";
						password_data.setText(entered_string + "");
						showPrompt("Password doesn't match please enter new password");
					}
				}
			}
		});
	}
	
	/**
	 * The dialog does not block; OK only dismisses it and leaves the keypad state unchanged.
	 */
	public void showPrompt(String msg) {
		System.out.println("show prompt");
		
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// NEW_TASK is set because the home intent is started from the application context
			// rather than the activity.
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
