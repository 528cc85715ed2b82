package ru.dalnoto.domofons;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalnoto.domofons.model.Manufacturer;
import ru.dalnoto.domofons.ui.FragmentsManager;
import ru.dalnoto.domofons.utils.AdsManager;
import ru.dalnoto.domofons.utils.SoundsManager;
import ru.dalnoto.domofons.utils.Utility;

/**
 * The only activity: hosts the content fragments and serves assets' images to Html.fromHtml.
 */
public class MainActivity extends AppCompatActivity implements Html.ImageGetter
{
    /**
     * Index of the fragment shown now; the fragments set it, and the back key goes to it.
     */
    public int backFragment = FragmentsManager.FRM_NONE;
    /**
     * The manufacturer the description shows.
     */
    public Manufacturer manufacturer;
    public SoundsManager sndm;
    public AdsManager adm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utility.setCtx(this);
        FragmentsManager.Init(this, R.id.fragment_container);
        sndm = new SoundsManager(this);
        sndm.loadSound(R.raw.sfx_button);
        adm = new AdsManager();
        FragmentsManager.changeContentFragment(FragmentsManager.FRM_MAINMENU, false);
    }

    @Override
    protected void onDestroy()
    {
        sndm.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        if (!FragmentsManager.getFragment(backFragment).onBackPressed()) super.onBackPressed();
    }

    @Override
    public Drawable getDrawable(String source)
    {
        Drawable drawable = Utility.getDrawableFromAssets(source);
        if (drawable != null) drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
