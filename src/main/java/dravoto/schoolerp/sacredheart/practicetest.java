package dravoto.schoolerp.sacredheart;

/**
 * The practice exam's start screen: marks is the mark per question chosen there. Its own screen is
 * not part of this code.
 */
public class practicetest extends ABaseActivity {
    public static String marks;
}
