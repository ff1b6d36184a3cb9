/*
 * Shows one hotel room's daily prices and stop days over a date range and lets the user edit them
 * in a horizontal grid of vertical seek bars. onBegin binds the views and setDefaultValues starts
 * the parameter load. completedSpoParametersService then fills the market, room type and pax
 * choices and calls getRoomAvailibilityPriceService, which runs GetRoomAvailibilityPriceDataTask
 * and then GetHotelStopsListTask one after the other. loadHotelStopListData marks the stop days
 * and installs a PriceStopAdapter. Seek bars, plus/minus buttons and long presses all edit
 * availibilityPriceList in place, in the price field chosen by selectedPax and for the days in
 * selectedDateList. The update menu item sends every day back through
 * UpdateRateandAvalibilityData.
 */
package com.welvatec.mobile.hotel.negotiator.view.pricestop;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.availibility.GetRoomAvailibilityPriceMultipleRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.HotelStopModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.RoomAvailibilityPriceModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateAvailibilityModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.parameters.GetSPOParametersTask;
import com.welvatec.mobile.hotel.negotiator.view.custom.gridview.TwoWayGridView;
import com.welvatec.mobile.hotel.negotiator.view.custom.verticalseekbar.VerticalSeekBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One onClick serves the five parameter fields and both plus/minus buttons, dispatched by view id.
 */
public class PriceStopActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only one of these two panels is visible at a time. showMinusPlusButtons and
	 * showParametersField swap them, and isMinusPlusShowing records which one is up.
	 */
	private LinearLayout ll_parameters, ll_minusPlus;
	/**
	 * This container's visibility decides whether the change and update menu items appear.
	 */
	private RelativeLayout ll_gridView;
	
	/**
	 * The two date fields are the only store of the date range: each request and validation parses
	 * their text again with longDateFormater. tv_selectedPrice holds an integer as text, and the
	 * plus/minus buttons edit it.
	 */
	private TextView tv_market, tv_roomType, tv_pax, tv_startDate, tv_endDate, tv_selectedPrice;
	private Button btn_plus, btn_minus;
	private TwoWayGridView gv_priceList;

	private GetSPOParametersTask spoParametersTask;
	private List<HotelSaleMarketModel> marketsModel;
	private List<HotelRoomTypeModel> roomTypeModel;
	/**
	 * stopDates holds every single day covered by any hotel stop range, and loadHotelStopListData
	 * rebuilds it.
	 */
	private List<HotelStopModel> hotelStopList;
	private List<Date> stopDates = new ArrayList<Date>();
	/**
	 * Holds one entry per day; a grid position is an index into this list. clear plus addAll keep
	 * the same list object that the adapter reads.
	 */
	private List<RoomAvailibilityPriceModel> availibilityPriceList = new ArrayList<RoomAvailibilityPriceModel>();
	/**
	 * Runs parallel to paxList, so selectedPax indexes both of them.
	 */
	private List<RoomPolicyModel> policyList = new ArrayList<RoomPolicyModel>();
	/**
	 * Holds the multi-selected grid positions as strings. Because the elements are strings,
	 * remove(String) removes a value rather than an index.
	 */
	private List<String> selectedDateList = new ArrayList<String>();
	private PriceStopAdapter adapter;
	
	private String[] marketsList, roomtypeList, paxList;
	/**
	 * verticalSeekBarHeight is 0 until a row's seek bar has been measured. maxPrice is the top of
	 * every seek bar's range. selectedPosition is the day that plus/minus act on.
	 */
	private int selectedPax, selectedMarket, selectedRoomType, selectedPosition, verticalSeekBarHeight=0, maxPrice;
	/**
	 * isStartDatePicker tells the shared mDateSetListener which date field to fill.
	 */
	private boolean isStartDatePicker, isMinusPlusShowing;
	private int mYear, mMonth, mDay;
	
	private MenuItem menuChange, menuUpdate;
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.price_stop_activity;
	}
	
	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.priceStop);
	}
	
	@Override
	protected boolean includeMenu() {
		return true;
	}

	/**
	 * Binds the views and routes every click to onClick, then starts the parameter load. The grid
	 * gets no adapter until the stop list has arrived.
	 */
	@Override
	protected void onBegin(Bundle savedInstanceState) {
		ll_parameters = (LinearLayout) findViewById(R.id.ll_parameters);
		ll_minusPlus = (LinearLayout) findViewById(R.id.ll_minusPlus);
		ll_gridView = (RelativeLayout) findViewById(R.id.ll_gridView);

		tv_market = (TextView) findViewById(R.id.tv_market);
		tv_roomType = (TextView) findViewById(R.id.tv_roomType);
		tv_pax = (TextView) findViewById(R.id.tv_pax);
		tv_startDate = (TextView) findViewById(R.id.tv_startDate);
		tv_endDate = (TextView) findViewById(R.id.tv_endDate);
		tv_selectedPrice = (TextView) findViewById(R.id.tv_selectedPrice);
		
		btn_minus = (Button) findViewById(R.id.btn_minus);
		btn_plus = (Button) findViewById(R.id.btn_plus);
		
		tv_market.setOnClickListener(this);
		tv_roomType.setOnClickListener(this);
		tv_pax.setOnClickListener(this);
		tv_startDate.setOnClickListener(this);
		tv_endDate.setOnClickListener(this);
		btn_minus.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		
		gv_priceList = (TwoWayGridView) findViewById(R.id.gv_priceList);

		setDefaultValues();
	}

	@Override
	protected void onDestroy() {
		if (spoParametersTask != null && !spoParametersTask.isCancelled())
			spoParametersTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Two menu resources are inflated into the same menu, and both items are then looked up by
		// id.
		inflater.inflate(R.menu.menu_update, menu);
		inflater.inflate(R.menu.menu_change_layout, menu);
		
		menuChange = menu.findItem(R.id.btn_change);
		menuUpdate = menu.findItem(R.id.btn_update);
		// Both actions show only while a grid is shown; hideMenuButtons and showMenuButtons
		// rebuild the menu.
		menuChange.setVisible(ll_gridView.getVisibility() == View.VISIBLE);
		menuUpdate.setVisible(ll_gridView.getVisibility() == View.VISIBLE);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button goes to the price tab screen, as the back key does. btn_change toggles
		// between the two panels. btn_update uploads the whole day list.
		switch (item.getItemId()) {
		case android.R.id.home:
			controller.showPriceTabScreen(this);
			break;
		case R.id.btn_change:
			if(!isMinusPlusShowing) {
				isMinusPlusShowing = true;
				showMinusPlusButtons();
			}
			else {
				isMinusPlusShowing = false;
				showParametersField();
			}
			break;
		case R.id.btn_update:
			// The upload covers every loaded day, including days that were never edited.
			new UpdateRateandAvalibilityData().execute();
			break;
		default:
			break;
		}
		// The call passes to super for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The back key does not just finish this screen; it goes through the controller to the
		// price tab screen.
		controller.showPriceTabScreen(this);
	}

	private void showMinusPlusButtons() {
		ll_parameters.setVisibility(View.GONE);
		ll_minusPlus.setVisibility(View.VISIBLE);
	}

	private void showParametersField() {
		ll_parameters.setVisibility(View.VISIBLE);
		ll_minusPlus.setVisibility(View.GONE);
	}
	
	private void setDefaultValues() {
		// The task is given this activity. completedSpoParametersService, which is public and not
		// called inside this class, dismisses the dialog below and handles the result.
		spoParametersTask = new GetSPOParametersTask(this, 1);
		spoParametersTask.execute();
		pd.setIndeterminate(true);
		pd.setMessage(getResources().getString(R.string.Please_wait));
		// If the user cancels the wait dialog, the task stops and the screen closes, because
		// nothing can be shown without parameters.
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				spoParametersTask.cancel(true);
				finish();
			}
		});
		pd.show();
		
		// The default range runs from today to seven days later. Calendar.add rolls over month
		// ends, so the 28th of a 30-day month gives the 5th of the next month.
		Calendar cal = Calendar.getInstance();
		tv_startDate.setText(longDateFormater.format(cal.getTime()));
		cal.add(Calendar.DATE, 7);
		tv_endDate.setText(longDateFormater.format(cal.getTime()));
	}

	/**
	 * Runs before each fetch. It clears the selected price and drops the measured bar height so
	 * that no row positions its label with a stale height. It hides the grid so that the rebuilt
	 * menu hides both actions. The pax list is rebuilt, which resets selectedPax to 0 and removes
	 * any "* " edit marks.
	 */
	private void hideMenuButtons() {
		tv_selectedPrice.setText("");
		verticalSeekBarHeight = 0;
		ll_gridView.setVisibility(View.GONE);
		invalidateOptionsMenu();
		
		setPaxList(selectedRoomType);
	}
	
	/**
	 * invalidateOptionsMenu makes onCreateOptionsMenu run again, and this time both items are
	 * visible.
	 */
	private void showMenuButtons() {
		ll_gridView.setVisibility(View.VISIBLE);
		invalidateOptionsMenu();
	}

	/**
	 * The wait dialog is dismissed in both outcomes. On failure, ErrorMessageHandler supplies the
	 * text for the alert.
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

	private void loadSpoParameters() {
		// The name arrays built below run parallel to these model lists, so an index picked in a
		// dialog indexes the model directly. selectedMarket and selectedRoomType start at 0, which
		// matches the first names shown here.
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();
		
		if(marketsModel != null && marketsModel.size() > 0) {
			marketsList = new String[marketsModel.size()];
			for (int i = 0; i < marketsModel.size(); i++)
				marketsList[i] = marketsModel.get(i).getName();
			tv_market.setText(marketsList[0]);
		}

		// Prices are requested only when at least one room type exists.
		if(roomTypeModel != null && roomTypeModel.size() > 0) {
			roomtypeList = new String[roomTypeModel.size()];
			for (int i = 0; i < roomTypeModel.size(); i++) {
				roomtypeList[i] = roomTypeModel.get(i).getRoomName();
			}
			tv_roomType.setText(roomtypeList[0]);
			
			// When the first room type has no policies, policyList stays empty and
			// checkMandatoryField rejects the request with a warning.
			if(roomTypeModel.get(0).getPolicyList() != null && roomTypeModel.get(0).getPolicyList().size() > 0)
				setPaxList(0);
			
			getRoomAvailibilityPriceService();
		}
	}

	/**
	 * Single-choice dialog preselected on the current market. Picking an entry reloads the prices;
	 * cancel keeps the current choice.
	 */
	private void selectMarket() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.chooseMarket);
		builder.setSingleChoiceItems(marketsList, selectedMarket, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				selectedMarket = which;
				tv_market.setText(marketsList[selectedMarket]);
				getRoomAvailibilityPriceService();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The pax list is rebuilt before the reload because each room type has its own policies.
	 * getRoomAvailibilityPriceService rebuilds it again through hideMenuButtons.
	 */
	private void selectRoomType() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.chooseRoomType);
		builder.setSingleChoiceItems(roomtypeList, selectedRoomType, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				selectedRoomType = which;
				tv_roomType.setText(roomtypeList[selectedRoomType]);
				setPaxList(selectedRoomType);
				getRoomAvailibilityPriceService();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds policyList and paxList side by side from the room type's policies and resets
	 * selectedPax to 0. Adult titles read as the number followed by the Adult string. Child and
	 * infant titles add the age range, for example 1, the Child string and [2 - 12).
	 */
	private void setPaxList(int roomTypeId) {
		selectedPax = 0;
		HotelRoomTypeModel typeModel = roomTypeModel.get(roomTypeId);
		int count = typeModel.getPolicyList().size();
		paxList = new String[count];
		policyList.clear();
		
		// Example: CHD policies with nums 1, 2, 1 become 1, 2, 11. Only the first num-1 entry sets
		// the flag.
		boolean isChdGrp2 = false;
		for(int i=0; i<count; i++) {
			RoomPolicyModel model = new RoomPolicyModel();
			RoomPolicyModel currentItem = typeModel.getPolicyList().get(i);
			if(currentItem.getType().equals("ADT")) {
				model.setType(currentItem.getType());
				model.setNum(currentItem.getNum());
				model.setTitle(currentItem.getNum() + " " + getString(R.string.Adult));
			}
			else {
				String paxType = "";
				if(currentItem.getType().equals("CHD")) {
					paxType = getString(R.string.Child);
					model.setType(currentItem.getType());
					// a second single-child policy belongs to the second child age group, marked as 11
					if(isChdGrp2 && currentItem.getNum()==1)
						model.setNum(11);
					else if(currentItem.getNum()==1) {
						isChdGrp2 = true;
						model.setNum(currentItem.getNum());
					}
					else
						model.setNum(currentItem.getNum());
				}
				else if(currentItem.getType().equals("INF")) {
					paxType = getString(R.string.Infant);
					model.setNum(currentItem.getNum());
					model.setType(currentItem.getType());
				}
				// The title uses the policy's own num, so a second-group child still shows 1 even
				// though its stored num is 11.
				model.setTitle(currentItem.getNum() + " " + paxType + " [" + currentItem.getMinAge() + " - "  + currentItem.getMaxAge() + ")");
			}
			policyList.add(model);
		}
		
		// paxList follows policyList order, so dialog index equals policy index.
		for(int j=0; j<policyList.size(); j++)
			paxList[j] = policyList.get(j).getTitle();
		
		// A room type without policies has no pax to show
		tv_pax.setText(count > 0 ? paxList[0] : "");
	}

	/**
	 * Changing the pax does not fetch again. It clears the multi-selection, recomputes maxPrice
	 * for the newly chosen price field and redraws the rows, but only once days have been loaded.
	 */
	private void selectPax() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choosePax);
		builder.setSingleChoiceItems(paxList, selectedPax, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				selectedPax = which;
				tv_pax.setText(paxList[selectedPax]);
				if(availibilityPriceList != null && availibilityPriceList.size() > 0) {
					selectedDateList.clear();
					setMaxPrice();
					adapter.notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The date fields set isStartDatePicker before opening the shared picker, so the listener
	 * knows which field to write.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_minus:
			reduceIncreaseSelectedPrice(true);
			break;
		case R.id.btn_plus:
			reduceIncreaseSelectedPrice(false);
			break;
		case R.id.tv_market:
			selectMarket();
			break;
		case R.id.tv_roomType:
			selectRoomType();
			break;
		case R.id.tv_pax:
			selectPax();
			break;
		case R.id.tv_startDate:
			isStartDatePicker = true;
			showDatePickerDialog();
			break;
		case R.id.tv_endDate:
			isStartDatePicker = false;
			showDatePickerDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Seeds the picker with the date already in the chosen field. The month is reduced by one
	 * because DatePickerDialog counts months from 0, so a formatted month of 03 becomes 2. An
	 * empty or unparsable field falls back to today.
	 */
	private void showDatePickerDialog() {
		final Calendar calendar = Calendar.getInstance();
		String selectedDate;
		if (isStartDatePicker)
			selectedDate = tv_startDate.getText().toString();
		else
			selectedDate = tv_endDate.getText().toString();
		
		if(selectedDate != null && !selectedDate.equals("")) {
			Date currentDate = null;
			try {
				currentDate = longDateFormater.parse(selectedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if(currentDate != null){
				mYear = Integer.parseInt(yearFormater.format(currentDate));
				mMonth = Integer.parseInt(shortMonthFormater.format(currentDate)) - 1;
				mDay = Integer.parseInt(dayNumberFormater.format(currentDate));
			}
			else{
				mYear = calendar.get(Calendar.YEAR);
				mMonth = calendar.get(Calendar.MONTH);
				mDay = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}
		else{
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		
		// Only the start picker gets a minimum of today. Any exception from setMinDate is ignored
		// and the dialog opens without a minimum. The end date has no minimum; checkMandatoryField
		// catches an end date before the start date.
		if (isStartDatePicker) {
			Calendar cal = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			try{
				dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
			}
			catch (Exception e) {
			}
			
			dialog.show();
		}
		else {
			new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
		}
	}

	/**
	 * Builds a day/month/year string with the month raised back to 1-based, so month index 0
	 * becomes 1. It parses that with datePickerFormat and reformats it with longDateFormater. If
	 * parsing fails, the raw string is written to the field. Every pick triggers a reload.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String fullDate = Integer.toString(dayOfMonth) + "/" + Integer.toString(monthOfYear + 1) + "/" + Integer.toString(year);
			try {
				Date currentDate = datePickerFormat.parse(fullDate);
				fullDate = longDateFormater.format(currentDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (isStartDatePicker) {
				tv_startDate.setText(fullDate);
			} else {
				tv_endDate.setText(fullDate);
			}
			getRoomAvailibilityPriceService();
		}
	};
	
	/**
	 * Steps by one, clamped to the range 0 to maxPrice: minus at 0 stays 0, and plus at maxPrice
	 * stays at maxPrice. Empty text means no row has been touched yet, and then nothing happens.
	 */
	private void reduceIncreaseSelectedPrice (boolean isMinus) {
		if(tv_selectedPrice.getText().toString() != null && !tv_selectedPrice.getText().toString().equals("")) {
			int value = Integer.parseInt(tv_selectedPrice.getText().toString());
			if(isMinus) {
				if(value > 0)
					value--;
			}
			else {
				if(value < maxPrice)
					value++;
			}
			tv_selectedPrice.setText(String.valueOf(value));
			updateSelectedDatePrice(selectedPosition, value, false);
		}
	}

	/**
	 * If the position is in the multi-selection, the value goes to every selected day that is not
	 * stopped, and their visible bars move. Otherwise only that day is written.
	 * isHorizontalListView is true when the call comes from the row's own seek bar, which already
	 * shows the value.
	 */
	private void updateSelectedDatePrice (int selectedPosition, int updatedValue, boolean isHorizontalListView) {
		boolean isSelectedSingleRow = true;
		if(selectedDateList.size() > 0 && selectedDateList.contains(String.valueOf(selectedPosition))) {
			for(String item : selectedDateList) {
				if(!availibilityPriceList.get(Integer.parseInt(item)).isStop()) {
					isSelectedSingleRow = false;
					updatePriceListData(updatedValue, Integer.parseInt(item));
					updateSeekBarPosition(updatedValue, Integer.parseInt(item));
				}
			}
		} else {
			updatePriceListData(updatedValue, selectedPosition);
		}
		
		// When the multi-selection branch moved at least one bar, isSelectedSingleRow is false and
		// updateSeekBarPosition has already set the labels, so this step is skipped.
		if(!isHorizontalListView && isSelectedSingleRow && !availibilityPriceList.get(selectedPosition).isStop()) {
			// getChildAt takes an index among the visible children, which is why the first visible
			// position is subtracted. It returns null for rows scrolled off screen, and getView
			// picks the stored value up later.
			View v = gv_priceList.getChildAt(selectedPosition - gv_priceList.getFirstVisiblePosition());
			if(v != null) {
				TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
				tv_price.setText(String.valueOf(updatedValue));
			}
		}
	}
	
	/**
	 * Only rows on screen have views to move. Rows off screen read the new price from
	 * availibilityPriceList when getView binds them again.
	 */
	private void updateSeekBarPosition(int updatedValue, int position) {
		int firstVisibleElement = gv_priceList.getFirstVisiblePosition();
		int lastVisibleElement = gv_priceList.getLastVisiblePosition();
		
		if(position >= firstVisibleElement && position <= lastVisibleElement) {
			View view = gv_priceList.getChildAt(position - firstVisibleElement);
			if(view != null) {
				VerticalSeekBar vertical_seekBar = (VerticalSeekBar) view.findViewById(R.id.vertical_seekBar);
				vertical_seekBar.updateThumb();
				vertical_seekBar.setProgress(updatedValue);
				
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				tv_price.setText(String.valueOf(updatedValue));
			}
		}
	}

	/**
	 * Toggles the day's stop flag together with its background and thumb, and reapplies progress
	 * from the data. The flag changes only when the row's view is found.
	 */
	private void updateSelectedRowStop(int position) {
		View v = gv_priceList.getChildAt(position - gv_priceList.getFirstVisiblePosition());
		if(v != null) {
			VerticalSeekBar vertical_seekBar = (VerticalSeekBar) v.findViewById(R.id.vertical_seekBar);
			LinearLayout ll_date = (LinearLayout) v.findViewById(R.id.ll_date);
			
			if(availibilityPriceList.get(position).isStop()) {
				ll_date.setBackgroundResource(0);
				availibilityPriceList.get(position).setStop(false);
				vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_high));
				
				vertical_seekBar.setProgress(getCurrentPrice(position));
				vertical_seekBar.setMax(maxPrice);
				vertical_seekBar.updateThumb();
			}
			else {
				ll_date.setBackgroundResource(R.drawable.day_selected_stop);
				availibilityPriceList.get(position).setStop(true);
				vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_stop));
				
				vertical_seekBar.setProgress(getCurrentPrice(position));
				vertical_seekBar.setMax(maxPrice);
				vertical_seekBar.updateThumb();
			}
		}
	}
	
	/**
	 * Maps the selected pax policy to one price field of the day. ADT with num 1 to 10 maps to
	 * price1 to price10. CHD 1 maps to Chd1Grp1, CHD 2 to Chd2 and CHD 11 to Chd1Grp2. INF maps to
	 * PriceInf whatever its num is. Any other num leaves the day unchanged. getCurrentPrice and
	 * setMaxPrice use the same mapping.
	 */
	private void updatePriceListData(int updatedValue, int position) {
		String type = policyList.get(selectedPax).getType();
		int num = policyList.get(selectedPax).getNum();
		
		if(type.equals("ADT")) {
			if(num == 1)
				availibilityPriceList.get(position).setPrice1(updatedValue);
			else if(num == 2)
				availibilityPriceList.get(position).setPrice2(updatedValue);
			else if(num == 3)
				availibilityPriceList.get(position).setPrice3(updatedValue);
			else if(num == 4)
				availibilityPriceList.get(position).setPrice4(updatedValue);
			else if(num == 5)
				availibilityPriceList.get(position).setPrice5(updatedValue);
			else if(num == 6)
				availibilityPriceList.get(position).setPrice6(updatedValue);
			else if(num == 7)
				availibilityPriceList.get(position).setPrice7(updatedValue);
			else if(num == 8)
				availibilityPriceList.get(position).setPrice8(updatedValue);
			else if(num == 9)
				availibilityPriceList.get(position).setPrice9(updatedValue);
			else if(num == 10)
				availibilityPriceList.get(position).setPrice10(updatedValue);
		}
		else if(type.equals("CHD")) {
			if(num==1)
				availibilityPriceList.get(position).setPriceChd1Grp1(updatedValue);
			else if(num==2)
				availibilityPriceList.get(position).setPriceChd2(updatedValue);
			else if(num==11)
				availibilityPriceList.get(position).setPriceChd1Grp2(updatedValue);
		}
		else if(type.equals("INF"))
			availibilityPriceList.get(position).setPriceInf(updatedValue);
	}
	
	/**
	 * Reads the field chosen by the same mapping as updatePriceListData. The int cast drops the
	 * fraction, so 89.9 reads as 89. A pax with no matching field gives 0.
	 */
	private int getCurrentPrice(int position) {
		int price = 0;
		String type = policyList.get(selectedPax).getType();
		int num = policyList.get(selectedPax).getNum();
		
		if(type.equals("ADT")) {
			if(num == 1)
				price = (int) availibilityPriceList.get(position).getPrice1();
			else if(num == 2)
				price = (int) availibilityPriceList.get(position).getPrice2();
			else if(num == 3)
				price = (int) availibilityPriceList.get(position).getPrice3();
			else if(num == 4)
				price = (int) availibilityPriceList.get(position).getPrice4();
			else if(num == 5)
				price = (int) availibilityPriceList.get(position).getPrice5();
			else if(num == 6)
				price = (int) availibilityPriceList.get(position).getPrice6();
			else if(num == 7)
				price = (int) availibilityPriceList.get(position).getPrice7();
			else if(num == 8)
				price = (int) availibilityPriceList.get(position).getPrice8();
			else if(num == 9)
				price = (int) availibilityPriceList.get(position).getPrice9();
			else if(num == 10)
				price = (int) availibilityPriceList.get(position).getPrice10();
		}
		else if(type.equals("CHD")){
			if(num==1)
				price = (int) availibilityPriceList.get(position).getPriceChd1Grp1();
			else if(num==2)
				price = (int) availibilityPriceList.get(position).getPriceChd2();
			else if(num==11)
				price = (int) availibilityPriceList.get(position).getPriceChd1Grp2();
		}
		else if(type.equals("INF"))
			price = (int) availibilityPriceList.get(position).getPriceInf();
		
		return price;
	}
	
	/**
	 * The grid and menu actions are hidden before the fetch, so the old days cannot be edited or
	 * uploaded while new ones load.
	 */
	private void getRoomAvailibilityPriceService() {
		if (checkMandatoryField()) {
			hideMenuButtons();
			new GetRoomAvailibilityPriceDataTask().execute();
		}
	}

	/**
	 * Returns false after showing exactly one warning. The selection checks come first, and the
	 * date order is checked only when they pass.
	 */
	private boolean checkMandatoryField() {
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = longDateFormater.parse(tv_startDate.getText().toString());
			endDate = longDateFormater.parse(tv_endDate.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		boolean continueValidation = true;
		// An id of 0 counts as nothing chosen, for both market and room type.
		// A room type without pax policies has no price to show.
		if (marketsModel == null || roomTypeModel == null || marketsModel.get(selectedMarket).getSaleMarketId() == 0 || roomTypeModel.get(selectedRoomType).getRoomId() == 0 || policyList.isEmpty()) {
			continueValidation = false;
			showAlertDialog(getString(R.string.warningChooseRoomType), false);
		}
		else if(startDate.after(endDate)) {
			continueValidation = false;
			showAlertDialog(getString(R.string.warningEndDateAfterStartDate), false);
		}
		
		return continueValidation;
	}
	
	/**
	 * addAll copies references, so the entries here are the same objects as in the application
	 * model's room list. Edits made here are therefore also seen by setMaxPrice. The stop fetch is
	 * chained next, and the grid appears only after it finishes.
	 */
	private void loadRoomAvailibilityPrice() {
		if (applicationModel.getRoomAvailibilityPriceModel() != null) {
			availibilityPriceList.clear();
			availibilityPriceList.addAll(applicationModel.getRoomAvailibilityPriceModel().getRoomList());
			
			if (availibilityPriceList != null && availibilityPriceList.size() > 0) {
				selectedDateList.clear();
				setMaxPrice();
				new GetHotelStopsListTask().execute();
			} else {
				showAlertDialog(getString(R.string.No_Result), false);
			}
		} else {
			showAlertDialog(getString(R.string.No_Result), false);
		}
	}
	
	/**
	 * Expands every stop range into single days and flags the days that match. A null or empty
	 * stop list leaves the flags from the price data as they were. A new adapter is created on
	 * every call, and then the grid and menu actions are shown.
	 */
	private void loadHotelStopListData() {
		hotelStopList = applicationModel.getHotelStopsList();
		if(hotelStopList != null && hotelStopList.size() > 0) {
			stopDates.clear();
			for(HotelStopModel item : hotelStopList) {
				getStopDatesList(item.getStartDate(), item.getEndDate());
			}
			
			// Each day is first reset to not stopped, so days no longer inside a stop range are
			// cleared. compareTo equal to 0 needs the same millisecond, so a stop day and a price
			// day match only at the same time of day.
			for(RoomAvailibilityPriceModel priceItem : availibilityPriceList) {
				priceItem.setStop(false);
				if(stopDates != null && stopDates.size() > 0) {
					for(Date dateItem : stopDates) {
						if(dateItem.compareTo(priceItem.getDate()) == 0) {
							priceItem.setStop(true);
							break;
						}
					}
				}
			}
		}
		adapter = new PriceStopAdapter();
		gv_priceList.setAdapter(adapter);
		showMenuButtons();
	}
	
	private void getStopDatesList(Date startDate, Date endDate) {
		// Steps by calendar day, so a day over a clock change still starts at midnight.
		Calendar day = Calendar.getInstance();
		day.setTime(startDate);
		long endTime = endDate.getTime();
		// The end day is included: a range from day X to day X+2 adds three dates. A start date
		// after the end date adds none.
		while (day.getTimeInMillis() <= endTime) {
			stopDates.add(day.getTime());
			day.add(Calendar.DATE, 1);
		}
	}

	/**
	 * Finds the highest value of the selected pax field across all loaded days and doubles it,
	 * giving headroom for dragging up. A highest price of 120 gives 240, and when every value is 0
	 * the result is 500.
	 */
	private void setMaxPrice() {
		maxPrice = 0;
		for(RoomAvailibilityPriceModel item : applicationModel.getRoomAvailibilityPriceModel().getRoomList()) {
			String type = policyList.get(selectedPax).getType();
			int num = policyList.get(selectedPax).getNum();
			
			if(type.equals("ADT")) {
				if(num == 1 && maxPrice < (int) item.getPrice1())
					maxPrice = (int) item.getPrice1();
				else if(num == 2 && maxPrice < (int) item.getPrice2())
					maxPrice = (int) item.getPrice2();
				else if(num == 3 && maxPrice < (int) item.getPrice3())
					maxPrice = (int) item.getPrice3();
				else if(num == 4 && maxPrice < (int) item.getPrice4())
					maxPrice = (int) item.getPrice4();
				else if(num == 5 && maxPrice < (int) item.getPrice5())
					maxPrice = (int) item.getPrice5();
				else if(num == 6 && maxPrice < (int) item.getPrice6())
					maxPrice = (int) item.getPrice6();
				else if(num == 7 && maxPrice < (int) item.getPrice7())
					maxPrice = (int) item.getPrice7();
				else if(num == 8 && maxPrice < (int) item.getPrice8())
					maxPrice = (int) item.getPrice8();
				else if(num == 9 && maxPrice < (int) item.getPrice9())
					maxPrice = (int) item.getPrice9();
				else if(num == 10 && maxPrice < (int) item.getPrice10())
					maxPrice = (int) item.getPrice10();
			}
			// The type checks are separate ifs, but each policy has exactly one type, so at most
			// one of them applies per day.
			if(type.equals("CHD")){
				if(num==1 && maxPrice < (int) item.getPriceChd1Grp1())
					maxPrice = (int) item.getPriceChd1Grp1();
				else if(num==2 && maxPrice < (int) item.getPriceChd2())
					maxPrice = (int) item.getPriceChd2();
				else if(num==11 && maxPrice < (int) item.getPriceChd1Grp2())
					maxPrice = (int) item.getPriceChd1Grp2();
			}
			if(type.equals("INF") && maxPrice < (int) item.getPriceInf())
				maxPrice = (int) item.getPriceInf();
		}
		
		if(maxPrice == 0)
			maxPrice = 500;
		else
			maxPrice = maxPrice * 2;
	}
	
	/**
	 * Marks the current pax entry as edited by prefixing "* ". The startsWith check stops a second
	 * mark from being added. The mark disappears when setPaxList rebuilds the array.
	 */
	private void changePaxTitle() {
		if (!paxList[selectedPax].startsWith("*"))
			paxList[selectedPax] = "* " + paxList[selectedPax];
	}
	
	/**
	 * Binds one grid column per day, and the position is the index into availibilityPriceList.
	 * getItem returns the position itself.
	 */
	public class PriceStopAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * This field is shared by every getView call and holds the value only for the row
		 * currently being bound.
		 */
		private int price;

		public PriceStopAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return availibilityPriceList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled view is reused only when it carries a ViewHolder as its tag; otherwise a
			// fresh row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.price_stop_list_row, null);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_available = (TextView) convertView.findViewById(R.id.tv_available);
				holder.vertical_seekBar = (VerticalSeekBar) convertView.findViewById(R.id.vertical_seekBar);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RoomAvailibilityPriceModel item = availibilityPriceList.get(position);
			if (item != null) {
				price = getCurrentPrice(position);
				holder.tv_price.setText(String.valueOf(price));
				holder.tv_date.setText(dayNumberFormater.format(item.getDate()));
				holder.tv_available.setText(getString(R.string.availableRoom) + " " + String.valueOf(item.getAvailable()));
				
				// Sets the stop or normal look. For selected positions, the selection frame
				// applied further down replaces this background.
				if(item.isStop()) {
					holder.ll_date.setBackgroundResource(R.drawable.day_selected_stop);
					holder.vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_stop));
				}
				else {
					holder.ll_date.setBackgroundResource(0);
					holder.vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_high));
				}

				// The max is set before the progress, because SeekBar clamps progress to the
				// current max and a recycled row may still have a smaller one.
				holder.vertical_seekBar.setMax(maxPrice);
				holder.vertical_seekBar.setProgress(price);
				holder.vertical_seekBar.updateThumb();
				
				holder.vertical_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
						// Stopped days ignore bar movement. For any other day, dragging opens the
						// plus/minus panel and makes this day the target of the buttons.
						if(!item.isStop()) {
							isMinusPlusShowing = true;
							showMinusPlusButtons();
							holder.tv_price.setText(String.valueOf(progress));
							
							int max = seekBar.getMax();
							// The label follows the thumb: y = (max - progress) * (height - thumb)
							// / max. With max 200, progress 50, height 400 and thumb 40, y = 150 *
							// 360 / 200 = 270.
							int y = (max - progress) * (seekBar.getHeight() - holder.vertical_seekBar.getRightThumb()) / max;
							holder.tv_price.setY(y);
							
							tv_selectedPrice.setText(String.valueOf(progress));
							selectedPosition = position;
							// Passes true so that updateSelectedDatePrice leaves this row's label
							// alone, since it was already set above.
							updateSelectedDatePrice (position, progress, true);
							changePaxTitle();
							
							// Within 10 of the top, the scale doubles and every row is redrawn; a
							// max of 240 reached at 231 becomes 480.
							if(holder.vertical_seekBar.getProgress() > maxPrice - 10) {
								maxPrice = maxPrice * 2;
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
				
				// only touches on the thumb area reach the seek bar
				holder.vertical_seekBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					    // Returning false lets the seek bar handle the touch, and returning true
					    // consumes it. Because the bar is vertical, the thumb's left and right
					    // bounds are compared with the distance from the bottom, and its top and
					    // bottom with x. The allowed band is widened by half the thumb size on
					    // each side. Actions other than move, up and down are always consumed.
					    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
					    	Rect seekBarThumbRect = holder.vertical_seekBar.getSeekBarThumb().getBounds();
					    	int seekBarHeight = holder.vertical_seekBar.getHeight();
					        if ((seekBarThumbRect.left - (seekBarThumbRect.right - seekBarThumbRect.left) / 2) < Math.abs(seekBarHeight - event.getY()) 
					        		&& (seekBarThumbRect.right + (seekBarThumbRect.right - seekBarThumbRect.left) / 2) > Math.abs(seekBarHeight - event.getY()) 
					        		&& seekBarThumbRect.top < event.getX() && seekBarThumbRect.bottom > event.getX()) {
					            return false;
					        } else {
					            return true;
					        }
					    }
					    return true;
					}
				});
				
				// Selected days get a frame and a bold date. Unselected days that are not stopped
				// are reset, and stopped days keep their stop background.
				if(selectedDateList.contains(String.valueOf(position))) {
					holder.ll_date.setBackgroundResource(R.drawable.white_frame_rectangle);
					holder.tv_date.setTypeface(null, Typeface.BOLD);
				} else if(!item.isStop()){
					holder.ll_date.setBackgroundResource(0);
					holder.tv_date.setTypeface(null, Typeface.NORMAL);
				}
				
				// A tap toggles the day in or out of the multi-selection. Stopped days cannot be
				// selected.
				holder.ll_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!availibilityPriceList.get(position).isStop()) {
							if(selectedDateList.contains(String.valueOf(position))) {
								selectedDateList.remove(String.valueOf(position));
								holder.ll_date.setBackgroundResource(0);
								holder.tv_date.setTypeface(null, Typeface.NORMAL);
							}
							else {
								selectedDateList.add(String.valueOf(position));
								holder.ll_date.setBackgroundResource(R.drawable.white_frame_rectangle);
								holder.tv_date.setTypeface(null, Typeface.BOLD);
							}
						}
					}
				});
				
				// A long press toggles the stop flag and also makes this day the target of the
				// plus/minus buttons.
				holder.ll_date.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						selectedPosition = position;
						updateSelectedRowStop(position);
						changePaxTitle();
						return true;
					}
				});
	
				// Once a bar has been measured, the label is placed at once, 12 pixels higher.
				// Rows bound before that wait for the layout listener below.
				if(verticalSeekBarHeight != 0) {
					int max = holder.vertical_seekBar.getMax();
					int y = (max - holder.vertical_seekBar.getProgress()) * (verticalSeekBarHeight - holder.vertical_seekBar.getRightThumb()) / max;
					holder.tv_price.setY(y-12);
				}
				
				// Records the measured height and places the label. The listener then removes
				// itself, using the removal method suited to the API level, so it runs only once
				// per row binding.
				holder.vertical_seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						verticalSeekBarHeight = holder.vertical_seekBar.getHeight();
						int y = (holder.vertical_seekBar.getMax() - holder.vertical_seekBar.getProgress()) * (verticalSeekBarHeight - holder.vertical_seekBar.getRightThumb()) / holder.vertical_seekBar.getMax();
						holder.tv_price.setY(y);
						
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							holder.vertical_seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							holder.vertical_seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			}
			
			return convertView;
		}
	}
	
	/**
	 * Caches a row's child views so that a reused row can skip findViewById.
	 */
	class ViewHolder {
		TextView tv_date, tv_available, tv_price;
		LinearLayout ll_date;
		VerticalSeekBar vertical_seekBar;
	}
	
	/**
	 * Uploads every loaded day with all of its price fields, not only the field of the selected
	 * pax. The request runs off the main thread, and the outcome is shown in an alert.
	 */
	private class UpdateRateandAvalibilityData extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on the background thread, yet it reads the selection indices and the day list
			// that the main thread also writes.
			return updateRateandAvailibilityRequest();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				showAlertDialog(getString(R.string.updatedRateandAvailibility), false);
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
			pd.dismiss();
		}
		
		private boolean updateRateandAvailibilityRequest() {
			UpdateRoomAvailibilityPriceRequestModel request = new UpdateRoomAvailibilityPriceRequestModel();
			
			request.setRoomType(roomTypeModel.get(selectedRoomType).getRoomId());
			request.setMarket(marketsModel.get(selectedMarket).getSaleMarketId());
			
			List<UpdateAvailibilityModel> list = new ArrayList<UpdateAvailibilityModel>();
			for(RoomAvailibilityPriceModel item : availibilityPriceList) {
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
			request.setList(list);
			
			WebServices webServices = new WebServices();
			return webServices.updateRateandAvailibility(request);
		}
	}
	
	/**
	 * Fetches the days for the selected room type, market and date range, with all seven weekdays
	 * switched on. When the dialog is cancelled, the task is cancelled, so AsyncTask skips
	 * onPostExecute and the grid stays hidden.
	 */
	private class GetRoomAvailibilityPriceDataTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestData();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed first: the stop task started below shows the same dialog again.
			pd.dismiss();
			if (result) {
				loadRoomAvailibilityPrice();
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
		}

		private boolean requestData() {
			GetRoomAvailibilityPriceRequestModel request = new GetRoomAvailibilityPriceRequestModel();
			// The request is filled from the current selection indices, and the date range is
			// parsed again from the two text fields.
			request.setHotelId(controller.getHotelId());
			request.setRoomId(roomTypeModel.get(selectedRoomType).getRoomId());
			request.setMarket(marketsModel.get(selectedMarket).getSaleMarketId());
			request.setDowFri(true);
			request.setDowMon(true);
			request.setDowSat(true);
			request.setDowSun(true);
			request.setDowThu(true);
			request.setDowTue(true);
			request.setDowWed(true);
			try {
			request.setFrom(longDateFormater.parse(tv_startDate.getText().toString()));
			request.setTo(longDateFormater.parse(tv_endDate.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			WebServices webServices = new WebServices();
			return webServices.getHotelRateandAvailibility(request);
		}
	}
	
	/**
	 * Fetches the hotel stop ranges for the same selection and dates. The dialog is dismissed only
	 * after loadHotelStopListData has built the grid.
	 */
	private class GetHotelStopsListTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestData();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadHotelStopListData();
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
			pd.dismiss();
		}
		
		private boolean requestData() {
			GetRoomAvailibilityPriceMultipleRequestModel request = new GetRoomAvailibilityPriceMultipleRequestModel();
			request.setHotelId(controller.getHotelId());
			// The multiple request takes arrays, so the one selected room type and the one
			// selected market are each wrapped in an array of length one.
			request.setRoomType(new int[] {roomTypeModel.get(selectedRoomType).getRoomId()});
			request.setMarket(new int[] {marketsModel.get(selectedMarket).getSaleMarketId()});
			try {
			request.setFrom(longDateFormater.parse(tv_startDate.getText().toString()));
			request.setTo(longDateFormater.parse(tv_endDate.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return new WebServices().getHotelStops(request);
		}
	}
}
