/*
 * An Android fragment that lists the signed-in user's friends and pending friend requests, using
 * the shared socket in splash. onViewCreated connects the socket and calls tasarim, which builds
 * the header and ListView and calls listeGetir to emit GetFriends. The TakeFriends reply is stored
 * in obj and parsed by arkaPlan through arkadasim, which fills gecici and asks for each listed
 * user's profile. Each GetMyInformationUser reply becomes a kullanici row that aktiviteCagır adds
 * to kullanicilar on the UI thread. Row buttons and the add icon open dialogs that emit add,
 * accept, delete or reject events; each reply listener shows a result dialog via sonUyarı and then
 * removes itself.
 */
package com.welralio.kpssiscoming;

import Classlar.UIislemleri;
import Classlar.kullanici;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.emitter.Emitter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Arkadaslar extends Fragment{
	
	/**
	 * The rows shown by the ListView; aktiviteCagır appends to it on the UI thread, and no shown
	 * code clears it, so a second load adds to the old rows.
	 */
	final List <kullanici> kullanicilar = new ArrayList<kullanici>();
	ListView listemiz;
	/**
	 * The latest TakeFriends payload, handed from the socket listener to arkaPlan, which reads
	 * this field rather than its execute arguments.
	 */
	JSONObject obj;
	/**
	 * Names from the last friends reply, each flagged true for an existing friend or false for a
	 * pending request; profile replies are matched against it, and varmi searches it.
	 */
	List<kisi>gecici =new ArrayList<kisi>();
	Context context;
	int deger=0;
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_arkadaslar,container,false);

	}			

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
		// The socket is connected before tasarim registers TakeFriends and emits GetFriends.
		splash.socket.connect();
		// The ListView must exist before tasarim runs, because tasarim sets its layout params and
		// passes it to listeGetir.
		listemiz=new ListView(getActivity());
		splash.anaKullanici.anaEkran=getActivity();
		tasarim(getActivity() ,view,"Arkadaşlar");
		// The context field is set only after tasarim, but the dialogs that read it open only on a
		// later tap or socket reply.
		context=getActivity();
	}

	
	
	/**
	 * Builds the screen in code inside arkadasKök: a title bar with an add-person icon, then a
	 * frame holding listemiz, and starts the friend load.
	 */
	void tasarim(final Context context,View view,String baslikYazi){
		
		
		
		// off() with no arguments drops every listener on the shared socket, so handlers left by
		// other screens or earlier visits cannot fire here; it must come before listeGetir
		// registers TakeFriends.
		splash.socket.off();
		
		LinearLayout arkadaskök=view.findViewById(R.id.arkadasKök);
		
		
		
		LinearLayout arkadasIstekCerceve=new LinearLayout(context);
		arkadasIstekCerceve.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		arkadasIstekCerceve.setOrientation(LinearLayout.VERTICAL);
		
		// Başlık
		LinearLayout arkadasIstekBaslik=new LinearLayout(context);
		arkadasIstekBaslik.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		arkadasIstekBaslik.setBackgroundColor(context.getResources().getColor(R.color.emavi));
		arkadasIstekBaslik.setGravity(Gravity.CENTER);
		
		LinearLayout arkadasIstekBaslikText=new LinearLayout(context);
		arkadasIstekBaslikText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		arkadasIstekBaslikText.setPadding(10, 10, 10, 10);
		
		TextView baslik=new TextView(context);
		baslik.setBackgroundColor(context.getResources().getColor(R.color.emavi));
		baslik.setText(baslikYazi);
		baslik.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.basliklar));
		baslik.setTextColor(context.getResources().getColor(R.color.beyaz));
		
		LinearLayout arkadasIstekBaslikIcon=new LinearLayout(context);
		arkadasIstekBaslikIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		arkadasIstekBaslikIcon.setPadding(10, 10, 10, 10);
		arkadasIstekBaslikIcon.setGravity(66);
		
		ImageView ekleIcon=new ImageView(context);
		// LayoutParams takes pixels, so the icon is 48×48 px whatever the screen density.
		ekleIcon.setLayoutParams(new LayoutParams(48,48));
		ekleIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_person_add_white_48dp));
		
		arkadasIstekBaslikText.addView(baslik);
		arkadasIstekBaslikIcon.addView(ekleIcon);
		arkadasIstekBaslik.addView(arkadasIstekBaslikText);
		arkadasIstekBaslik.addView(arkadasIstekBaslikIcon);
		arkadasIstekCerceve.addView(arkadasIstekBaslik);
		// Başlık
		
		
		
		
		LinearLayout arkadasIstekListesi=new LinearLayout(context);
		arkadasIstekListesi.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		arkadasIstekListesi.setOrientation(LinearLayout.VERTICAL);	
		arkadasIstekListesi.setGravity(Gravity.CENTER);
		
		listemiz.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		// This only sends the request, so the list is empty when it is added below; rows arrive
		// later through aktiviteCagır.
		listeGetir(listemiz, kullanicilar);
		
		arkadasIstekListesi.addView(listemiz);
		arkadasIstekCerceve.addView(arkadasIstekListesi);
		arkadaskök.addView(arkadasIstekCerceve);
		
		
		
		
		// Tapping the icon asks for a user name and sends a friend request for it through ekle.
		ekleIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
						isimAl(context);
			
				}
			});
	}

	void isimAl(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Eklenecek Kullanıcı Adı");

		// Set up the input
		final EditText input = new EditText(context);
		// Plain text input for a person's name
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("Gönder", new DialogInterface.OnClickListener() { 
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        // The text is passed as typed, with no trimming; an empty name still goes to ekle
		        // and on to the server.
		        ekle(input.getText().toString());
		    }
		});
		builder.setNegativeButton("İptal Et", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		    }
		});

		builder.show();
	}
	
	/**
	 * Shows a progress dialog, runs arkadasim on a worker thread, then dismisses the dialog once
	 * arkadasim returns, which happens after the profile requests are emitted and before their
	 * replies arrive.
	 */
	public class arkaPlan extends AsyncTask<String, String, String> { 
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {		
			super.onPreExecute();
			// execute is called from the socket listener thread, and onPreExecute runs on the
			// calling thread, so creating the dialog is posted to the UI thread.
			getActivity().runOnUiThread(new Runnable() {
			    public void run() {
					pd=new ProgressDialog(getActivity());
					pd.setMessage("Yükleniyor Lütfen Bekleyiniz..");
					pd.show();	
			    }
			});
		}
		@Override
		protected String doInBackground(String... strings) {
				arkadasim(obj);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);		
			pd.dismiss();
		}
	}
	
	/**
	 * The request carries only the current user's name; the reply handler is what fills the list.
	 */
	void listeGetir(ListView listemiz,List <kullanici>kullanicilar){
		
		JSONObject obje=new JSONObject();
		
		try {
			obje.put("UserName", splash.anaKullanici.kullaniciAdi);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply handler is registered before the emit; it stores the payload in obj and parses
		// it off the UI thread through arkaPlan.
		splash.socket.on("TakeFriends", new Emitter.Listener() {
		  @Override
		  public void call(Object... args) {
				obj = (JSONObject)args[0];
				new arkaPlan().execute("");			  
		  }
		});
		// Emitting after the listener is registered means a fast reply cannot arrive unhandled.
		splash.socket.emit("GetFriends", obje);
	}
	
	/**
	 * Adapter over the same kullanicilar list the fragment owns, because aktiviteCagır passes that
	 * field in; getItemId is simply the position.
	 */
	public class OzelAdapter extends BaseAdapter {   
		private LayoutInflater mInflater;  	
		List <kullanici>kullanicilar;
		Context context;
		
		public OzelAdapter(Activity activity,List <kullanici>kullanicilar,Context context) { 
		    mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		    this.kullanicilar=kullanicilar;
		    this.context=context;
		}
		public int getCount() {   
		   return kullanicilar.size();   
		} 

		public Object getItem(int position) {  
		    return kullanicilar.get(position);   
		}  
		  	
		public long getItemId(int position) { 
		    return position;   
		}  
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {  
			// The recycled view convertView is never reused; every call inflates a fresh row from
			// mInflater below.
			if (convertView==null){
      		    LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.arkadaslar_satir,null);
			}
			View satirView   = mInflater.inflate(R.layout.arkadaslar_satir, null);  
			LinearLayout ly=satirView.findViewById(R.id.profark);
			// The profile frame is a square one fifth of splash.genislik; for example, 1080 gives
			// 216 × 216 px.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(splash.genislik/5, splash.genislik/5);
			ly.setLayoutParams(param);
			
			
			final TextView textView = satirView.findViewById(R.id.isimsoyisim);
			final Button eklesil = satirView.findViewById(R.id.eklesil);
			
			
			final ImageView profilResim = satirView.findViewById(R.id.profilArkSimge);
			profilResim.setScaleType(ScaleType.FIT_XY);

			// The button label doubles as row state: "Ekle/Sil" marks a pending request and opens
			// the accept/reject dialog, and "Sil" marks a friend and opens the delete
			// confirmation. These strings must match the labels set below.
			eklesil.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (eklesil.getText().equals("Ekle/Sil")){
						ekleSil(textView.getText().toString());
					}else if(eklesil.getText().equals("Sil")){
						Uyarı(textView.getText().toString());
					}
				}
			});
			
			TextView rütbeText = satirView.findViewById(R.id.rütbe);
			TextView puanText = satirView.findViewById(R.id.puan);
			
			// The arkadas flag, copied from gecici when the profile reply came in, picks the
			// button's color and label.
			kullanici kisi=kullanicilar.get(position);
			if (kisi.arkadas){
				eklesil.setTextColor(context.getResources().getColor(R.color.beyaz));
		    	eklesil.setBackgroundColor(context.getResources().getColor(R.color.Bordo));
				eklesil.setText("Sil");	
			}else{
				eklesil.setTextColor(context.getResources().getColor(R.color.beyaz));
		    	eklesil.setBackgroundColor(context.getResources().getColor(R.color.emavi));
				eklesil.setText("Ekle/Sil");	
			}
			
			// Universal Image Loader fetches the picture asynchronously from the URL built from
			// the user name, using the shared splash.options.
			ImageLoader.getInstance().displayImage(splash.anaKullanici.resimUrl(kisi.kullaniciAdi), profilResim,splash.options);
			
			
			rütbeText.setText(kisi.Rütbe);
			textView.setText(kisi.kullaniciAdi);
			// Puan is converted to a String because setText with an int would be read as a
			// resource id.
			puanText.setText(Integer.toString(kisi.Puan));
		    return satirView;   
		}

	}
	
	/**
	 * Called from the socket listener thread, so the add and the adapter swap are posted to the UI
	 * thread; if the fragment is detached (getActivity null), the row is dropped.
	 */
	void aktiviteCagır(final kullanici eklenecekKullanici){
		if (getActivity() !=null){
			getActivity().runOnUiThread(new Runnable() {
			    public void run() {
					kullanicilar.add(eklenecekKullanici);
					
					// A new adapter is built and set for every arriving profile, so the whole list
					// is redrawn once per row.
					OzelAdapter adaptorumuz = new OzelAdapter(getActivity(), kullanicilar,getActivity());
					listemiz.setAdapter(adaptorumuz);
			    }
			});
		}
	}
	
	/**
	 * Parses the friends reply into gecici, then asks the server for each user's rank and points.
	 * Any missing key or bad shape throws into the final catch, which ends the load silently.
	 */
	public void arkadasim(JSONObject obj) {
		try {
			// Removes TakeFriends and every other listener, so a repeated TakeFriends cannot start
			// this parse again.
			splash.socket.off();
			
			// Expected shape: Friends[0].friendsRequest is an array of objects, each with a
			// UserName. Pending requests are added first with a false flag, then friends with
			// true.
			JSONArray liste=obj.getJSONArray("Friends").getJSONObject(0).getJSONArray("friendsRequest");
				
			for (int k=0;k<liste.length();k++){
				kisi kisi1 = new kisi(liste.getJSONObject(k).getString("UserName"), false);
				gecici.add(kisi1);
			}
			
			
			JSONArray liste2=obj.getJSONArray("Friends").getJSONObject(0).getJSONArray("friends");
			
			for (int j=0;j<liste2.length();j++){
				kisi kisi1 = new kisi(liste2.getJSONObject(j).getString("UserName"), true);
				gecici.add(kisi1);
			}
			
			System.out.println("Boyut: "+gecici.size());
			
			// With no friends and no requests, a toast is shown and no profile requests are sent.
			if (gecici.size()<1){
				new UIislemleri().tostYap("Arkadaş ve Arkadaşlık İsteği Bulunamadı.", getActivity().getApplicationContext(), getActivity(), Toast.LENGTH_SHORT);
				return;
				
			}else{

				for (int i = 0; i<gecici.size(); i++){
					
					// Each pass removes the previous GetMyInformationUser listener, so after the
					// loop one listener handles all replies. This works because a reply is matched
					// by its UserName, not by the order it was sent in.
					splash.socket.off();
					
					JSONObject obje=new JSONObject();
					obje.put("UserName", gecici.get(i).kullaniciAdi);
					deger=i;
					splash.socket.on("GetMyInformationUser", new Emitter.Listener() {
					  @Override
					  public void call(Object... args) {
						  JSONObject obj = (JSONObject)args[0];
						  try {
								System.out.println("BURDA");
								kullanici eklenecekKullanici=new kullanici();
								eklenecekKullanici.kullaniciAdi = obj.getString("UserName");
								eklenecekKullanici.Rütbe = obj.getString("Rank");
								eklenecekKullanici.Puan = obj.getInt("Point");
								
								// A reply name found twice in gecici (for example, listed both as
								// a request and as a friend) adds two rows with their own flags; a
								// name not found adds nothing.
								for (int t=0;t<gecici.size();t++){
									if (gecici.get(t).kullaniciAdi.equals(eklenecekKullanici.kullaniciAdi)){
										eklenecekKullanici.arkadas=gecici.get(t).Arkadas;
										aktiviteCagır(eklenecekKullanici);
									}
								}
								
								System.out.println("Eklenen Arkadaş: "+kullanicilar.size()+" "+eklenecekKullanici.kullaniciAdi+" Arkadas mı:" + eklenecekKullanici.arkadas);
														
						} catch (JSONException e) {
								System.out.println("On Hatası: "+e);
								e.printStackTrace();
						}
					  }
					});
					splash.socket.emit("SendMyInformationUser", obje);
				}
				
			}
			
	    } catch (Exception e) {
		   System.out.println("Yazdir hata: "+e);
	       e.printStackTrace();
		}
	}
	
	/**
	 * Asks for confirmation before removing a friend; only the positive button calls arkadasSil,
	 * and the negative one just closes.
	 */
	void Uyarı(final String kullaniciAdi){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	arkadasSil(kullaniciAdi);
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }

		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(kullaniciAdi+" Silmek İstediğinize Emin Misiniz?").setPositiveButton("Sil", dialogClickListener)
		    .setNegativeButton("Hayır", dialogClickListener).show();
	}

	/**
	 * Handles a pending request: "Ekle" accepts it through kabulEt and "İsteği Sil" rejects it
	 * through istekReddet. Dismissing the dialog any other way does neither.
	 */
	void ekleSil(final String kullaniciAdi){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	kabulEt(kullaniciAdi);
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	istekReddet(kullaniciAdi);
		            break;
		        }
		    }

		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(kullaniciAdi+" Arkadaş Olarak Eklemek İster Misiniz?").setPositiveButton("Ekle", dialogClickListener)
		    .setNegativeButton("İsteği Sil", dialogClickListener).show();
	}
	
	void ekle(final String kullaniciAdi){
		try {
			Boolean sonuc;
			// varmi only knows names from the last load, which are incoming requests and friends;
			// the user's own outgoing requests are not there, so for those the server replies
			// AlreadySend.
			sonuc=new kisi().varmi(kullaniciAdi);
			
			// The self-request check comes first, so your own name gets the self message even if
			// it is in gecici.
			if(splash.anaKullanici.kullaniciAdi.equals(kullaniciAdi)){
				sonUyarı("Başarısız", "Kendinize Arkadaşlık İsteği Gönderemezsiniz", "Geri", R.drawable.ic_clear_black_36dp);
			}else if (sonuc){		
				sonUyarı("Başarısız", kullaniciAdi+" Size Istek Göndermiş yada Zaten Arkadaşınız", "Geri", R.drawable.ic_clear_black_36dp);
			}
			else{
				
				JSONObject obj = new JSONObject();
				obj.put("UserName", splash.anaKullanici.kullaniciAdi);
				obj.put("eklenecekUserName", kullaniciAdi);
				
				// One-shot listener: it removes itself after the first reply, even when the result
				// is none of the three handled values, in which case no dialog appears.
				splash.socket.on("questFriendsAnswer", new Emitter.Listener() {  
					@Override
					public void call(Object... args) {
						JSONObject obj=(JSONObject)args[0];
						
						try {
							if (obj.getString("result").equals("Clear")){
								sonUyarı("Başarılı", "İsteğiniz Gönderildi", "Geri", R.drawable.ic_check_black_36dp);
							}else if (obj.getString("result").equals("Denied")){
								sonUyarı("Başarısız", kullaniciAdi+" Bulunamadı", "Geri", R.drawable.ic_clear_black_36dp);
							}else if (obj.getString("result").equals("AlreadySend")){
								sonUyarı("Başarısız", kullaniciAdi+" İsteğiniz Zaten Gönderilmiş", "Geri", R.drawable.ic_clear_black_36dp);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						splash.socket.off("questFriendsAnswer");
						
					}
				});
				splash.socket.emit("questFriend", obj);
			}	
		} catch (Exception e) {
		   System.out.println("Ekle Hatası: "+e);
		   e.printStackTrace();
		}
	}
	
	/**
	 * Accepts a request from kullaniciAdi; only a "Clear" result shows a dialog, and the row's
	 * flag in kullanicilar is not changed by this reply.
	 */
	void kabulEt(final String kullaniciAdi){
		
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			obj.put("eklenecekUserName", kullaniciAdi);
			
			splash.socket.on("addFriendAnswer", new Emitter.Listener() {  
			@Override
			public void call(Object... args) {
				final JSONObject object=(JSONObject)args[0];
				
				try {
					if (object.getString("result").equals("Clear")){
						sonUyarı("Başarılı", "Arkadaş Listenize Eklendi", "Geri", R.drawable.ic_check_black_36dp);
					
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
						
				splash.socket.off("addFriendAnswer");
							
				}
			});
			splash.socket.emit("addFriend", obj);
			
		} catch (Exception e) {
		   System.out.println("Ekle Hatası: "+e);
		   e.printStackTrace();
		}
			
		
	}
	
	/**
	 * Removes kullaniciAdi from the friend list; the server identifies the target by
	 * silinecekUserName, and only "Clear" is reported.
	 */
	void arkadasSil(final String kullaniciAdi){
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			obj.put("silinecekUserName", kullaniciAdi);			
			splash.socket.on("deleteFriendAnswer", new Emitter.Listener() {  
				@Override
				public void call(Object... args) {
					JSONObject object2=(JSONObject)args[0];	
					try {
						if (object2.getString("result").equals("Clear")){
							sonUyarı("Başarılı",kullaniciAdi+ " Arkadaş Listenizden Çıkarıldı", "Geri", R.drawable.ic_check_black_36dp);
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					splash.socket.off("deleteFriendAnswer");
				}
			});
			splash.socket.emit("deleteFriend", obj);
		} catch (Exception e) {
			System.out.println("Ekle Hatası: "+e);
			e.printStackTrace();
		}	
	}
	
	/**
	 * Rejects a pending request, using the same payload keys as arkadasSil but a different event
	 * pair.
	 */
	void istekReddet(final String kullaniciAdi){
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			obj.put("silinecekUserName", kullaniciAdi);			
			splash.socket.on("deleteFriendRequestAnswer", new Emitter.Listener() {  
				@Override
				public void call(Object... args) {
					JSONObject object2=(JSONObject)args[0];	
					try {
						if (object2.getString("result").equals("Clear")){
							sonUyarı("Başarılı",kullaniciAdi+ " Arkadaşlık İsteği Silindi", "Geri", R.drawable.ic_check_black_36dp);
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}
					splash.socket.off("deleteFriendRequestAnswer");
				}
			});
			splash.socket.emit("deleteFriendRequest", obj);
		} catch (Exception e) {
			System.out.println("Ekle Hatası: "+e);
			e.printStackTrace();
		}			
	}
	
	/**
	 * Callable from socket threads: the dialog is built on the UI thread with the context field,
	 * and nothing is shown if the fragment is already detached.
	 */
	void sonUyarı(final String baslik,final String mesaj,final String butonYazi,final int icon){
		if (getActivity() !=null){
			getActivity().runOnUiThread(new Runnable() {
			    public void run() {
					AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
					// Başlık
					alertDialogBuilder.setTitle(baslik);
					
					// Aciklama
					alertDialogBuilder.setMessage(mesaj);
					
					//Icon
					alertDialogBuilder.setIcon(icon);
					
					// Click
					alertDialogBuilder.setPositiveButton("Ana Menü", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This only redraws rows from the current kullanicilar and does not
							// reload from the server, so a row just added or removed keeps its old
							// label.
							listemiz.invalidateViews();
						}
					});
					
					AlertDialog alertDialog=alertDialogBuilder.create();
					alertDialog.show();
			    }
			});
			
		}
	}
	
	
	/**
	 * A user name plus a friend flag; as an inner class, its varmi reads the fragment's gecici.
	 */
	public class kisi{
		public String kullaniciAdi;
		boolean Arkadas;
		
		public kisi(String kullaniciAdi,Boolean arkadas){
			this.kullaniciAdi=kullaniciAdi;
			Arkadas=arkadas;
		}
		
		/**
		 * Used by ekle only to reach varmi.
		 */
		public kisi() {
		}

		/**
		 * Linear search of gecici with case-sensitive equals that stops at the first match; an
		 * empty gecici returns false.
		 */
		public boolean varmi(String soruguAdi){
			boolean sonuc=false;
			for (int i=0;i<gecici.size();i++){
				if (gecici.get(i).kullaniciAdi.equals(soruguAdi)){
					sonuc=true;
					break;
				}else{
					sonuc=false;
				}
			}
			
			return sonuc;
		}
		
	}
}
