package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeriodDetailsFilterActivityTest {

    PeriodDetailsFilterActivity activity;

    @Before
    public void setUp() throws Exception {
        School.start();
        activity = School.open(PeriodDetailsFilterActivity.class, "teacher-key", 3);
        Spinner medium = activity.findViewById(R.id.sp_medium);
        School.waitFor(() -> medium.getCount() == 3);
    }

    /** Chooses the first medium and waits for its standards, semesters and divisions. */
    private void chooseMedium() throws InterruptedException {
        Spinner divisions = activity.findViewById(R.id.spinner3);
        // Taken before the choice, so the wait below ends when spinner3 holds a different adapter
        // object.
        SpinnerAdapter before = divisions.getAdapter();
        School.choose(activity.findViewById(R.id.sp_medium), 1, () -> divisions.getAdapter() != before);
    }

    private String toastAfterPeriodList() {
        activity.findViewById(R.id.periodlist).performClick();
        // Robolectric returns the last toast shown in this test, so this text comes from the click
        // only if the click showed a toast.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aChosenClassOpensItsPeriods() throws Exception {
        assertEquals("Period Details", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        chooseMedium();
        // Once the first medium has loaded, standard position 2 is "2nd" and semester position 2
        // is "Semester 2".
        assertEquals("2nd", ((Spinner) activity.findViewById(R.id.spinner1)).getItemAtPosition(2));
        assertEquals("Semester 2", ((Spinner) activity.findViewById(R.id.spinner2)).getItemAtPosition(2));
        // Standard position 2 sets i_std to "2".
        School.choose(activity.findViewById(R.id.spinner1), 2,
                () -> "2".equals(PeriodDetailsFilterActivity.i_std));
        School.choose(activity.findViewById(R.id.spinner3), 1,
                () -> "1".equals(PeriodDetailsFilterActivity.i_div));

        activity.findViewById(R.id.periodlist).performClick();
        assertEquals(PeriodDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes as it starts the period list, and i_mid still holds the first
        // medium's "1".
        assertTrue(activity.isFinishing());
        assertEquals("1", PeriodDetailsFilterActivity.i_mid);
    }

    @Test
    public void periodListAsksForTheFirstChoiceMissing() throws Exception {
        assertEquals("Please select Medium", toastAfterPeriodList());
        chooseMedium();
        assertEquals("Please select Standard", toastAfterPeriodList());
        School.choose(activity.findViewById(R.id.spinner1), 1,
                () -> "1".equals(PeriodDetailsFilterActivity.i_std));
        assertEquals("Please select Division", toastAfterPeriodList());

        // A division chosen under one medium doesn't count for another that has none.
        School.choose(activity.findViewById(R.id.spinner3), 1,
                () -> "1".equals(PeriodDetailsFilterActivity.i_div));
        // The second medium has no divisions, so the wait ends on the "Sorry No Data Found" toast
        // rather than on an adapter change.
        School.choose(activity.findViewById(R.id.sp_medium), 2,
                () -> "Sorry No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        // Under this medium, standard position 1 gives i_std "3".
        School.choose(activity.findViewById(R.id.spinner1), 1,
                () -> "3".equals(PeriodDetailsFilterActivity.i_std));
        assertEquals("Please select Division", toastAfterPeriodList());
        // Null means the button started no screen at any point in this test.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
