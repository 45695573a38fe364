/*
 * Holds one player's name and stats and drives the friend-game exchanges over the shared
 * splash.socket connection. Inviting (oyunaDavetEt) and accepting (arkadasinlaOynaKabulEt) both
 * call oyunBaslat first. oyunBaslat registers a one-time "InOrder" listener before the emit, so
 * the server's room reply cannot be missed. That listener takes the room string, stores the other
 * name as the rival on splash.anaKullanici, and opens Ciftoda. davetDinle waits for one incoming
 * invite and shows it through Uyarı; choosing to play leads back into arkadasinlaOynaKabulEt. The
 * invite and room listeners reach the UI through anaEkran and context, so both must be set before
 * any of these calls.
 */
package Classlar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.github.nkzawa.emitter.Emitter;
import com.welralio.kpssiscoming.splash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import odalar.Ciftoda;

import org.json.JSONException;
import org.json.JSONObject;

public class kullanici
{
	public String kullaniciAdi;
	public int Oynadıgı,Yenilgi,Zafer,Puan;
	public boolean arkadas,siralama;
	public String serverAdress,Rütbe,aygıtNo,source;
	/**
	 * Filled by encodeImage as a side effect and read by profilResmiGönder right after it.
	 */
	int width,height;
	public Activity anaEkran;
	public Context context;
	public String rakip;
	/**
	 * Set in Uyarı from the invite's UserName and passed on when the invite is accepted.
	 */
	public String davetci;
	//nesne
	public kullanici()
	{
				
	}
	//Rakip nesnesi
	public kullanici(String kullaniciAdi)
	{
		this.kullaniciAdi=kullaniciAdi;
	}
	
	
	public void profilResmiAta()
	{
		 
		
	}
	/**
	 * Scans the whole list comparing names with equals, even after a match; an empty list gives
	 * false.
	 */
	public  boolean varmi(List<kullanici> arkadaslar)
	{
		boolean sonuc =false;
		
		for(int i=0;i<arkadaslar.size();i++)
		{
			if(arkadaslar.get(i).kullaniciAdi.equals(kullaniciAdi))
			{
				sonuc =true;
			}
		}
		
		return sonuc;
	}
	/**
	 * encodeImage sets width and height, so the picture is added before the two size fields.
	 */
	void profilResmiGönder(String path)
	{
		JSONObject sendData = new JSONObject();
		try 
		{
			// When the file cannot be opened encodeImage returns null, and org.json's put with a
			// null value leaves "source" out, while the two size fields keep their previous
			// values.
			sendData.put("source", encodeImage(path));
			sendData.put("imageWidth", width);
			sendData.put("imageHeigth", height);
			splash.socket.emit("changeProfilPicture", sendData);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}
	public void rakip(String rakipAdi)
	{
		this.rakip=rakipAdi;
	}
	
	/**
	 * Decodes the file to a Bitmap, re-encodes it as JPEG at quality 100 and returns Base64
	 * DEFAULT text, which carries line breaks; the stream is closed before compressing.
	 */
	private  String encodeImage(String path) {
		File imagefile = new File(path);
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(imagefile);
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return null;
		}
		Bitmap bm = BitmapFactory.decodeStream(fis);
		try
		{
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		width =bm.getWidth();
		height =bm.getHeight();
		 
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	public String resimUrl(String kad)
	{
		// Plain concatenation with no separator added, so serverAdress must end with one: for
		// example "x/" and "abc" give "x/abc.png".
		return serverAdress+kad+".png";
	}
	
	public void davetDinle()
	{
		// Handles the first invite only, because off removes the listeners for this event;
		// davetDinle has to be called again to hear another invite.
		splash.socket.on("playWithFriend",new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
				
				JSONObject davetObje =(JSONObject) args[0];
				Uyarı(davetObje);
				splash.socket.off("playWithFriend");
			}
		});
	}
	
	public void oyunaDavetEt(String arkadasAdi)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("arkadasAdi", arkadasAdi);
			// The room listener is registered before the emit so the server's answer finds it in
			// place.
			oyunBaslat();
			splash.socket.emit("comePlay", obj);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void arkadasinlaOynaKabulEt(String arkadasAdi)
	{		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("arkadasAdi", arkadasAdi);
			oyunBaslat();
			splash.socket.emit("AcceptPlayRequest", obj);
			System.out.println("arkdsnlaoynaya geldi");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	public void arkadasinlaOynaRedder()
	{
		
	}
	public void oyunBaslat()
	{
		splash.socket.on("InOrder", new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
			try{
					JSONObject obje =(JSONObject) args[0];
					String genel =obje.getString("Room");
					String[] parts;
					String rakipAd=null;
					System.out.println("Mesaj: "+genel);
					// "Error" means the room could not be formed; anything else is read as two
					// names joined by '+', escaped because split takes a regex.
					if(!genel.equals("Error"))
					{
				 		parts = genel.split("\\+");
					
						// For example "abc+xyz" with own name "xyz" gives rakipAd "abc"; if
						// neither part matches, the rival is stored as null.
						if(parts[0].equals(splash.anaKullanici.kullaniciAdi))
						{
							rakipAd=parts[1];			
						}
						else if(parts[1].equals(splash.anaKullanici.kullaniciAdi))
						{
							rakipAd=parts[0];
						}
						// Stored on splash.anaKullanici rather than on this object, so the game
						// screen can read it from there.
						splash.anaKullanici.rakip(rakipAd);
						anaEkran.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								// The listener is removed on success here, and on Error below.
								splash.socket.off("InOrder");
								Intent oyunagec = new Intent(context, Ciftoda.class);
								oyunagec.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); 
								context.startActivity(oyunagec);		
							}
						});
					}	
					else
					{
						System.out.println("Ulaşılamadı");
						splash.socket.off("InOrder");
						new uyari("Bu İsteğe Ulaşılamıyor", anaEkran , context, "Çıkış");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
					
				
			}
		});
	
	}
	/**
	 * If UserName is missing, davetci keeps its previous value; the dialog is shown only while
	 * anaEkran is not finishing.
	 */
	void Uyarı(final JSONObject davetObje)
	{
			
			anaEkran.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						davetci=davetObje.getString("UserName");
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
		        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int which) {
		        		// Either button closes the dialog; only "Oyna" acts, by accepting with the
		        		// stored inviter name.
		        		switch (which){
		        		case DialogInterface.BUTTON_POSITIVE:
		        			  System.out.println("Kabul Etti");
		        			arkadasinlaOynaKabulEt(davetci);
		        		            break;

		        		        case DialogInterface.BUTTON_NEGATIVE:
		        		            	break;
		        		    }
		        		}
		        	};

		        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        	builder.setMessage(davetci+" Sizi Oyuna Davet Ediyor").setPositiveButton("Oyna", dialogClickListener)
		        	    .setNegativeButton("Reddet", dialogClickListener);
		        	AlertDialog a= builder.create();
		        	if(!anaEkran.isFinishing())
		        	{
		        		  a.show();
					}
		        	else
		        	{
		        		System.out.println("null geldi");
		        	}
				}

			});
	}
	/**
	 * Sends one player-written question, its five options, the correct answer and the numeric
	 * category under the keys the server event reads.
	 */
	public void soruGönder(soru Soru)
	{
		JSONObject obj=new JSONObject();
		try {
			obj.put("soru",Soru.soruCümlesi);
			obj.put("a", Soru.cevapA);
			obj.put("b", Soru.cevapB);
			obj.put("c", Soru.cevapC);
			obj.put("d", Soru.cevapD);
			obj.put("e", Soru.cevapE);
			obj.put("cevap", Soru.cevap);
			obj.put("kategori",Soru.kategoriID);
			splash.socket.emit("takePlayerQuestation", obj);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

}
