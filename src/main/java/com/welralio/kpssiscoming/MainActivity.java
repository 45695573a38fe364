/*
 * Main screen that keeps one fragment at a time in R.id.icerik and swaps it from three buttons:
 * home, profile and friends. onCreate makes this activity the shared player's anaEkran and
 * context, starts davetDinle, then shows Anasayfa. goster does each swap with replace, so the
 * previous fragment is always removed.
 */
package com.welralio.kpssiscoming;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.WelraLio.KpssIsComing.R;

/**
 * Main menu: hosts Anasayfa, Profil and Arkadaslar, and listens for invitations to a match.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both are set before davetDinle runs, so that call sees this activity rather than the
        // screen that was open before.
        splash.anaKullanici.anaEkran = this;
        splash.anaKullanici.context = this;
        splash.anaKullanici.davetDinle();
        goster(new Anasayfa());
        findViewById(R.id.anasayfaButon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goster(new Anasayfa());
            }
        });
        findViewById(R.id.profilButon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Profil profil = new Profil();
                Bundle bundle = new Bundle();
                // Only the Profil opened from this button gets pf set to true.
                bundle.putBoolean("pf", true);
                profil.setArguments(bundle);
                goster(profil);
            }
        });
        findViewById(R.id.arkadaslarButon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goster(new Arkadaslar());
            }
        });
    }

    void goster(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.icerik, fragment).commit();
    }
}
