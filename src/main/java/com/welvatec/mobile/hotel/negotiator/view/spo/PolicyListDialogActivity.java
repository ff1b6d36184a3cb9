/*
 * Shows a dialog that lists the guest policies of one SPO room type and lets the user type a rate
 * for each. onBegin reads the room-type index from the intent and takes that room type's policy
 * list from ApplicationModel. When the controller holds no policy models yet, it builds one
 * CreateSpoPolicyModel per policy, copying type and num. RoomPolicyInfoAdapter shows one row per
 * policy, and each row's EditText writes its parsed rate into the controller's model at the same
 * index, so both lists are matched by position.
 */
package com.welvatec.mobile.hotel.negotiator.view.spo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.models.spo.CreateSpoPolicyModel;

import java.util.ArrayList;
import java.util.List;

public class PolicyListDialogActivity extends BaseActivity {

    /**
     * Used as a list index into the SPO room types, not as a lookup key.
     */
    private int roomTypeId;

    private ListView lv_policyList;
    private Button btnCancel;
    private RoomPolicyInfoAdapter policyAdapter;
    private List<RoomPolicyModel> policyItems;
    private List<HotelRoomTypeModel> listRoomTypes;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.spo_policy_list_dialog_activity;
    }

    @Override
    protected String setScreenTitle() {
        return "";
    }

    @Override
    protected boolean includeMenu() {
        return false;
    }

    @Override
    protected boolean includeActionBar() {
        return false;
    }

    @Override
    protected void onBegin(Bundle savedInstanceState) {
        // The window background is fully transparent, so only the dialog layout itself is drawn
        // over the screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        roomTypeId = getIntent().getExtras().getInt("roomTypeId");
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_policyList = (ListView) findViewById(R.id.lv_policyList);

        listRoomTypes = ApplicationModel.getInstance().getSpoRoomTypes();


        // This list drives both the row count and each row's title text.
        policyItems = listRoomTypes.get(roomTypeId).getPolicyList();

        // Models are built only when the controller has none, so an existing list and its rates
        // are kept when the dialog opens again; for example, policies [2 ADT, 1 CHD] give two
        // models in that same order.
        if(controller.getPolicyModel() == null || controller.getPolicyModel().size() == 0){
            List<CreateSpoPolicyModel> policyModel = new ArrayList<>();
            for(RoomPolicyModel roomPolicyModel : policyItems){
                CreateSpoPolicyModel model = new CreateSpoPolicyModel();
                model.setType(roomPolicyModel.getType());
                model.setNum(roomPolicyModel.getNum());
                policyModel.add(model);
            }
            controller.setPolicyModel(policyModel);
        }

        policyAdapter = new RoomPolicyInfoAdapter();
        lv_policyList.setAdapter(policyAdapter);

    }

    // Holder for each view
    class ViewHolder {
        TextView tv_guestTitle;
        TextView tv_value;
        EditText et_guestInfo;
    }

    class ListItem {
        String caption;
    }

    // Adapter for the listview
    public class RoomPolicyInfoAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Set once the first one-child CHD row has been bound by this adapter, so later such rows
         * are tagged differently.
         */
        private boolean isSetChd = false;

        public RoomPolicyInfoAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Positions index both policyItems and the controller's models, so the two lists must
            // stay in the same order.
            return policyItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a policy object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row's views and its watcher are made once; every call binds the row to this position
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.spo_room_policy_tablet_row, null);

                holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
                holder.tv_guestTitle = (TextView) convertView.findViewById(R.id.tv_guestTitle);
                holder.et_guestInfo = (EditText) convertView.findViewById(R.id.et_guestInfo);

                convertView.setTag(holder);

                // Only the title and the rate field are shown in this dialog's rows.
                holder.tv_value.setVisibility(View.GONE);

                holder.et_guestInfo.addTextChangedListener(new CustomTextWatcher(holder.et_guestInfo) {
                    @Override
                    public void afterTextChanged(Editable arg0) {

                        // The row position is read from the EditText id at each change instead of
                        // being captured when the watcher is made, because the row view can be
                        // reused for another position.
                        int pos = editText.getId();

                        // Both empty text and text that does not parse as a double store a rate of
                        // 0, for example "12.5" stores 12.5 while "abc" stores 0.
                        if (!editText.getText().toString().equals("")) {
                            double value;
                            try {
                                value = Double.parseDouble(editText.getText().toString());
                            } catch (NumberFormatException e) {
                                value = 0;
                            }
                            controller.getPolicyModel().get(pos).setRate(value);
                        } else {
                            controller.getPolicyModel().get(pos).setRate(0);
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The id is set before setText below, so the watcher fired by that setText writes into
            // this position's model and not the one the view showed before.
            holder.et_guestInfo.setId(position);

            RoomPolicyModel policyItem = policyItems.get(position);

            // ADT rows read like "2 Adult" from the string resource; other types show count, type
            // and age range, for example "1 CHD [2 - 12)".
            if(policyItem.getType().equals("ADT")){
                holder.tv_guestTitle.setText(policyItem.getNum()+" " +getString(R.string.Adult));
            }else{
                holder.tv_guestTitle.setText(policyItem.getNum()+" "+policyItem.getType()+" ["+policyItem.getMinAge()+" - "+policyItem.getMaxAge()+")");
            }

            // Only CHD rows with num 1 are tagged: the first one bound gets 1, later ones still at
            // tag 0 get 2, and a tag that is already nonzero is kept.
            if(policyItem.getType().equals("CHD") && policyItem.getNum() == 1){
                if(!isSetChd){
                    controller.getPolicyModel().get(position).setTag(1);
                    isSetChd = true;
                }else{
                    if(controller.getPolicyModel().get(position).getTag() == 0){
                        controller.getPolicyModel().get(position).setTag(2);
                    }
                }
            }

            // A stored rate of 0 is shown as an empty field, while 15.0 is shown as "15.0".
            double rate = controller.getPolicyModel().get(position).getRate();
            holder.et_guestInfo.setText(rate != 0 ? String.valueOf(rate) : "");

            return convertView;
        }

    }

    /**
     * Holds the EditText it watches so subclasses can read it; all three callbacks do nothing
     * here, and the adapter overrides only afterTextChanged.
     */
    private class CustomTextWatcher implements TextWatcher {

        protected EditText editText;

        public CustomTextWatcher(EditText e) {
            editText = e;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    }

}
