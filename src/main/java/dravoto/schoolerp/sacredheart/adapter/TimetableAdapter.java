package dravoto.schoolerp.sacredheart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dravoto.schoolerp.sacredheart.R;

import java.util.ArrayList;

/**
 * The timetable rows that the hosting activity was started with: its Intent holds the columns as
 * the string lists "time", "subject" and "teacher" (the standard, for a teacher's timetable), one
 * item per row.
 */
public class TimetableAdapter extends ArrayAdapter<String> {

    private final ArrayList<String> subjects, teachers;

    public TimetableAdapter(Activity activity) {
        super(activity, R.layout.row_timetable, R.id.tv_time, rows(activity.getIntent(), "time"));
        subjects = rows(activity.getIntent(), "subject");
        teachers = rows(activity.getIntent(), "teacher");
    }

    private static ArrayList<String> rows(Intent intent, String column) {
        ArrayList<String> rows = intent.getStringArrayListExtra(column);
        return rows == null ? new ArrayList<String>() : rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.tv_subject)).setText(subjects.get(position));
        ((TextView) row.findViewById(R.id.tv_teacher)).setText(teachers.get(position));
        return row;
    }
}
