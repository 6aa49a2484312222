package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the TV set and its remote control: it launches the app the way the launcher does, starts each
 * activity the app asks for, presses remote keys on the resumed activity and prints the screen as text.
 * Robolectric is the host; the network calls go to the backend stand-in (stubs/server).
 */
public final class TvSet {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Who asked for each running activity's result (startActivityForResult), and with which intent. */
    private final Map<Activity, Request> resultTo = new HashMap<>();
    /** Any activity of this run: its shadow reads the request codes of started activities. */
    private Activity anyActivity;
    private final SystemServices system = new SystemServices();
    /** The intents no activity of the set answered (the package installer's, an app store's...), oldest first. */
    public final List<Intent> unanswered = new ArrayList<>();

    /** The set starts: BOOT_COMPLETED to the app's receivers, then the launcher's INITIALIZE_PROGRAMS to the app. */
    public void boot() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(android.media.tv.TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(app.getPackageName()));
        settle(10000);
    }

    /** Launches the app with the launcher's intent and lets the screen settle. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** Launches the app with the given intent (a deep link, a search pick) and lets the screen settle. */
    public Activity launch(Intent intent) {
        // the set's own Android id, which a real set has from its first boot
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (android.provider.Settings.Secure.getString(resolver, android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "5e7b0c2a91d4f366");
        }
        start(intent, -1);
        settle(30000);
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
                // A centre or Enter key that nothing handled clicks the focused view here. On a
                // set an unhandled key is dropped, and only a clickable view's own key handling
                // clicks it.
                focused.performClick();
            } else if (keyCode == KeyEvent.KEYCODE_BACK && root == activity.getWindow().getDecorView()) {
                activity.onBackPressed();
            }
        }
        settle(10000);
    }

    /** Types text into the focused field. */
    public void type(String text) {
        Activity activity = resumed();
        View focused = activity == null ? null : topWindow(activity).findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
        }
        settle(10000);
    }

    /** Lets the given time pass on the app's clock, with its background work answered in between. */
    public void waitSeconds(double seconds) {
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(Math.min(500, end - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
            settle(200);
        }
        settle(10000);
    }

    /**
     * Runs the main looper and starts the activities the app asked for until nothing changes for a while: no task
     * due on the main looper, no network call or app code running on another thread, no timer due within the next
     * 1.5 s (those are run by moving the app's clock on, at most 5 s per call); at most maxMillis of real time.
     */
    public void settle(long maxMillis) {
        long deadline = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        long clockMoved = 0;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            boolean busy = !main.isIdle();
            main.idle();
            busy |= dispatchScrolls();
            busy |= followStartedActivities();
            busy |= dropFinished();
            busy |= system.run();
            boolean background = backgroundBusy();
            if (!busy && !background && clockMoved < 5000) {
                long next = main.getNextScheduledTaskTime().toMillis();
                long now = SystemClock.uptimeMillis();
                if (DownloadManagerStandIn.underWay() && (next <= 0 || next - now > 100)) {
                    next = now + 100;
                }
                if (next > 0 && next - now <= 1500) {
                    long step = Math.max(0, next - now);
                    main.idleFor(step, TimeUnit.MILLISECONDS);
                    clockMoved += Math.max(step, 1);
                    quietSince = System.currentTimeMillis();
                    continue;
                }
            }
            if (busy || background) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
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

    /**
     * What the set's next frame does after a view scrolled (ViewRootImpl.draw): the window's scroll-changed listeners
     * hear of it. The host draws no frames, so nothing else tells them.
     */
    private static boolean dispatchScrolls() {
        boolean any = false;
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
            dispatch.setAccessible(true);
            for (View root : windows()) {
                Object info = attachInfo.get(root);
                if (info == null) {
                    continue;
                }
                Field scrolled = info.getClass().getDeclaredField("mViewScrollChanged");
                scrolled.setAccessible(true);
                if (scrolled.getBoolean(info)) {
                    scrolled.setBoolean(info, false);
                    dispatch.invoke(root.getViewTreeObserver());
                    any = true;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return any;
    }

    /** True while another thread runs the app's code, a network call or a stand-in answer. */
    private static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread() || entry.getKey().getName().contains("ConnectionPool")) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                String type = frame.getClassName();
                if (type.startsWith("com.zentevia.") || type.startsWith("okhttp3.RealCall") || type.startsWith("retrofit2.")
                        || type.startsWith("server.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts, in the order asked, the activities the app asked for (Robolectric hands the last one first). */
    private boolean followStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> intents = new ArrayList<>();
        List<Integer> requestCodes = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            ShadowActivity.IntentForResult asked = anyActivity == null ? null : shadowOf(anyActivity).getNextStartedActivityForResult();
            intents.add(0, next);
            requestCodes.add(0, asked == null ? -1 : asked.requestCode);
        }
        for (int i = 0; i < intents.size(); i++) {
            start(intents.get(i), requestCodes.get(i));
        }
        return !intents.isEmpty();
    }

    /**
     * Starts an activity as the system does: NEW_TASK with CLEAR_TASK finishes every other activity; CLEAR_TOP,
     * singleTask or singleInstance finish the activities above a running instance, and SINGLE_TOP (or a launch mode
     * other than standard) hands that instance the intent (onNewIntent) instead of creating another.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            System.out.println("(no activity here answers " + describe(intent) + ")");
            unanswered.add(intent);
            return;
        }
        try {
            int launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
            int flags = intent.getFlags();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> running = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == type && !c.get().isFinishing()) {
                    running = c;
                }
            }
            // One stack serves every task. A running instance is sought in the whole stack, and
            // singleInstance is handled as singleTask. The activity manager looks only in the task
            // the activity's affinity names and gives a singleInstance activity a task of its own.
            boolean reuse = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            Activity starter = requestCode >= 0 ? resumed() : null;
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && starter != null) {
                // an activity started for a result in a new task answers "canceled" at once
                shadowOf(starter).receiveResult(intent, Activity.RESULT_CANCELED, null);
                starter = null;
            }
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) {
                    c.get().finish();
                }
            } else if (running != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
                for (int i = stack.indexOf(running) + 1; i < stack.size(); i++) {
                    stack.get(i).get().finish();
                }
                if (!reuse) {
                    running.get().finish();
                }
            } else if (running == null || running.get() != resumed() || !reuse) {
                running = null;
            }
            if (running != null && reuse) {
                dropFinished();
                if (stage(running) == Stage.RESUMED) {
                    running.pause();
                }
                running.newIntent(new Intent(intent).setComponent(component));
                toFront(running);
                return;
            }
            for (ActivityController<? extends Activity> covered : stack) { // the new one starts before they stop
                if (stage(covered) == Stage.RESUMED) {
                    covered.pause();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(intent).setComponent(component));
            stack.add(controller);
            anyActivity = controller.get();
            if (starter != null) {
                resultTo.put(controller.get(), new Request(starter, intent));
            }
            controller.setup();
            // Every covered activity is stopped, even under a translucent or dialog-themed one,
            // where Android leaves the activity below paused and visible.
            for (ActivityController<? extends Activity> covered : new ArrayList<>(stack)) {
                if (covered != controller) {
                    toBack(covered);
                }
            }
            dropFinished();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finished activities leave the stack and their windows close; the one below comes back (restart, start),
     * gets the result it asked for and is resumed.
     */
    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            changed = true;
            if (stage(controller) == Stage.RESUMED) {
                controller.pause();
            }
            if (wasTop && i > 0 && !stack.get(i - 1).get().isFinishing()) {
                ActivityController<? extends Activity> below = stack.get(i - 1);
                if (stage(below) == Stage.STOPPED) {
                    below.restart();
                }
                if (resultTo.containsKey(activity) && resultTo.get(activity).from == below.get()) { // the result comes before onResume
                    giveResult(activity);
                }
                toFront(below);
            }
            // When the requester is not the activity just below, it gets the result at once, even
            // while stopped. Android keeps the result until that activity comes back and delivers
            // it just before onResume.
            giveResult(activity);
            toBack(controller);
            controller.destroy();
            View decor = activity.getWindow().getDecorView();
            if (decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        return changed;
    }

    /** Hands a finished activity's result to the activity that started it for one, if that one still runs. */
    private void giveResult(Activity finished) {
        Request request = resultTo.remove(finished);
        if (request != null && !request.from.isFinishing()) {
            ShadowActivity shadow = shadowOf(finished);
            shadowOf(request.from).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    /** An intent as the set shows it: action, data, type and component, each where set. */
    static String describe(Intent intent) {
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getType() != null ? " " + intent.getType() : "")
                + (intent.getComponent() != null ? " " + intent.getComponent().flattenToShortString() : "");
    }

    private static final class Request {
        final Activity from;
        final Intent intent;

        Request(Activity from, Intent intent) {
            this.from = from;
            this.intent = intent;
        }
    }

    private static Stage stage(ActivityController<? extends Activity> controller) {
        return ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(controller.get());
    }

    /** Paused, then stopped (an activity covered by another or closing). */
    private static void toBack(ActivityController<? extends Activity> controller) {
        if (stage(controller) == Stage.RESUMED) {
            controller.pause();
        }
        if (stage(controller) == Stage.PAUSED) {
            controller.stop();
        }
    }

    /** Started again if stopped, then resumed. */
    private static void toFront(ActivityController<? extends Activity> controller) {
        if (stage(controller) == Stage.STOPPED) {
            controller.restart();
        }
        if (stage(controller) != Stage.RESUMED) {
            controller.resume();
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** The window that gets the keys: a focusable dialog or popup over the activity, else the activity's own. */
    View topWindow(Activity activity) {
        List<View> roots = windows();
        View decor = activity.getWindow().getDecorView();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            boolean focusable = !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            // the activity's own window lies under its dialogs, even under one shown before the window was added
            if (root != decor && root.isShown() && focusable && owner(root) == activity) {
                return root;
            }
        }
        return decor;
    }

    /**
     * The activity of the stack a window belongs to: its own window, a dialog (same app token) or a popup (its
     * parent window's token); else null (a window left by an earlier run).
     */
    Activity owner(View root) {
        IBinder token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
        for (ActivityController<? extends Activity> controller : stack) {
            Activity activity = controller.get();
            View decor = activity.getWindow().peekDecorView();
            if (decor == root || token != null && (token == activity.getWindow().getAttributes().token
                    || decor != null && token == decor.getWindowToken())) {
                return activity;
            }
        }
        return null;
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

    /** The screen as text: the resumed activity, then its window and the dialogs and popups over it. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = resumed();
        out.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getSimpleName()).append(" ==\n");
        for (View root : windows()) {
            if (activity != null && root.isShown() && owner(root) == activity) {
                String kind = root == activity.getWindow().getDecorView() ? "activity" : "dialog or popup";
                out.append("-- window (").append(kind).append(") ").append(root.getClass().getSimpleName()).append('\n');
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
        int viewId = view.getId();
        if (viewId != View.NO_ID) {
            id = "#" + viewId;
            if ((viewId >>> 24) == 0x7f || (viewId >>> 24) == 0x01) { // generated ids name no resource
                try {
                    id = view.getResources().getResourceEntryName(viewId);
                } catch (RuntimeException ignored) {
                    // an id without a resource entry keeps its number
                }
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        boolean interesting = (!id.isEmpty() && !(view instanceof TextView)) || !text.isEmpty() || view.isFocused();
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
