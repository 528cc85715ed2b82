package ru.dalnoto.domofons.databinding;

import android.view.View;

import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.ui.FragmentMainMenu;

/**
 * Stand-in for the class the data binding compiler makes of fragment_main_menu: it wires the
 * settings button to the fragment's handler.
 */
public class FragmentMainMenuBinding {
    private final View root;

    public FragmentMainMenuBinding(View root) {
        this.root = root;
    }

    public void setFragment(final FragmentMainMenu fragment) {
        root.findViewById(R.id.btnSettings).setOnClickListener(fragment::onSettingsClick);
    }
}
