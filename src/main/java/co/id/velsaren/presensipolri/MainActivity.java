package co.id.velsaren.presensipolri;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the dashboard and the activity plans.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button buttonDashboard, buttonGiat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("presensi_polri", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("token", null) == null) {
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            return;
        }

        prepareComponent();
    }

    private void prepareComponent() {
        buttonDashboard = findViewById(R.id.button_dashboard);
        buttonGiat = findViewById(R.id.button_giat);

        buttonDashboard.setOnClickListener(this);
        buttonGiat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonDashboard) {
            startActivity(new Intent(MainActivity.this, DashboardActivity.class));
        }
        if (v == buttonGiat) {
            startActivity(new Intent(MainActivity.this, GiatActivity.class));
        }
    }
}
