/*
 * Switches which content fragment fills the activity's container and keeps the navigation state as
 * static fields shared by the whole app. getFragment builds fragments on demand by index and
 * caches them. changeContentFragment replaces the container's content through a support
 * FragmentManager transaction and can push a back stack entry named after the fragment's class.
 * restoreBackStack pops back to such an entry or, when none is left, closes the app. Init must set
 * the activity and container id before any of these calls are made.
 */
package ru.dalnoto.domofons.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import ru.dalnoto.domofons.MainActivity;
import ru.dalnoto.domofons.utils.MyClass;

/**
 * Static registry of content fragments. Each index gets one instance that is cached and reused
 * until the next Init.
 */
public class FragmentsManager extends MyClass
{
    private static final String CLASS_NAME = "FRAGMENTS_MANAGER";

    public static final int FRM_NONE = -1;
    public static final int FRM_MAINMENU = 0;
    public static final int FRM_DESCRIPTION = 1;

    protected static MainActivity activity;
    protected static HashMap<Integer, MyFragment> fragments = new HashMap<>();
    protected static int containerLayoutId;
    /**
     * curFragment and prevFragment hold the last two indexes shown through changeContentFragment;
     * fragments also set curFragment from onStart.
     */
    protected static int curFragment = FRM_NONE;
    protected static int prevFragment = FRM_NONE;

    public static int getCurFragment() { return curFragment; }

    public static void setCurFragment(int cur) {
        android.util.Log.d(CLASS_NAME, "call setCurFragment:" + cur);
        curFragment = cur;
    }

    /**
     * Must run before any other call here, because they all dereference activity and
     * containerLayoutId. A recreated activity calls it again, which drops the fragments made for
     * the old one.
     */
    public static void Init(MainActivity act, int container_layout_id)
    {
        activity = act;
        containerLayoutId = container_layout_id;
        fragments.clear();
    }

    public static MyFragment getFragment( int fragment_idx )
    {
        // Check if we've already retrieved the fragment
        MyFragment fr = fragments.get( fragment_idx );
        if (fr == null )
        {
            // An index that no case matches leaves fr null; that null is cached too, so each
            // lookup finds null and runs the switch again.
            switch (fragment_idx)
            {
                case FRM_MAINMENU:
                    fr = FragmentMainMenu.getInstance(activity);
                    break;
                case FRM_DESCRIPTION:
                    fr = FragmentDescription.getInstance(activity);
                    break;
            }
            // Cache it
            fragments.put(fragment_idx, fr);
        }
        return fr;
    }

    public static MyFragment changeToPreviousFragment()
    {
        // Goes to prevFragment without adding a back stack entry; after main menu to description,
        // prev is 0, so this returns to the main menu.
        return changeContentFragment(prevFragment, false);
    }

    public static MyFragment changeContentFragment(int fragment_idx)
    {
        return changeContentFragment(fragment_idx, true);
    }

    public static MyFragment changeContentFragment(int fragment_idx, boolean enableBackStackSaving)
    {
        android.util.Log.d(CLASS_NAME, "call changeContentFragment index:" + fragment_idx + " enableBackStack:" + enableBackStackSaving);
        MyFragment fr = getFragment(fragment_idx);
        // With an unknown index nothing changes and null is returned.
        if (fr != null)
        {
            // Both indexes are updated before the transaction, so they change even if the code
            // below throws and only a log line remains.
            prevFragment = curFragment;
            curFragment = fragment_idx;
            try
            {
                final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.replace(containerLayoutId, fr);
                // The entry name is the class's simple name, for example "FragmentDescription",
                // which restoreBackStack is later called with.
                if (enableBackStackSaving) ft.addToBackStack(fr.getClass().getSimpleName());
                ft.commit();
                // commit only schedules the transaction, so onShow can run before the fragment is
                // attached and before its view exists.
                fr.onShow();
            }
            catch (Exception e)
            {
                android.util.Log.d(CLASS_NAME, e.getMessage());
            }
        }

        return fr;
    }

    public static void restoreBackStack(String backStackName)
    {
        android.util.Log.d(CLASS_NAME, "call restoreBackStack name:" + backStackName);
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0)
        {
            // The inclusive flag pops the named entry and every entry above it; if no entry has
            // that name, nothing is popped.
            fm.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE );
        }
        else
        {
            // Nothing left to go back to: close the application
            android.util.Log.d(CLASS_NAME, "Application quit!");
            activity.finish();
            // The whole process exits right after finish(), so no later back handling runs.
            System.exit(0);
        }
    }
}
