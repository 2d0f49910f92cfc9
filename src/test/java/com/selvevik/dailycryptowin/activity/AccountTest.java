/*
 * Robolectric tests of the account screens. They cover the launcher opening LoginActivity, sign-up
 * writing users/<uid> and stats/<uid>, sign-up refusals, login saving the user to UserPrefs and
 * opening the dashboard, password reset and the terms screen. Each test drives the UI through the
 * AppTest helpers (start, next, click by visible text, type) and then checks toasts, the next
 * started activity and database nodes read back with read(ref(...)). AppTest clears the singletons
 * before each test, and checks such as users not existing rely on that.
 */
package com.selvevik.dailycryptowin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.firebase.auth.FirebaseAuth;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class AccountTest extends AppTest {

    /**
     * Resolves the app's launcher intent and asserts that it targets LoginActivity before starting
     * it, so the manifest's launcher entry is tested too.
     */
    private static LoginActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return start(LoginActivity.class, intent);
    }

    /**
     * Fills the sign-up form reached from the login screen without submitting it. Callers then
     * choose when to click Sign Up, and can vary whether the passwords match and whether the terms
     * box is ticked.
     */
    private static SignUpActivity signUpForm(String password, String rePassword, boolean agreed) {
        click(launch(), "Sign Up");
        SignUpActivity signUp = next(SignUpActivity.class);
        type(signUp, R.id.nameTIL, "Bob");
        type(signUp, R.id.emailTIL, "bob@example.com");
        type(signUp, R.id.passwordTIL, password);
        type(signUp, R.id.rePasswordTIL, rePassword);
        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(agreed);
        return signUp;
    }

    @Test
    public void launcherStartsLogin() {
        LoginActivity login = launch();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.emailTIL).isShown());
    }

    @Test
    public void signUpWritesUserAndStats() {
        SignUpActivity signUp = signUpForm("secret1", "secret1", true);
        click(signUp, "Sign Up");
        assertEquals("Account Created", lastToast());
        assertTrue(signUp.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = read(ref("users").child(uid)).getValue(User.class);
        assertEquals(Arrays.asList(uid, "Bob", "bob@example.com"), Arrays.asList(user.getUid(), user.getName(), user.getEmail()));
        assertNotNull(user.getDeviceId());
        Stats stats = read(ref("stats").child(uid)).getValue(Stats.class);
        // A new account starts with 0 satoshi and 12 of each count. The order is total, spin,
        // scratch, flip, ad view.
        assertEquals(Arrays.asList(0, 12, 12, 12, 12), Arrays.asList(stats.getTotalSatoshi(),
                stats.getSpinLeft(), stats.getScratchLeft(), stats.getFlipLeft(), stats.getAdViewLeft()));
    }

    @Test
    public void signUpRefusesMismatchedPasswordsAndUncheckedTerms() {
        // Each refusal uses a new form from a fresh launch. The checks after both show that
        // neither attempt wrote a users node or signed anyone in.
        click(signUpForm("secret1", "secret2", true), "Sign Up");
        assertEquals("Passwords do not match", lastToast());
        click(signUpForm("secret1", "secret1", false), "Sign Up");
        assertEquals("You must agree to the terms and conditions", lastToast());
        assertFalse(read(ref("users")).exists());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void loginSavesUserAndOpensDashboard() {
        // The sign-up creates the account that the login below uses.
        click(signUpForm("secret1", "secret1", true), "Sign Up");
        LoginActivity login = launch();
        type(login, R.id.emailTIL, "bob@example.com");
        type(login, R.id.passwordTIL, "secret1");
        click(login, "Login");
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        User user = UserPrefs.getInstance(login).getUser();
        assertEquals(Arrays.asList("Bob", "bob@example.com"), Arrays.asList(user.getName(), user.getEmail()));
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyEmail() {
        click(signUpForm("secret1", "secret1", true), "Sign Up");
        LoginActivity login = launch();
        type(login, R.id.emailTIL, "bob@example.com");
        type(login, R.id.passwordTIL, "secret2");
        click(login, "Login");
        // Only checks that the toast mentions an exception, not its exact message.
        assertTrue(lastToast().contains("Exception"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a failed login, UserPrefs gives a user with an empty uid, the same as after logout
        // in DashboardTest.
        assertEquals("", UserPrefs.getInstance(login).getUser().getUid());
        // Clearing the email tests the empty-field check on the same screen without relaunching.
        type(login, R.id.emailTIL, "");
        click(login, "Login");
        assertEquals("Please provide email", lastToast());
    }

    @Test
    public void forgotPasswordResetsOnlyAKnownEmail() {
        // Creates the known account directly through FirebaseAuth, bypassing the sign-up screen.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "secret1");
        click(launch(), "Forgot Password?");
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        click(forgot, "Reset Password");
        assertEquals("Please provide email", lastToast());
        type(forgot, R.id.emailTIL, "nobody@example.com");
        click(forgot, "Reset Password");
        // An unknown email leaves the screen open, while the known one below closes it.
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.emailTIL, "bob@example.com");
        click(forgot, "Reset Password");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void termsShowAsHtml() {
        click(launch(), "Sign Up");
        click(next(SignUpActivity.class), "Read Terms and Conditions");
        String terms = text(next(TermsConditionsActivity.class).getWindow().getDecorView(), R.id.tvTermsAndConditions);
        assertTrue(terms.contains("12 times in 24 hours"));
        // The absence of a literal <p> shows that the terms are rendered from HTML rather than
        // shown as raw markup.
        assertFalse(terms.contains("<p>"));
    }
}
