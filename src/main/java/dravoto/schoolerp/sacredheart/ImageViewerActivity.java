package dravoto.schoolerp.sacredheart;

/**
 * Shows the image or file named by the extra "image" (an event entry's file). Its own screen is
 * not part of this code.
 */
public class ImageViewerActivity extends ABaseActivity {
}
