package ru.dalnoto.domofons.databinding;

import android.view.View;

import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.ui.FragmentDescription;

/**
 * Stand-in for the class the data binding compiler makes of fragment_description: it wires the
 * back and settings buttons to the fragment's handlers.
 */
public class FragmentDescriptionBinding {
    private final View root;

    public FragmentDescriptionBinding(View root) {
        this.root = root;
    }

    public void setFragment(final FragmentDescription fragment) {
        root.findViewById(R.id.btnBack).setOnClickListener(fragment::onBackButtonClick);
        root.findViewById(R.id.btnSettings).setOnClickListener(fragment::onSettingsClick);
    }
}
