package dravoto.schoolerp.sacredheart.backend;

/**
 * The school server's requests. BASE_URL is the one setting: the system property schoolerp.api,
 * by default this machine, where stubs/ serves them.
 */
public class API {
    public static final String BASE_URL = System.getProperty("schoolerp.api", "http://localhost:8085/");

    public static final String urL_events = BASE_URL + "events";
    public static final String urL_events_data = BASE_URL + "events_data";
    public static final String URL_GETFEESTATUS = BASE_URL + "fee_status";
    public static final String urL_medium = BASE_URL + "medium";
    public static final String urL_standard = BASE_URL + "standard";
    public static final String urL_semester = BASE_URL + "semester";
    public static final String urL_division = BASE_URL + "division";
    public static final String urL_subject = BASE_URL + "subject";
    public static final String urL_testque = BASE_URL + "test_questions";
}
