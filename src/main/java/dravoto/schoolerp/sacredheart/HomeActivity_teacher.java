package dravoto.schoolerp.sacredheart;

/**
 * The teacher's home screen, where back leads from the teacher's screens. Its own screen is not
 * part of this code.
 */
public class HomeActivity_teacher extends ABaseActivity {
}
