/*
 * Lets a teacher choose medium, standard, semester, division and subject in five spinners, filling
 * each from a POST request, and then opens the homework screen for that choice. Each spinner is
 * backed by a pair of lists, one of display names and one of ids at matching indexes, with a
 * placeholder at index 0. Choosing a medium runs Getstandard, which starts Getsemester, which
 * starts Getdivision. Choosing a standard, semester or division runs Getsubject once both the
 * standard and division ids are non-placeholder. The chosen ids sit in static fields, and the list
 * button opens HomeworkTeacher.
 */
package dravoto.schoolerp.sacredheart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dravoto.schoolerp.sacredheart.Utils.Pref;
import dravoto.schoolerp.sacredheart.adapter.MediumAdapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_div_Adapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_sem_Adapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_std_Adapter;
import dravoto.schoolerp.sacredheart.adapter.teacherattend_sub_Adapter;
import dravoto.schoolerp.sacredheart.backend.API;
import dravoto.schoolerp.sacredheart.backend.JSONparser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkTeaActivity extends ABaseActivity implements View.OnClickListener {

    /**
     * Every response is read through this key: only the int value 1 fills a list. optInt gives 0
     * when the key is missing, so a missing or failed result leaves just the placeholder.
     */
    private static final String TAG_SUCCESS = "code";
    private static final String TAG_MESSAGE = "message";
    /**
     * Holds the most recent subject result array, written by Getsubject; being static, one copy is
     * shared by every instance of this activity.
     */
    static JSONArray jArray;
    /**
     * The selected ids, also static, are set by the spinner listeners. i_mid is sent as medium_id
     * by every request after the medium request, and all four ids go into the subject request.
     */
    static String i_mid, i_std, i_sub, i_div, i_sem, Subject_Name;
    /**
     * Set to true just before HomeworkTeacher is opened and to false on back, so it reflects how
     * that screen was reached.
     */
    static boolean Tea_HomeWork;
    MediumAdapter adapter;
    ImageView back;
    Spinner sp_medium, spinner_std, spinner_sem, spinner_div, spinner_sub;
    /**
     * Each name list pairs with the id list after it: index i of one matches index i of the other.
     * Index 0 is always the placeholder added before any server rows.
     */
    ArrayList<String> Stnd_array = new ArrayList<>();
    ArrayList<String> idstd_array = new ArrayList<>();
    ArrayList<String> Sem_array = new ArrayList<>();
    ArrayList<String> idsem_array = new ArrayList<>();
    ArrayList<String> Div_array = new ArrayList<>();
    ArrayList<String> iddiv_array = new ArrayList<>();
    ArrayList<String> Sub_array = new ArrayList<>();
    ArrayList<String> idsub_array = new ArrayList<>();
    ArrayList<String> medium_array = new ArrayList<>();
    ArrayList<String> mediumid_array = new ArrayList<>();
    teacherattend_sub_Adapter adapter4;
    teacherattend_div_Adapter adapter3;
    teacherattend_sem_Adapter adapter2;
    teacherattend_std_Adapter adapter1;
    JSONObject json;
    JSONparser jsonParser = new JSONparser();
    ProgressDialog pDialog;
    /**
     * Only s_sub gets an initial value here; s_mid, s_std, s_sem and s_div start as null until
     * their spinner reports a selection.
     */
    String s_mid, s_std, s_sem, s_div, s_sub = "Select Student";
    /**
     * Spinner positions of the last chosen division, semester, standard and subject, written by
     * the listeners.
     */
    int ddiv, dsem, dsta, dsub;
    String api_home_key;
    int role_id;
    Button list;
    JSONArray jArray_mid, jArray_std, jArray_sem, jArray_div;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_tea);

        // The api_key stored in Pref, or an empty string when none is stored, is passed as api_key
        // in every request below.
        api_home_key = Pref.getStringValue(HomeWorkTeaActivity.this, getResources().getString(R.string.api_key), "");
        role_id = Pref.getIntValue(this, getResources().getString(R.string.role_id), 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        setupStausBarAndTItle();
        setupToolBar(toolbar, true,"Homework",tvTitle);

        initContent();
    }

    public void initContent() {

        sp_medium = findViewById(R.id.sp_medium);

        spinner_std = findViewById(R.id.spinner1);
        spinner_sem = findViewById(R.id.spinner2);
        spinner_div = findViewById(R.id.spinner3);
        spinner_sub = findViewById(R.id.spinner4);
        list = findViewById(R.id.Student_list);
        list.setOnClickListener(this);
        // Starts the chain: the medium request runs first, and its onPostExecute sets up every
        // other spinner and listener.
        new getMedium().execute();

    }

    // Function to get Medium
    class getMedium extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(
                    HomeWorkTeaActivity.this);
            pDialog.setMessage("Loading data..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

            // Clearing before re-adding the placeholder keeps a repeated run from stacking a
            // second placeholder or duplicate rows.
            mediumid_array.clear();
            medium_array.clear();
            medium_array.add("Select Medium");
            mediumid_array.add("0");
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", api_home_key));
            // The request runs on the AsyncTask worker thread and writes the shared json field
            // that the other tasks also use.
            json = jsonParser.makeHttpRequest(API.urL_medium, "POST", params);

            try {
                if (json != null) {
                    if (json.optInt(TAG_SUCCESS) == 1) {
                        jArray_mid = json.optJSONArray("result");
                        // For a result of two objects, the lists become "Select Medium" plus two
                        // names, with ids "0" plus two ids; optString yields "" for any key an
                        // object lacks.
                        for (int i = 0; i < jArray_mid.length(); i++) {
                            JSONObject jsonObject = jArray_mid.optJSONObject(i);
                            medium_array.add(jsonObject.optString("medium"));
                            mediumid_array.add(jsonObject.optString("id"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing is only printed, and the lists keep whatever was added
                // before the failure.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            pDialog.dismiss();
            adapter = new MediumAdapter(HomeWorkTeaActivity.this, medium_array);
            sp_medium.setAdapter(adapter);

            // The four lower spinners start with only their placeholders, so nothing can be picked
            // below medium until medium is chosen.
            Stnd_array.clear();
            idstd_array.clear();
            Stnd_array.add("Select Standard");
            idstd_array.add(String.valueOf(0));
            adapter1 = new teacherattend_std_Adapter(HomeWorkTeaActivity.this, Stnd_array);
            spinner_std.setAdapter(adapter1);

            Sem_array.clear();
            idsem_array.clear();
            Sem_array.add("Select Semester");
            idsem_array.add(String.valueOf(0));
            adapter2 = new teacherattend_sem_Adapter(HomeWorkTeaActivity.this, Sem_array);
            spinner_sem.setAdapter(adapter2);

            Div_array.clear();
            iddiv_array.clear();
            Div_array.add("Select Division");
            iddiv_array.add(String.valueOf(0));
            adapter3 = new teacherattend_div_Adapter(HomeWorkTeaActivity.this, Div_array);
            spinner_div.setAdapter(adapter3);

            Sub_array.clear();
            idsub_array.clear();
            Sub_array.add("Select Subject");
            idsub_array.add(String.valueOf(0));
            adapter4 = new teacherattend_sub_Adapter(HomeWorkTeaActivity.this, Sub_array);
            spinner_sub.setAdapter(adapter4);

            // The listeners are attached only here, after every spinner has an adapter, so each
            // listener reads lists that already hold their placeholder.
            sp_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    s_mid = medium_array.get(position);
                    i_mid = mediumid_array.get(position);
                    // Position 0 is the placeholder, whose id is "0", so it records the selection
                    // without fetching standards; any other position starts the standard, semester
                    // and division chain.
                    if (position != 0) {
                        new Getstandard().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_std.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    s_std = Stnd_array.get(position);
                    i_std = idstd_array.get(position);
                    // Remembers the picked index, for example 2 when the second server standard is
                    // chosen, because index 0 is the placeholder.
                    dsta = position;


                    // Subjects depend on both standard and division, so a request is made only
                    // when neither id is the "0" placeholder.
                    if (!i_std.equals(String.valueOf(0)) && !i_div.equals(String.valueOf(0))) {
                        new Getsubject().execute();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_sem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    s_sem = Sem_array.get(position);
                    i_sem = idsem_array.get(position);
                    dsem = position;


                    // The semester choice uses the same condition, so semester itself is not
                    // required: i_sem is sent as whatever is selected, which is "" at the
                    // placeholder after Getsemester runs.
                    if (!i_std.equals(String.valueOf(0)) && !i_div.equals(String.valueOf(0))) {
                        new Getsubject().execute();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_div.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    s_div = Div_array.get(position);
                    i_div = iddiv_array.get(position);
                    ddiv = position;


                    // A new division re-runs Getsubject with the current standard and semester,
                    // replacing the subject list.
                    if (!i_std.equals(String.valueOf(0)) && !i_div.equals(String.valueOf(0))) {
                        new Getsubject().execute();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinner_sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    s_sub = Sub_array.get(position);
                    i_sub = idsub_array.get(position);
                    dsub = position;

                    // Any value but the "Select Subject" placeholder enables the list button and
                    // stores the subject name.
                    if (!s_sub.equals("Select Subject")) {
                        // Selecting a real subject makes the list button clickable and stores its
                        // name in the static Subject_Name for use after onClick.
                        list.setClickable(true);
                        Subject_Name = Sub_array.get(position);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    //Function To get Standard
    class Getstandard extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the standard lists on each medium change so standards from an earlier medium
            // don't remain.
            Stnd_array.clear();
            idstd_array.clear();
            Stnd_array.add("Select Standard");
            idstd_array.add(String.valueOf(0));

            pDialog = new ProgressDialog(
                    HomeWorkTeaActivity.this);
            pDialog.setMessage("Loading data...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] objects) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", api_home_key));
            // The standards are fetched for the medium id chosen in sp_medium.
            params.add(new BasicNameValuePair("medium_id", i_mid));

            json = jsonParser.makeHttpRequest(
                    API.urL_standard, "POST", params);

            try {

                if (json != null) {
                    if (json.optInt(TAG_SUCCESS) == 1) {
                        jArray_std = json.optJSONArray("result");
                        for (int i = 0; i < jArray_std.length(); i++) {
                            JSONObject jsonObject = jArray_std.optJSONObject(i);
                            Stnd_array.add(jsonObject.optString("standard"));
                            idstd_array.add(jsonObject.optString("id"));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            // The progress dialog stays open until the semester request finishes
            adapter1 = new teacherattend_std_Adapter(HomeWorkTeaActivity.this, Stnd_array);
            spinner_std.setAdapter(adapter1);
            // Semester and division also depend only on the medium, so they load in sequence right
            // after standards.
            new Getsemester().execute();
        }
    }



    //Function To get Semester
    class Getsemester extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Sem_array.clear();
            idsem_array.clear();
            Sem_array.add("Select Semester");
            // The semester placeholder id is an empty string, unlike the "0" used for the other
            // placeholders.
            idsem_array.add("");

        }

        @Override
        protected Object doInBackground(Object[] objects) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", api_home_key));
            params.add(new BasicNameValuePair("medium_id", i_mid));
            json = jsonParser.makeHttpRequest(API.urL_semester, "POST", params);

            try {
                if (json != null) {
                    if (json.optInt(TAG_SUCCESS) == 1) {
                        jArray_sem = json.optJSONArray("result");
                        // Unlike the other tasks, a success response with no result array is
                        // tolerated here and leaves just the placeholder.
                        if (jArray_sem != null) {
                            for (int i = 0; i < jArray_sem.length(); i++) {
                                JSONObject jsonObject = jArray_sem.optJSONObject(i);
                                Sem_array.add(jsonObject.optString("semester"));
                                idsem_array.add(jsonObject.optString("id"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Dismisses the dialog shown by Getstandard, which left it open across both requests.
            pDialog.dismiss();
            adapter2 = new teacherattend_sem_Adapter(HomeWorkTeaActivity.this, Sem_array);
            spinner_sem.setAdapter(adapter2);
            // The division request follows, so the three lists reload one after another for each
            // medium choice.
            new Getdivision().execute();
        }
    }


    //Function to get Division

    class Getdivision extends AsyncTask {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Div_array.clear();
            iddiv_array.clear();
            Div_array.add("Select Division");
            // The division placeholder id is "0", which the standard, semester and division
            // listeners test before requesting subjects.
            iddiv_array.add(String.valueOf(0));
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", api_home_key));
            params.add(new BasicNameValuePair("medium_id", i_mid));
            json = jsonParser.makeHttpRequest(API.urL_division, "POST", params);

            try {
                if (json != null) {
                    if (json.optInt(TAG_SUCCESS) == 1) {
                        jArray_div = json.optJSONArray("result");
                        for (int i = 0; i < jArray_div.length(); i++) {
                            JSONObject jsonObject = jArray_div.optJSONObject(i);
                            Div_array.add(jsonObject.optString("division"));
                            iddiv_array.add(jsonObject.optString("id"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The dialog was already dismissed by Getsemester; this call is on that same shared
            // pDialog.
            pDialog.dismiss();
            // The subject lists start again from their placeholder alone, as in
            // Getsubject.onPreExecute.
            Sub_array.clear();
            idsub_array.clear();
            Sub_array.add("Select Subject");
            idsub_array.add(String.valueOf(0));
            // The new division adapter replaces the old one, so any earlier division choice is no
            // longer shown.
            adapter3 = new teacherattend_div_Adapter(HomeWorkTeaActivity.this, Div_array);
            spinner_div.setAdapter(adapter3);
            adapter4 = new teacherattend_sub_Adapter(HomeWorkTeaActivity.this, Sub_array);
            spinner_sub.setAdapter(adapter4);
        }
    }


    //Function To get subject

    class Getsubject extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The subject list starts from the placeholder alone on each request, so subjects of
            // an earlier standard or division are dropped.
            Sub_array.clear();
            idsub_array.clear();
            Sub_array.add("Select Subject");
            idsub_array.add(String.valueOf(0));

            pDialog = new ProgressDialog(
                    HomeWorkTeaActivity.this);
            pDialog.setMessage("Loading Subjects...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("api_key", api_home_key));
                params.add(new BasicNameValuePair("medium_id", i_mid));
                // Sends all four selected ids; each holds the value its listener last stored.
                params.add(new BasicNameValuePair("standard_id", i_std));
                params.add(new BasicNameValuePair("semester_id", i_sem));
                params.add(new BasicNameValuePair("division_id", i_div));

                json = jsonParser.makeHttpRequest(API.urL_subject, "POST", params);


                try {
                    if (json != null) {
                        if (json.optInt(TAG_SUCCESS) == 1) {
                            // Stores the result in the static jArray, then copies each id and
                            // subject name into the paired lists at matching indexes.
                            jArray = json.optJSONArray("result");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject = jArray.optJSONObject(i);
                                idsub_array.add(jsonObject.optString("id"));
                                Sub_array.add(jsonObject.optString("subject_name"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Inner and outer catches both only print, so a failed request shows just
                    // "Select Subject".
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after the worker finishes, so the subject adapter is built
            // from the completed lists.
            pDialog.dismiss();

            adapter4 = new teacherattend_sub_Adapter(HomeWorkTeaActivity.this, Sub_array);
            spinner_sub.setAdapter(adapter4);

        }


    }

    @Override
    public void onClick(View v) {
        // Only the list button is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.Student_list:
                // The flag is set before starting the activity so it already reads true while
                // HomeworkTeacher starts.
                Tea_HomeWork = true;
                startActivity(new Intent(getApplicationContext(), HomeworkTeacher.class));

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the flag, opens the teacher home screen in place of the default back step,
        // and finish() removes this activity.
        Tea_HomeWork = false;
        Intent i = new Intent(getApplicationContext(), HomeActivity_teacher.class);
        startActivity(i);
        finish();
    }
}
