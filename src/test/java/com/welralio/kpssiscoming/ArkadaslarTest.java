/*
 * Tests for the Arkadaslar fragment, run against the game server, with extra socket clients acting
 * as the other users. Each test registers the app user and sets up requests or friendships from
 * the clients' side. It then opens the fragment from MainActivity and reads its rows through the
 * adapter. Finally it taps row buttons and dialogs and checks the outcome on screen and through a
 * client's GetFriends query.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J9 friends: requests and friends listed, add by name, accept, reject and delete. */
public class ArkadaslarTest extends UygulamaTesti {
    Oyuncu isteyen, dost;

    @After
    public void kapat() {
        for (Oyuncu o : new Oyuncu[]{isteyen, dost}) {
            if (o != null) {
                o.kapat();
            }
        }
    }

    static Arkadaslar ac(MainActivity ana) {
        ana.findViewById(R.id.arkadaslarButon).performClick();
        bekle("Arkadaşlar", () -> ana.getFragmentManager().findFragmentById(R.id.icerik) instanceof Arkadaslar);
        return (Arkadaslar) ana.getFragmentManager().findFragmentById(R.id.icerik);
    }

    /** Each shown row by name: its button's text, rank and points. */
    static Map<String, String> satirlar(Arkadaslar ark) {
        Map<String, String> satirlar = new HashMap<>();
        // Null before the list arrives. The loop treats that as no rows, so bekle keeps polling.
        ListAdapter adapter = ark.listemiz.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View satir = adapter.getView(i, null, ark.listemiz);
            // Keyed by name, so rows with the same name keep only the last one. The value joins
            // button, rank and points with single spaces, for example Sil Memur 120.
            satirlar.put(yazi(satir, R.id.isimsoyisim),
                    yazi(satir, R.id.eklesil) + " " + yazi(satir, R.id.rütbe) + " " + yazi(satir, R.id.puan));
        }
        return satirlar;
    }

    static String yazi(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }

    static View satirButonu(Arkadaslar ark, String ad) {
        for (int i = 0; i < ark.listemiz.getAdapter().getCount(); i++) {
            View satir = ark.listemiz.getAdapter().getView(i, null, ark.listemiz);
            if (yazi(satir, R.id.isimsoyisim).equals(ad)) {
                return satir.findViewById(R.id.eklesil);
            }
        }
        // Fails the test with the missing name when no row shows it.
        throw new AssertionError(ad);
    }

    /** Asks for a friend through the header's add icon and the name dialog. */
    static void ekle(Arkadaslar ark, String ad) {
        // The predicate accepts any ImageView, so this relies on the add icon being the one bul
        // returns from the header.
        bul(ark.getView().findViewById(R.id.arkadasKök), ImageView.class, r -> true).performClick();
        AlertDialog isim = diyalog("Eklenecek Kullanıcı Adı");
        bul(isim.getWindow().getDecorView(), EditText.class, e -> true).setText(ad);
        isim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void istekVeArkadasListelenirKabulVeSilmeCalisir() throws Exception {
        MainActivity ana = kayitOl(ad("Zeynep"));
        String ben = splash.anaKullanici.kullaniciAdi;
        isteyen = new Oyuncu(ad("İsteyen"), "questFriendsAnswer", "TakeFriends");
        isteyen.gonder("questFriend", "UserName", isteyen.ad, "eklenecekUserName", ben);
        isteyen.al("questFriendsAnswer");
        dost = new Oyuncu(ad("Dost"), "addFriendAnswer");
        // The test expects 12 gpoint to appear in the row as 120 points with rank Memur.
        dost.gonder("UpPoint", "gpoint", 12);
        // addFriend names the app user as UserName, and the row is then expected to offer only
        // Sil, as an existing friend's row does.
        dost.gonder("addFriend", "UserName", ben, "eklenecekUserName", dost.ad);
        dost.al("addFriendAnswer");

        Arkadaslar ark = ac(ana);
        bekle("iki satır", () -> satirlar(ark).size() == 2);
        // A pending request offers Ekle/Sil, and the requester is new, so it shows Aday with 0
        // points.
        assertEquals("Ekle/Sil Aday 0", satirlar(ark).get(isteyen.ad));
        assertEquals("Sil Memur 120", satirlar(ark).get(dost.ad));

        satirButonu(ark, isteyen.ad).performClick();
        diyalog(isteyen.ad + " Arkadaş Olarak Eklemek İster Misiniz?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        diyalog("Arkadaş Listenize Eklendi");
        // Acceptance is checked from the requester's side: its own friend list must now start with
        // the app user.
        isteyen.gonder("GetFriends", "UserName", isteyen.ad);
        JSONObject liste = isteyen.al("TakeFriends").getJSONArray("Friends").getJSONObject(0);
        assertEquals(ben, liste.getJSONArray("friends").getJSONObject(0).getString("UserName"));

        satirButonu(ark, dost.ad).performClick();
        diyalog(dost.ad + " Silmek İstediğinize Emin Misiniz?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        diyalog(dost.ad + " Arkadaş Listenizden Çıkarıldı");
    }

    @Test
    public void ekleKendiniBilinmeyeniVeTekrariReddeder() throws Exception {
        MainActivity ana = kayitOl(ad("Can"));
        String ben = splash.anaKullanici.kullaniciAdi;
        dost = new Oyuncu(ad("Hedef"), "TakeFriends");
        Arkadaslar ark = ac(ana);
        // With no requests and no friends, the fragment shows a toast instead of rows.
        bekle("boş liste", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Arkadaş ve Arkadaşlık İsteği Bulunamadı.", ShadowToast.getTextOfLatestToast());

        // Four adds in order, each with its own dialog: the app user's own name, an unknown name,
        // the other client, then that client again.
        ekle(ark, ben);
        diyalog("Kendinize Arkadaşlık İsteği Gönderemezsiniz");
        ekle(ark, "Olmayan" + ben);
        diyalog("Olmayan" + ben + " Bulunamadı");
        ekle(ark, dost.ad);
        diyalog("İsteğiniz Gönderildi");
        ekle(ark, dost.ad);
        diyalog(dost.ad + " İsteğiniz Zaten Gönderilmiş");

        // The client queries the app user's list. Sending requests leaves the sender's
        // friendsRequest empty.
        dost.gonder("GetFriends", "UserName", ben);
        assertEquals(0, dost.al("TakeFriends").getJSONArray("Friends").getJSONObject(0)
                .getJSONArray("friendsRequest").length());
    }
}
