/*
 * Launcher that builds the state other screens reach through its static fields. These are a
 * socket.io connection to the game server on port 8080, the signed-in kullanici with its device id
 * and picture URL, and the image loader's options. It connects the socket before checking the
 * network. It then opens KayitEkran when oyunIslemleri reports a connection, or shows a cikisUyari
 * exit dialog otherwise.
 */
package com.welralio.kpssiscoming;

import Classlar.UIislemleri;
import Classlar.kullanici;
import Classlar.oyunIslemleri;
import Classlar.uyari;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.engineio.client.transports.WebSocket;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URISyntaxException;

/**
 * Launcher: makes what every screen shares (the game server's socket, the signed-in player and
 * the picture options), then opens the sign-up screen, or an exit dialog without a network.
 */
public class splash extends Activity {
    /**
     * Assigned in onCreate; other screens emit and listen on it directly.
     */
    public static Socket socket;
    public static kullanici anaKullanici;
    public static String serverIP;
    public static DisplayImageOptions options;
    public static int genislik, yükseklik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverIP = getString(R.string.serverIP);
        IO.Options socketOptions = new IO.Options();
        // Only websocket: the polling transport garbles the server's non-ASCII text.
        socketOptions.transports = new String[]{WebSocket.NAME};
        try {
            socket = IO.socket("http://" + serverIP + ":8080", socketOptions);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        socket.connect();
        anaKullanici = new kullanici();
        anaKullanici.aygıtNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Base URL for player pictures on the same host and port as the socket.
        anaKullanici.serverAdress = "http://" + serverIP + ":8080/Kpss/pictures/";
        // Pictures that fail to load show the kullanici drawable; loaded ones are kept in memory.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.kullanici)
                .cacheInMemory(true).build();
        // ImageLoader's singleton has to be initialised before any screen displays a picture with
        // it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (new oyunIslemleri().internetKontrol(this)) {
            new UIislemleri().AktiviteAç(this, this, KayitEkran.class);
        } else {
            new uyari().cikisUyari("Bağlantı Yok", "Lütfen İnternet Bağlantınızı Kontrol Edin", this, this, "Çıkış", R.drawable.redstar);
        }
    }
}
