package dravoto.schoolerp.sacredheart.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * An event's entries: each title with its start and end date. The details open in the entry's
 * dialog.
 */
public class EventDetailAdapter extends ColumnsAdapter {

    public EventDetailAdapter(Context context, ArrayList<String> dates, ArrayList<String> endDates,
                              ArrayList<String> titles, ArrayList<String> details) {
        super(context, titles, dates, endDates);
    }
}
