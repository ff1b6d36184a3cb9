/*
 * Sets up the price management screen by binding a list view and five vertical number wheels from
 * the layout. Each wheel gets its own NumericWheelAdapter over -20 to 20, the same starting index
 * and cyclic scrolling. The wheels are held only in locals of onBegin. The nested
 * PriceManagementAdapter turns a list of ModelStopItem entries into rows. It picks either a
 * section row layout or a main row layout for each entry from that entry's isSection flag.
 */
package com.welvatec.mobile.hotel.negotiator.view.management;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.stop.ModelStopItem;
import com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel.AbstractWheel;
import com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class PriceManagementActivity is responsible to show and update current
 * price for rooms
 */
public class PriceManagementActivity extends BaseActivity implements View.OnClickListener {
    /** The list view PriceManagement. */
    private ListView lv_priceManagement;
    private ArrayList<ClipData.Item> items = new ArrayList<ClipData.Item>();

    @Override
    protected void onBegin(Bundle savedInstanceState) {
        lv_priceManagement = (ListView) findViewById(R.id.lv_priceManagement);

        // findViewById returns null if the layout lacks this id, and the next call would then
        // throw a NullPointerException.
        final AbstractWheel wheel = (AbstractWheel) findViewById(R.id.verticalSpinner);
        wheel.setViewAdapter(new NumericWheelAdapter(this, -20, 20));
        // The argument is an index, not a price; 20 steps up from -20 lands on 0 when the adapter
        // lists values upward one at a time.
        wheel.setCurrentItem(20);
        wheel.setCyclic(true);

        // The other four wheels repeat the same setup on their own layout ids, each with a
        // separate adapter instance.
        final AbstractWheel wheel2 = (AbstractWheel) findViewById(R.id.verticalSpinner2);
        wheel2.setViewAdapter(new NumericWheelAdapter(this, -20, 20));
        wheel2.setCurrentItem(20);
        wheel2.setCyclic(true);

        final AbstractWheel wheel3 = (AbstractWheel) findViewById(R.id.verticalSpinner3);
        wheel3.setViewAdapter(new NumericWheelAdapter(this, -20, 20));
        wheel3.setCurrentItem(20);
        wheel3.setCyclic(true);

        final AbstractWheel wheel4 = (AbstractWheel) findViewById(R.id.verticalSpinner4);
        wheel4.setViewAdapter(new NumericWheelAdapter(this, -20, 20));
        wheel4.setCurrentItem(20);
        wheel4.setCyclic(true);

        final AbstractWheel wheel5 = (AbstractWheel) findViewById(R.id.verticalSpinner5);
        wheel5.setViewAdapter(new NumericWheelAdapter(this, -20, 20));
        wheel5.setCurrentItem(20);
        wheel5.setCyclic(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.price_management_activity;
    }

    @Override
    protected boolean includeMenu() {
        return true;
    }

    @Override
    protected String setScreenTitle() {
        return "";
    }

    /**
     * The Class PriceManagementAdapter is custom list for Price Management
     * screen.
     */
    private class PriceManagementAdapter extends ArrayAdapter<ModelStopItem> {
        /**
         * This is the same list given to super, so get(position) here reads the entries the
         * ArrayAdapter counts.
         */
        private List<ModelStopItem> stopItems;
        private LayoutInflater layoutInflater;

        /**
         * The constructor.
         * 
         * @param context
         *            of current screen
         * @param textViewResourceId
         * @param items
         *            list of stopItem items
         */
        public PriceManagementAdapter(Context context, int textViewResourceId, List<ModelStopItem> items) {
            super(context, textViewResourceId, items);
            this.stopItems = items;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the entry is null, convertView is handed back unchanged, and it may itself be
            // null.
            View v = convertView;
            ModelStopItem stopItem = stopItems.get(position);
            if (stopItem != null) {
                // Each non-null entry gets a freshly inflated row, so any recycled convertView is
                // dropped; for example, an entry whose isSection is true gets
                // price_management_section_row.
                if (stopItem.isSection()) {
                    v = layoutInflater.inflate(R.layout.price_management_section_row, null);
                } else {
                    v = layoutInflater.inflate(R.layout.price_management_main_row, null);
                }
            }
            return v;
        }
    }
}
