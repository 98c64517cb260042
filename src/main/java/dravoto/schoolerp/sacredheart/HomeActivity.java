package dravoto.schoolerp.sacredheart;

/**
 * The student's home screen, where back leads from the student's screens. Its own screen is not
 * part of this code.
 */
public class HomeActivity extends ABaseActivity {
}
