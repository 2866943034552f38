package com.cysavio.securecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.AppComponentHolder;
import unnamed.PinUnlockFlow;
import unnamed.MediaType2;
import unnamed.PhotoVault;
import unnamed.billing.PlayStoreRegistration;

/**
 * The README's start command: starts the app as Android does (the manifest's launcher under
 * CardApp, or -Dactivity=&lt;class&gt; with -Dextras=key=value,...; -Dpin=1234 sets a PIN first), follows the screens it opens,
 * prints each screen's visible texts and saves a picture of the last one to target/screen.png.
 * Surefire runs it only when asked for (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = Installer.startApp();
        PlayStoreRegistration.install(app);
        String pin = System.getProperty("pin", "");
        if (!pin.isEmpty()) {
            // -Dpin=1234: a PIN set beforehand, as the PIN settings set it, in an earlier run (locked).
            PinUnlockFlow lock = AppComponentHolder.getAppComponent().lockInteractor();
            lock.loadKeys().blockingAwait();
            lock.changePin(null, pin).blockingAwait();
            lock.lock();
        }

        Intent intent = firstIntent(app);
        if (intent == null) {
            System.out.println("== " + app.getClass().getName() + " started; the manifest declares no launcher activity yet");
        }
        Activity activity = null;
        for (int screen = 0; intent != null && screen < 5; screen++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
            // The launcher's start screen makes the keys (or erases) off the main thread and then
            // moves on after a short delay: on a busy machine that comes later, so it gets up to
            // 20 s, with the looper's clock moving on.
            long deadline = System.currentTimeMillis() + (isLauncher(app, activity) ? 20_000L : 0L);
            while (System.currentTimeMillis() < deadline && !activity.isFinishing()
                    && shadowOf(app).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                settle();
            }
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            printTexts(activity.getWindow().getDecorView());
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                // an implicit intent (the camera, a permission prompt): the activity of the manifest that answers it
                android.content.pm.ResolveInfo answer = app.getPackageManager().resolveActivity(intent, 0);
                System.out.println("== next: " + intent.getAction() + (answer == null ? " (nothing here answers it)" : ""));
                intent = answer == null ? null : intent.setClassName(app, answer.activityInfo.name);
            }
        }
        if (activity != null) {
            save(activity.getWindow().getDecorView(), new File("target/screen.png"));
        }
    }

    /**
     * Gives background threads (the billing library's queries, for one) a second of real time to
     * post their answers to the main looper, and runs them.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean isLauncher(Application app, Activity activity) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launcher != null && launcher.getComponent().getClassName().equals(activity.getClass().getName());
    }

    private static Intent firstIntent(Application app) throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        if (intent == null) {
            return null;
        }
        List<String> vaultIds = putVaultFiles(app);
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2 && pair[1].startsWith("@")) {
                intent.putExtra(pair[0], vaultIds.get(Integer.parseInt(pair[1].substring(1))));
            } else if (pair.length == 2) {
                if (pair[1].equals("true") || pair[1].equals("false")) {
                    intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        return intent;
    }

    /**
     * -Dvault=cat.png,clip.mp4,notes.txt,report.pdf puts these files into the photo vault (a picture,
     * a video of filler bytes, a text, a PDF of two pages) and returns their ids; an extra given as @N is the Nth file's id.
     */
    private static List<String> putVaultFiles(Application app) throws Exception {
        List<String> ids = new ArrayList<>();
        String names = System.getProperty("vault", "");
        if (names.isEmpty()) {
            return ids;
        }
        PhotoVault vault = new PhotoVault(app);
        for (String name : names.split(",")) {
            boolean picture = name.endsWith(".png") || name.endsWith(".jpg");
            boolean video = name.endsWith(".mp4");
            byte[] content = picture ? PhotoVault.png(64, 32) : video ? new byte[4096]
                    : name.endsWith(".pdf") ? PhotoVault.pdf("Page 1", "Page 2") : ("Text of " + name).getBytes();
            ids.add(vault.put(name, null, content, picture ? MediaType2.IMAGE : video ? MediaType2.VIDEO : MediaType2.TEXT).getId());
            System.out.println("vault file @" + (ids.size() - 1) + ": " + name);
        }
        return ids;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
