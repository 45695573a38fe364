/*
 * Runs a quiz round against the server through splash.socket. sorularıAl picks a category number
 * and registers a one-time "AskQuestation" listener before asking. The reply is parsed by
 * soruAdapter into sorular, and soruGosterici then shows the question at soruSayac. cevapla
 * handles an answer on a background thread: it disables the buttons, marks the choice, counts a
 * correct answer in dogru, pauses, shows the question at the given index and restores the buttons.
 * Once the index passes the last question, soruGosterici sends the score with "UpPoint" and shows
 * the closing dialog with the ad. cevaplar maps buttons 0 to 4 onto the letters A to E, the same
 * order btndeger uses.
 */
package Classlar;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.emitter.Emitter;
import com.welralio.kpssiscoming.MainActivity;
import com.welralio.kpssiscoming.splash;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class oyunIslemleri {
	
	/**
	 * Positions 0 to 4 stand for options A to E; soruGosterici and btndeger rely on at least five
	 * buttons in that order.
	 */
	public List<Button> cevaplar = new ArrayList<Button>();
	public TextView soruCümlesi,dogruyanlis;
	public List<soru> sorular=new ArrayList<soru>();
	/**
	 * Set from the length of the latest question reply; used in the progress counter and the final
	 * message.
	 */
	public int soruSayisi=0;
	/**
	 * Index of the question on screen; cevapla checks the answer against this index, not against
	 * its sayi argument.
	 */
	public int soruSayac=0;
	/**
	 * When true, soruGosterici also updates the dogruyanlis counter.
	 */
	public boolean mp;
	public int dogru=0;
	Activity ac;
	Context context;
	reklam Reklam;
	
	/**
	 * Leaves Reklam null, and that null is what the end-of-game dialog then receives.
	 */
	public oyunIslemleri(Activity ac,TextView soruCümlesi,List<Button> cevaplar,boolean mp,Context context,TextView dogruyanlis) 
	{
	this.ac =ac;
	this.soruCümlesi=soruCümlesi;
	this.cevaplar=cevaplar;
	this.mp=mp;
	this.context=context;
	this.dogruyanlis=dogruyanlis;
	}

	public oyunIslemleri(Activity ac, TextView soruCümlesi, List<Button> cevaplar, boolean mp, Context context,
			TextView dogruyanlis, reklam Reklam) {

		this.ac =ac;
		this.soruCümlesi=soruCümlesi;
		this.cevaplar=cevaplar;
		this.mp=mp;
		this.context=context;
		this.dogruyanlis=dogruyanlis;
		this.Reklam =Reklam;
	
	}

	
	public oyunIslemleri() {
	}
	
	public boolean internetKontrol(Context context)
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when no network is active, so it is checked before
	    // isConnected.
	    return  connectivityManager.getActiveNetworkInfo()!=null&& connectivityManager.getActiveNetworkInfo().isConnected();
	}
	
	public void sorularıAl(String cat)
	{
		int sy;
		
		// "Genel Kültür" picks 1 to 6 evenly, since nextInt(6) gives 0 to 5 before the +1; every
		// other category sends 7.
		if(cat.equals("Genel Kültür"))
		{
		Random r = new Random();
		 sy = 1+r.nextInt(6);
		}
		else
		{
			sy=7;
		}
		
		JSONObject obj = new JSONObject();
			try {
				obj.put("Kategori", sy);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// Registered before the emit, so the reply cannot arrive first; the listener removes itself
		// after one answer.
		splash.socket.on("AskQuestation", new Emitter.Listener() 
		{
			
			@Override
			public void call(Object... args) 
			{
				JSONObject soruObjesi =(JSONObject) args[0];
				soruAdapter(soruObjesi);
				splash.socket.off("AskQuestation");
			}
		});
		splash.socket.emit("GetSingleQuestation", obj);
	}
	
	/**
	 * Appends to sorular without clearing it; a missing key throws JSONException, leaving earlier
	 * questions added and no question shown.
	 */
	void soruAdapter(JSONObject obj)
	{
		try {
			JSONArray gelensorular = obj.getJSONArray("QuestationList");
			soruSayisi = gelensorular.length();
			for(int i=0;i<soruSayisi;i++)
			{
				JSONObject soruObjesi = (JSONObject) gelensorular.get(i);
				soru gelenSoru =new soru();
				gelenSoru.cevapA(soruObjesi.getString("a"));
				gelenSoru.cevapB(soruObjesi.getString("b"));
				gelenSoru.cevapC(soruObjesi.getString("c"));
				gelenSoru.cevapD(soruObjesi.getString("d"));
				gelenSoru.cevapE(soruObjesi.getString("e"));
				gelenSoru.soruCümlesi(soruObjesi.getString("soru"));
				gelenSoru.cevap(soruObjesi.getString("cevap"));
				sorular.add(gelenSoru);
			}
			System.out.println("SOrular ALındı");
			soruGosterici(soruSayac);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	public void soruGosterici(final int sayi)
	{
		soruSayac=sayi;
		// Past the end the round closes: with 10 questions and 7 correct, sayi=10 ends it and the
		// message reports 70 points (dogru*10).
		if(soruSayac>=sorular.size())
		{
			JSONObject obj =new JSONObject();
			try
			{
				obj.put("gpoint",dogru);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			splash.socket.emit("UpPoint", obj);
			splash.socket.off("UpPoint");
			new uyari().oyunBitimReklam("Oyun Bitti",Integer.toString(soruSayisi)+" Soruda "+dogru+" Doğru Yaptınız.\n"+dogru*10+" Puan Kazandınız.", ac, context,"Ana Menü",MainActivity.class,R.drawable.greenstar,Reklam);	
		}
		else
		{
		// Only reached with a valid index, so sorular.get(sayi) cannot run past the list.
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				soruCümlesi.setText(sorular.get(sayi).soruCümlesi);
		 		cevaplar.get(0).setText(sorular.get(sayi).cevapA);
		 		cevaplar.get(1).setText(sorular.get(sayi).cevapB);
		 		cevaplar.get(2).setText(sorular.get(sayi).cevapC);
		 		cevaplar.get(3).setText(sorular.get(sayi).cevapD);
		 		cevaplar.get(4).setText(sorular.get(sayi).cevapE);
		 		if(mp)
		 		{		 			
		 			// Shows the total, then the position counted from 1: 10 questions at index 2
		 			// shows "10/3".
		 			dogruyanlis.setText(Integer.toString(soruSayisi)+"/"+Integer.toString(soruSayac+1));
		 		}
			
			}
		});
		
		}
	}
	

	public void cevapla(final String cevap, final int sayi,final Context context)
	{
			Thread thread=new Thread()
			{
				public void run()
				{
					try {
						// Locks the thread object itself so wait(1000) has the monitor it needs;
						// each wait works as a one-second pause, about two seconds per answer.
						synchronized (this) 
						{
						UIislemleri ui=new UIislemleri(ac);
						ui.butonlarıKapat(cevaplar);
						butonRenklendir(btndeger(cevap),R.drawable.btn_ans,R.color.siyah);
						// Case-sensitive comparison of the chosen letter with the stored answer
						// letter.
						if(sorular.get(soruSayac).cevap.equals(cevap))
						{
							dogru++;
							wait(1000);
							sesCal(context, R.raw.correct);
							butonRenklendir(btndeger(sorular.get(soruSayac).cevap),R.drawable.btn_crt,R.color.beyaz);
							
						}
						else
						{
							wait(1000);
							sesCal(context, R.raw.wrong);
							butonRenklendir(btndeger(cevap),R.drawable.btn_wrg,R.color.beyaz);
							butonRenklendir(btndeger(sorular.get(soruSayac).cevap),R.drawable.btn_crt,R.color.beyaz);
							
						}
						wait(1000);
						// The next question is posted before the colour reset and re-enable, and
						// all three run on the UI thread in that order.
						soruGosterici(sayi);
						butondef();
						ui.butonlarıAc(cevaplar);
						}
					} 
					catch (InterruptedException e) 
					{
					}	
				
				}
			};
			thread.start();
	}

	
	/**
	 * renk is a drawable resource id and yaziRenk a colour resource id, both resolved through
	 * context.
	 */
	void butonRenklendir(final int butonNo,final int renk,final int yaziRenk)
	{
		 ac.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				 cevaplar.get(butonNo).setBackgroundDrawable(context.getResources().getDrawable(renk));
				 cevaplar.get(butonNo).setTextColor(context.getResources().getColor(yaziRenk));
			}
				
		});
	}

	void butondef() {
		for(int i=0;i<cevaplar.size();i++)
		{
			butonRenklendir(i,R.drawable.btn_def,R.color.siyah);
			
		}
		
	}
	/**
	 * Any text other than "A" to "E", such as lowercase "a", falls through to 0, the first button.
	 */
	int btndeger(String rcevap)
	{
		int cvp =0;
		switch (rcevap) {
		case "A":
			cvp=0;
			break;
		case "B":
			cvp=1;
			break;
		case "C":
			cvp=2;
			break;
		case "D":
			cvp=3;
			break;
		case "E":
			cvp=4;
			break;
		default:
			break;
		}
		return cvp;
	
	}


	public void sesCal(Context context,int sesAdi) {
			// A new player is made for every sound and released when the sound ends.
			MediaPlayer mp = MediaPlayer.create(context,sesAdi);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		
	}

	

}
