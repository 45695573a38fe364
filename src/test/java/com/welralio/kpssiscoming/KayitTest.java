/*
 * Tests for starting the app and registering. A new name reaches the main menu with a starting
 * rank and points, and a picture chosen on the sign-up screen ends up on the server under that
 * name. Blank and taken names are refused with a message, and without a network splash shows an
 * exit dialog and opens no screen.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J1 start and J2 register. */
public class KayitTest extends UygulamaTesti {

    @Test
    public void kayitOlanAnaMenuyeGecer() {
        String ad = ad("Ayşe");
        MainActivity ana = kayitOl(ad);
        assertEquals(ad, splash.anaKullanici.kullaniciAdi);
        // A new player starts with rank Aday and 0 points.
        assertEquals("Aday", splash.anaKullanici.Rütbe);
        assertEquals(0, splash.anaKullanici.Puan);
        View kök = ana.findViewById(R.id.köklinear);
        bekle("oyun butonları", () -> buton(kök, "Tek Kişilik") != null);
        assertNotNull(buton(kök, "Rastgele Rakip"));
        assertNotNull(buton(kök, "Arkadaşınla Oyna"));
    }

    @Test
    public void secilenResimKayitlaGider() throws Exception {
        KayitEkran kayit = uygulamayiBaslat();
        kayit.findViewById(R.id.profilResmi).performClick();
        // The first pick passes false and the second true, with a wait after each labelled for the
        // unreadable and the ready picture.
        resimSec(kayit, false);
        kapanmasiniBekle("okunamayan resim");
        kayit.findViewById(R.id.profilResmi).performClick();
        resimSec(kayit, true);
        kapanmasiniBekle("resim hazır");
        String ad = ad("Resimli");
        ((EditText) kayit.findViewById(R.id.ekleSoru)).setText(ad);
        kayit.findViewById(R.id.girisyap).performClick();
        ekran(MainActivity.class);
        // The server answers 200 for the picture stored under the new name.
        assertEquals(200, resimDurumu(ad));
    }

    @Test
    public void bosIsimVeAlinmisIsimReddedilir() throws Exception {
        Oyuncu sahibi = new Oyuncu(ad("Mehmet"));
        KayitEkran kayit = uygulamayiBaslat();
        TextView mesaj = kayit.findViewById(R.id.uyariMesaj);
        EditText isim = kayit.findViewById(R.id.ekleSoru);
        // A name of only spaces counts as empty.
        isim.setText("   ");
        kayit.findViewById(R.id.girisyap).performClick();
        bekle("boş uyarısı", () -> mesaj.getText().toString().equals("Lütfen Boş Bırakmayınız"));
        // This name is already used by the client created at the start.
        isim.setText(sahibi.ad);
        kayit.findViewById(R.id.girisyap).performClick();
        bekle("mevcut uyarısı", () -> mesaj.getText().toString().equals("Bu Kullanıcı Adı Mevcut"));
        // After the refusal the name field stays enabled for another try.
        assertTrue(isim.isEnabled());
        sahibi.kapat();
    }

    @Test
    public void agYoksaCikisUyarisiCikar() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the internet check in splash fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        org.robolectric.Robolectric.buildActivity(splash.class).setup();
        diyalog("Lütfen İnternet Bağlantınızı Kontrol Edin");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
