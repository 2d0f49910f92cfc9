/*
 * Signs a user in with email and password, then loads their profile from users/<uid> and caches it
 * through UserPrefs before opening DashboardActivity. The cache matters because the dashboard,
 * flip and withdrawal screens read the user from UserPrefs, not from FirebaseAuth. The sign-up and
 * password reset buttons only start their screens.
 */
package com.selvevik.dailycryptowin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.User;
import com.selvevik.dailycryptowin.util.UserPrefs;

import es.dmoral.toasty.Toasty;

public class LoginActivity extends AppCompatActivity {
    TextInputLayout emailTIL, passwordTIL;
    FirebaseAuth mAuth;
    DatabaseReference userRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailTIL = findViewById(R.id.emailTIL);
        passwordTIL = findViewById(R.id.passwordTIL);
        mAuth = FirebaseAuth.getInstance();
        userRef = FirebaseDatabase.getInstance().getReference("users");

    }

    public void signUpClicked(View view) {
        startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
    }

    public void loginClicked(View view) {
        String email = emailTIL.getEditText().getText().toString().trim();
        // The password is trimmed as well, so leading or trailing spaces are never sent to
        // sign-in.
        String password = passwordTIL.getEditText().getText().toString().trim();
        // Both fields are checked before returning, so an empty email and an empty password each
        // produce their own toast.
        boolean validated = true;

        if (email.isEmpty()) {
            validated = false;
            Toasty.error(LoginActivity.this, "Please provide email").show();

        }

        if (password.isEmpty()) {
            validated = false;
            Toasty.error(LoginActivity.this, "Please provide password").show();

        }

        if (!validated) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_wait_dialog, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if (task.isSuccessful()) {

                    // Read only after a successful sign-in, when FirebaseAuth holds a current
                    // user.
                    String uid = mAuth.getCurrentUser().getUid();

                    // A single read, not a live listener, so nothing has to be removed later.
                    userRef.child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            User user = dataSnapshot.getValue(User.class);

                            // Saved before DashboardActivity starts, because that screen reads the
                            // user from UserPrefs in onCreate.
                            UserPrefs.getInstance(LoginActivity.this).saveUser(user);

                            startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                            // Finishing removes the login screen, so pressing back on the
                            // dashboard does not return here.
                            finish();
                            alertDialog.dismiss();


                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // A failed profile read leaves the user signed in to FirebaseAuth but
                            // still on this screen, with the error shown.
                            Toasty.error(LoginActivity.this, databaseError.toString()).show();
                            alertDialog.dismiss();
                        }
                    });

                } else {
                    // Failed sign-in: the dialog closes, the exception text is shown, and the
                    // fields keep their input.
                    alertDialog.dismiss();
                    Toasty.error(LoginActivity.this, task.getException().toString()).show();


                }

            }
        });

    }

    public void forgotPasswordClicked(View view) {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }
}
