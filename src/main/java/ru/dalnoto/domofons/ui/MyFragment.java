/*
 * Base class for the app's content fragments: it logs each lifecycle callback, keeps the inflated
 * view so later showings reuse it, and holds the activity, the parent fragment and the layout id
 * that subclasses set. Subclasses set layout_res_id in their constructor; onCreateView here
 * inflates it once and hands back the same view each time after that. onBackPressed and onShow are
 * hooks that subclasses override and that FragmentsManager and the subclasses call.
 */
package ru.dalnoto.domofons.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.dalnoto.domofons.MainActivity;
import ru.dalnoto.domofons.MyApplication;
import ru.dalnoto.domofons.utils.MyClass;
import ru.dalnoto.domofons.utils.Utility;

public class MyFragment extends Fragment
{

    /**
     * Subclasses that call Log.d resolve to this nested class, which routes their logging to
     * MyClass.Log rather than android.util.Log.
     */
    public static class Log
    {
        public static int d( String tag, String msg )
        {
            return MyClass.Log.d( tag, msg );
        }
    }

    private final String CLASS_NAME = "MY_FRAGMENT";
    public MainActivity activity;
    public MyFragment parent = null;
    protected int fragment_idx = FragmentsManager.FRM_NONE;
    /**
     * -1 until a subclass constructor sets a real layout; inflating -1 fails and is caught in
     * onCreateView.
     */
    protected int layout_res_id = -1;
    protected int title_res_id;
    protected int previousFragment = FragmentsManager.FRM_NONE;
    protected Context ctx;

    protected boolean isBackClicked = false;
    protected View rootView;
    protected SQLiteDatabase db;
    /**
     * Placeholder height that onCreate overwrites with the measured status bar height.
     */
    public int statusBarHeight = 26;

    public int getFragmentIdx() { return fragment_idx; }

    public void setFragmentIdx(int fragment_idx) { this.fragment_idx = fragment_idx; }

    public int getPreviousFragment() { return previousFragment; }

    public void setPreviousFragment(int previousFragment) { this.previousFragment = previousFragment; }

    public MyApplication getApplication() {
        // Casts the application context, so it works only while activity is set and its
        // application is MyApplication.
        return (MyApplication) activity.getApplicationContext();
    }

    public int getTitleResourceID() { return title_res_id; }

    public int getLayoutResID() { return layout_res_id; }

    public void setLayoutResID(int resID) { this.layout_res_id = resID; }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(CLASS_NAME, "call onCreate " + fragment_idx);
        super.onCreate(savedInstanceState);
        // Fragments made without an activity get the one they are attached to, before any subclass
        // code reads the field.
        if (activity == null) {
            activity = (MainActivity) getActivity();
        }

        this.statusBarHeight = Utility.getStatusBarHeight(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.d(CLASS_NAME, "call onCreateView " + fragment_idx);
        // Inflation happens only once per instance; because FragmentsManager caches instances,
        // later showings reuse this view.
        if (rootView == null)
        {
            try
            {
                rootView = inflater.inflate(layout_res_id, container, false);
            }
            catch (Exception e)
            {
                // On failure rootView stays null and null is returned, so the fragment shows no
                // view.
                Log.d(CLASS_NAME, e.getMessage());
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        Log.d(CLASS_NAME, "call onActivityCreated " + fragment_idx);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        Log.d(CLASS_NAME, "call onStart " + fragment_idx);
        super.onStart();
    }

    @Override
    public void onResume()
    {
        Log.d(CLASS_NAME, "call onResume " + fragment_idx);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.d(CLASS_NAME, "call onPause " + fragment_idx);
        super.onPause();
    }

    @Override
    public void onStop()
    {
        Log.d(CLASS_NAME, "call onStop " + fragment_idx);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.d(CLASS_NAME, "call onDestroyView " + fragment_idx);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(CLASS_NAME, "call onDestroy " + fragment_idx);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d(CLASS_NAME, "call onDetach " + fragment_idx);
        super.onDetach();
    }

    public boolean onBackPressed()
    {
        Log.d(CLASS_NAME, "call onBackPressed " + fragment_idx);
        // false means this fragment leaves the back press unhandled; subclasses return true after
        // doing their own navigation.
        return false;
    }

    // Falls back to the parent fragment's activity when this one is not attached
    @Override
    public Context getContext()
    {
        // The first context found is cached in ctx and returned from then on, even after the
        // fragment is detached.
        if (this.ctx == null) this.ctx = this.getActivity();
        if (this.ctx == null && this.parent != null) this.ctx = this.parent.getActivity();
        return this.ctx;
    }

    /**
     * Hook called from FragmentsManager after a change and from subclass lifecycle methods; here
     * it only logs.
     */
    public void onShow() { Log.d(CLASS_NAME, "call onShow " + fragment_idx); }

}
