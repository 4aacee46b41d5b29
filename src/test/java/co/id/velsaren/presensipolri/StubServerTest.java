package co.id.velsaren.presensipolri;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import server.StubServer;

/** Runs each test against the stub server of stubs/, started in-process on the app's base URL. */
public abstract class StubServerTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start("stubs/data.txt");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Logs in through the app's Api and stores the token where the screens read it. */
    protected static String login(String username, String password) throws Exception {
        String reply = RetrofitClient.getInstance().getApi().login(username, password, "test").execute().body().string();
        String token = new JSONObject(reply).getString("token");
        storeToken(token);
        return token;
    }

    protected static void storeToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("presensi_polri", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    /** The row's text in view firstText and its "keterangan", as the list shows them. */
    protected static String row(ListView list, int position, int firstText) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(firstText)).getText() + "|" + ((TextView) view.findViewById(R.id.text_keterangan)).getText();
    }

    /** Lets the main looper run Retrofit's callbacks until the condition holds, for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the app's requests have all been answered, then runs their callbacks. */
    protected static void waitForReplies() throws Exception {
        Field retrofit = RetrofitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) retrofit.get(RetrofitClient.getInstance())).callFactory()).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
