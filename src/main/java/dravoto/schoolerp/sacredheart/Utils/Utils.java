package dravoto.schoolerp.sacredheart.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    /**
     * A server date such as "2026-12-16" as "16-12-2026". Text that is no such date, an empty end
     * date among them, is given back as it is.
     */
    public static String parseDateToddMMyyyy(String time) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
