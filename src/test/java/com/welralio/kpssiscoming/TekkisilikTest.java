/*
 * Tests for the single-player round. One plays two Genel Kültür questions, one right and one
 * wrong, and checks colours, the end dialog, the stored points and that both sounds end. The other
 * submits a question through soruGönder and expects it in the next Genel Yetenek round.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import Classlar.soru;

import com.WelraLio.KpssIsComing.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J4 single-player round and J11 question submission. */
public class TekkisilikTest extends UygulamaTesti {
    /**
     * Indexed by the answer letter's position in ABCDE, so answer C maps to cevapC.
     */
    static final int[] CEVAPLAR = {R.id.cevapA, R.id.cevapB, R.id.cevapC, R.id.cevapD, R.id.cevapE};

    static Tekkisilik tur(MainActivity ana, String kategori) {
        anasayfadan(ana, "Tek Kişilik");
        Tekkisilik tek = ekran(Tekkisilik.class);
        buton(tek.getWindow().getDecorView(), kategori).performClick();
        // Waits for both the loaded questions and a non-empty question text.
        bekle("sorular", () -> tek.oyun.sorular.size() > 0
                && ((TextView) tek.findViewById(R.id.soruCumlesi)).getText().length() > 0);
        return tek;
    }

    static void renkBekle(Button b, int arkaplan) {
        // Polls until the button's background was created from the given drawable resource.
        bekle("renk " + b.getText(), () -> shadowOf(b.getBackground()).getCreatedFromResId() == arkaplan);
    }

    @Test
    public void turBirDogruBirYanlisIleBiter() throws Exception {
        List<MediaPlayer> sesler = new CopyOnWriteArrayList<>();
        // Records every MediaPlayer the round creates, so their states can be checked at the end.
        ShadowMediaPlayer.setCreateListener((mp, golge) -> sesler.add(mp));
        Tekkisilik tek = tur(kayitOl(ad("Ali")), "Genel Kültür");
        String ad = splash.anaKullanici.kullaniciAdi;
        assertEquals(2, tek.oyun.sorular.size());
        // The label reads 2/1 before any answer is given.
        assertEquals("2/1", ((TextView) tek.findViewById(R.id.dogruyanlis)).getText().toString());
        int dogru = "ABCDE".indexOf(tek.oyun.sorular.get(0).cevap);
        Button dogruButon = tek.findViewById(CEVAPLAR[dogru]);
        dogruButon.performClick();
        renkBekle(dogruButon, R.drawable.btn_crt);
        bekle("ikinci soru", () -> tek.oyun.soruSayac == 1);
        dogru = "ABCDE".indexOf(tek.oyun.sorular.get(1).cevap);
        // One past the right index, wrapping with % 5, so the tap is always wrong: if the answer
        // is E (4), A (0) is tapped.
        Button yanlisButon = tek.findViewById(CEVAPLAR[(dogru + 1) % 5]);
        yanlisButon.performClick();
        renkBekle(yanlisButon, R.drawable.btn_wrg);
        renkBekle(tek.findViewById(CEVAPLAR[dogru]), R.drawable.btn_crt);
        // One right out of two gives 10 points in the dialog, and the server's Point for the user
        // matches.
        AlertDialog son = diyalog("2 Soruda 1 Doğru Yaptınız.\n10 Puan Kazandınız.");

        Oyuncu sorgu = new Oyuncu(ad("Sorgu"), "GetMyInformationUser");
        sorgu.gonder("SendMyInformationUser", "UserName", ad);
        assertEquals(10, sorgu.al("GetMyInformationUser").getInt("Point"));
        sorgu.kapat();

        son.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ekran(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two players are expected, and after one second of idle time both must be in END.
        assertEquals(2, sesler.size());
        for (MediaPlayer mp : sesler) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        }
    }

    @Test
    public void gonderilenSoruSonrakiTurdaCikar() {
        MainActivity ana = kayitOl(ad("Veli"));
        soru yeni = new soru();
        yeni.soruCümlesi("3 + 4 kaçtır? " + ad("soru"));
        yeni.cevapA("6");
        yeni.cevapB("7");
        yeni.cevapC("8");
        yeni.cevapD("9");
        yeni.cevapE("10");
        yeni.cevap("B");
        yeni.kategoriID = 7;
        splash.anaKullanici.soruGönder(yeni);
        Tekkisilik tek = tur(ana, "Genel Yetenek");
        // The submitted question is expected as the one shown first, with 7 as its B option.
        assertEquals(yeni.soruCümlesi, ((TextView) tek.findViewById(R.id.soruCumlesi)).getText().toString());
        assertEquals("7", ((Button) tek.findViewById(R.id.cevapB)).getText().toString());
    }
}
