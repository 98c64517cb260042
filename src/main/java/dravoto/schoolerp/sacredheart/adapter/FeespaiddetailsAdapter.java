package dravoto.schoolerp.sacredheart.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Paid fees: each term with the amount received, its date and who paid. A term without payments
 * shows its title alone.
 */
public class FeespaiddetailsAdapter extends ColumnsAdapter {

    public FeespaiddetailsAdapter(Context context, ArrayList<String> titles, ArrayList<String> amounts,
                                  ArrayList<String> dates, ArrayList<String> paymentBy) {
        super(context, titles, amounts, dates, paymentBy);
    }
}
