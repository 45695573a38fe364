/*
 * Builds the main menu screen in code once the root layout has been measured. When the view is
 * created it connects the shared socket on splash, records the host activity there, then waits for
 * the root layout's first layout pass. That pass gives the measured height and width, which are
 * stored on splash. The top half gets a header image; the bottom half stacks three game buttons
 * and an ad button, all sized from that height. Clicks are routed by comparing button text, so
 * labels passed to buttonEkle must match the strings checked in its listener exactly.
 */
package com.welralio.kpssiscoming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.WelraLio.KpssIsComing.R;

import odalar.Ciciler;

public class Anasayfa extends Fragment  {
   	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			        		       
		return inflater.inflate(R.layout.anasayfa_fragment, container,
				false);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Runs on every view creation, before any layout work starts.
    	splash.socket.connect();
    	  	splash.anaKullanici.anaEkran=getActivity();
    	Tasarim(view, getActivity(), getActivity());
    
    }
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	void Tasarim(View view,final  Context context ,final Activity activity){
    
    	final LinearLayout kök=view.findViewById(R.id.köklinear);
    
    	
    	/** köklinear oluşturulunca işlem yapmak için dinleyici*/
    	ViewTreeObserver vto = kök.getViewTreeObserver();
    	// Before the first layout pass the measured height is zero, so all sizing and view
    	// building waits for this callback.
    	vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		    public void onGlobalLayout() {
		        // The listener is removed first because the views added below cause more layout
		        // passes, which would otherwise rebuild the screen each time.
		        kök.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        int height= kök.getMeasuredHeight();
		splash.yükseklik=height;
		splash.genislik=kök.getMeasuredWidth();
		        /** tasarım işlemleri*//**başlık resmi için zemin tasarımı özellikleri*/
		        final LinearLayout birinci=new LinearLayout(context);
		        // Each half is height/2 with integer division; a measured height of 1600 gives 800
		        // for both the header area and the button area.
		        LinearLayout.LayoutParams birinciParametre=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/2);
		        birinci.setLayoutParams(birinciParametre);
		        birinci.setPadding(10, 10, 10, 10);
	/**bunlar oyun butonlarının ve reklamın saklı olduğu zemin*/		        
		final LinearLayout ikinci= new LinearLayout(context);
		// Vertical orientation stacks the three button rows and the ad row top to bottom.
		LinearLayout.LayoutParams ikinciParametre=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/2);
		ikinci.setOrientation(LinearLayout.VERTICAL);
		ikinci.setLayoutParams(ikinciParametre);
		
        final ImageView baslikResim =new ImageView(context);
        baslikResim.setScaleType(ScaleType.FIT_XY);
        baslikResim.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawheader));
        birinci.addView(baslikResim);
		
	/**tek kişilik*/	
		buttonEkle(context, height, activity, "Tek Kişilik", ikinci);
	/** rastgele rakip*/
		buttonEkle(context, height, activity, "Rastgele Rakip", ikinci);
	/** çevrimiçi arkadaş*/
		buttonEkle(context, height, activity, "Arkadaşınla Oyna", ikinci);
	
	/** reklam alanı başlangıç*/		
		final LinearLayout reklamAlani=new LinearLayout(context);
		reklamAlani.setGravity(Gravity.CENTER);
		final Button Reklam=new  Button(context);
		// height/2/4 is a quarter of the bottom half: 1600 gives 800, then 200.
		Reklam.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height/2/4));
		Reklam.setBackgroundColor(activity.getResources().getColor(R.color.Bordo));
		Reklam.setText("POOP TUBE İNDİRİN");
		Reklam.setTextColor(activity.getResources().getColor(R.color.beyaz));
		Reklam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
            	final Uri uri =Uri.parse("market://details?id=com.worldwidegame.pooptube");
                final Intent goToMarket =new Intent(Intent.ACTION_VIEW,uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try{
                startActivity(goToMarket); 
                  } 
                catch(ActivityNotFoundException e){
                   // Falls back to the web store address when no app handles the market scheme.
                   startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.worldwidegame.pooptube")));     	
                     }
			}
		});
		reklamAlani.addView(Reklam);
		ikinci.addView(reklamAlani);
		// The order of these two calls sets their order inside kök: header first, buttons second.
		kök.addView(birinci);
		kök.addView(ikinci);  
		    }
		});
    	
    }


    /**
     * @param buttonYazi (butonun yazısını belirtir)
     * @param ikinci(yeni eklenen buton setleri kapsula dahil edilecek)
     */
    public void buttonEkle(Context context,int height,Activity activity,String buttonYazi,LinearLayout ikinci)
    {

    	 /** buttonların olduğu zemin*/		        
    	LinearLayout butonAlani=new LinearLayout(context);
		// Evaluated left to right with integer division: 1600 gives 800, 200, 600, then 200, so
		// each of the three rows is an eighth of the height. With the ad row, they fill the bottom
		// half.
		LinearLayout.LayoutParams  btnParametre=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/2/4*3/3);
		butonAlani.setOrientation(LinearLayout.VERTICAL);
		butonAlani.setPadding(10, 0, 10, 10);
		butonAlani.setLayoutParams(btnParametre);
		 /** ana başlıklar için buton*/
		final Button buton= new Button(context);
		buton.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
		buton.setBackgroundColor(activity.getResources().getColor(R.color.emavi));
		buton.setText(buttonYazi);
		buton.setTextColor(activity.getResources().getColor(R.color.beyaz));
		butonAlani.addView(buton);
		ikinci.addView(butonAlani);
		buton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
      		  // A label that matches none of these strings gives a button that does nothing.
      		  if(buton.getText().equals("Tek Kişilik"))
      		  {	
		         Intent mainIntent = new Intent(getActivity(), Tekkisilik.class);
		 		getActivity().startActivity(mainIntent);
		 		// Only the single-player path finishes the host activity, so going back from there
		 		// does not return to this menu. The other two paths leave it on the stack.
		 		getActivity().finish();
                 
      		  }         
      		  else if(buton.getText().equals("Rastgele Rakip") )
      		  {
                 Intent mainIntent = new Intent(getActivity(), Sira.class);
                  getActivity().startActivity(mainIntent);
               }     
               else if(buton.getText().equals("Arkadaşınla Oyna"))
               { 
                 Intent mainIntent = new Intent(getActivity(), Ciciler.class);
            	 getActivity().startActivity(mainIntent);
                }
    		}
    		
    	});
    }

}
