/*
 * Shows a list of Manufacturer items in a RecyclerView: each row is inflated from
 * list_item_manufacturer, wrapped in a ManufacturerHolder, and filled by bindManufacturer with the
 * item at that position.
 */
package ru.dalnoto.domofons.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.model.Manufacturer;

public class ManufacturerAdapter extends RecyclerView.Adapter<ManufacturerHolder> {
    private List<Manufacturer> mManufacturerList;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified of them.
     */
    public ManufacturerAdapter(List<Manufacturer> manufacturerList) {mManufacturerList = manufacturerList;}

    @Override
    public int getItemCount() {
        return mManufacturerList.size();
    }

    @Override public void onBindViewHolder(ManufacturerHolder holder, int position) {
        holder.bindManufacturer(mManufacturerList.get(position));
    }

    @Override public ManufacturerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The parent is passed so the row gets its layout params, but with attachToRoot false,
        // because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.list_item_manufacturer,parent,false);

        return new ManufacturerHolder(view);
    }
}
