package dravoto.schoolerp.sacredheart.adapter;

public class getsubject_customAdapter {
    /** The name of the subject chosen for the practice exam. */
    public static String song;
}
