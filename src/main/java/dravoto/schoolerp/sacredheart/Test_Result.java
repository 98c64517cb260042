package dravoto.schoolerp.sacredheart;

/**
 * The practice exam's result, from Test's correct_counter, atmpt and helptk. Its own screen is not
 * part of this code.
 */
public class Test_Result extends ABaseActivity {
}
