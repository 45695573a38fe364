/*
 * Runs UI work from any thread by posting each action to an Activity's UI thread with
 * runOnUiThread. The two dialog methods pair this with a CountDownLatch and beklet, so a caller on
 * a background thread blocks until the dialog exists or has closed, while a caller on the main
 * thread never blocks. The button, countdown and sound helpers use the stored field ac, so they
 * need the Activity constructor. The other methods take the Activity as an argument. AktiviteAç is
 * also what the progress dialog's button uses to return to MainActivity.
 */
package Classlar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WelraLio.KpssIsComing.R;
import com.welralio.kpssiscoming.MainActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UIislemleri {
	
	/**
	 * Used only by butonlarıKapat, butonlarıAc and süreAzalt; it stays null after the no-argument
	 * constructor, so those three need the other constructor.
	 */
	Activity ac;
	/**
	 * Reset at the start of each dialogGosterDeneme call, written by the button listener on the UI
	 * thread, and read after the latch opens; it is shared by every call on the same instance.
	 */
	boolean sonuc;
	public UIislemleri() {
	}
	public UIislemleri(Activity ac) {
		this.ac =ac;
	}
	/**
	 * The toast is built from context, while ac only supplies the UI thread; uzunluk is passed
	 * straight to Toast.makeText as the duration.
	 */
	public void tostYap(String mesaj,final Context context,final Activity ac,final int uzunluk)
	{
		ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Toast.makeText(context,mesaj,uzunluk).show();
			}
		});
	}
	
	public ProgressDialog dialogGoster(final String baslik, final String mesaj, final Context context,final Activity ac)
	{
		// The runnable fills pd[0]; a caller off the UI thread waits for it, so the dialog is
		// returned from any thread.
		final ProgressDialog[] pd = new ProgressDialog[1];
		// Counted down only after the dialog is built, so a background caller leaving beklet
		// always finds pd[0] set; on the main thread runOnUiThread runs the action at once, so
		// pd[0] is also set there.
		final CountDownLatch kuruldu = new CountDownLatch(1);
		ac.runOnUiThread(new Runnable() {
		
		@Override
		public void run() 
		{
				pd[0] = new ProgressDialog(ac);
				pd[0].setTitle(baslik);
				pd[0].setMessage(mesaj);
				pd[0].setCancelable(false);
				// A fresh no-argument UIislemleri is enough here because AktiviteAç takes the
				// Activity as a parameter; the menu is opened before this dialog is dismissed.
				pd[0].setButton(ProgressDialog.BUTTON_NEGATIVE,"Sıradan Çık",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{			
						UIislemleri ui = new UIislemleri();
						ui.AktiviteAç(ac, context, MainActivity.class);
						pd[0].dismiss();
					}
				});
				
				if(ac!=null)
				{
					pd[0].show();
				}
				else
				{
					System.out.println("Activity null");
				}
				// Reached after either branch, so a waiting caller is released even when the
				// dialog was not shown.
				kuruldu.countDown();
			}	
		});
		
		beklet(kuruldu);
		return pd[0];
	
	}
	/**
	 * True when the button closed the dialog. A caller off the UI thread waits until the dialog
	 * closes; on the UI thread waiting would freeze the screen, so the call returns false at once.
	 */
	public boolean dialogGosterDeneme(final String baslik, final String mesaj, final Context context,final Activity ac,final String buttonYazi,final int Icon)
	{
		sonuc = false;
		final CountDownLatch kapandi = new CountDownLatch(1);
		ac.runOnUiThread(new Runnable() {
		
		@Override
		public void run() 
		{
				final ProgressDialog pd = new ProgressDialog(context);
				pd.setTitle(baslik);
				pd.setMessage(mesaj);
				// Icon is a drawable resource id, resolved through ac's resources.
				pd.setIcon(ac.getResources().getDrawable(Icon) );
				pd.setCancelable(false);
				pd.setButton(ProgressDialog.BUTTON_NEGATIVE,buttonYazi,new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{		
						
						// The button sets the flag, and the dialog then dismisses itself, firing
						// onDismiss; that order means sonuc is already true when the latch opens.
						sonuc = true;
						
					}
				});
				pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						kapandi.countDown();
					}
				});
				pd.show();	
		
			}	
		});
		beklet(kapandi);
		return sonuc;
	}
	/**
	 * Waits for the latch, unless called on the UI thread, which the dialog it waits for needs.
	 */
	static void beklet(CountDownLatch latch)
	{
		// On the main thread the wait is skipped, because blocking there would stop the dialog
		// from ever being shown or closed.
		if(Looper.myLooper()!=Looper.getMainLooper())
		{
			try
			{
				latch.await();
			}
			catch(InterruptedException e)
			{
				// On interruption the wait ends early, and the caller reads whatever state the
				// dialog has reached so far.
				e.printStackTrace();
			}
		}
	}
	public void AktiviteAç(final Activity ac,final Context context,final Class cs)
	{
	ac.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			Intent acilacak = new Intent(context, cs);
					
			// CLEAR_TOP reuses an existing instance of the target by removing the activities above
			// it; NEW_TASK lets a non-Activity context start it.
			acilacak.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(acilacak);	
		}
	});
	
		
	}
	/**
	 * Disables every button in the list on the UI thread; butonlarıAc reverses it the same way.
	 */
	public void butonlarıKapat(final List<Button> cevaplar)
	{
		ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			  	for(int i=0;i<cevaplar.size();i++)
				{
					cevaplar.get(i).setEnabled(false);
				}	
			}
		});
	}
	public void butonlarıAc(final List<Button> cevaplar)
	{
		ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			  	for(int i=0;i<cevaplar.size();i++)
				{
			  	cevaplar.get(i).setEnabled(true);	
				}
				
			}
		});
	}
	public void süreAzalt(final ProgressBar pb,final int i,final TextView kalanSüreText,final Context context)
	{
		ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() 
			{
			// The tick plays only for the last values, for example i=5 plays it and shows "5" with
			// progress 5, while i=6 only updates the text and bar.
			if(i<=5)
			{
				// A no-argument oyunIslemleri is created only to reach sesCal, which needs nothing
				// else from the instance.
				new oyunIslemleri().sesCal(context, R.raw.tick);
			}
			kalanSüreText.setText(Integer.toString(i));		
			pb.setProgress(i);
			}
		});
	}

}
