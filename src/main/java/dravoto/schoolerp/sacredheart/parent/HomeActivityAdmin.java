package dravoto.schoolerp.sacredheart.parent;

import dravoto.schoolerp.sacredheart.ABaseActivity;

/**
 * The admin's home screen, where back leads from the admin's screens. Its own screen is not part
 * of this code.
 */
public class HomeActivityAdmin extends ABaseActivity {
}
