/*
 * Tests of adding a book: saving it under the type chosen on the add screen and showing it on the
 * bookshelf, the toast for each missing part, and the two pickers that supply the cover and the
 * book file. fill drives the add screen the way the pickers would: it taps a control, checks which
 * picker was started, then feeds back a RESULT_OK intent carrying "path" or "bookPath". Other
 * screens never really run here, so results go back by hand through receiveResult. Setup empties
 * the shared storage and grants the storage and media permissions the screens ask for.
 */
package flc.ast.activity;

import static flc.ast.TestSupport.idle;
import static flc.ast.TestSupport.list;
import static flc.ast.TestSupport.row;
import static flc.ast.TestSupport.storageFile;
import static flc.ast.TestSupport.storedBooks;
import static flc.ast.TestSupport.titles;
import static flc.ast.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import flc.ast.HomeActivity;
import flc.ast.TestSupport;
import flc.ast.adapter.BookListAdapter;
import flc.ast.adapter.LocalNovelAdapter;
import flc.ast.adapter.PhoneAlbumAdapter;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import qcxx.xhss.xkhes.R;

@RunWith(RobolectricTestRunner.class)
public class AddBookActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // Both the older storage permissions and the media permissions are granted, so whichever
        // one a screen checks passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Fills the add screen: title, then the cover and the file as the pickers return them. */
    private static AddBookActivity fill(Intent start, String title, String cover, String file) {
        AddBookActivity add = Robolectric.buildActivity(AddBookActivity.class, start).setup().get();
        ((EditText) add.findViewById(R.id.etBookTitle)).setText(title);
        // A null cover or file skips that picker and leaves the part missing; the validation test
        // relies on this.
        if (cover != null) {
            add.findViewById(R.id.tvAddCover).performClick();
            Intent pick = shadowOf(add).getNextStartedActivity();
            assertEquals(ChoosePicActivity.class.getName(), pick.getComponent().getClassName());
            // The extra names "path" and "bookPath" must match what the add screen reads from each
            // picker's result.
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", cover));
        }
        if (file != null) {
            add.findViewById(R.id.rlAddBookFile).performClick();
            Intent pick = shadowOf(add).getNextStartedActivity();
            assertEquals(LocalNovelFileActivity.class.getName(), pick.getComponent().getClassName());
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bookPath", file));
        }
        return add;
    }

    @Test
    public void addedBookIsStoredUnderItsTypeAndShownOnItsTab() throws Exception {
        // Starting from the bookshelf gives the add screen the intent that the first tab's add
        // button builds.
        HomeActivity home = flc.ast.HomeActivityTest.start();
        home.findViewById(R.id.ivMetropolisAdd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Both the cover and the book file are real files written to storage.
        AddBookActivity add = fill(started.intent, "Journey", storageFile("c.png", "").getPath(),
                storageFile("journey.txt", "a long way").getPath());
        assertEquals("journey.txt", ((TextView) add.findViewById(R.id.tvBookFileName)).getText().toString());
        // Once a cover is picked, the cover control shows different text.
        assertEquals("更换封面", ((TextView) add.findViewById(R.id.tvAddCover)).getText().toString());
        // Row 2 of the type list is the third type, which matches tab 2 and the "fantasy" key; it
        // overrides the first tab, where the add began.
        row(add.findViewById(R.id.rvBookType), 2).performClick();
        add.findViewById(R.id.ivSave).performClick();

        assertEquals(list("Journey"), titles(storedBooks("fantasy")));
        // The book goes only under the chosen type, not under the tab the add began on.
        assertTrue(storedBooks("metropolis").isEmpty());
        // The add screen's result is passed back to the bookshelf as if the add screen had
        // finished.
        shadowOf(home).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        // The bookshelf moves to the page of the saved book's type.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView fantasy = home.findViewById(R.id.rvFantasyList);
        assertEquals(list("Journey"), titles(((BookListAdapter) fantasy.getAdapter()).getData()));
    }

    @Test
    public void eachMissingPartShowsItsToastAndSavesNothing() throws Exception {
        String cover = storageFile("c.png", "").getPath();
        String file = storageFile("b.txt", "text").getPath();
        // Each case leaves out one part: a title of spaces counts as no title, then no cover, then
        // no file.
        String[][] cases = {
                {"   ", cover, file, "您还没有输入书籍标题"},
                {"Title", null, file, "您还没有选择书籍封面"},
                {"Title", cover, null, "您还没有导入书籍"}};
        for (String[] missing : cases) {
            // A plain intent is enough, because the case is only checked for what gets rejected.
            AddBookActivity add = fill(new Intent(), missing[0], missing[1], missing[2]);
            add.findViewById(R.id.ivSave).performClick();
            assertEquals(missing[3], toastText());
            // Storage is not cleared between cases, so this also shows that no earlier case saved
            // anything.
            assertTrue(storedBooks("metropolis").isEmpty());
            // A rejected save keeps the add screen open.
            assertFalse(add.isFinishing());
        }
    }

    @Test
    public void coverPickerMarksTheTappedPictureAndReturnsItsPath() throws Exception {
        File picture = storageFile("p1.jpg", "");
        // Two pictures in storage, so the grid should hold exactly two.
        storageFile("p2.png", "");
        // The flag is static and stays set across screens, so the test sets it before each launch.
        ChoosePicActivity.hasPermission = true;
        ChoosePicActivity pick = Robolectric.setupActivity(ChoosePicActivity.class);
        idle();
        RecyclerView grid = pick.findViewById(R.id.rvPhoneAlbum);
        assertEquals(2, grid.getAdapter().getItemCount());
        pick.findViewById(R.id.ivPhoneConfirm).performClick();
        // Confirming before any picture is marked shows a toast instead of returning.
        assertEquals("请先选择照片", toastText());

        // The test does not rely on the grid's order, so it finds the row that holds p1.jpg.
        int position = ((PhoneAlbumAdapter) grid.getAdapter()).getData().get(0).getPath().equals(picture.getPath()) ? 0 : 1;
        row(grid, position).performClick();
        // row lays the grid out again, so the check reads the row's state after the tap.
        assertEquals(View.VISIBLE, row(grid, position).findViewById(R.id.tvChecked).getVisibility());
        pick.findViewById(R.id.ivPhoneConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(picture.getPath(), shadowOf(pick).getResultIntent().getStringExtra("path"));

        ChoosePicActivity.hasPermission = false;
        ChoosePicActivity denied = Robolectric.setupActivity(ChoosePicActivity.class);
        idle();
        assertEquals(View.VISIBLE, denied.findViewById(R.id.tvNoPermission).getVisibility());
        // Without permission, the notice shows in place of the grid.
        assertEquals(View.GONE, denied.findViewById(R.id.rvPhoneAlbum).getVisibility());
    }

    @Test
    public void filePickerListsBookFilesAndAsksAgainWithoutPermission() throws Exception {
        File book = storageFile("story.txt", "once");
        // Starting without permission makes the screen show its ask-again control.
        LocalNovelFileActivity.sHasPermission = false;
        LocalNovelFileActivity pick = Robolectric.setupActivity(LocalNovelFileActivity.class);
        idle();
        View ask = pick.findViewById(R.id.tvNotPermission);
        assertEquals(View.VISIBLE, ask.getVisibility());

        // Runs anything the screen posted with a delay of up to one second before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ask.performClick();
        idle();
        RecyclerView files = pick.findViewById(R.id.rvLocalNovel);
        assertEquals(View.VISIBLE, files.getVisibility());
        // Permissions were granted in setup, so asking again lists the book file written in this
        // test.
        assertEquals(list(book), ((LocalNovelAdapter) files.getAdapter()).getData());
        row(files, 0).performClick();
        // Tapping a file returns its path under "bookPath", the name fill uses for the add screen.
        assertEquals(book.getPath(), shadowOf(pick).getResultIntent().getStringExtra("bookPath"));
    }
}
