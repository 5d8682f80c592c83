/*
 * Builds a two-tab customer-service screen: one tab files a purchase complaint with a receipt
 * photo, the other sends a free-text message, both posted through Retrofit calls on apiInterface.
 * The photo goes from the camera button through createImageFile, which records mCurrentPhotoPath,
 * to the camera app. onActivityResult then decodes a downsampled preview into mImageReclamo, and
 * the submit handler reads that bitmap back, JPEG-encodes it and sends it as a base64 data URI.
 * The form views are static so the static DatePickerFragment can read the shop type and write the
 * date, so onCreateView must run before the picker is used.
 */
package it.zallero.sisasicilia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.Preferences;
import apputility.ShowAlert;

import com.github.ybq.android.spinkit.SpinKitView;

import it.zallero.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Contatti#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Contatti extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code for the camera intent; onActivityResult only processes results that carry this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_INTENT_CAMERA = 1356;

    /**
     * Progress indicator found in the host activity's layout rather than this fragment's, shown
     * while a request is in flight and hidden on every response, failure or exception path.
     */
    private SpinKitView spin;

    private View rootView;

    /**
     * Local progress bar that is only hidden at creation; the shared spin view is the one toggled
     * during requests.
     */
    private ProgressBar mprogress;
    private ImageButton cmdfoto;
    private ImageView mImageReclamo;
    private TextView allegalabel;
    private TextView reclamolabel;
    /**
     * Form fields are static so the static nested DatePickerFragment can write the chosen date
     * without a reference to this fragment; they point to the views of the most recently created
     * hierarchy.
     */
    private static EditText nome_attivita;
    private static EditText data_acquisto;
    private static EditText importo;
    private static EditText note;

    /**
     * Shop-type choice: when the button with id radioButton is checked the purchase counts as
     * in-store (OFFLINE), otherwise as online; read by the label listener, the submit handler and
     * the date picker.
     */
    private static RadioGroup rGroup;

    private EditText textmessaggio;
    private Button cmdmessaggio;
    private Button cmdreclamo;

    /**
     * Content URI handed to the camera app through EXTRA_OUTPUT; the camera writes the full-size
     * photo into the file behind it.
     */
    private Uri photoURI;
    APIInterface apiInterface;

    /**
     * Set by createImageFile before the camera starts and read back in onActivityResult to decode
     * the photo.
     */
    String mCurrentPhotoPath;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; only onButtonPressed uses it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Captured in onCreateView and used by both date-field listeners to show the picker dialog.
     */
    private FragmentManager fragmentManager;


    public Contatti() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Contatti.
     */
    // TODO: Rename and change types and number of parameters
    public static Contatti newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than constructor parameters so they survive the
        // framework recreating the fragment through the empty constructor.
        Contatti fragment = new Contatti();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The camera may outlive this fragment: the path of the photo it writes comes back here.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read in onCreate; the key strings in both places must match.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The service proxy is built here, so both send handlers below depend on onCreateView
        // having run.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        rootView = inflater.inflate(R.layout.fragment_contatti, container, false);

        fragmentManager = getFragmentManager();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Servizio Clienti");


        TabHost tabs = rootView.findViewById(R.id.tabServizioClienti);
        // setup() must be called before adding tabs when the TabHost is looked up by id rather
        // than hosted in a TabActivity.
        tabs.setup();

        TabHost.TabSpec spec = tabs.newTabSpec("Reclamo");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Invia \nun Reclamo");
        tabs.addTab(spec);

        spec = tabs.newTabSpec("Contattaci");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Contatta il \nServizio Clienti");
        tabs.addTab(spec);



        // Restyles the title of each tab indicator; text appearance and centring need API 23, so
        // older devices keep only the colour change.
        for ( int i = 0; i < tabs.getTabWidget().getChildCount(); i++ ) {

            View v = tabs.getTabWidget().getChildAt(i);

            TextView tv = v.findViewById(android.R.id.title);
            tv.setTextColor(this.getResources().getColor(R.color.SISATabColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextAppearance(R.style.SISATheme_TextAppearance_Widget_TabWidget);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }

        nome_attivita  = rootView.findViewById(R.id.edit_reclamo_nome);

        importo = rootView.findViewById(R.id.edit_reclamo_importo);

        note = rootView.findViewById(R.id.edit_reclamo_note);

        data_acquisto = rootView.findViewById(R.id.edit_reclamo_data);
        // TYPE_NULL blocks typed input, so the picker is the only way the field gets its
        // dd/MM/yyyy text.
        data_acquisto.setInputType(InputType.TYPE_NULL);


        // A tap while the field already has focus arrives here; the first tap on an unfocused
        // EditText gives it focus instead, which the focus listener below handles.
        data_acquisto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              DialogFragment newFragment = new DatePickerFragment();
              newFragment.show(fragmentManager, "datePicker");
        }
        });

        data_acquisto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Hides any keyboard that gaining focus may have raised before the picker is
                    // shown.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(fragmentManager, "datePicker");
                }
            }
        });

        rGroup = rootView.findViewById(R.id.radioTipoNegozio);

        reclamolabel = rootView.findViewById(R.id.text_reclamo_label);
        allegalabel = rootView.findViewById(R.id.label_reclamo_allega);
        allegalabel.setText("Clicca sulla macchina\n fotografica per \nallegare scontrino, \nricevuta o fattura");

        // Switches the explanatory text and the name hint whenever the shop type changes; it tests
        // the specific radioButton rather than checkedId, so any other button in the group means
        // online.
        rGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        RadioButton checkedRadioButton = group.findViewById(R.id.radioButton);
                        boolean isChecked = checkedRadioButton.isChecked();
                        if (isChecked) {
                            reclamolabel.setText("il reclamo è valido solo se avete presentata la card alla cassa del negozio prima della chiusura del conto e non sono stati superati i 90 gg.");
                            nome_attivita.setHint("nome attività commerciale");
                        } else {
                            reclamolabel.setText("per inviare il reclamo di un acquisto online è necessario attendere 15gg.");
                            nome_attivita.setHint("nome negozio online");

                        }

                    }
                });

        cmdfoto = rootView.findViewById(R.id.cmdreclamo_allega);

        // Launches the camera only when some app handles ACTION_IMAGE_CAPTURE and the target file
        // was created; in either failing case the tap does nothing and no message is shown.
        cmdfoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context context = getActivity();
                PackageManager packageManager = context.getPackageManager();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    File photoFile = null;
                    try {
                        // Also records the file's path in mCurrentPhotoPath, which
                        // onActivityResult relies on.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The authority comes from a string resource and must match the
                        // FileProvider declared for the app, otherwise getUriForFile throws.
                        photoURI = FileProvider.getUriForFile(getContext(),
                                getResources().getString(R.string.fileprovider),
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, REQUEST_INTENT_CAMERA);
                    }
                }
            }
        });

        spin = getActivity().findViewById(R.id.spin_kit_home);
        spin.setVisibility(View.INVISIBLE);
        mprogress = rootView.findViewById(R.id.progressBarContatti);
        mprogress.setVisibility(View.GONE);

        mImageReclamo = rootView.findViewById(R.id.image_reclamo);

        cmdreclamo = rootView.findViewById(R.id.cmdreclamo_invia);
        // Validates name, date and amount in that order and reports only the first empty one;
        // notes are optional.
        cmdreclamo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(nome_attivita.getText().length()==0){
                    ShowAlert.error(getContext(),
                            "Per inviare il reclamo è necessario inserire il nome dell'attività o negozio online");
                } else if(data_acquisto.getText().length()==0) {
                    ShowAlert.error(getContext(),
                            "Per inviare il reclamo è necessario inserire la data dell'acquisto");
                } else if(importo.getText().length()==0) {
                    ShowAlert.error(getContext(),
                            "Per inviare il reclamo è necessario inserire l'importo dell'acquisto");
                } else {

                    // Shown before the try so that every exit path below can hide it again.
                    spin.setVisibility(View.VISIBLE);
                    try {
                        // If mImageReclamo holds no drawable, for instance before any photo or
                        // after a successful send clears it, this line throws and the catch below
                        // reports the missing attachment; the same message covers any other
                        // exception in the block.
                        Bitmap bitmap = ((BitmapDrawable) mImageReclamo.getDrawable()).getBitmap();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encodes the already downsampled preview at JPEG quality 80, not the
                        // camera's original file; Base64.DEFAULT wraps the encoded text with line
                        // breaks.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] imageInByte = baos.toByteArray();
                        String encodedImage = "data:image/jpeg;base64,"+Base64.encodeToString(imageInByte, Base64.DEFAULT);

                        // Same rule as the label listener: radioButton checked means OFFLINE,
                        // anything else ONLINE.
                        RadioButton checkedRadioButton = rGroup.findViewById(R.id.radioButton);
                        String tipo;
                        boolean isChecked = checkedRadioButton.isChecked();
                        if (isChecked) {
                            tipo = "OFFLINE";
                        } else {
                            tipo = "ONLINE";
                        }

                        Call<String> sendReclamo = apiInterface.sendReclamo(Preferences.getPreference("circuito"),
                                                                            Preferences.getPreference("user_id"),
                                                                            nome_attivita.getText().toString(),
                                                                            tipo,
                                                                            encodedImage,
                                                                            data_acquisto.getText().toString(),
                                                                            importo.getText().toString(),
                                                                            note.getText().toString()
                );

                        // Retrofit delivers this callback on the main thread after the request
                        // completes, so it can touch views directly.
                        sendReclamo.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                Log.d("APICONFIG",""+response.body());
                                String conf = response.body();
                                spin.setVisibility(View.INVISIBLE);
                                // An empty body is the only success signal; any other text, and a
                                // null body such as on an HTTP error status, takes the error
                                // branch.
                                if("".equals(conf)) {
                                    ShowAlert.error(getContext(),
                                            "Il reclamo è stato inviato correttamente");
                                    // Clearing the form, image included, means a second submit
                                    // without a new photo fails the attachment check.
                                    nome_attivita.setText("");
                                    data_acquisto.setText("");
                                    importo.setText("");
                                    note.setText("");
                                    mImageReclamo.setImageDrawable(null);
                                    allegalabel.setText("Clicca sulla macchina\n fotografica per \nallegare scontrino, \nricevuta o fattura");
                                } else {
                                    ShowAlert.error(getContext(),
                                            "Si è verificato un errore. Ti invitiamo a riprovare in un altro momento.");
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // Network or conversion failure: the form stays filled so the user
                                // can retry.
                                call.cancel();
                                spin.setVisibility(View.INVISIBLE);
                                ShowAlert.error(getContext(),
                                        "Si è verificato un errore. Ti invitiamo a riprovare in un altro momento.");
                                try {
                                    Log.d("APICONFIG", "" + t.getLocalizedMessage());
                                } catch (Exception ex) {
                                    Log.d("APICONFIG", "" + ex.getLocalizedMessage());
                                }
                            }
                        });

                    } catch(Exception e) {
                        // Only reached for exceptions thrown while building or queueing the call;
                        // network errors arrive in onFailure instead.
                        spin.setVisibility(View.INVISIBLE);
                        ShowAlert.error(getContext(),
                                "Per inviare il reclamo è necessario allegare una foto dello scontrino, fattura o ricevuta d'acquisto.");
                    }

                }
            }
        });

        textmessaggio = rootView.findViewById(R.id.edit_messaggio);

        cmdmessaggio = rootView.findViewById(R.id.cmdcontatti_invia);
        cmdmessaggio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the message text is required; it is sent with the same two preference
                // values as the complaint.
                if(textmessaggio.getText().length()==0){
                    ShowAlert.error(getContext(),
                            "Per inviare il messaggio è necessario inserire il testo del messaggio.");
                } else {

                    spin.setVisibility(View.VISIBLE);
                    try {

                        Call<String> sendMessaggio = apiInterface.sendMessaggio(Preferences.getPreference("circuito"),
                                Preferences.getPreference("user_id"),
                                textmessaggio.getText().toString()
                        );

                        sendMessaggio.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                Log.d("APICONFIG",""+response.body());
                                String conf = response.body();
                                spin.setVisibility(View.INVISIBLE);
                                // Same convention as the complaint: only an empty body counts as
                                // sent, and the text is cleared only in that case.
                                if("".equals(conf)) {
                                    textmessaggio.setText("");
                                    ShowAlert.error(getContext(),
                                            "Il messaggio è stato inviato correttamente");
                                } else {
                                    ShowAlert.error(getContext(),
                                            "Si è verificato un errore. Ti invitiamo a riprovare in un altro momento.");
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                call.cancel();
                                spin.setVisibility(View.INVISIBLE);
                                ShowAlert.error(getContext(),
                                        "Si è verificato un errore. Ti invitiamo a riprovare in un altro momento.");
                                try {
                                    Log.d("APICONFIG", "" + t.getLocalizedMessage());
                                } catch (Exception ex) {
                                    Log.d("APICONFIG", "" + ex.getLocalizedMessage());
                                }
                            }
                        });

                    } catch(Exception e) {
                        spin.setVisibility(View.INVISIBLE);
                        ShowAlert.error(getContext(),
                                "Si è verificato un errore. Ti invitiamo a riprovare in un altro momento.");
                    }

                }
            }
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled captures are ignored, leaving any previous preview in
        // place.
        if (requestCode == REQUEST_INTENT_CAMERA && resultCode == Activity.RESULT_OK) {

            File imgFile = new  File(mCurrentPhotoPath);
            if(imgFile.exists()){
                int targetW = 500;
                int targetH = 500;

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                // First pass reads only the image dimensions without allocating pixel memory.
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                int photoW = bmOptions.outWidth;
                int photoH = bmOptions.outHeight;

                // Integer division picks the larger shrink ratio: 4000x3000 gives 4000/500=8 and
                // 3000/500=6, so 8, decoding about 500x375. The decoder rounds down to a power of
                // two, so 3264x2448 gives 6, used as 4, about 816x612. A photo under 500 pixels on
                // both sides gives 0, which the decoder treats as 1.
                int scaleFactor = Math.max(photoW / targetW, photoH / targetH);

                bmOptions.inJustDecodeBounds = false;
                bmOptions.inSampleSize = scaleFactor;
                bmOptions.inPurgeable = true;

                // Second pass decodes the reduced bitmap; this preview is what the submit handler
                // later compresses and uploads.
                Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
                allegalabel.setText("OK!\nClicca su INVIA RECLAMO");
                mImageReclamo.setImageBitmap(bitmap);
            }
        }
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached, since mListener is null after onDetach.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context fails immediately
        // with an exception.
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
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates an empty, uniquely named file in the app's external Pictures directory and remembers
     * its path; createTempFile inserts a random part between prefix and suffix, so successive
     * photos do not overwrite each other.
     */
    private File createImageFile() throws IOException {

        String imageFileName = "PNG_" + "1" + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        // Set before the camera starts; onActivityResult decodes from this path.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }

    /**
     * Dialog that checks the picked purchase date against the shop type and writes it into the
     * static data_acquisto field, reaching the form only through the outer class's static fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, as DatePickerDialog expects, so they pass through
            // unchanged in both directions.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar calendar = Calendar.getInstance();
            // clear() drops the time of day, so dt is midnight of the chosen day while the cutoffs
            // below keep the current time.
            calendar.clear();
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date dt = calendar.getTime();

            calendar = Calendar.getInstance();
            // Cutoff is now minus 91 days with the current time kept: the day exactly 91 days ago
            // becomes its midnight, which falls before the cutoff and is rejected, while 90 days
            // ago passes.
            calendar.add(Calendar.DAY_OF_YEAR, -91);
            Date mindata = calendar.getTime();

            // In-store purchases are accepted whenever this check passes; online purchases must
            // also be at least 15 days old.
            if (dt.after(mindata)) {
                RadioButton checkedRadioButton = rGroup.findViewById(R.id.radioButton);
                boolean isChecked = checkedRadioButton.isChecked();


                if (isChecked) {
                    // Zero-padded day/month/year text, sent to the server exactly as shown in the
                    // field.
                    SimpleDateFormat simpleDate =  new SimpleDateFormat("dd/MM/yyyy");
                    String strDt = simpleDate.format(dt);
                    data_acquisto.setText(strDt);
                } else {
                    calendar = Calendar.getInstance();
                    // Same time-of-day effect: the day exactly 15 days ago becomes midnight,
                    // before now minus 15 days, so it is accepted while 14 days ago is rejected,
                    // giving online dates from 15 to 90 days back.
                    calendar.add(Calendar.DAY_OF_YEAR, -15);
                    mindata = calendar.getTime();

                    if (dt.after(mindata)) {
                        ShowAlert.error(getContext(),
                                "Non è possibile selezionare questa data in quanto devi attendere 15gg. per inviare un reclamo di un acquisto online.");
                    } else {
                        SimpleDateFormat simpleDate =  new SimpleDateFormat("dd/MM/yyyy");
                        String strDt = simpleDate.format(dt);
                        data_acquisto.setText(strDt);
                    }

                }
            } else {
                ShowAlert.error(getContext(),
                    "Non è possibile selezionare questa data in quanto sono passati più di 90gg.");
            }
        }
    }

}
