/*
 * Presents a settings screen with two panels that the two top buttons switch between. One panel
 * edits a PIN (typed twice), a hint question and a hint answer. Saving runs check_blank, stores
 * each value in its own SharedPreferences file, and writes all three to the security file through
 * setSecurity. The other panel picks an auto-lock delay in minutes: the radio group stores it
 * through setAutoLockTime, and setChecked reads it back through getAutoLockTime. The lifecycle
 * methods share the static MainMenu.ads_clicked flag: handlers here set it true, and onResume
 * starts EnterPassword3 only when it is still false, then resets it.
 */
package mig.app.incoming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.io.FileOutputStream;
import java.io.IOException;

public class Settings extends Activity {
	Intent intent;
	// UserLogin2's security file, in the app's own files (set in onCreate).
	public static String passfolderpath;
	/**
	 * Full path of the file that setSecurity overwrites: passfolderpath plus a fixed file name.
	 */
	public static String originalpath;

	EditText setting_password, setting_hnt_qn, setting_hnt_ans;
	EditText pin2;
	Button setting_save, setting_cancel;
	/**
	 * The first three each live in a preferences file whose key matches the file name ("password",
	 * "hitquestion", "hintanswer").
	 */
	SharedPreferences new_password, new_question, new_answer, user_details;
	String password_text, password_text2, hint_qn_text, hint_ans_text;
	SharedPreferences sp_auto_lock;
	Button bt_password_settings, bt_auto_lock_settings;
	ScrollView settings_layout, auto_lock_layout;
	AddManager addManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings2);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LinearLayout title = (LinearLayout) findViewById(R.id.title_bar);
		Display d1 = ((WindowManager) this.getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// Raw pixel height: on displays taller than 900 px the title bar is forced to 150 px,
		// otherwise the layout's own height stays.
		if (d1.getHeight() > 900)
			title.getLayoutParams().height = 150;

		auto_lock_layout = (ScrollView) findViewById(R.id.auto_lock_layout);
		settings_layout = (ScrollView) findViewById(R.id.password_layout);
		bt_password_settings = (Button) findViewById(R.id.password_settings);
		bt_auto_lock_settings = (Button) findViewById(R.id.time_out_settings);
		// onResume runs right after onCreate, sees true and skips the EnterPassword3 prompt on
		// first display.
		MainMenu.ads_clicked = true;
		// Ends with "/", so originalpath is built with a second slash before the file name.
		passfolderpath = getFilesDir().getAbsolutePath() + "/.androiddatain/";
		originalpath = passfolderpath + "/SECURITY_FILE_NAME";
		// Kept for setChecked, which passes it to the static getAutoLockTime; it is null until
		// this line runs.
		context = getApplicationContext();
		addManager = new AddManager(Settings.this);
		sp_auto_lock = getSharedPreferences("auto_time", MODE_PRIVATE);

		new_password = getSharedPreferences("password", MODE_PRIVATE);
		new_question = getSharedPreferences("hitquestion", MODE_PRIVATE);
		new_answer = getSharedPreferences("hintanswer", MODE_PRIVATE);
		pin2 = (EditText) findViewById(R.id.setting_pin2);
		setting_password = (EditText) findViewById(R.id.st_enter_password);
		setting_hnt_qn = (EditText) findViewById(R.id.st_hint_question);

		setting_hnt_ans = (EditText) findViewById(R.id.st_hint_answer);
		// Both PIN boxes start with the stored PIN, so saving without edits passes the match
		// check; on first run getString returns "" and the boxes start empty.
		pin2.setText(new_password.getString("password", "") + "");
		setting_password.setText(new_password.getString("password", "") + "");
		setting_hnt_qn.setText(new_question.getString("hitquestion", "") + "");
		setting_hnt_ans.setText(new_answer.getString("hintanswer", "") + "");

		user_details = getSharedPreferences("user_details", MODE_PRIVATE);
		setting_save = (Button) findViewById(R.id.save);
		setting_cancel = (Button) findViewById(R.id.cancel);

		setting_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				password_text = setting_password.getText().toString();
				
				password_text2 = pin2.getText().toString();

				hint_qn_text = setting_hnt_qn.getText().toString();
				hint_ans_text = setting_hnt_ans.getText().toString();
				// Nothing is stored unless every check passes; on failure check_blank has already
				// shown its own dialog.
				if (check_blank(password_text, hint_qn_text, hint_ans_text,
						password_text2)) {
					SharedPreferences.Editor editor_user = new_password.edit();
					editor_user.putString("password", password_text + "");
					editor_user.commit();

					SharedPreferences.Editor SP_question_edit = new_question
							.edit();
					SP_question_edit.putString("hitquestion", hint_qn_text
							+ "");
					SP_question_edit.commit();
					// finish() only asks the activity to close; the rest of this handler still
					// runs, so the answer and the security file are still written.
					finish();
					SharedPreferences.Editor SP_ans_edit = new_answer.edit();
					SP_ans_edit.putString("hintanswer", hint_ans_text + "");
					SP_ans_edit.commit();
					MainMenu.ads_clicked = true;
					// Example: PIN "12345", question "Pet", answer "Rex" give "12345//Pet//Rex".
					String data = password_text + "//" + hint_qn_text + "//"
							+ hint_ans_text;
					// The returned flag is not read, so the screen closes whether or not the file
					// was written.
					setSecurity(data);
					finish();

				}
			}
		});
		setting_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only empties the four fields; the stored values stay and the screen stays
				// open.
				pin2.setText("");
				setting_password.setText("");
				setting_hnt_qn.setText("");
				setting_hnt_ans.setText("");
				pin2.setText("");
				MainMenu.ads_clicked = true;
			}
		});
		RadioGroup autoLockGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		autoLockGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Each button maps to a delay in minutes; "no delay" stores 0, which is
						// also what getAutoLockTime returns when nothing is stored.
						switch (checkedId) {
						case R.id.auto_2:
							setAutoLockTime(2);
							break;
						case R.id.auto_5:
							setAutoLockTime(5);
							break;
						case R.id.auto_10:
							setAutoLockTime(10);
							break;
						case R.id.auto_20:
							setAutoLockTime(20);
							break;
						case R.id.auto_30:
							setAutoLockTime(30);
							break;
						case R.id.auto_nodelay:
							setAutoLockTime(0);
							break;
						}
					}
				});
		// Tab look: the selected button gets ok_se with deep_white text and the other gets ok_un
		// with brown, and only the matching ScrollView is visible.
		bt_password_settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bt_password_settings
						.setBackgroundResource(R.drawable.ok_se);
				bt_auto_lock_settings
						.setBackgroundResource(R.drawable.ok_un);
				bt_password_settings.setTextColor(getResources().getColor(
						R.color.deep_white));
				bt_auto_lock_settings.setTextColor(getResources().getColor(
						R.color.brown));
				settings_layout.setVisibility(View.VISIBLE);
				auto_lock_layout.setVisibility(View.GONE);
			}
		});
		bt_auto_lock_settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bt_password_settings
						.setBackgroundResource(R.drawable.ok_un);
				bt_auto_lock_settings
						.setBackgroundResource(R.drawable.ok_se);
				settings_layout.setVisibility(View.GONE);
				auto_lock_layout.setVisibility(View.VISIBLE);
				bt_password_settings
						.setTextColor(getResources().getColor(R.color.brown));
				bt_auto_lock_settings.setTextColor(getResources().getColor(
						R.color.deep_white));
				// Runs each time this panel opens. Checking a button that was not already checked
				// fires the group listener above, which stores the same minutes again and zeroes
				// "ltime".
				setChecked();
			}
		});

	}

	/**
	 * Checks run in order and stop at the first failure, which shows a dialog and returns false.
	 * Blank checks come first (question and answer are trimmed, the PINs are not), then the
	 * lengths: question at most 30, answer at most 10, PIN 5–10. The PINs are compared last,
	 * ignoring case. Example: "1234" fails on length, and "12345" against "12346" fails the match
	 * and clears both PIN boxes.
	 */
	public boolean check_blank(String pwd_text, String qn_text,
			String ans_text, String pwd2) {
		if (pwd_text.equals("") || pwd_text == null) {
			showPrompt("Please enter PIN.");

			return false;
		}
		
		else if(pwd2.equals("")||pwd2== null){
			showPrompt("Please Re-enter PIN.");
			return false;
		}else if (qn_text.trim().equals("") || qn_text == null) {
			showPrompt("Please enter question.");
			return false;
		} else if (ans_text.trim().equals("") || ans_text == null) {
			showPrompt("Please enter answer.");
			return false;
		} else if (qn_text.length() > 30) {
			showPrompt("Hint question must be between 0-30 characters.");
			return false;
		} else if (ans_text.length() > 10) {
			showPrompt("Hint answer must be between 0-10 characters.");
			return false;
		} else if (pwd_text.length() > 10 || pwd_text.length() < 5) {
			showPrompt("Password must be between 5-10 characters.");
			return false;
		}else if(!pwd_text.equalsIgnoreCase(pwd2)){
			showPrompt("Pins do not match, please re-enter the PIN");
			setting_password.setText("");
			pin2.setText("");
			return false;
		}
		return true;
	}

	/**
	 * show() returns at once without waiting for OK, so callers continue immediately (check_blank
	 * returns false right after).
	 */
	@SuppressWarnings("deprecation")
	public void showPrompt(String msg) {
		System.out.println("show prompt");
		
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		prompt.show();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MainMenu.setStart in onPause, so MainMenu gets the times this screen was
		// left and came back.
		MainMenu.setEnd(System.currentTimeMillis());
		System.out.println("settings 1 = "+MainMenu.ads_clicked);
		System.out.println("settings 3 = "+MainMenu.showPasswordDialog());
		if (MainMenu.kill_app) {
			finish();
		} else {
			if (!MainMenu.ads_clicked) {
				Intent intent = new Intent(getApplicationContext(),
						EnterPassword3.class);
				intent.putExtra("data", "3");
				startActivity(intent);
			}
		}
		// Cleared after the check, so the next resume with no in-app action in between starts
		// EnterPassword3.
		MainMenu.ads_clicked = false;
		AddManager.activityState = "Resumed";
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
		// Still runs when finish() was called above, because finish() does not stop this method.
		addManager.init(5);
	}

	@Override
	protected void onPause() {
		// Leaving the screen in any way closes it, so returning always builds a fresh instance
		// through onCreate.
		finish();
		super.onPause();
		AddManager.activityState = "Paused";
		MainMenu.setStart(System.currentTimeMillis());
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks the exit as in-app before closing; returning false reports the key as
			// unhandled, but finish() has already been requested.
			MainMenu.ads_clicked = true;
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Writes the password and hint data to the security file.
	private boolean setSecurity(String content) {
		// new FileOutputStream truncates any existing file, and the bytes use the platform default
		// charset. flag becomes true only after write() succeeds; a missing folder or a failed
		// write throws, is swallowed, and leaves false.
		FileOutputStream out = null;
		boolean flag = false;
		try {
			out = new FileOutputStream(originalpath);
			out.write(content.getBytes());
			flag = true;
		} catch (Exception e) {
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return flag;
	}

	/**
	 * Zeroes the "ltime" long first, then stores the minutes under "auto_time"; each editor
	 * commits on its own.
	 */
	public void setAutoLockTime(int time) {
		SharedPreferences sp_ltime = getSharedPreferences("ltime",
				MODE_PRIVATE);
		SharedPreferences.Editor ltime_edit = sp_ltime.edit();
		ltime_edit.putLong("ltime", 0);
		ltime_edit.commit();

		SharedPreferences.Editor editor_auto_lock = sp_auto_lock.edit();
		editor_auto_lock.putInt("auto_time", time);
		editor_auto_lock.commit();
	}

	Context context;

	/**
	 * Static, so any Context can read the delay; it returns 0 when none has been stored.
	 */
	public static int getAutoLockTime(Context context) {
		SharedPreferences sp_auto_lock = context.getSharedPreferences(
				"auto_time", MODE_PRIVATE);
		return sp_auto_lock.getInt("auto_time", 0);
	}

	/**
	 * Any value other than 2, 5, 10, 20 or 30 selects the "no delay" button; for example, 0 or 15
	 * both select it.
	 */
	public void setChecked() {
		int minutes = getAutoLockTime(context);
		RadioButton rb;
		if (minutes == 2) {
			rb = (RadioButton) findViewById(R.id.auto_2);
			rb.setChecked(true);
		} else if (minutes == 5) {
			rb = (RadioButton) findViewById(R.id.auto_5);
			rb.setChecked(true);
		} else if (minutes == 10) {
			rb = (RadioButton) findViewById(R.id.auto_10);
			rb.setChecked(true);
		} else if (minutes == 20) {
			rb = (RadioButton) findViewById(R.id.auto_20);
			rb.setChecked(true);
		} else if (minutes == 30) {
			rb = (RadioButton) findViewById(R.id.auto_30);
			rb.setChecked(true);
		} else {
			rb = (RadioButton) findViewById(R.id.auto_nodelay);
			rb.setChecked(true);
		}
	}
}
