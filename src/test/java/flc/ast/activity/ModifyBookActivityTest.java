/*
 * Tests of the edit screen for a stored book: renaming it, moving it to another type, rejecting a
 * blank title, and deleting it only after confirmation. Each test starts with books A, B and C
 * stored under "metropolis" at rising times and the bookshelf open, so row 0 is C. edit taps a
 * row's edit control, keeps the request in started and builds the screen it asked for. After each
 * edit, finish must be called with that screen to pass its result back, then shown reads the
 * bookshelf's list.
 */
package flc.ast.activity;

import static flc.ast.TestSupport.idle;
import static flc.ast.TestSupport.list;
import static flc.ast.TestSupport.row;
import static flc.ast.TestSupport.storeBooks;
import static flc.ast.TestSupport.storedBooks;
import static flc.ast.TestSupport.titles;
import static flc.ast.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import flc.ast.HomeActivity;
import flc.ast.HomeActivityTest;
import flc.ast.TestSupport;
import flc.ast.adapter.BookListAdapter;
import flc.ast.adapter.BookTypeAdapter;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import qcxx.xhss.xkhes.R;

@RunWith(RobolectricTestRunner.class)
public class ModifyBookActivityTest {

    private HomeActivity home;
    /**
     * Each edit call overwrites this, so finish always answers the most recent request.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // C is the newest, so it is row 0 on the newest-first page.
        storeBooks("metropolis", 1, new String[]{"A", "2026-01-01 10:00:00"},
                new String[]{"B", "2026-01-02 10:00:00"}, new String[]{"C", "2026-01-03 10:00:00"});
        home = HomeActivityTest.start();
    }

    /** Taps the edit control of a row of the first tab and opens the edit screen it asks for. */
    private ModifyBookActivity edit(int position) {
        // The edit control inside the row is tapped, not the row itself, which opens the reader.
        row(home.findViewById(R.id.rvMetropolisList), position).findViewById(R.id.ivEdit).performClick();
        started = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ModifyBookActivity.class, started.intent).setup().get();
    }

    /** Hands the edit screen's result back to the bookshelf. */
    private void finish(ModifyBookActivity edit) {
        shadowOf(home).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    private Object shown(int list) {
        // A set, because these checks are about which books are listed, not their order.
        return new HashSet<>(titles(((BookListAdapter) ((RecyclerView) home.findViewById(list)).getAdapter()).getData()));
    }

    @Test
    public void editRenamesOrMovesTheBookAndRejectsAnEmptyTitle() {
        ModifyBookActivity edit = edit(0);
        EditText title = edit.findViewById(R.id.etBookTitle);
        assertEquals("C", title.getText().toString());
        BookTypeAdapter types = (BookTypeAdapter) ((RecyclerView) edit.findViewById(R.id.rvBookType)).getAdapter();
        // The book's type 1 selects the first entry of the type list.
        assertTrue(types.getItem(0).selected);
        title.setText("C2");
        edit.findViewById(R.id.ivSave).performClick();
        // The rename replaces C, and A and B are kept.
        assertEquals(new HashSet<>(list("A", "B", "C2")), new HashSet<>(titles(storedBooks("metropolis"))));
        // saved in the pattern the pages sort and show by
        assertTrue(storedBooks("metropolis").get(2).date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        finish(edit);
        assertEquals(new HashSet<>(list("A", "B", "C2")), shown(R.id.rvMetropolisList));

        // A's row is looked up because the rename may change the order.
        edit = edit(positionOf("A"));
        // Row 2 is the third type, stored under the "fantasy" key.
        row(edit.findViewById(R.id.rvBookType), 2).performClick();
        edit.findViewById(R.id.ivSave).performClick();
        finish(edit);
        assertEquals(new HashSet<>(list("B", "C2")), shown(R.id.rvMetropolisList));
        assertEquals(list("A"), titles(storedBooks("fantasy")));
        // The fantasy page loads its books only once its tab is selected.
        HomeActivityTest.selectTab(home, 2);
        assertEquals(new HashSet<>(list("A")), shown(R.id.rvFantasyList));

        edit = edit(0);
        ((EditText) edit.findViewById(R.id.etBookTitle)).setText("  ");
        edit.findViewById(R.id.ivSave).performClick();
        assertEquals("您还没有输入书籍标题", toastText());
        assertFalse(edit.isFinishing());
        // A rejected save changes nothing in storage and the screen stays open.
        assertEquals(new HashSet<>(list("B", "C2")), new HashSet<>(titles(storedBooks("metropolis"))));
    }

    private int positionOf(String title) {
        // indexOf gives -1 for a missing title, and row then fails.
        return titles(((BookListAdapter) ((RecyclerView) home.findViewById(R.id.rvMetropolisList)).getAdapter())
                .getData()).indexOf(title);
    }

    @Test
    public void deleteRemovesTheBookOnlyWhenConfirmed() {
        ModifyBookActivity edit = edit(0);
        edit.findViewById(R.id.ivConfirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDeleteCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and keeps all three books.
        assertEquals(3, storedBooks("metropolis").size());

        edit.findViewById(R.id.ivConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDeleteConfirm).performClick();
        // Confirming deletes the book being edited, C from row 0.
        assertEquals(new HashSet<>(list("A", "B")), new HashSet<>(titles(storedBooks("metropolis"))));
        finish(edit);
        assertEquals(new HashSet<>(list("A", "B")), shown(R.id.rvMetropolisList));
    }
}
