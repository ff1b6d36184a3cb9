/*
 * An Android screen with three tabs (stops, availability, forecast) that lays out one row per
 * chosen sale market and room type, each split into date squares over a chosen month or month
 * range of a chosen year. Market, room type, month and year choices start a background fetch; on
 * success the result is read back from applicationModel and turned by setStopDataList into
 * stopAndAvailibilityMainList, which StopAvailibilityMainViewAdapter and its nested grid adapters
 * draw. Touches and long presses mark squares as selected, and the add, delete and availability
 * buttons turn the selection into pending values (newStop or newAvailability, with -1 meaning
 * none). The update button sends only the pending values, then fetches again. The shared progress
 * dialog pd is shown by most actions and closed when the main list draws rows, so each flow must
 * end in a list redraw or an explicit dismissal.
 */
package com.welvatec.mobile.hotel.negotiator.view.home;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.availibility.ForecastModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.GetRoomAvailibilityPriceMultipleRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.HotelForecastResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.UpdateRoomAvailibilityModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.UpdateRoomAvailibilityRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.AddHotelStopRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.HotelStopModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.stop.ModelDateWithStop;
import com.welvatec.mobile.hotel.negotiator.models.stop.ModelStopItem;
import com.welvatec.mobile.hotel.negotiator.models.stop.ModelStopSquareDateAndStops;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.parameters.GetSPOParametersTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds all screen state; isStopActivity, isAvailableActivity and isForecastActivity pick the
 * mode, and onClick switches between them in place instead of opening another screen.
 */
public class StopAndAvailibilityTabActivity extends BaseActivity implements View.OnClickListener {

	
	private TextView tv_previousYear,tv_nextYear,tv_yearTitle,tv_tabTitle,tv_redCount,tv_orangeCount,tv_blueCount,tv_greenCount,tv_forecast,tv_stop, tv_price, tv_available,tv_addStop,tv_deleteStop;
	/**
	 * Display labels: month names from a resource array, and market and room labels built in
	 * loadSpoParameters, indexed the same way as marketsModel and roomTypeModel.
	 */
	private String[] monthItems,marketsList,roomTypeList;
	private MonthGridViewAdapter monthAdapter;
	private GridView  gv_months;
	/**
	 * onBegin copies these from the intent extras; onClick sets one to true and the other two to
	 * false.
	 */
	private boolean isStopActivity,isAvailableActivity,isForecastActivity;
	private NumberPicker numberPicker;
	/**
	 * Touch tracking uses -1 for none: firstTouchedPosition, lastTouchedPosition and
	 * lastClickedPosition follow a drag inside one room row, lastClickedPositionMonth a drag
	 * across a header. selectedFirstMonthId and selectedSecondMonthId are 0-based month indexes,
	 * the second being -1 when one month is shown. availibilityOptionsIndex is the spinner
	 * position, 0 to 3, and the four colour counters are totals summed while rows are built.
	 */
	private int gv_numColoumn,numberPickerValue,firstTouchedPosition = -1,lastTouchedPosition = -1,lastClickedPosition = -1,lastClickedPositionMonth=-1,
			availibilityOptionsIndex,selectedFirstMonthId,selectedSecondMonthId=-1,selectedCurrentYear,redCount,orangeCount,blueCount,greenCount;
	
	private LinearLayout ll_numberPicker,ll_addDeleteStopButtons,ll_undoChanges,ll_updateStop,ll_availibilityButton,ll_availibilityOptions,ll_colorsInfo;	
	private ListView lv_mainStops,lv_markets,lv_roomTypes;
	private StopAvailibilityMainViewAdapter stopMainListViewAdapter;
	private HorizontalGridViewDateAdapter hlvAdapter;
	private DaysofMonthGridViewAdapter daysofMonthAdapter;
	private MarketViewAdapter marketViewAdapter;
	private RoomTypeAdapter roomTypeAdapter;
	private GetSPOParametersTask spoParametersTask;
	private String pd_message;
	
	
    private List<HotelSaleMarketModel> marketsModel;
	private List<HotelRoomTypeModel> roomTypeModel;
	/**
	 * Selections are stored as list positions written as strings, not as market or room ids, so
	 * List.remove(Object) drops by value where an int would remove by index. Order follows click
	 * order, and requests and main list rows keep that order.
	 */
	private List<String> selectedMarketsIdList = new ArrayList<String>(),selectedRoomTypeIdList = new ArrayList<String>();
	
	
	private List<HotelStopModel> hotelStopList;
	private HotelForecastResponseModel availibilityForecastModel;
	
    /**
     * Flat list behind the main ListView: for each selected market one section item, then one item
     * per selected room type holding its date squares. Touch handlers index it by ListView
     * position.
     */
    private ArrayList<ModelStopItem> stopAndAvailibilityMainList = new ArrayList<ModelStopItem>();
    /**
     * Labels for the header day grid; with a month range, only one label per square.
     */
    private List<String> displayDaysofMonthList = new ArrayList<String>();
	/**
	 * Every calendar day from the first day of the first month to the last day of the last month,
	 * rebuilt by getSelectedDaysOfMonths.
	 */
	private List<Date> dateListofMonths = new ArrayList<Date>();
	/**
	 * Background colour of each header cell in creation order; DaysofMonthGridViewAdapter reads
	 * the previous entry, so the list must be cleared before headers are drawn again.
	 */
	private List<Integer> dateColorList = new ArrayList<Integer>();
	/**
	 * Used only by setSelectedYear to step the year.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	
	
	/**
	 * Reads the tab flags from the intent extras, puts the hotel name into a custom action bar
	 * view, binds views and click listeners, then hands over to loadDefaultValues for the first
	 * load.
	 */
	@Override
	protected void onBegin(Bundle savedInstanceState) {
		
		Bundle bundle = getIntent().getExtras();
		isStopActivity = bundle.getBoolean("isStopActivity");
		isAvailableActivity = bundle.getBoolean("isAvailibilityActivity");
		isForecastActivity = bundle.getBoolean("isForecastActivity");
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View actionBarView = inflator.inflate(R.layout.home_custom_actionbar, null);
	
		tv_tabTitle = (TextView) actionBarView.findViewById(R.id.tv_tabTitle);
		TextView tv_hotelName = (TextView) actionBarView.findViewById(R.id.tv_hotelName);
		tv_hotelName.setText(controller.getHotelName());
		
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(actionBarView);
	
		numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
		ll_numberPicker= (LinearLayout) findViewById(R.id.ll_numberPicker);
		ll_addDeleteStopButtons = (LinearLayout) findViewById(R.id.ll_addDeleteStopButtons);
		ll_undoChanges= (LinearLayout) findViewById(R.id.ll_undoChanges);
		ll_updateStop = (LinearLayout) findViewById(R.id.ll_updateStop);
		ll_colorsInfo= (LinearLayout) findViewById(R.id.ll_colorsInfo);
		ll_availibilityOptions= (LinearLayout) findViewById(R.id.ll_availibilityOptions);
		ll_availibilityButton= (LinearLayout) findViewById(R.id.ll_availibilityButton);
		ll_availibilityButton.setOnClickListener(this);
		ll_undoChanges.setOnClickListener(this);
		ll_updateStop.setOnClickListener(this);
		
		lv_markets = (ListView) findViewById(R.id.lv_markets);
		lv_roomTypes = (ListView) findViewById(R.id.lv_roomTypes);
		lv_mainStops= (ListView) findViewById(R.id.lv_mainStops);

		tv_addStop= (TextView) findViewById(R.id.tv_addStop);
		tv_deleteStop= (TextView) findViewById(R.id.tv_deleteStop);
		tv_addStop.setOnClickListener(this);
		tv_deleteStop.setOnClickListener(this);
		
		tv_yearTitle = (TextView) findViewById(R.id.tv_yearTitle);
		tv_previousYear = (TextView) findViewById(R.id.tv_previousYear);
		tv_nextYear = (TextView) findViewById(R.id.tv_nextYear);
		tv_previousYear.setOnClickListener(this);
		tv_nextYear.setOnClickListener(this);
	
		tv_redCount= (TextView) findViewById(R.id.tv_redCount);
		tv_orangeCount= (TextView) findViewById(R.id.tv_orangeCount);
		tv_blueCount= (TextView) findViewById(R.id.tv_blueCount);
		tv_greenCount= (TextView) findViewById(R.id.tv_greenCount);
		
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_available = (TextView) findViewById(R.id.tv_available);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_forecast = (TextView) findViewById(R.id.tv_forecast);
		// Nothing in this class makes the forecast tab button visible again, so forecast mode is
		// entered only through the intent extra.
		tv_forecast.setVisibility(View.GONE);
		tv_price.setOnClickListener(this);
		tv_available.setOnClickListener(this);
		tv_forecast.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		
		gv_months = (GridView) findViewById(R.id.gv_months);		
		loadDefaultValues();
		
		
	}
	
	
	
	/**
	 * Cancels a still-running parameter task started in loadDefaultValues; the stop and
	 * availability tasks are not kept in fields and are not cancelled here.
	 */
	@Override
	protected void onDestroy() {
		if(spoParametersTask!=null && !spoParametersTask.isCancelled()){
			spoParametersTask.cancel(true);
		}
		 super.onDestroy();
	}



	/**
	 * Sets up the month grid, restores month and year, builds the day list, prepares the current
	 * mode's controls and shows the dialog. When markets and room types are already held in
	 * applicationModel, loadSpoParameters runs at once; otherwise a GetSPOParametersTask is
	 * started, and the public completedSpoParametersService takes a result flag and goes on the
	 * same way.
	 */
	private void loadDefaultValues() {
		
		monthItems = getResources().getStringArray(R.array.monthsofyear);
		monthAdapter = new MonthGridViewAdapter(getApplicationContext(), monthItems);
		gv_months.setAdapter(monthAdapter);
		gv_months.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				// A tap on a later month, while no range is set, closes a range; any other tap
				// starts over with that month alone. Example: with month 2 chosen, tapping 5 gives
				// months 2 to 5; tapping 7 next resets to month 7 alone, as would tapping 1 after
				// month 2. Both ids go to controller so setMonthGridView can restore them.
				if(selectedSecondMonthId==-1 && position > selectedFirstMonthId){
					selectedSecondMonthId = position;
					controller.setSelectedSecondMonthId(selectedSecondMonthId);
				}else{
					selectedFirstMonthId = position;
					selectedSecondMonthId = -1;
					controller.setSelectedFirstMonthId(selectedFirstMonthId);
					controller.setSelectedSecondMonthId(-1);
				}
				pd_message = getResources().getString(R.string.Please_wait);
				// The day list is rebuilt before fetching because setStopDataList groups
				// dateListofMonths when the result arrives.
				setDaysofMonths();
				if(isStopActivity){
					callStopsWebService();
				}else{
					callAvailibilityWebService();	
				}	
					// Cleared so the header cells drawn for the new data start a fresh colour
					// sequence.
					dateColorList.clear();
					monthAdapter.notifyDataSetChanged();
			}
			
		});
		
		// setMonthGridView must run before setDaysofMonths, since it sets the month and year the
		// days are built from.
		setMonthGridView();
		setDaysofMonths();
		if(isStopActivity){
			setStopInterfaceItems();
		}else if(isAvailableActivity){
			 setAvailibilityInterfaceItems();
		}else if(isForecastActivity){
			 setForecastInterfaceItems();
		}
		pd_message = getResources().getString(R.string.Please_wait);
		// This first dialog can be closed with Back, unlike the dialogs of the fetch tasks.
		pd.setIndeterminate(true);
		pd.setMessage(pd_message);
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();

		if (marketsModel != null && marketsModel.size() > 0
				&& roomTypeModel != null && roomTypeModel.size() > 0) {
			loadSpoParameters();
		}else{
			spoParametersTask = new GetSPOParametersTask(this, 6);
			spoParametersTask.execute();
			
		}
	
	}

	/**
	 * Restores month selection and year from controller; a first month of -1 or a year of 0 means
	 * nothing is stored, and the current month or year is used instead. A stored second month of
	 * -1 leaves selectedSecondMonthId unchanged rather than clearing it.
	 */
	private void setMonthGridView() {
		Calendar cal = Calendar.getInstance();
		if(controller.getSelectedFirstMonthId()==-1){
			selectedFirstMonthId = cal.get(Calendar.MONTH);
		}else{
			selectedFirstMonthId = controller.getSelectedFirstMonthId();
		}
		if(controller.getSelectedSecondMonthId()!=-1){
			selectedSecondMonthId = controller.getSelectedSecondMonthId();
		}
		
		if(controller.getSelectedCurrentYear()==0){
			selectedCurrentYear = cal.get(Calendar.YEAR);
		}else{
			selectedCurrentYear = controller.getSelectedCurrentYear();
		}
		
		tv_yearTitle.setText(String.valueOf(selectedCurrentYear));
		monthAdapter.notifyDataSetChanged();

	}
	
	/**
	 * Shows the add and delete stop buttons with undo and update, and hides the picker and
	 * availability options; tab highlights are set here too because onClick changes mode without
	 * leaving the screen.
	 */
	private void setStopInterfaceItems(){
		tv_available.setSelected(false);
		tv_stop.setSelected(true);
		tv_forecast.setSelected(false);
		tv_yearTitle.setText(String.valueOf(selectedCurrentYear));
		tv_tabTitle.setText(getString(R.string.stop));
		ll_numberPicker.setVisibility(View.GONE);
		ll_availibilityOptions.setVisibility(View.GONE);
		ll_undoChanges.setVisibility(View.VISIBLE);
		ll_updateStop.setVisibility(View.VISIBLE);
		ll_addDeleteStopButtons.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the picker, 0 to 20 with wrap-around, whose value the availability button applies.
	 * Blocking descendant focus keeps the picker's text field from taking keyboard input, so
	 * numberPickerValue changes only through onValueChange; an untouched picker applies 0.
	 */
	private void setAvailibilityInterfaceItems(){
		tv_available.setSelected(true);
		tv_stop.setSelected(false);
		tv_forecast.setSelected(false);
		tv_tabTitle.setText(getString(R.string.availableTitle));
		ll_addDeleteStopButtons.setVisibility(View.GONE);
		ll_numberPicker.setVisibility(View.VISIBLE);
		ll_availibilityOptions.setVisibility(View.VISIBLE);
		ll_undoChanges.setVisibility(View.VISIBLE);
		ll_updateStop.setVisibility(View.VISIBLE);
		tv_yearTitle.setText(String.valueOf(selectedCurrentYear));
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(20);
		numberPicker.setWrapSelectorWheel(true);
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				numberPickerValue = newVal;
			}
			
		});
		
		Spinner spinnerOptions = (Spinner) findViewById(R.id.spinner_options);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.availibilityOptions, R.layout.spinner_item_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerOptions.setAdapter(adapter);
		spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				selectedSpinnerOptions(arg2);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	/**
	 * Read-only mode: editing controls are hidden, and the touch listeners and long-press handlers
	 * are gated on the stop and availability flags, so no square can be selected here.
	 */
	private void setForecastInterfaceItems(){
		tv_available.setSelected(false);
		tv_stop.setSelected(false);
		tv_forecast.setSelected(true);
		tv_tabTitle.setText(getString(R.string.forecast));
		ll_addDeleteStopButtons.setVisibility(View.GONE);
		ll_numberPicker.setVisibility(View.GONE);
		ll_availibilityOptions.setVisibility(View.GONE);
		ll_undoChanges.setVisibility(View.GONE);
		ll_updateStop.setVisibility(View.GONE);
		tv_yearTitle.setText(String.valueOf(selectedCurrentYear));

	}
	
	/**
	 * Index 0 hides the colour legend, 1 and 3 show it with the four counts, 2 shows it without
	 * counts. Cell drawing reads availibilityOptionsIndex: 2 and 3 paint the occupancy gradient, 0
	 * and 1 plain white. Once a list exists, a delayed redraw applies the new style and closes the
	 * dialog shown here.
	 */
	private void selectedSpinnerOptions(int index){
		
		availibilityOptionsIndex = index;
		if(availibilityOptionsIndex==0){
			ll_colorsInfo.setVisibility(View.GONE);
		} else if(availibilityOptionsIndex==1){
			ll_colorsInfo.setVisibility(View.VISIBLE);
			tv_redCount.setVisibility(View.VISIBLE);
			tv_orangeCount.setVisibility(View.VISIBLE);
			tv_blueCount.setVisibility(View.VISIBLE);
			tv_greenCount.setVisibility(View.VISIBLE);
		}else if(availibilityOptionsIndex==2){
			ll_colorsInfo.setVisibility(View.VISIBLE);
			tv_redCount.setVisibility(View.GONE);
			tv_orangeCount.setVisibility(View.GONE);
			tv_blueCount.setVisibility(View.GONE);
			tv_greenCount.setVisibility(View.GONE);
		}else if(availibilityOptionsIndex==3){
			ll_colorsInfo.setVisibility(View.VISIBLE);
			tv_redCount.setVisibility(View.VISIBLE);
			tv_orangeCount.setVisibility(View.VISIBLE);
			tv_blueCount.setVisibility(View.VISIBLE);
			tv_greenCount.setVisibility(View.VISIBLE);
		}
		if(stopMainListViewAdapter!=null){
			showDismissProgressDialog(true);	
			waitforPD();
		}
	}
	
	/**
	 * Closes the dialog; on success builds the market and room lists, on failure shows the error
	 * from ErrorMessageHandler and loads nothing more, so the main list stays empty.
	 */
	public void completedSpoParametersService(Boolean result) {
		if (pd != null) {
			pd.dismiss();
		}

		if (result) {
			loadSpoParameters();
		} else {
			final ErrorMessageHandler errorHandler = new ErrorMessageHandler(
					getApplicationContext());
			showAlertDialog(errorHandler.checkError(), false);
		}

	}
	
	/**
	 * Starts with every market and room type selected, by positions 0 to n-1, which also discards
	 * any earlier choice. Market labels are name plus currency in brackets. Each list tap toggles
	 * one position and fetches again; emptying either list hides the main list and sends no
	 * request. Ends with the first fetch for the current mode.
	 */
	private void loadSpoParameters() {
	
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();
		
		
		if (marketsModel != null && marketsModel.size() > 0) {
		 selectedMarketsIdList.clear();
		 for(int i=0;i<marketsModel.size();i++){	 
			 selectedMarketsIdList.add(String.valueOf(i));
		 }
		  marketsList = new String[marketsModel.size()];
		for (int i = 0; i < marketsModel.size(); i++) {
			marketsList[i] = marketsModel.get(i).getName()+" ("+marketsModel.get(i).getCurrency()+")";
		   }
		marketViewAdapter = new MarketViewAdapter(getApplicationContext(), marketsList);
		lv_markets.setAdapter(marketViewAdapter);
		lv_markets.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					View v, int position, long id) {
				
				
				if(selectedMarketsIdList.contains(String.valueOf(position))){
					selectedMarketsIdList.remove(String.valueOf(position));
				}else{
					selectedMarketsIdList.add(String.valueOf(position));
				}
				marketViewAdapter.notifyDataSetChanged();
				if(selectedMarketsIdList.size()>0 ){
					
					pd_message = getResources().getString(R.string.Please_wait);
					if(isStopActivity){
						callStopsWebService();
					}else{
						callAvailibilityWebService();	
					}	
				}else{
					lv_mainStops.setVisibility(View.GONE);
				}

			}
		});
		
		}
		
		if (roomTypeModel != null && roomTypeModel.size() > 0) {
			selectedRoomTypeIdList.clear();
			 for(int i=0;i<roomTypeModel.size();i++){	 
				 selectedRoomTypeIdList.add(String.valueOf(i));
			 }
			 roomTypeList = new String[roomTypeModel.size()];
			for (int i = 0; i < roomTypeModel.size(); i++) {
				roomTypeList[i] =roomTypeModel.get(i).getRoomName();
			}
			roomTypeAdapter = new RoomTypeAdapter(getApplicationContext(), roomTypeList);
			lv_roomTypes.setAdapter(roomTypeAdapter);
			lv_roomTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent,
						View v, int position, long id) {
					
					if(selectedRoomTypeIdList.contains(String.valueOf(position))){
						selectedRoomTypeIdList.remove(String.valueOf(position));
					}else{
						selectedRoomTypeIdList.add(String.valueOf(position));
					}
					roomTypeAdapter.notifyDataSetChanged();
					if(selectedRoomTypeIdList.size()>0){
						pd_message = getResources().getString(R.string.Please_wait);
						if(isStopActivity){
							callStopsWebService();
						}else{
							callAvailibilityWebService();	
						}	
					}else{
						lv_mainStops.setVisibility(View.GONE);
					}
				}
			});
		}
		
		// Every mode other than stops, forecast included, uses the availability fetch.
		if(isStopActivity){
			callStopsWebService();	
		}else{
			callAvailibilityWebService();
		}
	}
	

	
	//GET HOTEL STOPS Web Service Call
	
		private void callStopsWebService() {
		  // Fetches only once both parameter lists are loaded; a new task object is made on each
		  // call because an AsyncTask can be executed only once.
		  if (marketsModel != null && marketsModel.size() > 0
				&& roomTypeModel != null && roomTypeModel.size() > 0) {

			
			new GetHotelStopsListTask().execute();

		} else {
			// No fetch runs, so nothing else closes the dialog that a tab switch shows.
			showDismissProgressDialog(false);
		}
		 
	}
		
		/**
		 * Shows a non-cancelable dialog, builds the request on the worker thread, and on success
		 * rebuilds the list from the stops held in applicationModel; on failure it shows the error
		 * and hides the list. pd_message is reset at the end, so a one-off message set by an
		 * update applies to this run only.
		 */
		private class GetHotelStopsListTask extends AsyncTask<String, Void, Boolean> {
			
			@Override
			protected void onPreExecute() {
	
				pd.setIndeterminate(true);
				pd.setMessage(pd_message);
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
	
			@Override
			protected Boolean doInBackground(String... params) {
	
				return requestData();
	
			}
	
			@Override
			protected void onPostExecute(Boolean result) {
	
				if (result) {
					loadHotelStopOrAvailibilityListData();

				} else {

					final ErrorMessageHandler errorHandler = new ErrorMessageHandler(
							getApplicationContext());
					showAlertDialog(errorHandler.checkError(), false);
					lv_mainStops.setVisibility(View.GONE);
				}
				pd.dismiss();
				pd_message = getResources().getString(R.string.Please_wait);

	
			}
	
			private boolean requestData() {
                // Reads the selection fields from the worker thread and maps positions back to
                // sale market ids and room ids. The range runs from day 1 of the first month to
                // the last day of the second month, or of the first when no range is set. The day
                // is still 1 when the month changes, so the month can't roll over before
                // getActualMaximum gives its length. Example: months 1 to 3 give day 1 of month 1
                // to the last day of month 3.
                GetRoomAvailibilityPriceMultipleRequestModel request = new GetRoomAvailibilityPriceMultipleRequestModel();
				request.setHotelId(controller.getHotelId());
				int market[] = new int[selectedMarketsIdList.size()];
				int roomType[] = new int[selectedRoomTypeIdList.size()];
				for (int i=0;i<selectedMarketsIdList.size();i++){
					market[i]=marketsModel.get(Integer.parseInt(selectedMarketsIdList.get(i))).getSaleMarketId();
				}
				for(int i=0;i<selectedRoomTypeIdList.size();i++){
					roomType[i] = roomTypeModel.get(Integer.parseInt(selectedRoomTypeIdList.get(i))).getRoomId();
				}
				request.setRoomType(roomType);
				request.setMarket(market);
				Calendar cal = Calendar.getInstance();
				cal.set(selectedCurrentYear, selectedFirstMonthId, 1, 0, 0, 0);
				Date startDate = cal.getTime();
				if(selectedSecondMonthId!=-1){
					cal.set(Calendar.MONTH, selectedSecondMonthId);
				}
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				Date endDate = cal.getTime();
				request.setFrom(startDate);
				request.setTo(endDate);

				WebServices webServices = new WebServices();
				return webServices.getHotelStops(request);
	
			}

		}
		
		/**
		 * Same flow as the stops fetch but calls getRoomForeCast, and serves both the availability
		 * and forecast tabs. A dialog already showing is dismissed, then shown again with the
		 * current message. Unlike the stops task, a failure leaves the list visible.
		 */
		private class GetRoomAvailibilityDataTask extends
				AsyncTask<String, Void, Boolean> {
			@Override
			protected void onPreExecute() {
				if (pd != null) {
					pd.dismiss();
				}
				pd.setIndeterminate(true);
				pd.setMessage(pd_message);
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}

			@Override
			protected Boolean doInBackground(String... params) {
				return requestData();
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				if (result) {
					loadHotelStopOrAvailibilityListData();
				} else {
					final ErrorMessageHandler errorHandler = new ErrorMessageHandler(
							getApplicationContext());
					showAlertDialog(errorHandler.checkError(), false);
				}
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				pd_message = getResources().getString(R.string.Please_wait);
			}

			private boolean requestData() {

				GetRoomAvailibilityPriceMultipleRequestModel request = new GetRoomAvailibilityPriceMultipleRequestModel();

				request.setHotelId(controller.getHotelId());

				int market[] = new int[selectedMarketsIdList.size()];
				int roomType[] = new int[selectedRoomTypeIdList.size()];
				for (int i = 0; i < selectedMarketsIdList.size(); i++) {
					market[i] = marketsModel
							.get(Integer
									.parseInt(selectedMarketsIdList.get(i)))
							.getSaleMarketId();
				}
				for (int i = 0; i < selectedRoomTypeIdList.size(); i++) {
					roomType[i] = roomTypeModel.get(
							Integer.parseInt(selectedRoomTypeIdList.get(i)))
							.getRoomId();
				}

				request.setRoomType(roomType);
				request.setMarket(market);
				// Every weekday flag is set; range and selection are built exactly as in the stops
				// fetch.
				request.setDowFri(true);
				request.setDowMon(true);
				request.setDowSat(true);
				request.setDowSun(true);
				request.setDowThu(true);
				request.setDowTue(true);
				request.setDowWed(true);

				Calendar cal = Calendar.getInstance();
				cal.set(selectedCurrentYear, selectedFirstMonthId, 1, 0, 0, 0);
				Date startDate = cal.getTime();
				if (selectedSecondMonthId != -1) {
					cal.set(Calendar.MONTH, selectedSecondMonthId);
				}
				cal.set(Calendar.DAY_OF_MONTH,
						cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				Date endDate = cal.getTime();
				request.setFrom(startDate);
				request.setTo(endDate);

				WebServices webServices = new WebServices();
				return webServices.getRoomForeCast(request);
			}
		}
		
		/**
		 * Runs on the UI thread after a successful fetch. The stored result goes into
		 * hotelStopList or availibilityForecastModel first, because setStopDataList reads those
		 * fields while building rows. A new adapter is set each time, which redraws the rows and
		 * so closes the dialog. Counts are written only in the availability tab, after
		 * setStopDataList has summed them.
		 */
		private void loadHotelStopOrAvailibilityListData(){	
			if(isStopActivity){
				hotelStopList = applicationModel.getHotelStopsList();
			}else{
				availibilityForecastModel= applicationModel.getForeCastResponseModel();
			}
			setStopDataList();
			stopMainListViewAdapter = new StopAvailibilityMainViewAdapter(getApplicationContext(), R.layout.stop_listview_row, stopAndAvailibilityMainList);
			lv_mainStops.setAdapter(stopMainListViewAdapter);
			lv_mainStops.setVisibility(View.VISIBLE);
			
			if(isAvailableActivity){
			tv_redCount.setText(String.valueOf(redCount));
			tv_orangeCount.setText(String.valueOf(orangeCount));
			tv_blueCount.setText(String.valueOf(blueCount));
			tv_greenCount.setText(String.valueOf(greenCount));
			}
	   }

		/**
		 * Tab buttons switch mode in place: set the flags, reset through clickedNewTab, restyle,
		 * then fetch for the new mode; tapping the current tab does nothing. The availability
		 * button applies numberPickerValue to the selected squares, while add and delete pass -1,
		 * which the stop path ignores.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.tv_price:
				controller.showPriceTabScreen(this);
				break;
			case R.id.tv_available:
				if (!isAvailableActivity) {
					isStopActivity = false;
					isAvailableActivity = true;
					isForecastActivity = false;
					clickedNewTab();
					setAvailibilityInterfaceItems();
					callAvailibilityWebService();
				}
				break;
			case R.id.tv_stop:
				if (!isStopActivity) {
					isStopActivity = true;
					isAvailableActivity = false;
					isForecastActivity = false;
					clickedNewTab();
					setStopInterfaceItems();
					callStopsWebService();
				}
				break;
			case R.id.tv_forecast:
				if (!isForecastActivity) {
					isStopActivity = false;
					isAvailableActivity = false;
					isForecastActivity = true;
					clickedNewTab();
					setForecastInterfaceItems();
					callAvailibilityWebService();
				}
				break;
			case R.id.ll_undoChanges:
				undoStopandAvailableChanges();
				break;
			case R.id.tv_previousYear:
				setSelectedYear(false);
				break;
			case R.id.tv_nextYear:
				setSelectedYear(true);
				break;
			case R.id.ll_updateStop:
				if (isStopActivity) {
					updateSelectedStopDates();
				} else {
					updateSelectedAvailables();
				}
				break;
			case R.id.tv_deleteStop:
				addDeleteSelectedStopDates(false, -1);
				break;
			case R.id.tv_addStop:
				addDeleteSelectedStopDates(true, -1);
				break;
			case R.id.ll_availibilityButton:
				addDeleteSelectedStopDates(false, numberPickerValue);
				break;

			}
		}
		
		/**
		 * Shows the dialog, restores month and year from controller, rebuilds the day list, resets
		 * header colours and hides the list until the new fetch shows it. The dialog is then
		 * closed by the row redraw, by a failed fetch, or by the fetch guard when no parameters
		 * are loaded.
		 */
		private void clickedNewTab() {
			showDismissProgressDialog(true);
			setMonthGridView();	
			setDaysofMonths();
			dateColorList.clear();
			pd_message = getResources().getString(R.string.Please_wait);
            lv_mainStops.setVisibility(View.GONE);
			
		}
		
		/**
		 * Attached to each market header's day grid. A press or drag over a column toggles that
		 * column in every room row of every market through setSelectedTouchedDates;
		 * lastClickedPositionMonth keeps one column from toggling over and over while the finger
		 * stays on it, and is reset when the touch ends. Returning true on down keeps the move
		 * events coming here.
		 */
		@SuppressWarnings("deprecation")
		public class CustomMonthTouchListener implements View.OnTouchListener {

			@SuppressWarnings("rawtypes")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {

				boolean consumed = false;
				final GridView gv_stops = (GridView) v;

				int gridViewPosition = gv_stops.pointToPosition(
						(int) motionEvent.getX(), (int) motionEvent.getY());
				switch (motionEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:

					consumed = true;
					if (gridViewPosition != GridView.INVALID_POSITION) {
						setSelectedTouchedDates(gridViewPosition);
					}

					break;

				case MotionEvent.ACTION_MOVE:

					gridViewPosition = gv_stops.pointToPosition(
							(int) motionEvent.getX(), (int) motionEvent.getY());
					consumed = true;
					if (gridViewPosition != GridView.INVALID_POSITION) {
						setSelectedTouchedDates(gridViewPosition);
					}

					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					lastClickedPositionMonth = -1;
					break;
				}

				return consumed;
			}

		}

		/**
		 * Attached to each room row's date grid, whose tag holds the row's ListView position. Down
		 * toggles the touched square; move only adds squares and records where the drag began; on
		 * up or cancel, updateSelectedAllDate fills the covered range and all drag state goes back
		 * to -1 for the next touch.
		 */
		@SuppressWarnings("deprecation")
		public class CustomTouchListener implements View.OnTouchListener {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {

				boolean consumed = false;
				int listViewPosition = (Integer) v.getTag();
				int gridViewPosition;
				final GridView gv_stops = (GridView) v;
				switch (motionEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					gridViewPosition = gv_stops.pointToPosition(
							(int) motionEvent.getX(), (int) motionEvent.getY());
					consumed = true;
					if (gridViewPosition != GridView.INVALID_POSITION) {
						updateSelectedDate(listViewPosition, gv_stops,
								gridViewPosition, true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					gridViewPosition = gv_stops.pointToPosition(
							(int) motionEvent.getX(), (int) motionEvent.getY());
					consumed = true;
					if (gridViewPosition != GridView.INVALID_POSITION) {

						if (firstTouchedPosition == -1) {
							firstTouchedPosition = gridViewPosition;
						}
						updateSelectedDate(listViewPosition, gv_stops,
								gridViewPosition, false);
						// Passes the move on to the grid's own touch handling as well.
						v.onTouchEvent(motionEvent);

					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Position under the finger at release; INVALID_POSITION, which is -1, when
					// released outside any cell.
					lastTouchedPosition = gv_stops.pointToPosition(
							(int) motionEvent.getX(), (int) motionEvent.getY());
					updateSelectedAllDate(gv_stops, listViewPosition);
					firstTouchedPosition = -1;
					lastTouchedPosition = -1;
					lastClickedPosition = -1;
					break;
				}

				return consumed;
			}

		}
		
		/**
		 * Drops every selection and the pending changes of the current mode only: newStop in the
		 * stops tab, newAvailability otherwise; stored values stay. The redraw from waitforPD
		 * shows the result and closes the dialog.
		 */
		private void undoStopandAvailableChanges() {
			showDismissProgressDialog(true);

			for (ModelStopItem stopItems : stopAndAvailibilityMainList) {

				for (ModelStopSquareDateAndStops squareItems : stopItems
						.getSquares()) {
					squareItems.setSelected(false);
					for (ModelDateWithStop dateStop : squareItems
							.getArrSquareDateWithStop()) {
						if (isStopActivity) {
							dateStop.setNewStop(-1);
						} else {
							dateStop.setNewAvailability(-1);
						}
					}
				}
			}

			waitforPD();

		}
		
		/**
		 * Shows pd with the default wait text, ignoring pd_message, or dismisses it; the main
		 * adapter calls it with false for every row it draws.
		 */
		private void showDismissProgressDialog(boolean isShow){
			if(isShow){
				pd.setIndeterminate(true);
				pd.setMessage(getResources().getString(R.string.Please_wait));
				pd.setCancelable(false);
				pd.show();
				
			}else{
				if(pd!=null){
					pd.dismiss();
				}
			}
		}
		
		/**
		 * With one month, each day is a column with its own label. With a range, days are split
		 * into chunks of as many days as months chosen, one column and one label per chunk, the
		 * label being the chunk's first day. Example: three months of 92 days give ceil(92 / 3) =
		 * 31 columns labelled from list indexes 0, 3, 6 up to 90; setStopDataList groups dates the
		 * same way, so labels and squares line up.
		 */
		private void setDaysofMonths(){
			getSelectedDaysOfMonths();
			if(selectedSecondMonthId==-1){
				gv_numColoumn=dateListofMonths.size();
				for(int i=0;i<dateListofMonths.size();i++){
					displayDaysofMonthList.add(dayNumberFormater.format(dateListofMonths.get(i)));
				} 
			}else{
				int selectedMonthCount=selectedSecondMonthId-selectedFirstMonthId+1;
				gv_numColoumn=(int) Math.ceil((double)dateListofMonths.size()/selectedMonthCount);
				for(int i=0;i<dateListofMonths.size();i++){	
					if(i%selectedMonthCount==0){
						displayDaysofMonthList.add(dayNumberFormater.format(dateListofMonths.get(i)));
					}
				} 
			}
		}
		
	/**
	 * Clears both day lists, then walks one day at a time from the first day of the first month to
	 * the last day of the final month. The end date keeps the same time of day as the start, so
	 * the !after test includes the last day.
	 */
	private void getSelectedDaysOfMonths() {

		displayDaysofMonthList.clear();
		dateListofMonths.clear();
		Calendar cal = Calendar.getInstance();
		cal.set(selectedCurrentYear, selectedFirstMonthId, 1, 0, 0, 0);
		Date startDate = cal.getTime();
		if (selectedSecondMonthId != -1) {
			cal.set(Calendar.MONTH, selectedSecondMonthId);
		}
		cal.set(Calendar.DAY_OF_MONTH,
				cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		Date endDate = cal.getTime();
		// One calendar day per step, so the dates stay at midnight across a daylight-saving change.
		cal.setTime(startDate);

		while (!cal.getTime().after(endDate)) {
			dateListofMonths.add(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}

	}
	
	/**
	 * Moves the shown year by one and reloads the data.
	 */
	private void setSelectedYear(boolean isNextYear){
		// The shown year is copied into currentCalendar before stepping, so arrow taps start from
		// it even after it was restored from controller. The month choice is kept, the year is
		// saved in controller, and days are rebuilt before the fetch.
		currentCalendar.set(Calendar.YEAR, selectedCurrentYear);
		if(isNextYear){
			currentCalendar.add(Calendar.YEAR, 1);
		}else{
			currentCalendar.add(Calendar.YEAR, -1);
		}
		selectedCurrentYear = currentCalendar.get(Calendar.YEAR);
		controller.setSelectedCurrentYear(selectedCurrentYear);
		tv_yearTitle.setText(String.valueOf(selectedCurrentYear));
		pd_message = getResources().getString(R.string.Please_wait);
		setDaysofMonths();
		if(isStopActivity){
			callStopsWebService();	
		}else{
			callAvailibilityWebService();
		}
	}
		
		
		@SuppressWarnings("deprecation")
		private void setSelectedTouchedDates(int gridViewPosition) {

			if (gridViewPosition != lastClickedPositionMonth) {

				lastClickedPositionMonth = gridViewPosition;
				for (int i = 0; i < stopAndAvailibilityMainList.size(); i++) {

					if (stopAndAvailibilityMainList.get(i).isSection() == false) {

						View v = lv_mainStops.getChildAt(i
								- lv_mainStops.getFirstVisiblePosition());

						if (v != null) {
							GridView gv_dates = (GridView) v
									.findViewById(R.id.gv_stopDates);

							if (gv_dates != null) {

								View cell = gv_dates
										.getChildAt(gridViewPosition);
								if (cell != null) {

									if (stopAndAvailibilityMainList.get(i)
											.getSquares().get(gridViewPosition)
											.isSelected() == false) {
										cell.setBackgroundColor(Color.YELLOW);
										if (!isStopActivity) {
											TextView tv_availibilityCount = (TextView) cell
													.findViewById(R.id.tv_availibilityCount);
											tv_availibilityCount
													.setTextColor(getResources()
															.getColor(
																	R.color.textDarkGrey));
										}

									} else {

										if (isStopActivity) {
											cell.setBackgroundColor(Color.WHITE);
										} else {
											if (isAvailableActivity
													&& stopAndAvailibilityMainList
															.get(i)
															.getSquares()
															.get(gridViewPosition)
															.getArrSquareDateWithStop()
															.get(0)
															.getNewAvailability() > -1) {

												cell.setBackgroundColor(Color.BLACK);
												TextView tv_availibilityCount = (TextView) cell
														.findViewById(R.id.tv_availibilityCount);
												tv_availibilityCount
														.setTextColor(Color.WHITE);
											} else {

												if (availibilityOptionsIndex == 0
														|| availibilityOptionsIndex == 1) {
													cell.setBackgroundColor(Color.WHITE);
												} else {
													fillCustomGradient(
															cell,
															(float) stopAndAvailibilityMainList
																	.get(i)
																	.getSquares()
																	.get(gridViewPosition)
																	.getArrSquareDateWithStop()
																	.get(0)
																	.getAvailableRate(),
															stopAndAvailibilityMainList
																	.get(i)
																	.getSquares()
																	.get(gridViewPosition)
																	.getArrSquareDateWithStop()
																	.get(0)
																	.getAvailableBGColor());
												}

											}
										}
									}
								}

							}
						}
						// The flag is flipped after drawing, since the colour above is chosen from
						// the old state; rows off screen are flipped too.
						if (stopAndAvailibilityMainList.get(i).getSquares()
								.get(gridViewPosition).isSelected() == false) {
							stopAndAvailibilityMainList.get(i).getSquares()
									.get(gridViewPosition).setSelected(true);
						} else {
							stopAndAvailibilityMainList.get(i).getSquares()
									.get(gridViewPosition).setSelected(false);
						}

					}
				}

			}
		}

	

		/**
		 * Handles one square of one row, skipping repeated calls for the same square until
		 * lastClickedPosition changes. An unselected square is selected and drawn yellow; a
		 * selected one is deselected only on a press, so dragging across it keeps it. Unlike the
		 * column handler, the model changes only when the cell view is found.
		 */
		@SuppressWarnings("deprecation")
		private void updateSelectedDate(int listViewPosition, GridView gv,
				int gridViewPosition, boolean isClicked) {

			if (gridViewPosition != lastClickedPosition) {
				lastClickedPosition = gridViewPosition;
				View v = gv.getChildAt(gridViewPosition
						- gv.getFirstVisiblePosition());

				if (v != null) {

					if (stopAndAvailibilityMainList.get(listViewPosition)
							.getSquares().get(gridViewPosition).isSelected() == false) {
						v.setBackgroundColor(Color.YELLOW);

						stopAndAvailibilityMainList.get(listViewPosition)
								.getSquares().get(gridViewPosition)
								.setSelected(true);
						if (!isStopActivity) {
							TextView tv_availibilityCount = (TextView) v
									.findViewById(R.id.tv_availibilityCount);
							tv_availibilityCount.setTextColor(getResources()
									.getColor(R.color.textDarkGrey));
						}
					} else if (isClicked == true
							&& stopAndAvailibilityMainList.get(listViewPosition)
									.getSquares().get(gridViewPosition)
									.isSelected() == true) {
						stopAndAvailibilityMainList.get(listViewPosition)
								.getSquares().get(gridViewPosition)
								.setSelected(false);

						if (isStopActivity) {
							v.setBackgroundColor(Color.WHITE);
						} else {
							if (isAvailableActivity
									&& stopAndAvailibilityMainList
											.get(listViewPosition).getSquares()
											.get(gridViewPosition)
											.getArrSquareDateWithStop().get(0)
											.getNewAvailability() > -1) {

								v.setBackgroundColor(Color.BLACK);
								TextView tv_availibilityCount = (TextView) v
										.findViewById(R.id.tv_availibilityCount);
								tv_availibilityCount.setTextColor(Color.WHITE);
							} else {

								if (availibilityOptionsIndex == 0
										|| availibilityOptionsIndex == 1) {
									v.setBackgroundColor(Color.WHITE);
								} else {
									fillCustomGradient(
											v,
											(float) stopAndAvailibilityMainList
													.get(listViewPosition)
													.getSquares()
													.get(gridViewPosition)
													.getArrSquareDateWithStop()
													.get(0).getAvailableRate(),
											stopAndAvailibilityMainList
													.get(listViewPosition)
													.getSquares()
													.get(gridViewPosition)
													.getArrSquareDateWithStop()
													.get(0).getAvailableBGColor());
								}

							}
						}
					}
				}

			}
		}

		/**
		 * Runs when a drag ends and selects the squares between start and end, never deselecting.
		 * Example: start 2, release on 6 gives count 4 and squares 2 to 5; square 6 was already
		 * selected while moving. Dragging back from 6 and releasing on 2 gives count 6 - 2 = 4
		 * from square 2, again squares 2 to 5. With no move events firstTouchedPosition is -1 and
		 * nothing happens.
		 */
		private void updateSelectedAllDate(GridView gv_stops,
				int listViewPosition) {
			if (firstTouchedPosition != -1) {
				int count, viewPosition;
				// Handle a drag that ended before the position where it started
				if (firstTouchedPosition > lastClickedPosition) {
					count = firstTouchedPosition - lastClickedPosition;
					viewPosition = lastTouchedPosition;
				} else {
					count = lastTouchedPosition - firstTouchedPosition;
					viewPosition = firstTouchedPosition;
				}
				for (int i = 0; i < count; i++) {
					View v = gv_stops.getChildAt(viewPosition + i
							- gv_stops.getFirstVisiblePosition());

					if (v != null) {

						v.setBackgroundColor(Color.YELLOW);

						stopAndAvailibilityMainList.get(listViewPosition)
								.getSquares().get(viewPosition + i)
								.setSelected(true);
						if (!isStopActivity) {
							TextView tv_availibilityCount = (TextView) v
									.findViewById(R.id.tv_availibilityCount);
							tv_availibilityCount.setTextColor(getResources()
									.getColor(R.color.textDarkGrey));
						}

					}

				}

			}

		}

		/**
		 * Long press on a room title: counts the selected squares of the rows with that market and
		 * room id; if all are selected they are cleared, otherwise all are selected. Example: 31
		 * squares with 31 selected clears the row, with 30 it fills it. Cells come by direct index
		 * from the passed grid, and a square's flag changes only when its cell view exists.
		 */
		@SuppressWarnings("deprecation")
		private void selectAllDateforRoomType(GridView gv, int marketId,
				int roomId, int position) {
			int countOfSelected = 0;

			for (ModelStopItem items : stopAndAvailibilityMainList) {

				if (items.getMarketId() == marketId
						&& items.getRoomId() == roomId) {

					for (int i = 0; i < items.getSquares().size(); i++) {
						if (items.getSquares().get(i).isSelected() == true) {
							countOfSelected++;
						}

					}

				}
			}
			for (ModelStopItem items : stopAndAvailibilityMainList) {

				if (items.getMarketId() == marketId
						&& items.getRoomId() == roomId) {

					for (int i = 0; i < items.getSquares().size(); i++) {

						View v = gv.getChildAt(i);

						if (v != null) {

							if (countOfSelected == items.getSquares().size()) {
								items.getSquares().get(i).setSelected(false);
								if (isStopActivity) {
									v.setBackgroundColor(Color.WHITE);
								} else {
									if (isAvailableActivity
											&& items.getSquares().get(i)
													.getArrSquareDateWithStop()
													.get(0)
													.getNewAvailability() > -1) {
										v.setBackgroundColor(Color.BLACK);
										TextView tv_availibilityCount = (TextView) v
												.findViewById(R.id.tv_availibilityCount);
										tv_availibilityCount
												.setTextColor(Color.WHITE);
									} else {

										if (availibilityOptionsIndex == 0
												|| availibilityOptionsIndex == 1) {
											v.setBackgroundColor(Color.WHITE);
										} else {
											fillCustomGradient(
													v,
													(float) items
															.getSquares()
															.get(i)
															.getArrSquareDateWithStop()
															.get(0)
															.getAvailableRate(),
													items.getSquares().get(i)
															.getArrSquareDateWithStop()
															.get(0)
															.getAvailableBGColor());
										}

									}
								}

							} else {
								items.getSquares().get(i).setSelected(true);

								v.setBackgroundColor(Color.YELLOW);
								if (!isStopActivity) {
									TextView tv_availibilityCount = (TextView) v
											.findViewById(R.id.tv_availibilityCount);
									tv_availibilityCount.setTextColor(getResources()
											.getColor(R.color.textDarkGrey));
								}

							}
						}

					}

				}
			}

		}

		/**
		 * Long press on a market header: the same all-or-nothing toggle across every room row of
		 * the market. Squares and selected squares are counted over all those rows first, so one
		 * unselected square anywhere means select all. Here the model flags always change; only
		 * cells of rows on screen are redrawn.
		 */
		@SuppressWarnings("deprecation")
		private void setAllDateforMarket(int marketId) {
			int countOfSelected = 0;
			int countOfSquare = 0;

			for (int i = 0; i < stopAndAvailibilityMainList.size(); i++) {
				if (stopAndAvailibilityMainList.get(i).getMarketId() == marketId
						&& stopAndAvailibilityMainList.get(i).isSection() == false) {
					countOfSquare = countOfSquare
							+ stopAndAvailibilityMainList.get(i).getSquares()
									.size();
					for (int j = 0; j < stopAndAvailibilityMainList.get(i)
							.getSquares().size(); j++) {

						if (stopAndAvailibilityMainList.get(i).getSquares()
								.get(j).isSelected() == true) {
							countOfSelected++;
						}

					}
				}

			}

			for (int i = 0; i < stopAndAvailibilityMainList.size(); i++) {

				if (stopAndAvailibilityMainList.get(i).getMarketId() == marketId
						&& stopAndAvailibilityMainList.get(i).isSection() == false) {
					for (int j = 0; j < stopAndAvailibilityMainList.get(i)
							.getSquares().size(); j++) {

						if (countOfSelected == countOfSquare) {
							stopAndAvailibilityMainList.get(i).getSquares()
									.get(j).setSelected(false);
						} else {
							stopAndAvailibilityMainList.get(i).getSquares()
									.get(j).setSelected(true);
						}

						View v = lv_mainStops.getChildAt(i
								- lv_mainStops.getFirstVisiblePosition());
						if (v != null) {
							GridView gv_dates = (GridView) v
									.findViewById(R.id.gv_stopDates);
							if (gv_dates != null) {

								View vi = gv_dates.getChildAt(j);
								if (vi != null) {
									if (countOfSelected == countOfSquare) {

										if (isStopActivity) {
											vi.setBackgroundColor(Color.WHITE);
										} else {
											if (isAvailableActivity
													&& stopAndAvailibilityMainList
															.get(i)
															.getSquares()
															.get(j)
															.getArrSquareDateWithStop()
															.get(0)
															.getNewAvailability() > -1) {
												vi.setBackgroundColor(Color.BLACK);
												TextView tv_availibilityCount = (TextView) vi
														.findViewById(R.id.tv_availibilityCount);
												tv_availibilityCount
														.setTextColor(Color.WHITE);
											} else {

												if (availibilityOptionsIndex == 0
														|| availibilityOptionsIndex == 1) {
													vi.setBackgroundColor(Color.WHITE);
												} else {
													fillCustomGradient(
															vi,
															(float) stopAndAvailibilityMainList
																	.get(i)
																	.getSquares()
																	.get(j)
																	.getArrSquareDateWithStop()
																	.get(0)
																	.getAvailableRate(),
															stopAndAvailibilityMainList
																	.get(i)
																	.getSquares()
																	.get(j)
																	.getArrSquareDateWithStop()
																	.get(0)
																	.getAvailableBGColor());
												}

											}
										}

									} else {

										vi.setBackgroundColor(Color.YELLOW);

										if (!isStopActivity) {
											TextView tv_availibilityCount = (TextView) vi
													.findViewById(R.id.tv_availibilityCount);
											tv_availibilityCount
													.setTextColor(getResources()
															.getColor(
																	R.color.textDarkGrey));
										}
									}

								}

							}
						}

					}

				}
			}

		}

		/**
		 * Paints a vertical gradient that stays white down to 1 - rate of the cell height, then
		 * blends into bgColor at the bottom edge; CLAMP keeps the top part white. Example: rate
		 * 0.25 keeps the top three quarters white and shades the bottom quarter, while rate 1
		 * blends over the full height. Count text goes dark grey to read on the light part, and
		 * the height comes from the view rather than from resize's arguments.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@SuppressWarnings("deprecation")
		private void fillCustomGradient(final View v, final float rate,
				final int bgColor) {
			TextView tv_availibilityCount = (TextView) v
					.findViewById(R.id.tv_availibilityCount);

			tv_availibilityCount
					.setTextColor(getResources().getColor(R.color.textDarkGrey));

			ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {

				@Override
				public Shader resize(int width, int height) {
					return new LinearGradient(0, 0, 0,
							v.getHeight(), new int[] { Color.WHITE, bgColor },
							new float[] { 1 - rate, 1 }, Shader.TileMode.CLAMP);
				}

			};
			PaintDrawable paintDrawable = new PaintDrawable();
			paintDrawable.setShape(new RectShape());
			paintDrawable.setShaderFactory(shaderFactory);

			if (controller.isApiLevel16()) {
				v.setBackground(paintDrawable);
			} else {
				v.setBackgroundDrawable(paintDrawable);
			}
		}
		
	
	
	/**
	 * Rebuilds stopAndAvailibilityMainList from scratch: per selected market one section item,
	 * then per selected room type one row whose squares each hold result + 1 consecutive dates,
	 * result being the number of months after the first. The last square takes what is left and
	 * may be shorter. Each date starts with no pending change, -1, and gets its stored stop flag
	 * or availability values; dateListofMonths must already match the month selection.
	 */
	private void setStopDataList(){
		List<Date> selectedDates = new ArrayList<Date>();
		stopAndAvailibilityMainList.clear();
		int firstMonthId=selectedFirstMonthId,seconfMonthId=selectedSecondMonthId;
		selectedDates.addAll(dateListofMonths);
		if(seconfMonthId==-1){
			seconfMonthId=firstMonthId;
		}
		for (int i=0;i< selectedMarketsIdList.size();i++){
			int marketId=marketsModel.get(Integer.parseInt(selectedMarketsIdList.get(i))).getSaleMarketId();
			
			String marketTitle=marketsModel.get(Integer.parseInt(selectedMarketsIdList.get(i))).getName();
			ModelStopItem stop = new ModelStopItem();
			stop.setMarketId(marketId);
			stop.setMarketName(marketTitle);
			stop.setSection(true);
			stop.setSquares(new ArrayList<ModelStopSquareDateAndStops>());
			stopAndAvailibilityMainList.add(stop);
			
			for(int k=0;k<selectedRoomTypeIdList.size();k++){
				int roomId= roomTypeModel.get(Integer.parseInt(selectedRoomTypeIdList.get(k))).getRoomId();
				String roomTitle=roomTypeModel.get(Integer.parseInt(selectedRoomTypeIdList.get(k))).getRoomName();
				ModelStopItem room = new ModelStopItem();
				room.setMarketId(marketId);
				room.setMarketName(marketTitle);
				room.setRoomId(roomId);
				room.setRoomName(roomTitle);
				room.setSection(false);
				room.setSquares(new ArrayList<ModelStopSquareDateAndStops>());
				ModelStopSquareDateAndStops arrDateForMonths = new ModelStopSquareDateAndStops();
				arrDateForMonths.setArrSquareDateWithStop(new ArrayList<ModelDateWithStop>());
				arrDateForMonths.setSelected(false);
				
				for(int j=0;j<selectedDates.size();j++){
					int result = seconfMonthId -firstMonthId;
					Date stopDate = selectedDates.get(j);
					ModelDateWithStop dateWithStop = new ModelDateWithStop();
					dateWithStop.setDate(stopDate);
					if(isStopActivity){
						dateWithStop.setNewStop(-1);
						dateWithStop.setStop(checkRoomStopWithDate(stopDate, marketId, roomId));
					}else{
						dateWithStop.setNewAvailability(-1);
						setAvailableandBGColor(dateWithStop, stopDate,marketId,roomId);
						
					}
					// Always true here, since a square is stored and replaced as soon as it holds
					// result + 1 dates.
					if(arrDateForMonths.getArrSquareDateWithStop().size()< result+1){
						arrDateForMonths.getArrSquareDateWithStop().add(dateWithStop);
					}
					
					// A square is closed when full or at the last date. Example: one month gives
					// result 0, one date per square; two months give result 1, pairs of dates.
					if(arrDateForMonths.getArrSquareDateWithStop().size() == result+1 || j==selectedDates.size()-1){
						room.getSquares().add(arrDateForMonths);
						arrDateForMonths = new ModelStopSquareDateAndStops();
						arrDateForMonths.setArrSquareDateWithStop(new ArrayList<ModelDateWithStop>());
						arrDateForMonths.setSelected(false);
						
					}
				}
				stopAndAvailibilityMainList.add(room);
			}
			
		}	
	}
		
	
	/**
	 * True if any stop with the same room and sale market covers the date, both ends inclusive.
	 * Times are compared as whole day numbers: milliseconds divided by the 86,400,000 ms of a day,
	 * a product that still fits in an int. Example: a stop on day numbers 100 to 102 covers a date
	 * on day 102 but not on 103. A null or empty stop list gives false.
	 */
	private boolean checkRoomStopWithDate(final Date roomDate,final int marketId,final int roomId){
		boolean found=false;
		if(hotelStopList==null || hotelStopList.size()==0){
			return found;
		}
		long dayMillis=1000*60*60*24;
		for(HotelStopModel stop:hotelStopList){
			if(stop.getRoomId()==roomId && stop.getSaleMarketId()==marketId){
				if(roomDate.getTime()/dayMillis >= stop.getStartDate().getTime()/dayMillis && roomDate.getTime()/dayMillis <= stop.getEndDate().getTime()/dayMillis){
					found=true;
					break;
				}
		}
		}
		
		return found;
	}
	
	/**
	 * Finds forecast entries by market id, then room id, and matches the date by calendar year,
	 * month and day. The shown number is available places in the availability tab and in-house
	 * guests in the forecast tab. rate = in-house / available, capped at 1, picks colour and
	 * counter: up to 0.25 green, up to 0.5 blue, up to 0.75 orange, above that red. Example: 6 of
	 * 8 gives 0.75, orange; 10 of 8 caps to 1, red. With available 0 no rate or colour is set.
	 */
	private void setAvailableandBGColor(ModelDateWithStop dateWithStop, Date currentDate,int marketId,int roomTypeId){
		Calendar calCurrent = Calendar.getInstance();
		calCurrent.setTime(currentDate);
		Calendar calAvailibility = Calendar.getInstance();
		if(availibilityForecastModel.getForecastMap()!=null && availibilityForecastModel.getForecastMap().get(marketId)!=null && availibilityForecastModel.getForecastMap().get(marketId).get(roomTypeId)!=null){
			for(ForecastModel priceModel:availibilityForecastModel.getForecastMap().get(marketId).get(roomTypeId)){
				calAvailibility.setTime(priceModel.getDate());
				if(calCurrent.get(Calendar.YEAR)==calAvailibility.get(Calendar.YEAR) && calCurrent.get(Calendar.MONTH)==calAvailibility.get(Calendar.MONTH) && calCurrent.get(Calendar.DAY_OF_MONTH)==calAvailibility.get(Calendar.DAY_OF_MONTH)){
					if(isAvailableActivity){
						dateWithStop.setAvaiability(priceModel.getAvailable());
					}else if(isForecastActivity){
						dateWithStop.setAvaiability(priceModel.getInhousePax());
					}
					if(priceModel.getAvailable()!=0){	
						double availableRate=((double)priceModel.getInhousePax())/priceModel.getAvailable();
						if(availableRate >1) availableRate=1; 
						dateWithStop.setAvailableRate(availableRate);
						if(availableRate <=0.25){
							greenCount++;
						dateWithStop.setAvailableBGColor(getResources().getColor(R.color.greenSecondColor));
						}else if(availableRate >0.25 && availableRate<=0.5){
							blueCount++;
						dateWithStop.setAvailableBGColor(getResources().getColor(R.color.blueSecondColor));
						}else if(availableRate >0.5 && availableRate<=0.75){
							orangeCount++;
						dateWithStop.setAvailableBGColor(getResources().getColor(R.color.lightOrangeColor));
						}else if(availableRate >0.75){
							redCount++;
						dateWithStop.setAvailableBGColor(getResources().getColor(R.color.redSecondColor));
						}
					}

				}
			}		
		}
		
	}
	
	/**
	 * The colour counters are zeroed here because setAvailableandBGColor only adds to them while
	 * rows are built from the new result.
	 */
	private void callAvailibilityWebService() {
		if (marketsModel != null && marketsModel.size() > 0
				&& roomTypeModel != null && roomTypeModel.size() > 0) {
			redCount = 0;
			orangeCount = 0;
			blueCount = 0;
			greenCount = 0;
			
			new GetRoomAvailibilityDataTask().execute();
			
		} else {
			// No fetch runs, so nothing else closes the dialog that a tab switch shows.
			showDismissProgressDialog(false);
		}

	}
	
	
	/**
	 * Keeps one square cell's child views for reuse when a grid cell is recycled.
	 */
	static class HorizontalGridViewHolder {

		LinearLayout ll_currentStop, ll_newStop;
		TextView tv_availibilityCount;
	}

	/**
	 * Draws one room row's squares. In the stops tab a square shows one strip per date, red where
	 * a stop is stored, above a bar for the pending change: transparent for none, green for 0
	 * (delete), red for 1 (add). In the other tabs only the square's first date is used: a pending
	 * availability is shown on black, otherwise the stored number, with yellow while the square is
	 * selected.
	 */
	@SuppressWarnings("deprecation")
	private class HorizontalGridViewDateAdapter extends
			ArrayAdapter<ModelStopSquareDateAndStops> {

		private LayoutInflater layoutInflater;

		private List<ModelStopSquareDateAndStops> stopDateList;

		public HorizontalGridViewDateAdapter(Context context,
				int textViewResourceId,
				List<ModelStopSquareDateAndStops> stopDateList) {
			super(context, textViewResourceId, stopDateList);
			this.stopDateList = stopDateList;
			layoutInflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			HorizontalGridViewHolder holder;

			if (view == null) {

				view = layoutInflater.inflate(R.layout.horizontal_listview_row,
						null);
				holder = new HorizontalGridViewHolder();
				holder.ll_currentStop = (LinearLayout) view
						.findViewById(R.id.ll_currentStop);
				holder.ll_newStop = (LinearLayout) view
						.findViewById(R.id.ll_newStop);
				holder.tv_availibilityCount = (TextView) view
						.findViewById(R.id.tv_availibilityCount);
				view.setTag(holder);
			} else {
				holder = (HorizontalGridViewHolder) view.getTag();
			}
			ModelStopSquareDateAndStops stopItem = stopDateList.get(position);

			if (stopItem != null) {

				if (stopItem.isSelected()) {
					view.setBackgroundColor(Color.YELLOW);
				} else {
					view.setBackgroundColor(Color.WHITE);
				}

				if (isStopActivity) {

					// Strips are rebuilt on every bind so a recycled cell does not keep strips
					// from an earlier square.
					holder.ll_currentStop.removeAllViews();
					for (ModelDateWithStop dateStop : stopItem
							.getArrSquareDateWithStop()) {
						holder.tv_availibilityCount.setVisibility(View.GONE);
						holder.ll_currentStop.setVisibility(View.VISIBLE);
						holder.ll_newStop.setVisibility(View.VISIBLE);
						
						TextView viewStop = new TextView(getApplicationContext());
						viewStop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
						if(dateStop.isStop()){
							viewStop.setBackgroundColor(Color.RED);
						}else{
							viewStop.setBackgroundColor(Color.TRANSPARENT);
						}
						holder.ll_currentStop.addView(viewStop);
						
						// Add, delete and undo give every date of a square the same newStop, so
						// setting the one bar once per date leaves it showing that shared value.
						if (dateStop.getNewStop() == -1) {
							
							holder.ll_newStop.setBackgroundColor(Color.TRANSPARENT);
					
						} else if (dateStop.getNewStop() == 0) {
							holder.ll_newStop.setBackgroundColor((getResources()
									.getColor(R.color.greenColor)));
						
						} else if (dateStop.getNewStop() == 1) {
							holder.ll_newStop.setBackgroundColor((getResources()
									.getColor(R.color.redColor)));
							}
						
					}
				} else {

					holder.ll_currentStop.setVisibility(View.GONE);
					holder.ll_newStop.setVisibility(View.GONE);
					holder.tv_availibilityCount.setVisibility(View.VISIBLE);
				

					if (stopItem.getArrSquareDateWithStop().get(0)
							.getNewAvailability() > -1) {
						holder.tv_availibilityCount.setText(String
								.valueOf(stopItem.getArrSquareDateWithStop()
										.get(0).getNewAvailability()));
						
						if (stopItem.isSelected()) {
						
							holder.tv_availibilityCount
									.setTextColor(getResources().getColor(
											R.color.textDarkGrey));
							view.setBackgroundColor(Color.YELLOW);
						} else {
							holder.tv_availibilityCount.setTextColor(Color.WHITE);
							view.setBackgroundColor(Color.BLACK);
						}
						
					} else {	
						holder.tv_availibilityCount.setText(String
								.valueOf(stopItem.getArrSquareDateWithStop()
										.get(0).getAvaiability()));
						holder.tv_availibilityCount.setTextColor(getResources()
								.getColor(R.color.textDarkGrey));
						if (stopItem.isSelected()) {
							view.setBackgroundColor(Color.YELLOW);
						} else {
							view.setBackgroundColor(Color.WHITE);
		
						}
					}
					
					// The occupancy gradient replaces the white background only for unselected
					// squares with no pending value and a colour set, and only for spinner options
					// 2 and 3.
					if (stopItem.isSelected() == false && (availibilityOptionsIndex == 2 || availibilityOptionsIndex == 3)) {
						if (stopItem.getArrSquareDateWithStop().get(0)
								.getNewAvailability() == -1) {
							if (stopItem.getArrSquareDateWithStop().get(0)
									.getAvailableBGColor() != 0) {
								fillCustomGradient(
										view,
										(float) stopItem
												.getArrSquareDateWithStop()
												.get(0).getAvailableRate(),
										stopItem.getArrSquareDateWithStop()
												.get(0).getAvailableBGColor());
							}
						}
					}
				}
			}
			return view;
		}
	}

	/**
	 * Section items become a market title with a day-label grid; other items become a room title
	 * with a date grid sized to its squares. Views are inflated afresh on every call, so each row
	 * gets new listeners and adapters each time it is drawn.
	 */
	@SuppressWarnings("deprecation")
	private class StopAvailibilityMainViewAdapter extends
			ArrayAdapter<ModelStopItem> {

		private LayoutInflater layoutInflater;

		private List<ModelStopItem> stopItems;

		public StopAvailibilityMainViewAdapter(Context context,
				int textViewResourceId, List<ModelStopItem> items) {
			super(context, textViewResourceId, items);
			this.stopItems = items;
			layoutInflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			final ModelStopItem item = stopItems.get(position);

			if (item != null) {

				if (item.isSection()) {
					v = layoutInflater.inflate(
							R.layout.stop_listview_section_row, null);
					TextView tv_marketTitle = (TextView) v
							.findViewById(R.id.tv_marketTitle);

					tv_marketTitle.setText(item.getMarketName());
					tv_marketTitle.setBackgroundResource(R.drawable.orange_background_selector);

					tv_marketTitle
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View arg0) {
									if (isStopActivity || isAvailableActivity) {
										setAllDateforMarket(item.getMarketId());
									}
									return false;
								}
							});

					// Each section row gets its own adapter over the shared
					// displayDaysofMonthList, and all of them append to the one dateColorList.
					daysofMonthAdapter = new DaysofMonthGridViewAdapter(
							getApplicationContext(), R.layout.daysofmonth_gridview_row, displayDaysofMonthList);
					GridView gv_dayOfMonths = (GridView) v
							.findViewById(R.id.gv_dayOfMonths);
					// Column count from setDaysofMonths, equal to the square count of the room
					// rows.
					gv_dayOfMonths.setNumColumns(gv_numColoumn);
					if (isStopActivity||isAvailableActivity) {
						gv_dayOfMonths
								.setOnTouchListener(new CustomMonthTouchListener());
					}
					gv_dayOfMonths.setAdapter(daysofMonthAdapter);

				} else {

					v = layoutInflater
							.inflate(R.layout.stop_listview_row, null);
					TextView tv_roomTypeTitle = (TextView) v
							.findViewById(R.id.tv_roomTypeTitle);
					final GridView gv_stopDates = (GridView) v
							.findViewById(R.id.gv_stopDates);

					tv_roomTypeTitle.setText(item.getRoomName());

					tv_roomTypeTitle
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View arg0) {
									if (isStopActivity || isAvailableActivity) {
										selectAllDateforRoomType(gv_stopDates, item.getMarketId(),
												item.getRoomId(), position);
									}

									return false;
								}
							});

					gv_stopDates.setNumColumns(item.getSquares().size());
					// The row position goes into the tag so CustomTouchListener can find this
					// row's item.
					gv_stopDates.setTag(position);
					if (isStopActivity || isAvailableActivity) {
						gv_stopDates
								.setOnTouchListener(new CustomTouchListener());

					}

					hlvAdapter = new HorizontalGridViewDateAdapter(
							getApplicationContext(),
							R.layout.horizontal_listview_row,
							item.getSquares());
					gv_stopDates.setAdapter(hlvAdapter);
				}

			}
			if (position == stopItems.size() - 1) {
			
			}
			// Called for every row, so the dialog closes as soon as the first row of a redraw is
			// drawn.
			showDismissProgressDialog(false);
			return v;
		}
	}

	/**
	 * Colours header labels in bands that switch between light blue and white at each month
	 * change, found where a day number is smaller than the one before. Example: labels 30, 31, 1
	 * keep the first band for 30 and 31 and switch at 1. Each new cell reads the previous
	 * position's colour from dateColorList and appends its own, so cells must be created in
	 * position order after the list is cleared; a recycled view is returned unchanged, and labels
	 * must parse as integers.
	 */
	@SuppressWarnings("deprecation")
	private class DaysofMonthGridViewAdapter extends ArrayAdapter<String> {

		private LayoutInflater layoutInflater;
		private List<String> daysItems;
			
		public DaysofMonthGridViewAdapter(Context context, int textViewResourceId,
				List<String> objects) {
		
			super(context, textViewResourceId, objects);
			this.daysItems=objects;
			layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
	
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  View gridView = convertView;
			  final String day=daysItems.get(position);
		        if (gridView == null && day!=null) {
		            gridView = layoutInflater.inflate(R.layout.daysofmonth_gridview_row, null);
		            TextView tv_dayOfMonth = (TextView) gridView.findViewById(R.id.tv_dayOfMonth);
		            tv_dayOfMonth.setText(day);
		            int setColor;
		            if(position>0){
		            int color=dateColorList.get(position - 1);
		            if (Integer.parseInt(daysItems.get(position)) < Integer.parseInt(daysItems.get(position - 1))) {
		            	if(color== getResources().getColor(R.color.blueLightColor )){
		            		setColor= getResources().getColor(R.color.white);
		            	}else{
		            		setColor= getResources().getColor(R.color.blueLightColor);
		            	}
		            } else {
		            setColor =color;
		            tv_dayOfMonth.setBackgroundColor(setColor);
		              }
		            }else{
		            	 setColor= getResources().getColor(R.color.blueLightColor);
		            }
		            tv_dayOfMonth.setBackgroundColor(setColor);
		           dateColorList.add(setColor);
		        }
		        return gridView;
		}
		
	}
	
	/**
	 * Lists room names; a row is drawn filled while its position string is in
	 * selectedRoomTypeIdList, outlined otherwise. Click handlers work by position, not through
	 * getItem.
	 */
	private class RoomTypeAdapter extends BaseAdapter {
		private final String[] titleValues;
		private Context context;

		public RoomTypeAdapter(Context context, String[] titleValues) {
		
			this.context = context;
			this.titleValues = titleValues;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listView = convertView;
			
			if (listView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				listView = inflater.inflate(R.layout.general_listviews_row,
						null);
			}else{
				listView=convertView;
			}
			final TextView textView = (TextView) listView
					.findViewById(R.id.tv_title);

			textView.setText(titleValues[position]);
			if (selectedRoomTypeIdList.contains(String.valueOf(position))) {
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
			} else {
				textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);
			}
			return listView;
		}

		
	}
	
	/**
	 * Draws like RoomTypeAdapter, checked against selectedMarketsIdList.
	 */
	private class MarketViewAdapter extends BaseAdapter {
		private final String[] titleValues;
		private Context context;

		public MarketViewAdapter(Context context, String[] titleValues) {
		
			this.context = context;
			this.titleValues = titleValues;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.general_listviews_row,
						null);
			}else{
				v=convertView;
			}
			final TextView textView = (TextView) v
					.findViewById(R.id.tv_title);

			textView.setText(titleValues[position]);
			if (selectedMarketsIdList.contains(String.valueOf(position))) {
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
			} else {
				textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);
			}
			return v;
		}

		
	}
	
	/**
	 * Fills the chosen month, or every month from the first to the second inclusive when a range
	 * is set; example: first 2 and second 5 fill months 2, 3, 4 and 5.
	 */
	private class MonthGridViewAdapter extends BaseAdapter {
		private final String[] titleValues;
		private Context context;

		public MonthGridViewAdapter(Context context, String[] titleValues) {
		
			this.context = context;
			this.titleValues = titleValues;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;
			
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.months_listviews_row,
						null);
			}else{
				gridView=convertView;
			}
			final TextView textView = (TextView) gridView
					.findViewById(R.id.tv_title);

			textView.setText(titleValues[position]);
			if ((selectedSecondMonthId==-1 && position==selectedFirstMonthId) 
					|| (selectedSecondMonthId!=-1 && selectedSecondMonthId>=position && position>=selectedFirstMonthId) ) {
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
				textView.setTextColor(getResources().getColor(R.color.white));
				
			} else {
				textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);
			}
			return gridView;
		}

		
	}
	
	/**
	 * Turns the selection into pending changes and clears it. In the stops tab each date of a
	 * selected square gets newStop 1 for add or 0 for delete; in the other tabs it gets
	 * availibilityCount as newAvailability. Nothing is sent until update. With no square selected
	 * the dialog closes at once, since no redraw will follow.
	 */
	private void addDeleteSelectedStopDates(boolean isAdd, int availibilityCount) {

		showDismissProgressDialog(true);

		boolean changedStatus = false;
		int stopStatus;
		if (isAdd) {
			stopStatus = 1;
		} else {
			stopStatus = 0;
		}

		for (ModelStopItem stopItems : stopAndAvailibilityMainList) {

			for (ModelStopSquareDateAndStops squareItems : stopItems
					.getSquares()) {
				if (squareItems.isSelected() == true) {
					changedStatus = true;
					squareItems.setSelected(false);
					for (ModelDateWithStop dateStop : squareItems
							.getArrSquareDateWithStop()) {
						if (isStopActivity) {
							dateStop.setNewStop(stopStatus);
						} else {
							dateStop.setNewAvailability(availibilityCount);
						}
					}
				}
			}
		}

		if (changedStatus == true) {
			waitforPD();
		} else {
			showDismissProgressDialog(false);
		}

	}
	
	/**
	 * Redraws the main list 300 ms later on the UI thread. The progress dialog shown by callers is
	 * dismissed from StopAvailibilityMainViewAdapter.getView, so it stays up until rows are drawn
	 * again. With no list loaded yet, or the list hidden, no row is drawn, so the dialog is
	 * dismissed here instead.
	 */
	private void waitforPD() {
		Thread mThread = new Thread() {

			@Override
			public void run() {
				try {
					synchronized (this) {
						// Waiting on the thread's own monitor gives a 300 ms pause; an interrupt
						// ends it without posting anything.
						wait(300);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (stopMainListViewAdapter != null && lv_mainStops.getVisibility() == View.VISIBLE) {
									stopMainListViewAdapter
											.notifyDataSetChanged();
								} else {
									showDismissProgressDialog(false);
								}
							}
						});
					}
				} catch (InterruptedException ex) {
				}

			}
		};
		mThread.start();

	}
	
	
	//Update stop dates
	
	private void updateSelectedStopDates() {

		// Sends stop changes only when at least one date holds a pending newStop, otherwise shows
		// a no-change warning; the break leaves just the innermost loop, which does not change the
		// result.
		boolean isChangedStop = false;

		for (ModelStopItem items : stopAndAvailibilityMainList) {

			for (ModelStopSquareDateAndStops squareItems : items.getSquares()) {

				for (ModelDateWithStop dateStop : squareItems
						.getArrSquareDateWithStop()) {
					if (dateStop.getNewStop() != -1) {
						isChangedStop = true;
						break;
					}
				}
			}
		}

		if (isChangedStop) {
			new UpdateStopDatesDataTask().execute();
		} else {

			showAlertDialog(getString(R.string.warningNOChangedScreen), false);

		}

	}
	
	/**
	 * On success the update message becomes pd_message and the stops are fetched again; the
	 * rebuilt list starts with no pending changes, and the dialog stays up through that reload. On
	 * failure the dialog closes, the error is shown, and pending changes stay for another try.
	 */
	private class UpdateStopDatesDataTask extends
			AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(pd_message);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestData();
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				pd_message = getResources().getString(
						R.string.updatedStopDates);
				callStopsWebService();
			} else {
				pd.dismiss();
				final ErrorMessageHandler errorHandler = new ErrorMessageHandler(
						getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);

			}
		}

		/**
		 * One HotelStopModel per changed date, with the same start and end date and the pending
		 * value as status, 1 for add and 0 for delete. Section items are skipped; their square
		 * lists are empty.
		 */
		private boolean requestData() {
			AddHotelStopRequestModel request = new AddHotelStopRequestModel();
			request.setHotelId(controller.getHotelId());
			List<HotelStopModel> stops = new ArrayList<HotelStopModel>();

			for (ModelStopItem hotelStopItem : stopAndAvailibilityMainList) {

				if (hotelStopItem.isSection() == false) {
					for (ModelStopSquareDateAndStops stopSquares : hotelStopItem
							.getSquares()) {
						for (ModelDateWithStop stopDate : stopSquares
								.getArrSquareDateWithStop()) {
							if (stopDate.getNewStop() != -1) {
								HotelStopModel stopModel = new HotelStopModel();
								stopModel.setSaleMarketId(hotelStopItem
										.getMarketId());
								stopModel.setRoomId(hotelStopItem.getRoomId());
								stopModel.setStartDate(stopDate.getDate());
								stopModel.setEndDate(stopDate.getDate());
								stopModel.setStatus(stopDate.getNewStop());
								stops.add(stopModel);
							}
						}
					}
				}
			}

			request.setStops(stops);

			WebServices webServices = new WebServices();
			return webServices.updateHotelStops(request);
		}
	}
	
	//Update Room Availibility Web Service

		private void updateSelectedAvailables() {

			// Same check as for stops, looking for any pending newAvailability.
			boolean isChangedAvailable = false;

			for (ModelStopItem items : stopAndAvailibilityMainList) {

				for (ModelStopSquareDateAndStops squareItems : items.getSquares()) {

					for (ModelDateWithStop dateStop : squareItems
							.getArrSquareDateWithStop()) {
						if (dateStop.getNewAvailability() != -1) {
							isChangedAvailable = true;
							break;
						}
					}
				}
			}

			if (isChangedAvailable) {
				new UpdateAvailibilityDataTask().execute();
			} else {

				showAlertDialog(getString(R.string.warningNOChangedScreen), false);

			}

		}

	/**
	 * Same flow as the stop update, ending in an availability fetch that shows the update message.
	 */
	@SuppressWarnings("deprecation")
	private class UpdateAvailibilityDataTask extends
			AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(pd_message);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestData();
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				pd_message = getResources().getString(
						R.string.updatedAvailibility);
				callAvailibilityWebService();
			} else {
				pd.dismiss();
				final ErrorMessageHandler errorHandler = new ErrorMessageHandler(
						getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);

			}
		}

		/**
		 * Sends the selected market and room ids, plus one entry for each date with a pending
		 * newAvailability, giving market, room, date and the new count.
		 */
		private boolean requestData() {
			UpdateRoomAvailibilityRequestModel request = new UpdateRoomAvailibilityRequestModel();

			request.setHotelId(controller.getHotelId());

			int market[] = new int[selectedMarketsIdList.size()];
			int roomType[] = new int[selectedRoomTypeIdList.size()];
			for (int i = 0; i < selectedMarketsIdList.size(); i++) {
				market[i] = marketsModel
						.get(Integer
								.parseInt(selectedMarketsIdList.get(i)))
						.getSaleMarketId();
			}
			for (int i = 0; i < selectedRoomTypeIdList.size(); i++) {
				roomType[i] = roomTypeModel.get(
						Integer.parseInt(selectedRoomTypeIdList.get(i)))
						.getRoomId();
			}

			request.setRoomType(roomType);
			request.setMarket(market);

			List<UpdateRoomAvailibilityModel> availableItems = new ArrayList<UpdateRoomAvailibilityModel>();

			for (ModelStopItem hotelAvailableItem : stopAndAvailibilityMainList) {
				if (hotelAvailableItem.isSection() == false) {
					for (ModelStopSquareDateAndStops avaialableSquares : hotelAvailableItem
							.getSquares()) {

						for (ModelDateWithStop availableDate : avaialableSquares
								.getArrSquareDateWithStop()) {

							if (availableDate.getNewAvailability() != -1) {
								UpdateRoomAvailibilityModel updateModel = new UpdateRoomAvailibilityModel();
								updateModel
										.setSaleMarketId(hotelAvailableItem
												.getMarketId());
								updateModel.setRoomId(hotelAvailableItem
										.getRoomId());
								updateModel.setDate(availableDate.getDate());
								updateModel.setAvailibility(availableDate
										.getNewAvailability());
								availableItems.add(updateModel);
							}
						}
					}
				}
			}
			request.setList(availableItems);

			WebServices webServices = new WebServices();
			return webServices.updateHotelAvailibility(request);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a quit confirmation and is consumed; Yes ends the whole process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Yes kills the app process at once instead of finishing the activity; No only closes the
	 * dialog. The dialog is not cancelable, so one of the two must be chosen.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(R.string.quitMessage);
		builder.setCancelable(false);

		builder.setPositiveButton(getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		builder.setNegativeButton(getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		builder.create().show();

	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.stop_and_availibility_tab_activity;
	}

	@Override
	protected boolean includeMenu() {
		return true;
	}



	/**
	 * The action bar's own title is turned off in onBegin, and the tab name goes into the custom
	 * view's tv_tabTitle instead.
	 */
	@Override
	protected String setScreenTitle() {
		return "";

	}
  
	
}
