/*
 * Hub screen for the games: it reads the Stats object passed under the "STATS" extra and forwards
 * that same object to whichever game screen the user taps (flip card, spin or scratch card).
 */
package com.selvevik.dailycryptowin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvevik.dailycryptowin.R;
import com.selvevik.dailycryptowin.model.Stats;

public class PlayMainActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and sent on unchanged by cardClick, so it holds the stats as they were
     * when this screen opened.
     */
    Stats stats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_main);

        ActionBar actionBar = getSupportActionBar();

        actionBar.hide();

        stats = (Stats) getIntent().getExtras().getSerializable("STATS");
    }

    /**
     * Matches the tapped view's id against the three card ids; any other id starts nothing.
     */
    public void cardClick(View view) {

        switch (view.getId()){
            case R.id.cardFlipCard:

                startActivity(new Intent(this, FlipCardActivity.class)
                .putExtra("STATS",stats));

                break;

                case R.id.cardSpin:

                    startActivity(new Intent(this, SpinActivity.class)
                            .putExtra("STATS",stats));

                    break;

                    case R.id.cardScratchCard:

                startActivity(new Intent(this, ScratchCardActivity.class)
                        .putExtra("STATS",stats));

                break;
        }

    }
}
