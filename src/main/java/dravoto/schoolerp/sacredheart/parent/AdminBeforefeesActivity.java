package dravoto.schoolerp.sacredheart.parent;

import dravoto.schoolerp.sacredheart.ABaseActivity;

import java.util.ArrayList;

/**
 * The admin's fee screen before FeesDetailsTeaActivity: it fills these lists, which that screen
 * shows. Its own screen is not part of this code.
 */
public class AdminBeforefeesActivity extends ABaseActivity {
    public static ArrayList<String> total_amount = new ArrayList<String>();
    public static ArrayList<String> Paid_Amount = new ArrayList<String>();
    public static ArrayList<String> UnPaid_Amount = new ArrayList<String>();
}
