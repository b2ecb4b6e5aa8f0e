package es.lorroto.allergiepass.presentation.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

/**
 * The three ways to add a user: a local user, a user registered with the server, or a login to
 * an existing account. The menu closes once one of them has added the user.
 */
public class RegisterUserMenuActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_menu);

        findViewById(R.id.register_menu_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().openAddUserLocal();
            }
        });
        findViewById(R.id.register_menu_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().openAddUserRemote();
            }
        });
        findViewById(R.id.register_menu_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().openAddUserLogin();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.REGISTER_USER_MENU_TITLE);
    }
}
