/*
 * Sends a password reset email through FirebaseAuth to the address typed in emailTIL. A wait
 * dialog shows while the request runs, and the screen closes once it succeeds.
 */
package com.selvevik.dailycryptowin.activity;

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
import com.google.firebase.auth.FirebaseAuth;
import com.selvevik.dailycryptowin.R;

import es.dmoral.toasty.Toasty;

public class ForgotPasswordActivity extends AppCompatActivity {
    TextInputLayout emailTIL;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        emailTIL = findViewById(R.id.emailTIL);
        mAuth = FirebaseAuth.getInstance();
    }


    public void resetButtonClicked(View view) {
        // Whitespace is trimmed first, so an address of only spaces counts as empty and no request
        // is made.
        String email = emailTIL.getEditText().getText().toString().trim();

        if (email.isEmpty()) {
            Toasty.error(ForgotPasswordActivity.this, "Please provide email").show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_wait_dialog, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        mAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Closed before either outcome is reported, so the dialog never outlives the
                // request.
                alertDialog.dismiss();

                if (task.isSuccessful()) {
                    Toasty.success(ForgotPasswordActivity.this, "Password reset email sent").show();
                    finish();
                } else {
                    // On failure the screen stays open and shows the exception's toString, so the
                    // user can correct the address and retry.
                    Toasty.error(ForgotPasswordActivity.this, task.getException().toString()).show();
                }
            }
        });
    }
}
