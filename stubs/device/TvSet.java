package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV set and its remote control: it launches the app the way the launcher does, starts each
 * activity the app asks for, presses remote keys on the resumed activity and prints the screen as text.
 * Robolectric is the host; the network calls go to the backend stand-in (stubs/server).
 */
public final class TvSet {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Launches the app with the launcher's intent and lets the screen settle. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** Launches the app with the given intent (a deep link, a search pick) and lets the screen settle. */
    public Activity launch(Intent intent) {
        start(intent);
        settle(5000);
        return resumed();
    }

    public Activity resumed() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** Presses one key of the remote: DPAD keys move the focus as the view system does when the app lets them pass. */
    public void press(int keyCode) {
        Activity activity = resumed();
        if (activity == null) {
            return;
        }
        View root = topWindow(activity);
        KeyEvent down = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
        boolean handled = root == activity.getWindow().getDecorView()
                ? activity.dispatchKeyEvent(down) : root.dispatchKeyEvent(down);
        if (root == activity.getWindow().getDecorView()) {
            activity.dispatchKeyEvent(up);
        } else {
            root.dispatchKeyEvent(up);
        }
        if (!handled) {
            int direction = direction(keyCode);
            View focused = root.findFocus();
            if (direction != 0) {
                View next = focused != null ? focused.focusSearch(direction) : null;
                if (next != null) {
                    next.requestFocus(direction);
                } else if (focused == null) {
                    root.requestFocus(direction);
                }
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && focused != null) {
                focused.performClick();
            } else if (keyCode == KeyEvent.KEYCODE_BACK && root == activity.getWindow().getDecorView()) {
                activity.onBackPressed();
            }
        }
        settle(3000);
    }

    /** Types text into the focused field. */
    public void type(String text) {
        Activity activity = resumed();
        View focused = activity == null ? null : topWindow(activity).findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
        }
        settle(3000);
    }

    /** Lets the given time pass on the app's clock, with its background work answered in between. */
    public void waitSeconds(double seconds) {
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(Math.min(500, end - SystemClock.uptimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
            settle(200);
        }
        settle(3000);
    }

    /**
     * Runs the main looper and starts the activities the app asked for until nothing changes for a while
     * (the network callbacks arrive from other threads), at most maxMillis of real time.
     */
    public void settle(long maxMillis) {
        long deadline = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= followStartedActivities();
            busy |= dropFinished();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean followStartedActivities() {
        boolean started = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
            started = true;
        }
        for (int i = 0; i < stack.size(); i++) {
            while ((next = shadowOf(stack.get(i).get()).getNextStartedActivity()) != null) {
                start(next);
                started = true;
            }
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null) {
            System.out.println("(no activity here answers " + intent + ")");
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Activity below = resumed();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent.setComponent(component));
            stack.add(controller);
            if (below != null) {
                ActivityController<? extends Activity> belowController = controllerOf(below);
                if (belowController != null) {
                    belowController.pause();
                }
            }
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Finished activities leave the stack; the one below is resumed and gets the result it asked for. */
    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            ShadowActivity shadow = shadowOf(activity);
            stack.remove(i);
            controller.pause().stop().destroy();
            changed = true;
            if (i > 0 && i == stack.size()) {
                ActivityController<? extends Activity> below = stack.get(i - 1);
                if (!below.get().isFinishing()) {
                    try {
                        shadowOf(below.get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without startActivityForResult: no result to hand back
                    }
                    below.resume();
                }
            }
        }
        return changed;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** The window on top: a dialog or a popup over the activity, else the activity's own. */
    static View topWindow(Activity activity) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root.isShown() && root.getContext() != null) {
                return root;
            }
        }
        return activity.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen as text: the resumed activity, then every window with its visible views. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = resumed();
        out.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getSimpleName()).append(" ==\n");
        for (View root : windows()) {
            if (root.isShown()) {
                out.append("-- window ").append(root.getClass().getSimpleName()).append('\n');
                print(root, 1, out);
            }
        }
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        boolean interesting = !id.isEmpty() || !text.isEmpty() || view.isFocused();
        if (interesting) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.isFocused() ? "> " : "  ").append(id.isEmpty() ? "-" : id).append(' ')
                    .append(view.getClass().getSimpleName());
            if (!text.isEmpty()) {
                out.append(" \"").append(text).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), interesting ? depth + 1 : depth, out);
            }
        }
    }

    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }
}
