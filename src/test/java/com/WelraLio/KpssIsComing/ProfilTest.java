package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

/** J10 profile: the player's rows, the stats from the server, and a new picture. */
public class ProfilTest extends UygulamaTesti {

    /** The value beside a row's name in Profil, or null while the row is not there. */
    static String satir(View v, String alan) {
        if (v instanceof RelativeLayout && ((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString().equals(alan)) {
            return ((TextView) ((ViewGroup) v).getChildAt(2)).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = satir(((ViewGroup) v).getChildAt(i), alan);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    static Profil ac(MainActivity ana) {
        ana.findViewById(R.id.profilButon).performClick();
        bekle("Profil", () -> ana.getFragmentManager().findFragmentById(R.id.icerik) instanceof Profil);
        Profil profil = (Profil) ana.getFragmentManager().findFragmentById(R.id.icerik);
        bekle("istatistikler", () -> satir(profil.getView(), "Kaybetme") != null);
        return profil;
    }

    static void mac(Oyuncu a, Oyuncu b, int puanA, int puanB) throws Exception {
        a.gonder("GetInOrder");
        b.gonder("GetInOrder");
        a.al("InOrder");
        a.gonder("SendWinner", "UserName", a.ad, "Point", puanA);
        b.gonder("SendWinner", "UserName", b.ad, "Point", puanB);
        a.al("GetWinner");
    }

    @Test
    public void bilgilerVeIstatistiklerGorunur() throws Exception {
        String ben = ad("Elif");
        Oyuncu oturum = new Oyuncu(ben, "InOrder", "GetWinner");
        Oyuncu rakip = new Oyuncu(ad("Rakip"), "InOrder", "GetWinner");
        oturum.gonder("UpPoint", "gpoint", 5);
        mac(oturum, rakip, 10, 0);
        mac(oturum, rakip, 0, 20);
        mac(oturum, rakip, 30, 0);
        oturum.kapat();
        rakip.kapat();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ben);

        View v = ac(kayitOl(ben)).getView();
        assertEquals(ben, satir(v, "Kullanıcı Adı"));
        assertEquals("Aday", satir(v, "Rütbe"));
        assertEquals("50", satir(v, "Puan"));
        assertEquals("3", satir(v, "Toplam Oyun"));
        assertEquals("2", satir(v, "Kazanma"));
        assertEquals("1", satir(v, "Kaybetme"));
    }

    @Test
    public void secilenResimSunucuyaGider() throws Exception {
        MainActivity ana = kayitOl(ad("Deniz"));
        Profil profil = ac(ana);
        File resim = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resim.png");
        try (FileOutputStream out = new FileOutputStream(resim)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://galeri/resim/1");
        shadowOf(ana.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String sutun) {
                return 0;
            }

            @Override
            public String getString(int sutun) {
                return resim.getPath();
            }

            @Override
            public void close() {
            }
        });

        profil.baslikResim.performClick();
        Intent secim = shadowOf(ana).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, secim.getAction());
        shadowOf(ana).receiveResult(secim, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog bekleme = ShadowDialog.getLatestDialog();
        bekle("sunucunun Clear'ı", () -> shadowOf(bekleme).hasBeenDismissed());
        HttpURLConnection baglanti = (HttpURLConnection) new URL("http://127.0.0.1:8080/Kpss/pictures/"
                + Uri.encode(splash.anaKullanici.kullaniciAdi) + ".png").openConnection();
        assertEquals(200, baglanti.getResponseCode());
        assertEquals(true, baglanti.getInputStream().read() >= 0);
    }
}
