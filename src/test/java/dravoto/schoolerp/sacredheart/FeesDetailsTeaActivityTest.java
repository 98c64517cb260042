/*
 * Robolectric tests of FeesDetailsTeaActivity. A parent's fees are fetched for the chosen child
 * and switched between paid and unpaid lists. Staff roles are shown lists left in static fields by
 * the screen before it. The tests also cover login on a refused key, the no-data toast, and where
 * back leads per role. Rows are read through the list's adapter, whose second line joins the
 * columns with three spaces.
 */
package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dravoto.schoolerp.sacredheart.parent.AdminBeforefeesActivity;
import dravoto.schoolerp.sacredheart.parent.HomeActivityParent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeesDetailsTeaActivityTest {

    @Before
    public void setUp() throws Exception {
        School.start();
    }

    /** The second line of a fee row: the amounts, date and payer that the adapter shows. */
    private static String row(ListView list, int position) {
        // getView with no recycled view builds the row afresh, so its text reflects the adapter's
        // current columns.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text2))
                .getText().toString();
    }

    @Test
    public void aParentSeesThePaymentsAndSwitchesBetweenPaidAndUnpaid() throws Exception {
        HomeActivityParent.CHILD_SELECT_ID = "11";
        FeesDetailsTeaActivity activity = School.open(FeesDetailsTeaActivity.class, "parent-key", 5);
        ListView list = activity.findViewById(R.id.lstView_PaidUnPaid);
        School.waitFor(() -> list.getAdapter() != null);
        assertEquals("Fees", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Child 11 has three paid rows. Row 1 is Term 1 with its amount, date and payer, and the
        // date stays in the server's form.
        assertEquals(3, list.getCount());
        assertEquals("Term 1", list.getItemAtPosition(1));
        assertEquals("2000   2026-07-10   Cheque", row(list, 1));

        Button paid = activity.findViewById(R.id.dPaid);
        Button unpaid = activity.findViewById(R.id.dUnpaid);
        // Unpaid switches the header and turns its own button's text white and the other button
        // the app colour. It then lists the unpaid rows, each as a total followed by the amount
        // still due.
        unpaid.performClick();
        assertEquals("UnPaid", ((TextView) activity.findViewById(R.id.dFeeName)).getText().toString());
        assertEquals(Color.WHITE, unpaid.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.playstore), paid.getCurrentTextColor());
        assertEquals(1, list.getCount());
        assertEquals("Term 2", list.getItemAtPosition(0));
        assertEquals("5000   4000", row(list, 0));

        paid.performClick();
        assertEquals("Paid", ((TextView) activity.findViewById(R.id.dFeeName)).getText().toString());
        assertEquals(Color.WHITE, paid.getCurrentTextColor());
        assertEquals(3, list.getCount());
    }

    @Test
    public void aTermWithoutPaymentsShowsItsTitleAloneAndTheNextTermKeepsItsOwn() throws Exception {
        HomeActivityParent.CHILD_SELECT_ID = "12";
        FeesDetailsTeaActivity activity = School.open(FeesDetailsTeaActivity.class, "parent-key", 5);
        // The wait is on the unpaid list the screen fills, which shows the reply has been read.
        School.waitFor(() -> activity.UnPaid_Amount.size() == 1);
        activity.findViewById(R.id.dPaid).performClick();
        ListView list = activity.findViewById(R.id.lstView_PaidUnPaid);
        assertEquals("Term 1", list.getItemAtPosition(0));
        // Term 1 had no payments, so its second line is empty, and Term 2's payment is not shifted
        // up into its place.
        assertEquals("", row(list, 0));
        assertEquals("Term 2", list.getItemAtPosition(1));
        assertEquals("4000   2026-10-01   Cash", row(list, 1));
    }

    @Test
    public void staffSeeTheListsHandedOverWithoutARequest() {
        // With the key nobody, which sends a student to login, teacher (role 3) and admin (role 2)
        // still show these lists, so no request is made.
        FeesTeaBeforeActivity.Paid_fee_Title.addAll(Arrays.asList("Term 1"));
        FeesTeaBeforeActivity.Paid_Amount.addAll(Arrays.asList("700"));
        FeesTeaBeforeActivity.Paid_Date.addAll(Arrays.asList("01-06-2026"));
        FeesTeaBeforeActivity.Paid_payment_by.addAll(Arrays.asList("Cash"));
        FeesDetailsTeaActivity teacher = School.open(FeesDetailsTeaActivity.class, "nobody", 3);
        ListView list = teacher.findViewById(R.id.lstView_PaidUnPaid);
        teacher.findViewById(R.id.dPaid).performClick();
        assertEquals("700   01-06-2026   Cash", row(list, 0));

        // For the admin, each total is a row title and the unpaid amount is its second line.
        AdminBeforefeesActivity.total_amount.addAll(Arrays.asList("9000"));
        AdminBeforefeesActivity.UnPaid_Amount.addAll(Arrays.asList("2500"));
        FeesDetailsTeaActivity admin = School.open(FeesDetailsTeaActivity.class, "nobody", 2);
        list = admin.findViewById(R.id.lstView_PaidUnPaid);
        admin.findViewById(R.id.dUnpaid).performClick();
        ListAdapter rows = list.getAdapter();
        assertEquals("9000", rows.getItem(0));
        assertEquals("2500", row(list, 0));
        assertEquals(1, FeesTeaBeforeActivity.Paid_Amount.size());
    }

    @Test
    public void anUnknownKeyOpensLoginAndNoDataToasts() throws Exception {
        FeesDetailsTeaActivity activity = School.open(FeesDetailsTeaActivity.class, "nobody", 4);
        School.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With an accepted key but no fee data for role 4, the screen shows the toast.
        School.open(FeesDetailsTeaActivity.class, "teacher-key", 4);
        School.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesToTheScreenOfTheRole() {
        // The array is indexed by role minus 2. Back from roles 2 to 5 goes to the admin's fee
        // screen, the teacher's fee screen, the student's home and the parent's home, then
        // finishes.
        Class<?>[] screens = {AdminBeforefeesActivity.class, FeesTeaBeforeActivity.class, HomeActivity.class,
                HomeActivityParent.class};
        for (int role = 2; role <= 5; role++) {
            FeesDetailsTeaActivity activity = School.open(FeesDetailsTeaActivity.class, "teacher-key", role);
            activity.onBackPressed();
            Intent screen = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[role - 2].getName(), screen.getComponent().getClassName());
            // Only the admin's way back carries the feesstatus extra, set to feecollection.
            assertEquals(role == 2 ? "feecollection" : null, screen.getStringExtra("feesstatus"));
            assertTrue(activity.isFinishing());
        }
    }
}
