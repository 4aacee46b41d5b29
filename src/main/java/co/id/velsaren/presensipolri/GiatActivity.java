/*
 * Manages activity plans (rencana kegiatan) for the stored token: a list pane that is loaded from
 * the server and a form pane that posts a new plan. onCreate checks the token, binds views and
 * loads the list. The isList flag and onClick switch which pane is visible. Switching back to the
 * list, or saving successfully, reloads it through listGiat. The date field is filled only through
 * a DatePickerDialog that keeps its state in myCalendar and writes the text through updateLabel.
 */
package co.id.velsaren.presensipolri;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageBack;
    private FloatingActionButton buttonList, buttonAdd;
    private ListView listData;
    private ScrollView viewInfo;
    private EditText editTanggal, editKeterangan;
    private Button buttonSimpan;

    private String token;
    /**
     * True while the list pane is the visible one. onClick flips it together with the two
     * visibilities, so the flag and the views must always change together.
     */
    private Boolean isList = true;

    /**
     * Holds the last picked date; the picker opens on it, and updateLabel formats it into the date
     * field.
     */
    private Calendar myCalendar;

    /**
     * Rows keyed "id", "tanggal" and "keterangan", cleared and refilled on every successful
     * listGiat load.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giat);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("presensi_polri", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);

        // Returning here keeps prepareComponent and listGiat from running with a null token after
        // the redirect to login.
        if (token == null) {
            finish();
            startActivity(new Intent(GiatActivity.this, LoginActivity.class));
            return;
        }

        prepareComponent();
        listGiat();
    }

    private void prepareComponent() {

        imageBack = findViewById(R.id.image_back);
        buttonList = findViewById(R.id.button_list);
        buttonAdd = findViewById(R.id.button_add);
        listData = findViewById(R.id.list_data);
        viewInfo = findViewById(R.id.view_info);
        editTanggal = findViewById(R.id.edit_tanggal);
        editKeterangan = findViewById(R.id.edit_keterangan);
        buttonSimpan = findViewById(R.id.button_simpan);

        imageBack.setOnClickListener(this);
        buttonList.setOnClickListener(this);
        buttonAdd.setOnClickListener(this);
        buttonSimpan.setOnClickListener(this);

        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months and Calendar.MONTH are both zero-based, so monthOfYear passes
                // through unchanged: 2 means March.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Clicking the date field opens the picker instead of accepting typed text, so the field
        // should only ever hold updateLabel's format.
        editTanggal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(GiatActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void listGiat() {
        RetrofitClient.getInstance().getApi()
                .activity_plans(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String output = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    // The body must be a top-level JSON array. An object, such as a "message"
                    // error, throws JSONException here and is shown as a toast.
                    JSONArray array = new JSONArray(output);

                    // Clearing happens only after parsing succeeds, so a failed reload leaves the
                    // previous rows in place; clearing also stops repeated loads from duplicating
                    // rows.
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", obj.getString("id"));
                        map.put("tanggal", obj.getString("date"));
                        map.put("keterangan", obj.getString("plan"));
                        list.add(map);
                    }

                    // A new adapter is built from the refilled list on every load, mapping
                    // "tanggal" to text_tanggal and "keterangan" to text_keterangan.
                    SimpleAdapter adapter = new SimpleAdapter(GiatActivity.this, list, R.layout.item_list_giat, new String[]{"tanggal", "keterangan"}, new int[]{R.id.text_tanggal, R.id.text_keterangan});
                    listData.setAdapter(adapter);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GiatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(GiatActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void saveProcess() {
        String tanggal = editTanggal.getText().toString();
        String keterangan = editKeterangan.getText().toString();

        // Only emptiness is checked; the date is sent exactly as displayed, in dd-MM-yyyy.
        if (tanggal.isEmpty()) {
            editTanggal.setError("Kolom ini harus diisi");
            editTanggal.requestFocus();
            return;
        }

        if (keterangan.isEmpty()) {
            editKeterangan.setError("Kolom ini harus diisi");
            editKeterangan.requestFocus();
            return;
        }

        RetrofitClient.getInstance().getApi()
                .save_activity_plan(token, tanggal, keterangan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String output = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject object = new JSONObject(output);

                    // A "message" key is taken as rejection: it is shown as a toast and the form
                    // stays open, so the user can correct it.
                    if (object.has("message")) {
                        Toast.makeText(GiatActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Toast.makeText(GiatActivity.this, "Rencana Kegiatan Berhasil Disimpan", Toast.LENGTH_SHORT).show();
                    // Reloads the list so it includes the new plan, then switches to the list pane
                    // and sets isList so the next toggle opens the form again.
                    listGiat();
                    isList = true;
                    listData.setVisibility(View.VISIBLE);
                    viewInfo.setVisibility(View.GONE);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(GiatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GiatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(GiatActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        // Locale.US keeps ASCII digits whatever the device locale: 5 March 2024 becomes
        // "05-03-2024".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editTanggal.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        if (v == imageBack) {
            finish();
        }
        // Both floating buttons share one toggle. Going to the form only changes visibility, while
        // going back to the list also reloads it from the server.
        if (v == buttonList || v == buttonAdd) {
            if (isList) {
                isList = false;
                listData.setVisibility(View.GONE);
                viewInfo.setVisibility(View.VISIBLE);
            } else {
                listGiat();
                isList = true;
                listData.setVisibility(View.VISIBLE);
                viewInfo.setVisibility(View.GONE);
            }
        }
        if (v == buttonSimpan) {
            saveProcess();
        }
    }
}
