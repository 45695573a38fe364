/*
 * Runs a two-player quiz match over the shared splash.socket. After creation it waits for the
 * server to pair the players, receives a question list, and shows each question with five answer
 * buttons and a 30-second countdown. Each answer, whether tapped or sent as "x" on timeout, is
 * emitted, and the reply carrying both players' answers drives marking, scoring and, after two
 * one-second pauses, either the next question or the winner request. SenkronOl, cevapla and
 * kazananBelirler register their reply listener before their emit, and state such as soruSayac,
 * cevap and the two scores is shared by the click handlers, socket callbacks and the pause thread.
 */
package odalar;

import Classlar.UIislemleri;
import Classlar.oyunIslemleri;
import Classlar.soru;
import Classlar.uyari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.emitter.Emitter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welralio.kpssiscoming.MainActivity;
import com.welralio.kpssiscoming.splash;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ciftoda extends Activity {
	/**
	 * Answer buttons in the order butonEkle adds them, A to E, so the index btndeger returns for a
	 * letter picks that letter's button; soruGosterici, butonRenklendir and btnDef index into it
	 * with 0 to 4.
	 */
	List<Button> cevaplar = new ArrayList<Button>();
	/**
	 * Filled once by soruAdapter from the server's QuestationList; soruSayac indexes into it.
	 */
	List<soru> sorular = new ArrayList<soru>();// sorularımız
	/**
	 * soruSayac is the index of the question on screen, sayac counts ticks of the waiting timer in
	 * SenkronOl, soruSayisi is the length of the received question list and timerSayac holds the
	 * seconds left on the current question, starting at 30.
	 */
	int soruSayac = 0, sayac = 0, soruSayisi = 0, timerSayac = 0; // sorularımızın
																	// sayıcısı
	ImageView rakipResim, kullaniciResim;
	TextView rakipPuan, oyunPuan, dogruyanlis, soruCümlesi, rakipAdi,
			kalanSüreText;
	/**
	 * Repeating one-second timer used only while waiting for the opponent; it is replaced on each
	 * WAİT and cancelled on OK and in onDestroy.
	 */
	Timer timer;
	/**
	 * Per-question 30-second countdown; süreTanımla cancels the previous one before starting a new
	 * one, so only one can reach onFinish.
	 */
	CountDownTimer waitTimer;
	ProgressDialog pg;
	/**
	 * cevap is our chosen letter, or empty until a button is tapped, which is how onFinish and the
	 * scoring thread detect a timeout; rakipcevap is the opponent's letter taken from the
	 * CompetitorAnswer reply. Both are cleared before each next question.
	 */
	String cevap = "", rakipcevap = "";
	ProgressBar kalanSüre;
	/**
	 * Scores of this player and of the opponent, each raised by 10 per correct answer in
	 * rakipCevabı and written to the labels by btnDef.
	 */
	int puanim, rpuani;
	/**
	 * Kept so onDestroy can remove exactly the escape listener added in rakibikacir.
	 */
	Emitter.Listener kacis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ciftoda);
		getActionBar().hide();
		// The escape listener is registered before the layout and the sync request, so an opponent
		// leaving during setup is still handled.
		rakibikacir();
		// The dialog must exist before Tasarim runs, because its last step, SenkronOl, can show
		// this dialog from a socket reply.
		pg = new ProgressDialog(this);
		Tasarim();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ciftoda, menu);
		soruSayac = 0;
		return true;
	}

	/**
	 * Builds the whole screen in code inside R.id.ciftkök: a header of three equal columns (this
	 * player, time and progress, opponent), a question image, the question card and five answer
	 * buttons. It then starts the sync with SenkronOl, and must finish first because the socket
	 * handlers write into the views created here.
	 */
	void Tasarim() {
		LinearLayout kök = findViewById(R.id.ciftkök);
		LinearLayout baslik = new LinearLayout(this);
		baslik.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		baslik.setOrientation(LinearLayout.HORIZONTAL);
		baslik.setBackgroundDrawable(this.getResources().getDrawable(
				R.color.baslik));
		LinearLayout basAlan = new LinearLayout(this);
		// Each header column is a third of splash.genislik wide, so the three columns share the
		// row.
		basAlan.setLayoutParams(new LayoutParams(splash.genislik / 3,
				LayoutParams.MATCH_PARENT));
		basAlan.setOrientation(LinearLayout.VERTICAL);
		basAlan.setGravity(Gravity.CENTER);
		basAlan.setPadding(0, 10, 0, 10);
		kullaniciResim = new ImageView(this);
		// Integer division gives a square of two ninths of splash.genislik: with 1080 it is
		// 1080/3=360, 360/3=120, 120*2=240 pixels.
		kullaniciResim.setLayoutParams(new LayoutParams(
				splash.genislik / 3 / 3 * 2, splash.genislik / 3 / 3 * 2));
		kullaniciResim.setScaleType(ImageView.ScaleType.FIT_XY);
		basAlan.addView(kullaniciResim);
		TextView kullaniciAdi = new TextView(this);
		kullaniciAdi.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		kullaniciAdi.setText(splash.anaKullanici.kullaniciAdi);
		kullaniciAdi.setTextColor(this.getResources().getColor(R.color.beyaz));
		kullaniciAdi.setGravity(Gravity.CENTER);
		basAlan.addView(kullaniciAdi);
		oyunPuan = new TextView(this);
		oyunPuan.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		oyunPuan.setText("0");
		oyunPuan.setTextColor(this.getResources().getColor(R.color.beyaz));
		oyunPuan.setGravity(Gravity.CENTER);
		basAlan.addView(oyunPuan);
		baslik.addView(basAlan);
		LinearLayout ortaAlan = new LinearLayout(this);
		ortaAlan.setLayoutParams(new LayoutParams(splash.genislik / 3,
				LayoutParams.MATCH_PARENT));
		ortaAlan.setOrientation(LinearLayout.VERTICAL);
		ortaAlan.setGravity(Gravity.CENTER);

		kalanSüre = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		kalanSüre.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Max and starting progress of 30 match the 30 one-second ticks of the countdown in
		// süreTanımla.
		kalanSüre.setMax(30);
		kalanSüre.setProgress(30);
		kalanSüreText = new TextView(this);
		kalanSüreText.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		kalanSüreText.setText("Kalan Süre");
		kalanSüreText.setPadding(10, 10, 10, 10);
		kalanSüreText.setTextColor(this.getResources()
				.getColor(R.color.beyaz));
		kalanSüreText.setGravity(Gravity.CENTER);
		ortaAlan.addView(kalanSüre);
		ortaAlan.addView(kalanSüreText);

		dogruyanlis = new TextView(this);
		dogruyanlis.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dogruyanlis.setText("10/" + soruSayac);
		dogruyanlis.setPadding(10, 10, 10, 10);
		dogruyanlis.setTextColor(this.getResources().getColor(R.color.beyaz));
		dogruyanlis.setGravity(Gravity.CENTER);
		ortaAlan.addView(dogruyanlis);
		baslik.addView(ortaAlan);
		LinearLayout sonAlan = new LinearLayout(this);
		sonAlan.setLayoutParams(new LayoutParams(splash.genislik / 3,
				LayoutParams.MATCH_PARENT));
		sonAlan.setOrientation(LinearLayout.VERTICAL);
		sonAlan.setGravity(Gravity.CENTER);
		rakipResim = new ImageView(this);
		rakipResim.setLayoutParams(new LayoutParams(splash.genislik / 3 / 3 * 2,
				splash.genislik / 3 / 3 * 2));
		rakipResim.setScaleType(ImageView.ScaleType.FIT_XY);
		sonAlan.addView(rakipResim);
		rakipAdi = new TextView(this);
		rakipAdi.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		rakipAdi.setText(splash.anaKullanici.rakip);
		rakipAdi.setTextColor(this.getResources().getColor(R.color.beyaz));
		rakipAdi.setGravity(Gravity.CENTER);
		sonAlan.addView(rakipAdi);
		rakipPuan = new TextView(this);
		rakipPuan.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		rakipPuan.setText("0");
		rakipPuan.setTextColor(this.getResources().getColor(R.color.beyaz));
		rakipPuan.setGravity(Gravity.CENTER);
		sonAlan.addView(rakipPuan);
		baslik.addView(sonAlan);
		kök.addView(baslik);
		// soru--------------
		LinearLayout soruResim = new LinearLayout(this);
		soruResim.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		soruResim.setOrientation(LinearLayout.VERTICAL);
		ImageView soruimage = new ImageView(this);
		soruimage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		soruimage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Caps the question image at a tenth of splash.yükseklik.
		soruimage.setMaxHeight(splash.yükseklik / 10);
		soruResim.addView(soruimage);
		kök.addView(soruResim);
		LinearLayout ly = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 10, 10, 10);
		ly.setLayoutParams(layoutParams);
		ly.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.sorukart));
		ly.setOrientation(LinearLayout.VERTICAL);
		soruCümlesi = new TextView(this);
		soruCümlesi.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		soruCümlesi.setPadding(10, 10, 10, 10);
		soruCümlesi.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.soruYazi));
		soruCümlesi.setGravity(Gravity.CENTER);
		soruCümlesi
				.setText("Lorem Ipsum, dizgi ve baskı endüstrisinde kullanılan mığır metinlerdir. Lorem Ipsum, adı bilinmeyen bir matbaacının bir hurufat numune kitabı oluşturmak üzere bir yazı galerisini alarak karıştırdığı 1500'lerden beri endüstri standardı sahte metinler olarak kullanılmıştır. Beşyüz yıl boyunca varlığını sürdürmekle kalmamış, aynı zamanda pek değişmeden elektronik dizgiye de sıçramıştır. 1960'larda Lorem Ipsum pasajları da içeren Letraset yapraklarının yayınlanması ile ve yakın zamanda Aldus PageMaker gibi Lorem Ipsum sürümleri içeren masaüstü yayıncılık yazılımları ile popüler olmuştur.");
		ly.addView(soruCümlesi);
		kök.addView(ly);
		// cevaplar------------
		LinearLayout butonAlani = new LinearLayout(this);
		butonAlani.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		butonAlani.setOrientation(LinearLayout.VERTICAL);
		butonAlani.setPadding(10, 10, 10, 10);
		// Universal Image Loader fetches both profile pictures in the background from the URLs
		// resimUrl builds for each player's name.
		ImageLoader.getInstance().displayImage(
				splash.anaKullanici.resimUrl(splash.anaKullanici.rakip),
				rakipResim, splash.options);
		ImageLoader.getInstance().displayImage(
				splash.anaKullanici.resimUrl(splash.anaKullanici.kullaniciAdi),
				kullaniciResim, splash.options);
		// One Drawable instance serves as the starting background of all five buttons; btnDef
		// later gives each button its own.
		Drawable arkaplan = getResources().getDrawable(R.drawable.btn_def);
		int yaziRenk = getResources().getColor(R.color.siyah);
		// The last argument is the letter a tap sends; the A to E order here fixes the indexes
		// btndeger relies on.
		butonEkle("Cevap A", butonAlani, arkaplan, yaziRenk, "A");
		butonEkle("Cevap B", butonAlani, arkaplan, yaziRenk, "B");
		butonEkle("Cevap C", butonAlani, arkaplan, yaziRenk, "C");
		butonEkle("Cevap D", butonAlani, arkaplan, yaziRenk, "D");
		butonEkle("Cevap E", butonAlani, arkaplan, yaziRenk, "E");
		kök.addView(butonAlani);
		// Called only after the buttons exist, because the questions that SenkronOl leads to are
		// written into them.
		SenkronOl();
	}

	/**
	 * Tells the server this player is leaving by emitting escape with both names, then opens
	 * MainActivity as the root of a new, cleared task so back cannot return to the match. If
	 * building the JSON or emitting throws, no navigation happens.
	 */
	void sıradanCık() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			obj.put("rakipAdi", splash.anaKullanici.rakip);
			splash.socket.emit("escape", obj);
			Intent anasayfa = new Intent(this, MainActivity.class);
			anasayfa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(anasayfa);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		Uyarı();
	}

	/**
	 * Creates one answer button, records it in cevaplar and wires its tap: mark the button with
	 * the sag icon on the left, store deger as our answer and send it through cevapla, which first
	 * passes all buttons to butonlarıKapat.
	 */
	void butonEkle(String butonyazi, LinearLayout kök, Drawable arkaplan,
			int yaziRenk, final String deger) {
		final Button cevapSikki = new Button(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 10);
		cevapSikki.setLayoutParams(layoutParams);
		cevapSikki.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.cevapYazi));
		cevapSikki.setTextColor(yaziRenk);
		cevapSikki.setBackgroundDrawable(arkaplan);
		cevapSikki.setText(butonyazi);
		cevaplar.add(cevapSikki);
		cevapSikki.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				cevapSikki.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.sag, 0, 0, 0);
				// The field is set before cevapla so the countdown's onFinish sees a non-empty
				// answer and does not also send "x".
				cevap = deger;
				cevapla(deger);
			}
		});
		kök.addView(cevapSikki);
	}

	void puanArttır() {
	}

	/**
	 * Sets the background drawable and text color of button butonNo, posted to the UI thread
	 * because the caller is the pause thread in rakipCevabı.
	 */
	void butonRenklendir(final int butonNo, final int renk, final int yazirenk) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cevaplar.get(butonNo).setBackgroundDrawable(
						getResources().getDrawable(renk));
				cevaplar.get(butonNo).setTextColor(
						getResources().getColor(yazirenk));
			}
		});
	}

	/**
	 * Resets one button to its plain look with no markers, and also refreshes both score labels
	 * from puanim and rpuani; rakipCevabı calls it for every button before the next question,
	 * which is when the labels show the new scores.
	 */
	void btnDef(final int btnNo, final int renk) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rakipPuan.setText(Integer.toString(rpuani));
				oyunPuan.setText(Integer.toString(puanim));
				cevaplar.get(btnNo).setCompoundDrawablesWithIntrinsicBounds(0,
						0, 0, 0);
				cevaplar.get(btnNo).setBackgroundDrawable(
						getResources().getDrawable(renk));
				cevaplar.get(btnNo).setTextColor(
						getResources().getColor(R.color.siyah));
			}
		});
	}

	/**
	 * Maps an answer letter to its button index, A=0 through E=4; any other string, including "x"
	 * or "", falls through to 0.
	 */
	int btndeger(String rcevap) {
		int cvp = 0;
		switch (rcevap) {
		case "A":
			cvp = 0;
			break;
		case "B":
			cvp = 1;
			break;
		case "C":
			cvp = 2;
			break;
		case "D":
			cvp = 3;
			break;
		case "E":
			cvp = 4;
			break;
		default:
			break;
		}
		return cvp;
	}

	/**
	 * Called from the CompetitorAnswer listener once both answers are known. It marks the
	 * opponent's choice at once, then on a new thread waits one second, highlights the correct
	 * button, scores both players, waits another second and either resets the buttons and shows
	 * the next question or asks for the winner.
	 */
	void rakipCevabı(final String rcevap) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When both players chose the same option, that button shows our marker on the
				// left and the opponent's on the right. Otherwise only the opponent's marker is
				// set here, because our own was placed in the click handler; an opponent who let
				// the time run out ("x") chose no button and gets no marker.
				if (rcevap.equals(cevap)) {
					cevaplar.get(btndeger(rcevap))
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sag,
									0, R.drawable.sol, 0);
				} else if (!rcevap.equals("x")) {
					cevaplar.get(btndeger(rcevap))
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.sol, 0);
				}
				// The pauses run on a separate thread so wait does not block the UI thread; the
				// monitor is this thread object, which wait requires the caller to hold.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							synchronized (this) {
								wait(1000);
								butonRenklendir(
										btndeger(sorular.get(soruSayac).cevap),
										R.drawable.btn_crt, R.color.beyaz);
								// Each side earns 10 points for a correct answer. Our wrong choice
								// is also painted with btn_wrg next to the correct button; after a
								// timeout cevap is empty and no button was chosen.
								if (sorular.get(soruSayac).cevap.equals(cevap)) {
									puanim += 10;
									new oyunIslemleri().sesCal(Ciftoda.this,
											R.raw.correct);
								} else {
									if (!cevap.equals("")) {
										butonRenklendir(btndeger(cevap),
												R.drawable.btn_wrg, R.color.beyaz);
									}
									new oyunIslemleri().sesCal(Ciftoda.this,
											R.raw.wrong);
								}
								// The opponent's point depends only on rakipcevap as the reply
								// gave it, and no sound is played for the opponent's result.
								if (sorular.get(soruSayac).cevap
										.equals(rakipcevap)) {
									rpuani += 10;
								}
								wait(1000);
								// With soruSayisi 10, finishing index 8 gives 9 < 10 and moves to
								// index 9; finishing index 9 gives 10 < 10, which fails, so the
								// winner is requested.
								if ((soruSayac + 1) < soruSayisi) {
									System.out.println(soruSayisi + "/"
											+ (soruSayac + 1));
									// Buttons, answers and the index are reset before
									// soruGosterici so the new question starts with no markers and
									// an empty cevap, which the next countdown's onFinish checks.
									for (int i = 0; i < cevaplar.size(); i++) {
										btnDef(i, R.drawable.btn_def);
									}
									cevap = "";
									rakipcevap = "";
									soruSayac++;
									soruGosterici(soruSayac);
									// Re-enables the buttons that cevapla passed to
									// butonlarıKapat.
									new UIislemleri(Ciftoda.this)
											.butonlarıAc(cevaplar);
								} else {
									System.out.println("Soru Bitti");
									kazananBelirler();
								}
							}
						} catch (InterruptedException e) {

						}
					}
				};
				thread.start();
			}
		});

	}

	/**
	 * Sends our final score as SendWinner after registering a GetWinner listener. The reply's
	 * Winner is compared with our name, the opponent's name and the string "Berabere", each
	 * leading to a different oyunBitim dialog; a win or a loss also plays a sound, a draw plays
	 * none, and any other value shows nothing.
	 */
	void kazananBelirler() {
		try {
			System.out.println("Kazananı belirlemeye çalışıyorum");
			JSONObject obj = new JSONObject();
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			obj.put("Point", puanim);
			// Registered before the emit so an immediate reply is not missed; after its first
			// reply it removes every GetWinner listener.
			splash.socket.on("GetWinner", new Emitter.Listener() {
				public void call(Object... args) {
					final JSONObject objem = (JSONObject) args[0];
					System.out.println("Cevap geldi h" + objem);
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								if (objem.getString("Winner").equals(
										splash.anaKullanici.kullaniciAdi)) {
									System.out.println("Kazandın");
									new uyari().oyunBitim("Tebrikler",
											"Kazandınız", Ciftoda.this,
											Ciftoda.this, "Ana Menü",
											MainActivity.class,
											R.drawable.greenstar);
									new oyunIslemleri().sesCal(Ciftoda.this,
											R.raw.kazanma);
								} else if (objem.getString("Winner").equals(
										splash.anaKullanici.rakip)) {
									System.out.println("Kaybettin");
									new uyari().oyunBitim("Üzgünüm",
											"Kaybettiniz", Ciftoda.this,
											Ciftoda.this, "Ana Menü",
											MainActivity.class,
											R.drawable.redstar);
									new oyunIslemleri().sesCal(Ciftoda.this,
											R.raw.kaybetme);
								} else if (objem.getString("Winner").equals(
										"Berabere")) {
									new uyari().oyunBitim("Ortalama",
											"Berabere Kaldınız", Ciftoda.this,
											Ciftoda.this, "Ana Menü",
											MainActivity.class,
											R.drawable.bluestar);
								}
							} catch (Exception e) {

							}
						}
					});
					splash.socket.off("GetWinner");
				}
			});
			splash.socket.emit("SendWinner", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disables the buttons, then sends our answer as GetAnswer and handles the CompetitorAnswer
	 * reply. The parameter cevap shadows the field, so sending "x" on timeout leaves the field
	 * empty.
	 */
	void cevapla(final String cevap) {
		JSONObject obj = new JSONObject();
		new UIislemleri(this).butonlarıKapat(cevaplar);
		try {
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			obj.put("Answer", cevap);
			splash.socket.on("CompetitorAnswer", new Emitter.Listener() {
				public void call(Object... args) {
					final JSONObject object = (JSONObject) args[0];
					try {
						// AnswerList is read as name, answer, name, answer. For
						// ["u1","B","u2","C"] with our name "u2", element 2 matches and rakipcevap
						// becomes "B"; if neither name slot matches, rakipcevap keeps its previous
						// value.
						JSONArray gelenCevaplar = object
								.getJSONArray("AnswerList");
						System.out.println("Gelen Cevaplar: " + gelenCevaplar);
						if (gelenCevaplar.get(0).equals(
								splash.anaKullanici.kullaniciAdi)) {
							rakipcevap = gelenCevaplar.get(3).toString();
						} else if (gelenCevaplar.get(2).equals(
								splash.anaKullanici.kullaniciAdi)) {
							rakipcevap = gelenCevaplar.get(1).toString();
						}
						rakipCevabı(rakipcevap);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Removed after one reply so each question's answer is handled by the listener
					// its own cevapla registered.
					splash.socket.off("CompetitorAnswer");
				}
			});
			splash.socket.emit("GetAnswer", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On WAİT, the dialog is shown with its exit button hidden and a one-second timer starts.
	 * After the third tick, if the dialog is still open, the exit button is made visible. On OK,
	 * the timer stops, the dialog closes and the listener is removed before questions are
	 * requested. The listener therefore stays registered across any number of WAİT messages.
	 */
	void SenkronOl() {
		// The listener is added before GetQuestation is emitted so the server's first status reply
		// cannot be missed.
		splash.socket.on("Sencmessage", new Emitter.Listener() {
			public void call(Object... args) {
				JSONObject obj = (JSONObject) args[0];
				try {
					if (obj.getString("Result").equals("WAİT")) {
						System.out.println("waitlşendi");
						dialogGoster2("Lütfen Bekleyiniz",
								"Rakibin Bağlanması Bekliniyor");
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						// With a 0 ms delay and a 1000 ms period, and sayac starting at 0, the
						// runs at 0, 1000 and 2000 ms bring it to 3.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								sayac++;
								// The isShowing check keeps the button from being touched once OK
								// has dismissed the dialog.
								if (sayac == 3 && pg.isShowing()) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pg.getButton(DialogInterface.BUTTON_POSITIVE)
													.setVisibility(
															Button.VISIBLE);
										}
									});
								}
							}
						}, 0, 1000);
					} else if (obj.getString("Result").equals("OK")) {
						System.out.println("Oklandı");
						if (timer != null) {
							timer.cancel();
						}
						pg.dismiss();
						splash.socket.off("Sencmessage");
						sorularıAl();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		splash.socket.emit("GetQuestation", new JSONObject());
	}

	/**
	 * Registers the handler for the opponent leaving: on getEscape it shows oyunBitim's win dialog
	 * leading to MainActivity and removes every getEscape listener, so it acts at most once.
	 */
	void rakibikacir() {
		splash.socket.on("getEscape", kacis = new Emitter.Listener() {
			public void call(Object... args) {
				new uyari()
						.oyunBitim("Tebrikler",
								"Rakibiniz Kaçtığı İçin Siz Kazandınız",
								Ciftoda.this, Ciftoda.this, "AnaMenü",
								MainActivity.class, R.drawable.greenstar);
				splash.socket.off("getEscape");
			}
		});
	}

	/**
	 * Waits for the single AskQuestation message and hands its object to soruAdapter; nothing is
	 * emitted here, as the request went out in SenkronOl.
	 */
	void sorularıAl() {
		splash.socket.on("AskQuestation", new Emitter.Listener() {
			public void call(Object... args) {
				JSONObject soruObjesi = (JSONObject) args[0];
				soruAdapter(soruObjesi);
				splash.socket.off("AskQuestation");
			}
		});
	}

	/**
	 * Shows pg as a non-cancelable dialog with the given title and message, posted to the UI
	 * thread.
	 */
	void dialogGoster(final String Baslik, final String Mesaj) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pg.setTitle(Baslik);
				pg.setMessage(Mesaj);
				pg.setCancelable(false);
				pg.show();
			}
		});
	}

	void dialogGoster2(final String Baslik, final String Mesaj) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pg.setTitle(Baslik);
				pg.setMessage(Mesaj);
				pg.setCancelable(false);
				// Unlike dialogGoster, this variant adds an exit button that returns to the main
				// screen on a cleared task. It starts hidden; SenkronOl shows it after three
				// seconds.
				pg.setButton(DialogInterface.BUTTON_POSITIVE, "Çıkış",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent anasayfa = new Intent(Ciftoda.this,
										MainActivity.class);
								anasayfa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(anasayfa);
							}
						});
				pg.show();
				// getButton returns the button only once the dialog has been shown, so hiding it
				// has to come after show.
				pg.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(
						Button.GONE);
			}
		});
	}

	/**
	 * Asks before leaving the match; Çıkış runs sıradanCık, while Devam Et only closes the dialog.
	 */
	void Uyarı() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getTitle());
		alertDialogBuilder
				.setMessage("Oyunu Yarıda Bırakmak İstediğinize Emin Misiniz?");
		alertDialogBuilder.setPositiveButton("Çıkış",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sıradanCık();
					}
				});
		alertDialogBuilder.setNegativeButton("Devam Et",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Shows a dialog whose single Ana Menü button opens MainActivity on a new, cleared task.
	 */
	void sonUyarı(String baslik, String mesaj) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(baslik);
		alertDialogBuilder.setMessage(mesaj);
		alertDialogBuilder.setPositiveButton("Ana Menü",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent anasayfa = new Intent(Ciftoda.this,
								MainActivity.class);
						anasayfa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(anasayfa);
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Parses QuestationList into soru objects, copying the keys a to e, soru and cevap, and sets
	 * soruSayisi to the list length before showing the question at soruSayac. A missing key throws
	 * JSONException, which stops the loop before soruGosterici, so no question is shown.
	 */
	void soruAdapter(JSONObject obj) {
		try {
			JSONArray gelensorular = obj.getJSONArray("QuestationList");
			soruSayisi = gelensorular.length();
			for (int i = 0; i < soruSayisi; i++) {
				JSONObject soruObjesi = (JSONObject) gelensorular.get(i);
				soru gelenSoru = new soru();
				gelenSoru.cevapA(soruObjesi.getString("a"));
				gelenSoru.cevapB(soruObjesi.getString("b"));
				gelenSoru.cevapC(soruObjesi.getString("c"));
				gelenSoru.cevapD(soruObjesi.getString("d"));
				gelenSoru.cevapE(soruObjesi.getString("e"));
				gelenSoru.soruCümlesi(soruObjesi.getString("soru"));
				// cevap is the correct letter, which rakipCevabı compares with both players'
				// answers and turns into a button index with btndeger.
				gelenSoru.cevap(soruObjesi.getString("cevap"));
				sorular.add(gelenSoru);
			}
			soruGosterici(soruSayac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the question countdown so its onFinish cannot send an answer after the screen is
		// gone, and the wait timer and this screen's escape listener likewise.
		if (waitTimer != null) {
			waitTimer.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		splash.socket.off("getEscape", kacis);
		super.onDestroy();
	}

	/**
	 * Fills the question text and the five buttons from sorular at index sayi, updates the counter
	 * label and restarts the countdown.
	 */
	void soruGosterici(final int sayi) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				soruCümlesi.setText(sorular.get(sayi).soruCümlesi);
				cevaplar.get(0).setText(sorular.get(sayi).cevapA);
				cevaplar.get(1).setText(sorular.get(sayi).cevapB);
				cevaplar.get(2).setText(sorular.get(sayi).cevapC);
				cevaplar.get(3).setText(sorular.get(sayi).cevapD);
				cevaplar.get(4).setText(sorular.get(sayi).cevapE);
				// The label shows the total over the position: with 10 questions and soruSayac 2
				// it reads "10/3".
				dogruyanlis.setText(soruSayisi + "/" + (soruSayac + 1));
			}
		});
		süreTanımla();
	}

	/**
	 * Starts a fresh 30-second countdown with one-second ticks. timerSayac is set to 30 before
	 * posting, and each tick lowers it by one and passes it with the bar and label to süreAzalt.
	 */
	void süreTanımla() {
		timerSayac = 30;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancelling first keeps an older countdown from sending "x" for a question
				// already moved past.
				if (waitTimer != null) {
					waitTimer.cancel();
				}
				waitTimer = new CountDownTimer(30000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						timerSayac--;
						new UIislemleri(Ciftoda.this).süreAzalt(kalanSüre,
								timerSayac, kalanSüreText, Ciftoda.this);
					}

					@Override
					public void onFinish() {
						// A tapped answer leaves cevap non-empty, so the timeout answer "x" is
						// sent only when the player made no choice.
						if (cevap.equals("")) {
							cevapla("x");
						}
					}
				}.start();
			}
		});

	}
}
