/*
 * Shows the hint question saved by EnterHint and compares the typed answer with the saved one,
 * ignoring case and surrounding spaces. On a match, the saved PIN from the "password" preferences
 * is shown in a prompt. The screen does not report resume or pause to MainMenu. It sets
 * ads_clicked on create and on back.
 */
package mig.app.incoming;

import android.app.Activity;
import android.content.SharedPreferences;
import android.engine.EngineIO;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

// Shows the saved PIN to whoever gives the saved hint answer.
public class PasswordRecovery extends Activity {
	TextView question;
	EditText answer;
	Button submit;
	EngineIO engineIO;
	SharedPreferences password, hintanswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		engineIO = new EngineIO(this);
		setContentView(R.layout.password_recovery);
		// No MainMenu.resume runs on this screen, so the flag stays set until another screen's
		// resume clears it.
		MainMenu.ads_clicked = true;
		password = getSharedPreferences("password", MODE_PRIVATE);
		hintanswer = getSharedPreferences("hintanswer", MODE_PRIVATE);
		question = (TextView) findViewById(R.id.rec_hint_q);
		answer = (EditText) findViewById(R.id.rec_hint_a);
		submit = (Button) findViewById(R.id.rec_submit);
		// With no saved question, the label is empty.
		question.setText(getSharedPreferences("hitquestion", MODE_PRIVATE).getString("hitquestion", ""));
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String given = answer.getText().toString().trim();
				if (given.equals("")) {
					engineIO.showPrompt(PasswordRecovery.this, "Please enter answer.");
				} else if (given.equalsIgnoreCase(hintanswer.getString("hintanswer", "").trim())) {
					engineIO.showPrompt(PasswordRecovery.this, "Your PIN is " + password.getString("password", ""));
				} else {
					// Clears the field so a retry starts empty.
					answer.setText("");
					engineIO.showPrompt(PasswordRecovery.this, "Answer is wrong, please try again.");
				}
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ads_clicked = true;
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
