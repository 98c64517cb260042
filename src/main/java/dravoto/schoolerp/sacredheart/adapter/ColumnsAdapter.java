package dravoto.schoolerp.sacredheart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per title, with what the other columns hold at the same position on its second line. A
 * column shorter than the titles leaves its place blank.
 */
public class ColumnsAdapter extends ArrayAdapter<String> {

    private final ArrayList<String>[] columns;

    @SafeVarargs
    public ColumnsAdapter(Context context, ArrayList<String> titles, ArrayList<String>... columns) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, titles);
        this.columns = columns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        StringBuilder line = new StringBuilder();
        for (ArrayList<String> column : columns) {
            line.append(position < column.size() ? column.get(position) : "").append("   ");
        }
        ((TextView) row.findViewById(android.R.id.text2)).setText(line.toString().trim());
        return row;
    }
}
