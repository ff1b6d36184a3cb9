/*
 * Shows and edits per-day room prices for one sales market, room type and month range, and posts
 * the edited values back through WebServices. The market and room-type lists, the month grid and
 * the year arrows choose what GetRoomAvailibilityPriceDataTask fetches. loadHotelPriceListData
 * then fills roomPolicyList, with one row per price policy, from the cached result, and
 * setPriceDataList groups the days into priceList squares; each square holds a default list and a
 * new list, filled by separate clone() calls. Touches, long presses and header drags set selection
 * flags on the new lists, and the price and percent buttons write into every flagged field. Undo
 * rebuilds the new lists from the defaults; update posts all new lists and reloads.
 */
package com.welvatec.mobile.hotel.negotiator.view.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.ModelPriceSquare;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.RoomAvailibilityPriceModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.models.price.PriceSelectedItemsModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateAvailibilityModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.parameters.GetSPOParametersTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the one click listener for the views wired in onBegin. The nested adapters, touch
 * listeners and tasks are inner classes that read and change this activity's fields directly, so
 * they all share one set of selection and price state.
 */
public class PriceTabActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_percentButton, ll_undoChanges, ll_updatePrice, ll_pricePicker, ll_percentPicker,
	ll_priceButton;
	
	private RadioGroup radioGroupPF;
	
	private TextView tv_marketTitle, tv_roomTypeTitle, tv_yearTitle, tv_previousYear, tv_nextYear, tv_price, tv_forecast, 
	tv_available, tv_stop;
	
	private ListView lv_markets, lv_roomTypes, lv_mainPrice;
	
	private GridView gv_months, gv_dayOfMonths;
	
	/**
	 * marketsList and roomTypeList hold the labels built in loadSpoParameters and are indexed by
	 * the same positions as selectedMarketId and selectedRoomTypeId. pd_message is the text the
	 * next load shows; it is set back to the wait text after each load.
	 */
	private String pd_message, marketsList [], roomTypeList [], monthItems [];
	
	/**
	 * Of these ints, only selectedSecondMonthId and the four touch trackers start at -1. In
	 * selectedSecondMonthId, -1 means a single-month range; in the trackers it means no square has
	 * been recorded yet for the current gesture.
	 */
	private int selectedMarketId, selectedRoomTypeId, selectedFirstMonthId, selectedSecondMonthId = -1,
	currentYear, gv_numColoumn, numberPickerValueY, numberPickerValueO, numberPickerValueB, numberPickerTotalValue,
	firstTouchedPosition = -1, lastTouchedPosition = -1, lastClickedPosition = -1, lastClickedPositionMonth = -1;
	
	private List <HotelSaleMarketModel> marketsModel;
	
	private List <HotelRoomTypeModel> roomTypeModel;
	
	private MarketViewAdapter marketViewAdapter;
	
	private RoomTypeAdapter roomTypeAdapter;
	
	private MonthGridViewAdapter monthAdapter;
	
	private DaysofMonthGridViewAdapter daysofMonthAdapter;
	
	/**
	 * Reassigned for every policy row drawn, so it only refers to the adapter of the last row
	 * built.
	 */
	private HorizontalGridViewDateAdapter hlvAdapter;
	
	private PriceMainViewAdapter priceMainListViewAdapter;
	// get current Date
	private Calendar currentCal = Calendar.getInstance();
	
	/**
	 * Header labels for gv_dayOfMonths, one per square column, rebuilt by setDaysofMonth.
	 */
	private List<String> displayDaysofMonthsList = new ArrayList<String>();
	
	/**
	 * Every day of the selected month range, each at hour, minute and second zero, filled by
	 * getSelectedDaysOfMonth. setPriceDataList walks it in order to build priceList, so it must be
	 * current before that runs.
	 */
	private List<Date> dateListofMonths = new ArrayList<Date>();
	
	/**
	 * One entry per price policy row, by type and num, for the loaded market and room type.
	 * setPolicyListTitleAndNum may change a num to 11, and that num then picks the price field in
	 * every method below.
	 */
	private List<RoomPolicyModel> roomPolicyList = new ArrayList<RoomPolicyModel>();
	
	/**
	 * One ModelPriceSquare per grid column. Index i here is column i in the day header and in
	 * every policy row's grid, which is how touch positions map to prices.
	 */
	private List<ModelPriceSquare> priceList = new ArrayList<ModelPriceSquare>();
	
	private GetSPOParametersTask spoParametersTask;
	
	/**
	 * Decides whether the next long press on the room-type title selects (true) or clears (false)
	 * every price field. It is set back to true when data reloads and when changes are undone or
	 * applied.
	 */
	private boolean isFirstLongPressed = true;
	
	/**
	 * Per-row records, keyed by type and num, of whether a long press on a row title selected that
	 * whole row; selectAllDateforPolicy toggles from them.
	 */
	private List<PriceSelectedItemsModel> priceSelectedItems = new ArrayList<PriceSelectedItemsModel>();
	
	private NumberPicker numberPickerY, numberPickerO, numberPickerB, numberPickerPercent;
	
	/**
	 * Labels shown by numberPickerPercent; entry i labels percentValues[i], so both arrays must
	 * keep the same length and order.
	 */
	private String percentValuesTitle [] = {"-%50", "-%30", "-%25", "-%15", "-%10", "-%5", "+%5", "+%10",
		"+%15", "+%25", "+%30", "+%35", "+%40", "+%50", "+%75", "+%100", "+%200", "+%300", "+%400"};
	
	/**
	 * percentValue starts at the first entry, -50, which matches the picker before it is turned.
	 * It is a whole percent, applied by addNewSelectedPriceinDate.
	 */
	private int percentValues [] = {-50, -30, -25, -15, -10, -5, 5, 10,
		15, 25, 30, 35, 40, 50, 75, 100, 200, 300, 400}, percentValue = percentValues[0];
	
	/**
	 * Background colour chosen for each header cell, in position order, so
	 * DaysofMonthGridViewAdapter can compare each cell with the one before it.
	 */
	private List<Integer> dateColorList = new ArrayList<Integer>();
	/**
	 * Puts the custom action bar with the tab title and hotel name in place, then finds and wires
	 * the views. It ends with loadDefaultValues, which needs the pickers, grids and list views
	 * found here.
	 */
	@Override
	protected void onBegin(Bundle savedInstanceState) {
		LayoutInflater mInflater = (LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		View customView = mInflater.inflate(
				R.layout.home_custom_actionbar, null); 

		TextView tv_tabTitle = (TextView) customView.findViewById(R.id.tv_tabTitle);
		TextView tv_hotelName = (TextView) customView.findViewById(R.id.tv_hotelName);

		tv_tabTitle.setText(getString(R.string.priceTitle));
		tv_hotelName.setText(controller.getHotelName());

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setCustomView(customView);
		
		numberPickerY = (NumberPicker) findViewById(R.id.numberPickerY);
		numberPickerO = (NumberPicker) findViewById(R.id.numberPickerO);
		numberPickerB = (NumberPicker) findViewById(R.id.numberPickerB);
		numberPickerPercent = (NumberPicker) findViewById(R.id.numberPickerPercent);
		// set button action
		ll_undoChanges = (LinearLayout) findViewById(R.id.ll_undoChanges);
		ll_updatePrice = (LinearLayout) findViewById(R.id.ll_updatePrice);
		
		ll_undoChanges.setOnClickListener(this);
		ll_updatePrice.setOnClickListener(this);
		
		lv_markets = (ListView) findViewById(R.id.lv_markets);
		lv_roomTypes = (ListView) findViewById(R.id.lv_roomTypes);
		lv_mainPrice = (ListView) findViewById(R.id.lv_mainPrice);
		
		tv_yearTitle = (TextView) findViewById(R.id.tv_yearTitle);
		tv_previousYear = (TextView) findViewById(R.id.tv_previousYear);
		tv_nextYear = (TextView) findViewById(R.id.tv_nextYear);
		tv_previousYear.setOnClickListener(this);
		tv_nextYear.setOnClickListener(this);
		
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_available = (TextView) findViewById(R.id.tv_available);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_forecast = (TextView) findViewById(R.id.tv_forecast);
		// The forecast tab label is hidden but keeps its click listener, so onClick still routes
		// it if it is ever made visible.
		tv_forecast.setVisibility(View.GONE);
		
		// Marks the price label as the current tab; the other tab labels open their screens
		// through controller.
		tv_price.setSelected(true);
		
		tv_available.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		tv_forecast.setOnClickListener(this);
		
		tv_marketTitle = (TextView) findViewById(R.id.tv_marketTitle);
		tv_roomTypeTitle = (TextView) findViewById(R.id.tv_roomTypeTitle);
		// A long press on the room-type title selects or clears every price field in every row.
		// Returning false leaves the long click unconsumed.
		tv_roomTypeTitle.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				setAllDateforMarket();
				return false;
			}
		});
		
		ll_priceButton = (LinearLayout) findViewById(R.id.ll_priceButton);
		ll_priceButton.setOnClickListener(this);
		
		ll_pricePicker = (LinearLayout) findViewById(R.id.ll_pricePicker);
		ll_percentPicker = (LinearLayout) findViewById(R.id.ll_percentPicker);
		ll_percentButton = (LinearLayout) findViewById(R.id.ll_percentButton);
		ll_percentButton.setOnClickListener(this);
		
		radioGroupPF = (RadioGroup) findViewById(R.id.radioGroupPF);
		
		gv_months = (GridView) findViewById(R.id.gv_months);
		gv_dayOfMonths = (GridView) findViewById(R.id.gv_dayOfMonths);
		// Must stay last: it reads controller state, sets up the pickers and the month grid, and
		// may start loading, and all of these need the views found above.
		loadDefaultValues();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the parameter task, allowing interruption, if it has not been cancelled yet,
		// before the base class tears down.
		if (spoParametersTask != null && !spoParametersTask.isCancelled())
			spoParametersTask.cancel(true);
		
		super.onDestroy();
	}
	
	/**
	 * Shows pd and restores the last market, room type, month range and year from controller. It
	 * then starts the parameter load or builds the lists at once, and finally sets up the month
	 * grid, the pickers and the day header.
	 */
	private void loadDefaultValues() {
		pd_message = getResources().getString(R.string.Please_wait);
		pd.setIndeterminate(true);
		pd.setMessage(pd_message);
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		// Market and room-type ids are list positions; they index marketsModel, roomTypeModel and
		// the label arrays.
		selectedMarketId = controller.getPriceSelectedMarketId();
		selectedRoomTypeId = controller.getPriceSelectedRoomTypeId();
		// set selected first month
		Calendar cal = Calendar.getInstance();
		// -1 means no month was stored, so the current month is used. Calendar.MONTH is 0-based
		// like the month grid, so March gives 2.
		if (controller.getSelectedFirstMonthId() == -1)
			selectedFirstMonthId = cal.get(Calendar.MONTH);
		else
			selectedFirstMonthId = controller.getSelectedFirstMonthId();		
		
		// The second month stays -1, a single-month range, unless controller holds one.
		if (controller.getSelectedSecondMonthId() != -1)
			selectedSecondMonthId = controller.getSelectedSecondMonthId();
		
		// set year
		if (controller.getSelectedCurrentYear() == 0)
			currentYear = cal.get(Calendar.YEAR);
		else
			currentYear = controller.getSelectedCurrentYear();
		
		// currentYear comes from controller, or is the current year when controller returned 0.
		tv_yearTitle.setText(String.valueOf(currentYear));
		
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();
		
		// Unless both cached lists are present, the parameter task is started; otherwise the lists
		// are built from applicationModel straight away.
		if (marketsModel == null || marketsModel.size() <= 0 || 
				roomTypeModel == null || roomTypeModel.size() <= 0) {
			spoParametersTask = new GetSPOParametersTask(this, 7);
			spoParametersTask.execute();	
		} else {
			loadSpoParameters();
		}
		// months of year
		monthItems = getResources().getStringArray(R.array.monthsofyear);
		// set months adapter
		monthAdapter = new MonthGridViewAdapter(getApplicationContext(), monthItems);
		gv_months.setAdapter(monthAdapter);
		
		// A click after the first month, while no second month is set, extends the range; any
		// other click starts a new single-month range. With first month 2, clicking 5 gives months
		// 2 to 5. Clicking 7 after that gives month 7 alone, and clicking 1 from month 2 alone
		// gives month 1 alone.
		gv_months.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
				if (selectedSecondMonthId == -1 && position > selectedFirstMonthId) {
					selectedSecondMonthId = position;
					controller.setSelectedSecondMonthId(selectedSecondMonthId);
				} else {
					selectedFirstMonthId = position;
					selectedSecondMonthId = -1;
					
					controller.setSelectedFirstMonthId(selectedFirstMonthId);
					controller.setSelectedSecondMonthId(selectedSecondMonthId);
				}
				
				pd_message = getResources().getString(R.string.Please_wait);
				// The new range is fetched first. The header and rows are rebuilt only when that
				// load succeeds, while the month grid restyles at once.
				callPriceWebService();
				monthAdapter.notifyDataSetChanged();
			}
		});
		
		// set numberPickerY
		numberPickerY.setMinValue(0);
		// Three 0-9 pickers give the digits of a fixed price. Wrapping lets 9 roll over to 0.
		// Blocking descendant focus keeps the text field inside the picker from taking focus, so
		// the digits change by scrolling.
		numberPickerY.setMaxValue(9);
		numberPickerY.setWrapSelectorWheel(true);
		numberPickerY.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		numberPickerY.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				numberPickerValueY = newVal;
				// Each digit change recomputes the total, so numberPickerTotalValue matches the
				// three pickers whenever the price button is pressed.
				setTotalNumberPickerValue();
			}
		});
		// set numberPickerO
		numberPickerO.setMinValue(0);
		numberPickerO.setMaxValue(9);
		numberPickerO.setWrapSelectorWheel(true);
		numberPickerO.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		numberPickerO.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				numberPickerValueO = newVal;
				setTotalNumberPickerValue();
			}
		});
		// set numberPickerB
		numberPickerB.setMinValue(0);
		numberPickerB.setMaxValue(9);
		numberPickerB.setWrapSelectorWheel(true);
		numberPickerB.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		numberPickerB.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				numberPickerValueB = newVal;
				setTotalNumberPickerValue();
			}
		});
		// set numberPickerPercent
		numberPickerPercent.setMinValue(0);
		// Picker values are the indexes 0 to 18 into percentValuesTitle, which is shown in place
		// of the numbers.
		numberPickerPercent.setMaxValue(percentValuesTitle.length - 1);
		numberPickerPercent.setWrapSelectorWheel(true);
		numberPickerPercent.setDisplayedValues(percentValuesTitle);
		numberPickerPercent.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		numberPickerPercent.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Index 3, shown as -%15, sets percentValue to -15.
				percentValue = percentValues[newVal];
			}
		});
		
		// One picker panel is visible at a time: rb_percent shows the percent picker and rb_fix
		// the digit pickers; any other id changes nothing.
		radioGroupPF.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
		        switch (checkedId) {
		        case R.id.rb_percent:
		        	ll_percentPicker.setVisibility(View.VISIBLE);
		        	ll_pricePicker.setVisibility(View.GONE);
		        	break;
		        case R.id.rb_fix:
		        	ll_percentPicker.setVisibility(View.GONE);
		        	ll_pricePicker.setVisibility(View.VISIBLE);
		        	break;
		        }
		    }
		});
		
		// Builds the day header from the restored range straight away, before any price data
		// arrives.
		setDaysofMonth();
	}
	
	/**
	 * The digits combine as hundreds, tens and ones: Y=2, O=4, B=5 gives 245, so fixed prices
	 * range from 0 to 999.
	 */
	private void setTotalNumberPickerValue() {
		numberPickerTotalValue = (numberPickerValueY * 100) + (numberPickerValueO * 10) + numberPickerValueB;
	}
	
	/**
	 * Re-reads the cached lists, because this also runs from completedSpoParametersService after
	 * loadDefaultValues read them. It builds labels and click handlers for each non-empty list,
	 * then shows prices from the cache or starts a load.
	 */
	private void loadSpoParameters() {
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();
		
		int i;
		if (marketsModel != null && marketsModel.size() > 0) {
			marketsList = new String[marketsModel.size()];
			
			for (i = 0; i < marketsModel.size(); i ++) {
				// Each market label is the name followed by the currency in brackets, so name A
				// with currency C reads "A (C)".
				marketsList[i] = marketsModel.get(i).getName() + " ("
						+ marketsModel.get(i).getCurrency() + ")";
			}
			marketViewAdapter = new MarketViewAdapter(getApplicationContext(), marketsList);
			lv_markets.setAdapter(marketViewAdapter);
			
			lv_markets.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
					// Storing the position in controller lets the next loadDefaultValues restore
					// it; callPriceWebService then fetches data for the new market.
					selectedMarketId = position;
					controller.setPriceSelectedMarketId(selectedMarketId);
					
					pd_message = getResources().getString(R.string.Please_wait);
					callPriceWebService();
					marketViewAdapter.notifyDataSetChanged();
					setMarketandRoomTypeTitle();
				}
			});
		}
		
		if (roomTypeModel != null && roomTypeModel.size() > 0) {
			roomTypeList = new String[roomTypeModel.size()];
			
			for (i = 0; i < roomTypeModel.size(); i ++) {
				roomTypeList[i] = roomTypeModel.get(i).getRoomName();
			}
			roomTypeAdapter = new RoomTypeAdapter(getApplicationContext(), roomTypeList);
			lv_roomTypes.setAdapter(roomTypeAdapter);
			
			lv_roomTypes.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
					selectedRoomTypeId = position;
					controller.setPriceSelectedRoomTypeId(selectedRoomTypeId);
					
					pd_message = getResources().getString(R.string.Please_wait);
					callPriceWebService();
					
					setMarketandRoomTypeTitle();
					roomTypeAdapter.notifyDataSetChanged();
				}
			});
		}
		
		// A price result already in applicationModel is shown without a new request; otherwise one
		// is fetched.
		if (applicationModel.getRoomAvailibilityPriceModel() == null)
			callPriceWebService();
		else {
			loadHotelPriceListData();
			setMarketandRoomTypeTitle();
		}
	}
	
	/**
	 * Both ids must be valid indexes into the label arrays, which exist only after
	 * loadSpoParameters has built them.
	 */
	private void setMarketandRoomTypeTitle() {
		tv_marketTitle.setText(marketsList[selectedMarketId]);
		tv_roomTypeTitle.setText(roomTypeList[selectedRoomTypeId]);
	}
	
	/**
	 * Does nothing until both lists are loaded. Otherwise it drops all long-press and whole-row
	 * selection state, hides the price rows until loadHotelPriceListData shows them again, and
	 * starts the fetch.
	 */
	private void callPriceWebService() {
		if (marketsModel != null && marketsModel.size() > 0 &&
				roomTypeModel != null && roomTypeModel.size() > 0) {
			isFirstLongPressed = true;
			priceSelectedItems.clear();
			
			lv_mainPrice.setVisibility(View.GONE);
			setMarketandRoomTypeTitle();
			
			// A new task is created each time, because an AsyncTask instance can be executed only
			// once.
			new GetRoomAvailibilityPriceDataTask().execute();
		}
	}
	
	/**
	 * Routes clicks by view id: tab labels open other screens through controller, the year arrows
	 * step the year, and the remaining ids undo, post or apply edits.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_available:
			controller.showAvailibilityTabScreen(PriceTabActivity.this);
			break;
		case R.id.tv_stop:
			controller.showStopTabScreen(PriceTabActivity.this);
			break;
		case R.id.tv_forecast:
			controller.showForecastTabScreen(PriceTabActivity.this);
			break;
		case R.id.ll_undoChanges:
			undoStopChanges();
			break;
		case R.id.ll_updatePrice:
			// Posting happens only when some new value differs from its default; otherwise a
			// warning is shown and nothing is sent.
			if (isThereAChangePriceList()) {
				new UpdateRateandAvalibilityPriceTask().execute();
			} else {
				showAlertDialog(getString(R.string.warningNOChangedScreen), false);
			}
			break;
		case R.id.tv_previousYear:
			setSelectedYear(false);
			break;
		case R.id.tv_nextYear:
			setSelectedYear(true);
			break;
		case R.id.ll_priceButton:
			// The price button writes the three-digit total into every selected field; the percent
			// button scales those fields by percentValue.
			addNewSelectedPriceinDate(true, numberPickerTotalValue);
			break;
		case R.id.ll_percentButton:
			addNewSelectedPriceinDate(false, percentValue);
			break;
		}
		
	}
	// selects the touched price squares of one policy row
	public class CustomTouchListener implements View.OnTouchListener {
		/**
		 * The view is a policy row's grid, and its tag is the row index set in
		 * PriceMainViewAdapter. A down toggles the touched square, and a move selects each new
		 * square it crosses without clearing any. Lifting fills the squares from the first move
		 * square up to the lift square, then resets the trackers. Returning true on down and move
		 * keeps the rest of the gesture coming to this listener.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			int listViewPosition = (Integer) v.getTag(); // At first you should set index in v.setTag(...)
			GridView gv_stops = (GridView) v;

			int gridViewPosition;
			switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// pointToPosition returns INVALID_POSITION between or outside the cells, and such
				// touches are ignored.
				gridViewPosition = gv_stops.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
				
				if (gridViewPosition != GridView.INVALID_POSITION) {
					updateSelectedDate(listViewPosition, gv_stops, gridViewPosition, true);
				}
				return true;

			case MotionEvent.ACTION_MOVE:
				gridViewPosition = gv_stops.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
				if (gridViewPosition != GridView.INVALID_POSITION) {
					// The first square reached by a move anchors the fill done on lift; the square
					// touched on down is not the anchor.
					if (firstTouchedPosition == -1)
						firstTouchedPosition = gridViewPosition;				
					
					updateSelectedDate(listViewPosition, gv_stops, gridViewPosition, false);
					// Passes the move to the grid's own touch handling as well.
					v.onTouchEvent(motionEvent);
				}
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Recorded only for updateSelectedAllDate; it is INVALID_POSITION when the finger
				// lifts outside the cells.
				lastTouchedPosition = gv_stops.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
				updateSelectedAllDate(gv_stops, listViewPosition);
				// All trackers return to -1 so the next gesture starts fresh; lastClickedPosition
				// at -1 also lets the same square be toggled again.
				firstTouchedPosition = -1;
				lastTouchedPosition = -1;
				lastClickedPosition = -1;
				return false;
			}
			return false;
		}
	}
	
	/**
	 * Compares each day's new values with its default values, field by field at the same index,
	 * and returns true at the first difference. Only the fourteen price fields are compared, and
	 * an empty priceList gives false. For example, a 10% rise that turns Price1 from 100 into 110
	 * on any day makes it true.
	 */
	private boolean isThereAChangePriceList() {
		for (ModelPriceSquare priceItems : priceList) {
			for (int i = 0; i < priceItems.getSquareNewValues().size(); i ++) {
				if (priceItems.getSquareNewValues().get(i).getPrice1() != 
						priceItems.getSquareDefaultValues().get(i).getPrice1())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice2() != 
						priceItems.getSquareDefaultValues().get(i).getPrice2())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice3() != 
						priceItems.getSquareDefaultValues().get(i).getPrice3())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice4() != 
						priceItems.getSquareDefaultValues().get(i).getPrice4())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice5() != 
						priceItems.getSquareDefaultValues().get(i).getPrice5())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice6() != 
						priceItems.getSquareDefaultValues().get(i).getPrice6())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice7() != 
						priceItems.getSquareDefaultValues().get(i).getPrice7())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice8() != 
						priceItems.getSquareDefaultValues().get(i).getPrice8())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice9() != 
						priceItems.getSquareDefaultValues().get(i).getPrice9())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPrice10() != 
						priceItems.getSquareDefaultValues().get(i).getPrice10())
					return true;
				
				// child
				if (priceItems.getSquareNewValues().get(i).getPriceChd1Grp1() != 
						priceItems.getSquareDefaultValues().get(i).getPriceChd1Grp1())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPriceChd1Grp2() != 
						priceItems.getSquareDefaultValues().get(i).getPriceChd1Grp2())
					return true;
				if (priceItems.getSquareNewValues().get(i).getPriceChd2() != 
						priceItems.getSquareDefaultValues().get(i).getPriceChd2())
					return true;
				// inf
				if (priceItems.getSquareNewValues().get(i).getPriceInf() != 
						priceItems.getSquareDefaultValues().get(i).getPriceInf())
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds every square's new list from clones of its defaults, which the selection code here
	 * never marks, so both edited prices and selection flags are dropped.
	 */
	private void undoStopChanges() {
		// Long-press and whole-row state are reset as well, so the next long press selects again.
		isFirstLongPressed = true;
		priceSelectedItems.clear();
		
		for (ModelPriceSquare items : priceList) {
			items.getSquareNewValues().clear();
			for (RoomAvailibilityPriceModel model : items.getSquareDefaultValues()) {
				items.getSquareNewValues().add(model.clone());
			}
		}
		if (priceMainListViewAdapter != null && lv_mainPrice.getVisibility() == View.VISIBLE) {
			// The dialog closes when a policy row is redrawn; a list hidden by a failed reload
			// draws none.
			showDismissProgressDialog(true);
			priceMainListViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * true shows pd with the wait text and without cancelling; false dismisses pd when it is not
	 * null.
	 */
	private void showDismissProgressDialog(boolean isShow) {
		if (isShow) {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(false);
			pd.show();
		} else {
			if (pd != null)
				pd.dismiss();
		}
	}
	
	/**
	 * Dismisses pd, then on true builds the lists through loadSpoParameters and on false shows the
	 * message from ErrorMessageHandler.
	 */
	public void completedSpoParametersService(Boolean result) {
		if (pd != null)
			pd.dismiss();
		
		if (result) {
			loadSpoParameters();
		} else {
			ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
			showAlertDialog(errorHandler.checkError(), false);
		}
	}
	
	/**
	 * Draws one policy row's squares over the shared priceList. type and num choose which price
	 * and selection field each square shows, using the same mapping as getPriceforPolicy and the
	 * selection methods.
	 */
	private class HorizontalGridViewDateAdapter extends ArrayAdapter<ModelPriceSquare> {
		private List<ModelPriceSquare> priceDateList;
		private LayoutInflater layoutInflater;
		private String type;
		private int num;

		public HorizontalGridViewDateAdapter(Context context, int textViewResourceId,
				List<ModelPriceSquare> priceDateList, String type, int num) {
			super(context, textViewResourceId, priceDateList);
			this.priceDateList = priceDateList;
			this.type = type;
			this.num = num;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			ModelPriceSquare squareItem = priceDateList.get(position);

			if (squareItem != null) {
				// A new view is inflated on every call instead of reusing convertView, so no
				// colour from an earlier square carries over.
				v = layoutInflater.inflate(R.layout.price_date_gridview_row, null);
				boolean isSelected = false;
				
				TextView tv_dayOfMonth = (TextView) v.findViewById(R.id.tv_dayOfMonth);
				
				// Only the first day of the square is read, so when a square spans several days
				// the number shown is that day's price.
				int priceNew = getPriceforPolicy(true, position, type, num);
				int priceDefault = getPriceforPolicy(false, position, type, num);
				
				tv_dayOfMonth.setText(String.valueOf(priceNew));
				
				// Red text marks a square whose shown price differs from its loaded value after
				// the int cast.
				if (priceNew != priceDefault)
					tv_dayOfMonth.setTextColor(getResources().getColor(R.color.redColor));
				
				// The square turns yellow if any of its days has this row's flag set. CHD uses num
				// 11 for the second group-one row, because setPolicyListTitleAndNum renumbers it.
				for (RoomAvailibilityPriceModel priceModel : squareItem.getSquareNewValues()) {
					if (type.equals("ADT")) {
						if (num == 1) {
							if (priceModel.isSelectedPrice1())
								isSelected = true;
						} else if (num == 2) {
							if (priceModel.isSelectedPrice2())
								isSelected = true;
						} else if (num == 3) {
							if (priceModel.isSelectedPrice3())
								isSelected = true;
						} else if (num == 4) {
							if (priceModel.isSelectedPrice4())
								isSelected = true;
						} else if (num == 5) {
							if (priceModel.isSelectedPrice5())
								isSelected = true;
						} else if (num == 6) {
							if (priceModel.isSelectedPrice6())
								isSelected = true;
						} else if (num == 7) {
							if (priceModel.isSelectedPrice7())
								isSelected = true;
						} else if (num == 8) {
							if (priceModel.isSelectedPrice8())
								isSelected = true;
						} else if (num == 9) {
							if (priceModel.isSelectedPrice9())
								isSelected = true;
						} else if (num == 10) {
							if (priceModel.isSelectedPrice10())
								isSelected = true;
						}
					} else if (type.equals("CHD")) {
						// child
						if (num == 1) {
							if (priceModel.isSelectedPriceChd1Grp1())
								isSelected = true;
						} else if (num == 11) {
							if (priceModel.isSelectedPriceChd1Grp2())
								isSelected = true;
						} else if (num == 2) {
							if (priceModel.isSelectedPriceChd2())
								isSelected = true;
						}
					} else if (type.equals("INF")) {
						if (priceModel.isSelectedPriceInf())
							isSelected = true;
					}
				}
				
				if (isSelected)
					v.setBackgroundColor(Color.YELLOW);
				else
					v.setBackgroundResource(R.drawable.grey_frame_rectangle);	
			}
			return v;
		}
	}
	
	/**
	 * Builds the titles and renumbers child rows. Rows ADT 1, CHD 1, CHD 1, CHD 2, INF 1 become "1
	 * Adult", "1 Child [min - max)", "1 Child [min - max)" with num changed to 11, "2 Child [...)"
	 * and "1 Infant [...)", each with its own ages. A CHD num 1 becomes 11 only when an earlier
	 * CHD num 1 was seen, and that 11 selects the Chd1Grp2 fields.
	 */
	private void setPolicyListTitleAndNum() {
		// set rate title
		boolean isChdGrp2 = false;
		// num holds the number to print, which stays 1 for a row renumbered to 11.
		int num = 0;
		
		for (RoomPolicyModel policyItems : roomPolicyList) {
			if (policyItems.getType().equals("ADT"))
				policyItems.setTitle(String.valueOf(policyItems.getNum()) + " " + getString(R.string.Adult));
			else {
				String paxType = "";
				if (policyItems.getType().equals("CHD")) {
					paxType = getString(R.string.Child);
					if (isChdGrp2 && policyItems.getNum() == 1) {
						num = policyItems.getNum();
						policyItems.setNum(11);
					} else if (policyItems.getNum() == 1) {
						isChdGrp2 = true;
						num = policyItems.getNum();
					} else {
						num = policyItems.getNum();
					}
				} else if (policyItems.getType().equals("INF")) {
					paxType = getString(R.string.Infant);
					num = policyItems.getNum();
				}
				
				policyItems.setTitle(String.valueOf(num) + " " + paxType + " [" + policyItems.getMinAge() + " - "
						+ policyItems.getMaxAge() + ")");
			}
		}
	}
	
	/**
	 * Reads only the first day of square position, from the new or the default list, and truncates
	 * the value, so 110.75 gives 110. An unknown type or num gives 0. The square must hold at
	 * least one day, and every square setPriceDataList builds does.
	 */
	private int getPriceforPolicy(boolean isNewPrice, int position, String type, int num) {
		int price = 0;
		RoomAvailibilityPriceModel listPriceModel;
		
		if (isNewPrice)
			listPriceModel = priceList.get(position).getSquareNewValues().get(0);
		else
			listPriceModel = priceList.get(position).getSquareDefaultValues().get(0);
		
		if (type.equals("ADT")) {
			if (num == 1)
				price = (int) listPriceModel.getPrice1();
			else if (num == 2)
				price = (int) listPriceModel.getPrice2();
			else if (num == 3)
				price = (int) listPriceModel.getPrice3();
			else if (num == 4)
				price = (int) listPriceModel.getPrice4();
			else if (num == 5)
				price = (int) listPriceModel.getPrice5();
			else if (num == 6)
				price = (int) listPriceModel.getPrice6();
			else if (num == 7)
				price = (int) listPriceModel.getPrice7();
			else if (num == 8)
				price = (int) listPriceModel.getPrice8();
			else if (num == 9)
				price = (int) listPriceModel.getPrice9();			
			else if (num == 10)
				price = (int) listPriceModel.getPrice10();
			
		} else if (type.equals("CHD")) {
			if (num == 1)
				price = (int) listPriceModel.getPriceChd1Grp1();
			else if (num == 2)
				price = (int) listPriceModel.getPriceChd2();
			else if (num == 11)
				price = (int) listPriceModel.getPriceChd1Grp2();
		} else if (type.equals("INF")) {
			price = (int) listPriceModel.getPriceInf();
		}
		
		return price;
	}
	
	/**
	 * Builds one list row per policy: a title and a grid of squares spanning gv_numColoumn
	 * columns, so the row lines up with the day header.
	 */
	private class PriceMainViewAdapter extends ArrayAdapter<RoomPolicyModel> {
		private List<RoomPolicyModel> policyItems;
		private LayoutInflater layoutInflater;

		public PriceMainViewAdapter(Context context, int textViewResourceId, List<RoomPolicyModel> policyModel) {
			super(context, textViewResourceId, policyModel);
			this.policyItems = policyModel;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			final RoomPolicyModel item = policyItems.get(position);

			if (item != null) {
				// Rows are inflated fresh each time, each with its own touch listener and date
				// adapter.
				v = layoutInflater.inflate(R.layout.price_policy_listview_row, null);
				TextView tv_policyTitle = (TextView) v.findViewById(R.id.tv_policyTitle);
				final GridView gv_policyDates = (GridView) v.findViewById(R.id.gv_policyDates);
				
				tv_policyTitle.setText(item.getTitle());
				
				// A long press on the title toggles the whole row through selectAllDateforPolicy.
				tv_policyTitle.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						selectAllDateforPolicy(gv_policyDates, position);
						return false;
					}
				});
				
				gv_policyDates.setNumColumns(gv_numColoumn);				
				// The row index stored as the tag is how CustomTouchListener finds the row's
				// policy.
				gv_policyDates.setTag(position);
				gv_policyDates.setOnTouchListener(new CustomTouchListener());
				
				hlvAdapter = new HorizontalGridViewDateAdapter(getApplicationContext(), R.layout.price_date_gridview_row,
						priceList, item.getType(), item.getNum());
				
				gv_policyDates.setAdapter(hlvAdapter);
			}
			
			// Drawing any policy row closes the progress dialog, as rows below the screen are not
			// drawn. Every showDismissProgressDialog(true) followed by notifyDataSetChanged relies on
			// this.
			showDismissProgressDialog(false);
			
			return v;
		}
	}
	
	/**
	 * Handles touches on the day header. Each down or move passes the column under the finger to
	 * setSelectedTouchedDates, which ignores repeats while the finger stays on that column.
	 * Lifting resets lastClickedPositionMonth, so touching the same column again toggles it back.
	 */
	public class CustomMonthTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			GridView gv_stops = (GridView) v;

			int gridViewPosition = gv_stops.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());

			switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				setSelectedTouchedDates(gridViewPosition);
				return true;
			case MotionEvent.ACTION_MOVE:
				setSelectedTouchedDates(gridViewPosition);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastClickedPositionMonth = -1;
				return false;
			}

			return false;
		}
	}
	
	/**
	 * Toggles one policy row across every day. The first long press adds a selected record and
	 * sets the row's flags; the next finds the record selected, marks it unselected and clears the
	 * flags; a third selects again. Flags set by single touches on the row are overwritten either
	 * way.
	 */
	private void selectAllDateforPolicy(GridView gv, int position) {
		String type = roomPolicyList.get(position).getType();
		int num = roomPolicyList.get(position).getNum();
		boolean isSelect = false, isIncludeType = false;
		
		// Every record that matches type and num is flipped, and isSelect ends as the state of the
		// last match.
		for (PriceSelectedItemsModel selectedModel : priceSelectedItems) {
			if (selectedModel.getType().equals(type) && selectedModel.getNum() == num) {
				if (selectedModel.isSelected()) {
					isSelect = false;
					selectedModel.setSelected(false);
				} else {
					isSelect = true;
					selectedModel.setSelected(true);
				}
				isIncludeType = true;
			}
		}
		
		if (!isIncludeType) {
			PriceSelectedItemsModel model = new PriceSelectedItemsModel();
			model.setNum(num);
			model.setType(type);
			model.setSelected(true);
			
			priceSelectedItems.add(model);
			
			isSelect = true;
		}
		
		for (ModelPriceSquare priceSquare : priceList) {
			priceSquare.setSelected(true);
			for (RoomAvailibilityPriceModel items : priceSquare.getSquareNewValues()) {
				if (type.equals("ADT")) {
					if (num == 1) {
						items.setSelectedPrice1(isSelect);
					} else if (num == 2) {
						items.setSelectedPrice2(isSelect);
					} else if (num == 3) {
						items.setSelectedPrice3(isSelect);
					} else if (num == 4) {
						items.setSelectedPrice4(isSelect);
					} else if (num == 5) {
						items.setSelectedPrice5(isSelect);
					} else if (num == 6) {
						items.setSelectedPrice6(isSelect);
					} else if (num == 7) {
						items.setSelectedPrice7(isSelect);
					} else if (num == 8) {
						items.setSelectedPrice8(isSelect);
					} else if (num == 9) {
						items.setSelectedPrice9(isSelect);
					} else if (num == 10) {
						items.setSelectedPrice10(isSelect);
					}
				} else if (type.equals("CHD")) {
					if (num == 1) {
						items.setSelectedPriceChd1Grp1(isSelect);
					} else if (num == 11) {
						items.setSelectedPriceChd1Grp2(isSelect);
					} else if (num == 2) {
						items.setSelectedPriceChd2(isSelect);
					}
				} else if (type.equals("INF")) {
					items.setSelectedPriceInf(isSelect);
				}
			}
		}
		// Redraws every row from the new flags.
		priceMainListViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sets all fourteen flags on every day to isFirstLongPressed, rebuilds one record per policy
	 * row in the same state, then flips the toggle, so long presses alternate between selecting
	 * all and clearing all. With no loaded squares it does nothing and the toggle stays as it was.
	 */
	private void setAllDateforMarket() {
		if (priceList != null && priceList.size() > 0) {
			for (ModelPriceSquare priceSquare : priceList) {
				priceSquare.setSelected(true);
				for (RoomAvailibilityPriceModel items : priceSquare.getSquareNewValues()) {
					items.setSelectedPrice1(isFirstLongPressed);
					items.setSelectedPrice2(isFirstLongPressed);
					items.setSelectedPrice3(isFirstLongPressed);
					items.setSelectedPrice4(isFirstLongPressed);
					items.setSelectedPrice5(isFirstLongPressed);
					items.setSelectedPrice6(isFirstLongPressed);
					items.setSelectedPrice7(isFirstLongPressed);
					items.setSelectedPrice8(isFirstLongPressed);
					items.setSelectedPrice9(isFirstLongPressed);
					items.setSelectedPrice10(isFirstLongPressed);
					// child
					items.setSelectedPriceChd1Grp1(isFirstLongPressed);
					items.setSelectedPriceChd1Grp2(isFirstLongPressed);
					items.setSelectedPriceChd2(isFirstLongPressed);
					// inf
					items.setSelectedPriceInf(isFirstLongPressed);
				}
			}
			
			// The records are rebuilt rather than updated, so a following long press on one row
			// title toggles from this shared state.
			priceSelectedItems.clear();
			for (RoomPolicyModel roomModel : roomPolicyList) {
				PriceSelectedItemsModel model = new PriceSelectedItemsModel();
				model.setNum(roomModel.getNum());
				model.setType(roomModel.getType());
				model.setSelected(isFirstLongPressed);
				
				priceSelectedItems.add(model);
			}
			
			if (isFirstLongPressed)
				isFirstLongPressed = false;
			else
				isFirstLongPressed = true;
			
			priceMainListViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fetches prices for the chosen hotel, room type, market and month range. onPreExecute
	 * dismisses pd and shows it again with pd_message, so a message set by the update task is the
	 * one shown. onPostExecute draws the result or shows the error, then dismisses pd and restores
	 * the wait text.
	 */
	private class  GetRoomAvailibilityPriceDataTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			if (pd != null)
				pd.dismiss();
			
			pd.setIndeterminate(true);
			pd.setMessage(pd_message);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread and returns whatever WebServices reports.
			return requestData();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// loadHotelPriceListData reads whatever applicationModel then holds, and shows a
				// no-result alert when that is null.
				loadHotelPriceListData();
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}

			// pd_message goes back to the wait text, so a one-off message applies to a single
			// load.
			pd.dismiss();
			pd_message = getResources().getString(R.string.Please_wait);
		}

		private boolean requestData() {
			GetRoomAvailibilityPriceRequestModel request = new GetRoomAvailibilityPriceRequestModel();
			request.setHotelId(controller.getHotelId());
			request.setRoomId(roomTypeModel.get(selectedRoomTypeId).getRoomId());
			request.setMarket(marketsModel.get(selectedMarketId).getSaleMarketId());
			// All seven weekdays are requested, so each day of the range can come back.
			request.setDowFri(true);
			request.setDowMon(true);
			request.setDowSat(true);
			request.setDowSun(true);
			request.setDowThu(true);
			request.setDowTue(true);
			request.setDowWed(true);
			Calendar cal = Calendar.getInstance(); 
			cal.set(currentYear, selectedFirstMonthId, 1, 0, 0, 0);

			Date startDate = cal.getTime();
			
			// The day of month is still 1 when the month is moved, so the change cannot spill into
			// the next month; getActualMaximum then gives that month's length. With months 2 and
			// 4, the request covers every day of months 2, 3 and 4 of currentYear.
			if (selectedSecondMonthId != -1)
				cal.set(Calendar.MONTH, selectedSecondMonthId);
			
			int lastDate = cal.getActualMaximum(Calendar.DATE);
			cal.set(Calendar.DATE, lastDate);
			
			Date endDate = cal.getTime();
			request.setFrom(startDate);
			request.setTo(endDate);

			WebServices webServices = new WebServices();

			return webServices.getHotelRateandAvailibility(request);
		}
	}
	
	/**
	 * Posts the new values for the chosen room type and market. On success it sets pd_message to
	 * the updated text and reloads through callPriceWebService, whose load task shows that text.
	 * On failure it dismisses pd and shows the error.
	 */
	private class UpdateRateandAvalibilityPriceTask extends AsyncTask<String, Void, Boolean> {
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
			return updateRateandAvailibilityRequest();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				pd_message = getString(R.string.updatedRateandAvailibility);
				callPriceWebService();
			} else {
				pd.dismiss();
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
		}

		/**
		 * Sends one entry per day from every square's new list, edited or not, and copies each
		 * day's availability, stop, no-checkin and min-stay values along with its fourteen prices.
		 */
		private boolean updateRateandAvailibilityRequest() {
			UpdateRoomAvailibilityPriceRequestModel request = new UpdateRoomAvailibilityPriceRequestModel();
			request.setRoomType(roomTypeModel.get(selectedRoomTypeId).getRoomId());
			request.setMarket(marketsModel.get(selectedMarketId).getSaleMarketId());

			List<UpdateAvailibilityModel> list = new ArrayList<UpdateAvailibilityModel>();

			for (ModelPriceSquare priceSquare : priceList) {
				priceSquare.setSelected(true);
				for (RoomAvailibilityPriceModel item : priceSquare.getSquareNewValues()) {
					UpdateAvailibilityModel model = new UpdateAvailibilityModel();
					model.setDate(item.getDate());
					model.setAvailibility(item.getAvailable());
					model.setStop(item.isStop());
					model.setNocheckin(item.isNoCheckin());
					model.setMinstay(item.getMinStay());
					model.setPrice1(item.getPrice1());
					model.setPrice2(item.getPrice2());
					model.setPrice3(item.getPrice3());
					model.setPrice4(item.getPrice4());
					model.setPrice5(item.getPrice5());
					model.setPrice6(item.getPrice6());
					model.setPrice7(item.getPrice7());
					model.setPrice8(item.getPrice8());
					model.setPrice9(item.getPrice9());
					model.setPrice10(item.getPrice10());
					model.setPriceChd1Grp1(item.getPriceChd1Grp1());
					model.setPriceChd1Grp2(item.getPriceChd1Grp2());
					model.setPriceChd2(item.getPriceChd2());
					model.setPriceInf(item.getPriceInf());
					list.add(model);
				}
			}

			request.setList(list);
			WebServices webServices = new WebServices();
			return webServices.updateRateandAvailibility(request);
		}
	}
	
	/**
	 * Lists the market labels and paints the row at selectedMarketId solid. Recycled views are
	 * restyled on every call, so after a click's notifyDataSetChanged the highlight follows the
	 * selection. Items and ids go unused; the click handler works from positions.
	 */
	private class MarketViewAdapter extends BaseAdapter {

		private Context context;
		private final String[] titleValues;

		public MarketViewAdapter(Context context, String[] titleValues) {
			this.context = context;
			this.titleValues = titleValues;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if(v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
				v = inflater.inflate(R.layout.general_listviews_row, null);
			} else {
				v = convertView;
			}

			TextView textView = (TextView) v.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			if (selectedMarketId == position) {
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
			} else {
				textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);
			}

			return v;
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
	}
	
	/**
	 * Same pattern for room types, highlighting the row at selectedRoomTypeId.
	 */
	private class RoomTypeAdapter extends BaseAdapter {

		private Context context;
		private final String[] titleValues;

		public RoomTypeAdapter(Context context, String[] titleValues) {
			this.context = context;
			this.titleValues = titleValues;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if(v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
				v = inflater.inflate(R.layout.general_listviews_row, null);
			} else {
				v = convertView;
			}

			TextView textView = (TextView) v.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			if (selectedRoomTypeId == position) {
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
			} else {
				textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);
			}

			return v;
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
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.price_tab_activity;
	}
	
	// get selected date range
	private void getSelectedDaysOfMonth() {
		// Clears both lists, but only dateListofMonths is refilled here; setDaysofMonth, the only
		// caller, refills the labels right after.
		dateListofMonths.clear();
		displayDaysofMonthsList.clear();
		Calendar cal = Calendar.getInstance();
		// The range is built the same way as in requestData, so the days listed match the days
		// requested.
		cal.set(currentYear, selectedFirstMonthId, 1, 0, 0, 0);
				
		Date startDate = cal.getTime();
		
		if (selectedSecondMonthId != -1)
			cal.set(Calendar.MONTH, selectedSecondMonthId);
		
		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		Date endDate = cal.getTime();
		
		// Steps one calendar day at a time from the first day, so every date stays at midnight
		// across a daylight-saving change. MILLISECOND keeps whatever the Calendar held, but start
		// and end share it, so the test still includes the last day.
		cal.setTime(startDate);
		while (!cal.getTime().after(endDate)) {
			dateListofMonths.add(cal.getTime());
			cal.add(Calendar.DATE, 1);
		}
	}
	// set view for days
	private void setDaysofMonth() {
		// get selected days of month
		getSelectedDaysOfMonth();

		// A single month gets one column and one label per day.
		if (selectedSecondMonthId == -1) {
			gv_numColoumn = dateListofMonths.size();
			for (int i = 0; i < dateListofMonths.size(); i ++)
				displayDaysofMonthsList.add(dayNumberFormater.format(dateListofMonths.get(i)));
		} else {
			// Each column covers as many consecutive days as there are months. With months 0 and 1
			// having 31 and 28 days, the count is 2 and there are 59 days, giving 30 columns
			// labelled 1, 3, ... 31, then 2, 4, ... 28.
			int selectedMonthCount = selectedSecondMonthId -  selectedFirstMonthId + 1;
			// The division is done in double so a partial last column still counts: 59 / 2 rounds
			// up to 30.
			gv_numColoumn = (int) Math.ceil((double) (dateListofMonths.size()) / selectedMonthCount);

			for (int i = 0; i < dateListofMonths.size(); i ++) {
				if (i % selectedMonthCount == 0)
					displayDaysofMonthsList.add(dayNumberFormater.format(dateListofMonths.get(i)));
			}
		}
		
		// set adapter
		dateColorList.clear();
		// Colours are computed by position for the new header, so the old colour list must be
		// emptied first.
		daysofMonthAdapter = new DaysofMonthGridViewAdapter(getApplicationContext(), R.layout.daysofmonth_gridview_row,
				displayDaysofMonthsList);
		// The header uses the same column count as each policy row grid, and priceList holds that
		// many squares, so the columns line up.
		gv_dayOfMonths.setNumColumns(gv_numColoumn);
		
		gv_dayOfMonths.setOnTouchListener(new CustomMonthTouchListener());
		gv_dayOfMonths.setAdapter(daysofMonthAdapter);
	}
	
	/**
	 * Builds header cells whose background alternates by month. The first cell is light blue; each
	 * later cell keeps the previous colour unless its label is smaller than the previous label,
	 * and then flips between light blue and white. Labels 30, 31, 1, 2 give blue, blue, white,
	 * white.
	 */
	private class DaysofMonthGridViewAdapter extends ArrayAdapter<String> {
		private List<String> daysItems;
		private LayoutInflater layoutInflater;

		public DaysofMonthGridViewAdapter(Context context, int textViewResourceId, List<String> days) {
			super(context, textViewResourceId, days);
			this.daysItems = days;
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;

			String day = daysItems.get(position);

			// A view is built only when convertView is null; a reused view is returned as it came.
			if (gridView == null) {
				if (day != null) {
					// inflate the layout
					gridView = layoutInflater.inflate(R.layout.daysofmonth_gridview_row, null);

					// set day of month
					TextView tv_dayOfMonth = (TextView) gridView.findViewById(R.id.tv_dayOfMonth);
					tv_dayOfMonth.setText(day);
					
					int colorChange;
					// set bg color
					if (position > 0) {
						colorChange = dateColorList.get(position - 1);
						
						// The labels must parse as integers, so the day format must produce plain
						// numbers.
						if (Integer.parseInt(daysItems.get(position)) < Integer.parseInt(daysItems.get(position - 1))) {
							
							if (colorChange == getResources().getColor(R.color.blueLightColor))
								colorChange = getResources().getColor(R.color.white);
							else
								colorChange = getResources().getColor(R.color.blueLightColor);
						} else {
							tv_dayOfMonth.setBackgroundColor(colorChange);
						}
					} else {
						colorChange = getResources().getColor(R.color.blueLightColor);
					}

					tv_dayOfMonth.setBackgroundColor(colorChange);
					// Colours are appended in call order, so the lookup at position - 1 depends on
					// cells being built in position order from 0.
					dateColorList.add(colorChange);
				}
			}
			return gridView;
		}
	}
	
	// set selected year
	private void setSelectedYear(boolean isNextYear) {
		// Steps currentYear by one through currentCal, stores it in controller and fetches again;
		// the day header for the new year is rebuilt when that load succeeds.
		currentCal.set(Calendar.YEAR, currentYear);
		if (isNextYear)
			currentCal.add(Calendar.YEAR, 1);
		else
			currentCal.add(Calendar.YEAR, -1);
		
		currentYear = currentCal.get(Calendar.YEAR);
		tv_yearTitle.setText(String.valueOf(currentYear));

		controller.setSelectedCurrentYear(currentYear);
		
		pd_message = getResources().getString(R.string.Please_wait);
		callPriceWebService();
	}
	
	/**
	 * Paints the month cells in the chosen range solid. With first 2 and second 5, cells 2 to 5
	 * are solid; with second -1, only cell 2 is.
	 */
	private class MonthGridViewAdapter extends BaseAdapter {

		private Context context;
		private final String[] titleValues;

		public MonthGridViewAdapter(Context context, String[] titleValues) {
			this.context = context;
			this.titleValues = titleValues;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;

			if(gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
				gridView = inflater.inflate(R.layout.months_listviews_row, null);
			} else {
				gridView = convertView;
			}

			TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			if ((selectedSecondMonthId == -1 && position == selectedFirstMonthId) ||
					(selectedSecondMonthId != -1 && selectedSecondMonthId >= position && position >= selectedFirstMonthId)) {
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
				textView.setTextColor(getResources().getColor(R.color.white));
			}
			else {
				textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);
			}

			return gridView;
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
	}
	
	/**
	 * Order matters: roomPolicyList is filled and renumbered, then setDaysofMonth rebuilds
	 * dateListofMonths, then setPriceDataList groups those days into squares. Only after that is a
	 * new row adapter made and the rows shown.
	 */
	private void loadHotelPriceListData() {
		if (applicationModel.getRoomAvailibilityPriceModel() != null) {
			roomPolicyList.clear();
			// The rows come from clone() of the cached model, and setPolicyListTitleAndNum then
			// changes their titles and nums.
			roomPolicyList.addAll(applicationModel.getRoomAvailibilityPriceModel().clone());
			
			setPolicyListTitleAndNum();
			setDaysofMonth();
			setPriceDataList();

			// Main Adapter List view		
			priceMainListViewAdapter = new PriceMainViewAdapter(getApplicationContext(),
					R.layout.price_policy_listview_row, roomPolicyList);
			lv_mainPrice.setAdapter(priceMainListViewAdapter);
			lv_mainPrice.setVisibility(View.VISIBLE);
		} else {
			// With nothing cached, the rows stay hidden as callPriceWebService left them.
			showAlertDialog(getString(R.string.No_Result), false);
		}
	}
	/* 
	 * groups the loaded day prices into squares
	 * and fills priceList
	 */
	private void setPriceDataList() {
		// Each square holds as many consecutive days as there are months selected, result + 1.
		// With months 2 to 4, the days are taken three at a time in date order, and a shorter last
		// square is closed at the final day. A single month gives one day per square.
		priceList.clear();
		
		int firstMonth, secondMonth = -1;

		firstMonth = selectedFirstMonthId;
		secondMonth = selectedSecondMonthId;
		
		if (secondMonth == -1) {
			secondMonth = firstMonth;
		}

		int result = (secondMonth - firstMonth);
		
		ModelPriceSquare priceSquare = new ModelPriceSquare();
		priceSquare.setSquareDefaultValues(new ArrayList<RoomAvailibilityPriceModel>());
		priceSquare.setSquareNewValues(new ArrayList<RoomAvailibilityPriceModel>());
		priceSquare.setSelected(false);
		
		for (int i = 0; i < dateListofMonths.size(); i ++) {
			// A day with no loaded entry gets an empty model stamped with its date, hotel, room
			// and market, so squares stay full and the day is still posted on update.
			RoomAvailibilityPriceModel priceModel = getRoomPriceModel(dateListofMonths.get(i));
			
			if (priceSquare.getSquareDefaultValues().size() < (result + 1)) {
				if (priceModel != null) {
					priceSquare.getSquareDefaultValues().add(priceModel.clone());
					priceSquare.getSquareNewValues().add(priceModel.clone());
				} else {
					RoomAvailibilityPriceModel emptyPriceModel = new RoomAvailibilityPriceModel();
					emptyPriceModel.setDate(dateListofMonths.get(i));
					emptyPriceModel.setHotelId(controller.getHotelId());
					emptyPriceModel.setRoomId(roomTypeModel.get(selectedRoomTypeId).getRoomId());
					emptyPriceModel.setSaleMarketId(marketsModel.get(selectedMarketId).getSaleMarketId());
					priceSquare.getSquareDefaultValues().add(emptyPriceModel.clone());
					priceSquare.getSquareNewValues().add(emptyPriceModel.clone());
				}
			}
			
			// A square is added when it is full or when the last day is reached, and a fresh one
			// is started.
			if (priceSquare.getSquareDefaultValues().size() == (result + 1) || i == dateListofMonths.size() - 1) {
				priceList.add(priceSquare);
				
				priceSquare = new ModelPriceSquare();
				priceSquare.setSquareDefaultValues(new ArrayList<RoomAvailibilityPriceModel>());
				priceSquare.setSquareNewValues(new ArrayList<RoomAvailibilityPriceModel>());
				priceSquare.setSelected(false);
			}
		}
	}
	
	/**
	 * Matches by whole days since the epoch: both times are divided by the 86,400,000 milliseconds
	 * in a day, so any two times within the same UTC day match. Returns the first match, or null
	 * when none matches.
	 */
	private RoomAvailibilityPriceModel getRoomPriceModel(Date date) {
		long dt = (24 * 60 * 60 * 1000);
		
		for (RoomAvailibilityPriceModel item : applicationModel.getRoomAvailibilityPriceModel().getRoomList()) {
			if ((date.getTime()/dt) == (item.getDate().getTime()/dt))
				return item;
		}

		return null;
	}
	
	/**
	 * Toggles every flag of every day in the column under the finger, then repaints that column's
	 * square directly in each visible row instead of redrawing the list. A repeat of the last
	 * column is ignored until the finger lifts.
	 */
	private void setSelectedTouchedDates(int gridViewPosition) {
		if (gridViewPosition != lastClickedPositionMonth) {
			lastClickedPositionMonth = gridViewPosition;
			
			for (int i = 0; i < priceList.size(); i ++) {
				if (i == gridViewPosition) {
					ModelPriceSquare squareModel = priceList.get(i);
					
					for (RoomAvailibilityPriceModel priceModel : squareModel.getSquareNewValues()) {
						priceModel.setSelectedPrice1(!priceModel.isSelectedPrice1());
						priceModel.setSelectedPrice2(!priceModel.isSelectedPrice2());
						priceModel.setSelectedPrice3(!priceModel.isSelectedPrice3());
						priceModel.setSelectedPrice4(!priceModel.isSelectedPrice4());
						priceModel.setSelectedPrice5(!priceModel.isSelectedPrice5());
						priceModel.setSelectedPrice6(!priceModel.isSelectedPrice6());
						priceModel.setSelectedPrice7(!priceModel.isSelectedPrice7());
						priceModel.setSelectedPrice8(!priceModel.isSelectedPrice8());
						priceModel.setSelectedPrice9(!priceModel.isSelectedPrice9());
						priceModel.setSelectedPrice10(!priceModel.isSelectedPrice10());
						// child
						priceModel.setSelectedPriceChd1Grp1(!priceModel.isSelectedPriceChd1Grp1());
						priceModel.setSelectedPriceChd1Grp2(!priceModel.isSelectedPriceChd1Grp2());
						priceModel.setSelectedPriceChd2(!priceModel.isSelectedPriceChd2());
						// inf
						priceModel.setSelectedPriceInf(!priceModel.isSelectedPriceInf());
						
						if (roomPolicyList != null) {
							for (int j = 0; j < roomPolicyList.size(); j ++) {
								// Row views exist only for visible rows, so the list position is
								// shifted by the first visible one. Rows off screen are skipped
								// and pick up the flags when they are next drawn.
								View lv = lv_mainPrice.getChildAt(j - lv_mainPrice.getFirstVisiblePosition());
								
								if (lv != null) {
									GridView gv_policyDates = (GridView)lv.findViewById(R.id.gv_policyDates);
									
									if (gv_policyDates != null) {
										View vSqaure = gv_policyDates.getChildAt(gridViewPosition);
										
										if (vSqaure != null) {
											RoomPolicyModel policyModel = roomPolicyList.get(j);
											if (policyModel.getType().equals("ADT")) {
												if (policyModel.getNum() == 1) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice1());
												} else if (policyModel.getNum() == 2) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice2());
												} else if (policyModel.getNum() == 3) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice3());
												} else if (policyModel.getNum() == 4) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice4());
												} else if (policyModel.getNum() == 5) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice5());
												} else if (policyModel.getNum() == 6) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice6());
												} else if (policyModel.getNum() == 7) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice7());
												} else if (policyModel.getNum() == 8) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice8());
												} else if (policyModel.getNum() == 9) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice9());
												} else if (policyModel.getNum() == 10) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPrice10());
												}
											} else if (policyModel.getType().equals("CHD")) {
												if (policyModel.getNum() == 1) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPriceChd1Grp1());
												} else if (policyModel.getNum() == 11) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPriceChd1Grp2());
												} else if (policyModel.getNum() == 2) {
													changeBGColorforSquare(vSqaure, priceModel.isSelectedPriceChd2());
												}
											} else if (policyModel.getType().equals("INF")) {
												changeBGColorforSquare(vSqaure, priceModel.isSelectedPriceInf());
											}
										}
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
	 * Uses the same two looks as HorizontalGridViewDateAdapter: yellow when selected, the grey
	 * frame otherwise.
	 */
	private void changeBGColorforSquare(View v, boolean isSelected) {
		if (isSelected) {
			v.setBackgroundColor(Color.YELLOW);
		} else {
			v.setBackgroundResource(R.drawable.grey_frame_rectangle);
		}
	}
	
	/**
	 * Handles one square of one row and ignores a repeat of lastClickedPosition. An unset flag is
	 * set, but a set flag is cleared only on a down (isClicked), so moves never unselect. The
	 * background is yellow only when this call newly set a flag, and transparent otherwise.
	 */
	private void updateSelectedDate(int listViewPosition, GridView gv, int gridViewPosition, boolean isClicked) {
		if (gridViewPosition != lastClickedPosition) {
			lastClickedPosition = gridViewPosition;
			
			// A square with no child view is left unchanged, flags included.
			View v = gv.getChildAt(gridViewPosition - gv.getFirstVisiblePosition());

			if (v != null) {
				String type = roomPolicyList.get(listViewPosition).getType();
				int num = roomPolicyList.get(listViewPosition).getNum();
				boolean isSelected = false;
				ModelPriceSquare priceSquare = priceList.get(gridViewPosition);

				priceSquare.setSelected(true);

				for (RoomAvailibilityPriceModel priceModel : priceSquare.getSquareNewValues()) {
					if (type.equals("ADT")) {
						if (num == 1) {
							if (!priceModel.isSelectedPrice1()) {
								priceModel.setSelectedPrice1(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice1()) {
								priceModel.setSelectedPrice1(false);
							}
						} else if (num == 2) {
							if (!priceModel.isSelectedPrice2()) {
								priceModel.setSelectedPrice2(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice2()) {
								priceModel.setSelectedPrice2(false);
							}
						} else if (num == 3) {
							if (!priceModel.isSelectedPrice3()) {
								priceModel.setSelectedPrice3(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice3()) {
								priceModel.setSelectedPrice3(false);
							}
						} else if (num == 4) {
							if (!priceModel.isSelectedPrice4()) {
								priceModel.setSelectedPrice4(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice4()) {
								priceModel.setSelectedPrice4(false);
							}
						} else if (num == 5) {
							if (!priceModel.isSelectedPrice5()) {
								priceModel.setSelectedPrice5(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice5()) {
								priceModel.setSelectedPrice5(false);
							}
						} else if (num == 6) {
							if (!priceModel.isSelectedPrice6()) {
								priceModel.setSelectedPrice6(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice6()) {
								priceModel.setSelectedPrice6(false);
							}
						} else if (num == 7) {
							if (!priceModel.isSelectedPrice7()) {
								priceModel.setSelectedPrice7(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice7()) {
								priceModel.setSelectedPrice7(false);
							}
						} else if (num == 8) {
							if (!priceModel.isSelectedPrice8()) {
								priceModel.setSelectedPrice8(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice8()) {
								priceModel.setSelectedPrice8(false);
							}
						} else if (num == 9) {
							if (!priceModel.isSelectedPrice9()) {
								priceModel.setSelectedPrice9(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice9()) {
								priceModel.setSelectedPrice9(false);
							}
						} else if (num == 10) {
							if (!priceModel.isSelectedPrice10()) {
								priceModel.setSelectedPrice10(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPrice10()) {
								priceModel.setSelectedPrice10(false);
							}
						}
					} else if (type.equals("CHD")) {
						if (num == 1) {
							if (!priceModel.isSelectedPriceChd1Grp1()) {
								priceModel.setSelectedPriceChd1Grp1(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPriceChd1Grp1()) {
								priceModel.setSelectedPriceChd1Grp1(false);
							}
						} 
						if (num == 11) {
							if (!priceModel.isSelectedPriceChd1Grp2()) {
								priceModel.setSelectedPriceChd1Grp2(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPriceChd1Grp2()) {
								priceModel.setSelectedPriceChd1Grp2(false);
							}
						}
						if (num == 2) {
							if (!priceModel.isSelectedPriceChd2()) {
								priceModel.setSelectedPriceChd2(true);
								isSelected = true;
							} else if (isClicked && priceModel.isSelectedPriceChd2()) {
								priceModel.setSelectedPriceChd2(false);
							}
						}
					} else if (type.equals("INF")) {
						if (!priceModel.isSelectedPriceInf()) {
							priceModel.setSelectedPriceInf(true);
							isSelected = true;
						} else if (isClicked && priceModel.isSelectedPriceInf()) {
							priceModel.setSelectedPriceInf(false);
						}
					}
				}
				if (isSelected)
					v.setBackgroundColor(Color.YELLOW);
				else
					v.setBackgroundColor(Color.TRANSPARENT);	
			}
		}
	}
	
	/**
	 * After a drag, selects the row's squares from firstTouchedPosition up to, but not including,
	 * lastTouchedPosition. With first 3 and last 7, count is 4 and squares 3 to 6 are set. A lift
	 * at or before the first square gives a count of zero or less, and nothing changes. Only
	 * squares with a visible view get their flags set.
	 */
	private void updateSelectedAllDate(GridView gv_stops, int listViewPosition) {
		if (firstTouchedPosition != -1) {
			int count = lastTouchedPosition - firstTouchedPosition;
			String type = roomPolicyList.get(listViewPosition).getType();
			int num = roomPolicyList.get(listViewPosition).getNum();
			
			for (int i = 0; i < count; i ++) {
				ModelPriceSquare priceSquare = priceList.get(firstTouchedPosition + i);
				priceSquare.setSelected(true);
				View v = gv_stops.getChildAt(firstTouchedPosition + i - gv_stops.getFirstVisiblePosition());
				if (v != null) {
					v.setBackgroundColor(Color.YELLOW);
					for (RoomAvailibilityPriceModel priceModel : priceSquare.getSquareNewValues()) {
						if (type.equals("ADT")) {
							if (num == 1) {
								priceModel.setSelectedPrice1(true);
							} else if (num == 2) {
								priceModel.setSelectedPrice2(true);
							} else if (num == 3) {
								priceModel.setSelectedPrice3(true);
							} else if (num == 4) {
								priceModel.setSelectedPrice4(true);
							} else if (num == 5) {
								priceModel.setSelectedPrice5(true);
							} else if (num == 6) {
								priceModel.setSelectedPrice6(true);
							} else if (num == 7) {
								priceModel.setSelectedPrice7(true);
							} else if (num == 8) {
								priceModel.setSelectedPrice8(true);
							} else if (num == 9) {
								priceModel.setSelectedPrice9(true);
							} else if (num == 10) {
								priceModel.setSelectedPrice10(true);
							}
						} else if (type.equals("CHD")) {
							if (num == 1) {
								priceModel.setSelectedPriceChd1Grp1(true);
							} 
							if (num == 11) {
								priceModel.setSelectedPriceChd1Grp2(true);
							}
							if (num == 2) {
								priceModel.setSelectedPriceChd2(true);
							}
						} else if (type.equals("INF")) {
							priceModel.setSelectedPriceInf(true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies a value to every selected field of every day, across all rows at once, then clears
	 * that flag. A fixed value replaces the price; a percent adds price × percent / 100, so 200
	 * with -15 becomes 170 and 80 with +25 becomes 100.
	 */
	private void addNewSelectedPriceinDate(boolean isPrice, int newPrice) {
		boolean changedStatus = false;
		
		for (ModelPriceSquare items : priceList) {
			for (RoomAvailibilityPriceModel priceItems : items.getSquareNewValues()) {
				
				if (priceItems.isSelectedPrice1()) {
					if (isPrice)
						priceItems.setPrice1(newPrice);
					else
						priceItems.setPrice1(priceItems.getPrice1() + ((priceItems.getPrice1() * newPrice)/100.0));
					
					priceItems.setSelectedPrice1(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice2()) {
					if (isPrice)
						priceItems.setPrice2(newPrice);
					else
						priceItems.setPrice2(priceItems.getPrice2() + ((priceItems.getPrice2() * newPrice)/100.0));
					
					priceItems.setSelectedPrice2(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice3()) {
					if (isPrice)
						priceItems.setPrice3(newPrice);
					else
						priceItems.setPrice3(priceItems.getPrice3() + ((priceItems.getPrice3() * newPrice)/100.0));
						
					priceItems.setSelectedPrice3(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice4()) {
					if (isPrice)
						priceItems.setPrice4(newPrice);
					else
						priceItems.setPrice4(priceItems.getPrice4() + ((priceItems.getPrice4() * newPrice)/100.0));
					
					priceItems.setSelectedPrice4(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice5()) {
					if (isPrice)
						priceItems.setPrice5(newPrice);
					else
						priceItems.setPrice5(priceItems.getPrice5() + ((priceItems.getPrice5() * newPrice)/100.0));
					
					priceItems.setSelectedPrice5(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice6()) {
					if (isPrice)
						priceItems.setPrice6(newPrice);
					else
						priceItems.setPrice6(priceItems.getPrice6() + ((priceItems.getPrice6() * newPrice)/100.0));
					
					priceItems.setSelectedPrice6(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice7()) {
					if (isPrice)
						priceItems.setPrice7(newPrice);
					else
						priceItems.setPrice7(priceItems.getPrice7() + ((priceItems.getPrice7() * newPrice)/100.0));
					
					priceItems.setSelectedPrice7(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice8()) {
					if (isPrice)
						priceItems.setPrice8(newPrice);
					else
						priceItems.setPrice8(priceItems.getPrice8() + ((priceItems.getPrice8() * newPrice)/100.0));
					
					priceItems.setSelectedPrice8(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice9()) {
					if (isPrice)
						priceItems.setPrice9(newPrice);
					else
						priceItems.setPrice9(priceItems.getPrice9() + ((priceItems.getPrice9() * newPrice)/100.0));
					
					priceItems.setSelectedPrice9(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPrice10()) {
					if (isPrice)
						priceItems.setPrice10(newPrice);
					else
						priceItems.setPrice10(priceItems.getPrice10() + ((priceItems.getPrice10() * newPrice)/100.0));

					priceItems.setSelectedPrice10(false);
					changedStatus = true;
				}
				
				// child
				if (priceItems.isSelectedPriceChd1Grp1()) {
					if (isPrice)
						priceItems.setPriceChd1Grp1(newPrice);
					else
						priceItems.setPriceChd1Grp1(priceItems.getPriceChd1Grp1() + 
								((priceItems.getPriceChd1Grp1() * newPrice)/100.0));
					
					priceItems.setSelectedPriceChd1Grp1(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPriceChd1Grp2()) {
					if (isPrice)
						priceItems.setPriceChd1Grp2(newPrice);
					else
						priceItems.setPriceChd1Grp2(priceItems.getPriceChd1Grp2() + 
								((priceItems.getPriceChd1Grp2() * newPrice)/100.0));
					
					priceItems.setSelectedPriceChd1Grp2(false);
					changedStatus = true;
				}
				
				if (priceItems.isSelectedPriceChd2()) {
					if (isPrice)
						priceItems.setPriceChd2(newPrice);
					else
						priceItems.setPriceChd2(priceItems.getPriceChd2() + 
								((priceItems.getPriceChd2() * newPrice)/100.0));
					
					priceItems.setSelectedPriceChd2(false);
					changedStatus = true;
				}
				// inf
				if (priceItems.isSelectedPriceInf()) {
					if (isPrice)
						priceItems.setPriceInf(newPrice);
					else
						priceItems.setPriceInf(priceItems.getPriceInf() + 
								((priceItems.getPriceInf() * newPrice)/100.0));
					
					priceItems.setSelectedPriceInf(false);
					changedStatus = true;
				}
			}
		}
		
		// Resets the long-press toggle and per-row records, so the next long press selects again.
		// The dialog closes when a row is redrawn; a list hidden by a failed reload draws none.
		if (changedStatus) {
			isFirstLongPressed = true;
			priceSelectedItems.clear();
			
			if (lv_mainPrice.getVisibility() == View.VISIBLE)
				showDismissProgressDialog(true);
			priceMainListViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows a quit dialog and is consumed, so the screen stays until Yes is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Yes ends the whole process at once; No only closes the dialog. With cancelable false,
	 * neither the back key nor a tap outside dismisses it.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PriceTabActivity.this);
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

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected boolean includeMenu() {
		return true;
	}
	
	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.priceTitle);
	}
}
