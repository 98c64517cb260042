/*
 * Checks that the timetable tab shows the rows passed to its host and heads its third column by
 * the signed-in role. The host is a bare FragmentActivity whose starting intent carries parallel
 * "time", "subject" and "teacher" lists. With role 3 the heading reads "Standard", and with role 4
 * it reads "Teacher". Each test goes through showTab, which signs in through School.signIn, builds
 * the host and adds the tab before its views are read.
 */
package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabTest {

    /** A host started with two timetable rows, showing the tab. */
    private View showTab(int roleId) {
        School.signIn("", roleId);
        // The lists are matched by index, so row 1 must come out as "10:00", "English" and "2nd
        // B", as the first test asserts.
        Intent rows = new Intent()
                .putStringArrayListExtra("time", new ArrayList<>(Arrays.asList("09:00", "10:00")))
                .putStringArrayListExtra("subject", new ArrayList<>(Arrays.asList("Maths", "English")))
                .putStringArrayListExtra("teacher", new ArrayList<>(Arrays.asList("1st A", "2nd B")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, rows).setup().get();
        FragmentTab tab = new FragmentTab();
        // commitNow runs the transaction at once, so the tab's view already exists when getView is
        // called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeachersTimetableHeadsItsColumnStandardAndShowsTheRows() {
        View tab = showTab(3);
        assertEquals("Standard", cell(tab, R.id.tv_lbl_teachername));
        ListView list = tab.findViewById(R.id.lv_timetable);
        assertEquals(2, list.getCount());
        // Builds the second row straight from the adapter, passing null so that a new row view is
        // made and no view is reused.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("10:00", cell(row, R.id.tv_time));
        assertEquals("English", cell(row, R.id.tv_subject));
        assertEquals("2nd B", cell(row, R.id.tv_teacher));
    }

    @Test
    public void otherRolesKeepTheTeacherHeading() {
        assertEquals("Teacher", cell(showTab(4), R.id.tv_lbl_teachername));
    }
}
