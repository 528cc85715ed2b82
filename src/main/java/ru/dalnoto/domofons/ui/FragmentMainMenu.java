/*
 * Shows the list of manufacturers and opens the description page for the one tapped. Each time the
 * view is built, it asks CloneFactory for the list again and gives the RecyclerView a new adapter
 * and layout manager. FragmentsManager caches this instance, so its view and fields survive
 * between showings. A tap stores the chosen manufacturer on the activity, and then the manager
 * switches to the description fragment, which reads that field.
 */
package ru.dalnoto.domofons.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnoto.domofons.MainActivity;
import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.databinding.FragmentMainMenuBinding;
import ru.dalnoto.domofons.model.Manufacturer;
import ru.dalnoto.domofons.ui.adapter.ManufacturerAdapter;
import ru.dalnoto.domofons.utils.CloneFactory;
import ru.dalnoto.domofons.utils.Utility;

public class FragmentMainMenu extends MyFragment
{
    private final String CLASS_NAME = "MAINMENU_FRAGMENT";
    protected int fragment_idx = FragmentsManager.FRM_MAINMENU;
    private RecyclerView mRecyclerView;
    private ManufacturerAdapter mAdapter;
    private List<Manufacturer> manufacturerList;

    public static FragmentMainMenu getInstance() { return getInstance((MainActivity) null); }

    public static FragmentMainMenu getInstance(MainActivity act)
    {
        Bundle fragmentArguments = new Bundle();
        FragmentMainMenu fr = new FragmentMainMenu();
        fr.setArguments( fragmentArguments );
        fr.activity = act;
        return fr;
    }

    /**
     * activity stays null here and is taken from getActivity() in MyFragment.onCreate.
     */
    public static FragmentMainMenu getInstance(MyFragment parent)
    {
        Bundle fragmentArguments = new Bundle();
        FragmentMainMenu fr = new FragmentMainMenu();
        fr.setArguments( fragmentArguments );
        fr.parent = parent;
        return fr;
    }

    public FragmentMainMenu()
    {
        layout_res_id = R.layout.fragment_main_menu;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        onShow();
        // The activity's back target now points at the main menu.
        activity.backFragment = fragment_idx;
        // Inflate the layout for this fragment

        if (rootView == null) { rootView = super.onCreateView(inflater, container, savedInstanceState); }

        FragmentMainMenuBinding binding = DataBindingUtil.bind(rootView);
        binding.setFragment(this);

        // The reused view keeps its touch listener: a second one would open the page twice per tap.
        boolean firstView = mRecyclerView == null;
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // CloneFactory gets the activity before the list is read, so the next call can use it.
        CloneFactory.setActivity(activity);
        manufacturerList = CloneFactory.getCloneList();
        // A new adapter over the fresh list replaces the old one on each pass.
        mAdapter = new ManufacturerAdapter(manufacturerList);
        mRecyclerView.setAdapter(mAdapter);
        if (firstView) mRecyclerView.addOnItemTouchListener(
                new MyRecycleViewItemTouchListener(getActivity(), mRecyclerView, new MyRecycleViewItemTouchListener.RecyclerViewItemClickListener()
                {

                    @Override
                    public void onClick(View view, int position)
                    {
                        // The listener reads the manufacturerList field when the tap happens, not
                        // when it was added, so it uses the list from the latest pass even though
                        // it was registered only once.
                        Log.d(CLASS_NAME,"call mRecyclerView.onClick position:" + manufacturerList.get(position).getName());
                        // FragmentDescription reads this field while building its view, so it must
                        // be set before the switch below.
                        activity.manufacturer = manufacturerList.get(position);
                        FragmentsManager.changeContentFragment(FragmentsManager.FRM_DESCRIPTION);
                    }

                    @Override
                    public void onLongClick(View view, int position)
                    {
                        // A long press only logs the item.
                        Log.d(CLASS_NAME,"call onLongClick " + manufacturerList.get(position).getName());
                    }

                }));

        return rootView;

    }

    @Override
    public void onStart()
    {
        Log.d(CLASS_NAME, "call onStart");
        super.onStart();
        FragmentsManager.setCurFragment(fragment_idx);
        // onShow also runs from onCreateView and from changeContentFragment, so it can run more
        // than once each time the page is shown.
        onShow();
    }

    @Override
    public void onShow()
    {
        super.onShow();
    }

    @Override
    public boolean onBackPressed()
    {
        Log.d(CLASS_NAME, "call onBackPressed");
        FragmentsManager.restoreBackStack(this.getClass().getSimpleName());
        return true;
    }

    public void onSettingsClick(View view)
    {
        Log.d(CLASS_NAME, "onSettingsClick");
        activity.sndm.playSound(R.raw.sfx_button);
        Utility.showToast("Show Interstitial", Color.RED);
        // Unlike the description page's handler, this one stays on the menu and only requests an
        // interstitial tagged "test".
        activity.adm.showInterstitial("test", null);
    }
}
