package co.id.velsaren.presensipolri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiatActivityTest extends StubServerTest {


    @Test
    public void listsAndAddsPlans() throws Exception {
        String token = login("sari", "polri123");
        RetrofitClient.getInstance().getApi().save_activity_plan(token, "01-03-2024", "Apel pagi").execute().body().close();
        GiatActivity activity = Robolectric.setupActivity(GiatActivity.class);
        ListView list = activity.findViewById(R.id.list_data);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("01-03-2024|Apel pagi", row(list, 0, R.id.text_tanggal));

        activity.findViewById(R.id.button_add).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_info).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        EditText tanggal = activity.findViewById(R.id.edit_tanggal);
        tanggal.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> tanggal.length() > 0);
        assertEquals("05-03-2024", tanggal.getText().toString());

        ((EditText) activity.findViewById(R.id.edit_keterangan)).setText("Patroli malam");
        activity.findViewById(R.id.button_simpan).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Rencana Kegiatan Berhasil Disimpan", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_info).getVisibility());
        assertEquals("05-03-2024|Patroli malam", row(list, 1, R.id.text_tanggal));
    }

    @Test
    public void emptyPlanIsRefused() throws Exception {
        String token = login("sari", "polri123");
        GiatActivity activity = Robolectric.setupActivity(GiatActivity.class);
        activity.findViewById(R.id.button_list).performClick();
        ((EditText) activity.findViewById(R.id.edit_tanggal)).setText("05-03-2024");
        activity.findViewById(R.id.button_simpan).performClick();

        EditText keterangan = activity.findViewById(R.id.edit_keterangan);
        assertEquals("Kolom ini harus diisi", keterangan.getError().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_info).getVisibility());
        assertEquals("[]", RetrofitClient.getInstance().getApi().activity_plans(token).execute().body().string());
    }

    @Test
    public void unknownTokenKeepsFormAndShowsServerMessage() throws Exception {
        storeToken("tidak-dikenal");
        GiatActivity activity = Robolectric.setupActivity(GiatActivity.class);
        waitForReplies();
        assertNull(((ListView) activity.findViewById(R.id.list_data)).getAdapter());

        activity.findViewById(R.id.button_add).performClick();
        ((EditText) activity.findViewById(R.id.edit_tanggal)).setText("05-03-2024");
        ((EditText) activity.findViewById(R.id.edit_keterangan)).setText("Patroli malam");
        activity.findViewById(R.id.button_simpan).performClick();
        waitForReplies();
        assertEquals("Token tidak valid", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_info).getVisibility());
    }
}
