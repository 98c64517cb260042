package dravoto.schoolerp.sacredheart;

/**
 * The periods of the class chosen in PeriodDetailsFilterActivity. Its own screen is not part of
 * this code.
 */
public class PeriodDetailsActivity extends ABaseActivity {
}
