/*
 * Sets up a PIN with a hint question and answer on first run, or forwards to EnterPassword3 when
 * one already exists. onCreate first reads a record from a file under the app's files directory;
 * if it splits into at least three "//"-separated fields, they are copied into three private
 * preference stores and the user is forwarded. Otherwise a stored password other than "empty" also
 * forwards, and if neither holds, the form stays up. Submit runs checkLogin, saves the three
 * values to the preferences and to the file, then opens MainMenu.
 */
package mig.app.incoming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserLogin2 extends Activity {

	SharedPreferences password;
	SharedPreferences hintquestion;
	SharedPreferences hintanswer;
	EditText pin1, pin2;
	EditText hint_qn, hint_ans;
	Button submit, cancel;
	File file;
	String securityData;
	String[] securityFields;

	// The security file lies in the app's own files (set in onCreate), where no other app reads it.
	public static String passfolderpath;

	public static String originalpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.new_enter_password2);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LinearLayout title = (LinearLayout) findViewById(R.id.title_bar);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Screens taller than 900 pixels get a fixed 150-pixel title bar; others keep the layout's
		// height.
		if (display.getHeight() > 900) {
			title.getLayoutParams().height = 150;
		}

		// Both paths are static and assigned here, so createFolder, getSecurity, setSecurity and
		// createSecurityFile depend on onCreate having run first.
		passfolderpath = getFilesDir().getAbsolutePath() + "/.androiddatain/";
		originalpath = passfolderpath + "/SECURITY_FILE_NAME";
		createFolder();

		// file stays null unless external storage reports mounted, even though the path itself is
		// under the app's files directory.
		if (isSdCardPresent()) {
			file = new File(originalpath);
		}
		if (file !=null) {
			if (file.exists()) {
				securityData = getSecurity();
				// A stored "1234//q//a" splits into three fields, enough for the forwarding branch
				// below; a null read leaves securityFields null, as does a missing file.
				if (securityData != null) securityFields = securityData.split("//");			
				System.out.println("File Exists");
			}
		}
		else
		{
			// A one-element array fails the length > 2 test below, so this case falls through to
			// the saved-preference check.
			securityFields = new String[] {"2"};
			System.out.println("File Not Exists");
		}
		
		pin1 = (EditText) findViewById(R.id.pin_1);
		pin2 = (EditText) findViewById(R.id.pin2);
		hint_qn = (EditText) findViewById(R.id.new_hint_question);
		hint_ans = (EditText) findViewById(R.id.new_hint_answer);
		submit = (Button) findViewById(R.id.new_submit_ok);
		cancel = (Button) findViewById(R.id.new_submit_cancel);

		password = getSharedPreferences("password", MODE_PRIVATE);
		hintquestion = getSharedPreferences("hitquestion", MODE_PRIVATE);
		hintanswer = getSharedPreferences("hintanswer", MODE_PRIVATE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// check that all fields are filled in correctly before proceeding
				if (checkLogin(pin1.getText().toString(), pin2.getText()
						.toString(), hint_qn.getText().toString(), hint_ans
						.getText().toString())) {
					// Each value goes into its own preference file under its own key; the key
					// strings must match the ones read back, such as "password" below.
					SharedPreferences.Editor editor = password.edit();
					editor.putString("password", ""
							+ pin1.getText().toString());
					editor.commit();

					SharedPreferences.Editor editor2 = hintquestion.edit();
					editor2.putString("hitquestion", ""
							+ hint_qn.getText().toString());
					editor2.commit();

					SharedPreferences.Editor editor3 = hintanswer.edit();
					editor3.putString("hintanswer", ""
							+ hint_ans.getText().toString());
					editor3.commit();

					Toast
							.makeText(getApplicationContext(),
									"Login successfully", Toast.LENGTH_SHORT)
							.show();

					Intent intent = new Intent(getApplicationContext(),
							MainMenu.class);
					startActivity(intent);
					// The file is first written with a placeholder, then overwritten by
					// setSecurity with the "pin//question//answer" record; a value containing "//"
					// would split into extra fields on the next read.
					createSecurityFile();
					String data = pin1.getText().toString() + "//"
							+ hint_qn.getText().toString() + "//"
							+ hint_ans.getText().toString();
					setSecurity(data);
					finish();
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pin1.setText("");
				pin2.setText("");
				hint_qn.setText("");
				hint_ans.setText("");
			}
		});

		// Three or more fields restore the preferences from the file, so the file's values replace
		// whatever the preferences held.
		if (securityFields != null && securityFields.length > 2) {
				SharedPreferences.Editor editor = password.edit();
				editor.putString("password", ""+ securityFields[0]);
				editor.commit();

				SharedPreferences.Editor editor2 = hintquestion.edit();
				editor2.putString("hitquestion", ""
						+ securityFields[1]);
				editor2.commit();

				SharedPreferences.Editor editor3 = hintanswer.edit();
				editor3
						.putString("hintanswer",
								""+ securityFields[2]);
				editor3.commit();

				Intent intent = new Intent(getApplicationContext(),
						EnterPassword3.class);
				intent.putExtra("data","1");
				startActivity(intent);
				finish();
			
		}else
		{
			// With no usable file record, any saved password other than the default "empty" means
			// setup is already done.
			String usrpass = password.getString("password", "empty");
		
			if (!usrpass.equals("empty")) {
				Intent intent = new Intent(getApplicationContext(),
						EnterPassword3.class);
				intent.putExtra("data","1");
				startActivity(intent);
				finish();
			}
		}
	}

	public void showPrompt(String msg) {

		System.out.println("show prompt");
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		System.out.println("setting title");
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		prompt.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen and finishes this activity instead of returning to an earlier
		// screen; returning false reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			getApplicationContext().startActivity(intent);

			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks run in order and only the first failing one shows a prompt, so the result is true
	 * only when all pass. PIN length must be 5 to 10, question at most 30 and answer at most 10
	 * characters; the empty tests trim the question and answer but not the PINs. Pins "abcde" and
	 * "ABCDE" pass the match test, since it ignores case.
	 */
	public boolean checkLogin(String n_pin1, String n_pin2, String question,
			String hanswer) {
		boolean trueData = false;

		if (n_pin1.equalsIgnoreCase("")) {
			showPrompt("Please enter PIN.");
		} else if (n_pin2.equalsIgnoreCase("")) {
			showPrompt("Please Re-enter PIN.");
		} else if (question.trim().equalsIgnoreCase("")) {
			showPrompt("Please enter hint question.");
		} else if (hanswer.trim().equalsIgnoreCase("")) {
			showPrompt("Please enter hint answer.");
		} else if (question.length() > 30) {
			showPrompt("Hint question must be between 0-30 characters.");
		} else if (hanswer.length() > 10) {
			showPrompt("Hint answer must be between 0-10 characters.");
		} else if (n_pin1.length() > 10 || n_pin1.length() < 5) {
			showPrompt("Password must be between 5-10 characters.");
		} else if (!n_pin1.equalsIgnoreCase(n_pin2)) {
			showPrompt("Pins do not match, please re-enter the PIN.");
			// Only a mismatch clears both PIN fields; other failures keep the typed text.
			pin1.setText("");
			pin2.setText("");
		} else {
			trueData = true;
		}
		return trueData;
	}

	public void createSecurityFile() {
			try{
File f = new File(originalpath);
// Creates or truncates the file; any failure, such as a missing folder, is ignored.
try (FileOutputStream out = new FileOutputStream(f)) {
out.write("a//a".getBytes());
}
} catch (Exception e) {

}
	}


	/**
	 * True only when the external storage state equals MEDIA_MOUNTED; a read-only mount returns
	 * false.
	 */
	public static boolean isSdCardPresent() {
		boolean isCardPresent = false;
		String storageState = Environment.getExternalStorageState();

		if (storageState != null) {
			isCardPresent = storageState.equals(Environment.MEDIA_MOUNTED);
		}
		return isCardPresent;
	}

	/**
	 * mkdir makes only the last folder, so the files directory above it must already exist; a
	 * failed mkdir is not reported.
	 */
	public void createFolder() {
		File f = new File(passfolderpath);
		if (!f.exists()) {
			f.mkdir();
		}
	}

	/**
	 * Overwrites the file with the string's bytes in the platform default charset; returns true
	 * only if the write did not throw, while flush and close errors are ignored.
	 */
	private boolean setSecurity(String data) {

		boolean flag = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(originalpath);
			fos.write(data.getBytes());

			flag = true;
			System.out.println("settting flag true");
		} catch (Exception excp) {
		
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException io) {
			}
		}
		return flag;

	}

	/**
	 * Sizes the buffer once from available() and reads until read returns 0 or -1; an empty file
	 * yields an empty string, which splits into one field, and any failure, such as a missing
	 * file, returns null.
	 */
	private String getSecurity() {
		FileInputStream fis = null;
		String data = null;
		try {
			byte[] bytes;
			File file = new File(originalpath);
			fis = new FileInputStream(file);
			bytes = new byte[fis.available()];
			while (fis.read(bytes) > 0) {
			}
			data = new String(bytes);
		} catch (Exception exceptIO) {
			
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}
}
