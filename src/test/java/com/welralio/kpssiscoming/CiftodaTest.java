/*
 * Tests for the two-player match, with the opponent as a separate socket client. eslestir pairs
 * the app user with that client through the server's queue, waits for Ciftoda and its first
 * question, and keeps the question list the server sent. Each test then plays every answer, lets
 * the timer run out, or leaves, and checks the dialogs and the events the client gets.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.WelraLio.KpssIsComing.R;

import java.time.Duration;

import odalar.Ciftoda;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** J5 random opponent and J6 the two-player match; the opponent is the test's own client. */
public class CiftodaTest extends UygulamaTesti {
    Oyuncu rakip;
    Ciftoda oda;
    JSONArray sorular;

    @Before
    public void eslestir() throws Exception {
        rakip = new Oyuncu(ad("Rakip"), "InOrder", "Sencmessage", "AskQuestation", "CompetitorAnswer",
                "GetWinner", "getEscape");
        anasayfadan(kayitOl(ad("Oyuncu")), "Rastgele Rakip");
        ekran(Sira.class);
        diyalog("Lütfen Bekleyiniz");
        rakip.gonder("GetInOrder");
        // The app user queued first, so the room name puts that user before the client, joined by
        // a plus.
        assertEquals(splash.anaKullanici.kullaniciAdi + "+" + rakip.ad, rakip.al("InOrder").getString("Room"));
        oda = ekran(Ciftoda.class);
        assertEquals(true, yaziVar(oda.getWindow().getDecorView(), rakip.ad));
        AlertDialog bekleme = diyalog("Rakibin Bağlanması Bekliniyor");
        // The client sends GetQuestation only once the wait dialog's positive button is showing.
        bekle("çıkış düğmesi", () -> bekleme.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        rakip.gonder("GetQuestation");
        rakip.al("Sencmessage");
        // The client gets Sencmessage and then the question list, and the app's wait dialog is
        // expected to close as the match starts.
        sorular = rakip.al("AskQuestation").getJSONArray("QuestationList");
        bekle("bekleme kapandı", () -> !bekleme.isShowing());
        bekle("ilk soru", () -> yaziVar(oda.getWindow().getDecorView(), sorular.optJSONObject(0).optString("soru")));
    }

    @After
    public void rakibiKapat() {
        rakip.kapat();
    }

    /** Plays every question: the app taps the right answer, or the wrong one; the opponent likewise. */
    void oyna(boolean benDogru, boolean rakipDogru) throws Exception {
        int rakipPuan = 0;
        for (int i = 0; i < sorular.length(); i++) {
            JSONObject soru = sorular.getJSONObject(i);
            bekle("soru " + i, () -> yaziVar(oda.getWindow().getDecorView(), soru.optString("soru")));
            String dogru = soru.getString("cevap");
            // The wrong letter is B when the answer is A, and A otherwise, so it never matches the
            // right one.
            String yanlis = dogru.equals("A") ? "B" : "A";
            String benim = benDogru ? dogru : yanlis;
            // Taps the button whose text is the option under the lowercase letter, for example key
            // b for answer B.
            buton(oda.getWindow().getDecorView(), soru.getString(benim.toLowerCase())).performClick();
            rakip.gonder("GetAnswer", "UserName", rakip.ad, "Answer", rakipDogru ? dogru : yanlis);
            // The second AnswerList entry must be the letter the app tapped, which shows the app's
            // answer reached the opponent.
            assertEquals(benim, rakip.al("CompetitorAnswer").getJSONArray("AnswerList").getString(1));
            // Ten points per right answer, so a client that is always wrong sends 0.
            rakipPuan += rakipDogru ? 10 : 0;
        }
        rakip.gonder("SendWinner", "UserName", rakip.ad, "Point", rakipPuan);
    }

    @Test
    public void dahaIyiOynayanKazanir() throws Exception {
        oyna(true, false);
        diyalog("Kazandınız");
        assertEquals(splash.anaKullanici.kullaniciAdi, rakip.al("GetWinner").getString("Winner"));
    }

    @Test
    public void esitPuanBerabereBiter() throws Exception {
        oyna(true, true);
        diyalog("Berabere Kaldınız");
    }

    @Test
    public void sureBitinceXGider() throws Exception {
        // Advances main-looper time by 31 seconds with no tap, after which the app is expected to
        // send x as its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        rakip.gonder("GetAnswer", "UserName", rakip.ad, "Answer", "x");
        assertEquals("x", rakip.al("CompetitorAnswer").getJSONArray("AnswerList").getString(1));
        JSONObject soru = sorular.getJSONObject(0);
        View v = oda.getWindow().getDecorView();
        // The right option takes the btn_crt background. After a short wait, no option shows
        // btn_wrg or a right-hand compound drawable.
        TekkisilikTest.renkBekle(buton(v, soru.getString(soru.getString("cevap").toLowerCase())), R.drawable.btn_crt);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (String sik : new String[]{"a", "b", "c", "d", "e"}) {
            Button b = buton(v, soru.getString(sik));
            assertNotEquals(R.drawable.btn_wrg, shadowOf(b.getBackground()).getCreatedFromResId());
            assertNull(b.getCompoundDrawables()[2]);
        }
    }

    @Test
    public void cikanKaybederKalanKazanir() throws Exception {
        oda.onBackPressed();
        diyalog("Oyunu Yarıda Bırakmak İstediğinize Emin Misiniz?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rakip.al("getEscape");
        ekran(MainActivity.class);
        // Destroying the finished room must remove its getEscape listener from the shared socket.
        new Instrumentation().callActivityOnDestroy(oda);
        assertFalse(splash.socket.hasListeners("getEscape"));
    }

    @Test
    public void rakipKacincaKazanilir() throws Exception {
        // An escape from the client names the app user as rakipAdi, which gives the app the win
        // dialog.
        rakip.gonder("escape", "UserName", rakip.ad, "rakipAdi", splash.anaKullanici.kullaniciAdi);
        diyalog("Rakibiniz Kaçtığı İçin Siz Kazandınız");
    }
}
