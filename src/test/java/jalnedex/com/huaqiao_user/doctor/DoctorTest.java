/*
 * Base for the family-doctor tests, with the signed-in rule plus helpers that count list rows,
 * read a cell, wait for the next started activity and read a field from the backend store.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.rules.TestRule;

import jalnedex.com.huaqiao_user.TestSupport;
import server.BackendServer;

/** The stand-in backend and a signed-in user for each family-doctor job test. */
abstract class DoctorTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    static int rows(ListView list) {
        // A list without an adapter yet counts as empty, so waits on rows can start before any
        // data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static TextView cell(ListView list, int position, int id) {
        // Builds the list's child views first, because getChildAt indexes visible children and so
        // works only for rows on screen.
        shadowOf(list).populateItems();
        return (TextView) list.getChildAt(position).findViewById(id);
    }

    /** The next activity the screen started, once it has (replies arrive on the main looper). */
    static Intent next(Activity from) throws InterruptedException {
        // peek waits without consuming, and get then takes the intent off the queue.
        TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static String field(String collection, String id, String name) {
        // Finds the stored record by collection and id and returns the named property as a string.
        return BackendServer.store().find(collection, id).get(name).getAsString();
    }
}
