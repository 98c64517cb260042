/*
 * Shows one fee list that switches between paid and unpaid rows for the logged-in role. For roles
 * 2 and 3, onCreate points the row lists at static lists held by the screen opened before this
 * one, so nothing is fetched. For any other role it starts GETfeeSTATUSstu, which clears the
 * lists, posts the saved API key (plus the selected child for role 5) and fills them from the
 * response. The four paid lists and the three unpaid lists are kept index-aligned, because each
 * adapter builds row i from position i of every list it gets. The Paid and UnPaid buttons restyle
 * themselves and rebuild the matching adapter from whatever the lists hold at that moment.
 */
package dravoto.schoolerp.sacredheart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import dravoto.schoolerp.sacredheart.Utils.Pref;
import dravoto.schoolerp.sacredheart.adapter.FeespaiddetailsAdapter;
import dravoto.schoolerp.sacredheart.adapter.FeesunpaiddetailsAdapter;
import dravoto.schoolerp.sacredheart.backend.API;
import dravoto.schoolerp.sacredheart.backend.JSONparser;
import dravoto.schoolerp.sacredheart.parent.AdminBeforefeesActivity;
import dravoto.schoolerp.sacredheart.parent.HomeActivityParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeesDetailsTeaActivity extends ABaseActivity implements View.OnClickListener
{

    TextView dFeeName;
    Button dPaid;
    Button dUnpaid;
    ListView lstView_PaidUnPaid;
    FeespaiddetailsAdapter FD_Adapter;
    FeesunpaiddetailsAdapter FD_unpaid_Adapter;
    /**
     * JSON key holding the status code. Only a value of 1 lets the result array be parsed.
     */
    private String TAG_SUCCESS = "code";
    /**
     * Paid rows: position i of these four lists together makes one row, so every parse step adds
     * to all four at once.
     */
    ArrayList<String> Paid_fee_Title = new ArrayList<String>();
    ArrayList<String> Paid_Amount = new ArrayList<String>();
    ArrayList<String> Paid_Date = new ArrayList<String>();
    ArrayList<String> Paid_payment_by = new ArrayList<String>();

    /**
     * Unpaid rows, index-aligned with total_amount, which holds the total for the same term.
     */
    ArrayList<String> UnPaid_fee_Title = new ArrayList<String>();
    ArrayList<String> UnPaid_Amount = new ArrayList<String>();

    ArrayList<String> total_amount = new ArrayList<String>();

    /**
     * Read from preferences in onCreate. It picks where the row data comes from and where the back
     * press leads.
     */
    int role_id;

    JSONparser jsonParser = new JSONparser();
    ProgressDialog pDialog;

    String api_home_key;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_details_tea);

        setupStausBarAndTItle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setupToolBar(toolbar, true, "Fees", toolbar_title);

        // Sent as api_key by the fetch. It is an empty string when nothing has been saved.
        api_home_key = Pref.getStringValue(this,
                getResources().getString(R.string.api_key), "");
        role_id = Pref.getIntValue(this,
                this.getResources().getString(R.string.role_id), 0);

        // Assigning these fields shares the other activity's list objects rather than copying
        // them, so any later change to those lists also shows here.
        if (role_id == 2)
        {
            Paid_fee_Title = AdminBeforefeesActivity.total_amount;
            Paid_Amount = AdminBeforefeesActivity.Paid_Amount;
            Paid_Date = new ArrayList<String>();
            Paid_payment_by = new ArrayList<String>();

            UnPaid_fee_Title = AdminBeforefeesActivity.total_amount;
            UnPaid_Amount = AdminBeforefeesActivity.UnPaid_Amount;
            total_amount = new ArrayList<String>();

        } else if (role_id == 3)
        {

            Paid_fee_Title = FeesTeaBeforeActivity.Paid_fee_Title;
            Paid_Amount = FeesTeaBeforeActivity.Paid_Amount;
            Paid_Date = FeesTeaBeforeActivity.Paid_Date;
            Paid_payment_by = FeesTeaBeforeActivity.Paid_payment_by;

            UnPaid_fee_Title = FeesTeaBeforeActivity.UnPaid_fee_Title;
            UnPaid_Amount = FeesTeaBeforeActivity.UnPaid_Amount;
            total_amount = FeesTeaBeforeActivity.total_amount;
        } else
        {
            // The task runs asynchronously, so initState below completes before onPostExecute uses
            // the list view.
            new GETfeeSTATUSstu().execute();
        }

        // Must follow setContentView because it looks views up in that layout. onPostExecute
        // depends on lstView_PaidUnPaid being set here.
        initState();

    }

    public void initState()
    {
        dFeeName = (TextView) findViewById(R.id.dFeeName);
        dPaid = (Button) findViewById(R.id.dPaid);

        dUnpaid = (Button) findViewById(R.id.dUnpaid);
        dPaid.setOnClickListener(this);
        dUnpaid.setOnClickListener(this);

        lstView_PaidUnPaid = (ListView) findViewById(R.id.lstView_PaidUnPaid);
    }

    /**
     * Fetches the fee status for the current user. The lists are cleared on the UI thread, filled
     * on a background thread, and shown in onPostExecute.
     */
    class GETfeeSTATUSstu extends AsyncTask<String, Void, String> {

        /**
         * Holds the response from doInBackground for onPostExecute. It stays null when the request
         * returns nothing or throws before assignment, and then nothing is shown.
         */
        JSONObject json = null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(FeesDetailsTeaActivity.this);
            pDialog.setMessage("Loading Fee Status...");

            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();

            // Clearing before the background work starts means a repeated run replaces the earlier
            // rows instead of appending to them.
            Paid_fee_Title.clear();
            Paid_Amount.clear();
            Paid_Date.clear();
            Paid_payment_by.clear();

            UnPaid_fee_Title.clear();
            UnPaid_Amount.clear();

            total_amount.clear();

        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // Building Parameters


                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("api_key", api_home_key));

                // Only role 5 sends child_id, taken from the child currently selected on the
                // parent home screen.
                if(role_id==5){
                    params.add(new BasicNameValuePair("child_id", HomeActivityParent.CHILD_SELECT_ID));

                }


                 json = jsonParser.makeHttpRequest(
                        API.URL_GETFEESTATUS, "POST", params);


                if (json != null) {
                    // A missing code reads as 0, so no rows are parsed.
                    int result_success = json.optInt(TAG_SUCCESS, 0);
                    if (result_success == 1) {
                        JSONArray jsonArrayFPU = json.optJSONArray("result");
                        Log.e("FPU", jsonArrayFPU + "");
                        for (int i = 0; i < jsonArrayFPU.length(); i++) {
                            JSONObject jsonObjectFPU = jsonArrayFPU.optJSONObject(i);
                            // The match is on the entry's whole JSON text. A match adds one row to
                            // each of the three unpaid lists together, keeping them aligned.
                            if (jsonObjectFPU.toString().contains("unpaid")) {
                                UnPaid_fee_Title.add(jsonObjectFPU.optString("term"));
                                UnPaid_Amount.add(jsonObjectFPU.optString("unpaid"));
                                total_amount.add(jsonObjectFPU.optString("total"));

                            }
                            // Each payment adds one paid row that repeats the entry's term. An
                            // entry without payments adds its title with blank columns, so later
                            // rows stay aligned. Example: a term with two payments adds two titles
                            // and two amounts; a term with none adds one title and a blank amount.
                            if (jsonObjectFPU.toString().contains("payment")) {
                                JSONArray jsonArrayPD = jsonObjectFPU.optJSONArray("payment");

                                for (int j = 0; j < jsonArrayPD.length(); j++) {
                                    Paid_fee_Title.add(jsonObjectFPU.optString("term"));
                                    JSONObject jsonObjectPD = jsonArrayPD.optJSONObject(j);
                                    // getString throws when a key is missing. The catch below then
                                    // ends the whole loop, and the rows added so far stay in the
                                    // lists.
                                    Paid_Amount.add(jsonObjectPD.getString("receive_amount"));
                                    Paid_Date.add(jsonObjectPD.getString("date"));
                                    Paid_payment_by.add(jsonObjectPD.getString("payment_by"));


                                }
                            } else {
                                Paid_fee_Title.add(jsonObjectFPU.optString("term"));
                                Paid_Amount.add("");
                                Paid_Date.add("");
                                Paid_payment_by.add("");
                            }

                        }

                    }
                }


            } catch (Exception e) {
                // Errors only print a stack trace. onPostExecute still runs with whatever the
                // lists and json hold, and the returned null is never read.
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String userp) {

            // The dialog is dismissed before any branch, so it closes whether the response was
            // data, an error or missing.
            pDialog.dismiss();




            if (json != null) {
                // Server messages are matched anywhere in the response text. An unauthorized reply
                // opens the login screen and closes this one.
                if (json.toString().contains("Unauthorized Access")) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    if (json.toString().contains("Sorry No Data Found")) {
                        Toast.makeText(getApplicationContext(), "Sorry No Data Found", Toast.LENGTH_SHORT).show();
                    } else {

                        // The paid list is shown only when at least one payment was parsed, not
                        // only the blanks of terms without one. Otherwise the list stays empty
                        // until a button is tapped.
                        if (Paid_Amount.size() > Collections.frequency(Paid_Amount, "")) {

                            FD_Adapter = new FeespaiddetailsAdapter(FeesDetailsTeaActivity.this, Paid_fee_Title, Paid_Amount, Paid_Date, Paid_payment_by);
                            lstView_PaidUnPaid.setAdapter(FD_Adapter);
                        }

                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // Each known role returns to its own previous screen and closes this one. For any other
        // role the press does nothing, since the superclass method is not called.
        if (role_id == 4)
        {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        } else if (role_id == 5)
        {
            Intent intent = new Intent(getApplicationContext(), HomeActivityParent.class);
            startActivity(intent);
            finish();
        } else if (role_id == 2)
        {
            Intent intent = new Intent(getApplicationContext(),
                    AdminBeforefeesActivity.class);
            // The extra tells AdminBeforefeesActivity to open in its "feecollection" state.
            intent.putExtra("feesstatus", "feecollection");
            startActivity(intent);
            finish();
        } else if (role_id == 3)
        {

            Intent intent = new Intent(getApplicationContext(),
                    FeesTeaBeforeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * setBackground needs API level 16; the annotation silences the lint warning for older minimum
     * versions.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dPaid:
                // Each button restyles itself as selected and the other as unselected, then swaps
                // in the matching adapter.
                dFeeName.setText("Paid");

                dPaid
                        .setBackground(getResources().getDrawable(
                                R.drawable.feepaidselectedbutton));
                dUnpaid.setBackground(getResources().getDrawable(
                        R.drawable.feeunpaidbutton));

                dPaid.setTextColor(Color.WHITE);
                dUnpaid.setTextColor(getResources().getColor(R.color.playstore));

                // The adapter is rebuilt on every tap, so it shows rows that arrived after an
                // earlier tap.
                FD_Adapter = new FeespaiddetailsAdapter(FeesDetailsTeaActivity.this, Paid_fee_Title, Paid_Amount, Paid_Date, Paid_payment_by);
                lstView_PaidUnPaid.setAdapter(FD_Adapter);
                break;

            case R.id.dUnpaid:
                dFeeName.setText("UnPaid");
                dUnpaid.setBackground(getResources().getDrawable(
                        R.drawable.feeunpaidselectedbutton));
                dPaid.setBackground(getResources().getDrawable(
                        R.drawable.feepaidbutton));

                dUnpaid.setTextColor(Color.WHITE);
                dPaid.setTextColor(getResources().getColor(R.color.playstore));

                // The argument order is title, total, unpaid amount. These three lists are filled
                // together, so row i of each refers to the same term.
                FD_unpaid_Adapter = new FeesunpaiddetailsAdapter(FeesDetailsTeaActivity.this, UnPaid_fee_Title, total_amount, UnPaid_Amount);
                lstView_PaidUnPaid.setAdapter(FD_unpaid_Adapter);

                break;
            // Routes a tap on this id through the same role-based navigation as the hardware back
            // key.
            case R.id.imageView1_back:
                onBackPressed();
                break;

        }

    }

}
