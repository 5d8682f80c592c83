/*
 * Shows a home dashboard fragment. Each time it resumes it fetches the user's reward progress,
 * point balances, notification badge count, an optional short collection and a flyer from a
 * Retrofit API, and fills cards with them. Its cards and buttons replace the content area with
 * other fragments. onCreate builds the API interface and onCreateView looks up the views and wires
 * navigation, so onResume relies on both having run before it sends the requests. Three tracked
 * requests share the chiamateapi counter, so the activity's spinner hides only after all three
 * finish. The reward and balance bars are animated by background threads that step a shared
 * counter every 10 ms and post each UI change through a Handler.
 */
package it.zallero.sisasicilia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import appclass.Configuration;
import appclass.Premi;
import appclass.SaldiUtente;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.ComplexPreferences;
import apputility.Helper;
import apputility.LoadImageFromURL;
import apputility.Preferences;
import apputility.ShowAlert;

import com.crashlytics.android.Crashlytics;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
public class Home extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes and onCreate reads, so the two strings travel in the
     * fragment's arguments rather than in constructor parameters.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; stays null when the fragment was built without
     * arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Retrofit service created once in onCreate; every request sent from onResume goes through it.
     */
    APIInterface apiInterface;

    private TextView txtProgress;
    private TextView txtScadenza;
    private TextView txtPremiprogress;
    private ProgressBar PremiProgress;
    private TextView txtPremiLabel;
    private ProgressBar progresspunti;
    /**
     * Current step of the balance animation, in percent. The background thread increments it, and
     * the runnables posted to handler read it when they run.
     */
    private int pStatus = 0;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructed
     * it; the animation threads use it to update views from outside their own thread.
     */
    private Handler handler = new Handler();

    /**
     * Current step of the reward animation, in percent. It is set to 100 before each countdown and
     * decremented by the background thread.
     */
    private int pStatus2 = 0;
    private Handler handler2 = new Handler();

    private TextView puntishort;
    private TextView puntilabelshort;
    private TextView shortrigo1;
    private TextView shortrigo2;

    private View premiCard;
    private View puntiCard;
    private ImageView volantinoImage;
    private CardView volantinoCard;
    private ImageView shortBackground;
    private CardView shortCard;

    private OnFragmentInteractionListener mListener;

    private FragmentManager fragmentManager;
    /**
     * Number of tracked requests still pending. onResume sets it to 3, and it is decremented in
     * both callbacks of the premi and saldi calls and in the flyer branch, either at once when
     * flyers are disabled or in the flyer list callbacks. The badge and short collection calls are
     * not counted. For example, saldi answering first leaves 2, premi leaves 1, and the flyer list
     * brings it to 0 and hides the spinner, whatever the arrival order.
     */
    private int chiamateapi;

    /**
     * Subtitle under the reward bar; the end of the reward animation switches it between two
     * texts.
     */
    private TextView progress_subtitle;

    /**
     * The spinner belongs to the activity's layout, not this fragment's, so it is looked up
     * through getActivity().
     */
    private SpinKitView spin;

    public Home() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Home.
     */
    public static Home newInstance(String param1, String param2) {
        Home fragment = new Home();
        // Arguments are stored in a Bundle so onCreate can read them back with getArguments.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists; onResume uses it without a null check, which holds because
        // the fragment lifecycle runs onCreate before onResume.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // With no arguments set, both parameter fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }



    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView=inflater.inflate(R.layout.fragment_home,container,false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_menu);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView();
        ((AppCompatActivity)getActivity()).findViewById(R.id.linearLayout);

        // Removes any views still in the container before returning; the layout is inflated with
        // attachToRoot false, so the fragment manager adds rootView itself.
        container.removeAllViews();

        // Kept in a field so every click listener, including the flyer card listener set later in
        // onResume, can start transactions.
        fragmentManager = getFragmentManager();

        volantinoImage=rootView.findViewById(R.id.homevolantinoimage);
        volantinoCard=rootView.findViewById(R.id.homeCardVolantino);
        shortBackground=rootView.findViewById(R.id.homeshortimage);

        premiCard=rootView.findViewById(R.id.homeCardPremi);
        puntiCard=rootView.findViewById(R.id.homeCardPunti);
        shortCard=rootView.findViewById(R.id.homeCardShort);

        txtProgress=rootView.findViewById(R.id.homeTxtPunti);
        progresspunti=rootView.findViewById(R.id.homePuntiProgress);
        txtScadenza=rootView.findViewById(R.id.homeTxtScadenza);

        puntishort=rootView.findViewById(R.id.puntishort);
        puntilabelshort=rootView.findViewById(R.id.puntishortlabel);
        shortrigo1=rootView.findViewById(R.id.shortrigo1);
        shortrigo2=rootView.findViewById(R.id.shortrigo2);

        final Button cmdestratto=rootView.findViewById(R.id.homepunti_cmd);

        // Each click creates a fresh EstrattoConto through its no-argument constructor, replaces
        // flContent with it and adds the transaction to the back stack, so Back returns to this
        // fragment.
        cmdestratto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                Class fragmentClass;

                fragmentClass = EstrattoConto.class;
                try {
                    // If reflection fails, only the stack trace is printed and the null fragment
                    // is passed to replace.
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragmentManager
                        .beginTransaction()
                        .replace(R.id.flContent, fragment)
                        .addToBackStack("")
                        .commit();
            }
        });

        // The points card leads to the same EstrattoConto screen as the button above, built the
        // same way.
        puntiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                Class fragmentClass;

                fragmentClass = EstrattoConto.class;
                try {
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragmentManager
                        .beginTransaction()
                        .replace(R.id.flContent, fragment)
                        .addToBackStack("")
                        .commit();
            }
        });

        txtPremiprogress=rootView.findViewById(R.id.homeTxtPremi);
        PremiProgress=rootView.findViewById(R.id.homePremiProgress);
        txtPremiLabel=rootView.findViewById(R.id.premiTxtMancano);

        progress_subtitle=rootView.findViewById(R.id.home_txt_progresslabel);
        // Initial subtitle; the premi animation overwrites it when it finishes.
        progress_subtitle.setText(""+"punti mancanti");


        spin = getActivity().findViewById(R.id.spin_kit_home);
        // Hidden until onResume shows it while the requests run.
        spin.setVisibility(View.INVISIBLE);

        final Button cmdcatalogo=rootView.findViewById(R.id.homepremi_cmd);

        // The catalog button and the premi card both open CatalogoPremi with a new instance and a
        // back stack entry.
        cmdcatalogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                Class fragmentClass;

                fragmentClass = CatalogoPremi.class;
                try {
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragmentManager
                        .beginTransaction()
                        .replace(R.id.flContent, fragment)
                        .addToBackStack("")
                        .commit();
            }
        });

        premiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                Class fragmentClass;

                fragmentClass = CatalogoPremi.class;
                try {
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragmentManager
                        .beginTransaction()
                        .replace(R.id.flContent, fragment)
                        .addToBackStack("")
                        .commit();
            }
        });

        // Opens the ShortCollection fragment; onResume hides this card and shows it only after a
        // short collection response arrives.
        shortCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = null;
                Class fragmentClass;

                fragmentClass = ShortCollection.class;
                try {
                    fragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragmentManager
                        .beginTransaction()
                        .replace(R.id.flContent, fragment)
                        .addToBackStack("")
                        .commit();

            }
        });


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Read once and passed to the premi and saldi calls; the short collection and flyer calls
        // read the preference again themselves.
        final String circuito=Preferences.getPreference("circuito");

        /* Verifica stato del fragment */
        if(getActivity()==null){
            // When the fragment has no activity, a LoginActivity start is scheduled 100 ms ahead
            // through AlarmManager, a Crashlytics tag is set, and System.exit ends the process, so
            // none of the requests below are sent. FLAG_CANCEL_CURRENT replaces any earlier
            // pending intent with request code 123.
            Intent mStartActivity = new Intent(getContext(), LoginActivity.class);
            int mPendingIntentId = 123;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getContext().getApplicationContext(), mPendingIntentId, mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager)getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            Crashlytics.setString("TAGERROR", "HOME_ONRESUME");
            System.exit(0);
        }



         /* Aggiorna badge notifiche */
        Call<String> updateBadge = apiInterface.getConteggioMessaggi(
                Preferences.getPreference("appname"),
                Preferences.getPreference("user_id"),
                Preferences.getPreference("notifichetoken")

        );
        // The response body, which may be null, is broadcast as the "badgenumber" extra of an
        // ACTION_MAIN intent, and only while the fragment is still attached. A failure is only
        // logged and does not touch chiamateapi.
        updateBadge.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("APICONFIG", "" +response.body());
                String conf = response.body();

                Intent badgeIntent = new Intent(Intent.ACTION_MAIN);
                badgeIntent.putExtra("badgenumber",conf);
                if (getActivity() != null) {
                    getActivity().getBaseContext().sendBroadcast(badgeIntent);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                try {
                    Log.d("APICONFIG", "" +t.getLocalizedMessage());
                }
                catch (Exception e) {
                    Log.d("APICONFIG", "" +e.getLocalizedMessage());
                }
            }

        });

         /* ************************************* */
         /* Verifica catalogo premi e progress bar */
         /* ************************************* */
         spin.setVisibility(View.VISIBLE);
         // Set right after the spinner is shown and before any tracked call is enqueued, so no
         // callback can count it down from a stale value.
         chiamateapi=3;

         Call<Premi> callPremi = apiInterface.getPrimoBuono(
                        circuito,
                        Preferences.getPreference("user_id"),
                        Preferences.getPreference("appname")
        );


        callPremi.enqueue(new Callback<Premi>() {
            @Override
            public void onResponse(Call<Premi> call, Response<Premi> response) {
                // The count is decremented before the body is checked, so the spinner still hides
                // when the body is null or the handling below throws.
                chiamateapi--;
                if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);


                Log.d("APICONFIG", "" +String.valueOf(response.body()));
                Premi buono = response.body();
                // Worked example: with 30 confirmed of 120 needed, puntimancanti is 90 and
                // puntipercentuali is 100 - 25 = 75. That is the share still missing, and the bar
                // stops there.
                Double puntipercentuali =0.0;
                Double puntimancanti =0.0;
                Double puntifinali =0.0;
                if (buono != null) {
                    try {
                        puntifinali = Double.valueOf(buono.punti_confermati);
                        boolean premio_raggiunto = false;

                        // Equal counts take the else branch: 120 confirmed of 120 needed means the
                        // reward is reached, and the bar target becomes 0.
                        if (buono.punti_confermati < buono.punti_necessari) {
                            puntimancanti = buono.punti_necessari - buono.punti_confermati;
                            puntifinali=buono.punti_necessari;
                            puntipercentuali = 100.0 - ((buono.punti_confermati / buono.punti_necessari) * 100.0);

                            // Locale.ITALY groups thousands with a dot and decimals with a comma,
                            // so 1234.5 prints as "1.234,50".
                            txtPremiLabel.setText(""+String.format(Locale.ITALY, "Mancano %,.2f punti per raggiungere il tuo buono spesa.", puntimancanti));

                        } else {
                            premio_raggiunto = true;

                            puntifinali=buono.punti_necessari;
                            puntimancanti = 0.0;
                            puntipercentuali=0.0;
                            txtPremiLabel.setText("Complimenti hai raggiunto un premio. Vai al Catalogo Premi per visualizzarlo.");
                        }

                        // Views are touched only while attached; otherwise the call is cancelled
                        // and the card is left unchanged.
                        if (getActivity()!=null) {
                            try {
                                premiCard.setVisibility(View.VISIBLE);
                                txtPremiprogress.setText("" + String.format(Locale.ITALY, "%,.2f", buono.punti_necessari));
                                PremiProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.progress_premi));
                                // The bar is drawn full and pStatus2 is reset to 100, so every
                                // resume counts down from full.
                                PremiProgress.setProgress(100);
                                pStatus2 = 100;


                                // Final copies are needed so the anonymous Runnables below can
                                // capture the computed values.
                                final Double finalPuntiMancanti = puntimancanti;
                                final Double finalPremiPercentuali = puntipercentuali;
                                final Double finalPremiFinali = puntifinali;
                                final boolean final_premio_raggiunto = premio_raggiunto;


                                // The thread lowers pStatus2 by one every 10 ms while it is above
                                // the integer part of the missing percentage. With 75 that takes
                                // 25 steps, about 250 ms; when the reward is reached the target is
                                // 0 and it takes 100 steps. Each posted runnable reads pStatus2
                                // when it runs, not when it was posted, so it may show a later
                                // step.
                                new Thread(new Runnable() {
                                    public void run() {
                                        while (pStatus2 > finalPremiPercentuali.intValue()) {
                                            handler2.post(new Runnable() {
                                                public void run() {
                                                    PremiProgress.setProgress(pStatus2);
                                                    // The label scales the point target by the current
                                                    // step: at step 90 with 120 needed it shows
                                                    // "108,00".
                                                    txtPremiprogress.setText(""+String.format(Locale.ITALY, "%,.2f", pStatus2 * finalPremiFinali / 100.0));

                                                }
                                            });
                                            try {
                                                Thread.sleep(10);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            pStatus2--;

                                        }
                                        // Once the loop ends, one last post sets the end state.
                                        // For a reward not yet reached, the bar stays at the
                                        // missing percentage and the label shows the missing
                                        // points ("90,00" in the example). For a reached reward,
                                        // the bar switches to the other drawable, fills to 100 and
                                        // the label reads "OK".
                                        handler2.post(new Runnable() {
                                            public void run() {

                                                if (getActivity() != null) {
                                                    if (final_premio_raggiunto == false) {
                                                        progress_subtitle.setText("punti mancanti");
                                                        PremiProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.progress_premi));
                                                        PremiProgress.setProgress(0);
                                                        PremiProgress.setMax(100);
                                                        PremiProgress.setProgress(finalPremiPercentuali.intValue());
                                                        txtPremiprogress.setText(""+String.format(Locale.ITALY, "%,.2f", finalPuntiMancanti));
                                                        try {
                                                            Thread.sleep(100);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        progress_subtitle.setText("premio raggiunto");
                                                        PremiProgress.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.progress_punti));
                                                        PremiProgress.setProgress(0);
                                                        PremiProgress.setMax(100);
                                                        PremiProgress.setProgress(100);
                                                        txtPremiprogress.setText("OK");
                                                        try {
                                                            Thread.sleep(100);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            } catch (Resources.NotFoundException e) {
                                //RESOURCES ERROR
                                premiCard.setVisibility(View.INVISIBLE);
                            }
                        }
                        else {
                            call.cancel();
                        }
                    } catch (Exception e) {
                        // Any other exception raised while building the card cancels the call and
                        // leaves the card as it was.
                        call.cancel();
                    }
                }
            }

            @Override
            public void onFailure(Call<Premi> call, Throwable t) {
                // A failure also counts toward chiamateapi. An error alert using the application
                // context is shown only while the fragment is attached.
                chiamateapi--;
                if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);
                Log.d("APICONFIG", "" +t.getLocalizedMessage());
                if (getActivity()!=null) ShowAlert.error(Preferences.getContextOfApplication(),"Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                call.cancel();
            }

        });

         /* ************************************* */
         /*              SALDI UTENTE             */
         /* ************************************* */

         Call<SaldiUtente> callSaldi = apiInterface.getSaldiUtente(
                 circuito,
                 Preferences.getPreference("user_id")
                 );


         // Balance response: sets the expiry text and animates the confirmed-points bar.
         callSaldi.enqueue(new Callback<SaldiUtente>() {
            @Override
            public void onResponse(Call<SaldiUtente> call, Response<SaldiUtente> response) {
                Log.d("APICONFIG", "" + String.valueOf(response.body()));
                // Decremented first, as in the premi callback, so a null body still lets the
                // spinner hide.
                chiamateapi--;
                if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);
                SaldiUtente conf = response.body();


                // Converts the server date from yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy. A null body
                // throws on conf.scadenza and lands in the catch, as does any exception from
                // parsing or formatting.
                try {
                    Date datascadenza;
                    datascadenza = Helper.stringToDate(conf.scadenza, "yyyy-MM-dd'T'HH:mm:ss");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                    String stringscadenza = sdf1.format(datascadenza);
                    txtScadenza.setText("scadenza " + stringscadenza);
                }
                catch (Exception e) {
                    // default expiry: two years from today
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.YEAR,2);
                    Date datascadenza = c.getTime();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                    String stringscadenza = sdf1.format(datascadenza);
                    txtScadenza.setText("scadenza " + stringscadenza);
                }

                // The inner null check repeats this one; a null body or a detached fragment
                // cancels the call and skips the bar.
                if (getActivity()!=null && conf != null) {
                    try {
                        Double puntipercentuali = 0.0;
                        if (conf != null) {
                            // A zero total skips the division and leaves 0 percent. Example: 300
                            // confirmed and 100 unconfirmed give 300*100/400 = 75.
                            if (conf.saldo_punti_confermati + conf.saldo_punti_nonconfermati > 0) {
                                puntipercentuali = (conf.saldo_punti_confermati * 100) / (conf.saldo_punti_confermati + conf.saldo_punti_nonconfermati);
                            }


                            Double puntifinali = conf.saldo_punti_confermati;
                            final Double finalPuntipercentuali = puntipercentuali;
                            final Double finalPuntiFinali = puntifinali;

                            // The thread raises pStatus by one every 10 ms while it is at or below
                            // the target, so the comparison is inclusive. For a target of 75 it
                            // posts steps 0 through 75, and at step 50 with 300 confirmed points
                            // the label shows "150,00".
                            new Thread(new Runnable() {
                                public void run() {
                                    while (pStatus <= finalPuntipercentuali) {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                progresspunti.setProgress(pStatus);
                                                txtProgress.setText(""+String.format(Locale.ITALY, "%,.2f", pStatus * finalPuntiFinali / 100.0));

                                            }
                                        });
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        pStatus++;

                                    }
                                    // A final post sets the bar to the integer percentage and the
                                    // label to the exact confirmed balance, replacing the last
                                    // stepped value.
                                    handler.post(new Runnable() {
                                        public void run() {
                                            progresspunti.setProgress(finalPuntipercentuali.intValue());
                                            txtProgress.setText(""+String.format(Locale.ITALY, "%,.2f", finalPuntiFinali));
                                        }
                                    });
                                }
                            }).start();

                        }
                    } catch (Resources.NotFoundException e) {

                    }
                }
                else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<SaldiUtente> call, Throwable t) {
                // The failure path decrements the counter too, so a dropped connection does not
                // leave the spinner visible.
                chiamateapi--;
                if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);
                if (getActivity()!=null) ShowAlert.error(Preferences.getContextOfApplication(),"Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                Log.d("APICONFIG", "" +t.getLocalizedMessage());
                call.cancel();
            }

        });

        /* Loading Volantino */

        shortCard.setVisibility(View.GONE);
        // A string resource equal to "0" turns off this whole block. The flyer card is hidden and
        // counted at once as the third tracked request, and neither the short collection nor the
        // flyer request is sent, so the short card stays GONE.
        if (getString(R.string.menu_volantino).equals("0")) {
            volantinoCard.setVisibility(View.INVISIBLE);
            chiamateapi--;
            if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);
        }
        else {

            ComplexPreferences complexPreferences;
            // The configuration list is read from the "globalvalue" complex preferences under
            // "lista_configurazione"; the Gson TypeToken supplies the generic list type for
            // deserialization.
            complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
            List<Configuration> lista=(List<Configuration>) complexPreferences.getObject("lista_configurazione",new TypeToken<ArrayList<Configuration>>(){}.getType());
            String shortcollection=Configuration.getParameterValue(lista,"SHORTCOLLECTION_ID");

            // An empty value skips the short collection. Otherwise the value is split on
            // semicolons: field 0 is the id sent to the API, field 1 the background image URL, and
            // fields 3 and 4 the two point thresholds tested below.
            if (!"".equals(shortcollection)) {
                final String[] shortdate = shortcollection.split(";");
                // The background image loads asynchronously, and onPostExecute places the bitmap
                // in the card.
                LoadImageFromURL backImage=new LoadImageFromURL() {
                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        shortBackground.setImageBitmap(bitmap);
                    }
                };
                backImage.execute(shortdate[1]);

                Call<appclass.ShortCollection> short_collection = apiInterface.getShortCollectionList(
                        Preferences.getPreference("circuito"),
                        shortdate[0],
                        Preferences.getPreference("user_id")
                );
                // Logs the request URL built from the circuit, collection id and user id.
                Log.d("TEMP_TAG", "url: "+short_collection.request().url().toString());
                Log.d("TEMP_TAG", "url: "+short_collection.request().body().toString());
                short_collection.enqueue(new Callback<appclass.ShortCollection>() {
                    @Override
                    public void onResponse(Call<appclass.ShortCollection> call, Response<appclass.ShortCollection> response) {
                        Log.d("AAAAPICONFIG", "" +String.valueOf(response.body()));


                        Log.d("AAAAAAAINIZIO","OK");
                        appclass.ShortCollection risultato = response.body();
                        if (risultato != null) {
                            // NaN is replaced with 0 so that formatting prints a number and the
                            // threshold comparisons below have a real value to test; any
                            // comparison with NaN is false.
                            if (Double.isNaN(risultato.saldopunti_short)) {
                                risultato.saldopunti_short = 0;
                            }
                            if (Double.isNaN(risultato.saldopunti_regolare)) {
                                risultato.saldopunti_regolare = 0;
                            }
                            // Pattern "0" prints no fraction and rounds half-even: 12.5 gives "12"
                            // and 13.7 gives "14".
                            DecimalFormat REAL_FORMATTER = new DecimalFormat("0");
                            try {
                                puntishort.setText(REAL_FORMATTER.format(risultato.saldopunti_short));
                            } catch (Exception e) {
                                puntishort.setText(REAL_FORMATTER.format(0.0));
                            }
                            puntilabelshort.setText("PUNTI COLLEZIONE");

                            Log.d("AAAAAAA_1","OK");
                            // Default lines, overwritten below only when a threshold is exceeded.
                            shortrigo1.setText("SCOPRI");
                            shortrigo2.setText("LA COLLEZIONE");
                            Log.d("AAAAAAA_2","OK");

                            // A threshold that is missing or not numeric is caught: the card still
                            // shows, with the default "SCOPRI / LA COLLEZIONE" text.
                            try {
                                // The comparisons are strict, so a balance equal to the threshold
                                // keeps the default text. The collection points are tested first,
                                // and the regular points are tested only when the collection
                                // points do not exceed field 3.
                                if (risultato.saldopunti_short > Double.valueOf(shortdate[3])) {
                                    Log.d("AAAAAAA_3","OK");
                                    shortrigo1.setText("COMPLIMENTI ! ");
                                    shortrigo2.setText("RICHIEDI ORA IL PREMIO");
                                } else {
                                    Log.d("AAAAAAA_4","OK");
                                    if (risultato.saldopunti_regolare > Double.valueOf(shortdate[4]) ) {
                                        Log.d("AAAAAAA_5","OK");
                                        // String.valueOf on a double keeps the decimal part, so
                                        // 150 regular points print as "HAI 150.0 PUNTI SORRISI".
                                        String rigouno="HAI "+String.valueOf(risultato.saldopunti_regolare)+" PUNTI SORRISI";
                                        shortrigo1.setText(rigouno);
                                        shortrigo2.setText("RICHIEDI ORA IL PREMIO");
                                    }
                                }
                            } catch (Exception e) {
                            } finally {
                                // The card becomes visible for any non-null body, whatever the
                                // thresholds gave; a null body leaves it GONE.
                                shortCard.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<appclass.ShortCollection> call, Throwable t) {
                        // A failure is only logged; it does not count toward chiamateapi and the
                        // card stays hidden.
                        call.cancel();
                        try {
                            Log.d("AABAPICONFIG", "" +t.getLocalizedMessage());
                        }
                        catch (Exception e) {
                            Log.d("APICONFIG", "" +e.getLocalizedMessage());
                        }
                    }
                });
            }

            // The company id for the flyer list comes from the same configuration list.
            String idazienda=Configuration.getParameterValue(lista,"VOLANTINI_AZIENDA");

            Call<List<appclass.Volantini>> call = apiInterface.getListaVolantini(
                    Preferences.getPreference("circuito"),
                    idazienda
            );
            call.enqueue(new Callback<List<appclass.Volantini>>() {
                @Override
                public void onResponse(Call<List<appclass.Volantini>> call, Response<List<appclass.Volantini>> response) {
                    // A null body is replaced by an anonymous List whose size() returns 0, so the
                    // size checks below take the empty path and hide the card; none of its other
                    // methods is called on this path.
                    List<appclass.Volantini> jsonResponse = response.body();
                    if (jsonResponse==null) {
                        jsonResponse=new List<appclass.Volantini>() {
                            @Override
                            public int size() {
                                return 0;
                            }

                            @Override
                            public boolean isEmpty() {
                                return false;
                            }

                            @Override
                            public boolean contains(Object o) {
                                return false;
                            }

                            @Override
                            public Iterator<appclass.Volantini> iterator() {
                                return null;
                            }

                            @Override
                            public Object[] toArray() {
                                return new Object[0];
                            }

                            @Override
                            public <T> T[] toArray(T[] a) {
                                return null;
                            }

                            @Override
                            public boolean add(appclass.Volantini volantini) {
                                return false;
                            }

                            @Override
                            public boolean remove(Object o) {
                                return false;
                            }

                            @Override
                            public boolean containsAll(Collection<?> c) {
                                return false;
                            }

                            @Override
                            public boolean addAll(Collection<? extends appclass.Volantini> c) {
                                return false;
                            }

                            @Override
                            public boolean addAll(int index, Collection<? extends appclass.Volantini> c) {
                                return false;
                            }

                            @Override
                            public boolean removeAll(Collection<?> c) {
                                return false;
                            }

                            @Override
                            public boolean retainAll(Collection<?> c) {
                                return false;
                            }

                            @Override
                            public void clear() {

                            }

                            @Override
                            public appclass.Volantini get(int index) {
                                return null;
                            }

                            @Override
                            public appclass.Volantini set(int index, appclass.Volantini element) {
                                return null;
                            }

                            @Override
                            public void add(int index, appclass.Volantini element) {

                            }

                            @Override
                            public appclass.Volantini remove(int index) {
                                return null;
                            }

                            @Override
                            public int indexOf(Object o) {
                                return 0;
                            }

                            @Override
                            public int lastIndexOf(Object o) {
                                return 0;
                            }

                            @Override
                            public ListIterator<appclass.Volantini> listIterator() {
                                return null;
                            }

                            @Override
                            public ListIterator<appclass.Volantini> listIterator(int index) {
                                return null;
                            }

                            @Override
                            public List<appclass.Volantini> subList(int fromIndex, int toIndex) {
                                return null;
                            }
                        };
                    }

                    if (jsonResponse.size()>0) {
                        volantinoCard.setVisibility(View.VISIBLE);
                        // Only the first flyer in the list is shown.
                        appclass.Volantini volantino=jsonResponse.get(0);

                        ComplexPreferences complexPreferences;
                        complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                        // The configuration is read again inside the callback to get the thumbnail
                        // path prefix.
                        List<Configuration> lista=(List<Configuration>) complexPreferences.getObject("lista_configurazione",new TypeToken<ArrayList<Configuration>>(){}.getType());
                        String percorso_immagine=Configuration.getParameterValue(lista,"VOLANTINI_THUMB_PERCORSO");
                        Log.d("APICONFIG", percorso_immagine+volantino.getLink());

                        LoadImageFromURL loadImage=new LoadImageFromURL() {
                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                super.onPostExecute(bitmap);
                                volantinoImage.setImageBitmap(bitmap);
                            }
                        };

                        // Link type "E" loads the flyer's cover image, and any other type loads
                        // its link; both are appended to the thumbnail prefix.
                        if (volantino.getLink_tipo().equals("E")) {
                            loadImage.execute(percorso_immagine+volantino.getCopertina());
                        }
                        else {
                            loadImage.execute(percorso_immagine+volantino.getLink());
                        }

                        // The click listener that opens the Volantini fragment is attached only
                        // when there is a flyer to show.
                        volantinoCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Fragment fragment = null;
                                Class fragmentClass;

                                fragmentClass = Volantini.class;
                                try {
                                    fragment = (Fragment) fragmentClass.newInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                fragmentManager
                                        .beginTransaction()
                                        .replace(R.id.flContent, fragment)
                                        .addToBackStack("")
                                        .commit();
                            }
                        });

                    }
                    // Because size() is never negative, exactly one of the two size branches runs.
                    if (jsonResponse.size()==0) {
                        volantinoCard.setVisibility(View.INVISIBLE);
                    }

                    // This decrement runs after either branch and accounts for the third tracked
                    // request.
                    chiamateapi--;
                    if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<List<appclass.Volantini>> call, Throwable t) {
                    // A failure counts the request as done, but unlike the premi and saldi calls
                    // it shows no alert and leaves the flyer card's visibility unchanged.
                    chiamateapi--;
                    if (chiamateapi==0) spin.setVisibility(View.INVISIBLE);
                    Log.d("Error",""+t.getMessage());
                }
            });
        }

    }

    /**
     * Forwards the Uri to the host while attached; does nothing between onDetach and the next
     * onAttach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here enforces the listener contract at attach time rather than at the first
        // button press.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed cannot reach an activity the fragment has left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it receives.
         */
        void onFragmentInteraction(Uri uri);
    }
}
