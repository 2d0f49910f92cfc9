/*
 * Registers a new account in three chained steps. It creates the Firebase Auth user from the email
 * and password, stores a User record under users/<uid>, then stores starting game stats under
 * stats/<uid>, the node the game screens read. singUp first validates the form and stops before
 * any network call if a rule fails. One wait dialog covers the whole chain and is dismissed in
 * each ending branch; only full success closes the screen.
 */
package com.selvevik.dailycryptowin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;
import com.selvevik.dailycryptowin.model.User;

import es.dmoral.toasty.Toasty;

public class SignUpActivity extends AppCompatActivity {

    TextInputLayout nameTIL, emailTIL, passwordTIL, rePasswordTIL;
    CheckBox checkBox;
    FirebaseAuth mAuth;
    DatabaseReference userRef,statsRef;

    /**
     * Falls back to "none" when the platform returns no ANDROID_ID; set in singUp before the User
     * record is built.
     */
    private String mDeviceId = "none";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        nameTIL = findViewById(R.id.nameTIL);
        emailTIL = findViewById(R.id.emailTIL);
        passwordTIL = findViewById(R.id.passwordTIL);
        rePasswordTIL = findViewById(R.id.rePasswordTIL);
        checkBox = findViewById(R.id.checkbox);

        mAuth = FirebaseAuth.getInstance();

        userRef = FirebaseDatabase.getInstance().getReference("users");

        statsRef = FirebaseDatabase.getInstance().getReference("stats");
    }

    public void termsConditionsClicked(View view) {
        Intent i = new Intent(this, TermsConditionsActivity.class);
        startActivity(i);
    }

    public void singUp(View view) {

        // Each check below clears this flag instead of returning, so every failing rule shows its
        // own toast in one tap; an empty password, for example, shows both the empty and the
        // length message.
        boolean readyToSignUp = true;

        String name = nameTIL.getEditText().getText().toString().trim();

        if (name.isEmpty()) {

            Toasty.error(this, "Please provide name").show();

            readyToSignUp = false;
        }

        String email = emailTIL.getEditText().getText().toString().trim();
        if (email.isEmpty()) {

            Toasty.error(this, "Please provide email").show();

            readyToSignUp = false;
        }

        String password = passwordTIL.getEditText().getText().toString().trim();

        if (password.isEmpty()) {

            Toasty.error(this, "Please provide password").show();

            readyToSignUp = false;
        }

        // The length check runs on the trimmed text, so leading or trailing spaces do not count
        // toward the six characters.
        if (password.length() < 6) {

            Toasty.error(this, "Password should be at least 6 characters").show();

            readyToSignUp = false;
        }

        String rePassword = rePasswordTIL.getEditText().getText().toString().trim();

        if (rePassword.isEmpty()) {

            Toasty.error(this, "Please Retype Password").show();

            readyToSignUp = false;
        }

        // Compared after trimming both, so values that differ only by surrounding spaces count as
        // matching.
        if (!password.equals(rePassword)){

            Toasty.error(this,"Passwords do not match").show();

            readyToSignUp = false;
        }

        if (!checkBox.isChecked()) {

            Toasty.error(this, "You must agree to the terms and conditions").show();

            readyToSignUp = false;
        }

        // Nothing is sent to the server unless all checks above passed.
        if (!readyToSignUp)
            return;

        final String deviceId;

        // ANDROID_ID is stored with the user record; a null result leaves mDeviceId at its
        // default.
        deviceId = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);

        if (deviceId != null)
            mDeviceId = deviceId;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.custom_wait_dialog,null));

        AlertDialog dialog = builder.create();

        // The dialog cannot be dismissed by tapping outside, so it stays up until one of the
        // callbacks below closes it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        mAuth.createUserWithEmailAndPassword(email,password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            //get uid
                            String uid = mAuth.getCurrentUser().getUid();

                            // The last argument records the sign-up time in milliseconds since the
                            // epoch.
                            User user = new User(uid,name,email,mDeviceId,System.currentTimeMillis());

                            userRef.child(uid).setValue(user)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if (task.isSuccessful()){

                                                // Starting stats: a total of 0 and 12 for each of
                                                // the four other counts, in the same argument order
                                                // the game screens use when rewriting Stats.
                                                Stats stats = new Stats(0,12,12,12,12);

                                                statsRef.child(uid).setValue(stats)
                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {

                                                                if (task.isSuccessful()){

                                                                    Toasty.success(SignUpActivity.this,"Account Created").show();

                                                                    // The screen closes only after both database writes
                                                                    // succeed.
                                                                    finish();
                                                                }
                                                                else Toasty.error(SignUpActivity.this,"Something went wrong").show();

                                                                dialog.dismiss();
                                                            }
                                                        });


                                            }
                                            else {

                                                // If the user record fails, the stats write is not
                                                // attempted, though the auth account was already
                                                // created.
                                                Toasty.error(SignUpActivity.this,"Try again").show();

                                                dialog.dismiss();
                                            }
                                        }
                                    });

                        } else {
                            dialog.dismiss();

                            // The failure reason from Firebase Auth is shown as the exception's
                            // toString, its class name plus message.
                            Toasty.error(SignUpActivity.this,task.getException().toString()).show();
                        }
                    }
                });

    }
}
