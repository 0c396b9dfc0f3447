/*
 * Drives three Robolectric checks from one plain AppCompatActivity: layout inflation with view
 * bindings, showing each popup, and the text font. The binding check reads the Java sources as
 * text in two passes. The first pass records each committed *_ViewBinding class by simple name.
 * The second pass pairs each layout named in a setContentView or inflate call with a binding: the
 * binding of a nested holder constructed in the next statement, else the enclosing file's own. The
 * layout loop then inflates every layout file and runs each paired binding against the inflated
 * view. It gathers all failures into one assertion, and a second assertion lists the bindings that
 * no layout reached.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.ui.popup.AlbumMenuDialog;
import com.lorbevel.chancetalk.ui.popup.ChatMenuDialog;
import com.lorbevel.chancetalk.ui.popup.CommonDialog;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.ui.popup.InviteCodeDialog;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;
import com.lorbevel.chancetalk.ui.popup.PermissionGuideDialog;
import com.lorbevel.chancetalk.ui.popup.PointGiftDialog;
import com.lorbevel.chancetalk.ui.popup.RecommendUserDialog;
import com.lorbevel.chancetalk.ui.popup.ReqPointChatDialog;
import com.lorbevel.chancetalk.ui.popup.SearchOptionDialog;
import com.lorbevel.chancetalk.ui.popup.SelectPhotoDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.VideoDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.widget.BaseTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every layout inflates with the app's theme and every committed *_ViewBinding finds its views in
 * the layout its class inflates (found in the sources: the holder built from an inflated row, else
 * the class's own binding); every popup shows; text views take the app's font.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutBindingTest {
    /**
     * Group 1 is the layout name and group 2 runs through the end of the following statement,
     * where a holder is usually built. For example, "inflate(R.layout.row_x, parent, false);
     * return new Holder(v);" gives "row_x" and ", parent, false); return new Holder(v);".
     */
    private static final Pattern INFLATE = Pattern.compile("(?:setContentView|inflate)\\s*\\(\\s*R\\.layout\\.(\\w+)([^;]*;[^;]*;)");
    /**
     * Skips any package or outer-class qualifiers and captures the simple name, so "new
     * Outer.Holder(" yields "Holder".
     */
    private static final Pattern NEW = Pattern.compile("new (?:\\w+\\.)*(\\w+)\\(");

    @Test
    public void everyLayoutInflatesAndItsBindingsFindTheirViews() throws Exception {
        // The activity only serves as the themed context for LayoutInflater, because AppCompat
        // widgets in the layouts need an AppCompat theme to inflate.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Path> sources;
        // Source and resource paths are relative, so the test must run with the module directory
        // as its working directory; try-with-resources closes the walk stream.
        try (Stream<Path> walk = Files.walk(new File("src/main/java").toPath())) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        Map<String, String> bindings = new TreeMap<>(); // simple name -> class name
        for (Path p : sources) {
            // Nested bindings are committed as files named like "Outer$Holder_ViewBinding.java",
            // so the simple name keeps the "$" that the lookup below matches on.
            String name = p.getFileName().toString().replace(".java", "");
            // The package comes from the file's directory relative to the source root, with
            // separators turned into dots, so that Class.forName can load the class later.
            String pkg = new File("src/main/java").toPath().relativize(p.getParent()).toString().replace(File.separatorChar, '.');
            if (name.endsWith("_ViewBinding")) bindings.put(name, pkg + "." + name);
        }
        Map<String, TreeSet<String>> layoutBindings = new TreeMap<>();
        for (Path p : sources) {
            String outer = p.getFileName().toString().replace(".java", "");
            Matcher m = INFLATE.matcher(new String(Files.readAllBytes(p), "UTF-8"));
            while (m.find()) {
                // Defaults to the binding of the file's own class, e.g. "ChatActivity_ViewBinding"
                // for an inflate call inside ChatActivity.java.
                String binding = outer + "_ViewBinding";
                Matcher holder = NEW.matcher(m.group(2));
                // When the next statement constructs something, a binding named
                // Outer$...$Holder_ViewBinding in this file replaces the default. When several
                // keys match, the last one in sorted order wins; when none match, the default
                // stays.
                if (holder.find()) {
                    for (String b : bindings.keySet()) {
                        if (b.startsWith(outer + "$") && b.endsWith("$" + holder.group(1) + "_ViewBinding")) binding = b;
                    }
                }
                // Inflate calls whose guessed binding was never committed are dropped. One layout
                // can collect several bindings, and the set removes duplicates from repeated
                // calls.
                if (bindings.containsKey(binding)) layoutBindings.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(binding);
            }
        }

        // Starts with every binding and loses each one whose layout gets inflated, so anything
        // left over was never paired with a layout file.
        TreeSet<String> unchecked = new TreeSet<>(bindings.keySet());
        List<String> failures = new ArrayList<>();
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File file : layouts) {
            String layout = file.getName().replace(".xml", "");
            try {
                // The layout name is looked up as a field of R.layout, so a file without a
                // matching resource id throws and is recorded as a failure. The FrameLayout parent
                // lets root layout params resolve, while attachToRoot false keeps the view
                // detached.
                View view = LayoutInflater.from(activity).inflate(R.layout.class.getField(layout).getInt(null), new FrameLayout(activity), false);
                for (String name : layoutBindings.getOrDefault(layout, new TreeSet<>())) {
                    unchecked.remove(name);
                    Constructor<?> bind = null;
                    // Keeps the two-argument (target, source view) constructor; if none exists,
                    // bind stays null and the resulting exception is recorded as this layout's
                    // failure.
                    for (Constructor<?> c : Class.forName(bindings.get(name)).getConstructors()) {
                        if (c.getParameterCount() == 2) bind = c;
                    }
                    // The target comes from allocate with no constructor run, so only the
                    // binding's own view lookups can fail; a missing required view throws inside
                    // the constructor.
                    bind.newInstance(allocate(bind.getParameterTypes()[0]), view);
                }
            } catch (Exception e) {
                // Reflection wraps the binding's exception in InvocationTargetException, so it is
                // unwrapped to show the real cause, such as a missing view.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                failures.add(layout + ": " + cause);
            }
        }
        // Comparing the joined text with "" puts every failing layout, one per line, into a single
        // assertion message.
        assertEquals("", String.join("\n", failures));
        // "[]" is how an empty TreeSet prints, so any unpaired binding appears by name in the
        // failure.
        assertEquals("bindings whose layout was not found", "[]", unchecked.toString());
    }

    @Test
    public void everyPopupShows() {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FmUser user = new FmUser();
        user.userId = 2;
        user.userNickname = "영희";
        // Every listener or callback argument is null, so this checks only that each dialog opens.
        Dialog[] dialogs = {new AlbumMenuDialog(a, null), new ChatMenuDialog(a, user, null),
                new CommonDialog(a, "내용", "확인", "취소", null), new ImageDialog(a, "/none.jpg"),
                new InviteCodeDialog(a), new LoadingDialog(a, true), new PermissionGuideDialog(a, null),
                new PointGiftDialog(a, user, null), new RecommendUserDialog(a, user, "안녕하세요", null),
                new ReqPointChatDialog(a, null), new SearchOptionDialog(a, null), new SelectPhotoDialog(a, null, true),
                new SendNoteDialog(a, user, null), new VideoDialog(a, "http://localhost/none.mp4"),
                new YesNoDialog(a, "제목", "내용", null)};
        for (Dialog dialog : dialogs) {
            dialog.show();
            // Idling the main looper for 300 ms runs any work the dialog posts on show before its
            // state is asserted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The dialog's class name is the assertion message, so a failure names the popup that
            // did not show.
            assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
            // Dismissing before the next dialog keeps only one popup on screen at a time.
            dialog.dismiss();
        }
    }

    @Test
    public void textViewsTakeTheAppFont() {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Passes when the typeface BaseTextView sets equals one freshly created from the same
        // asset path under Typeface equality.
        assertEquals(Typeface.createFromAsset(a.getAssets(), "font/NanumSquareR.ttf"), new BaseTextView(a).getTypeface());
    }

    /** An instance whose constructor has not run, as the binding only sets its fields. */
    private static Object allocate(Class<?> cls) throws Exception {
        // sun.misc.Unsafe offers no public accessor, so its singleton is read from the private
        // static field theUnsafe.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        // allocateInstance creates the object without running any constructor, which leaves every
        // field at its default until the binding assigns the view fields.
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, cls);
    }
}
