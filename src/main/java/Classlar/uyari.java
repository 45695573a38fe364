/*
 * Builds and shows Android AlertDialogs for an Activity, each one queued with runOnUiThread so
 * callers on any thread can use it. The constructors that take a message show a dialog as a side
 * effect of construction. The instance methods add a title, an icon and button actions: opening
 * another activity, exiting the process, or showing an ad first. Each path skips show() when the
 * activity is finishing. uyariDondur alone waits for the outcome, pairing a CountDownLatch
 * released on dismissal with the shared sonuc flag that the button sets.
 */
package Classlar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.concurrent.CountDownLatch;

public class uyari {

    /**
     * Set to true by the uyariDondur button listener; each uyariDondur call starts it at false.
     */
    boolean sonuc;

    /**
     * Builds nothing, so callers can reach the dialog methods without the constructors' side
     * effect.
     */
    public uyari(){}

    /**
     * Shows a message with positive and negative buttons. Both buttons use one listener whose
     * cases do nothing, so either press only closes the dialog, as AlertDialog buttons do by
     * default. Construction can return before the dialog appears, since the work is handed to the
     * UI thread.
     */
    public uyari(final String uyariİcerik, final Activity anaEkran ,final Context context,  final String pButtonYazi,final String nButtonYazi){
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                // The builder uses context, not anaEkran, so context must be able to host a dialog
                // window, such as the same Activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(uyariİcerik).setPositiveButton(pButtonYazi, dialogClickListener)
                        .setNegativeButton(nButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                // A finishing activity may already be losing its window, and showing a dialog on
                // it can throw. In that case the built dialog is dropped and only a console line
                // is printed.
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                }
            }
        });

    }

    /**
     * Single-button variant: the neutral button's listener has only a default case that does
     * nothing, so pressing it just closes the dialog.
     */
    public uyari(final String uyariİcerik, final Activity anaEkran ,final Context context,  final String ButtonYazi){
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            default:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(uyariİcerik).setNeutralButton(ButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                }
            }
        });

    }

    /**
     * Same as the single-button constructor, with baslik set as the dialog title before the
     * message.
     */
    public uyari(final String baslik,final String uyariİcerik, final Activity anaEkran ,final Context context,  final String ButtonYazi){
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            default:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(baslik);
                builder.setMessage(uyariİcerik).setNeutralButton(ButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                }
            }
        });
    }

    /**
     * Shows a titled dialog with an icon and a neutral button that sets sonuc when pressed. A
     * caller off the UI thread gets whether the button closed the dialog; on the UI thread waiting
     * would freeze the screen, so the call returns false at once.
     */
    public boolean uyariDondur(final Drawable icon,final String baslik,final String uyariİcerik, final Activity anaEkran ,final Context context,  final String ButtonYazi){
        sonuc = false;
        // Count of one: the dismiss listener or the finishing-activity branch lowers it to zero,
        // and only then can the wait below end.
        final CountDownLatch kapandi = new CountDownLatch(1);
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it, so the dialog is built either before the wait below or while it is underway.
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the UI thread when the button is pressed, before the dialog
                        // closes.
                        sonuc = true;
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(baslik);
                builder.setIcon(icon);
                builder.setMessage(uyariİcerik).setNeutralButton(ButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                // Dismissal fires both after a button press and after a back press or outside
                // touch, so the latch is released either way. sonuc tells the two apart: a press
                // runs onClick then onDismiss and returns true, while a back press skips onClick
                // and returns false.
                a.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        kapandi.countDown();
                    }
                });
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                    // A dialog that is never shown sends no dismiss event, so the latch is
                    // released here; without this the waiting caller would stay blocked.
                    kapandi.countDown();
                }
            }
        });

        UIislemleri.beklet(kapandi);
        // Read after the wait, so it reflects any onClick that ran before dismissal.
        return sonuc;

    }

    /**
     * The neutral button opens the activity class cs through UIislemleri.AktiviteAç, passing
     * anaEkran and context. Here icon is a drawable resource id, unlike the Drawable taken by
     * uyariDondur.
     */
    public void oyunBitim(final String baslik, final String uyariİcerik, final Activity anaEkran ,final Context context,  final String ButtonYazi,final Class cs,final int icon){
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIislemleri yönlendir = new UIislemleri();
                        yönlendir.AktiviteAç(anaEkran,context,cs);
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(baslik);
                builder.setIcon(icon);
                builder.setMessage(uyariİcerik).setNeutralButton(ButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                }
            }
        });

    }

    /**
     * The neutral button ends the whole process with System.exit(0), not just this activity, so
     * any unsaved state is lost and nothing further in the app runs.
     */
    public void cikisUyari(final String baslik, final String uyariİcerik, final Activity anaEkran ,final Context context,  final String ButtonYazi,final int icon){
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(baslik);
                builder.setIcon(icon);
                builder.setMessage(uyariİcerik).setNeutralButton(ButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                }
            }
        });

    }

    /**
     * End-of-game dialog whose neutral button shows an ad through Reklam, or opens cs when no ad
     * has loaded.
     */
    public void oyunBitimReklam(final String baslik, final String uyariİcerik, final Activity anaEkran ,final Context context,  final String ButtonYazi,final Class cs,final int icon, final reklam Reklam){
        // The click listener runs on the UI thread, so Reklam.reklamGoster is called there, and
        // its boolean result decides whether cs is opened directly.
        anaEkran.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ad is shown on press, and closing it opens the main menu; when no
                        // ad has loaded, cs is opened here instead.
                        if(!Reklam.reklamGoster()){
                            new UIislemleri().AktiviteAç(anaEkran,context,cs);
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(baslik);
                builder.setIcon(icon);
                builder.setMessage(uyariİcerik).setNeutralButton(ButtonYazi, dialogClickListener);

                final AlertDialog a = builder.create();
                if(!anaEkran.isFinishing()){
                    //show dialog
                    a.show();
                }
                else{
                    System.out.println("null geldi");
                }
            }
        });

    }


}
