package Classlar;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welralio.kpssiscoming.MainActivity;

/**
 * Loads a single interstitial ad as soon as it is constructed; closing the ad returns the user to
 * the main menu.
 */
public class reklam {
	
	private InterstitialAd Reklam ;

	public reklam(final Context context,final Activity ac) 
	{
		Reklam=new InterstitialAd(context);
		Reklam.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("")
		.build();
		// The listener is set after loadAd, so a load that finishes first does not produce the log
		// line.
		Reklam.loadAd(adRequest);
		
		Reklam.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded() {
				System.out.println("Reklam Yüklendi");
			}

			@Override
			public void onAdClosed() {
				
			new UIislemleri(ac).AktiviteAç(ac, context, MainActivity.class);
				super.onAdClosed();
			}	
		});
	}
	
	/**
	 * False when the ad has not loaded: nothing is shown and onAdClosed never runs, so the caller
	 * has to open the menu itself.
	 */
	public boolean reklamGoster()
	{
		if(Reklam.isLoaded())
		{
			Reklam.show();
			return true;
		}
		return false;
	}
}
