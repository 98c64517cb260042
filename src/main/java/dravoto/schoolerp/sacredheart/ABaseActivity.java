package dravoto.schoolerp.sacredheart;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Base of every screen: the status bar colour and the toolbar with its title and back arrow.
 */
public class ABaseActivity extends AppCompatActivity {

    public void setupStausBarAndTItle() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.playstore));
    }

    /**
     * Makes the toolbar the action bar and shows the title in titleView. The back arrow, when
     * shown, goes to the screen's own onBackPressed.
     */
    public void setupToolBar(Toolbar toolbar, boolean showBack, String title, TextView titleView) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        titleView.setText(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
