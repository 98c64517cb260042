package dravoto.schoolerp.sacredheart.Utils;

/**
 * What the screens before the exam choose: the number of questions, the total marks and the time
 * in minutes.
 */
public class Const {
    public static String questation_no, total_marks, time_require;
}
