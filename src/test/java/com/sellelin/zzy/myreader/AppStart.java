/*
 * Runs the whole app on the JVM with Robolectric from a main method. The local API server is
 * started first, so the base-URL property is set before the application is created. JUnit then
 * runs one walk test in a runner chosen by CPU architecture. The walk goes from the launcher
 * activity through the intro to the main screen and clicks each tab. At every stop it prints the
 * visible texts and, when pictures are on, renders the decor view into a PNG. The exit code
 * reports whether the walk passed.
 */
package com.sellelin.zzy.myreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Starts the program here: the API stand-in, then the app under Robolectric, its host here, with
 * MyApplication made from the manifest and the launcher activity started as Android starts it.
 * It walks the intro to the main screen and through the four tabs, printing what each screen shows
 * and, on x86_64, writing a PNG of it into target/screens.
 *
 * mvn -q test-compile exec:java -Dexec.mainClass=com.sellelin.zzy.myreader.AppStart -Dexec.classpathScope=test
 */
public class AppStart {

    public static void main(String[] args) {
        // This is set before JUnit loads the Robolectric runner, which reads it when it starts up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        AppTestSupport.server();
        String arch = System.getProperty("os.arch");
        // Native graphics, and with them real pixels in the PNGs, are used only on these two
        // architecture names. Any other architecture runs the same walk as text only.
        boolean pictures = "amd64".equals(arch) || "x86_64".equals(arch);
        Result result = JUnitCore.runClasses(pictures ? WithPictures.class : TextOnly.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // System.exit also ends any threads the server left running. A failed walk gives exit code
        // 1 after its traces are printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class WithPictures extends Walk {
        @Override
        boolean pictures() {
            return true;
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class TextOnly extends Walk {
    }

    /**
     * The walk is shared by both runners, and pictures() is the only thing that differs between
     * them.
     */
    public abstract static class Walk {

        boolean pictures() {
            return false;
        }

        @Test
        public void walk() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher activity is found from the manifest the way the system finds it. get(0)
            // throws if no activity declares MAIN and LAUNCHER.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            // setup() takes the activity through create, start, resume and becoming visible, so
            // its views are laid out before they are read.
            Activity intro = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            show("intro, page 1", intro);
            ViewPager pager = intro.findViewById(R.id.vp_spanlish);
            // Passing false skips the scroll animation. settle() then lets the page-change
            // callbacks run.
            pager.setCurrentItem(1, false);
            AppTestSupport.settle();
            show("intro, page 2", intro);
            // This clicks the pager's last child view, which the intro treats as the way on to the
            // main screen.
            pager.getChildAt(pager.getChildCount() - 1).performClick();

            // getNextStartedActivity also removes the intent from the queue. The main screen is
            // built from that same intent, so any extras it carries arrive too.
            Intent next = shadowOf(intro).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            AppTestSupport.settle();
            show("main screen: bookshelf tab", main);
            // names and tabs are parallel arrays and must stay the same length and order. The loop
            // ends on the bookshelf, the tab the main screen opens on.
            String[] names = {"selected tab", "stack room tab", "mine tab", "bookshelf tab"};
            int[] tabs = {R.id.page_selected, R.id.page_stack, R.id.page_mine, R.id.page_bookshelf};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                AppTestSupport.settle();
                show("main screen: " + names[i], main);
            }
        }

        private void show(String name, Activity activity) throws IOException {
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
            List<String> texts = AppTestSupport.texts(root);
            System.out.println("   " + (texts.isEmpty() ? "(pictures only, no text)" : String.join(" | ", texts)));
            if (pictures()) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Each run of characters other than letters and digits becomes one underscore, so
                // "intro, page 1" is saved as target/screens/intro_page_1.png and a later run
                // overwrites it.
                File file = new File("target/screens/" + name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
                // mkdirs does nothing when the folder already exists.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   picture: " + file);
            }
        }
    }
}
