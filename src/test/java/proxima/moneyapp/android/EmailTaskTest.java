package proxima.moneyapp.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailTaskTest {

    @Test
    public void invalidEmailIsRefusedAndAValidOneMarksTheTask() {
        MainActivity main = Host.next(Host.register(), MainActivity.class);
        main.tabHost.setCurrentTabByTag("moreoffers");
        Host.await(() -> main.findViewById(R.id.profileView) != null);
        main.findViewById(R.id.profileView).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(form).getView();
        ((EditText) fields.getChildAt(0)).setText("Jane Doe");
        ((EditText) fields.getChildAt(1)).setText("jane@example");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.InvalidEmail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(form.isShowing());

        ((EditText) fields.getChildAt(1)).setText("jane@example.COM");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(form.isShowing());
        Host.await(() -> Cache.getStoredBoolean(main, "EMAILTASK") && Cache.getStoredString(main, "USC_BALANCE").equals("20"));
    }
}
