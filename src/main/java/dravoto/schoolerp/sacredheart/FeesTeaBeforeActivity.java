package dravoto.schoolerp.sacredheart;

import java.util.ArrayList;

/**
 * The teacher's fee screen before FeesDetailsTeaActivity: it fills these lists, which that screen
 * shows. Its own screen is not part of this code.
 */
public class FeesTeaBeforeActivity extends ABaseActivity {
    public static ArrayList<String> Paid_fee_Title = new ArrayList<String>();
    public static ArrayList<String> Paid_Amount = new ArrayList<String>();
    public static ArrayList<String> Paid_Date = new ArrayList<String>();
    public static ArrayList<String> Paid_payment_by = new ArrayList<String>();
    public static ArrayList<String> UnPaid_fee_Title = new ArrayList<String>();
    public static ArrayList<String> UnPaid_Amount = new ArrayList<String>();
    public static ArrayList<String> total_amount = new ArrayList<String>();
}
