/*
 * Shows the terms and conditions, which are stored as an HTML string resource.
 */
package com.selvevik.dailycryptowin.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvevik.dailycryptowin.R;

public class TermsConditionsActivity extends AppCompatActivity {

    TextView tvTermsAndConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        tvTermsAndConditions = findViewById(R.id.tvTermsAndConditions);

        String termsAndConditions = getResources().getString(R.string.terms_conditions_value);

        // Html.fromHtml turns the markup into styled text, so tags in the resource render as
        // formatting rather than appearing literally.
        tvTermsAndConditions.setText(Html.fromHtml(termsAndConditions));
    }
}
