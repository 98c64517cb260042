package dravoto.schoolerp.sacredheart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import dravoto.schoolerp.sacredheart.backend.API;

import java.net.BindException;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/**
 * What the screen tests share: the stand-in server from stubs/, started once on API's port, a
 * user signed in as login leaves it, and the main looper run until a screen's reply shows.
 */
final class School {

    private static HttpServer server;

    static synchronized void start() throws Exception {
        if (server == null) {
            try {
                server = SchoolServer.start(new URL(API.BASE_URL).getPort(), "stubs/school.json");
            } catch (BindException e) {
                // Already serving: started by the README's command.
            }
        }
    }

    static void signIn(String apiKey, int roleId) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_key", apiKey).putInt("role_id", roleId).commit();
    }

    /** Opens a screen for a user signed in with the key and role. */
    static <T extends Activity> T open(Class<T> screen, String apiKey, int roleId) {
        signIn(apiKey, roleId);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper, while the screen's requests go on in the background, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Chooses a spinner item as the user does and runs the looper until what it starts is done. */
    static void choose(Spinner spinner, int position, BooleanSupplier done) throws InterruptedException {
        spinner.setSelection(position);
        waitFor(done);
    }
}
