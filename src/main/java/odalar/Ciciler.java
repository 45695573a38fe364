/*
 * Friends screen. It asks the server for the player's friend list with GetFriends and builds one
 * button per friend from the TakeFriends reply. Tapping a button calls oyunaDavetEt on the shared
 * player with that friend's name.
 */
package odalar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.WelraLio.KpssIsComing.R;
import com.github.nkzawa.emitter.Emitter;
import com.welralio.kpssiscoming.splash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the player's accepted friends; tapping one invites that friend to a match.
 */
public class Ciciler extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ciciler);
		splash.anaKullanici.anaEkran = this;
		splash.anaKullanici.context = this;
		final LinearLayout kök = findViewById(R.id.ciciKök);
		// Registered before the GetFriends emit, so the reply cannot arrive while no listener is
		// set.
		splash.socket.on("TakeFriends", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// off with only the event name drops every TakeFriends listener. One reply is
				// handled, and a later visit to this screen starts with none.
				splash.socket.off("TakeFriends");
				try {
					// The list sits at Friends[0].friends. A reply without that shape lands in the
					// catch and leaves the screen empty.
					final JSONArray arkadaslar = ((JSONObject) args[0]).getJSONArray("Friends")
							.getJSONObject(0).getJSONArray("friends");
					// Socket callbacks run off the main thread, so the buttons are added on the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < arkadaslar.length(); i++) {
								arkadasEkle(kök, arkadaslar.optJSONObject(i).optString("UserName"));
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		try {
			JSONObject obj = new JSONObject();
			obj.put("UserName", splash.anaKullanici.kullaniciAdi);
			splash.socket.emit("GetFriends", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void arkadasEkle(LinearLayout kök, final String arkadasAdi) {
		Button arkadas = new Button(this);
		arkadas.setText(arkadasAdi);
		arkadas.setTextColor(getResources().getColor(R.color.beyaz));
		arkadas.setBackgroundColor(getResources().getColor(R.color.emavi));
		arkadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				splash.anaKullanici.oyunaDavetEt(arkadasAdi);
			}
		});
		kök.addView(arkadas);
	}
}
