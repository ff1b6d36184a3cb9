/*
 * Loads one SPO by the "spoId" extra and lets the user switch it between active and passive.
 * onBegin binds the views, wires the close and active checkbox clicks, sets a default result of 0
 * and starts SPODetailDataTask. That task shows the shared progress dialog and calls the detail
 * web service on a background thread. On success it calls loadSPODetails, which reads the detail
 * from the ApplicationModel singleton, fills the fields and list adapters, then picks the visible
 * sections by type id. ChangeSpoStatusDataTask sends the checkbox state as status 1 or 0, reverts
 * the box on failure and keeps the activity result in step with it.
 */
package com.welvatec.mobile.hotel.negotiator.view.spo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.general.HelperScrollView;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoChangeStatusRequest;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoDetailModel;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.SpoDetailRequest;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;

import java.util.ArrayList;
import java.util.List;

public class SpoDetailActivityTablet extends BaseActivity
{
	/**
	 * Comes from the launching intent and is used only in the detail request; the status request
	 * takes the id from spoDetail instead.
	 */
	private int spoId;
	/**
	 * Assigned only in loadSPODetails, after a successful detail request; the click handler and
	 * the status task compare against or read from it.
	 */
	private HotelSpoDetailModel spoDetail;
	
	private TextView tv_spoType;
	private TextView tv_validFrom;
	private TextView tv_validTo;
	private TextView tv_checkinStart;
	private TextView tv_checkinoutEnd;
	private TextView tv_periodFrom;
	private TextView tv_periodTo;
	private TextView tv_checkinoutTitle;
	private TextView tv_discount;
	
	private CheckBox cb_activePassive;
	private CheckBox cb_KBStatus;
	private CheckBox cb_monday;
	private CheckBox cb_tuesday;
	private CheckBox cb_wednesday;
	private CheckBox cb_thursday;
	private CheckBox cb_friday;
	private CheckBox cb_saturday;
	private CheckBox cb_sunday;
	
	private LinearLayout ll_accommodationInfo;
	private LinearLayout ll_checkinoutDate;
	private LinearLayout ll_discount;
	private LinearLayout ll_checkBox;
	
	private ListView lv_market;
	private ListView lv_roomType;
	private ListView lv_adultChildInfo;
	
	private Button btnClose;
	
	private List<HotelSaleMarketModel> listSPOMarkets = new ArrayList<HotelSaleMarketModel>();
	private List<HotelRoomTypeModel> listRoomTypes = new ArrayList<HotelRoomTypeModel>();
	private List<RoomPolicyModel> listPolicyModel = new ArrayList<RoomPolicyModel>();
	private SaleMarketAdapter saleMarketAdapter;
	private HotelRoomsAdapter hotelRoomAdapter;
	private PolicyInfoAdapter policyInfoAdapter;
	private SPODetailDataTask detailDataTask;
	/**
	 * Empty intent passed with every setResult; it carries no extras, so the caller learns only
	 * the result code 0 or 1.
	 */
	private Intent intent = new Intent();
	
	@Override
	public void onBegin(Bundle savedInstanceState)
	{
		// getInt returns 0 when the bundle lacks the key, so a missing extra requests SPO id 0.
		spoId = this.getIntent().getExtras().getInt("spoId");
		
		ll_accommodationInfo = (LinearLayout) findViewById(R.id.ll_accommodationInfo);
		tv_spoType = (TextView) findViewById(R.id.tv_spoType);
		tv_validFrom = (TextView) findViewById(R.id.tv_validFrom);
		tv_validTo = (TextView) findViewById(R.id.tv_validUntil);
		tv_periodFrom = (TextView) findViewById(R.id.tv_periodFrom);
		tv_periodTo = (TextView) findViewById(R.id.tv_periodUntil);
		tv_checkinoutTitle = (TextView) findViewById(R.id.tv_checkinoutTitle);
		lv_market = (ListView) findViewById(R.id.lv_market);
		lv_roomType = (ListView) findViewById(R.id.lv_roomType);
		lv_adultChildInfo = (ListView) findViewById(R.id.lv_adultChildInfo);
		
		cb_activePassive = (CheckBox) findViewById(R.id.cb_activePassive);
		cb_KBStatus = (CheckBox) findViewById(R.id.cb_KBStatus);
		
		cb_monday = (CheckBox) findViewById(R.id.cb_monday);
		cb_tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
		cb_wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
		cb_thursday = (CheckBox) findViewById(R.id.cb_thursday);
		cb_friday = (CheckBox) findViewById(R.id.cb_friday);
		cb_saturday = (CheckBox) findViewById(R.id.cb_saturday);
		cb_sunday = (CheckBox) findViewById(R.id.cb_sunday);
		
		tv_checkinStart = (TextView) findViewById(R.id.tv_checkinStart);
		tv_checkinoutEnd = (TextView) findViewById(R.id.tv_checkinoutEnd);
		// The et_discount view is bound as a TextView, which works because EditText extends
		// TextView; only setText is used on it.
		tv_discount = (TextView) findViewById(R.id.et_discount);
		
		ll_checkinoutDate = (LinearLayout) findViewById(R.id.ll_checkinoutDate);
		ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
		ll_checkBox = (LinearLayout) findViewById(R.id.ll_checkBox);
		
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		cb_activePassive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The click listener runs after the checkbox has toggled, so a mismatch with the
				// loaded state means the user changed it, and result 1 tells the caller; a match
				// gives 0. The status request is sent on every click, even when the two match.
				setResult(spoDetail.isActive() != cb_activePassive.isChecked() ? 1 : 0, intent);
				
				// Each click starts a fresh status task. The result code is set before the
				// request, and the failure path corrects it.
				new ChangeSpoStatusDataTask().execute();
			}
		});
		
		// Default result, so closing the screen without touching the checkbox reports no change.
		setResult(0, intent);
		
		// Only this task is kept in a field, so onDestroy can cancel it; status tasks are not
		// tracked.
		detailDataTask = new SPODetailDataTask();
		detailDataTask.execute();
	}
	@Override
	protected void onDestroy()
	{
		// cancel(true) also interrupts the background thread, and AsyncTask then skips
		// onPostExecute, so loadSPODetails never touches views of a destroyed screen.
		if(detailDataTask != null && !detailDataTask.isCancelled())
			detailDataTask.cancel(true) ;
		
		super.onDestroy();
	}
	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.spo_detail_activity_tablet;
	}

	@Override
	protected String setScreenTitle()
	{
		return getResources().getString(R.string.spoList);
	}

	protected boolean includeHeader()
	{
		return false;
	}
	
	@Override
	protected boolean includeMenu()
	{
		return false;
	}

	// Shows or hides the detail sections depending on the SPO type id
    public void adjustLayoutVisibility(int spotype) 
    {
		// Types 1 to 3 show the discount and hide the weekday checkboxes and policy list; types 4
		// to 6 do the reverse. For example, type 2 shows the date row titled checkin_end, and type
		// 6 shows it titled checkout_end. Types 1 and 4 hide the date row and leave its title
		// unchanged. Any other id changes nothing, so the layout's own visibility stays.
		switch (spotype)
		{
		    case 1:
		    	ll_checkBox.setVisibility(View.GONE);
			    ll_checkinoutDate.setVisibility(View.GONE);
			    ll_discount.setVisibility(View.VISIBLE);
			    lv_adultChildInfo.setVisibility(View.GONE);
			    break;
		    case 2:
			    ll_checkBox.setVisibility(View.GONE);
			    ll_checkinoutDate.setVisibility(View.VISIBLE);
			    ll_discount.setVisibility(View.VISIBLE);
			    lv_adultChildInfo.setVisibility(View.GONE);
			    tv_checkinoutTitle.setText(getString(R.string.checkin_end));
			    break;
		    case 3:
			    ll_checkBox.setVisibility(View.GONE);
			    ll_checkinoutDate.setVisibility(View.VISIBLE);
			    ll_discount.setVisibility(View.VISIBLE);
			    lv_adultChildInfo.setVisibility(View.GONE);
			    tv_checkinoutTitle.setText(getString(R.string.checkout_end));
			    break;
		    case 4:
			    ll_checkBox.setVisibility(View.VISIBLE);
			    ll_checkinoutDate.setVisibility(View.GONE);
			    ll_discount.setVisibility(View.GONE);
			    lv_adultChildInfo.setVisibility(View.VISIBLE);
			    break;
		    case 5:
			    ll_checkBox.setVisibility(View.VISIBLE);
			    ll_checkinoutDate.setVisibility(View.VISIBLE);
			    ll_discount.setVisibility(View.GONE);
			    lv_adultChildInfo.setVisibility(View.VISIBLE);
			    tv_checkinoutTitle.setText(getString(R.string.checkin_end));
			    break;
		    case 6:
			    ll_checkBox.setVisibility(View.VISIBLE);
			    ll_checkinoutDate.setVisibility(View.VISIBLE);
			    ll_discount.setVisibility(View.GONE);
			    lv_adultChildInfo.setVisibility(View.VISIBLE);
			    tv_checkinoutTitle.setText(getString(R.string.checkout_end));
			    break;
			    
			default:
				break;	    
			
			
		}
		
		
		
	}
	
	private void loadSPODetails() 
	{
		// The task's result is only a success flag; the detail itself is read here from the
		// singleton.
		spoDetail = ApplicationModel.getInstance().getSpoDetail();
		
		tv_spoType.setText(spoDetail.getName());
		
		// setChecked from code does not fire the OnClickListener, so filling the box here sends no
		// status request.
		if(spoDetail.isActive())
		   cb_activePassive.setChecked(true);
		else
		   cb_activePassive.setChecked(false);
		
		if(spoDetail.isNoKickBack())
		   cb_KBStatus.setChecked(true);
		else
		   cb_KBStatus.setChecked(false);
		
		// These four dates are formatted without a null check, unlike the check-in and check-out
		// dates below.
		tv_validFrom.setText(targetFormater.format(spoDetail.getValidFrom()));
		tv_validTo.setText(targetFormater.format(spoDetail.getValidTo()));
		tv_periodFrom.setText(targetFormater.format(spoDetail.getPeriodFrom()));
		tv_periodTo.setText(targetFormater.format(spoDetail.getPeriodTo()));
		
		// One end view serves check-in and check-out types. When both the check-in and check-out
		// end dates are set, the check-out date is written last and is the one shown.
		if(spoDetail.getCheckinFrom() != null)
		   tv_checkinStart.setText(targetFormater.format(spoDetail.getCheckinFrom()));
		if(spoDetail.getCheckinTo() != null)
		   tv_checkinoutEnd.setText(targetFormater.format(spoDetail.getCheckinTo()));
		if(spoDetail.getCheckoutTo() != null)
		   tv_checkinoutEnd.setText(targetFormater.format(spoDetail.getCheckoutTo()));
		
		listSPOMarkets = spoDetail.getSaleMarkets();
		listRoomTypes = spoDetail.getRooms();
		
		// A null list leaves its ListView without an adapter, so it shows no rows.
		if (listSPOMarkets != null) {
			saleMarketAdapter = new SaleMarketAdapter(this, R.layout.single_text_view_row, listSPOMarkets);
			lv_market.setAdapter(saleMarketAdapter);
		}

		if (listRoomTypes != null) {
			hotelRoomAdapter = new HotelRoomsAdapter(this, R.layout.single_text_view_row, listRoomTypes);
			lv_roomType.setAdapter(hotelRoomAdapter);
		}
		
		// Policy rows come from the first room type only. With three room types, only the policies
		// of rooms.get(0) are listed.
		if (listRoomTypes != null && listRoomTypes.size() > 0) {
			
			listPolicyModel = listRoomTypes.get(0).getPolicyList();
			
		}
		
		// The same type ids 4 to 6 that adjustLayoutVisibility gives weekday checkboxes and a
		// policy list. Every other type only fills the discount with ebPercent.
		if ((spoDetail.getSpoTypeId() == 4) || (spoDetail.getSpoTypeId() == 5) || (spoDetail.getSpoTypeId() == 6) )
		{
			// Only the value 1 checks a day; 0 or any other number leaves it unchecked.
			if(spoDetail.getDownMon() == 1)
		       cb_monday.setChecked(true);
			else
			   cb_monday.setChecked(false);
			
			if(spoDetail.getDownTue() == 1)
		       cb_tuesday.setChecked(true);
			else
		       cb_tuesday.setChecked(false);
			
			if(spoDetail.getDownWed() == 1)
		       cb_wednesday.setChecked(true);
			else
		       cb_wednesday.setChecked(false);
			
			if(spoDetail.getDownThu() == 1)
		       cb_thursday.setChecked(true);
			else
		       cb_thursday.setChecked(false);
			
			if(spoDetail.getDownFri() == 1)
		       cb_friday.setChecked(true);
			else
		       cb_friday.setChecked(false);
			
			if(spoDetail.getDownSat() == 1)
		       cb_saturday.setChecked(true);
			else
		       cb_saturday.setChecked(false);
			
			if(spoDetail.getDownSun() == 1)
		       cb_sunday.setChecked(true);
			else
			   cb_sunday.setChecked(false);
			
			if (listPolicyModel != null) {
				policyInfoAdapter = new PolicyInfoAdapter(this,
						R.layout.spo_room_policy_row, listPolicyModel);
			}
			// When the policy list is null, this sets whatever adapter the field already holds.
			lv_adultChildInfo.setAdapter(policyInfoAdapter);
			
			HelperScrollView.getListViewSize(lv_adultChildInfo);
		} 
		else
		{
			tv_discount.setText(String.valueOf(spoDetail.getEbPercent()));
		}
		
		// Called after the fields are filled, and the whole accommodation block is made visible
		// only afterwards. A failed load therefore never reveals it.
		adjustLayoutVisibility(spoDetail.getSpoTypeId());
		
		ll_accommodationInfo.setVisibility(View.VISIBLE);
		
	}
	
	private class SPODetailDataTask extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Keeps a reference to the task for the anonymous cancel listener, where this would refer
		 * to the listener.
		 */
		SPODetailDataTask returnTask = this;
		@Override
		protected void onPreExecute()
		{  
			// pd is one dialog shared by both tasks, so each run resets its message and replaces
			// its cancel listener.
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// Cancelling while loading also closes the screen, since nothing can be shown
					// without the detail.
					returnTask.cancel(true);
					finish();
				}
			});
			pd.show(); 
		}

		@Override
		protected Boolean doInBackground(String... params)
		{ 
			// Runs off the main thread; true means the service call succeeded.
			return getSpoDetailRequest(); 
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (pd != null)
			{
				pd.dismiss();
			}			
			
			if (result)
			{
				loadSPODetails();
			}
			else
			{
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());				
				showAlertDialog(errorHandler.checkError(), true);
			}
	        
		}
		
		private boolean getSpoDetailRequest()
		{
			// Built from the intent's spoId and the hotel id held by controller.
			SpoDetailRequest request = new SpoDetailRequest();
			request.setSpoId(spoId);
			request.setHotelId(controller.getHotelId());
			
			WebServices webServices = new WebServices();
			return webServices.getHotelSpoDetail(request);
		}
	}
	
	private class ChangeSpoStatusDataTask extends AsyncTask<String, Void, Boolean>
	{
		ChangeSpoStatusDataTask returnTask = this;
		@Override
		protected void onPreExecute()
		{  
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// This dialog's cancel keeps the screen open. onPostExecute does not run for a
					// cancelled task, so the checkbox keeps its clicked state.
					returnTask.cancel(true);
				}
			});
			pd.show(); 
		}

		@Override
		protected Boolean doInBackground(String... params)
		{ 
			return changeStatusRequest(); 
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (pd != null)
			{
				pd.dismiss();
			}			
			
			if (result)
			{
				// The message follows the checkbox state at completion: checked shows activeSpo,
				// unchecked shows passiveSpo.
				if(cb_activePassive.isChecked())
				{
				    showAlertDialog(getResources().getString(R.string.activeSpo), true);
				}
				else
				{
					showAlertDialog(getResources().getString(R.string.passiveSpo), true);
				}
			}
			else
			{
			    // A failed request puts the checkbox back to its state before the click, so the
			    // box matches the server again, and the result follows it.
			    if(cb_activePassive.isChecked())
			    	cb_activePassive.setChecked(false);
			    else
			    	cb_activePassive.setChecked(true);
			    setResult(spoDetail.isActive() != cb_activePassive.isChecked() ? 1 : 0, intent);
				
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());				
				showAlertDialog(errorHandler.checkError(), false);
			}
	        
		}	   
		
		private boolean changeStatusRequest()
		{
			// Status 1 means checked and 0 means unchecked, read when the background work runs.
			HotelSpoChangeStatusRequest request = new HotelSpoChangeStatusRequest();
			request.setSpoId(spoDetail.getId());
			request.setHotelId(controller.getHotelId());
			if(cb_activePassive.isChecked())
				request.setStatus(1);
			else
				request.setStatus(0);
			
			WebServices webServices = new WebServices();
			return webServices.changeHotelSpoStatus(request);
		}
		
	}

	/**
	 * Keeps its own reference to the list for getView. It reuses a recycled row when one is given
	 * and inflates single_text_view_row otherwise.
	 */
	private class SaleMarketAdapter extends ArrayAdapter<HotelSaleMarketModel>
	{

		private List<HotelSaleMarketModel> items;

		private SaleMarketAdapter(Context context, int textViewResourceId, List<HotelSaleMarketModel> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the root's layout params from the row file are not
				// applied against the list.
				v = vi.inflate(R.layout.single_text_view_row, null);
			}

			// position indexes the same list given to the ArrayAdapter superclass, so it stays
			// within getCount.
			HotelSaleMarketModel model = items.get(position);
			
			if (model != null)
			{
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				if (tv_title != null)
				{
					tv_title.setText(model.getName());
				}
			}
			
			return v;
		}

	}

	/**
	 * Same row pattern as SaleMarketAdapter, showing each room type's getRoomName in tv_title.
	 */
	private class HotelRoomsAdapter extends ArrayAdapter<HotelRoomTypeModel>
	{

		private List<HotelRoomTypeModel> items;

		private HotelRoomsAdapter(Context context, int textViewResourceId, List<HotelRoomTypeModel> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.single_text_view_row, null);
			}

			HotelRoomTypeModel model = items.get(position);
			
			if (model != null)
			{
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				if (tv_title != null)
				{
					tv_title.setText(model.getRoomName());
				}
			}
			
			return v;
		}

	}

	/**
	 * Builds one read-only row per guest policy, with a label and a rate, in spo_room_policy_row.
	 */
	private class PolicyInfoAdapter extends ArrayAdapter<RoomPolicyModel> {

		private List<RoomPolicyModel> items;

		private PolicyInfoAdapter(Context context, int textViewResourceId,
				List<RoomPolicyModel> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.spo_room_policy_row, null);
			}

			RoomPolicyModel model = items.get(position);

			if (model != null) {
				TextView tv_guestTitle = (TextView) v.findViewById(R.id.tv_guestTitle);
				TextView tv_value = (TextView) v.findViewById(R.id.tv_value);
				EditText et_guestInfo = (EditText) v.findViewById(R.id.et_guestInfo);
				
				// The editable guest field in this row layout is hidden, so the list only displays
				// values.
				et_guestInfo.setVisibility(View.GONE);

				// ADT rows read, for example, "2 Adult". Other types show the count, type and age
				// range: num 1, type T, ages 2 and 12 gives "1 T [2 - 12)".
				if (model.getType().equals("ADT"))
				{
					tv_guestTitle.setText(model.getNum() + " " + getString(R.string.Adult));
				}
				else
				{
					tv_guestTitle.setText(model.getNum() + " " + model.getType() + " [" + model.getMinAge() + " - " + model.getMaxAge() + ")");
				}

				if (tv_value != null) 
				{
					// The rate is shown as String.valueOf gives it, with no formatting applied.
					tv_value.setText(String.valueOf(model.getRate()));
				}
			}
			
			
			return v;
		}

	}

}
