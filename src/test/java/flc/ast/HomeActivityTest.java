/*
 * Robolectric tests of the bookshelf that HomeActivity shows: its category tabs, each category's
 * book list, recreating the screen and opening a book. Each test empties the shared storage first,
 * stores books as JSON under a category key, then launches with start() and changes pages with
 * selectTab. Both helpers idle the main looper, so page loads and list updates have finished
 * before anything is asserted. The helpers are public static because the other test classes reuse
 * them to reach the bookshelf.
 */
package flc.ast;

import static flc.ast.TestSupport.idle;
import static flc.ast.TestSupport.list;
import static flc.ast.TestSupport.row;
import static flc.ast.TestSupport.storeBooks;
import static flc.ast.TestSupport.texts;
import static flc.ast.TestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.stark.novelreader.NovelReader;

import flc.ast.adapter.BookListAdapter;
import flc.ast.bean.BookBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import qcxx.xhss.xkhes.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        // Must run before storeBooks, or data left by an earlier test would show up in this one.
        TestSupport.reset();
    }

    /** Starts the app as the launcher does. */
    public static HomeActivity start() {
        // The intent comes from the package manager, so the activity receives the same launch
        // intent the launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qcxx.xhss.xkhes");
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Without this idle, work posted while the screen is set up, such as loading the first
        // page's books, would not have run when callers look at the views.
        idle();
        return activity;
    }

    /**
     * The index is the tab's position (0 to 7 in tab order); getTabAt returns null for any other
     * index, so the select call would throw.
     */
    public static void selectTab(HomeActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        idle();
    }

    /** The start command runs this: it prints what the first screen shows. */
    @Test
    public void launcherOpensBookshelf() {
        HomeActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view, so its title is read from that view's tvTitle.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
        }
        // texts skips hidden views and views off screen, so only what the first screen really
        // shows is collected.
        List<String> screen = texts(activity.getWindow().getDecorView());
        System.out.println("First screen shows: " + screen);
        // The tab order checked here is the order the other tests rely on: index 0 is the
        // "metropolis" key, 1 "suspense", 2 "fantasy", and so on.
        assertEquals(list("都市", "悬疑", "玄幻", "言情", "文学", "历史", "励志", "商财"), titles);
        // containsAll rather than equality, because the screen also shows the tab titles and other
        // text.
        assertTrue(screen.containsAll(list("书架", "记载", "成语")));
    }

    @Test
    public void categoryListsItsBooksNewestFirstElseItsEmptyView() throws Exception {
        // The first book has the earlier saved time and the second the later one, both of type 1.
        storeBooks("metropolis", 1, new String[]{"Older", "2026-01-01 10:00:00"},
                new String[]{"Newer", "2026-02-01 09:00:00"});
        HomeActivity activity = start();
        RecyclerView metropolis = activity.findViewById(R.id.rvMetropolisList);
        // The later book is listed first, so the page sorts by saved time, newest first.
        assertEquals(list("Newer", "Older"), titles(((BookListAdapter) metropolis.getAdapter()).getData()));

        selectTab(activity, 1);
        // Nothing is stored under "suspense", so its empty view shows and its list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suspenseNoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvSuspenseList).getVisibility());

        // choosing a tab reloads its page
        storeBooks("suspense", 2, new String[]{"Mystery", "2026-03-01 08:00:00"});
        // Selecting tab 1 while it is already selected would only count as a reselect in
        // TabLayout, so the test moves to tab 0 first and then back.
        selectTab(activity, 0);
        selectTab(activity, 1);
        RecyclerView suspense = activity.findViewById(R.id.rvSuspenseList);
        assertEquals(list("Mystery"), titles(((BookListAdapter) suspense.getAdapter()).getData()));
    }

    @Test
    public void everyCategorySortsBooksThatShareASavedTime() throws Exception {
        // Both arrays are in tab order, so index i names the same category in each, and i + 1 is
        // the type stored with it.
        String[] keys = {"metropolis", "suspense", "fantasy", "romantic", "literature", "history", "motivational", "commercial"};
        int[] lists = {R.id.rvMetropolisList, R.id.rvSuspenseList, R.id.rvFantasyList, R.id.rvRomanticList,
                R.id.rvLiteratureList, R.id.rvHistoryList, R.id.rvMotivationalList, R.id.rvCommercialList};
        // 32 books saved in three seconds, in turn: enough for the sort to check its comparator
        String[][] books = new String[32][];
        for (int i = 0; i < books.length; i++) {
            // The day is i % 3 + 1: Book0 gets day 1, Book1 day 2, Book2 day 3, Book3 day 1 again.
            // Days 1 and 2 each get 11 books and day 3 gets 10.
            books[i] = new String[]{"Book" + i, "2026-01-0" + (i % 3 + 1) + " 10:00:00"};
        }
        for (int i = 0; i < keys.length; i++) {
            storeBooks(keys[i], i + 1, books);
        }
        HomeActivity activity = start();
        for (int i = 0; i < keys.length; i++) {
            selectTab(activity, i);
            List<BookBean> shown = ((BookListAdapter) ((RecyclerView) activity.findViewById(lists[i])).getAdapter()).getData();
            // All 32 books are listed; equal times must not drop any.
            assertEquals(books.length, shown.size());
            for (int j = 1; j < shown.size(); j++) {
                // Books may share a time, so only a non-increasing order is required. Comparing
                // the date strings works because the zero-padded pattern sorts text in time order.
                assertTrue(shown.get(j - 1).date.compareTo(shown.get(j).date) >= 0);
            }
        }
    }

    @Test
    public void recreatedBookshelfIsShownOnceAndReloadsItsPages() throws Exception {
        // Built without the launch intent, so recreation is checked on its own.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        controller.recreate();
        idle();
        HomeActivity activity = controller.get();
        // After recreation the first tab's title must appear once; a second bookshelf added on
        // recreate would show it twice.
        assertEquals(1, Collections.frequency(texts(activity.getWindow().getDecorView()), "都市"));
        storeBooks("suspense", 2, new String[]{"Mystery", "2026-03-01 08:00:00"});
        selectTab(activity, 1);
        RecyclerView suspense = activity.findViewById(R.id.rvSuspenseList);
        // Selecting a tab still reloads its page after recreation.
        assertEquals(list("Mystery"), titles(((BookListAdapter) suspense.getAdapter()).getData()));
    }

    @Test
    public void tappingBookShowsItsText() throws Exception {
        storeBooks("metropolis", 1, new String[]{"Tale", "2026-01-01 10:00:00"});
        HomeActivity activity = start();
        // row lays the list out first, so the view holder for position 0 exists.
        row(activity.findViewById(R.id.rvMetropolisList), 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NovelReader.ReaderActivity reader = Robolectric.buildActivity(NovelReader.ReaderActivity.class, intent).setup().get();
        // "text of Tale" is what storeBooks wrote into the book's .txt file, so the reader shows
        // the book's own contents.
        assertTrue(texts(reader.getWindow().getDecorView()).contains("text of Tale"));
    }
}
