/*
 * Shows the description page for the manufacturer chosen on the main menu: a title built from its
 * name, HTML text read from its JSON file, and a warning. FragmentsManager creates and caches one
 * instance, so the inflated view and the warning text outlive a single showing. The layout's data
 * binding gets this fragment, so its back and settings handlers can be wired as click targets. It
 * reads activity.manufacturer, so that field must be set before the page is shown.
 */
package ru.dalnoto.domofons.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import ru.dalnoto.domofons.MainActivity;
import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.databinding.FragmentDescriptionBinding;
import ru.dalnoto.domofons.utils.Utility;

public class FragmentDescription extends MyFragment
{
    private final String CLASS_NAME = "DESCRIPTION_FRAGMENT";
    protected int fragment_idx = FragmentsManager.FRM_DESCRIPTION;
    private String warningText = "";

    public static FragmentDescription getInstance() { return getInstance((MainActivity) null); }

    /**
     * activity may be null here; MyFragment.onCreate fills it from getActivity() before
     * onCreateView reads it.
     */
    public static FragmentDescription getInstance(MainActivity act)
    {
        Bundle fragmentArguments = new Bundle();
        FragmentDescription fr = new FragmentDescription();
        fr.setArguments( fragmentArguments );
        fr.activity = act;
        return fr;
    }

    /**
     * Leaves activity unset for onCreate to fill; parent is what MyFragment.getContext falls back
     * to when this fragment is detached.
     */
    public static FragmentDescription getInstance(MyFragment parent)
    {
        Bundle fragmentArguments = new Bundle();
        FragmentDescription fr = new FragmentDescription();
        fr.setArguments( fragmentArguments );
        fr.parent = parent;
        return fr;
    }

    public FragmentDescription() { layout_res_id = R.layout.fragment_description; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Marks this page as the activity's back target before the view is built.
        onShow();
        activity.backFragment = fragment_idx;
        // Inflate the layout for this fragment

        if (rootView == null) { rootView = super.onCreateView(inflater, container, savedInstanceState); }

        // Binding the cached rootView again on later passes lets the layout reach this instance's
        // click handlers.
        FragmentDescriptionBinding binding = DataBindingUtil.bind(rootView);
        binding.setFragment(this);

        TextView txtTitle = rootView.findViewById(R.id.txtDescriptionTitle);
        TextView txtDescr = rootView.findViewById(R.id.txtDescription);
        TextView txtWarn = rootView.findViewById(R.id.txtWarning);

        // Puts the manufacturer name, wrapped in double quotes, in place of the "{title}"
        // placeholder, so a name of X becomes "X" in the template.
        txtTitle.setText(activity.getString(R.string.descr_title_template).replace("{title}","\"" + activity.manufacturer.getName() + "\""));
        // optString gives an empty string when the JSON has no "descr" key; passing activity as
        // the image getter lets MainActivity supply drawables for img tags.
        txtDescr.setText(Html.fromHtml(Utility.readJsonFile(activity.manufacturer.getFile()).optString("descr"), activity,null));
        // Keep the warning text from the layout on the first pass
        if (warningText.isEmpty()) warningText = txtWarn.getText().toString();
        // On later passes the TextView holds rendered text, so reading it back would lose the HTML
        // markup; the cached raw string is used instead.
        txtWarn.setText(Html.fromHtml(warningText,activity,null));

        return rootView;

    }

    @Override
    public void onStart()
    {
        Log.d(CLASS_NAME, "call onStart");
        super.onStart();
        FragmentsManager.setCurFragment(fragment_idx);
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
        // Pops back to the entry named after this class, matching the name changeContentFragment
        // gives it; with an empty back stack the app closes.
        FragmentsManager.restoreBackStack(this.getClass().getSimpleName());
        return true;
    }

    public void onBackButtonClick(View view)
    {
        Log.d(CLASS_NAME, "onBackButtonClick");
        // Requests the interstitial tagged "onBack" before leaving the page.
        activity.adm.showInterstitial("onBack", null);
        onBackPressed();
    }

    public void onSettingsClick(View view)
    {
        Log.d(CLASS_NAME, "onSettingsClick");
        activity.sndm.playSound(R.raw.sfx_button);
        Utility.showToast("Show Interstitial", Color.RED);
        // Goes to the main menu through a normal change, which pushes a new back stack entry.
        FragmentsManager.changeContentFragment(FragmentsManager.FRM_MAINMENU);
    }

}
