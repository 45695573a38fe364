/*
 * Tests for inviting a friend and being invited, with the friend as a separate socket client.
 * arkadasOl makes the two friends through a request from the client that is then accepted for the
 * app user. Each test sends or receives an invitation and expects either Ciftoda showing the
 * friend or an unreachable dialog.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import odalar.Ciciler;
import odalar.Ciftoda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** J7 play with a friend and J8 receive an invitation; the friend is the test's own client. */
public class DavetTest extends UygulamaTesti {
    MainActivity ana;
    Oyuncu arkadas;

    @Before
    public void arkadasOl() throws Exception {
        ana = kayitOl(ad("Davetçi"));
        String ben = splash.anaKullanici.kullaniciAdi;
        arkadas = new Oyuncu(ad("Arkadaş"), "questFriendsAnswer", "addFriendAnswer", "playWithFriend", "InOrder");
        // The client asks to befriend the app user, and the addFriend that follows accepts it in
        // the app user's name.
        arkadas.gonder("questFriend", "UserName", arkadas.ad, "eklenecekUserName", ben);
        arkadas.al("questFriendsAnswer");
        arkadas.gonder("addFriend", "UserName", ben, "eklenecekUserName", arkadas.ad);
        arkadas.al("addFriendAnswer");
    }

    @After
    public void arkadasiKapat() {
        arkadas.kapat();
    }

    /**
     * Opens Ciciler from the home screen and waits until the friend's button is built from the
     * server's reply.
     */
    Ciciler arkadasiSec() {
        anasayfadan(ana, "Arkadaşınla Oyna");
        Ciciler ciciler = ekran(Ciciler.class);
        bekle("arkadaş listesi", () -> buton(ciciler.getWindow().getDecorView(), arkadas.ad) != null);
        return ciciler;
    }

    @Test
    public void davetKabulEdilinceMacAcilir() throws Exception {
        String ben = splash.anaKullanici.kullaniciAdi;
        buton(arkadasiSec().getWindow().getDecorView(), arkadas.ad).performClick();
        assertEquals(ben, arkadas.al("playWithFriend").getString("UserName"));
        arkadas.gonder("AcceptPlayRequest", "arkadasAdi", ben);
        // The inviter comes first in the room name, joined to the friend by a plus.
        assertEquals(ben + "+" + arkadas.ad, arkadas.al("InOrder").getString("Room"));
        Ciftoda oda = ekran(Ciftoda.class);
        assertTrue(yaziVar(oda.getWindow().getDecorView(), arkadas.ad));
    }

    @Test
    public void bagliOlmayanArkadasaUlasilamaz() {
        arkadas.kapat();
        // Waits until the client's socket reports disconnected before the app sends the
        // invitation.
        bekle("arkadaş çıktı", () -> !arkadas.soket.connected());
        Ciciler ciciler = arkadasiSec();
        buton(ciciler.getWindow().getDecorView(), arkadas.ad).performClick();
        diyalog("Bu İsteğe Ulaşılamıyor");
        // A failed invitation leaves no InOrder listener on the app's socket.
        assertFalse(splash.socket.hasListeners("InOrder"));
    }

    @Test
    public void gelenDavetOynaIleMacaGirer() throws Exception {
        arkadas.gonder("comePlay", "arkadasAdi", splash.anaKullanici.kullaniciAdi);
        diyalog(arkadas.ad + " Sizi Oyuna Davet Ediyor").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ciftoda oda = ekran(Ciftoda.class);
        assertTrue(yaziVar(oda.getWindow().getDecorView(), arkadas.ad));
    }
}
