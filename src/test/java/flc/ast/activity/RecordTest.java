/*
 * Tests the records page of the bottom bar: adding records, editing one, deleting one after
 * confirmation, and rejecting a blank title or content. Records live as a JSON list under the
 * "record" key in SPUtils, which the tests read and preload directly. Each change follows the same
 * order: a tap starts a screen for a result, open checks which screen it was and builds it, the
 * test acts there, then back passes its result to the bookshelf and idles so the list reloads.
 * started holds the latest request, so back answers the screen opened last.
 */
package flc.ast.activity;

import static flc.ast.TestSupport.idle;
import static flc.ast.TestSupport.list;
import static flc.ast.TestSupport.row;
import static flc.ast.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import flc.ast.HomeActivity;
import flc.ast.HomeActivityTest;
import flc.ast.TestSupport;
import flc.ast.adapter.RecordAdapter;
import flc.ast.bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import qcxx.xhss.xkhes.R;

/** The records page of the bottom bar, with AddRecordActivity and RecordDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    private HomeActivity home;
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        TestSupport.reset();
        home = HomeActivityTest.start();
    }

    private void openRecords() {
        // The records page is opened through its bottom-bar control.
        home.findViewById(R.id.tvTabRecord).performClick();
        idle();
    }

    private List<RecordBean> shown() {
        return ((RecordAdapter) ((RecyclerView) home.findViewById(R.id.rvRecordList)).getAdapter()).getData();
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (RecordBean record : shown()) {
            // Title and content are joined with ":" so each record is compared as one string.
            titles.add(record.title + ":" + record.content);
        }
        return titles;
    }

    private <T extends Activity> T open(Class<T> screen) {
        started = shadowOf(home).getNextStartedActivityForResult();
        // Fails early if the tap started a different screen than the test expects.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void back(Activity screen) {
        // The bookshelf gets the same code and intent the screen set, as if it had finished.
        shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private AddRecordActivity add(String title, String content) {
        home.findViewById(R.id.ivAddRecord).performClick();
        AddRecordActivity add = open(AddRecordActivity.class);
        ((EditText) add.findViewById(R.id.etTitle)).setText(title);
        ((EditText) add.findViewById(R.id.etContent)).setText(content);
        // Only taps save; callers then check for a toast or pass the result back.
        add.findViewById(R.id.ivRecordAdd).performClick();
        return add;
    }

    private RecordDetailActivity detail(int position) {
        row(home.findViewById(R.id.rvRecordList), position).performClick();
        return open(RecordDetailActivity.class);
    }

    @Test
    public void addedRecordsShowInTheList() {
        openRecords();
        back(add("Monday", "read two chapters"));
        back(add("Tuesday", "finished the book"));
        // Records are listed in the order they were added.
        assertEquals(list("Monday:read two chapters", "Tuesday:finished the book"), shownTitles());
    }

    @Test
    public void editedRecordShowsItsNewTextAndTime() {
        // One record is preloaded in the stored format with an old time.
        SPUtils.getInstance().put("record", GsonUtils.toJson(list(new RecordBean("Old", "old text", "2020-01-01 08:00"))));
        openRecords();
        RecordDetailActivity detail = detail(0);
        EditText title = detail.findViewById(R.id.etRecordTitle);
        assertEquals("Old", title.getText().toString());
        title.setText("New");
        ((EditText) detail.findViewById(R.id.etRecordContent)).setText("new text");
        detail.findViewById(R.id.ivRecordDetailAdd).performClick();
        back(detail);
        assertEquals(list("New:new text"), shownTitles());
        // Saving an edit stamps a new time on the record.
        assertNotEquals("2020-01-01 08:00", shown().get(0).time);
    }

    @Test
    public void deletedRecordIsGoneOnlyWhenConfirmed() {
        openRecords();
        back(add("Keep", "this one"));
        back(add("Drop", "that one"));
        // Row 1 is "Drop", the second record added.
        RecordDetailActivity detail = detail(1);
        detail.findViewById(R.id.ivConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteCancel).performClick();
        // Cancel only closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.ivConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteConfirm).performClick();
        back(detail);
        // Confirming removes just the record being viewed.
        assertEquals(list("Keep:this one"), shownTitles());
    }

    @Test
    public void emptyTitleOrContentShowsItsToastAndSavesNothing() {
        openRecords();
        // Each case leaves only one field blank (whitespace counts as blank) and has its own
        // toast.
        String[][] cases = {{" ", "text", "您还未填写标题哦"}, {"Title", "  ", "您还未填写内容哦"}};
        for (String[] empty : cases) {
            AddRecordActivity add = add(empty[0], empty[1]);
            assertEquals(empty[2], toastText());
            // A rejected add keeps the screen open and is never passed back, so nothing is stored.
            assertFalse(add.isFinishing());
        }
        // One valid record is added so the detail screen has something to edit.
        back(add("Title", "text"));
        RecordDetailActivity detail = detail(0);
        for (String[] empty : cases) {
            ((EditText) detail.findViewById(R.id.etRecordTitle)).setText(empty[0]);
            ((EditText) detail.findViewById(R.id.etRecordContent)).setText(empty[1]);
            detail.findViewById(R.id.ivRecordDetailAdd).performClick();
            // The detail screen rejects the same blanks with the same toasts.
            assertEquals(empty[2], toastText());
        }
        assertFalse(detail.isFinishing());
        List<RecordBean> stored = GsonUtils.fromJson(SPUtils.getInstance().getString("record"),
                GsonUtils.getListType(RecordBean.class));
        // The stored record is still the one added, unchanged by the rejected edits.
        assertEquals(1, stored.size());
        assertEquals("Title:text", stored.get(0).title + ":" + stored.get(0).content);
    }
}
