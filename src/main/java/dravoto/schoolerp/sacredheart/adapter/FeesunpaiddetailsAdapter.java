package dravoto.schoolerp.sacredheart.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Unpaid fees: each term with its total and the amount still unpaid.
 */
public class FeesunpaiddetailsAdapter extends ColumnsAdapter {

    public FeesunpaiddetailsAdapter(Context context, ArrayList<String> titles, ArrayList<String> totals,
                                    ArrayList<String> unpaid) {
        super(context, titles, totals, unpaid);
    }
}
