package co.id.velsaren.presensipolri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StubServerTest {

    private LoginActivity submit(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edit_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void rightAccountStoresTokenAndOpensMain() throws Exception {
        LoginActivity activity = submit("budi", "rahasia");
        waitFor(activity::isFinishing);

        String token = activity.getSharedPreferences("presensi_polri", Context.MODE_PRIVATE).getString("token", null);
        assertEquals(36, token.length());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = submit("budi", "salah");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Username atau password salah", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity activity = submit("budi", "");
        EditText password = activity.findViewById(R.id.edit_password);

        assertEquals("Kolom ini harus diisi", password.getError().toString());
        assertTrue(password.hasFocus());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
