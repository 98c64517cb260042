package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTeaActivityTest {

    HomeWorkTeaActivity activity;
    Spinner subjects;

    /** Opens the screen as a teacher and chooses the first medium, whose lists then load. */
    @Before
    public void setUp() throws Exception {
        School.start();
        activity = School.open(HomeWorkTeaActivity.class, "teacher-key", 3);
        Spinner medium = activity.findViewById(R.id.sp_medium);
        // The medium list arrives from a background request, so setUp waits for it to fill before
        // choosing from it.
        School.waitFor(() -> medium.getCount() == 3);
        subjects = activity.findViewById(R.id.spinner4);
        School.choose(activity.findViewById(R.id.sp_medium), 1, changes(subjects.getAdapter()));
        // Choosing the medium also loads the divisions, which gives spinner3 three entries.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner3)).getCount());
    }

    /** Done once the subject spinner has a new adapter: the last step of each load. */
    private BooleanSupplier changes(SpinnerAdapter before) {
        // Compares by identity, so any replacement adapter ends the wait, even one holding the
        // same items.
        return () -> subjects.getAdapter() != before;
    }

    @Test
    public void aClassAndSubjectChosenOpenTheStudentList() throws Exception {
        assertEquals("Homework", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Each choice waits on the field it sets; here standard position 1 makes i_std "1".
        School.choose(activity.findViewById(R.id.spinner1), 1, () -> "1".equals(HomeWorkTeaActivity.i_std));
        // Choosing a division reloads the subjects: three items with "English" at position 2.
        School.choose(activity.findViewById(R.id.spinner3), 1, changes(subjects.getAdapter()));
        assertEquals(3, subjects.getCount());
        assertEquals("English", subjects.getItemAtPosition(2));

        School.choose(activity.findViewById(R.id.spinner4), 2,
                () -> "English".equals(HomeWorkTeaActivity.Subject_Name));
        assertEquals("1", HomeWorkTeaActivity.i_mid);
        assertEquals("1", HomeWorkTeaActivity.i_div);
        assertEquals("2", HomeWorkTeaActivity.i_sub);

        activity.findViewById(R.id.Student_list).performClick();
        // The flag is set when the student list opens HomeworkTeacher, and it is cleared again by
        // the back navigation below.
        assertTrue(HomeWorkTeaActivity.Tea_HomeWork);
        assertEquals(HomeworkTeacher.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, which is how the navigation button is
        // reached here.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Going back clears the flag, starts the teacher home screen and finishes this one.
        assertFalse(HomeWorkTeaActivity.Tea_HomeWork);
        assertEquals(HomeActivity_teacher.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subjectsWaitForBothAStandardAndADivisionAndFollowTheSemester() throws Exception {
        SpinnerAdapter placeholderOnly = subjects.getAdapter();
        // Before any standard or division is chosen, the subject spinner holds a single item.
        assertEquals(1, subjects.getCount());
        School.choose(activity.findViewById(R.id.spinner1), 1, () -> "1".equals(HomeWorkTeaActivity.i_std));
        School.choose(activity.findViewById(R.id.spinner2), 1, () -> "1".equals(HomeWorkTeaActivity.i_sem));
        // Identity shows that choosing a standard and a semester alone did not reload the
        // subjects.
        assertSame(placeholderOnly, subjects.getAdapter());

        School.choose(activity.findViewById(R.id.spinner3), 1, changes(placeholderOnly));
        // With semester 1 chosen, the division brings two items with "Maths" at 1. In the other
        // test, with no semester chosen, it brings three.
        assertEquals(2, subjects.getCount());
        assertEquals("Maths", subjects.getItemAtPosition(1));
    }
}
