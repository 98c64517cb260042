package dravoto.schoolerp.sacredheart.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows the medium names in a spinner. An item's id is its position, so the placeholder at 0 has id 0.
 */
public class MediumAdapter extends ArrayAdapter<String> {

    public MediumAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_spinner_dropdown_item, names);
    }
}
