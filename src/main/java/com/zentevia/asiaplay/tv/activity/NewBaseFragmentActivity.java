/*
 * Keeps a stack of fragments in one content container, plus a map, tagStacks, that records the
 * back stack entry names pushed for each fragment class. That map lets several instances of one
 * class sit in the stack under suffixed names such as "com.x.Foo-1". Pushes go through
 * pushFragmentWithTag, and pops go through popBackStackTo or the back key; each path pauses the
 * top FragmentLifeCycle fragment before the stack changes. The listener installed in onCreate then
 * resumes the new top and shows only fragments whose lifecycle is enabled. Key events, back
 * presses and window focus go to the top fragment first, and a network receiver is registered in
 * onResume and removed in onPause.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.FragmentLifeCycle;
import com.zentevia.asiaplay.tv.interfaces.FragmentMaster;
import com.zentevia.asiaplay.tv.interfaces.IFocusable;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Hosts a back stack of fragments; finishes when back is pressed with at most one fragment left.
 */
public abstract class NewBaseFragmentActivity extends AppCompatActivity implements FragmentMaster, ToDoTaskChannel.ToDoTaskConsumer, ToDoTaskChannel.ToDoTaskPollingProcessor {
    public static final String TAG = NewBaseFragmentActivity.class.getSimpleName();

    public interface SystemSearchCallback {
        boolean onSearchRequested();

        boolean onSearchRequested(SearchEvent searchEvent);
    }

    /**
     * Keyed by fragment class name without suffix; each stack holds the entry names pushed for
     * that class, oldest at the bottom, and its size supplies the next suffix. A key is removed
     * once its stack empties, and every push and pop must update this map in step with the
     * FragmentManager back stack.
     */
    public Map<String /* Clazz Name */, Stack<String> /* Instance */> tagStacks = new HashMap<>();
    /**
     * Set by beginTransition and cleared by endTransition; while it is true, requestTopFocus does
     * nothing.
     */
    public boolean transitioning;
    public View backgroundView;
    public View maskView;
    /**
     * Requests focus on the top fragment when the window gains focus and clears it when the window loses it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            requestTopFocus();
        } else {
            clearTopFocus();
        }
    }

    /**
     * Gives focus to the top fragment, or triggers the focus effect on the currently focused view.
     */
    public void requestTopFocus() {
        // Focus is not handed out while the window is unfocused or a transition is running.
        if (!hasWindowFocus() || isTransitioning()) return;

        Fragment fragment = getTopFragment();
        if (fragment instanceof IFocusable) {
            ((IFocusable)fragment).setFocused(true);
        } else {
            View v = this.getCurrentFocus();
            if (v != null) {
                CPFocusEffectHelper.requestFocusOrTrigger(v);
            }
        }
    }

    /**
     * Has no window or transition check, so beginTransition can always remove the focus effect.
     */
    public void clearTopFocus() {
        Fragment fragment = getTopFragment();
        if (fragment instanceof IFocusable) {
            ((IFocusable)fragment).setFocused(false);
        } else {
            View v = this.getCurrentFocus();
            if (v != null) {
                CPFocusEffectHelper.resetFocusEffect(v);
            }
        }
    }

    public void clearBackStack(){
        FragmentManager fm = this.getSupportFragmentManager();
        // With an empty back stack it returns early, so tagStacks is left untouched in that case.
        if (fm.getBackStackEntryCount() == 0) return;

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and tagStacks is cleared
        // right after to match.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        tagStacks.clear();
    }

    public void logBackStackEntries() {
        CPLog.debugWithClass(getClass(), "debugBackStackEntries");
        CPLog.debugWithClass(getClass(), "BackStackEntryCount = " + getSupportFragmentManager().getBackStackEntryCount());
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(i);
            CPLog.debugWithClass(getClass(), "BackStackEntry at " + i + " = " + backStackEntry.getName());
        }
    }

    /**
     * Looks up by class name because pushFragment uses the class name as the fragment tag.
     */
    public Fragment findFragment(Class cls){
        return findFragmentByTag(cls.getName());
    }

    public final Fragment findFragmentByTag(String tag){
        Fragment fragment = null;
        FragmentManager fm = this.getSupportFragmentManager();

        // Returns null whenever the back stack is empty, even if a fragment with that tag is
        // attached.
        if (fm.getBackStackEntryCount() > 0) {
            // Strips an instance suffix, so "com.x.Foo-2" becomes "com.x.Foo", the tag under which
            // every instance was added. A dash at index 0 is kept.
            if (tag.indexOf("-") > 0) {
                tag = tag.split("-")[0];
            }

            fragment = fm.findFragmentByTag(tag);
        }

        return fragment;
    }

    /**
     * Gives how many entry names are tracked for the key, which pushFragmentWithTag uses as the
     * next suffix; null, empty or untracked keys give 0.
     */
    public int getBackStackSize(String keyword) {
        int size = 0;
        if (TextUtils.isEmpty(keyword)) return size;

        if (keyword.indexOf("-") > 0) {
            keyword = keyword.split("-")[0];
        }

        if (tagStacks.containsKey(keyword)) {
            size = tagStacks.get(keyword).size();
        }

        return size;
    }

    public Fragment getTopFragment(){
        Fragment fragment = null;
        FragmentManager fm = this.getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            // The last entry is the top; its name may carry a suffix, which findFragmentByTag
            // strips.
            String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            fragment = findFragmentByTag(tag);
        }

        return fragment;
    }

    public boolean isTransitioning () {
        return this.transitioning;
    }

    public boolean hasFragment(Class cls){
        return hasFragmentTag(cls.getName());
    }

    public final boolean hasFragmentTag(String tag) {
        return findFragmentByTag(tag) != null;
    }

    /**
     * endTransition only clears the flag, so focus comes back on the next requestTopFocus call,
     * such as the one from onWindowFocusChanged.
     */
    public void beginTransition(){
        transitioning = true;
        clearTopFocus();
    }

    /**
     * Calls onFragmentStop only when isLifeCycleEnabled is true, while resumeTopFragment uses the
     * opposite check, so each acts only from the other state.
     */
    public final void pauseTopFragment() {
        Fragment fragment = getTopFragment();
        if (fragment instanceof FragmentLifeCycle) {
            FragmentLifeCycle NewbaseFragment = (FragmentLifeCycle) fragment;
            if (NewbaseFragment.isLifeCycleEnabled()) {
                NewbaseFragment.onFragmentStop();
            }
        }
    }

    public static void resumeFragment(NewBaseFragmentActivity activity) {
        activity.resumeTopFragment();
    }

    public final void resumeTopFragment() {
        Fragment fragment = getTopFragment();
        if (fragment instanceof FragmentLifeCycle) {
            FragmentLifeCycle NewbaseFragment = (FragmentLifeCycle) fragment;
            if (!NewbaseFragment.isLifeCycleEnabled()) {
                NewbaseFragment.onFragmentStart();
            }
        }
    }

    // First find the class of the popped one from stack then do removing the fragments auto and repeatedly from breach location.
    public void popFragmentInclusive(Class fragment){
        popBackStackTo(fragment.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popFragment(Class fragment, boolean inclusive){
        popBackStackTo(fragment.getName(), inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /**
     * Pops back to the most recent entry named by tag, with the suffix stripped, then takes one
     * name off tagStacks for each entry that left. For example, with [A, B, B-1, C], popping "B"
     * inclusive leaves [A]; the removed B, B-1 and C take two names off the B stack and one off
     * the C stack.
     */
    public final void popBackStackTo(String tag, int flags) {
        if (TextUtils.isEmpty(tag)) return;

        FragmentManager fm = NewBaseFragmentActivity.this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) return;

        String breachTag = tag;
        if (breachTag.indexOf("-") > 0) {
            breachTag = breachTag.split("-")[0];
        }

        // Names are saved before the pop because the FragmentManager does not report which entries
        // it removed.
        List<String> beforList = new ArrayList<>();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            beforList.add( fm.getBackStackEntryAt(i).getName() );
        }

        // If no entry matches, the pop returns false and the fragment just paused is resumed, so
        // it is not left stopped.
        pauseTopFragment();
        boolean ok = fm.popBackStackImmediate(breachTag, flags);
        if (!ok) resumeTopFragment();
        if (ok) {
            List<String> afterList = new ArrayList<>();
            if (fm.getBackStackEntryCount() > 0) {
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    afterList.add( fm.getBackStackEntryAt(i).getName() );
                }
            }

            // 把移除前及後的清單做差集，並刪除多餘 tag stack
            beforList.removeAll(afterList);
            for (String keyword : beforList) {
                // The suffix is stripped because tagStacks is keyed by the bare class name.
                if (keyword.indexOf("-") > 0) {
                    keyword = keyword.split("-")[0];
                }

                popTagStack(keyword);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CPLog.debugWithClass(this.getClass(), "onKeyDown keycode= " + keyCode + ", action= " + event.getAction());

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CPLog.debugWithClass(this.getClass(), "onKeyUp keycode= " + keyCode + ", action= " + event.getAction());

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        CPLog.debugWithClass(this.getClass(), "dispatchKeyEvent keycode= " + event.getKeyCode() + ", action= " + event.getAction());

        boolean consumed = false;
        // The top fragment sees each key event before the normal dispatch; super handles the event
        // only when the fragment did not consume it.
        Fragment fragment = getTopFragment();

        if (fragment instanceof OnFragmentKeyEventListener) {
            consumed = ((OnFragmentKeyEventListener)fragment).onKeyDown(event.getKeyCode(), event);

            if (!consumed && event.getAction() == KeyEvent.ACTION_UP) {
                consumed = ((OnFragmentKeyEventListener)fragment).onKeyLongPress(event.getKeyCode(), event);
            }

            if (!consumed && event.getAction() == KeyEvent.ACTION_DOWN) {
                consumed = ((OnFragmentKeyEventListener)fragment).onKeyUp(event.getKeyCode(), event);
            }
        }

        if (consumed) {
            return consumed;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Acts only on the action registered below and opens NetworkAlertActivity.
     * FLAG_ACTIVITY_NEW_TASK is needed because the receiving context may not be an Activity.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (TextUtils.equals(intent.getAction(), "broadcast no internet connect"))) {
                Intent i = new Intent(context, NetworkAlertActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    };

    public void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast no internet connect");
        registerReceiver(networkReceiver, intentFilter);
    }

    public void unregisterNetworkReceiver(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onPause from failing then.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFragment(Fragment fragment){
        //add the fragment to the container
        pushFragment(fragment);
    }

    /**
     * Uses the class name as keyword, so a class appears once in the stack unless it implements
     * MultipleFragmentInStack.
     */
    public void pushFragment(Fragment fragment) {
        pushFragmentWithTag(fragment, fragment.getClass().getName());
    }

    public final void pushFragmentWithTag(Fragment fragment, String keyword) {
        try {
            // Null fragments, empty keywords and fragments without FragmentLifeCycle are ignored
            // with no signal.
            if (fragment == null || TextUtils.isEmpty(keyword)) return;
            if (!(fragment instanceof FragmentLifeCycle)) return;

            // A keyword already in the back stack is pushed again only for MultipleFragmentInStack
            // fragments; otherwise nothing happens.
            if (fragment instanceof MultipleFragmentInStack || ! hasFragmentTag(keyword)) {
                CommonUtils.hideSoftKeyboard(this);

                pauseTopFragment();
                FragmentManager fm = getSupportFragmentManager();

                String tag = keyword;
                // The first instance is tagged with the bare keyword. Later ones take the tracked
                // count as suffix: with "Foo" tracked once, the next push is "Foo-1" and the one
                // after that "Foo-2".
                if (hasFragmentTag(tag)) {
                    tag += "-" + getBackStackSize(keyword);
                }

                FragmentTransaction ft = fm.beginTransaction();
                // The fragment tag is always the bare keyword, while the back stack entry gets the
                // suffixed tag, which is why lookups strip suffixes.
                ft.add(R.id.activity_main_content, fragment, keyword);
                ft.addToBackStack(tag);
                // commit returns the entry id, which is not negative here because addToBackStack
                // was called; tagStacks changes only in that case.
                int breachId = ft.commit();

                CPLog.debugWithValue(TAG, "Pushes fragment (" + tag + ") to BackStack identifier: " + breachId);

                if (breachId >= 0) {
                    if (tagStacks.containsKey(keyword)) {
                        Stack<String> stack = tagStacks.get(keyword);
                        if (tag.indexOf("-") > 0) {
                            stack.push(tag); // repeatedly push into
                        } else {
                            stack.clear();         // clear then push into
                            stack.push(tag);
                        }
                    } else {
                        Stack<String> stack = new Stack<>();
                        stack.push(tag);
                        tagStacks.put(keyword, stack);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers cannot tell that a push failed.
            e.printStackTrace();
        }
    }

    /**
     * Takes the newest name off the keyword's stack and drops the key once the stack is empty, so
     * getBackStackSize returns 0 again; unknown keys are ignored.
     */
    public final void popTagStack(String keyword) {
        if (tagStacks.containsKey(keyword)) {
            Stack<String> stack = tagStacks.get(keyword);
            if (stack != null && !stack.isEmpty()) {
                stack.pop();

                if (stack.size() == 0) {
                    tagStacks.remove(keyword);
                }
            }
        }
    }

    public void endTransition() {
        transitioning = false;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getTopFragment();
        boolean consumed = false;
        if (fragment instanceof OnFragmentKeyEventListener) {
            consumed = ((OnFragmentKeyEventListener) fragment).onKeyBackPressed();
        }

        if (consumed) return;

        FragmentManager fm = this.getSupportFragmentManager();

        // With two or more entries, the top is paused, its tag stack reduced, and one entry popped
        // by the default back handling. With one or none, the activity finishes rather than empty
        // the container.
        if (fm.getBackStackEntryCount() > 1) {
            pauseTopFragment();
            // getTag() returns the bare keyword, which matches the tagStacks key.
            popTagStack(fragment.getTag());
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_CREATE);

        this.setContentView(R.layout.activity_new_base_fragment);
        backgroundView = this.findViewById(R.id.activity_background);
        maskView = this.findViewById(R.id.activity_mask);

        // Runs after every back stack change from any source. It resumes the new top, then makes
        // lifecycle-enabled fragments VISIBLE and the rest INVISIBLE, so stacked fragments in the
        // shared container are not drawn over each other.
        this.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {
                    resumeFragment(NewBaseFragmentActivity.this);

                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof FragmentLifeCycle) {
                            if (((FragmentLifeCycle) fragment).isLifeCycleEnabled()) {
                                if (fragment.getView() != null) {
                                    CPLog.debugWithValue(TAG, fragment.getTag() + " become visible");
                                    fragment.getView().setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (fragment.getView() != null) {
                                    CPLog.debugWithValue(TAG, fragment.getTag() + " become invisible");
                                    fragment.getView().setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    logBackStackEntries();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//end onBackStackChanged
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();

        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_RESUME);

        // Pairs with pauseTopFragment in onPause, so the top fragment follows the activity's
        // foreground state.
        resumeTopFragment();

        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();

        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_STOP);
    }

    @Override
    public void onPause() {
        super.onPause();
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_PAUSE);

        pauseTopFragment();

        unregisterNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_DESTROY);

        // The receiver was already removed in onPause, which runs before onDestroy.
        networkReceiver = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CPLog.logLifeCycle(getClass(), CPLog.LifeCycleEvent.ON_NEWINTENT);
    }
}
