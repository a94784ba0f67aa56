/*
 * Second step of PIN setup. If a hint question is already saved, it forwards straight to
 * EnterPassword3 with data "1" and closes. Otherwise it validates the question and answer and
 * saves each in its own preferences file before opening MainMenu. PasswordRecovery reads the same
 * "hitquestion" and "hintanswer" files and keys back.
 */
package mig.app.incoming;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.engine.EngineIO;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

// The hint question and answer after the keypad PIN is set.
public class EnterHint extends Activity {
	EditText hint_qn, hint_ans;
	Button ok;
	EngineIO engineIO;
	SharedPreferences hintquestion, hintanswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		engineIO = new EngineIO(this);
		setContentView(R.layout.enterhint);
		hintquestion = getSharedPreferences("hitquestion", MODE_PRIVATE);
		hintanswer = getSharedPreferences("hintanswer", MODE_PRIVATE);
		// A non-empty saved question means setup is done; return stops the rest of onCreate, so no
		// listener is wired.
		if (!hintquestion.getString("hitquestion", "").equals("")) {
			Intent intent = new Intent(getApplicationContext(), EnterPassword3.class);
			intent.putExtra("data", "1");
			startActivity(intent);
			finish();
			return;
		}
		hint_qn = (EditText) findViewById(R.id.hint_question);
		hint_ans = (EditText) findViewById(R.id.hint_answer);
		ok = (Button) findViewById(R.id.hint_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String question = hint_qn.getText().toString();
				String answer = hint_ans.getText().toString();
				if (checkHint(question, answer)) {
					// The question and answer go to separate files, each committed before the move
					// to MainMenu.
					SharedPreferences.Editor editor = hintquestion.edit();
					editor.putString("hitquestion", question);
					editor.commit();
					SharedPreferences.Editor editor2 = hintanswer.edit();
					editor2.putString("hintanswer", answer);
					editor2.commit();
					// Set so MainMenu's first resume does not ask for the PIN just entered.
					MainMenu.ads_clicked = true;
					startActivity(new Intent(getApplicationContext(), MainMenu.class));
					finish();
				}
			}
		});
	}

	/**
	 * Emptiness is tested on trimmed text but the length limits on untrimmed text; the first
	 * failing rule shows its prompt and returns false. A 31-character question or an 11-character
	 * answer is rejected, and so is a question of only spaces.
	 */
	public boolean checkHint(String question, String answer) {
		if (question.trim().equals("")) {
			engineIO.showPrompt(EnterHint.this, "Please enter hint question.");
		} else if (answer.trim().equals("")) {
			engineIO.showPrompt(EnterHint.this, "Please enter hint answer.");
		} else if (question.length() > 30) {
			engineIO.showPrompt(EnterHint.this, "Hint question must be between 0-30 characters.");
		} else if (answer.length() > 10) {
			engineIO.showPrompt(EnterHint.this, "Hint answer must be between 0-10 characters.");
		} else {
			return true;
		}
		return false;
	}

}
