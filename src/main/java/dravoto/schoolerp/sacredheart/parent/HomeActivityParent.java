package dravoto.schoolerp.sacredheart.parent;

import dravoto.schoolerp.sacredheart.ABaseActivity;

/**
 * The parent's home screen: CHILD_SELECT_ID is the id of the child chosen there. Its own screen is
 * not part of this code.
 */
public class HomeActivityParent extends ABaseActivity {
    public static String CHILD_SELECT_ID;
}
