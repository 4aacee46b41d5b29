/*
 * Shows a presensi summary for the stored token: seven counts and, for the selected category, a
 * list of personnel. onCreate reads the token and sends unauthenticated users to LoginActivity.
 * Otherwise it binds views and starts one asynchronous dashboard request. The response fills the
 * seven TextViews and the seven per-category lists, then simulates a tap on the hadir tile so it
 * starts selected. Each later tile tap repaints the tiles through resetWarna and binds that
 * category's list to the ListView through a fresh SimpleAdapter.
 */
package co.id.velsaren.presensipolri;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageBack;
    /**
     * Single ListView shared by all seven categories; onClick swaps its adapter instead of keeping
     * one list view per category.
     */
    private ListView listPersonil;
    private TextView textJumlahH, textJumlahTK, textJumlahS, textJumlahI, textJumlahC, textJumlahD, textJumlahLD;
    private LinearLayout layoutH, layoutTK, layoutS, layoutI, layoutC, layoutD, layoutLD;

    private String token;

    /**
     * Per-category rows keyed "id", "nama" and "keterangan"; only "nama" and "keterangan" reach
     * the row layout, so "id" is kept but never displayed.
     */
    private ArrayList<HashMap<String, String>> listH = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listTK = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listS = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listI = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listC = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listD = new ArrayList<>();
    private ArrayList<HashMap<String, String>> listLD = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The preferences file name and the "token" key must match whatever writes the login
        // token, or every launch will be sent back to LoginActivity.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("presensi_polri", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);

        // Without the early return, prepareComponent and the network call would still run on a
        // finishing activity with a null token.
        if (token == null) {
            finish();
            startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
            return;
        }

        prepareComponent();
        informasiDashboard();
    }

    private void prepareComponent() {

        imageBack = findViewById(R.id.image_back);
        textJumlahH = findViewById(R.id.text_jumlah_h);
        textJumlahTK = findViewById(R.id.text_jumlah_tk);
        textJumlahS = findViewById(R.id.text_jumlah_s);
        textJumlahI = findViewById(R.id.text_jumlah_i);
        textJumlahC = findViewById(R.id.text_jumlah_c);
        textJumlahD = findViewById(R.id.text_jumlah_d);
        textJumlahLD = findViewById(R.id.text_jumlah_ld);
        layoutH = findViewById(R.id.layout_h);
        layoutTK = findViewById(R.id.layout_tk);
        layoutS = findViewById(R.id.layout_s);
        layoutI = findViewById(R.id.layout_i);
        layoutC = findViewById(R.id.layout_c);
        layoutD = findViewById(R.id.layout_d);
        layoutLD = findViewById(R.id.layout_ld);
        listPersonil = findViewById(R.id.list_personil);

        // Passing null removes the separators between personnel rows.
        listPersonil.setDivider(null);

        // One listener, this activity, serves all eight views; onClick tells them apart by
        // reference.
        imageBack.setOnClickListener(this);
        layoutH.setOnClickListener(this);
        layoutTK.setOnClickListener(this);
        layoutS.setOnClickListener(this);
        layoutI.setOnClickListener(this);
        layoutC.setOnClickListener(this);
        layoutD.setOnClickListener(this);
        layoutLD.setOnClickListener(this);
    }

    /**
     * Runs only once, from onCreate; the seven lists are only appended to here, and each is read
     * when its tile is tapped.
     */
    private void informasiDashboard() {
        RetrofitClient.getInstance().getApi()
                .dashboard(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body(); its errorBody() carries the server's message.
                try {
                    String output = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject object = new JSONObject(output);

                    // A top-level "message" key is treated as a server-side error, whatever the
                    // HTTP status: it is shown as a toast and the counts and lists stay untouched.
                    if (object.has("message")) {
                        Toast.makeText(DashboardActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Counts are shown as the server's strings; getString also turns a JSON number
                    // into text, so 12 becomes "12".
                    textJumlahH.setText(object.getString("hadir"));
                    textJumlahTK.setText(object.getString("tidak_hadir"));
                    textJumlahS.setText(object.getString("sakit"));
                    textJumlahI.setText(object.getString("izin"));
                    textJumlahC.setText(object.getString("cuti"));
                    textJumlahD.setText(object.getString("dinas"));
                    textJumlahLD.setText(object.getString("lepas_dinas"));

                    // Any missing key or mistyped value throws JSONException and skips the rest.
                    // For example, with no "data_sakit" the counts, listH and listTK are already
                    // filled, while listS, listI, listC, listD and listLD stay empty.
                    JSONArray arrayHadir = object.getJSONArray("data_hadir");
                    for (int i = 0; i < arrayHadir.length(); i++) {
                        JSONObject item = arrayHadir.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));

                        JSONArray arrayLog = item.getJSONArray("attendance_log");
                        // Joins the location name of every attendance log entry, each with ", "
                        // after it. Logs at "Pos A" then "Pos B" give "Pos A, Pos B, ", and an
                        // empty log gives "".
                        String keterangan = "";
                        for (int j = 0; j < arrayLog.length(); j++) {
                            keterangan += arrayLog.getJSONObject(j).getJSONObject("location").getString("name") + ", ";
                        }
                        map.put("keterangan", keterangan);
                        listH.add(map);
                    }

                    // Fires onClick for the hadir tile, which highlights it and binds listH. The
                    // call must come after listH is filled so the first list shown is complete.
                    // The other lists are filled afterwards, which is harmless because each is
                    // bound only when its tile is tapped.
                    layoutH.performClick();

                    JSONArray arrayTidakHadir = object.getJSONArray("data_tidak_hadir");
                    for (int i = 0; i < arrayTidakHadir.length(); i++) {
                        JSONObject item = arrayTidakHadir.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));
                        // Only hadir rows get a description, so for this and the following
                        // categories the second row text is blank.
                        map.put("keterangan", "");
                        listTK.add(map);
                    }

                    JSONArray arraySakit = object.getJSONArray("data_sakit");
                    for (int i = 0; i < arraySakit.length(); i++) {
                        JSONObject item = arraySakit.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));
                        map.put("keterangan", "");
                        listS.add(map);
                    }

                    JSONArray arrayIzin = object.getJSONArray("data_izin");
                    for (int i = 0; i < arrayIzin.length(); i++) {
                        JSONObject item = arrayIzin.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));
                        map.put("keterangan", "");
                        listI.add(map);
                    }

                    JSONArray arrayCuti = object.getJSONArray("data_cuti");
                    for (int i = 0; i < arrayCuti.length(); i++) {
                        JSONObject item = arrayCuti.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));
                        map.put("keterangan", "");
                        listC.add(map);
                    }

                    JSONArray arrayDinas = object.getJSONArray("data_dinas");
                    for (int i = 0; i < arrayDinas.length(); i++) {
                        JSONObject item = arrayDinas.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));
                        map.put("keterangan", "");
                        listD.add(map);
                    }

                    JSONArray arrayLepasDinas = object.getJSONArray("data_lepas_dinas");
                    for (int i = 0; i < arrayLepasDinas.length(); i++) {
                        JSONObject item = arrayLepasDinas.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.getString("id"));
                        map.put("nama", item.getString("name"));
                        map.put("keterangan", "");
                        listLD.add(map);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called for network-level failures such as no connection or timeout, not for HTTP
                // error statuses; those reach onResponse.
                Toast.makeText(DashboardActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets all seven tiles back to white so that, after a tap, only the selected tile is gray.
     */
    private void resetWarna() {
        layoutH.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        layoutTK.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        layoutS.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        layoutI.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        layoutC.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        layoutD.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        layoutLD.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if, but each compares v against a different
        // view, so at most one branch runs per tap.
        if (v == imageBack) {
            finish();
        }

        if (v == layoutH) {
            resetWarna();
            layoutH.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            // A fresh adapter each tap maps "nama" to text_nama and "keterangan" to
            // text_keterangan in item_list_personil. It shows the list's contents at the moment of
            // binding.
            SimpleAdapter adapter = new SimpleAdapter(this, listH, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
        if (v == layoutTK) {
            resetWarna();
            layoutTK.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            SimpleAdapter adapter = new SimpleAdapter(this, listTK, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
        if (v == layoutS) {
            resetWarna();
            layoutS.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            SimpleAdapter adapter = new SimpleAdapter(this, listS, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
        if (v == layoutI) {
            resetWarna();
            layoutI.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            SimpleAdapter adapter = new SimpleAdapter(this, listI, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
        if (v == layoutC) {
            resetWarna();
            layoutC.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            SimpleAdapter adapter = new SimpleAdapter(this, listC, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
        if (v == layoutD) {
            resetWarna();
            layoutD.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            SimpleAdapter adapter = new SimpleAdapter(this, listD, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
        if (v == layoutLD) {
            resetWarna();
            layoutLD.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
            SimpleAdapter adapter = new SimpleAdapter(this, listLD, R.layout.item_list_personil, new String[]{"nama", "keterangan"}, new int[]{R.id.text_nama, R.id.text_keterangan});
            listPersonil.setAdapter(adapter);
        }
    }
}
