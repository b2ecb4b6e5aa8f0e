/*
 * Adds a toolbar frame on top of BaseActivity. Each layout is inflated into the toolbar layout's
 * container, and the toolbar becomes the support action bar, titled from getToolbarTitleString.
 * Subclasses supply that title, and it is read during setContentView, so the override must not
 * rely on state that the subclass sets later in onCreate.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import es.lorroto.allergiepass.R;

public abstract class BaseToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the bare toolbar frame; a subclass that then calls setContentView with its own
        // layout rebuilds the frame with that layout inside.
        setContentView(R.layout.activity_base_toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // This calls BaseActivity.setContentView, so the toolbar layout itself sits inside
        // activity_base and the requested layout goes into base_toolbar_container.
        super.setContentView(R.layout.activity_base_toolbar);
        ViewGroup container = (ViewGroup) findViewById(R.id.base_toolbar_container);
        getLayoutInflater().inflate(layoutResID, container, true);
        setupToolbar();
    }

    protected abstract String getToolbarTitleString();

    /**
     * Sets the title on the toolbar of the current activity
     */
    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getToolbarTitleString());
    }

    /**
     * Sets the title string given on the parameter on the toolbar of the current activity
     *
     * @param title The string to be set as the title of the toolbar
     */
    protected void setToolbarTitle(String title) {
        // A null or empty title falls back to getToolbarTitleString; if that is empty too, the up
        // arrow is hidden and the current title is left unchanged. For example,
        // setToolbarTitle(null) with a fallback of Allergies shows Allergies with an up arrow.
        if (getSupportActionBar() != null) {
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(getToolbarTitleString())) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle(getToolbarTitleString());
                }
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(title);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        int id = item.getItemId();
        // Home is handled here as back navigation and returns true without reaching BaseActivity's
        // handler, which would press back a second time.
        if (id == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
