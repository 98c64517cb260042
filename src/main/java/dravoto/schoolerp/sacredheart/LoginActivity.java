package dravoto.schoolerp.sacredheart;

/**
 * The sign-in screen: it leaves the api_key and role_id preferences behind, and the screens open
 * it when the server refuses their api_key. Its own screen is not part of this code.
 */
public class LoginActivity extends ABaseActivity {
}
