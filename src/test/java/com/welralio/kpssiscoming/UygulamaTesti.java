/*
 * Shared setup and helpers for Robolectric tests of the app. Before each test class it starts a
 * local Node socket server unless something already listens on port 8080, and before each test it
 * fixes MediaPlayer timings and sets a fresh Android ID. The helpers drive the app from splash
 * through registration to MainActivity, and each waits through bekle, which idles the main looper
 * and polls a condition until it holds or 20 seconds pass. Oyuncu is a second socket.io client
 * that registers itself and queues chosen server events, so tests can await them with al.
 */
package com.welralio.kpssiscoming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.engineio.client.transports.WebSocket;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the tests: the stand-in server on this machine, media that MediaPlayer can
 * open, a device id, following started activities and idling the main looper until a reply shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {
    /**
     * Shared by every test in the JVM; ad pre-increments it, so names made in one run get distinct
     * numbers.
     */
    static int sayac;

    @BeforeClass
    public static void sunucuyuBaslat() throws Exception {
        // A server left running by an earlier test class in this JVM answers here, so no second
        // process is launched.
        if (portAcik()) {
            return;
        }
        // Output and errors go to target/sunucu.log, and the process is destroyed only at JVM
        // shutdown, so later test classes reuse it.
        final Process sunucu = new ProcessBuilder("node", "stubs/server/server.js")
                .redirectErrorStream(true).redirectOutput(new File("target/sunucu.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(sunucu::destroy));
        // Polls at most 100 times at 100 ms, about 10 seconds; if the port never opens, the loop
        // just ends and the failure surfaces later in the tests.
        for (int i = 0; i < 100 && !portAcik(); i++) {
            Thread.sleep(100);
        }
    }

    /** The server address from the app's own setting. */
    static String sunucu() {
        return "http://" + RuntimeEnvironment.getApplication().getString(R.string.serverIP) + ":8080";
    }

    static boolean portAcik() {
        try (java.net.Socket s = new java.net.Socket()) {
            // A 200 ms connect timeout; any exception, a refused connection or a malformed URL
            // alike, counts as the port being closed.
            s.connect(new InetSocketAddress(new URL(sunucu()).getHost(), 8080), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Before
    public void cihaz() {
        // Every media source reports a 100 ms duration and no preparation delay, so the app's
        // MediaPlayer can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A new ANDROID_ID per test makes the server see a new device each time.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, ad("cihaz"));
    }

    @After
    public void soketiKapat() {
        // splash.socket is static and stays null in tests that never reach splash; off removes its
        // handlers so they cannot fire in the next test.
        if (splash.socket != null) {
            splash.socket.off();
            splash.socket.disconnect();
        }
    }

    /** A name no earlier run has used, Turkish letters included. */
    static String ad(String kok) {
        // Example: on the third call, ad("cihaz") gives "cihazŞ3" followed by nanoTime modulo one
        // million in base 36, which is at most four characters because 36^4 exceeds 999999.
        return kok + "Ş" + (++sayac) + Long.toString(System.nanoTime() % 1000000, 36);
    }

    static void bekle(String ne, BooleanSupplier kosul) {
        long son = System.currentTimeMillis() + 20000;
        while (true) {
            // Posted main-looper tasks run before each check, so the condition sees their effects;
            // a condition that already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("Gelmedi: " + ne);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity of this class, and lets it run. */
    static <T extends Activity> T ekran(Class<T> sinif) {
        // A one-element array lets the lambda hand back the matching intent.
        final Intent[] acilan = new Intent[1];
        bekle(sinif.getSimpleName(), () -> {
            // getNextStartedActivity consumes each intent, so intents for other classes are
            // dropped while waiting and later calls cannot see them.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(sinif.getName())) {
                acilan[0] = i;
            }
            return acilan[0] != null;
        });
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(sinif, acilan[0]).setup().get();
    }

    static KayitEkran uygulamayiBaslat() {
        // Only splash is built here; KayitEkran is expected to be started by it.
        Robolectric.buildActivity(splash.class).setup();
        return ekran(KayitEkran.class);
    }

    static MainActivity kayitOl(String ad) {
        KayitEkran kayit = uygulamayiBaslat();
        ((EditText) kayit.findViewById(R.id.ekleSoru)).setText(ad);
        kayit.findViewById(R.id.girisyap).performClick();
        return ekran(MainActivity.class);
    }

    /** The first view of this type in a view tree that meets the condition, or null. */
    static <T extends View> T bul(View v, Class<T> tur, Predicate<T> kosul) {
        // Depth-first pre-order: the view itself is tested before its children.
        if (tur.isInstance(v) && kosul.test(tur.cast(v))) {
            return tur.cast(v);
        }
        // Leaves that are not ViewGroups run zero iterations because the instanceof check sits in
        // the loop condition.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T bulunan = bul(((ViewGroup) v).getChildAt(i), tur, kosul);
            if (bulunan != null) {
                return bulunan;
            }
        }
        return null;
    }

    static Button buton(View v, String yazi) {
        return bul(v, Button.class, b -> b.getText().toString().equals(yazi));
    }

    static boolean yaziVar(View v, String yazi) {
        return bul(v, TextView.class, t -> t.getText().toString().equals(yazi)) != null;
    }

    /** Waits for Anasayfa's game buttons and taps the one with this text. */
    static void anasayfadan(MainActivity ana, String yazi) {
        // The buttons appear later, so the lookup is repeated after the wait to get the button
        // itself.
        bekle(yazi, () -> buton(ana.findViewById(R.id.köklinear), yazi) != null);
        buton(ana.findViewById(R.id.köklinear), yazi).performClick();
    }

    /** Waits for a shown dialog with this text, and returns it. */
    static AlertDialog diyalog(String mesaj) {
        // Only the latest dialog is checked; an older dialog with the same text does not count.
        bekle(mesaj, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && yaziVar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mesaj));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Answers the app's gallery request with a picture file that the test makes, or one that is gone. */
    static void resimSec(Activity ac, boolean okunur) throws Exception {
        File resim = new File(ac.getCacheDir(), "resim.png");
        try (FileOutputStream out = new FileOutputStream(resim)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // When the file is deleted, the cursor below still returns its path, which now points at
        // nothing.
        if (!okunur) {
            resim.delete();
        }
        Uri uri = Uri.parse("content://galeri/resim/1");
        // A minimal cursor: every column index is 0 and getString returns the file path for any
        // column, so the app's lookup of the picked image yields that path.
        shadowOf(ac.getContentResolver()).setCursor(uri, new BaseCursor() {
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
        Intent secim = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, secim.getAction());
        // Android cancels a for-result start made with FLAG_ACTIVITY_NEW_TASK at once, so the
        // request must not carry it.
        assertEquals(0, secim.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(ac).receiveResult(secim, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Waits for the progress dialog that is showing now to close. */
    static void kapanmasiniBekle(String ne) {
        // Captured when called, so this must run while the progress dialog is the latest one.
        Dialog bekleme = ShadowDialog.getLatestDialog();
        bekle(ne, () -> shadowOf(bekleme).hasBeenDismissed());
    }

    /** The HTTP status of the player's picture on the stand-in server. */
    static int resimDurumu(String ad) throws Exception {
        // Uri.encode escapes the Turkish letter in names; getResponseCode returns error statuses
        // instead of throwing.
        return ((HttpURLConnection) new URL(sunucu() + "/Kpss/pictures/" + Uri.encode(ad) + ".png")
                .openConnection()).getResponseCode();
    }

    /** A second player on the stand-in server: the test's own socket client, registered. */
    static class Oyuncu {
        final String ad;
        final Socket soket;
        /**
         * Pairs of event name and first argument, added from the socket's own threads.
         */
        final BlockingQueue<Object[]> gelenler = new LinkedBlockingQueue<>();

        Oyuncu(String ad, String... olaylar) throws Exception {
            this.ad = ad;
            IO.Options o = new IO.Options();
            // WebSocket only, and forceNew keeps this client off the manager the app's socket
            // uses.
            o.transports = new String[]{WebSocket.NAME};
            o.forceNew = true;
            soket = IO.socket(sunucu(), o);
            for (String olay : olaylar) {
                soket.on(olay, args -> gelenler.add(new Object[]{olay, args[0]}));
            }
            // Always subscribed, so the constructor can wait for the registration reply.
            soket.on("SaveAnswer", args -> gelenler.add(new Object[]{"SaveAnswer", args[0]}));
            soket.connect();
            // The name serves as both user name and device ID.
            gonder("SaveMe", "UserName", ad, "DeviceID", ad);
            al("SaveAnswer");
        }

        void gonder(String olay, Object... alanlar) throws Exception {
            JSONObject obj = new JSONObject();
            // Arguments alternate key and value; an odd count throws an index error, and a
            // non-String key throws a cast error.
            for (int i = 0; i < alanlar.length; i += 2) {
                obj.put((String) alanlar[i], alanlar[i + 1]);
            }
            soket.emit(olay, obj);
        }

        /** The next message of this name; any before it are dropped. Idles the app meanwhile. */
        JSONObject al(String olay) {
            final JSONObject[] bulunan = new JSONObject[1];
            bekle(olay, () -> {
                // One message is taken per poll and non-matching ones are discarded, so events
                // received before the wanted one are lost.
                Object[] m = gelenler.poll();
                if (m != null && m[0].equals(olay)) {
                    bulunan[0] = (JSONObject) m[1];
                }
                return bulunan[0] != null;
            });
            return bulunan[0];
        }

        void kapat() {
            soket.disconnect();
        }
    }
}
