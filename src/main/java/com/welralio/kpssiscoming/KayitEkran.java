/*
 * Runs the registration screen, where the user picks an optional profile picture and sends a user
 * name to the server over the shared socket. A chosen picture is scaled and Base64-encoded on a
 * background task into the shared anaKullanici.source. The register button reads that field at
 * click time and sends it with the device id under "SaveMe". A one-shot "SaveAnswer" listener then
 * either fills anaKullanici and opens MainActivity or shows a warning. Socket callbacks touch
 * views only through the runOnUiThread helpers at the end.
 */
package com.welralio.kpssiscoming;

import Classlar.UIislemleri;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welralio.kpssiscoming.splash.anaKullanici;
import static com.welralio.kpssiscoming.splash.socket;

public class KayitEkran extends Activity {
    /**
     * Holds the name sent in the request so the answer listener can copy it into anaKullanici once
     * the server answers "Clear".
     */
    String kad;
    ImageView profilResmi;
    int width, height;
    /**
     * Request code passed to startActivityForResult in the picture click handler and checked again
     * in onActivityResult to recognise the gallery result.
     */
    private static final int RESULT_LOAD_IMAGE = 0;
    /**
     * Written on the UI thread in onActivityResult before arkaPlan starts, then read by arkaPlan's
     * background thread.
     */
    String picturePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns RESULT_CANCELED or no data, so it is ignored and the previous
        // picture stays.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the content URI to a file path through the DATA column and reads only the
            // first row.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            splash.socket.connect();
            // Encoding runs off the main thread, while the preview below is decoded at full size
            // on the UI thread.
            new arkaPlan().execute("");
            profilResmi.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kayit_ekran);
        final Button girisYap = findViewById(R.id.girisyap);
        final EditText kullaniciText = findViewById(R.id.ekleSoru);
        final TextView mesaj = findViewById(R.id.uyariMesaj);
        profilResmi = findViewById(R.id.profilResmi);
        profilResmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        girisYap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first test rejects an empty field; the second strips all whitespace, so "
                // " becomes "" and also gets the warning in the else branch.
                if (!kullaniciText.getText().toString().matches("") && !kullaniciText.getText().toString().replaceAll("\\s+", "").matches("")) {
                    // Both controls stay disabled until an answer arrives, which blocks duplicate
                    // "SaveMe" requests.
                    Ackapat(false, girisYap);
                    Ackapat(false, kullaniciText);
                    mesaj.setText("");
                    JSONObject obj = new JSONObject();
                    try {
                        kad = kullaniciText.getText().toString();
                        obj.put("UserName", kad);
                        obj.put("DeviceID", anaKullanici.aygıtNo);
                        obj.put("source",anaKullanici.source);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener is registered before the emit so the answer cannot arrive
                    // unheard; it removes itself after handling one answer.
                    socket.on("SaveAnswer", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            JSONObject obj = (JSONObject) args[0];
                            try {
                                System.out.println("Login Cevabı Geldi " + obj);
                                // An answer other than these three changes no message but still
                                // re-enables the controls.
                                if (obj.getString("Answer").equals("Clear")) {
                                    anaKullanici.kullaniciAdi = kad;
                                    anaKullanici.Rütbe = obj.getString("Rank");
                                    anaKullanici.Puan = obj.getInt("Point");
                                    new UIislemleri().AktiviteAç(KayitEkran.this, KayitEkran.this, MainActivity.class);
                                } else if (obj.getString("Answer").equals("Mevcut")) {
                                    UI("Bu Kullanıcı Adı Mevcut", R.color.Bordo, mesaj);
                                } else if (obj.getString("Answer").equals("Hata")) {
                                    UI("Birşeyler Ters Gitti En Kısa Sürede Düzelteceğiz. Lütfen Daha Sonra Tekrar Deneyin", R.color.Bordo, mesaj);
                                }
                                // Runs after every recognised or unrecognised answer, including
                                // "Clear", so the form is usable again if the user returns to it.
                                Ackapat(true, girisYap);
                                Ackapat(true, kullaniciText);
                            } catch (JSONException e) {
                                System.out.println("On Hatası: " + e);
                                e.printStackTrace();
                            }
                            socket.off("SaveAnswer");
                        }
                    });
                    socket.emit("SaveMe", obj);
                } else {
                    UI("Lütfen Boş Bırakmayınız", R.color.Bordo, mesaj);
                }
            }
        });
    }

    /**
     * Shows a wait dialog while encodeImage runs and dismisses it afterwards; the string argument
     * and result are unused.
     */
    public class arkaPlan extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(KayitEkran.this);
            pd.setMessage("Lütfen Bekleyiniz...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            encodeImage(picturePath);
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            pd.dismiss();
        }
    }
    // Scales the chosen picture and stores it Base64-encoded as the user's picture source
    private void encodeImage(String path)
    {
        // A missing file returns early and leaves anaKullanici.source unchanged.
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
        // Always scales to 512x350 whatever the source proportions, so a 1024x1024 picture is
        // squeezed vertically. PNG is lossless, so the quality value 100 has no effect.
        Bitmap scaled = Bitmap.createScaledBitmap(bm, 512, 350, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        anaKullanici.source=Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * Sets the text and colour on the UI thread so socket callbacks may call it; color is a
     * resource id resolved here.
     */
    public void UI(final String s, final int color, final TextView mesaj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mesaj.setTextColor(getResources().getColor(color));
                mesaj.setText(s);
            }
        });
    }

    /**
     * Enables or disables the name field on the UI thread.
     */
    public void Ackapat(final boolean açık, final EditText kullaniciText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                kullaniciText.setEnabled(açık);
            }
        });
    }

    /**
     * Button overload of the same helper.
     */
    public void Ackapat(final boolean açık, final Button girisYap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                girisYap.setEnabled(açık);
            }
        });
    }
}
