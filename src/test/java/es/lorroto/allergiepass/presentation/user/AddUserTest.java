package es.lorroto.allergiepass.presentation.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;

import org.junit.Test;

/**
 * Jobs 2 and 3: add a user from the main menu, then select it.
 */
public class AddUserTest extends AppTest {

    @Test
    public void localUserIsAddedAndSelected() throws Exception {
        start();
        addLocalUser("Anna", "Muster");
        ViewGroup users = (ViewGroup) current().findViewById(R.id.menuUsersContainer);
        assertEquals(2, users.getChildCount());
        tapUser("Anna");
        assertFalse(current().findViewById(R.id.menuViewAllergies).isSelected());
    }
}
