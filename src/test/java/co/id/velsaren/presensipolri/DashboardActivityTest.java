package co.id.velsaren.presensipolri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends StubServerTest {

    private static String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    private static int background(DashboardActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void showsTodaysAttendance() throws Exception {
        login("budi", "rahasia");
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        ListView list = activity.findViewById(R.id.list_personil);
        waitFor(() -> list.getAdapter() != null);

        int[] counts = {R.id.text_jumlah_h, R.id.text_jumlah_tk, R.id.text_jumlah_s, R.id.text_jumlah_i, R.id.text_jumlah_c, R.id.text_jumlah_d, R.id.text_jumlah_ld};
        String[] expected = {"3", "1", "1", "1", "0", "1", "0"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(expected[i], text(activity, counts[i]));
        }
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Budi Santoso|Polsek Kota, Polres Utara, ", row(list, 0, R.id.text_nama));
        assertEquals("Agus Pratama|", row(list, 2, R.id.text_nama));

        activity.findViewById(R.id.layout_s).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rina Marlina|", row(list, 0, R.id.text_nama));
        for (int tile : new int[]{R.id.layout_h, R.id.layout_tk, R.id.layout_s, R.id.layout_i, R.id.layout_c, R.id.layout_d, R.id.layout_ld}) {
            int colour = tile == R.id.layout_s ? R.color.colorGray : R.color.colorWhite;
            assertEquals(activity.getColor(colour), background(activity, tile));
        }

        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTokenShowsServerMessage() throws Exception {
        storeToken("tidak-dikenal");
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Token tidak valid", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.text_jumlah_h));
    }
}
