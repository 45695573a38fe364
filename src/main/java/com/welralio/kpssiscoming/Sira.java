package com.welralio.kpssiscoming;

import Classlar.UIislemleri;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Waits in the server's queue for a random opponent; the match opens when the server pairs two
 * players.
 */
public class Sira extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared player points at this screen, and oyunBaslat() is called before the queue is
        // joined with GetInOrder.
        splash.anaKullanici.anaEkran = this;
        splash.anaKullanici.context = this;
        new UIislemleri().dialogGoster("Rakip Aranıyor", "Lütfen Bekleyiniz", this, this);
        splash.anaKullanici.oyunBaslat();
        splash.socket.emit("GetInOrder", new JSONObject());
    }
}
