/*
 * Robolectric tests of EventsActivity. They cover loading the events into the spinner, showing a
 * chosen event's entries, and opening an entry's dialog and its file. They also cover a refused
 * key leading to login and where back leads for each role. Each test starts School in setUp and
 * opens the screen with School.open, giving an api key and a role id. It then uses School.waitFor
 * until the views reach the expected counts before checking them.
 */
package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dravoto.schoolerp.sacredheart.parent.HomeActivityAdmin;
import dravoto.schoolerp.sacredheart.parent.HomeActivityParent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Before
    public void setUp() throws Exception {
        School.start();
    }

    @Test
    public void choosingAnEventShowsItsEntriesAndAnEntryOpensItsDialog() throws Exception {
        EventsActivity activity = School.open(EventsActivity.class, "teacher-key", 3);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        ListView entries = activity.findViewById(R.id.listView_eventdetail);
        // The spinner must hold the placeholder plus three events and the list three entries, so
        // both loads have finished before anything is checked.
        School.waitFor(() -> spinner.getCount() == 4 && entries.getCount() == 3);
        assertEquals("Event", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Select Event", spinner.getItemAtPosition(0));

        // Choosing position 1 loads that event's entries, and the list drops from three rows to
        // two, which is what the wait looks for.
        spinner.setSelection(1);
        School.waitFor(() -> entries.getCount() == 2);
        assertEquals("Annual Day", ((TextView) activity.findViewById(R.id.textView_eventname)).getText().toString());
        assertEquals("Rehearsal", entries.getItemAtPosition(0));

        // Clicking entry 0 opens its dialog. The server dates come out as dd-MM-yyyy, and the
        // detail text keeps a bold span over its first four characters.
        entries.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rehearsal", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("18-12-2026", ((TextView) dialog.findViewById(R.id.txteventdate)).getText().toString());
        assertEquals("19-12-2026", ((TextView) dialog.findViewById(R.id.txteventenddate)).getText().toString());
        Spanned detail = (Spanned) ((TextView) dialog.findViewById(R.id.txteventDesc)).getText();
        assertEquals("Hall at 10", detail.toString());
        assertEquals(Typeface.BOLD, detail.getSpans(0, 4, StyleSpan.class)[0].getStyle());

        dialog.findViewById(R.id.tv_view).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("rehearsal.jpg", viewer.getStringExtra("image"));

        // Position 3 is an event with no entries. Besides the toast, the list must be emptied
        // rather than keep the previous event's rows.
        School.choose(spinner, 3, () -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry No Data Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, entries.getCount());
    }

    @Test
    public void aParentSeesTheEventsOfTheChosenChild() throws Exception {
        // For a parent, the events depend on the chosen child held in this static field. For child
        // 11 the spinner holds one event after the placeholder.
        HomeActivityParent.CHILD_SELECT_ID = "11";
        EventsActivity activity = School.open(EventsActivity.class, "parent-key", 5);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        School.waitFor(() -> spinner.getCount() > 0);
        assertEquals(2, spinner.getCount());
        assertEquals("Annual Day", spinner.getItemAtPosition(1));
    }

    @Test
    public void anUnknownKeyOpensLogin() throws Exception {
        EventsActivity activity = School.open(EventsActivity.class, "nobody", 4);
        // The screen finishes itself once the server refuses the key, and the next activity it
        // started is the login screen.
        School.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesToTheHomeOfTheRole() throws Exception {
        // The index is the role id. Back starts nothing for roles 0 and 1. Roles 2 to 5 go to the
        // admin, teacher, student and parent home, and the screen finishes.
        Class<?>[] homes = {null, null, HomeActivityAdmin.class, HomeActivity_teacher.class, HomeActivity.class,
                HomeActivityParent.class};
        for (int role = 0; role < homes.length; role++) {
            EventsActivity activity = School.open(EventsActivity.class, "teacher-key", role);
            activity.onBackPressed();
            Intent home = shadowOf(activity).getNextStartedActivity();
            if (homes[role] == null) {
                assertNull(home);
            } else {
                assertEquals(homes[role].getName(), home.getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        }
    }
}
