/*
 * Single-player screen. Two category buttons come first, and tapping either hides both and starts
 * a round named by that button's text. oyunBaslat shows the five answer buttons and wires each to
 * pass its letter, A to E, to oyun.cevapla. It then builds oyunIslemleri with the question and
 * score views and asks it for the category's questions.
 */
package com.welralio.kpssiscoming;

import Classlar.oyunIslemleri;
import Classlar.reklam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-player round: the player picks a category, then answers its questions one by one.
 */
public class Tekkisilik extends Activity {
    /**
     * Null until a category is picked. The answer listeners read it at tap time, so they reach the
     * instance oyunBaslat creates after wiring them.
     */
    oyunIslemleri oyun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tekkisilik);
        kategoriButonu(R.id.genelKultur);
        kategoriButonu(R.id.genelYetenek);
    }

    void kategoriButonu(int id) {
        final Button kategori = findViewById(id);
        kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.genelKultur).setVisibility(View.GONE);
                findViewById(R.id.genelYetenek).setVisibility(View.GONE);
                oyunBaslat(kategori.getText().toString());
            }
        });
    }

    void oyunBaslat(String kategori) {
        List<Button> cevaplar = new ArrayList<Button>();
        int[] idler = {R.id.cevapA, R.id.cevapB, R.id.cevapC, R.id.cevapD, R.id.cevapE};
        String harfler = "ABCDE";
        for (int i = 0; i < idler.length; i++) {
            // This is the letter for the index: i = 2 gives C, which matches idler's third id,
            // cevapB's neighbour cevapC.
            final String harf = harfler.substring(i, i + 1);
            Button cevap = findViewById(idler[i]);
            cevap.setVisibility(View.VISIBLE);
            cevap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // soruSayac is read when the button is tapped, not when it is wired, so each
                    // tap passes the current value plus one.
                    oyun.cevapla(harf, oyun.soruSayac + 1, Tekkisilik.this);
                }
            });
            cevaplar.add(cevap);
        }
        oyun = new oyunIslemleri(this, findViewById(R.id.soruCumlesi), cevaplar, true, this,
                findViewById(R.id.dogruyanlis), new reklam(this, this));
        oyun.sorularıAl(kategori);
    }
}
