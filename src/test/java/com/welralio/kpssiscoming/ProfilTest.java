/*
 * Tests for the Profil fragment. A player's points and match record are built up through socket
 * clients, then the app registers under the same name and the fragment's rows are checked. A new
 * picture picked from the header is checked on the server.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J10 profile: the player's rows, the stats from the server, and a new picture. */
public class ProfilTest extends UygulamaTesti {

    /** The value beside a row's name in Profil, or null while the row is not there. */
    static String satir(View v, String alan) {
        // Finds a RelativeLayout by its second child's text and reads the third child; for
        // example, the row labelled Puan gives 50.
        RelativeLayout satir = bul(v, RelativeLayout.class,
                r -> ((TextView) r.getChildAt(1)).getText().toString().equals(alan));
        return satir == null ? null : ((TextView) satir.getChildAt(2)).getText().toString();
    }

    static Profil ac(MainActivity ana) {
        ana.findViewById(R.id.profilButon).performClick();
        bekle("Profil", () -> ana.getFragmentManager().findFragmentById(R.id.icerik) instanceof Profil);
        Profil profil = (Profil) ana.getFragmentManager().findFragmentById(R.id.icerik);
        // Returns only once a Kaybetme row exists, so the stats are on screen.
        bekle("istatistikler", () -> satir(profil.getView(), "Kaybetme") != null);
        return profil;
    }

    /**
     * Both clients queue into one room and each sends SendWinner with its points, then the test
     * waits for GetWinner on the first.
     */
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
        // Matches of 10-0, 0-20 and 30-0 give 3 games, 2 wins and 1 loss; the test expects 50
        // points from the 5 gpoint.
        mac(oturum, rakip, 10, 0);
        mac(oturum, rakip, 0, 20);
        mac(oturum, rakip, 30, 0);
        oturum.kapat();
        rakip.kapat();
        // splash copies ANDROID_ID into aygıtNo, so the app registers with a device id equal to
        // the name the clients used.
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
        profil.baslikResim.performClick();
        resimSec(ana, false);
        kapanmasiniBekle("okunamayan resim");
        profil.baslikResim.performClick();
        resimSec(ana, true);
        // The second pick's wait is labelled for the server's Clear reply.
        kapanmasiniBekle("sunucunun Clear'ı");
        assertEquals(200, resimDurumu(splash.anaKullanici.kullaniciAdi));
    }
}
