/*
 * Wraps the user form with a validate button in the bottom container; tapping it returns RESULT_OK
 * and closes the activity.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.user.UserFormActivity;

public class UserFormValidationActivity extends UserFormActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.validation_button, bottomContainer, true);

        View validateBtn = findViewById(R.id.validate_button);
        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
