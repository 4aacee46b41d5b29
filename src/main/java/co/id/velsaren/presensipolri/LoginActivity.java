package co.id.velsaren.presensipolri;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in and keeps the token under "token" in the "presensi_polri" preferences, where the other
 * screens read it.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editUsername, editPassword;
    private Button buttonLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prepareComponent();
    }

    private void prepareComponent() {
        editUsername = findViewById(R.id.edit_username);
        editPassword = findViewById(R.id.edit_password);
        buttonLogin = findViewById(R.id.button_login);

        buttonLogin.setOnClickListener(this);
    }

    protected void loginProcess() {
        String username = editUsername.getText().toString();
        String password = editPassword.getText().toString();

        if (username.isEmpty()) {
            editUsername.setError("Kolom ini harus diisi");
            editUsername.requestFocus();
            return;
        }

        if (password.isEmpty()) {
            editPassword.setError("Kolom ini harus diisi");
            editPassword.requestFocus();
            return;
        }

        // Apps get no IMEI on current Android, so the device id goes in its place.
        String imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        RetrofitClient.getInstance().getApi()
                .login(username, password, imei).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String output = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                    JSONObject object = new JSONObject(output);

                    if (object.has("message")) {
                        Toast.makeText(LoginActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("presensi_polri", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("token", object.getString("token")).apply();

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == buttonLogin) {
            loginProcess();
        }
    }
}
