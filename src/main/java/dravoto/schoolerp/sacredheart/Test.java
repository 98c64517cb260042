/*
 * Runs a timed multiple-choice test. It posts a request for questions and fills parallel lists of
 * question and option HTML. It then shows one question at a time in WebViews, with a strip of
 * numbered buttons for jumping between questions. A question is answered by picking one of four
 * options and locking it, which records the chosen option's HTML and the question's elapsed time;
 * a hint hides two options and then requires a lock before the question can be left. A
 * self-reposting per-question clock and an overall CountDownTimer run side by side, and the
 * clock's "mm:ss" text is saved per question and parsed back when the question is shown again.
 * onCreate builds the screen and the strip and then starts the fetch, whose onPostExecute shows
 * question 1 and starts both timers; done, back and time-up go through dialogs that stop both
 * timers and open the result or practice screen.
 */
package dravoto.schoolerp.sacredheart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import dravoto.schoolerp.sacredheart.Utils.Const;
import dravoto.schoolerp.sacredheart.Utils.Pref;
import dravoto.schoolerp.sacredheart.adapter.getsubject_customAdapter;
import dravoto.schoolerp.sacredheart.backend.API;
import dravoto.schoolerp.sacredheart.backend.JSONparser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test activity. Its state is spread over parallel collections keyed in two ways. The option
 * lists, true_ans and click_ans use the 0-based question index. Strip button ids, position,
 * time_position and the visited, locked and attempted lists use the 1-based question number, as
 * ints or strings. Lock, navigation and scoring agree only while these keys stay in step.
 */
public class Test extends ABaseActivity implements View.OnClickListener {

    /**
     * wv1 shows the question and wv2 to wv5 show options A to D. Each is filled with HTML through
     * loadDataWithBaseURL, with the asset folder as base.
     */
    WebView wv1, wv2, wv3, wv4, wv5, wv6;
    Button btn1, done;
    /**
     * The four answer buttons. A tap sets one of a_true..d_true and clears the rest, so at most
     * one is set, and turns the tapped button green and the others gray.
     */
    Button optionButtonA, optionButtonB, optionButtonC, optionButtonD;
    /**
     * tv_timetaken shows the per-question clock as "mm:ss" and tv_timeleft shows the overall
     * countdown. Their text is read back and parsed elsewhere, so it also serves as stored state.
     */
    TextView totalmarks, tv_quecount, tv_attmp, tv_helptake, tv_timeleft, tv_timetaken, tv_totaltime;
    JSONObject json;

    /**
     * Response key holding the status code; only the value 1 leads to parsing the result array.
     */
    private static final String TAG_SUCCESS = "code";
    private static final String TAG_MESSAGE = "message";
    Button next, hint;
    Button lock;
    Button Btn;
    Button Btn_1;
    Button btn_hinttake;
    Button button;
    /**
     * Overall countdown, created in onPostExecute. The dialogs call its onFinish directly to stop
     * the exam.
     */
    CountDownTimer cnt;

    /**
     * Tells the countdown's onFinish which case it is in: true when a dialog calls it to stop the
     * exam, false when time has actually run out.
     */
    boolean isfromdone = false;
    /**
     * Set only when the countdown really expires. It is static, so the value belongs to the class
     * rather than to this activity instance.
     */
    static boolean istimefinish;
    /**
     * Request parameters for the question fetch. api_home_key is read from preferences; the rest
     * are read in onCreate from static values of other screens.
     */
    String api_home_key, no_of_ques, selected_chap, que_mark;
    TextView sub_name, tv_queno;
    JSONparser jsonParser = new JSONparser();
    ProgressDialog pDialog;
    /**
     * Questions from the last fetch. The handlers check its length and fall back to onBackPressed
     * when it is empty.
     */
    static JSONArray jArray_test = new JSONArray();
    static JSONArray jArray_test_answer = new JSONArray();
    static JSONArray jArray_solution = new JSONArray();
    /**
     * time_position maps a 1-based question number to the "mm:ss" clock text saved when that
     * question was left or locked; navigation parses it to resume that question's clock.
     * time_position_graph gets copies for answered, locked questions when done is pressed.
     */
    static HashMap<String, String> time_position = new HashMap<>();
    static HashMap<String, String> time_position_graph = new HashMap<>();
    /**
     * Starts with "00:00" for every question and is updated with the clock text when a question is
     * locked.
     */
    static HashMap<String, String> New_Que_Time_Hash = new HashMap<>();
    /**
     * Question and solution HTML, each entry carrying the asset prefix held in text.
     */
    static ArrayList<String> Questation = new ArrayList<>();
    static ArrayList<String> Solution = new ArrayList<>();
    /**
     * true_ans holds the correct option's HTML for each 0-based question index, and click_ans
     * holds the HTML of the option locked in. Scoring compares the two as strings.
     */
    static HashMap<Integer, String> true_ans = new HashMap<>();
    static HashMap<Integer, String> click_ans = new HashMap<>();
    LinearLayout rl1;
    /**
     * Per-question clock state. The displayed time is timeSwapBuff plus the time since startTime,
     * plus duration when a stored time is being resumed.
     */
    private long startTime = 0L;
    long elapsedTime = 0L;
    /**
     * duration holds a resumed question's stored time in ms; duration_left holds the countdown
     * length in ms.
     */
    long duration = 0, duration_1 = 0, duration_left = 0;
    /**
     * Set by onBackPressed so that YES in the end dialog opens the practice screen instead of the
     * result screen.
     */
    boolean backpress = false;
    /**
     * stored_time is the "mm:ss" of the question being resumed, or null when its clock starts from
     * zero. text is the asset prefix put before every question, option and solution HTML.
     */
    String support_lang, stored_time;
    String text = "";
    /**
     * ans_a..ans_d hold the option HTML in question order. ansfor_a..ansfor_d hold each option's
     * is_true flag, keyed by the question index as a string.
     */
    ArrayList<String> ans_a = new ArrayList<>();
    HashMap<String, String> ansfor_a = new HashMap<>();
    HashMap<String, String> ansfor_b = new HashMap<>();
    HashMap<String, String> ansfor_c = new HashMap<>();
    HashMap<String, String> ansfor_d = new HashMap<>();
    /**
     * Number of locked answers that match the correct one. It is rebuilt from zero each time done
     * is pressed.
     */
    static int correct_counter;
    ArrayList<String> ans_b = new ArrayList<>();
    /**
     * 1-based numbers of questions where a hint was taken. A question listed here must be locked
     * before next or the strip can leave it.
     */
    ArrayList<Integer> hintbtn = new ArrayList<>();
    ArrayList<String> ans_c = new ArrayList<>();
    ArrayList<String> ans_d = new ArrayList<>();
    boolean a_true = false, b_true = false, c_true = false, d_true = false;
    /**
     * Number of the question whose clock text is saved when the screen moves away. Handlers set it
     * to the new position after each move.
     */
    int id = 1;

    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long timeSwapBuff_new = 0L;
    long updatedTime = 0L;
    String s_time, URL = API.urL_testque;
    /**
     * postion_arry holds visited questions that are not locked, drawn with the visited shape.
     * lock_arry holds locked questions. Attampt_que holds attempted questions, and its size is the
     * attempt count shown on screen.
     */
    ArrayList<String> postion_arry = new ArrayList<>();
    ArrayList<String> lock_arry = new ArrayList<>();
    ArrayList<String> Attampt_que = new ArrayList<>();
    /**
     * Hints taken. It grows on every hint press, including repeat presses on the same question,
     * and is shown in tv_helptake.
     */
    int count = 0;
    /**
     * 1-based number of the question on screen. It is static, so it is shared across instances,
     * and it is reset to 1 once questions load.
     */
    static int position = 1;
    String questation;
    /**
     * Results filled when the exam ends: the time-left text, the attempt count and the hint count.
     */
    static String s_fnish, atmpt, helptk;
    HorizontalScrollView hsc;
    /**
     * Number of strip buttons, parsed from Const.questation_no. The next button stops moving
     * forward once position reaches it.
     */
    int questionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_3);


        hsc = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        rl1 = (LinearLayout) findViewById(R.id.inhorizontal);

        // The list fields belong to this instance, but time_position and New_Que_Time_Hash are
        // static. Clearing them here drops times left over from an earlier test.
        postion_arry.clear();
        lock_arry.clear();
        Attampt_que.clear();
        time_position.clear();
        New_Que_Time_Hash.clear();
        // Const.questation_no must be a numeric string, or parseInt throws. Every question from 1
        // to N starts at "00:00".
        for (int i = 0; i < Integer.parseInt(Const.questation_no); i++) {
            New_Que_Time_Hash.put(String.valueOf(i + 1), "00:00");
        }

        setupStausBarAndTItle();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbartext = (TextView) findViewById(R.id.toolbar_title);
        setupToolBar(toolbar, true, "Subject:", toolbartext);
        // The api key is read from preferences under the name held in the string resource, with ""
        // when it is missing.
        api_home_key = Pref.getStringValue(this, getResources().getString(R.string.api_key), "");
        optionButtonA = (Button) findViewById(R.id.button1);
        optionButtonA.setBackgroundColor(Color.GRAY);
        optionButtonB = (Button) findViewById(R.id.button2);
        optionButtonB.setBackgroundColor(Color.GRAY);
        optionButtonC = (Button) findViewById(R.id.button3);
        optionButtonC.setBackgroundColor(Color.GRAY);
        optionButtonD = (Button) findViewById(R.id.button4);
        optionButtonD.setBackgroundColor(Color.GRAY);

        // Picking an option only sets its flag and colour. Nothing is recorded until lock is
        // pressed, and the last pick before the lock wins.
        optionButtonA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                a_true = true;
                b_true = false;
                c_true = false;
                d_true = false;
                optionButtonA.setBackgroundColor(Color.rgb(104, 159, 56));
                optionButtonB.setBackgroundColor(Color.GRAY);
                optionButtonC.setBackgroundColor(Color.GRAY);
                optionButtonD.setBackgroundColor(Color.GRAY);

            }
        });
        optionButtonB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                b_true = true;
                a_true = false;
                c_true = false;
                d_true = false;
                optionButtonA.setBackgroundColor(Color.GRAY);
                optionButtonC.setBackgroundColor(Color.GRAY);
                optionButtonD.setBackgroundColor(Color.GRAY);
                optionButtonB.setBackgroundColor(Color.rgb(104, 159, 56));
            }
        });

        optionButtonC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                c_true = true;
                b_true = false;
                a_true = false;
                d_true = false;
                optionButtonB.setBackgroundColor(Color.GRAY);
                optionButtonA.setBackgroundColor(Color.GRAY);
                optionButtonD.setBackgroundColor(Color.GRAY);
                optionButtonC.setBackgroundColor(Color.rgb(104, 159, 56));
            }
        });
        optionButtonD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d_true = true;
                b_true = false;
                c_true = false;
                a_true = false;
                optionButtonB.setBackgroundColor(Color.GRAY);
                optionButtonC.setBackgroundColor(Color.GRAY);
                optionButtonA.setBackgroundColor(Color.GRAY);
                optionButtonD.setBackgroundColor(Color.rgb(104, 159, 56));
            }
        });

        sub_name = (TextView) findViewById(R.id.subjectname);
        // The subject name comes from a static value on the subject adapter.
        sub_name.setText(getsubject_customAdapter.song);
        sub_name.setVisibility(View.VISIBLE);

        totalmarks = (TextView) findViewById(R.id.TextView2_marks);
        totalmarks.setText("Total Marks\n\t\t" + Const.total_marks);

        tv_quecount = (TextView) findViewById(R.id.TextView4);
        tv_quecount.setText(Const.questation_no);

        tv_attmp = (TextView) findViewById(R.id.TextView8);
        // Both counters start at 0 here: Attampt_que was just cleared and count is still 0.
        tv_attmp.setText(String.valueOf(Attampt_que.size()));

        tv_helptake = (TextView) findViewById(R.id.TextView10);
        tv_helptake.setText(String.valueOf(count));

        tv_totaltime = (TextView) findViewById(R.id.TextView12);
        // Const.time_require holds whole minutes. ":00" is appended, the result is written back
        // and then parsed into milliseconds. For example, "30" becomes "30:00" and duration_1 =
        // 30*60*1000 = 1800000.
        String time = Const.time_require;
        tv_totaltime.setText(time + ":00");
        s_time = tv_totaltime.getText().toString();
        Const.time_require = s_time;
        String[] separated = s_time.split(":");
        duration_1 = (Integer.parseInt(separated[0]) * 60 * 1000) + (Integer.parseInt(separated[1]) * 1000);

        tv_timeleft = (TextView) findViewById(R.id.TextView14);
        tv_timetaken = (TextView) findViewById(R.id.TextView16);
        tv_queno = (TextView) findViewById(R.id.textView1_queno);

        no_of_ques = Const.questation_no;

        // The chapter selection and the marks come from static fields of earlier screens and are
        // sent with the question request.
        selected_chap = chapter_practiceexam.selected_chap.toString();

        que_mark = practicetest.marks;


        wv1 = (WebView) findViewById(R.id.webView1);
        // JavaScript is enabled and the software layer type is set on each WebView that shows
        // question or option HTML.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        wv2 = (WebView) findViewById(R.id.webView2);
        wv2.getSettings().setJavaScriptEnabled(true);
        wv2.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        wv3 = (WebView) findViewById(R.id.webView3);
        wv3.getSettings().setJavaScriptEnabled(true);
        wv3.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        wv4 = (WebView) findViewById(R.id.webView4);
        wv4.getSettings().setJavaScriptEnabled(true);
        wv4.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        wv5 = (WebView) findViewById(R.id.webView5);
        wv5.getSettings().setJavaScriptEnabled(true);
        wv5.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        hint = (Button) findViewById(R.id.btn_hint50);
        next = (Button) findViewById(R.id.btn_next);
        done = (Button) findViewById(R.id.btn_done);
        lock = (Button) findViewById(R.id.btn_lock);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press counts as a hint and marks the question, so it must be locked before
                // next or a strip tap can leave it.
                count++;
                tv_helptake.setText(String.valueOf(count));
                hintbtn.add(position);
                wv1.clearView();
                wv2.clearView();
                wv3.clearView();
                wv4.clearView();
                wv5.clearView();
                if (jArray_test.length() > 0) {
                    wv1.loadDataWithBaseURL("file:///android_asset/", Questation.get(position - 1), "text/html", "UTF-8", null);
                    // Keeps two options. The flags are checked in order A, B, C, D, and the first
                    // option whose flag is not "0" stays visible with one neighbour, while the
                    // other two WebViews and their buttons are hidden. A not "0" leaves A and D; A
                    // "0" and B not "0" leaves A and B; A and B "0" with C not "0" leaves B and C;
                    // only D not "0" leaves C and D. If all four flags are "0", only the question
                    // is reloaded.
                    if (ansfor_a.get(String.valueOf(position - 1)).equals(String.valueOf(0))) {

                        if (ansfor_b.get(String.valueOf(position - 1)).equals(String.valueOf(0))) {


                            if (ansfor_c.get(String.valueOf(position - 1)).equals(String.valueOf(0))) {
                                if (!ansfor_d.get(String.valueOf(position - 1)).equals(String.valueOf(0))) {
                                    wv4.loadDataWithBaseURL("file:///android_asset/", ans_c.get(position - 1), "text/html", "UTF-8", null);
                                    wv5.loadDataWithBaseURL("file:///android_asset/", ans_d.get(position - 1), "text/html", "UTF-8", null);

                                    wv2.setVisibility(View.GONE);
                                    wv3.setVisibility(View.GONE);
                                    optionButtonA.setVisibility(View.GONE);
                                    optionButtonB.setVisibility(View.GONE);

                                }
                            } else {
                                wv4.loadDataWithBaseURL("file:///android_asset/", ans_c.get(position - 1), "text/html", "UTF-8", null);
                                wv3.loadDataWithBaseURL("file:///android_asset/", ans_b.get(position - 1), "text/html", "UTF-8", null);

                                wv2.setVisibility(View.GONE);
                                wv5.setVisibility(View.GONE);
                                optionButtonA.setVisibility(View.GONE);
                                optionButtonD.setVisibility(View.GONE);

                            }
                        } else {

                            wv3.loadDataWithBaseURL("file:///android_asset/", ans_b.get(position - 1), "text/html", "UTF-8", null);
                            wv2.loadDataWithBaseURL("file:///android_asset/", ans_a.get(position - 1), "text/html", "UTF-8", null);
                            wv4.setVisibility(View.GONE);
                            wv5.setVisibility(View.GONE);
                            optionButtonC.setVisibility(View.GONE);
                            optionButtonD.setVisibility(View.GONE);

                        }
                    } else {
                        wv2.loadDataWithBaseURL("file:///android_asset/", ans_a.get(position - 1), "text/html", "UTF-8", null);
                        wv5.loadDataWithBaseURL("file:///android_asset/", ans_d.get(position - 1), "text/html", "UTF-8", null);
                        wv4.setVisibility(View.GONE);
                        wv3.setVisibility(View.GONE);
                        optionButtonC.setVisibility(View.GONE);
                        optionButtonB.setVisibility(View.GONE);

                    }

                } else {
                    onBackPressed();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Next shows all four option buttons again, since a hint may have hidden two of
                // them.
                if (jArray_test.length() > 0) {

                    optionButtonA.setVisibility(View.VISIBLE);
                    optionButtonB.setVisibility(View.VISIBLE);
                    optionButtonC.setVisibility(View.VISIBLE);
                    optionButtonD.setVisibility(View.VISIBLE);
                    // Moves forward only while position is below questionCount, so on the last
                    // question next does nothing. On a hinted question that is not locked, a toast
                    // is shown and lock is made clickable again instead.
                    if (position < questionCount) {
                        if (hintbtn.contains(position)) {
                            if (lock_arry.contains(String.valueOf(position))) {
                                incposition();
                            } else {
                                lock.setClickable(true);
                                Toast.makeText(Test.this, "Before moving to next questation lock this questation", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            incposition();
                        }
                    }
                    // id follows position, so the next move saves the clock text of the question
                    // now shown.
                    id = position;

                } else {
                    onBackPressed();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (jArray_test.length() > 0) {
                    correct_counter = 0;
                    // Saves the current question's clock text before scoring, so time_position has
                    // an entry for it. isfromdone is set before the dialog appears; NO resets it.
                    time_position.put(String.valueOf(position), tv_timetaken.getText().toString());
                    isfromdone = true;

                    // Only questions with a recorded answer are scored. The chosen option text
                    // must equal the one marked correct; a question with none marked scores
                    // nothing. Only locked questions get a time in time_position_graph.
                    for (int i = 0; i < Questation.size(); i++) {

                        if (click_ans.containsKey(i)) {

                            if (click_ans.get(i).equals(true_ans.get(i))) {

                                correct_counter++;
                            }
                            if (lock_arry.contains(String.valueOf(i + 1))) {
                                time_position_graph.put(String.valueOf(i + 1), time_position.get(String.valueOf(i + 1)));
                            }
                        }
                    }
                    showAlertDialog(Test.this, "Finish Exam", "You want to finish Exam...????", false);
                } else {
                    onBackPressed();
                }
            }
        });

        lock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (jArray_test.length() > 0) {
                    // A question is locked only once; pressing lock again on it does nothing.
                    if (!lock_arry.contains(String.valueOf(position))) {
                        // Strip buttons use their question number as view id, so this finds the
                        // current question's button, and the local id below equals position.
                        button = (Button) findViewById(position);
                        button.setBackgroundResource(R.drawable.buttonshap_lock);
                        optionButtonA.setClickable(false);
                        optionButtonB.setClickable(false);
                        optionButtonC.setClickable(false);
                        optionButtonD.setClickable(false);

                        int id = button.getId();

                        // If no option was picked, no answer is stored. The question still counts
                        // as attempted and locked but can never score.
                        if (a_true) {
                            click_ans.put(id - 1, ans_a.get(id - 1));
                        } else if (b_true) {
                            click_ans.put(id - 1, ans_b.get(id - 1));
                        } else if (c_true) {
                            click_ans.put(id - 1, ans_c.get(id - 1));
                        } else if (d_true) {
                            click_ans.put(id - 1, ans_d.get(id - 1));
                        }

                        // The current open question was added to postion_arry when it was shown,
                        // so here it moves from the visited list to lock_arry.
                        if (postion_arry.contains(String.valueOf(id))) {
                            postion_arry.remove(String.valueOf(id));
                            lock_arry.add(String.valueOf(id));
                        }
                        if (!Attampt_que.contains(String.valueOf(id))) {
                            Attampt_que.add(String.valueOf(id));
                            tv_attmp.setText(String.valueOf(Attampt_que.size()));
                        }

                        // The running time is added to timeSwapBuff and the clock stops, which
                        // freezes tv_timetaken. Its text is then saved as this question's time in
                        // both maps.
                        timeSwapBuff += timeInMilliseconds;
                        customHandler.removeCallbacks(updateTimerThread);
                        time_position.put(String.valueOf(id), tv_timetaken.getText().toString());
                        New_Que_Time_Hash.put(String.valueOf(position), tv_timetaken.getText().toString());
                        // The strip button, hint and lock are disabled so the locked question
                        // cannot be changed or reached again from the strip.
                        button.setClickable(false);
                        hint.setClickable(false);
                        lock.setClickable(false);
                    }
                } else {
                    onBackPressed();
                }


            }
        });

        // Strip buttons get ids 1..questionCount; every findViewById(position) call depends on
        // this numbering.
        questionCount = Integer.parseInt(Const.questation_no);
        for (int i = 1; i <= questionCount; i++) {
            addImageView(rl1, i);
        }

        // The fetch is started last. Its onPostExecute shows question 1 and starts both timers, so
        // the handlers that read the lists have data only after it returns.
        new GetQuestations().execute();
    }

    /**
     * Shown when a move runs past the questions. YES and NO do the same thing: set isfromdone,
     * call cnt.onFinish directly (which, with the flag set, cancels the countdown and stops the
     * clock), then open the practice screen after a back press or the result screen otherwise.
     */
    public void showAlertErrDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setCancelable(false);
        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Log.e("alert dialog click", "alertdialog clicked");
                alertDialog.cancel();
                isfromdone = true;
                cnt.onFinish();
                if (backpress) {
                    Intent i = new Intent(getApplicationContext(), practicetest.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), Test_Result.class);
                    // Attempts and hints are copied from the counters on screen into static fields
                    // before the result screen starts.
                    atmpt = tv_attmp.getText().toString();
                    helptk = tv_helptake.getText().toString();
                    startActivity(i);
                    finish();
                }
            }
        });
        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.e("alert dialog click", "alertdialog clicked");
                alertDialog.cancel();
                isfromdone = true;
                cnt.onFinish();
                if (backpress) {
                    Intent i = new Intent(getApplicationContext(), practicetest.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), Test_Result.class);
                    atmpt = tv_attmp.getText().toString();
                    helptk = tv_helptake.getText().toString();
                    startActivity(i);
                    finish();
                }
            }
        });


        alertDialog.show();
    }

    /**
     * Confirmation used by done and by back. YES ends the exam the same way as showAlertErrDialog;
     * NO resumes the test.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setCancelable(false);
        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Log.e("alert dialog click", "alertdialog clicked");
                alertDialog.cancel();
                // isfromdone must be true before onFinish, so that onFinish takes the stop branch
                // rather than the time-up branch with its own dialog.
                isfromdone = true;
                cnt.onFinish();
                if (backpress) {
                    Intent i = new Intent(getApplicationContext(), practicetest.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), Test_Result.class);
                    atmpt = tv_attmp.getText().toString();
                    helptk = tv_helptake.getText().toString();
                    startActivity(i);
                    finish();
                }
            }
        });
        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                // Clearing both flags means a later expiry shows the time-up dialog and a later
                // YES goes to the results.
                isfromdone = false;
                backpress = false;
                stored_time = time_position.get(String.valueOf(position));
                // no time stored yet for this question: resume from the running display
                if (stored_time == null) {
                    stored_time = tv_timetaken.getText().toString();
                }
                String[] separated = stored_time.split(":");
                int cnt_min = Integer.parseInt(separated[0]);
                int cnt_sec = Integer.parseInt(separated[1]);
                // Resumes the clock at the saved time. For example, "03:15" gives 3*60*1000 +
                // 15*1000 = 195000 ms, which the runnable adds to the time since the new
                // startTime.
                duration = (cnt_min * 60 * 1000) + (cnt_sec * 1000);
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                startTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 0);
            }
        });
        alertDialog.show();
    }

    /**
     * Shown when the countdown expires. Its only button copies attempts and hints into static
     * fields and opens the result screen.
     */
    public void showfinish(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog_finish = new AlertDialog.Builder(context).create();
        alertDialog_finish.setTitle(title);
        alertDialog_finish.setMessage(message);
        alertDialog_finish.setIcon(R.mipmap.ic_launcher);
        alertDialog_finish.setCancelable(false);
        alertDialog_finish.setButton2("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Log.e("alert dialog click", "alertdialog clicked");
                alertDialog_finish.cancel();
                Intent i = new Intent(getApplicationContext(), Test_Result.class);
                atmpt = tv_attmp.getText().toString();
                helptk = tv_helptake.getText().toString();
                startActivity(i);
                finish();
            }
        });
        alertDialog_finish.show();
    }

    /**
     * Plain message dialog whose OK button only closes it.
     */
    public void showhintdialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog_finish = new AlertDialog.Builder(context).create();
        alertDialog_finish.setTitle(title);
        alertDialog_finish.setMessage(message);
        alertDialog_finish.setIcon(R.mipmap.ic_launcher);
        alertDialog_finish.setCancelable(false);
        alertDialog_finish.setButton2("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog_finish.cancel();
            }
        });
        alertDialog_finish.show();
    }

    /**
     * Moves to the next question. It first resets the option state, then saves the time of the
     * question being left. A locked next question is stepped over once more. It then restarts the
     * per-question clock for the question shown, marks it visited and loads it.
     */
    public void incposition() {
        wv4.setVisibility(View.VISIBLE);
        wv5.setVisibility(View.VISIBLE);
        wv2.setVisibility(View.VISIBLE);
        wv3.setVisibility(View.VISIBLE);
        a_true = false;
        b_true = false;
        c_true = false;
        d_true = false;
        hint.setClickable(true);
        optionButtonA.setClickable(true);
        optionButtonB.setClickable(true);
        optionButtonC.setClickable(true);
        optionButtonD.setClickable(true);
        lock.setClickable(true);
        optionButtonA.setBackgroundColor(Color.GRAY);
        optionButtonB.setBackgroundColor(Color.GRAY);
        optionButtonC.setBackgroundColor(Color.GRAY);
        optionButtonD.setBackgroundColor(Color.GRAY);
        // The strip scrolls right by the width of the button being left plus 20 px, the sum of the
        // 10 px left and right margins set in addImageView.
        Btn_1 = (Button) findViewById(
                position);
        hsc.scrollTo(hsc.getScrollX() + Btn_1.getWidth() + 20, hsc.getScrollY()
        );
        position++;
        // id still names the question being left, so this saves that question's clock text. The
        // next handler updates id after this method returns.
        time_position.put(String.valueOf(id), tv_timetaken.getText().toString());
        // The new question joins postion_arry unless it is locked. If it is locked, position
        // advances once more, and the question reached by that step is not checked again.
        if (!lock_arry.contains(String.valueOf(position))) {
            if (!postion_arry.contains(String.valueOf(position))) {
                postion_arry.add(String.valueOf(position));
            }
        } else {

            Btn_1 = (Button) findViewById(
                    position);
            hsc.scrollTo(hsc.getScrollX() + Btn_1.getWidth() + 20, hsc.getScrollY()
            );
            position++;
            tv_queno.setText("Q:" + String.valueOf(position));
            if (!lock_arry.contains(String.valueOf(position)) && !postion_arry.contains(String.valueOf(position))) {
                postion_arry.add(String.valueOf(position));
            }
        }
        // The clock is seeded for the question shown, after any step over a locked one: from its
        // stored time, or from zero for a question not opened before.
        if (time_position.containsKey(String.valueOf(position))) {

            stored_time = time_position.get(String.valueOf(position));
            Log.e("stored_time~~~~~~~~~~~~~~~~", stored_time + "stored_time");
            String[] separated = stored_time.split(":");
            int cnt_min = Integer.parseInt(separated[0]);
            int cnt_sec = Integer.parseInt(separated[1]);
            duration = (cnt_min * 60 * 1000) + (cnt_sec * 1000);
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            startTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);
            Log.e("duration########", duration + "duration");
        } else {
            stored_time = null;
            timeInMilliseconds = 0L;
            timeSwapBuff = 0L;
            startTime = SystemClock.uptimeMillis();
            customHandler.postDelayed(updateTimerThread, 0);
        }

        // Every other visited open question is redrawn with the visited shape. Locked questions
        // keep their lock shape because they have left postion_arry.
        if (postion_arry != null) {
            for (int i = 0; i < postion_arry.size(); i++) {
                String pos_arry = postion_arry.get(i);
                if (Integer.parseInt(pos_arry) != position) {

                    button = (Button) findViewById(Integer.parseInt(pos_arry));

                    button.setBackgroundResource(R.drawable.buttonshap_visit);
                }
            }
        }
        // Either exception ends the exam through showAlertErrDialog. For example, when the step
        // over a locked question passes the last number, findViewById finds no button with that
        // id; a question list shorter than the strip raises the index error.
        try {
            tv_queno.setText("Q:" + String.valueOf(position));
            button = (Button) findViewById(position);
            button.setBackgroundResource(
                    R.drawable.buttonshap_current);
            wv1.clearView();
            wv2.clearView();
            wv3.clearView();
            wv4.clearView();
            wv1.loadDataWithBaseURL("file:///android_asset/", Questation.get(position - 1), "text/html", "UTF-8", null);
            wv2.loadDataWithBaseURL("file:///android_asset/", ans_a.get(position - 1), "text/html", "UTF-8", null);
            wv3.loadDataWithBaseURL("file:///android_asset/", ans_b.get(position - 1), "text/html", "UTF-8", null);
            wv4.loadDataWithBaseURL("file:///android_asset/", ans_c.get(position - 1), "text/html", "UTF-8", null);
            wv5.loadDataWithBaseURL("file:///android_asset/", ans_d.get(position - 1), "text/html", "UTF-8", null);
        } catch (NullPointerException e) {
            showAlertErrDialog(this, "Finish Exam", "You Finish the Exam...", false);
        } catch (IndexOutOfBoundsException e) {
            showAlertErrDialog(this, "Finish Exam", "You Finish the Exam...", false);
        }


    }

    /**
     * Adds one numbered strip button whose view id is its question number, so taps reach this
     * activity's onClick. The 10 px margins on each side give the 20 px added to each scroll step
     * in incposition.
     */
    private void addImageView(LinearLayout layout, int nIndex) {


        Btn = new Button(this);

        Btn.setText(String.valueOf(nIndex));
        Btn.setId(nIndex);
        Btn.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(
                10,
                10,
                10, 10
        );
        Btn.setLayoutParams(params);

        Btn.setBackgroundResource(R.drawable.buttonshap);
        layout.addView(Btn);

    }

    /**
     * Handles strip taps. id is the question on screen; if a hint was taken there and it is not
     * locked, the jump is refused with a toast. Otherwise both branches do the same: reset the
     * options and views, save the clock text of the question being left, load the tapped question,
     * resume its clock, and redraw the strip.
     */
    @Override
    public void onClick(View v) {
        if (hintbtn.contains(id)) {

            if (!lock_arry.contains(String.valueOf(id))) {
                Toast.makeText(this, "Before moving to next questation lock this one", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing stored_time makes the clock start from zero unless a time for the target
                // question is found below.
                stored_time = null;
                a_true = false;
                b_true = false;
                c_true = false;
                d_true = false;
                optionButtonA.setClickable(true);
                hint.setClickable(true);
                lock.setClickable(true);
                optionButtonB.setClickable(true);
                optionButtonC.setClickable(true);
                optionButtonD.setClickable(true);
                wv4.setVisibility(View.VISIBLE);
                wv5.setVisibility(View.VISIBLE);
                optionButtonA.setBackgroundColor(Color.GRAY);
                optionButtonB.setBackgroundColor(Color.GRAY);
                optionButtonC.setBackgroundColor(Color.GRAY);
                optionButtonD.setBackgroundColor(Color.GRAY);
                wv3.setVisibility(View.VISIBLE);
                wv2.setVisibility(View.VISIBLE);
                optionButtonA.setVisibility(View.VISIBLE);
                optionButtonB.setVisibility(View.VISIBLE);
                optionButtonC.setVisibility(View.VISIBLE);
                optionButtonD.setVisibility(View.VISIBLE);
                position = v.getId();
                tv_queno.setText("Q:" + String.valueOf(v.getId()));
                // Saved before id changes, so the time belongs to the question being left.
                time_position.put(String.valueOf(id), tv_timetaken.getText().toString());
                wv1.clearView();
                wv2.clearView();
                wv3.clearView();
                wv4.clearView();
                wv5.clearView();
                if (jArray_test.length() > 0) {
                    wv1.loadDataWithBaseURL("file:///android_asset/", Questation.get(position - 1), "text/html", "UTF-8", null);
                    wv2.loadDataWithBaseURL("file:///android_asset/", ans_a.get(position - 1), "text/html", "UTF-8", null);
                    wv3.loadDataWithBaseURL("file:///android_asset/", ans_b.get(position - 1), "text/html", "UTF-8", null);
                    wv4.loadDataWithBaseURL("file:///android_asset/", ans_c.get(position - 1), "text/html", "UTF-8", null);
                    wv5.loadDataWithBaseURL("file:///android_asset/", ans_d.get(position - 1), "text/html", "UTF-8", null);

                } else {
                    onBackPressed();
                }

                // A question left earlier resumes from its saved "mm:ss". Otherwise stored_time,
                // cleared above, keeps the clock starting from zero.
                if (time_position.containsKey(String.valueOf(v.getId()))) {

                    stored_time = time_position.get(String.valueOf(v.getId()));

                    String[] separated = stored_time.split(":");
                    int cnt_min = Integer.parseInt(separated[0]);
                    int cnt_sec = Integer.parseInt(separated[1]);
                    duration = (cnt_min * 60 * 1000) + (cnt_sec * 1000);
                    timeInMilliseconds = 0L;
                    timeSwapBuff = 0L;
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);
                } else {
                    timeInMilliseconds = 0L;
                    timeSwapBuff = 0L;
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(updateTimerThread, 0);
                }
                if (!postion_arry.contains(String.valueOf(position))) {
                    postion_arry.add(String.valueOf(position));
                }

                // The tapped button is drawn as current and every other open visited button as
                // visited; each gets the strip's 10 px margins again.
                button = (Button) findViewById(position);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                params1.setMargins(
                        10,
                        10,
                        10, 10
                );
                button.setLayoutParams(params1);
                button.setBackgroundResource(R.drawable.buttonshap_current);

                if (postion_arry != null) {
                    for (int i = 0; i < postion_arry.size(); i++) {
                        String pos_arry = postion_arry.get(i);
                        if (Integer.parseInt(pos_arry) != position) {

                            button = (Button) findViewById(Integer.parseInt(pos_arry));
                            button.setLayoutParams(params1);
                            button.setBackgroundResource(R.drawable.buttonshap_visit);
                        }
                    }
                }

                // id now names the tapped question, so the next move saves its time.
                id = v.getId();

            }

        } else {

            // Question without a hint: the same reset and jump as the branch above, with no lock
            // required first.
            stored_time = null;
            wv4.setVisibility(View.VISIBLE);
            wv5.setVisibility(View.VISIBLE);
            optionButtonC.setVisibility(View.VISIBLE);
            optionButtonD.setVisibility(View.VISIBLE);
            hint.setClickable(true);
            optionButtonA.setBackgroundColor(Color.GRAY);
            optionButtonB.setBackgroundColor(Color.GRAY);
            optionButtonC.setBackgroundColor(Color.GRAY);
            optionButtonD.setBackgroundColor(Color.GRAY);
            lock.setClickable(true);
            wv3.setVisibility(View.VISIBLE);
            wv2.setVisibility(View.VISIBLE);
            optionButtonA.setVisibility(View.VISIBLE);
            optionButtonB.setVisibility(View.VISIBLE);
            optionButtonA.setClickable(true);
            optionButtonB.setClickable(true);
            optionButtonC.setClickable(true);
            optionButtonD.setClickable(true);
            position = v.getId();
            tv_queno.setText("Q:" + String.valueOf(v.getId()));
            time_position.put(String.valueOf(id), tv_timetaken.getText().toString());
            wv1.clearView();
            wv2.clearView();
            wv3.clearView();
            wv4.clearView();
            wv5.clearView();
            if (jArray_test.length() > 0) {
                wv1.loadDataWithBaseURL("file:///android_asset/", Questation.get(position - 1), "text/html", "UTF-8", null);
                wv2.loadDataWithBaseURL("file:///android_asset/", ans_a.get(position - 1), "text/html", "UTF-8", null);
                wv3.loadDataWithBaseURL("file:///android_asset/", ans_b.get(position - 1), "text/html", "UTF-8", null);
                wv4.loadDataWithBaseURL("file:///android_asset/", ans_c.get(position - 1), "text/html", "UTF-8", null);
                wv5.loadDataWithBaseURL("file:///android_asset/", ans_d.get(position - 1), "text/html", "UTF-8", null);

            } else {
                onBackPressed();
            }
            if (time_position.containsKey(String.valueOf(v.getId()))) {

                stored_time = time_position.get(String.valueOf(v.getId()));

                String[] separated = stored_time.split(":");
                int cnt_min = Integer.parseInt(separated[0]);
                int cnt_sec = Integer.parseInt(separated[1]);
                duration = (cnt_min * 60 * 1000) + (cnt_sec * 1000);
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                startTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 0);
            } else {
                timeInMilliseconds = 0L;
                timeSwapBuff = 0L;
                startTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 0);
            }
            if (!postion_arry.contains(String.valueOf(position))) {
                postion_arry.add(String.valueOf(position));
            }
            button = (Button) findViewById(position);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(
                    10,
                    10,
                    10, 10
            );
            button.setLayoutParams(params);
            button.setBackgroundResource(R.drawable.buttonshap_current);


            if (postion_arry != null) {
                for (int i = 0; i < postion_arry.size(); i++) {
                    String pos_arry = postion_arry.get(i);
                    if (Integer.parseInt(pos_arry) != position) {

                        button = (Button) findViewById(Integer.parseInt(pos_arry));
                        button.setLayoutParams(params);
                        button.setBackgroundResource(R.drawable.buttonshap_visit);
                    }
                }
            }

            id = v.getId();
        }
    }

    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            // stored_time is the saved "mm:ss" of the current question, or null when it starts from
            // zero. When set, its value (duration) is added so the clock resumes. For example, a
            // stored "01:30" gives duration 90000, and 2000 ms after startTime the display reads
            // 01:32.
            if (stored_time == null) {
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            } else {
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime + duration;
            }
            // timeSwapBuff is set to 0 at each restart, so updatedTime is the time since startTime
            // plus any resumed duration. For example, 754000 ms gives secs 754 and mins 12,
            // leaving secs 34, shown as "12:34".
            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            String mins_string;
            // Minutes are padded to two digits; 100 or more prints every digit, and the text still
            // splits into two fields on ":" for later parsing.
            if (mins < 10) {
                mins_string = "0" + mins;
            } else {
                mins_string = "" + mins;
            }
            tv_timetaken.setText(mins_string + ":" + String.format("%02d", secs));

            // Reposting with zero delay keeps the runnable running on the main thread's queue,
            // refreshing the text on each pass, until removeCallbacks takes it off.
            customHandler.postDelayed(this, 0);

        }
    };

    /**
     * Fetches and parses the test. onPreExecute clears the shared lists on the main thread,
     * doInBackground fills them, and onPostExecute starts the test, which is the first point where
     * they are read.
     */
    class GetQuestations extends AsyncTask<String, Void, String> {
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Test.this);
            pDialog.setMessage("Loading Questations.....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // jArray_test is replaced by an empty array, so if the request fails its length stays
            // 0 and the handlers fall back to onBackPressed.
            jArray_test = new JSONArray();
            Questation.clear();
            Solution.clear();
            ans_a.clear();
            ans_b.clear();
            ans_d.clear();
            ans_c.clear();
            ansfor_a.clear();
            ansfor_b.clear();
            ansfor_c.clear();
            ansfor_d.clear();
            true_ans.clear();
            click_ans.clear();
        }

        protected String doInBackground(String... args) {

            int success;
            // Posted fields: api key, number of questions, chapter and question marks.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("api_key", api_home_key));
            params.add(new BasicNameValuePair("no_question", no_of_ques));
            params.add(new BasicNameValuePair("chapter_id", selected_chap));
            params.add(new BasicNameValuePair("question_mark", que_mark));
            json = jsonParser.makeHttpRequest(
                    URL, "POST", params);
            try {
                if (json != null) {
                    // Only code 1 leads to parsing. Any other code, or a null response, leaves
                    // every list empty.
                    success = json.optInt(TAG_SUCCESS);
                    if (success == 1) {


                        jArray_test = json.optJSONArray("result");

                        String que[] = new String[jArray_test.length()];
                        String id_array[] = new String[jArray_test.length()];
                        String solution[] = new String[jArray_test.length()];
                        JSONObject c;

                        AssetManager am = getAssets();
                        try {
                            //Retrieve Text File from Asset Folder
                            InputStream is = am.open("fonts.txt");

                            // The whole asset is read in one call sized by available(). If reading
                            // fails, text keeps its previous value and the strings get that as
                            // their prefix.
                            int size = is.available();
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            is.close();

                            //Set the string from the file
                            text = new String(buffer);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // c is reused for answer objects in the inner loop but is reassigned at
                        // the top of each outer pass, so each question reads its own object.
                        for (int i = 0; i < jArray_test.length(); i++) {
                            c = jArray_test.optJSONObject(i);
                            que[i] = c.optString("question");
                            Questation.add(text + que[i]);

                            // The check matches the word anywhere in the object's JSON text, not
                            // only as a key, so Solution can hold fewer entries than Questation. A
                            // solution of exactly "<br>" is stored without the prefix.
                            if (c.toString().contains("solution")) {
                                solution[i] = c.optString("solution");
                                if (!solution[i].equals("<br>")) {
                                    Solution.add(text + solution[i]);
                                } else {
                                    Solution.add(solution[i]);
                                }
                            }


                            id_array[i] = c.optString("id");

                            // Overwritten for each question, so after the loop it holds only the
                            // last question's answers.
                            jArray_test_answer = c.optJSONArray("answer");

                            String ans[] = new String[jArray_test_answer.length()];
                            String true_ans_check[] = new String[jArray_test_answer.length()];
                            for (int j = 0; j < jArray_test_answer.length(); j++) {
                                c = jArray_test_answer.optJSONObject(j);
                                // getString throws when a field is missing. The outer catch then
                                // ends parsing, leaving the lists filled only up to that point.
                                ans[j] = c.getString("answer");
                                true_ans_check[j] = c.getString("is_true");
                                // Every question, option and solution gets the same `text` prefix.
                                // The option HTML, prefix included, is the value compared between
                                // click_ans and true_ans, so a prefix added in one place but not
                                // the other breaks the scoring. ansfor_a..ansfor_d hold each
                                // question's flags under its index. Only the first four answers
                                // are kept, as options A to D in that order.
                                if (j == 0) {
                                    ansfor_a.put(String.valueOf(i), true_ans_check[j]);
                                    ans_a.add(text + ans[j]);
                                    if (true_ans_check[j].equals(String.valueOf(1))) {
                                        true_ans.put(i, text + ans[j]);
                                    }
                                } else if (j == 1) {
                                    ansfor_b.put(String.valueOf(i), true_ans_check[j]);
                                    ans_b.add(text + ans[j]);
                                    if (true_ans_check[j].equals(String.valueOf(1))) {
                                        true_ans.put(i, text + ans[j]);
                                    }
                                } else if (j == 2) {
                                    ansfor_c.put(String.valueOf(i), true_ans_check[j]);
                                    ans_c.add(text + ans[j]);
                                    if (true_ans_check[j].equals(String.valueOf(1))) {
                                        true_ans.put(i, text + ans[j]);
                                    }
                                } else if (j == 3) {
                                    ansfor_d.put(String.valueOf(i), true_ans_check[j]);
                                    ans_d.add(text + ans[j]);
                                    if (true_ans_check[j].equals(String.valueOf(1))) {
                                        true_ans.put(i, text + ans[j]);
                                    }
                                }

                            }
                        }
                    }


                }
            } catch (Exception e) {
                // Failures are only logged; onPostExecute runs with whatever was parsed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            postion_arry.clear();
            lock_arry.clear();
            Attampt_que.clear();
            // Navigation starts again at question 1, which is marked visited and current before
            // its clock starts.
            position = 1;
            button = (Button) findViewById(position);
            isfromdone = false;
            button.setBackgroundResource(R.drawable.buttonshap_current);
            postion_arry.add(String.valueOf(position));
            tv_queno.setText("Q:" + String.valueOf(position));
            startTime = SystemClock.uptimeMillis();
            // The clock starts from zero, because stored_time and timeSwapBuff still hold their
            // initial values in a new instance.
            customHandler.postDelayed(updateTimerThread, 0);
            wv1.clearView();
            wv2.clearView();
            wv3.clearView();
            wv4.clearView();
            if (jArray_test.length() > 0) {
                wv1.loadDataWithBaseURL("file:///android_asset/", Questation.get(position - 1), "text/html", "UTF-8", null);
                wv2.loadDataWithBaseURL("file:///android_asset/", ans_a.get(position - 1), "text/html", "UTF-8", null);
                wv3.loadDataWithBaseURL("file:///android_asset/", ans_b.get(position - 1), "text/html", "UTF-8", null);
                wv4.loadDataWithBaseURL("file:///android_asset/", ans_c.get(position - 1), "text/html", "UTF-8", null);
                wv5.loadDataWithBaseURL("file:///android_asset/", ans_d.get(position - 1), "text/html", "UTF-8", null);
            } else {
                // An empty result opens the exit dialog. Its YES goes to the practice screen,
                // since onBackPressed sets backpress.
                onBackPressed();
            }


            // The countdown length comes from the "mm:00" total on screen. For example, "30:00"
            // gives 30*60*1000 = 1800000 ms, ticking every 1000 ms.
            String s_timetaken = tv_totaltime.getText().toString();
            String[] separated = s_timetaken.split(":");
            int cnt_min = Integer.parseInt(separated[0]);
            int cnt_sec = Integer.parseInt(separated[1]);
            duration_left = (cnt_min * 60 * 1000) + (cnt_sec * 1000);
            isfromdone = false;
            cnt = new CountDownTimer(duration_left, 1000) {

                public void onTick(long millisUntilFinished) {
                    // The remaining time is split into whole minutes and leftover seconds. For
                    // example, 125000 ms gives min1 = 2, leaving 5000 ms, so sec1 = 5: "2:05".
                    long min1 = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.MINUTES.toMillis(min1);

                    long sec1 = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    // Minutes are not padded here, unlike the per-question clock.
                    tv_timeleft.setText(min1 + ":" + String.format("%02d", sec1));
                }

                public void onFinish() {
                    // True means a dialog called this to stop the exam: the countdown is
                    // cancelled, its last shown text is kept as s_fnish, and the clock stops.
                    // Otherwise time ran out: "0:00" is recorded, istimefinish is set, the clock
                    // stops and the time-up dialog is shown.
                    if (isfromdone) {
                        cnt.cancel();
                        s_fnish = tv_timeleft.getText().toString();

                        timeSwapBuff += timeInMilliseconds;
                        customHandler.removeCallbacks(updateTimerThread);


                    } else {
                        tv_timeleft.setText("0:00");
                        s_fnish = tv_timeleft.getText().toString();
                        istimefinish = true;
                        timeSwapBuff += timeInMilliseconds;
                        customHandler.removeCallbacks(updateTimerThread);
                        showfinish(Test.this, "Time finish", "To know your result click ok...!!!", false);
                    }
                }
            }.start();
        }


    }

    @Override
    public void onBackPressed() {
        // backpress sends the dialog's YES to the practice screen instead of the results; NO
        // clears it and resumes the test.
        backpress = true;

        showAlertDialog(this, "Exit Exam ?", "You want to Exit the  Exam...????", false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown and the question clock end with the screen, so no expiry reaches it.
        if (cnt != null) {
            cnt.cancel();
        }
        customHandler.removeCallbacks(updateTimerThread);
    }
}
