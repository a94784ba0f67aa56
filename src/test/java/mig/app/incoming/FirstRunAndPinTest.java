/*
 * Drives the PIN screens in Robolectric through four flows: first-run setup on UserLogin2, the
 * UserLogin keypad followed by EnterHint, the EnterPassword3 prompt, and PasswordRecovery. Each
 * test builds a screen, types into its fields by view id and clicks its views. It then checks what
 * the screen left behind: the "password", "hitquestion" and "hintanswer" preferences, the security
 * file, the latest alert message from prompt() and the next started activity from next(). Each
 * call to next() takes one intent off the queue of started activities, so assertNull(next())
 * proves that nothing more was launched. The "data" extra given to EnterPassword3 decides where a
 * right PIN leads.
 */
package mig.app.incoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class FirstRunAndPinTest extends ScreenCase {

	@Test
	public void firstRunSavesPinAndHintThenTheNextLaunchAsksThePin() throws Exception {
		UserLogin2 login = Robolectric.setupActivity(UserLogin2.class);
		type(login, R.id.pin_1, "12345");
		type(login, R.id.pin2, "12345");
		type(login, R.id.new_hint_question, "Pet?");
		type(login, R.id.new_hint_answer, "Rex");
		click(login, R.id.new_submit_ok);

		// The PIN and hint are kept twice: in three preference files, each holding one key with
		// the file's name, and in the security file as the three values joined by "//".
		assertEquals("12345", prefs("password").getString("password", null));
		assertEquals("Pet?", prefs("hitquestion").getString("hitquestion", null));
		assertEquals("Rex", prefs("hintanswer").getString("hintanswer", null));
		assertEquals("12345//Pet?//Rex", read(securityFile()));
		// A successful setup starts MainMenu and finishes the setup screen.
		assertEquals(MainMenu.class.getName(), screenOf(next()));
		assertTrue(login.isFinishing());

		// Now that a PIN is saved, a second launch skips the form and starts EnterPassword3 with
		// data "1", which leads to MainMenu after the right PIN.
		Robolectric.setupActivity(UserLogin2.class);
		Intent pin = next();
		assertEquals(EnterPassword3.class.getName(), screenOf(pin));
		assertEquals("1", pin.getStringExtra("data"));
	}

	@Test
	public void aSavedPinIsAskedWhenTheSecurityFileCanNotBeUsed() throws Exception {
		// savePin writes only the preferences; the loop then puts a file with two "//" parts, and
		// after that an empty file, where the security file should be.
		savePin("12345", "Pet?", "Rex");
		File security = securityFile();
		for (String content : new String[] { "a//a", "" }) {
			Files.write(security.toPath(), content.getBytes());
			Robolectric.setupActivity(UserLogin2.class);
			// The content serves as the assertion message, so a failure names the case that broke.
			assertEquals(content, EnterPassword3.class.getName(), screenOf(next()));
		}
		// The launch still asks the PIN when external storage is reported as unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.setupActivity(UserLogin2.class);
		assertEquals(EnterPassword3.class.getName(), screenOf(next()));
	}

	@Test
	public void checkLoginPromptsForEachBadField() {
		UserLogin2 login = Robolectric.setupActivity(UserLogin2.class);
		// Each row holds the PIN, the repeated PIN, the question, the answer and the expected
		// message; only one field in each row is bad. A blank " " counts as empty. The question
		// has 33 characters, over 30, and "Rex the dog" has 11, over 10. The 4-digit and 11-digit
		// PINs both fail, so a PIN must have 5 to 10 characters.
		String[][] cases = {
				{ "", "12345", "Pet?", "Rex", "Please enter PIN." },
				{ "12345", "", "Pet?", "Rex", "Please Re-enter PIN." },
				{ "12345", "12345", " ", "Rex", "Please enter hint question." },
				{ "12345", "12345", "Pet?", " ", "Please enter hint answer." },
				{ "12345", "12345", "What is the name of my first pet?", "Rex",
						"Hint question must be between 0-30 characters." },
				{ "12345", "12345", "Pet?", "Rex the dog", "Hint answer must be between 0-10 characters." },
				{ "1234", "1234", "Pet?", "Rex", "Password must be between 5-10 characters." },
				{ "12345678901", "12345678901", "Pet?", "Rex", "Password must be between 5-10 characters." },
				{ "12345", "54321", "Pet?", "Rex", "Pins do not match, please re-enter the PIN." } };
		for (String[] c : cases) {
			// checkLogin returns false and shows an alert, and prompt() reads the latest alert, so
			// each message is checked straight after its own call.
			assertFalse(c[4], login.checkLogin(c[0], c[1], c[2], c[3]));
			assertEquals(c[4], prompt());
		}
		// Ten characters is the upper bound and is accepted.
		assertTrue(login.checkLogin("1234567890", "1234567890", "Pet?", "Rex"));
	}

	/**
	 * The index is the digit, so DIGITS[3] is the id of the 3 key.
	 */
	static final int[] DIGITS = { R.id.pd_0, R.id.pd_1, R.id.pd_2, R.id.pd_3, R.id.pd_4, R.id.pd_5, R.id.pd_6,
			R.id.pd_7, R.id.pd_8, R.id.pd_9 };

	void press(UserLogin keypad, String keys) {
		for (char key : keys.toCharArray()) {
			// key - '0' turns '0'..'9' into 0..9; any other character would index outside the
			// array.
			click(keypad, DIGITS[key - '0']);
		}
	}

	@Test
	public void keypadTakesThePinTwiceThenAsksTheHint() {
		UserLogin keypad = Robolectric.setupActivity(UserLogin.class);
		TextView typed = (TextView) keypad.findViewById(R.id.password_data);
		TextView title = (TextView) keypad.findViewById(R.id.enter_pass_text);
		// Four digits are too few, and the keypad's message differs from checkLogin's. The digits
		// stay in the field: adding "59" gives "123459", and back removes the last digit, leaving
		// "12345".
		press(keypad, "1234");
		click(keypad, R.id.pd_ok);
		assertEquals("Please enter password between 5-10 charcters.", prompt());
		press(keypad, "59");
		click(keypad, R.id.pd_back);
		assertEquals("12345", typed.getText().toString());
		click(keypad, R.id.pd_ok);
		// The first accepted entry changes the title so that the PIN is asked a second time.
		assertEquals("Please enter password again", title.getText().toString());
		press(keypad, "12346");
		click(keypad, R.id.pd_ok);
		assertEquals("Password doesn't match please enter new password", prompt());
		// A mismatch shows an alert and restores the first-time title, so the whole entry starts
		// over.
		assertEquals(app.getString(R.string.password_first_time), title.getText().toString());

		press(keypad, "12345");
		click(keypad, R.id.pd_ok);
		press(keypad, "12345");
		click(keypad, R.id.pd_ok);
		assertEquals("12345", prefs("password").getString("password", null));
		assertEquals(EnterHint.class.getName(), screenOf(next()));

		// A saved PIN without a hint makes a new launch go straight to EnterHint.
		Robolectric.setupActivity(UserLogin.class);
		assertEquals(EnterHint.class.getName(), screenOf(next()));
	}

	@Test
	public void hintIsCheckedAndSavedThenTheMenuOpens() {
		EnterHint hint = Robolectric.setupActivity(EnterHint.class);
		// With both fields empty, the question is checked first.
		click(hint, R.id.hint_ok);
		assertEquals("Please enter hint question.", prompt());
		assertFalse(hint.checkHint("Pet?", ""));
		assertEquals("Please enter hint answer.", prompt());
		assertFalse(hint.checkHint("What is the name of my first pet?", "Rex"));
		assertEquals("Hint question must be between 0-30 characters.", prompt());
		assertFalse(hint.checkHint("Pet?", "Rex the dog"));
		assertEquals("Hint answer must be between 0-10 characters.", prompt());

		type(hint, R.id.hint_question, "Pet?");
		type(hint, R.id.hint_answer, "Rex");
		click(hint, R.id.hint_ok);
		assertEquals("Pet?", prefs("hitquestion").getString("hitquestion", null));
		assertEquals("Rex", prefs("hintanswer").getString("hintanswer", null));
		assertEquals(MainMenu.class.getName(), screenOf(next()));

		// Once the hint is saved as well, a new EnterHint launch asks the PIN with data "1".
		Robolectric.setupActivity(EnterHint.class);
		Intent pin = next();
		assertEquals(EnterPassword3.class.getName(), screenOf(pin));
		assertEquals("1", pin.getStringExtra("data"));
	}

	/**
	 * Opens the PIN screen with the given data extra, types the PIN and submits it.
	 */
	EnterPassword3 enter(String data, String pin) {
		EnterPassword3 screen = pinScreen(data);
		type(screen, R.id.pin_1, pin);
		click(screen, R.id.new_submit_ok);
		return screen;
	}

	@Test
	public void theRightPinGoesWhereTheDataSays() {
		savePin("12345", "Pet?", "Rex");
		// With data "1" a right PIN leads to MainMenu, and with "2" it leads to Settings;
		// next(screen) also asserts that the PIN screen finished.
		assertEquals(MainMenu.class.getName(), screenOf(next(enter("1", "12345"))));
		assertEquals(Settings.class.getName(), screenOf(next(enter("2", "12345"))));

		// With "3" the screen finishes without starting anything and sets MainMenu.ads_clicked,
		// which ScreenCase clears before each test.
		EnterPassword3 cover = enter("3", "12345");
		assertTrue(cover.isFinishing());
		assertTrue(MainMenu.ads_clicked);
		assertNull(next());

		// With "0" the screen finishes, starts nothing and stores a positive "ltime", the time of
		// the right PIN that MainMenuAndLockTest uses for the auto-lock window.
		EnterPassword3 lock = enter("0", "12345");
		assertTrue(lock.isFinishing());
		assertTrue(prefs("ltime").getLong("ltime", 0) > 0);
		assertNull(next());
	}

	Intent next(EnterPassword3 screen) {
		assertTrue(screen.isFinishing());
		return next();
	}

	@Test
	public void theFifthWrongPinOpensRecovery() {
		savePin("12345", "Pet?", "Rex");
		EnterPassword3 screen = pinScreen("1");
		// Each of the four wrong PINs shows an alert, clears the field and starts nothing.
		for (int i = 0; i < 4; i++) {
			type(screen, R.id.pin_1, "99999");
			click(screen, R.id.new_submit_ok);
			assertEquals("PIN is incorrect, please try again.", prompt());
			assertEquals("", ((TextView) screen.findViewById(R.id.pin_1)).getText().toString());
			assertNull(next());
		}
		// The fifth submit, made with the field already cleared, still counts as a wrong PIN and
		// opens PasswordRecovery.
		click(screen, R.id.new_submit_ok);
		assertEquals(PasswordRecovery.class.getName(), screenOf(next()));

		EnterPassword3 lock = pinScreen("0");
		// With data "0", six empty submits start nothing, so this mode never opens recovery.
		for (int i = 0; i < 6; i++) {
			click(lock, R.id.new_submit_ok);
		}
		assertNull(next());
	}

	@Test
	public void forgotOpensRecoveryAndResetClearsThePin() {
		// No PIN is saved here: reset and forgot work without one.
		EnterPassword3 screen = pinScreen("1");
		type(screen, R.id.pin_1, "123");
		click(screen, R.id.pd_reset);
		assertEquals("", ((TextView) screen.findViewById(R.id.pin_1)).getText().toString());
		click(screen, R.id.forgot_pwd);
		assertEquals(PasswordRecovery.class.getName(), screenOf(next()));
	}

	@Test
	public void recoveryShowsThePinForTheRightAnswer() {
		savePin("12345", "Pet?", "Rex");
		PasswordRecovery recovery = Robolectric.setupActivity(PasswordRecovery.class);
		assertEquals("Pet?", ((TextView) recovery.findViewById(R.id.rec_hint_q)).getText().toString());
		click(recovery, R.id.rec_submit);
		assertEquals("Please enter answer.", prompt());
		type(recovery, R.id.rec_hint_a, "Max");
		click(recovery, R.id.rec_submit);
		assertEquals("Answer is wrong, please try again.", prompt());
		// The saved answer is "Rex", so the answer is compared without regard to case, and the PIN
		// is shown in an alert.
		type(recovery, R.id.rec_hint_a, "rex");
		click(recovery, R.id.rec_submit);
		assertEquals("Your PIN is 12345", prompt());
	}
}
