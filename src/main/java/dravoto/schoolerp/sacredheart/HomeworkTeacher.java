package dravoto.schoolerp.sacredheart;

/**
 * The teacher's homework screen for the class and subject chosen in HomeWorkTeaActivity. Its own
 * screen is not part of this code.
 */
public class HomeworkTeacher extends ABaseActivity {
}
