/*
 * Robolectric tests of the practice exam activity Test. setUp signs in a student, fills the static
 * choices the earlier screens leave behind, and opens the exam. The helpers step the main looper
 * with capped loops, move the fake clock, and press options and dialog buttons. The tests cover
 * scoring, the hint, locking before next, leaving, the clocks and an exam with no questions.
 */
package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dravoto.schoolerp.sacredheart.Utils.Const;
import dravoto.schoolerp.sacredheart.adapter.getsubject_customAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The practice exam (Test). Its per-question clock re-posts itself with no delay, so the main
 * looper is stepped a task at a time, never idled.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    ActivityController<Test> controller;
    Test exam;

    @Before
    public void setUp() throws Exception {
        School.start();
        School.signIn("student-key", 4);
        // The exam reads these statics when it opens, so they must be set before start(). Tests
        // that change them call start() again.
        Const.questation_no = "3";
        Const.total_marks = "3";
        Const.time_require = "10";
        chapter_practiceexam.selected_chap = "7";
        practicetest.marks = "1";
        getsubject_customAdapter.song = "Maths";
        start();
    }

    /** Opens the exam, with its question request held back until setup() has returned. */
    private void start() {
        List<Runnable> held = new ArrayList<>();
        // overrideExecutor sends AsyncTask work into this list, and forEach runs it on the test
        // thread once setup() is done.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        controller = Robolectric.buildActivity(Test.class).setup();
        exam = controller.get();
        held.forEach(Runnable::run);
        // The progress dialog stays up until the questions arrive. The cap of 100 tasks keeps a
        // reply that never comes from hanging the test.
        for (int i = 0; i < 100 && exam.pDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Lets the clocks run on for the given seconds. */
    private void after(int seconds) {
        // Advancing the fake clock makes delayed posts due. At most ten tasks then run, stopping
        // early if the looper goes idle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private String text(int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    private String shown(int webViewId) {
        return shadowOf((WebView) exam.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** Presses a dialog button, whose click the dialog hands on through the main looper. */
    private String press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Tasks run until the exam is finishing, capped at 1000. The result is the class of the
        // activity it started next.
        for (int i = 0; i < 1000 && !exam.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return shadowOf(exam).getNextStartedActivity().getComponent().getClassName();
    }

    private void answer(int optionId) {
        // An answer is choose, lock, next, in that order. Next without a lock is refused, as the
        // hint test shows.
        exam.findViewById(optionId).performClick();
        exam.findViewById(R.id.btn_lock).performClick();
        exam.findViewById(R.id.btn_next).performClick();
    }

    @org.junit.Test
    public void twoRightAndOneWrongScoreTwo() {
        assertEquals("Maths", text(R.id.subjectname));
        // Three questions at one mark each give 3 total marks. TextView8 starts at 0 and reads 3
        // after three answers, and ten minutes show as 10:00.
        assertEquals("Total Marks\n\t\t3", text(R.id.TextView2_marks));
        assertEquals("3", text(R.id.TextView4));
        assertEquals("0", text(R.id.TextView8));
        assertEquals("10:00", text(R.id.TextView12));
        assertEquals(3, ((LinearLayout) exam.findViewById(R.id.inhorizontal)).getChildCount());
        assertTrue(shown(R.id.webView1).endsWith("</style>\n<p>2 + 2 = ?</p>"));

        // Of these three answers, two are right in chapter 7, which correct_counter 2 checks after
        // done.
        answer(R.id.button2);
        assertEquals("Q:2", text(R.id.textView1_queno));
        answer(R.id.button1);
        answer(R.id.button1);
        assertEquals("3", text(R.id.TextView8));

        exam.findViewById(R.id.btn_done).performClick();
        assertEquals(2, Test.correct_counter);
        AlertDialog finish = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Finish Exam", shadowOf(finish).getTitle().toString());
        // The finish dialog's negative button leads to the result screen. The attempt and hint
        // counts are left as strings in Test's statics.
        assertEquals(Test_Result.class.getName(), press(finish, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("3", Test.atmpt);
        assertEquals("0", Test.helptk);
    }

    @org.junit.Test
    public void aHintHidesTwoWrongOptionsAndTheQuestionMustBeLockedBeforeNext() {
        exam.findViewById(R.id.btn_hint50).performClick();
        // TextView10 counts hints taken. In question 1, the hint hides options 3 and 4 and keeps
        // option 2.
        assertEquals("1", text(R.id.TextView10));
        assertEquals(View.GONE, exam.findViewById(R.id.button3).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.button4).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.button2).getVisibility());

        exam.findViewById(R.id.btn_next).performClick();
        assertEquals("Q:1", text(R.id.textView1_queno));
        assertEquals("Before moving to next questation lock this questation", ShadowToast.getTextOfLatestToast());

        answer(R.id.button2);
        assertEquals("Q:2", text(R.id.textView1_queno));
    }

    /** Chapter 8: option A, "Red", is right in question 1 and wrong in question 2, which has no right answer. */
    @org.junit.Test
    public void hintAndScoreGoByEachQuestionsOwnFlags() {
        Const.questation_no = "2";
        chapter_practiceexam.selected_chap = "8";
        start();
        exam.findViewById(R.id.btn_hint50).performClick();
        // The same option picked in both questions scores 1, not 2. This shows that the hint and
        // the score use each question's own right answer.
        assertEquals(View.GONE, exam.findViewById(R.id.button2).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.button3).getVisibility());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.button1).getVisibility());

        answer(R.id.button1);
        answer(R.id.button1);
        exam.findViewById(R.id.btn_done).performClick();
        assertEquals(1, Test.correct_counter);
    }

    @org.junit.Test
    public void backAsksBeforeLeavingTheExam() {
        exam.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Exam ?", shadowOf(exit).getTitle().toString());
        assertEquals(practicetest.class.getName(), press(exit, DialogInterface.BUTTON_NEGATIVE));
    }

    @org.junit.Test
    public void withoutQuestionsEveryButtonAsksToLeave() {
        // Chapter 99 gives no questions, so the exit dialog opens at once. After it is dismissed,
        // next raises a new one.
        chapter_practiceexam.selected_chap = "99";
        start();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Exam ?", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        exam.findViewById(R.id.btn_next).performClick();
        assertEquals("Exit Exam ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != exit);
    }

    @org.junit.Test
    public void theQuestionClockShowsMinutesAndSeconds() {
        // After 9 minutes 55 seconds, TextView16 shows 09:55 with two-digit minutes, while
        // TextView14 reads 0:04 without a leading zero.
        after(9 * 60 + 55);
        assertEquals("09:55", text(R.id.TextView16));
        assertEquals("0:04", text(R.id.TextView14));
    }

    @org.junit.Test
    public void aQuestionNotOpenedBeforeStartsItsClockAtZero() {
        after(10);
        exam.findViewById(R.id.btn_next).performClick();
        after(20);
        exam.findViewById(R.id.btn_lock).performClick();
        // View id 1 leads back to question 1. After 10 seconds there and 20 on question 2, it
        // shows 00:10, so each question keeps its own time.
        exam.findViewById(1).performClick();
        after(0);
        assertEquals("00:10", text(R.id.TextView16));

        // Question 3 was never opened, so its clock starts at 00:00 rather than at another
        // question's time.
        exam.findViewById(R.id.btn_next).performClick();
        after(0);
        assertEquals("Q:3", text(R.id.textView1_queno));
        assertEquals("00:00", text(R.id.TextView16));
    }

    @org.junit.Test
    public void aClosedExamStopsItsClocks() {
        // Eleven minutes pass after destroy, beyond the ten allowed. The latest dialog is still
        // the progress dialog, so the stopped exam raised no later one.
        controller.pause().stop().destroy();
        after(11 * 60);
        assertSame(exam.pDialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
