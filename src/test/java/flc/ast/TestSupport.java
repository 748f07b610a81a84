package flc.ast;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import flc.ast.bean.BookBean;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

/** What the tests share: stored data, files in storage, taps on list rows and the toast's text. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * SPUtils keeps its instance across tests, so each test starts by emptying it; work meant for a
     * worker thread runs at once, and its result reaches the main thread when the test idles it.
     */
    public static void reset() {
        SPUtils.getInstance().clear(true);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores books under a category key as the app does; each is {title, date}. */
    public static void storeBooks(String key, int type, String[]... books) throws IOException {
        List<BookBean> list = new ArrayList<>();
        for (String[] book : books) {
            File file = storageFile(book[0] + ".txt", "text of " + book[0]);
            list.add(new BookBean(storageFile(book[0] + ".png", "").getPath(), book[0], type, file.getPath(), book[1]));
        }
        SPUtils.getInstance().put(key, GsonUtils.toJson(list));
    }

    public static List<BookBean> storedBooks(String key) {
        List<BookBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString(key, ""),
                GsonUtils.getListType(BookBean.class));
        return list == null ? new ArrayList<>() : list;
    }

    public static List<String> titles(List<BookBean> books) {
        List<String> titles = new ArrayList<>();
        for (BookBean book : books) {
            titles.add(book.title);
        }
        return titles;
    }

    public static File storageFile(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Books/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible TextViews under a view, in order; on a screen, those on it. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE
                || view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** ToastUtils draws its own toast view. */
    public static String toastText() {
        idle();
        return ShadowToast.getLatestToast() == null ? null
                : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    @SafeVarargs
    public static <T> List<T> list(T... values) {
        return Arrays.asList(values);
    }
}
