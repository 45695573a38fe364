package com.welralio.kpssiscoming;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as a device would: the host's part only (media, launching splash, following the
 * screen it opens), with the stand-in server up; prints the screen it reached and its texts.
 * Run with: mvn -q test -Dtest=Baslat
 */
public class Baslat extends UygulamaTesti {
    /**
     * Robolectric runs everything on this thread, so the screen it prints is only the one reached
     * when uygulamayiBaslat() returns.
     */
    @Test
    public void baslat() {
        Activity ekran = uygulamayiBaslat();
        System.out.println("Ekran: " + ekran.getClass().getSimpleName());
        yazdir(ekran.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first and prints only TextViews. Buttons and EditTexts are TextViews,
     * so they are printed too. Other leaf views are skipped.
     */
    static void yazdir(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println("  " + v.getClass().getSimpleName() + ": " + t.getText()
                    + (t.getHint() != null ? " [" + t.getHint() + "]" : ""));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                yazdir(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
