/*
 * Lists events from a server. On start it posts the stored API key, plus the selected child's id
 * when the role is 5, to an events endpoint and fills a spinner with the event names. Each spinner
 * selection loads that event's entries into five parallel lists shown in a ListView. Tapping an
 * entry opens a dialog with its title, decoded detail and dates, and a link that opens an image
 * viewer with the entry's file path. Both loads share the pDialog field and handle responses
 * alike: text containing "Unauthorized Access" sends the user to the login screen, and "Sorry No
 * Data Found" shows a toast.
 */
package dravoto.schoolerp.sacredheart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import dravoto.schoolerp.sacredheart.Utils.Pref;
import dravoto.schoolerp.sacredheart.Utils.Utils;
import dravoto.schoolerp.sacredheart.adapter.EventDetailAdapter;
import dravoto.schoolerp.sacredheart.adapter.EventListAdapter;
import dravoto.schoolerp.sacredheart.backend.API;
import dravoto.schoolerp.sacredheart.backend.JSONparser;
import dravoto.schoolerp.sacredheart.parent.HomeActivityAdmin;
import dravoto.schoolerp.sacredheart.parent.HomeActivityParent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventsActivity extends ABaseActivity {

    /**
     * Read once in onCreate and sent as "api_key" with every request.
     */
    String api_home_key;
    private static final String TAG_SUCCESS = "code";
    JSONparser jsonParser = new JSONparser();
    JSONArray jArray_event = new JSONArray();
    ProgressDialog pDialog;
    Spinner spinner_event;
    /**
     * Parallel to id_array: index 0 is the "Select Event" placeholder with an empty id, so a
     * spinner position indexes both lists directly.
     */
    ArrayList<String> name_array = new ArrayList<>();
    ArrayList<String> id_array = new ArrayList<>();
    EventListAdapter adapter;
    String event_id;
    TextView tv_event;
    View v1;
    EventDetailAdapter adpter_detail;
    ListView l_eventdetail;
    /**
     * These five lists are index-aligned, because each result object appends exactly one value to
     * each of them.
     */
    ArrayList<String> eventdate = new ArrayList<>();
    ArrayList<String> eventend = new ArrayList<>();
    ArrayList<String> eventtitle = new ArrayList<>();
    ArrayList<String> eventdetail = new ArrayList<>();
    ArrayList<String> eventimagepath = new ArrayList<>();
    JSONArray jasonarr;
    /**
     * Read from preferences with default 0, and used both to choose the back destination and to
     * decide whether a child id is sent.
     */
    int role_id;
    int event_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events);
        setupStausBarAndTItle();
        setupToolBar((Toolbar) findViewById(R.id.toolbar), true, "Event", ((TextView) findViewById(R.id.toolbar_title)));
        // With no stored role the value stays 0, which matches no branch in onBackPressed, so back
        // then does nothing.
        api_home_key = Pref.getStringValue(EventsActivity.this, getResources().getString(R.string.api_key), "");
        role_id = Pref.getIntValue(EventsActivity.this, getResources().getString(R.string.role_id), 0);
        spinner_event = (Spinner) findViewById(R.id.spinner1);
        l_eventdetail = (ListView) findViewById(R.id.listView_eventdetail);
        tv_event = (TextView) findViewById(R.id.textView_eventname);

        // The event header and divider stay hidden until onItemSelected shows them for a chosen
        // event.
        tv_event.setVisibility(View.GONE);

        v1 = findViewById(R.id.view1);

        v1.setVisibility(View.GONE);
        new GetEvents().execute();
    }

    @Override
    public void onBackPressed() {
        // Each known role id opens its own home activity and finishes this one; super is not
        // called, so any other role id stays on this screen.
        if (role_id == 3) {
            startActivity(new Intent(getApplicationContext(), HomeActivity_teacher.class));
            finish();

        } else if (role_id == 5) {
            startActivity(new Intent(getApplicationContext(), HomeActivityParent.class));
            finish();

        } else if (role_id == 2) {
            startActivity(new Intent(getApplicationContext(), HomeActivityAdmin.class));
            finish();

        } else if (role_id == 4) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }

    /**
     * Loads the event names and ids that feed the spinner.
     */
    class GetEvents extends AsyncTask<Object, Object, Object> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EventsActivity.this);
            pDialog.setMessage("Loading EventsActivity...");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
            // Clearing and re-adding the placeholder on the UI thread keeps both lists aligned at
            // index 0 before the background thread appends to them.
            name_array.clear();
            id_array.clear();
            name_array.add("Select Event");
            id_array.add("");

        }

        @Override
        protected Object doInBackground(Object... params) {

            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("api_key", api_home_key));
            // For role 5 the child id comes from a static field on HomeActivityParent, so it holds
            // whatever child was selected there last.
            if (role_id == 5)
                pairs.add(new BasicNameValuePair("child_id", HomeActivityParent.CHILD_SELECT_ID));
            pairs.add(new BasicNameValuePair("offset", "9999"));
            json = jsonParser.makeHttpRequest(API.urL_events, "POST", pairs);


            try {
                if (json != null) {
                    // Only code 1 fills the lists; any other code leaves just the placeholder, and
                    // the spinner still gets an adapter unless a message check below matches.
                    if (json.optInt(TAG_SUCCESS) == 1) {
                        jasonarr = json.optJSONArray("result");
                        // If "result" is missing, jasonarr is null and the length call throws; the
                        // catch below logs it, keeping whatever entries were already added.
                        for (int i = 0; i < jasonarr.length(); i++) {
                            JSONObject obj = jasonarr.optJSONObject(i);
                            name_array.add(obj.optString("event_name"));
                            id_array.add(obj.optString("id"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            pDialog.dismiss();
            // A null response shows nothing and sets no adapter. The checks search the whole JSON
            // text, so the phrase anywhere in the response triggers them.
            if (json != null) {
                if (json.toString().contains("Unauthorized Access")) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (json.toString().contains("Sorry No Data Found")) {
                    Toast.makeText(getApplicationContext(), "Sorry No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    adapter = new EventListAdapter(EventsActivity.this, name_array);
                    spinner_event.setAdapter(adapter);
                    // Android reports the initial selection once the adapter is set, so position 0
                    // starts a detail load with the placeholder's empty id.
                    spinner_event.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            tv_event.setVisibility(View.VISIBLE);
                            v1.setVisibility(View.VISIBLE);
                            tv_event.setText(name_array.get(position));
                            // Every selection, including re-selection after a load, starts a new
                            // GetEventdetail; the clear in its onPreExecute drops the previous
                            // event's entries.
                            event_position = position;
                            event_id = id_array.get(position);
                            new GetEventdetail().execute();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Loads the entries of the event whose id is in event_id into five parallel lists.
     */
    class GetEventdetail extends AsyncTask<Object, Object, Object> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared on the UI thread before the background fill, so each load
            // shows only the newly chosen event. The list lets go of them until onPostExecute
            // sets a new adapter.
            l_eventdetail.setAdapter(null);
            eventdate.clear();
            eventend.clear();
            eventtitle.clear();
            eventdetail.clear();
            eventimagepath.clear();
            pDialog = new ProgressDialog(EventsActivity.this);
            pDialog.setMessage("Loading Event Detail...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Both try blocks log and swallow errors, so a failed request leaves json null or
            // partly filled lists, and onPostExecute decides what to show.
            try {
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("api_key", api_home_key));

                // Position 0 has an empty id, so its request goes out with the key alone and no
                // event_id.
                if (!event_id.equalsIgnoreCase(""))
                    pairs.add(new BasicNameValuePair("event_id", event_id));

                json = jsonParser.makeHttpRequest(API.urL_events_data, "POST", pairs);
                try {
                    if (json != null) {
                        if (json.optInt(TAG_SUCCESS) == 1) {
                            // Replaced on every load; a missing "result" makes the length call
                            // throw into the inner catch.
                            jArray_event = json.optJSONArray("result");
                            for (int i = 0; i < jArray_event.length(); i++) {
                                JSONObject obj = jArray_event.optJSONObject(i);
                                // Dates are stored already formatted by Utils.parseDateToddMMyyyy,
                                // so the adapter and the dialog show the same strings.
                                eventdate.add(Utils.parseDateToddMMyyyy(obj.optString("event_date")));
                                eventend.add(Utils.parseDateToddMMyyyy(obj.optString("event_end_date")));
                                eventtitle.add(obj.optString("event_title"));
                                eventdetail.add(obj.optString("event_detail"));
                                // File paths are not passed to the list adapter; they are read
                                // only by the dialog's view link.
                                eventimagepath.add(obj.optString("file"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            pDialog.dismiss();
            if (json != null) {
                if (json.toString().contains("Unauthorized Access")) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (json.toString().contains("Sorry No Data Found")) {
                    Toast.makeText(getApplicationContext(), "Sorry No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    // The adapter holds references to the same lists that the next onPreExecute
                    // clears, which is why that method detaches it first.
                    adpter_detail = new EventDetailAdapter(EventsActivity.this, eventdate, eventend, eventtitle, eventdetail);
                    l_eventdetail.setAdapter(adpter_detail);
                    l_eventdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // The dialog is shown before its views are looked up; the views come
                            // from the inflated layout v, so they exist either way.
                            AlertDialog.Builder builder = new AlertDialog.Builder(EventsActivity.this, R.style.CustomDialog);
                            View v = getLayoutInflater().inflate(R.layout.dialog_event, null);
                            builder.setView(v);
                            final AlertDialog m = builder.create();

                            m.show();

                            TextView t1 = (TextView) v.findViewById(R.id.txtTitle);
                            TextView t2 = (TextView) v.findViewById(R.id.txteventDesc);
                            TextView t3 = (TextView) v.findViewById(R.id.txteventdate);
                            TextView t4 = (TextView) v.findViewById(R.id.txteventenddate);
                            TextView tv_view = (TextView) v.findViewById(R.id.tv_view);

                            // The clicked position indexes all five lists, which stay aligned
                            // because each loop pass adds to every list.
                            t1.setText(eventtitle.get(position));
                            // The detail text is decoded twice: the inner fromHtml turns escaped
                            // entities into markup text and the outer one renders it, so
                            // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a bold "Hi".
                            t2.setText(Html.fromHtml(Html.fromHtml(eventdetail.get(position)).toString()));
                            t3.setText(eventdate.get(position));
                            t4.setText(eventend.get(position));
                            tv_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The raw "file" string for this entry goes to
                                    // ImageViewerActivity as the "image" extra.
                                    startActivity(new Intent(EventsActivity.this, ImageViewerActivity.class).putExtra("image", eventimagepath.get(position)));
                                }
                            });
                        }
                    });
                }
            }
        }
    }
}
