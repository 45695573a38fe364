/*
 * Shows a profile, either the signed-in user's own (argument "pf" true) or another user described
 * by the fragment arguments, building the whole layout in code. A header picture is loaded from
 * the server by user name. An info card shows name, rank and points from memory. A stats card is
 * filled later from a "SendMyInformation" request. For one's own profile, tapping the header picks
 * a gallery picture, which is encoded in the background and uploaded with "changeProfilPicture".
 * The fragment shares the socket and anaKullanici with the rest of the app and also writes
 * anaKullanici.siralama and anaKullanici.anaEkran.
 */
package com.welralio.kpssiscoming;

import Classlar.kullanici;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.emitter.Emitter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welralio.kpssiscoming.splash.anaKullanici;
import static com.welralio.kpssiscoming.splash.genislik;
import static com.welralio.kpssiscoming.splash.options;
import static com.welralio.kpssiscoming.splash.serverIP;
import static com.welralio.kpssiscoming.splash.socket;
import static com.welralio.kpssiscoming.splash.yükseklik;

public class Profil extends Fragment {
    /**
     * True only for the user's own profile; it gates the picture picker and is copied into
     * anaKullanici.siralama.
     */
    boolean profilResimAktif;
    ListView stats;
    /**
     * Stats wait dialog, created in arkaPlan.onPreExecute and dismissed only by the
     * GetMyInformation listener.
     */
    ProgressDialog pd;
    /**
     * The user being shown. For one's own profile it is the anaKullanici object itself, so the
     * stats reply also updates the shared user's fields.
     */
    kullanici gelenKullanici;
    Activity ac;
    /**
     * Wait dialog for a picture upload, created in profilResmiDegistir and dismissed when
     * "changeAnswer" arrives.
     */
    ProgressDialog changepd;
    Context context;
    ImageView baslikResim;
    ImageLoader imageLoader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profil_fragment, container, false);

    }
    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        socket.connect();
        Bundle bundle = getArguments();
        // Requires arguments to be set; a missing "pf" key reads as false and takes the other-user
        // branch.
        boolean pf = bundle.getBoolean("pf");
        if (!pf) {

            gelenKullanici = new kullanici();
            // Falls back to the signed-in user's name when "userName" is absent; a missing rank or
            // points reads as null or 0.
            gelenKullanici.kullaniciAdi = bundle.getString("userName", anaKullanici.kullaniciAdi);
            gelenKullanici.Rütbe = bundle.getString("Rütbe");
            gelenKullanici.Puan = bundle.getInt("Puan");
            profilResimAktif=false;
        }
        else{
            // Assigns the same object rather than a copy.
            gelenKullanici=anaKullanici;
            profilResimAktif=true;
        }
        anaKullanici.siralama = profilResimAktif;
        ac = getActivity();
        anaKullanici.anaEkran = getActivity();
        // The header view is created here and placed into the layout later by Tasarim.
        baslikResim=new ImageView(getActivity());
        baslikResim.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baslikResim.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        try{
            ImageLoader.getInstance().displayImage("http://" + serverIP + ":8080/Kpss/pictures/" + gelenKullanici.kullaniciAdi + ".png", baslikResim, options);
        }
        catch (Exception e){
            System.out.println("E:"+e);
            e.printStackTrace();
        }
        baslikResim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only one's own profile opens the gallery; taps on another user's picture do
                // nothing.
                if(profilResimAktif){
                    Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
            }
        });
        context = getActivity();
        // Called after context is set, because Tasarim and the helpers it calls build views with
        // it.
        Tasarim(getView());
    }

    /**
     * Request code that ties the gallery intent to the check in onActivityResult.
     */
    private static final int RESULT_LOAD_IMAGE = 0;
    String picturePath;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty gallery results are ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the picked URI to a file path through the DATA column of its first row.
            Cursor cursor = ac.getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Encoding and upload run asynchronously, while the new picture is shown at once as a
            // preview.
            new profilResmiDegistir().execute("");
            baslikResim.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
    }
    /**
     * Order is wait dialog, encode on a background thread, then upload in onPostExecute; the
     * dialog stays open until the server answers.
     */
    public class profilResmiDegistir extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            changepd = new ProgressDialog(ac);
            changepd.setMessage("Lütfen Bekleyiniz...");
            changepd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            encodeImage(picturePath);
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            resimDegistir();
        }
    }
    /**
     * The top strip, half the screen height (yükseklik / 2) and full width genislik, holds the
     * header picture. Below it a vertical holder gets the "Bilgiler" card and then the
     * "İstatistikler" card, in that order.
     */
    void Tasarim(View view) {
        LinearLayout kök = view.findViewById(R.id.profilKök);
        LinearLayout birinci = new LinearLayout(context);
        LinearLayout.LayoutParams birinciParametre = new LinearLayout.LayoutParams(genislik, (yükseklik / 2));
        birinci.setPadding(10, 10, 10, 10);
        birinci.setLayoutParams(birinciParametre);
        birinci.addView(baslikResim);
        kök.addView(birinci);
        LinearLayout ikinci = new LinearLayout(context);
        ikinci.setPadding(10, 10, 10, 10);
        LinearLayout.LayoutParams ikinciParametre = new LinearLayout.LayoutParams(genislik, LinearLayout.LayoutParams.WRAP_CONTENT);
        ikinci.setOrientation(LinearLayout.VERTICAL);
        ikinci.setLayoutParams(ikinciParametre);
        alanEkle(kök, ikinci, "Bilgiler", false);
        alanEkle(kök, ikinci, "İstatistikler", true);
        kök.addView(ikinci);
    }

    /**
     * Builds a white card with a centred coloured title and a 10 px bottom gap, then passes it to
     * listeEkle to be filled and attached.
     */
    public void alanEkle(LinearLayout kök, LinearLayout ikinci, String baslik, boolean vericek) {
        LinearLayout ly = new LinearLayout(context);
        LinearLayout.LayoutParams gs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gs.setMargins(0, 0, 0, 10);
        ly.setLayoutParams(gs);
        ly.setBackgroundColor(getResources().getColor(R.color.beyaz));
        ly.setOrientation(LinearLayout.VERTICAL);
        TextView tw = new TextView(context);
        tw.setPadding(5, 5, 5, 5);
        tw.setTextSize(getResources().getDimension(R.dimen.basliklar));
        tw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tw.setGravity(Gravity.CENTER);
        tw.setText(baslik);
        tw.setBackgroundDrawable(getResources().getDrawable(R.drawable.baslikborder));
        tw.setTextColor(getResources().getColor(R.color.Bordo));
        ly.addView(tw);
        listeEkle(ly, ikinci, vericek);
    }

    /**
     * With vericek the card is attached empty and its rows arrive later from the server. Otherwise
     * three rows are built from gelenKullanici; because runOnUiThread runs immediately on the UI
     * thread, they are added before the card is attached.
     */
    public void listeEkle(LinearLayout ly, LinearLayout ikinci, boolean vericek) {
            if (vericek) {
                ikinci.addView(ly);
                new arkaPlan().execute(ly);
            } else {
                satirEkle("Kullanıcı Adı", R.drawable.kullanici, gelenKullanici.kullaniciAdi, R.color.emavi, ly);
                satirEkle("Rütbe", R.drawable.rutbe, gelenKullanici.Rütbe, R.color.emavi, ly);
                satirEkle("Puan", R.drawable.puan, Integer.toString(gelenKullanici.Puan), R.color.emavi, ly);
                ikinci.addView(ly);
            }
    }

    /**
     * doInBackground only registers the listener and emits the request, so the task ends at once
     * while the dialog waits for the reply.
     */
    public class arkaPlan extends AsyncTask<LinearLayout, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, so this Runnable runs immediately.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pd = new ProgressDialog(ac);
                        pd.setMessage("Lütfen Bekleyiniz...");
                        pd.show();
                    } catch (Exception e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        protected String doInBackground(LinearLayout... alanlar) {
                // Only the first layout passed to execute is used.
                bilgileriGetir(alanlar[0]);
                return null;

        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
        }
    }

    /**
     * Builds one row with a 36x36 icon on the left, the label shifted 40 px to clear it, and the
     * value aligned right in the given colour. The views are built on the calling thread, which
     * may be the socket thread; only the attach is posted to the UI thread.
     */
    void satirEkle(String alanAdi, int icon, String alan, int renk, final LinearLayout eklenecek) {
        final RelativeLayout satir = new RelativeLayout(context);
        satir.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        satir.setPadding(10, 10, 10, 10);
        ImageView satirIcon = new ImageView(context);
        ViewGroup.LayoutParams iconLy = new ViewGroup.LayoutParams(36, 36);
        satirIcon.setLayoutParams(iconLy);
        satirIcon.setPadding(12, 12, 12, 12);
        satirIcon.setBackgroundDrawable(getResources().getDrawable(icon));
        satir.addView(satirIcon);
        TextView yazi = new TextView(context);
        RelativeLayout.LayoutParams yaziLy = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yaziLy.setMargins(40, 0, 0, 0);
        yazi.setPadding(5, 0, 5, 0);
        yazi.setLayoutParams(yaziLy);
        yazi.setGravity(Gravity.CENTER);
        yazi.setText(alanAdi);
        yazi.setTextColor(getResources().getColor(R.color.siyah));
        yazi.setTextSize(getResources().getDimension(R.dimen.bilgiBaslik));
        satir.addView(yazi);
        TextView sagYazi = new TextView(context);
        RelativeLayout.LayoutParams sagYaziLY = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sagYaziLY.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sagYazi.setLayoutParams(sagYaziLY);
        sagYazi.setText(alan);
        sagYazi.setTextColor(getResources().getColor(renk));
        satir.addView(sagYazi);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eklenecek.addView(satir);
            }
        });
    }

    /**
     * Sends the shown user's name under "SendMyInformation". The reply's Result.Point and
     * Result.stats win/lose counts update gelenKullanici and add three stats rows.
     */
    void bilgileriGetir(final LinearLayout ly) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserName", gelenKullanici.kullaniciAdi);
            socket.on("GetMyInformation", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject obj = (JSONObject) args[0];
                    try {
                        // Expected reply shape: {"Result": {"Point": n, "stats": {"win": w,
                        // "lose": l}}}.
                        JSONObject objem = obj.getJSONObject("Result").getJSONObject("stats");
                        gelenKullanici.Puan = obj.getJSONObject("Result").getInt("Point");
                        System.out.println("Puan Güncellendi");
                        gelenKullanici.Zafer = objem.getInt("win");
                        gelenKullanici.Yenilgi = objem.getInt("lose");
                        // The total is derived rather than sent: 7 wins and 3 losses give 10.
                        gelenKullanici.Oynadıgı = gelenKullanici.Zafer + gelenKullanici.Yenilgi;
                        satirEkle("Toplam Oyun", R.drawable.bluestar, Integer.toString(gelenKullanici.Oynadıgı), R.color.emavi, ly);
                        satirEkle("Kazanma", R.drawable.greenstar, Integer.toString(gelenKullanici.Zafer), R.color.yesil, ly);
                        satirEkle("Kaybetme", R.drawable.redstar, Integer.toString(gelenKullanici.Yenilgi), R.color.kırmızı, ly);

                        // The dialog is dismissed and the listener removed only after a fully
                        // parsed reply; on a JSONException both stay.
                        pd.dismiss();
                        socket.off("GetMyInformation");
                    } catch (JSONException e) {
                        System.out.println("On Hatası: " + e);
                        e.printStackTrace();
                    }
                }
            });
            socket.emit("SendMyInformation", obj);
        } catch (Exception e) {
            System.out.println("Bilgileri Getir HAtası: " + e);
            e.printStackTrace();
        }
    }
    // Scales the chosen picture and stores it Base64-encoded as the user's picture source
    private void encodeImage(String path)
    {
        File imagefile = new File(path);
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(imagefile);
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
            return;
        }

        Bitmap bm = BitmapFactory.decodeStream(fis);
        try{
            fis.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        // Fixed 512x350 output regardless of the source proportions; PNG ignores the quality value
        // 100.
        Bitmap scaled = Bitmap.createScaledBitmap(bm, 512, 350, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        // Connects the socket before resimDegistir emits the upload in onPostExecute.
        socket.connect();
        anaKullanici.source=encImage;
    }
    /**
     * Uploads anaKullanici's name and encoded source, the signed-in user and not gelenKullanici;
     * the listener removes itself after one answer.
     */
    void resimDegistir() {
        try {
            JSONObject js = new JSONObject();
            js.put("UserName",anaKullanici.kullaniciAdi);
            js.put("source",anaKullanici.source);
            socket.on("changeAnswer", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject object = (JSONObject) args[0];
                    try {
                        // Any result closes the upload dialog; "Clear" is not treated differently.
                        if(object.getString("result").equals("Clear")){
                            changepd.dismiss();
                        }
                        else{
                            changepd.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    socket.off("changeAnswer");
                }

            });
            socket.emit("changeProfilPicture",js);
        } catch (Exception e) {
            System.out.println("ResimDegistir Hatası: " + e);
            e.printStackTrace();
        }
    }
}
