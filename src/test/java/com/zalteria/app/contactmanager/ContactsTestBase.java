/*
 * Shared Robolectric base for the app tests. Before each test it installs the contacts provider
 * with CONTACTS and routes AsyncTask work through a paused executor, so background loads run only
 * inside settle. After each test it waits for Glide's workers, then tears Glide down. start builds
 * an activity through its whole setup and settles it. row and texts read what ends up on screen.
 */
package com.zalteria.app.contactmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import device.DeviceContactsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Plays the device: the Contacts Provider stand-in, READ_CONTACTS, and the app's background loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContactsTestBase {
    /**
     * Each line is one record: its first field names the kind (contact, group or profile), and the
     * other fields are separated by bars. HelpersTest's counts depend on these rows, such as the
     * seven contact rows and the four contact rows with 1 in the fourth field.
     */
    static final String CONTACTS = ""
            + "contact|Ana Lopez|Lopez, Ana|1|com.google|ana@example.com|+34 600 111 222|2||ana@example.com|0\n"
            + "contact|bruno Diaz||1|com.google|ana@example.com|+34 600 333 444|0|Gym||0\n"
            + "contact|555 0100||1|com.android.localphone|Phone|555 0100|1|||0\n"
            + "contact|||1|com.android.localphone|Phone||||||0\n"
            + "contact|Carla Ruiz||0|org.telegram.messenger|+34 633|+34 633 666 777|3|||0\n"
            + "contact|Gina Park||0|com.viber.voip|gina|||||0\n"
            + "contact|Hugo Sanz||0|com.google|ana@example.com||||hugo@example.com|1\n"
            + "group|com.google|ana@example.com|Friends\n"
            + "group|com.google|ana@example.com|Family\n"
            + "group|com.whatsapp|WhatsApp|Friends\n"
            + "profile|Owner|+34 600 000 000\n";

    /**
     * Package-visible so subclasses can reach the installed provider.
     */
    DeviceContactsProvider contacts;
    private PausedExecutorService executor;

    @Before
    public void setUpDevice() {
        contacts = DeviceContactsProvider.install(CONTACTS);
        // While paused, AsyncTasks queue and run only when runAll is called.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /**
     * Glide's workers may still be decoding for this test, and one that finds Glide torn down starts
     * a new Glide on its own thread, under the next test; so they finish first.
     */
    @After
    public void tearDownGlide() throws InterruptedException {
        // The 5 s limit keeps a stuck worker from hanging teardown; Glide is torn down either way.
        long end = System.currentTimeMillis() + 5000;
        while (glideWorking() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Glide.tearDown();
    }

    private static boolean glideWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // An idle pool thread waits inside ThreadPoolExecutor.getTask, so a glide- thread
            // whose stack lacks getTask is still working.
            if (thread.getKey().getName().startsWith("glide-") && !Arrays.toString(thread.getValue()).contains("getTask")) {
                return true;
            }
        }
        return false;
    }

    static void grantContacts() {
        // Must be called before start, because MainActivity requests the permission while it is
        // being created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Runs the background loads and what they post, then lays the screen out.
     */
    void settle() {
        // Three rounds, because a load's result can post work that starts another load. Each round
        // advances the main looper 800 ms, which is longer than the 300 ms default fade.
        for (int i = 0; i < 3; i++) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
    }

    <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup drives the activity through create, start, resume and visible before settling.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    ListContactsActivity list(String action, String title) {
        return start(ListContactsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListContactsActivity.class)
                .putExtra(Constants.ARG_ACTION, action)
                .putExtra(Constants.ARG_TITLE, title)
                .putExtra(Constants.ARG_ICON, R.drawable.ic_google));
    }

    static View row(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerv_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position must be on screen.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The texts of the shown views under view, in screen order.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also needs every ancestor to be visible, so GONE state views are skipped, as are
        // empty texts.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The parent is added before its children, which gives pre-order, the order the doc calls
        // screen order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
