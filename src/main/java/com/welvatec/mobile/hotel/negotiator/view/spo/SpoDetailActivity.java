/*
 * Shows the details of one spo, fetched in the background by the id passed in the launching
 * intent, and lets the user switch its active status. onBegin binds the views, sets a default
 * result and starts SPODetailDataTask. When that task succeeds, loadSPODetails reads the detail
 * from the shared ApplicationModel, fills the fields and lists, and then calls
 * adjustLayoutVisibility to choose which sections show for the spo type id. A click on the active
 * checkbox sets the activity result and runs ChangeSpoStatusDataTask; if that request fails, the
 * checkbox is flipped back. Both tasks use the base class's progress dialog pd.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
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

/**
 * Screen layout, title and menu come from the BaseActivity hooks overridden below; onBegin is the
 * setup entry point.
 */
public class SpoDetailActivity extends BaseActivity{
	
	/**
	 * Null until loadSPODetails runs after a successful fetch. The checkbox listener and the
	 * status task both read it.
	 */
	private HotelSpoDetailModel spoDetail;
	
	/**
	 * Sent only in the detail request; the status request uses the id in the loaded spoDetail
	 * instead.
	 */
	private int spoId;

	private TableLayout tl_checkinoutDate;
	private TextView tv_spoType; 
	private TextView tv_validFrom;
	private TextView tv_validTo;
	private TextView tv_periodFrom;
	private TextView tv_periodTo;
	private TextView tv_checkinoutTitle;
	private ListView lv_market;
	private ListView lv_roomType;
	private ListView lv_adultChildInfo;
	private CheckBox cb_activePassive;
	private CheckBox cb_KBStatus;
	private CheckBox cb_monday;
	private CheckBox cb_tuesday;
	private CheckBox cb_wednesday;
	private CheckBox cb_thursday;
	private CheckBox cb_friday;
	private CheckBox cb_saturday;
	private CheckBox cb_sunday;
	private TextView tv_checkinStart;
	private TextView tv_checkinoutEnd;
	private TextView tv_discount;
	private LinearLayout ll_checkBox;
	private LinearLayout ll_discount;
	
	//Data List
	private List<HotelSaleMarketModel> listSPOMarkets = new ArrayList<HotelSaleMarketModel>();
	/**
	 * These lists are replaced in loadSPODetails by the lists the model returns, so the adapters
	 * wrap the model's own lists.
	 */
	private List<HotelRoomTypeModel> listRoomTypes = new ArrayList<HotelRoomTypeModel>();
	/**
	 * Filled only from the first room type's policies; it stays the initial empty list when there
	 * are no room types.
	 */
	private List<RoomPolicyModel> listPolicyModel = new ArrayList<RoomPolicyModel>();

	//Adapters
	private HotelRoomsAdapter hotelRoomAdapter;
	private SaleMarketAdapter saleMarketAdapter;
	private PolicyInfoAdapter policyInfoAdapter;
	
	/**
	 * Empty reply intent passed to every setResult call; only the result code carries information.
	 */
	private Intent intent = new Intent();
	/**
	 * Kept in a field so onDestroy can cancel it; the status task is not stored.
	 */
	private SPODetailDataTask detailDataTask;
	
	@Override
	public void onBegin(Bundle savedInstanceState) {
		// Bundle.getInt returns 0 when the "spoId" key is absent.
		spoId = getIntent().getExtras().getInt("spoId");
		tl_checkinoutDate = (TableLayout) findViewById(R.id.tl_checkinoutDate);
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
		// The et_discount view is bound as a TextView; an EditText is a TextView, so this cast
		// works for either.
		tv_discount = (TextView) findViewById(R.id.et_discount);
		ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
		ll_checkBox = (LinearLayout) findViewById(R.id.ll_checkBox);
		
		// Each click toggles the checkbox first and then sends the new state to the server, so the
		// request always carries the state the user just chose.
		cb_activePassive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 1 tells the caller the active state was changed from what was
				// loaded; 0 that it matches it.
				setResult(spoDetail.isActive() != cb_activePassive.isChecked() ? 1 : 0, intent);
				new ChangeSpoStatusDataTask().execute();
			}
		});
		
		// Default result 0, so leaving without a status change reports no change to the caller.
		this.setResult(0, intent);
		// Started last, after every view is bound, because onPostExecute writes into these views.
		this.detailDataTask = new SPODetailDataTask();
		this.detailDataTask.execute();
	}

	@Override
	protected String setScreenTitle() {
		return this.getResources().getString(R.string.spoList);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.spo_detail_activity;
	}

	@Override
	protected boolean includeMenu() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// With cancel(true), AsyncTask skips onPostExecute, so loadSPODetails never touches views
		// after the activity is destroyed.
		if(detailDataTask != null && !detailDataTask.isCancelled())
	   	 	detailDataTask.cancel(true);
		super.onDestroy();
	}
	
	/**
	 * Types 1 to 3 show the discount and hide the day checkboxes and guest list; 4 to 6 do the
	 * reverse. Types 2, 3, 5 and 6 show the date table, titled check-in end for 2 and 5 and
	 * check-out end for 3 and 6. Any other id leaves visibility as the layout set it.
	 */
	public void adjustLayoutVisibility(int spoTypeId)
	{
	  switch(spoTypeId){
	   case 1:
		   	ll_checkBox.setVisibility(View.GONE);
   	   		tl_checkinoutDate.setVisibility(View.GONE);
		   	ll_discount.setVisibility(View.VISIBLE);
		   	lv_adultChildInfo.setVisibility(View.GONE);
		   	break;
	   case 2:
		   	ll_checkBox.setVisibility(View.GONE);
		   	tl_checkinoutDate.setVisibility(View.VISIBLE);
		   	ll_discount.setVisibility(View.VISIBLE);
		   	lv_adultChildInfo.setVisibility(View.GONE);
		   	tv_checkinoutTitle.setText(getString(R.string.checkin_end));
		   	break;
	   case 3:
		   	ll_checkBox.setVisibility(View.GONE);
		   	tl_checkinoutDate.setVisibility(View.VISIBLE);
		   	ll_discount.setVisibility(View.VISIBLE);
		   	lv_adultChildInfo.setVisibility(View.GONE);
		   	tv_checkinoutTitle.setText(getString(R.string.checkout_end));
		   	break;
	   case 4:
		   	ll_checkBox.setVisibility(View.VISIBLE);
		   	tl_checkinoutDate.setVisibility(View.GONE);
		   	ll_discount.setVisibility(View.GONE);
		   	lv_adultChildInfo.setVisibility(View.VISIBLE);
		   	break;
	   case 5:
		   	ll_checkBox.setVisibility(View.VISIBLE);
		   	tl_checkinoutDate.setVisibility(View.VISIBLE);
		   	ll_discount.setVisibility(View.GONE);
		   	lv_adultChildInfo.setVisibility(View.VISIBLE);
		   	tv_checkinoutTitle.setText(getString(R.string.checkin_end));
		   	break;
	   case 6:
		   	ll_checkBox.setVisibility(View.VISIBLE);
		   	tl_checkinoutDate.setVisibility(View.VISIBLE);
		   	ll_discount.setVisibility(View.GONE);
		   	lv_adultChildInfo.setVisibility(View.VISIBLE);
		   	tv_checkinoutTitle.setText(getString(R.string.checkout_end));
		   	break;
	  }
	}
	
	/**
	 * Runs on the UI thread from onPostExecute and reads the detail from the ApplicationModel
	 * singleton, not from the task, whose result carries only a success flag.
	 */
	private void loadSPODetails(){
		spoDetail = ApplicationModel.getInstance().getSpoDetail();
		tv_spoType.setText(spoDetail.getName());
		if(spoDetail.isActive()){
			cb_activePassive.setChecked(true);
		}
		else{
			cb_activePassive.setChecked(false);
		}
		if(spoDetail.isNoKickBack()){
			cb_KBStatus.setChecked(true);
		}
		else{
			cb_KBStatus.setChecked(false);
		}
		// Unlike the check-in and check-out dates below, these four dates are formatted with no
		// null check.
		tv_validFrom.setText(targetFormater.format(spoDetail.getValidFrom()));
		tv_validTo.setText(targetFormater.format(spoDetail.getValidTo()));
		tv_periodFrom.setText(targetFormater.format(spoDetail.getPeriodFrom()));
		tv_periodTo.setText(targetFormater.format(spoDetail.getPeriodTo()));
		if(spoDetail.getCheckinFrom()!= null)
		{					
			tv_checkinStart.setText(targetFormater.format(spoDetail.getCheckinFrom()));	
		}
		// Check-in end and check-out end share one view. If both dates are present the check-out
		// date wins, because it is written second.
		if(spoDetail.getCheckinTo()!= null){
			tv_checkinoutEnd.setText(targetFormater.format(spoDetail.getCheckinTo()));
		}
		if(spoDetail.getCheckoutTo()!= null){
			tv_checkinoutEnd.setText(targetFormater.format(spoDetail.getCheckoutTo()));
		}
		
		listSPOMarkets = spoDetail.getSaleMarkets();
		listRoomTypes = spoDetail.getRooms();
		// A null list leaves the ListView with no adapter, so it shows no rows.
		if(listSPOMarkets != null){
			saleMarketAdapter = new SaleMarketAdapter(this, R.layout.single_text_view_row, listSPOMarkets);
			lv_market.setAdapter(saleMarketAdapter);
			HelperScrollView.getListViewSize(lv_market);
		}
		
		if(listRoomTypes != null){
			hotelRoomAdapter = new HotelRoomsAdapter(this, R.layout.single_text_view_row, listRoomTypes);
			lv_roomType.setAdapter(hotelRoomAdapter);
			HelperScrollView.getListViewSize(lv_roomType);
		}
		
		// Only room index 0 supplies the policy rows; the policies of other rooms are not shown.
		if(listRoomTypes != null && listRoomTypes.size() > 0){
			listPolicyModel = listRoomTypes.get(0).getPolicyList();
		}
		// Same type ids 4 to 6 for which adjustLayoutVisibility shows the day checkboxes and guest
		// list; for all other types only the discount percent is filled.
		if(spoDetail.getSpoTypeId() == 4 || spoDetail.getSpoTypeId() == 5 || spoDetail.getSpoTypeId() == 6){
			// A flag counts as set only when it equals 1; any other value, for example 2 or 0,
			// leaves the checkbox unchecked.
			if(spoDetail.getDownMon() == 1){
				cb_monday.setChecked(true);
			}else{
				cb_monday.setChecked(false);
			}
			
			if(spoDetail.getDownTue() == 1){
				cb_tuesday.setChecked(true);
			}else{
				cb_tuesday.setChecked(false);
			}
			
			if(spoDetail.getDownWed() == 1){
				cb_wednesday.setChecked(true);
			}else{
				cb_wednesday.setChecked(false);
			}
			
			if(spoDetail.getDownThu() == 1){
				cb_thursday.setChecked(true);
			}else{
				cb_thursday.setChecked(false);
			}
			
			if(spoDetail.getDownFri() == 1){
				cb_friday.setChecked(true);
			}else{
				cb_friday.setChecked(false);
			}
			
			if(spoDetail.getDownSat() == 1){
				cb_saturday.setChecked(true);
			}else{
				cb_saturday.setChecked(false);
			}
			
			if(spoDetail.getDownSun() == 1){
				cb_sunday.setChecked(true);
			}else{
				cb_sunday.setChecked(false);
			}
			
			// With a null policy list the adapter field keeps its earlier value, null on the first
			// load, and that value is what the list receives.
			if(listPolicyModel != null){
				policyInfoAdapter = new PolicyInfoAdapter(SpoDetailActivity.this, R.layout.spo_room_policy_row, listPolicyModel);
			}
			lv_adultChildInfo.setAdapter(policyInfoAdapter);
			HelperScrollView.getListViewSize(lv_adultChildInfo);
		}else{
			tv_discount.setText(String.valueOf(spoDetail.getEbPercent()));
		}
		// Called last so the section titles and visibility reflect the loaded type after all the
		// data is bound.
		adjustLayoutVisibility(spoDetail.getSpoTypeId());
	}
	
	/**
	 * Shows each sale market's name in a single-text row; items is the same list that is given to
	 * the ArrayAdapter.
	 */
	private class SaleMarketAdapter extends ArrayAdapter<HotelSaleMarketModel>{

		private List<HotelSaleMarketModel> items;
		
		private SaleMarketAdapter(Context context, int textViewResourceId, List<HotelSaleMarketModel> objects) {
			
			super(context, textViewResourceId, objects);
			
			this.items = objects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A recycled convertView is reused as is; only a new row is inflated.
				v = vi.inflate(R.layout.single_text_view_row, null);
			}
			// A null entry returns the row unchanged, so a recycled row would keep its previous
			// text.
			HotelSaleMarketModel model = items.get(position);
			if (model != null) {
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				if(tv_title != null) {
					tv_title.setText(model.getName());
				}
			}				
			return v;
		}
	}
	
	/**
	 * Same row handling as SaleMarketAdapter, but it shows each room type's room name.
	 */
	private class HotelRoomsAdapter extends ArrayAdapter<HotelRoomTypeModel>{

		private List<HotelRoomTypeModel> items;
		
		private HotelRoomsAdapter(Context context, int textViewResourceId, List<HotelRoomTypeModel> objects) {
			
			super(context, textViewResourceId, objects);
			
			this.items = objects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.single_text_view_row, null);
			}
			HotelRoomTypeModel model = items.get(position);
			if (model != null) {
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				if(tv_title != null) {
					tv_title.setText(model.getRoomName());
				}
			}				
			return v;
		}
	}
	
	/**
	 * Builds one read-only guest row for each room policy: a title made from the count and the
	 * guest type, plus the rate.
	 */
	private class PolicyInfoAdapter extends ArrayAdapter<RoomPolicyModel>{

		private List<RoomPolicyModel> items;
		
		private PolicyInfoAdapter(Context context, int textViewResourceId, List<RoomPolicyModel> objects) {
			
			super(context, textViewResourceId, objects);
			
			this.items = objects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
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
				// The input field in the shared row layout is hidden because this screen only
				// displays rates.
				et_guestInfo.setVisibility(View.GONE);
				
				// Type "ADT" gives "2 Adult" for num 2. Any other type, for example "CHD" with num
				// 1 and ages 2 and 12, gives "1 CHD [2 - 12)".
				if(model.getType().equals("ADT")){
					tv_guestTitle.setText(model.getNum() + " " + getString(R.string.Adult));
				}else {
					tv_guestTitle.setText(model.getNum() + " " + model.getType() +" ["+model.getMinAge()+" - "+model.getMaxAge()+")");
				}
				
				if(tv_value != null) {
					tv_value.setText(String.valueOf(model.getRate()));
				}
				
			}				
			return v;
		}
	}

	/**
	 * Fetches the spo detail for spoId while the progress dialog is shown.
	 */
	private class SPODetailDataTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * The cancel listener needs this task, and inside the anonymous listener "this" refers to
		 * the listener, not the task.
		 */
		SPODetailDataTask returnTask = this;

		@Override
		protected void onPreExecute()
		{
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			// Cancelling the dialog also closes the screen, since there is nothing to show without
			// the detail.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					returnTask.cancel(true);
					finish();
				}
			});
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// Runs the network call off the UI thread; the Boolean only reports success.
			return getSpoDetailRequest();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if(pd != null) {
				pd.dismiss();
			}

			// On success the data is read back from ApplicationModel in loadSPODetails; on failure
			// the error text comes from ErrorMessageHandler.
			if (result) {
				loadSPODetails();
			}
			else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				// Passes true here, while the status task's failure path passes false.
				showAlertDialog(errorHandler.checkError(), true);
			}
		}

		/**
		 * Builds the request from spoId and the hotel id supplied by the base class's controller.
		 */
		private boolean getSpoDetailRequest(){
			SpoDetailRequest request = new SpoDetailRequest();
			request.setSpoId(spoId);
			request.setHotelId(controller.getHotelId());

			WebServices webServices = new WebServices();
			return webServices.getHotelSpoDetail(request);
		}
	}
	
	
	/**
	 * Sends the checkbox's current active state for the loaded spo to the server.
	 */
	private class ChangeSpoStatusDataTask extends AsyncTask<String, Void, Boolean> {

		ChangeSpoStatusDataTask returnTask = this;

		@Override
		protected void onPreExecute()
		{
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			// Unlike the detail task, cancelling only stops the task and keeps the screen open.
			// Because onPostExecute is then skipped, the checkbox keeps its new state.
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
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
			if(pd != null) {
				pd.dismiss();
			}

			if (result) {
				// The confirmation message is chosen from the checkbox state that was just sent.
				if(cb_activePassive.isChecked())
					showAlertDialog(getResources().getString(R.string.activeSpo), true);
				else
					showAlertDialog(getResources().getString(R.string.passiveSpo), true);
			}
			else {
				// On failure the checkbox is flipped back to its state before the click, so it
				// again matches the server, and the result follows it.
				if(cb_activePassive.isChecked())
					cb_activePassive.setChecked(false);
				else
					cb_activePassive.setChecked(true);
				// After the revert the checkbox matches the loaded state again, so this normally
				// sets result 0.
				setResult(spoDetail.isActive() != cb_activePassive.isChecked() ? 1 : 0, intent);
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
		}
	/**
	 * Status 1 means checked and 0 unchecked. The checkbox is read when the background call runs,
	 * and the id comes from spoDetail, not from spoId.
	 */
	private boolean changeStatusRequest(){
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
}
