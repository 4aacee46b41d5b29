package co.id.velsaren.presensipolri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutTokenEveryScreenOpensLogin() {
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, DashboardActivity.class, GiatActivity.class}) {
            Activity activity = Robolectric.setupActivity(screen);
            assertTrue(activity.isFinishing());
            assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        }
    }

    @Test
    public void launcherOpensMainWhoseButtonsOpenTheTwoScreens() {
        storeToken("token");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        activity.findViewById(R.id.button_dashboard).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.button_giat).performClick();
        assertEquals(GiatActivity.class.getName(), nextStarted(activity));
    }
}
