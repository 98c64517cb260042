package dravoto.schoolerp.sacredheart;

/**
 * The chapter choice for the practice exam: selected_chap is the chosen chapter's id. Its own
 * screen is not part of this code.
 */
public class chapter_practiceexam extends ABaseActivity {
    public static String selected_chap;
}
