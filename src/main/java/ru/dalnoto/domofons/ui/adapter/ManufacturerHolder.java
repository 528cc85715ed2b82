package ru.dalnoto.domofons.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.model.Manufacturer;
import ru.dalnoto.domofons.utils.Utility;

/**
 * Row view for one manufacturer; views are looked up once here and reused when RecyclerView
 * recycles the holder.
 */
public class ManufacturerHolder extends RecyclerView.ViewHolder {

    private TextView txtManufacturerName;
    private ImageView imgDomofon;
    private Manufacturer mManufacturer;

    public ManufacturerHolder(View itemView) {
        super(itemView);
        txtManufacturerName = itemView.findViewById(R.id.txtManufacturerName);
        imgDomofon = itemView.findViewById(R.id.imgDomofon);
    }

    public void bindManufacturer(Manufacturer manufacturer) {
        mManufacturer = manufacturer;
        txtManufacturerName.setText(mManufacturer.getName());
        // getIdentifier returns 0 for an unknown name, so only ids above zero are passed to the
        // drawable lookup; otherwise a recycled row's icon is cleared.
        if(mManufacturer.getDrawableId()>0)
            imgDomofon.setImageDrawable(Utility.getDrawableByResId(mManufacturer.getDrawableId()));
        else
            imgDomofon.setImageDrawable(null);
    }
}
