/*
 * Validates the two fields and sends them on a background thread as query parameters appended to
 * AppConstants.primaryFeedBackLink. The outcome is reported on the UI thread. Like the other
 * screens, it sets MainMenu.ads_clicked before each in-app move, so the next resume skips the PIN,
 * and reports its resume and pause to MainMenu.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;

import mig.app.incoming.MainMenu;
import mig.app.incoming.R;

// Sends the user's e-mail and feedback to the engine's feedback link.
public class FeedBackForm extends Activity {
	EditText email, feedback;
	Button submit, cancel;
	EngineIO engineIO;
	NetHandler netHandler;
	AddManager addManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_feedback_dialog);
		// Set before this screen's own onResume, whose MainMenu.resume would otherwise open the
		// PIN screen and then clear the flag.
		MainMenu.ads_clicked = true;
		engineIO = new EngineIO(this);
		netHandler = new NetHandler(this);
		addManager = new AddManager(this);
		email = (EditText) findViewById(R.id.EditText_feedback_email);
		feedback = (EditText) findViewById(R.id.EditText_feedback_text);
		submit = (Button) findViewById(R.id.Button_submit_feedback);
		cancel = (Button) findViewById(R.id.Button_cancel_feedback);

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields are trimmed, so whitespace alone counts as empty. The e-mail is
				// checked first, so with both fields empty only the e-mail prompt shows.
				String mail = email.getText().toString().trim();
				String text = feedback.getText().toString().trim();
				if (mail.equals("")) {
					engineIO.showPrompt(FeedBackForm.this, "Please enter your e-mail.");
				} else if (text.equals("")) {
					engineIO.showPrompt(FeedBackForm.this, "Please enter your feedback.");
				} else {
					send(mail, text);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainMenu.ads_clicked = true;
				finish();
			}
		});
	}

	/**
	 * Runs on its own thread because Android throws NetworkOnMainThreadException for network calls
	 * on the UI thread.
	 */
	void send(final String mail, final String text) {
		new Thread() {
			public void run() {
				String response = null;
				try {
					// URLEncoder form-encodes each value, so in "Works & locks" the '&' becomes
					// %26 and does not start a new parameter. The values are appended with '&'
					// after the query the link already has.
					response = netHandler.getDataFrmUrl(AppConstants.primaryFeedBackLink + "&email="
							+ URLEncoder.encode(mail, "UTF-8") + "&feedback=" + URLEncoder.encode(text, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a body that is exactly "1" after trimming counts as sent; a null from a
				// failed request, or any other body, is a failure.
				final boolean sent = response != null && response.trim().equals("1");
				// Views and dialogs may only be touched on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						if (sent) {
							// Only the feedback text is cleared on success; the e-mail stays for a
							// later send.
							feedback.setText("");
						}
						engineIO.showPrompt(FeedBackForm.this, sent ? "Thank you for your feedback."
								: "Feedback could not be sent, please try later.");
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainMenu.resume(this);
		addManager.init(9);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MainMenu.pause();
	}

	/**
	 * Finishes with the flag set, so the screen returned to does not ask for the PIN.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainMenu.ads_clicked = true;
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
