/*
 * Lists the user's single signing and then ends it. The row's termination button shows a dialog,
 * and confirming it starts TerminationForActivity with the doctor's id. Committing without a
 * reason only shows a toast, while choosing the second reason and confirming finishes the
 * activity. The backend store is then checked: the signing and the family-doctor record are gone,
 * and the unsigning is saved with the reason text shown on screen.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignStatusActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.TerminationForActivity;
import server.BackendServer;

/** Job 5: the signing status lists my signing; ending it with a reason removes the signing. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignStatusUnsignTest extends DoctorTest {
    @Test
    public void aSigningIsListedAndEndedWithAReason() throws Exception {
        SignStatusActivity status = Robolectric.buildActivity(SignStatusActivity.class).setup().get();
        ListView list = status.findViewById(R.id.lv_list);
        TestSupport.idleUntil(() -> rows(list) == 1);
        assertEquals("李华", cell(list, 0, R.id.tv_name).getText().toString());

        cell(list, 0, R.id.tv_termination).performClick();
        // Confirming this dialog opens the reason screen; the signing is not ended at this step.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        Intent end = shadowOf(status).getNextStartedActivity();
        assertEquals(TerminationForActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("200001", end.getSerializableExtra("unsigningUserId"));

        TerminationForActivity termination = Robolectric.buildActivity(TerminationForActivity.class, end).setup().get();
        termination.findViewById(R.id.tv_commit).performClick();
        // With no reason picked the commit is refused with a toast, so the test picks one and
        // commits again.
        assertEquals("请选择解约原因", ShadowToast.getTextOfLatestToast());
        termination.findViewById(R.id.tv_choose2).performClick();
        termination.findViewById(R.id.tv_commit).performClick();
        // A second dialog guards the commit, and the activity finishes only after the backend
        // reply, so the wait polls isFinishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        TestSupport.idleUntil(termination::isFinishing);

        assertTrue(BackendServer.store().list("signings").isEmpty());
        assertNull(BackendServer.store().find("familyDoctors", "100000-200001"));
        // The saved cause must equal the label of the chosen option, so changing that label's text
        // changes what the backend stores.
        assertEquals(BackendServer.store().list("unsignings").get(0).getAsJsonObject().get("unsigningCause").getAsString(),
                ((android.widget.TextView) termination.findViewById(R.id.tv_choose2)).getText().toString());
    }
}
