/*
 * Lets a teacher choose a medium, standard, semester and division from four spinners filled by
 * server requests, and then opens the period details screen. onCreate calls initContent, which
 * empties the static PERIOD_ lists, binds the views and starts getMedium. When getMedium finishes,
 * it fills the medium spinner, gives the other three spinners only their placeholder, and attaches
 * the selection listeners. Choosing a real medium runs Getstd, which starts GetSem when it
 * finishes, which starts GetDiv in turn. Each step reads the shared name/id lists, the static
 * selected ids, the json field and pDialog; Getstd shows pDialog and GetDiv dismisses it.
 */
package dravoto.schoolerp.sacredheart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import dravoto.schoolerp.sacredheart.Utils.Pref;
import dravoto.schoolerp.sacredheart.adapter.MediumAdapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_div_Adapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_sem_Adapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_std_Adapter;
import dravoto.schoolerp.sacredheart.backend.API;
import dravoto.schoolerp.sacredheart.backend.JSONparser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodDetailsFilterActivity extends ABaseActivity implements View.OnClickListener {

    /**
     * Id of the chosen medium, set by the medium listener. Getstd, GetSem and GetDiv each send it
     * as medium_id.
     */
    static String i_mid;
    String s_mid;

    static String i_std;
    String s_std;

    static String i_sem;
    String s_sem;

    static String i_div;
    String s_div;

    static String i_sub;
    String s_sub = "Select Student";

    Button periodlist;

    /**
     * Each name list has a matching id list, and index i in both describes the same entry. Index 0
     * is always the placeholder, with id "0" except in the semester id list. For example, after a
     * medium load, ["Select Medium","English"] pairs with ["0","3"].
     */
    ArrayList<String> medium_array = new ArrayList<String>();
    ArrayList<String> mediumid_array = new ArrayList<String>();

    ArrayList<String> Stnd_array = new ArrayList<String>();
    ArrayList<String> idstd_array = new ArrayList<String>();

    ArrayList<String> Sem_array = new ArrayList<String>();
    ArrayList<String> idsem_array = new ArrayList<String>();

    ArrayList<String> Div_array = new ArrayList<String>();
    ArrayList<String> iddiv_array = new ArrayList<String>();

    ArrayList<String> Sub_array = new ArrayList<String>();
    ArrayList<String> idsub_array = new ArrayList<String>();

    MediumAdapter adapter;
    teacherattend_std_Adapter adapter1;
    teacherattend_sem_Adapter adapter2;
    teacherattend_div_Adapter adapter3;



    Spinner spinner_std, spinner_sem, spinner_div, sp_medium;

    /**
     * Reply key checked by every task. Only the value 1 counts as success; any other value leaves
     * just the placeholder in the lists.
     */
    private static final String TAG_SUCCESS = "code";

    private static final String TAG_MESSAGE = "message";
    static JSONArray jArray = null;
    String api_key, api_home_key;

    ProgressDialog pDialog;
    /**
     * Position last chosen in the standard spinner; dsem and ddiv do the same for the semester and
     * division spinners.
     */
    int dsta;
    int dsem;
    int ddiv;
    int dsub;

    JSONparser jsonParser = new JSONparser();
    JSONObject json;
    /**
     * Every task writes its reply into the shared json field. GetDiv's onPostExecute therefore
     * inspects the reply to the division request, because that request is the last in the chain.
     */
    JSONArray jArray_mid, jArray_std, jArray_sem, jArray_div;

    /**
     * Emptied each time initContent runs, so a new visit to this screen starts with none of the
     * earlier entries.
     */
    static ArrayList<String> PERIOD_SUBJECT_name = new ArrayList<String>();
    static ArrayList<String> PERIOD_standard_name = new ArrayList<String>();
    static ArrayList<String> PERIOD_description = new ArrayList<String>();
    static ArrayList<String> PERIOD_IMAGE = new ArrayList<String>();
    static ArrayList<String> PERIOD_date = new ArrayList<String>();
    static ArrayList<String> PERIOD_medium_name = new ArrayList<String>();
    static ArrayList<String> PERIOD_submitted_by = new ArrayList<String>();
    static ArrayList<String> PERIOD_division_name = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_filter_tea);
        setupStausBarAndTItle();
        setupToolBar((Toolbar) findViewById(R.id.toolbar), true, "Period Details", (TextView) findViewById(R.id.toolbar_title));
        // Key sent as the api_key parameter with every request in this class. If nothing is
        // stored, an empty default is used.
        api_home_key = Pref.getStringValue(this, getResources().getString(R.string.api_key), "");
        Pref.getIntValue(this, getResources().getString(R.string.role_id), 0);
        initContent();
    }

    public void initContent() {

        // Runs before any request starts, so the static PERIOD_ lists are already empty when the
        // spinners load.
        PERIOD_description.clear();
        PERIOD_IMAGE.clear();
        PERIOD_date.clear();
        PERIOD_SUBJECT_name.clear();
        PERIOD_medium_name.clear();
        PERIOD_submitted_by.clear();
        PERIOD_standard_name.clear();
        PERIOD_division_name.clear();

        sp_medium = findViewById(R.id.sp_medium);
        spinner_std = findViewById(R.id.spinner1);
        spinner_sem = findViewById(R.id.spinner2);
        spinner_div = findViewById(R.id.spinner3);

        periodlist = findViewById(R.id.periodlist);
        periodlist.setOnClickListener(this);

        api_home_key = Pref.getStringValue(this, getResources().getString(R.string.api_key), "");
        Pref.getIntValue(this, getResources().getString(R.string.role_id), 0);

            // The only request started directly. Every later load depends on a medium being chosen
            // once this one completes.
            new getMedium().execute();

    }

    @Override
    public void onBackPressed() {
        // Returns to the teacher home screen and finishes this one, so going back does not land
        // here again.
        Intent in = new Intent(getApplicationContext(), HomeActivity_teacher.class);
        startActivity(in);
        finish();
    }

    @Override
    public void onClick(View V) {
        int vID = V.getId();

        if (vID == R.id.periodlist) {
            // Checks run in order, and only the first placeholder found is reported. An item id of
            // 0 is taken as the placeholder; the semester spinner is not checked.
            if (sp_medium.getSelectedItemId() == 0) {
                Toast.makeText(getApplicationContext(), "Please select Medium", Toast.LENGTH_SHORT).show();
            } else if (spinner_std.getSelectedItemId() == 0) {
                Toast.makeText(getApplicationContext(), "Please select Standard", Toast.LENGTH_SHORT).show();
            } else if (spinner_div.getSelectedItemId() == 0) {
                Toast.makeText(getApplicationContext(), "Please select Division", Toast.LENGTH_SHORT).show();
            } else {
                // The Intent carries no extras. The chosen ids stay in this class's static fields.
                Intent in = new Intent(getApplicationContext(), PeriodDetailsActivity.class);
                startActivity(in);
                finish();
            }
        }
    }

    /**
     * Loads the medium list. It shows a non-cancelable dialog, sends only api_key, appends each
     * entry in the result, and then builds all four spinner adapters on the main thread.
     */
    class getMedium extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = new ProgressDialog(PeriodDetailsFilterActivity.this);
            pDialog.setMessage("Loading data..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

            // Reset before the request so that running this task again does not append a second
            // copy of the entries.
            mediumid_array.clear();
            medium_array.clear();
            medium_array.add("Select Medium");
            mediumid_array.add("0");
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("api_key", api_home_key));

            json = jsonParser.makeHttpRequest(API.urL_medium, "POST", param);
            try {
                // A null reply, or a code other than 1, skips the loop. The spinner then holds
                // only "Select Medium".
                if (json != null && json.optInt(TAG_SUCCESS) == 1) {


                    jArray_mid = json.optJSONArray("result");

                    for (int i = 0; i < jArray_mid.length(); i++) {
                        JSONObject objmedium = jArray_mid.optJSONObject(i);

                        medium_array.add(objmedium.optString("medium"));
                        mediumid_array.add(objmedium.optString("id"));
                    }
                }

            } catch (Exception exx) {

                exx.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // This dialog is shown and dismissed within this task. The chain that follows creates
            // its own dialog in Getstd.
            pDialog.dismiss();
            adapter = new MediumAdapter(PeriodDetailsFilterActivity.this, medium_array);
            sp_medium.setAdapter(adapter);

            // The dependent spinners are reset to their placeholder alone, so they offer nothing
            // until a medium has been chosen and the chain has run.
            Stnd_array.clear();
            idstd_array.clear();
            Stnd_array.add("Select Standard");
            idstd_array.add(String.valueOf(0));

            adapter1 = new teacherattend_std_Adapter(PeriodDetailsFilterActivity.this, Stnd_array);
            spinner_std.setAdapter(adapter1);

            Sem_array.clear();
            idsem_array.clear();
            Sem_array.add("Select Semester");
            idsem_array.add(String.valueOf(0));

            adapter2 = new teacherattend_sem_Adapter(PeriodDetailsFilterActivity.this, Sem_array);
            spinner_sem.setAdapter(adapter2);

            Div_array.clear();
            iddiv_array.clear();
            Div_array.add("Select Division");
            iddiv_array.add(String.valueOf(0));

            adapter3 = new teacherattend_div_Adapter(PeriodDetailsFilterActivity.this, Div_array);
            spinner_div.setAdapter(adapter3);

            // Records the selection at any position, but only a position other than 0 starts the
            // standard load. Setting an adapter makes the spinner report position 0, so that
            // report starts no request.
            sp_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The name and the id are looked up at the same position. This holds because
                    // each adapter is built from the name list that matches its id list index for
                    // index.
                    s_mid = medium_array.get(position); // This the selected item to the global variable
                    i_mid = mediumid_array.get(position); // This the selected item to the global variable
                    if (position != 0) {
                        new Getstd().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //stnd on select
            spinner_std.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Stores the chosen standard's name, id and position for later use by this
                    // screen.
                    s_std = Stnd_array.get(position); // This the selected item to the global variable
                    i_std = idstd_array.get(position); // This the selected item to the global variable
                    dsta = position;
                    if (!i_std.equals(String.valueOf(0))) {
                        if (!i_div.equals(String.valueOf(0))) {
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_sem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Stores the semester in the same way. The semester id at position 0 comes
                    // from whichever task last filled the list.
                    s_sem = Sem_array.get(position); // This the selected item to the global variable
                    i_sem = idsem_array.get(position); // This the selected item to the global variable
                    dsem = position;

                    if (!i_std.equals(String.valueOf(0))) {
                        if (!i_div.equals(String.valueOf(0))) {

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            spinner_div.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Stores the division in the same way. i_div is read by the standard and
                    // semester listeners.
                    s_div = Div_array.get(position); // This the selected item to the global variable
                    i_div = iddiv_array.get(position); // This the selected item to the global variable
                    ddiv = position;

                    if (!i_std.equals(String.valueOf(0))) {
                        if (!i_div.equals(String.valueOf(0))) {

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }
    }

    /**
     * Loads the standards for the chosen medium, then starts GetSem. The semester and division
     * requests therefore run one after another, and only after the standards have arrived.
     */
    class Getstd extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The list is reset on the main thread before the background thread appends to it.
            // Without the reset, choosing another medium would mix old and new standards.
            Stnd_array.clear();
            idstd_array.clear();
            Stnd_array.add("Select Standard");
            idstd_array.add(String.valueOf(0));

            // This dialog stays open through GetSem and GetDiv and is closed only by GetDiv's
            // onPostExecute.
            pDialog = new ProgressDialog(PeriodDetailsFilterActivity.this);
            pDialog.setMessage("Loading data...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("api_key", api_home_key));
            // i_mid was set by the medium listener before this task was executed, so the request
            // uses the medium just chosen.
            param.add(new BasicNameValuePair("medium_id", i_mid));
            json = jsonParser.makeHttpRequest(API.urL_standard, "POST", param);
            try {
                if (json != null && json.optInt(TAG_SUCCESS) == 1) {


                    jArray_std = json.optJSONArray("result");
                    for (int i = 0; i < jArray_std.length(); i++) {
                        JSONObject objstd = jArray_std.optJSONObject(i);
                        Stnd_array.add(objstd.optString("standard"));
                        idstd_array.add(objstd.optString("id"));
                    }
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A new adapter is built over the refilled list. This also resets the standard spinner
            // to its placeholder.
            adapter1 = new teacherattend_std_Adapter(PeriodDetailsFilterActivity.this, Stnd_array);
            spinner_std.setAdapter(adapter1);
            // Started from onPostExecute, so the semester request begins only after the standard
            // list has been filled.
            new GetSem().execute();

        }
    }

    /**
     * Loads the semesters for the chosen medium and hands control to GetDiv. Unlike the other
     * loaders, it shows no dialog of its own.
     */
    class GetSem extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Sem_array.clear();
            idsem_array.clear();
            Sem_array.add("Select Semester");
            idsem_array.add("");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("api_key", api_home_key));
            param.add(new BasicNameValuePair("medium_id", i_mid));
            json = jsonParser.makeHttpRequest(API.urL_semester, "POST", param);
            try {
                if (json != null && json.optInt(TAG_SUCCESS) == 1) {


                    jArray_sem = json.optJSONArray("result");
                    // If the reply has no result array, the loop is skipped and only the
                    // placeholder remains.
                    if (jArray_sem != null) {
                        for (int i = 0; i < jArray_sem.length(); i++) {
                            JSONObject objsem = jArray_sem.optJSONObject(i);
                            Sem_array.add(objsem.optString("semester"));
                            idsem_array.add(objsem.optString("id"));
                        }
                    }
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            adapter2 = new teacherattend_sem_Adapter(PeriodDetailsFilterActivity.this, Sem_array);

            spinner_sem.setAdapter(adapter2);

            // The final link in the chain. GetDiv closes the dialog that Getstd opened.
            new GetDiv().execute();
        }
    }

    /**
     * Loads the divisions for the chosen medium. It then closes the chain's dialog and reacts to
     * the reply text.
     */
    class GetDiv extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Div_array.clear();
            iddiv_array.clear();
            Div_array.add("Select Division");
            iddiv_array.add(String.valueOf(0));
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The request itself is in the String-varargs overload below, which is called here
            // with no arguments.
            doInBackground();
            return null;
        }

        protected String doInBackground(String... args) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("api_key", api_home_key));
            param.add(new BasicNameValuePair("medium_id", i_mid));
            json = jsonParser.makeHttpRequest(API.urL_division, "POST", param);
            try {
                // When the check fails, Div_array keeps only "Select Division". The adapter below
                // is still built over it.
                if (json != null && json.optInt(TAG_SUCCESS) == 1) {

                    jArray_div = json.optJSONArray("result");
                    for (int i = 0; i < jArray_div.length(); i++) {
                        JSONObject objdiv = jArray_div.optJSONObject(i);
                        Div_array.add(objdiv.optString("division"));
                        iddiv_array.add(objdiv.optString("id"));
                    }
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            pDialog.dismiss();
            // Set on every outcome, so a failed or empty reply also leaves only the placeholder.
            adapter3 = new teacherattend_div_Adapter(PeriodDetailsFilterActivity.this, Div_array);
            spinner_div.setAdapter(adapter3);

            // The tests run in order on the whole reply text. A null reply does nothing further. A
            // reply containing "Unauthorized Access" anywhere opens the login screen and closes
            // this one. A reply containing "Sorry No Data Found" shows a toast.
            if (json == null) {
            } else if (json.toString().contains("Unauthorized Access")) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (json.toString().contains("Sorry No Data Found")) {
                Toast.makeText(getApplicationContext(), "Sorry No Data Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
