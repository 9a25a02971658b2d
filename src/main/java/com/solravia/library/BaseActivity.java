/*
 * Activity base that installs a Toolbar as the support action bar, so getActionBarCompat is
 * non-null once setToolbar has run.
 */
package com.solravia.library;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }
}
