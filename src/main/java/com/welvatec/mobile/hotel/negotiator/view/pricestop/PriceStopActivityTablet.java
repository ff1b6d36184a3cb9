/*
 * Lets a user edit room prices and stop days for one market, room type and guest policy across one
 * or more months, on a tablet layout. Sale markets and room types load first through
 * GetSPOParametersTask, which calls back into completedSpoParametersService. Each change of
 * market, room type or month then fetches that period's prices and, after that, the hotel's stop
 * ranges. Those results fill availibilityPriceList, the rows behind a horizontal grid where each
 * day has a vertical seek bar for the price of the chosen pax entry, and a long press toggles the
 * stop flag. The update menu item, visible only while the grid is shown, sends every row back to
 * the server.
 */
package com.welvatec.mobile.hotel.negotiator.view.pricestop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The selection fields are shared by the selector lists, the background tasks, which read them
 * when building requests, and the price grid adapter, which reads them on every bind.
 */
public class PriceStopActivityTablet extends BaseActivity implements View.OnClickListener {
	private GridView gv_months, gv_markets, gv_pax;
	private TwoWayGridView gv_priceList;
	private TextView tv_year, tv_selectedPrice, tv_dateSelection;
	private Button btn_left, btn_right, btn_minus, btn_plus;
	private GetSPOParametersTask spoParametersTask;
	private CheckBox cb_chooseAll;

	private List<HotelSaleMarketModel> marketsModel;
	private List<HotelRoomTypeModel> roomTypeModel;
	private List<RoomAvailibilityPriceModel> availibilityPriceList = new ArrayList<RoomAvailibilityPriceModel>();
	private List<RoomPolicyModel> policyList = new ArrayList<RoomPolicyModel>();
	private List<HotelStopModel> hotelStopList;
	
	/**
	 * Height of a row's seek bar, recorded by the first layout pass of a bound row and used to
	 * place price labels in rows bound later; 0 means not yet measured, so every rebuild of the
	 * grid or change of scale resets it.
	 */
	private int verticalSeekBarHeight;

	private MonthGridViewAdapter monthAdapter;
	private MarketGridViewAdapter marketViewAdapter;
	private PaxGridViewAdapter paxAdapter;
	private RoomTypeAdapter roomTypeAdapter;
	private PriceStopAdapter priceAdapter;

	/**
	 * monthItems is indexed by the 0-based Calendar month; the other arrays hold display titles in
	 * the same order as their model lists.
	 */
	private String[] monthItems, marketsList, roomtypeList, paxList;
	/**
	 * selectedSecondMonth is -1 for a single month; otherwise selectedMonth through
	 * selectedSecondMonth of selectedYear form the range, always with the second after the first.
	 */
	private int currentYear, currentMonth, selectedYear, selectedMonth, selectedSecondMonth = -1;
	/**
	 * The three selected ids are positions in their lists, not server ids. selectedPosition is the
	 * row last dragged or long-pressed, which the minus and plus buttons act on, and maxPrice is
	 * the scale of every seek bar.
	 */
	private int selectedMarketId, selectedRoomTypeId, selectedPaxId, selectedPosition, maxPrice;

	private PopupWindow popup;
	private MenuItem menuUpdate;
	private View popupView;
	private RelativeLayout ll_gridView;
	private ListView lv_roomTypes;
	/**
	 * Row positions kept as decimal strings, so contains and remove(String) match by value, for
	 * example "3", rather than by list index.
	 */
	private ArrayList<String> selectedDateList = new ArrayList<String>();
	/**
	 * Every single day covered by any stop range, rebuilt for each stops response.
	 */
	private List<Date> stopDates = new ArrayList<Date>();

	@Override
	protected void onBegin(Bundle savedInstanceState) {

		gv_priceList = (TwoWayGridView) findViewById(R.id.gv_priceList);

		LayoutInflater layoutInflater = this.getLayoutInflater();
		// Inflated once and reused for each popup, so the month grid, year label and arrow buttons
		// belong to this view, not to the activity layout.
		popupView = layoutInflater.inflate(R.layout.popup_datepicker, null);
		gv_months = (GridView) popupView.findViewById(R.id.gv_months);
		tv_year = (TextView) popupView.findViewById(R.id.tv_year);

		btn_left = (Button) popupView.findViewById(R.id.btn_left);
		btn_right = (Button) popupView.findViewById(R.id.btn_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		tv_dateSelection = (TextView) findViewById(R.id.tv_dateSelection);
		tv_dateSelection.setOnClickListener(this);
		gv_markets = (GridView) findViewById(R.id.gv_markets);
		gv_pax = (GridView) findViewById(R.id.gv_pax);
		lv_roomTypes = (ListView) findViewById(R.id.lv_roomTypes);
		tv_selectedPrice = (TextView) findViewById(R.id.tv_selectedPrice);

		btn_minus = (Button) findViewById(R.id.btn_minus);
		btn_plus = (Button) findViewById(R.id.btn_plus);
		btn_minus.setOnClickListener(this);
		btn_plus.setOnClickListener(this);

		ll_gridView = (RelativeLayout) findViewById(R.id.ll_gridView);

		cb_chooseAll = (CheckBox) findViewById(R.id.cb_chooseAll);
		// Choose-all selects every row, stop rows included; stop rows are skipped later when a
		// price is applied to the selection.
		cb_chooseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selectedDateList.clear();
				if (isChecked) {
					for (int i = 0; i < availibilityPriceList.size(); i++)
						selectedDateList.add(String.valueOf(i));
				}
				// Cleared so rebound rows wait for a fresh measurement before placing their price
				// labels.
				verticalSeekBarHeight = 0;
				priceAdapter.notifyDataSetChanged();
			}
		});

		// Must run after the views above are found, since it writes to tv_year and
		// tv_dateSelection.
		setDefaultValues();
	}

	@Override
	protected void onDestroy() {
		// Cancelled with interruption so the parameters request does not keep working for a
		// destroyed screen.
		if (spoParametersTask != null && !spoParametersTask.isCancelled())
			spoParametersTask.cancel(true);
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_update, menu);
		menuUpdate = menu.findItem(R.id.btn_update);
		// Shown only while a price grid is shown; hideMenuButtons and showMenuButtons rebuild
		// the menu.
		menuUpdate.setVisible(ll_gridView.getVisibility() == View.VISIBLE);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button and the back key both hand navigation to the controller's price tab
		// screen instead of finishing this activity.
		case android.R.id.home:
			controller.showPriceTabScreen(this);
			break;
		case R.id.btn_update:
			// Sends the current in-memory rows, including edits not yet shown in a visible row.
			new UpdateRateandAvalibilityData().execute();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		controller.showPriceTabScreen(this);
	}

	private void setDefaultValues() {
		// The progress dialog is shown right after starting the task;
		// completedSpoParametersService dismisses it.
		spoParametersTask = new GetSPOParametersTask(this, 3);
		spoParametersTask.execute();

		pd.setIndeterminate(true);
		pd.setMessage(getResources().getString(R.string.Please_wait));
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		// Cancelling here stops the task and closes the screen, which has nothing to show without
		// parameters.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				spoParametersTask.cancel(true);
				finish();
			}
		});
		pd.show();

		monthItems = getResources().getStringArray(R.array.monthsofyear);

		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		// Calendar months are 0-based, so this value indexes monthItems directly and matches the
		// 0-based positions of the month grid.
		currentMonth = cal.get(Calendar.MONTH);

		tv_year.setText(String.valueOf(currentYear));
		selectedYear = currentYear;
		selectedMonth = currentMonth;
		tv_dateSelection.setText(monthItems[selectedMonth] + " " + selectedYear);
	}

	/**
	 * Called with the outcome of the parameters task; on failure the error text comes from
	 * ErrorMessageHandler and no grid is loaded.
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
		// Both lists come from the shared application model filled by the parameters task; either
		// may be null or empty, in which case its selector stays empty.
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();

		if (marketsModel != null && marketsModel.size() > 0) {
			marketsList = new String[marketsModel.size()];
			for (int i = 0; i < marketsModel.size(); i++) {
				marketsList[i] = marketsModel.get(i).getName();
			}

			marketViewAdapter = new MarketGridViewAdapter(getApplicationContext(), marketsList);
			gv_markets.setAdapter(marketViewAdapter);
			gv_markets.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Clicked position becomes the market index; the redraw moves the highlight
					// and the fetch reloads prices for the new market.
					selectedMarketId = position;
					marketViewAdapter.notifyDataSetChanged();
					getRoomAvailibilityPriceService();
				}
			});
		}

		if (roomTypeModel != null && roomTypeModel.size() > 0) {
			roomtypeList = new String[roomTypeModel.size()];
			for (int i = 0; i < roomTypeModel.size(); i++) {
				roomtypeList[i] = roomTypeModel.get(i).getRoomName();
			}

			// The pax grid starts with room type 0, matching the initial selectedRoomTypeId of 0.
			if (roomTypeModel.get(0).getPolicyList() != null && roomTypeModel.get(0).getPolicyList().size() > 0) {
				setPaxList(0);
			}

			roomTypeAdapter = new RoomTypeAdapter(getApplicationContext(), roomtypeList);
			lv_roomTypes.setAdapter(roomTypeAdapter);
			lv_roomTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// A new room type rebuilds the pax list, which resets selectedPaxId to 0,
					// before refetching. If the new type has no policies, the previous policy list
					// stays in use.
					selectedRoomTypeId = position;
					roomTypeAdapter.notifyDataSetChanged();

					if (roomTypeModel.get(selectedRoomTypeId).getPolicyList() != null
							&& roomTypeModel.get(selectedRoomTypeId).getPolicyList().size() > 0) {
						setPaxList(selectedRoomTypeId);
					}

					getRoomAvailibilityPriceService();
				}
			});
		}

		// The first fetch happens automatically only when both lists have entries.
		if (marketsModel != null && marketsModel.size() > 0 && roomTypeModel != null && roomTypeModel.size() > 0) {
			getRoomAvailibilityPriceService();
		}
	}

	/**
	 * Builds policyList, the source of the type and count that map every price read and write to a
	 * field of a row, and shows its titles in gv_pax.
	 */
	private void setPaxList(int index) {
		// Reset because indexes from the previous room type's list need not exist in the new one.
		selectedPaxId = 0;
		HotelRoomTypeModel typeModel = roomTypeModel.get(index);

		int count = typeModel.getPolicyList().size();
		paxList = new String[count];

		// Holds copies rather than the room type's own policy objects, so renumbering a child
		// entry leaves the model untouched.
		policyList.clear();
		boolean isChdGrp2 = false;
		for (int i = 0; i < count; i++) {
			RoomPolicyModel model = new RoomPolicyModel();
			RoomPolicyModel currentItem = typeModel.getPolicyList().get(i);

			// An adult entry gets a title like "2 Adult"; other types get an age range title such
			// as "1 Child [2 - 12)". Types other than ADT, CHD and INF keep no type or count and
			// get an empty type word.
			if (currentItem.getType().equals("ADT")) {
				model.setType(currentItem.getType());
				model.setNum(currentItem.getNum());
				model.setTitle(currentItem.getNum() + " " + getString(R.string.Adult));
			} else {
				String paxType = "";
				if (currentItem.getType().equals("CHD")) {
					paxType = getString(R.string.Child);
					model.setType(currentItem.getType());

					// A second single-child policy belongs to child group 2 and is stored as 11
					if (isChdGrp2 && currentItem.getNum() == 1) {
						model.setNum(11);
					} else if (currentItem.getNum() == 1) {
						isChdGrp2 = true;
						model.setNum(currentItem.getNum());
					} else {
						model.setNum(currentItem.getNum());
					}
				} else if (currentItem.getType().equals("INF")) {
					paxType = getString(R.string.Infant);
					model.setNum(currentItem.getNum());
					model.setType(currentItem.getType());
				}
				model.setTitle(currentItem.getNum() + " " + paxType + " [" + currentItem.getMinAge() + " - "
						+ currentItem.getMaxAge() + ")");
			}

			policyList.add(model);
		}

		for (int i = 0; i < policyList.size(); i++)
			paxList[i] = policyList.get(i).getTitle();

		paxAdapter = new PaxGridViewAdapter(getApplicationContext(), paxList);
		gv_pax.setAdapter(paxAdapter);
		gv_pax.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Changing pax needs no request: each row already holds every price field, so only
				// the scale and the displayed values change.
				selectedPaxId = position;

				if (availibilityPriceList != null && availibilityPriceList.size() > 0) {
					selectedDateList.clear();
					// Unchecking may fire the choose-all listener, which also clears the selection
					// and redraws the grid.
					cb_chooseAll.setChecked(false);
					// Recomputed because each pax entry reads a different price field, whose range
					// may differ.
					setMaxPrice();
					
					tv_selectedPrice.setText("");
					verticalSeekBarHeight = 0;

					paxAdapter.notifyDataSetChanged();
					// No grid until the stops have loaded.
					if (priceAdapter != null)
						priceAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			setPopupViewYear(true);
			break;

		case R.id.btn_right:
			setPopupViewYear(false);
			break;

		case R.id.btn_minus:
			reduceIncreaseSelectedPrice(true);
			break;

		case R.id.btn_plus:
			reduceIncreaseSelectedPrice(false);
			break;

		case R.id.tv_dateSelection:
			showPopupWindow(v);
			break;
		}
	}

	private void setPopupViewYear(boolean isLeft) {
		selectedYear = Integer.parseInt(tv_year.getText().toString());
		// The year can go down only while it is above the current year, so earlier years are never
		// reachable; going up has no limit. The new year is used by the next fetch, which a month
		// click starts.
		if (isLeft && selectedYear > currentYear)
			selectedYear--;
		else if (!isLeft)
			selectedYear++;
		tv_year.setText(String.valueOf(selectedYear));
		setSelectedMonthTitle();
	}

	public void showPopupWindow(View v) {

		// A new window each time, hosting the shared popupView.
		popup = new PopupWindow(this);
		popup.setContentView(popupView);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		// A background is set so that outside touches can dismiss the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(v);

		monthAdapter = new MonthGridViewAdapter(getApplicationContext(), monthItems);
		gv_months.setAdapter(monthAdapter);
		gv_months.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// With one month chosen, a later month extends it into a range; any other click
				// starts a new single month. Example: with March chosen, June gives March to June;
				// clicking April next makes April the only month again.
				if (selectedSecondMonth == -1 && position > selectedMonth) {
					selectedSecondMonth = position;
					setSelectedMonthTitle();
				} else {
					selectedMonth = position;
					selectedSecondMonth = -1;
					setSelectedMonthTitle();
				}

				monthAdapter.notifyDataSetChanged();
				// Every month click refetches, so extending a range also reloads both requests.
				getRoomAvailibilityPriceService();
			}
		});
	}

	/**
	 * Builds "March 2024"-style titles, or "March - June" followed by the year for a range.
	 */
	private void setSelectedMonthTitle() {
		String strMonth = monthItems[selectedMonth];
		if (selectedSecondMonth != -1) {
			strMonth += " - " + monthItems[selectedSecondMonth];
		}
		tv_dateSelection.setText(strMonth + " " + selectedYear);
	}

	private void hideMenuButtons() {
		tv_selectedPrice.setText("");
		ll_gridView.setVisibility(View.GONE);
		// Invalidating the menu reruns onCreateOptionsMenu, which reads the grid visibility to
		// show or hide the update item.
		invalidateOptionsMenu();
	}

	private void showMenuButtons() {
		ll_gridView.setVisibility(View.VISIBLE);
		invalidateOptionsMenu();
	}

	private void getRoomAvailibilityPriceService() {
		if (checkMandatoryField()) {
			// Hidden before the request, so the old grid can't be edited or sent while new data
			// loads.
			hideMenuButtons();
			new GetRoomAvailibilityPriceDataTask().execute();
		}
	}

	private boolean checkMandatoryField() {
		boolean continueValidation = true;
		// An empty list or a selected entry whose server id is 0 stops the fetch and shows the
		// room type warning.
		if (marketsModel != null && roomTypeModel != null
				&& marketsModel.get(selectedMarketId).getSaleMarketId() != 0
				&& roomTypeModel.get(selectedRoomTypeId).getRoomId() != 0) {
			continueValidation = true;
		} else {
			showAlertDialog(getString(R.string.warningChooseRoomType), false);
			continueValidation = false;
		}
		return continueValidation;
	}

	private void loadRoomAvailibilityPrice() {
		if (applicationModel.getRoomAvailibilityPriceModel() != null) {
			// The same list object is refilled rather than replaced, because the price adapter
			// reads this field on every bind.
			availibilityPriceList.clear();
			availibilityPriceList.addAll(applicationModel.getRoomAvailibilityPriceModel().getRoomList());
			// An empty room list shows the no-result alert and leaves the grid hidden, as does a
			// null model.
			if (availibilityPriceList != null && availibilityPriceList.size() > 0) {
				// Selection and choose-all are cleared because row positions refer to the new
				// data.
				cb_chooseAll.setChecked(false);
				selectedDateList.clear();
				setMaxPrice();
				// Prices are shown only after the stops request also completes; its handler builds
				// the grid.
				new GetHotelStopsListTask().execute();
			} else
				showAlertDialog(getString(R.string.No_Result), false);
		} else
			showAlertDialog(getString(R.string.No_Result), false);
	}

	private void loadHotelStopListData() {
		hotelStopList = applicationModel.getHotelStopsList();
		// With no stops returned, rows keep the stop flags they arrived with.
		if (hotelStopList != null && hotelStopList.size() > 0) {
			stopDates.clear();
			for (HotelStopModel item : hotelStopList) {
				getStopDatesList(item.getStartDate(), item.getEndDate());
			}

			for (RoomAvailibilityPriceModel priceItem : availibilityPriceList) {
				// A row is marked stopped only when its date equals a stop date to the
				// millisecond; otherwise its flag is cleared.
				priceItem.setStop(false);

				if (stopDates != null && stopDates.size() > 0) {
					for (Date dateItem : stopDates) {
						if (dateItem.compareTo(priceItem.getDate()) == 0) {
							priceItem.setStop(true);
							break;
						}
					}
				}
			}
		}

		verticalSeekBarHeight = 0;
		// A fresh adapter per load, which is also what makes the update menu item and the grid
		// visible.
		priceAdapter = new PriceStopAdapter();
		gv_priceList.setAdapter(priceAdapter);
		showMenuButtons();
	}

	private void getStopDatesList(Date startDate, Date endDate) {
		// Expands a stop range into one Date per day, both ends included, in calendar-day steps,
		// so a day over a clock change still starts at midnight.
		// Example: start 1st 00:00, end 3rd 00:00 gives three dates. Rows later match only on
		// identical timestamps.
		Calendar day = Calendar.getInstance();
		day.setTime(startDate);
		long endTime = endDate.getTime();
		while (day.getTimeInMillis() <= endTime) {
			stopDates.add(day.getTime());
			day.add(Calendar.DATE, 1);
		}
	}
	
	private void reduceIncreaseSelectedPrice(boolean isMinus) {
		// The label holds a value only after a seek bar drag; it is cleared on a pax change and
		// before each fetch, so the buttons do nothing until a drag.
		if (tv_selectedPrice.getText().toString() != null
				&& !tv_selectedPrice.getText().toString().equals("")) {
			int value = Integer.parseInt(tv_selectedPrice.getText().toString());
			// Kept within 0 to maxPrice: at 0, minus leaves 0; at maxPrice, plus leaves maxPrice.
			if (isMinus && value > 0)
				value--;
			else if (!isMinus && value < maxPrice)
				value++;

			tv_selectedPrice.setText(String.valueOf(value));
			// Passes false so updateSelectedDatePrice also refreshes a single row's visible price
			// label.
			updateSelectedDatePrice(selectedPosition, value, false);
		}
	}

	/**
	 * Applies a price either to the whole selection, when index is one of the selected rows, or
	 * only to row index. The last argument is true when a seek bar drag calls, false for the
	 * buttons.
	 */
	private void updateSelectedDatePrice(int index, int price, boolean isHorizontalListView) {
		boolean isSelectedSingleRow = true;
		// isSelectedSingleRow stays true when index is not selected or every selected row is
		// stopped.
		if (selectedDateList != null && selectedDateList.size() > 0 && selectedDateList.contains(String.valueOf(index))) {
			for (String item : selectedDateList) {
				// Stopped rows in the selection keep their price, so choose-all never changes
				// them.
				if(!availibilityPriceList.get(Integer.parseInt(item)).isStop()){
					isSelectedSingleRow = false;
					updatePriceListData(price, Integer.parseInt(item));
					// Moves the seek bars of the other selected rows too, when they are on screen.
					updateSeekBarPosition(price, Integer.parseInt(item));
				}
			}
		} else
			updatePriceListData(price, index);
		
		// For the buttons only: a drag already shows its value in its own row, and a multi-row
		// change was drawn by updateSeekBarPosition.
		if(!isHorizontalListView && isSelectedSingleRow && !availibilityPriceList.get(index).isStop()){			
			// Children exist only for visible rows, so the child index is the position minus the
			// first visible position; for an off-screen row v is null and the list alone carries
			// the new price.
			View v = gv_priceList.getChildAt(index - gv_priceList.getFirstVisiblePosition());
			if(v != null){
				TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
				tv_price.setText(String.valueOf(price));
			}
		}
	}

	private void updateSeekBarPosition(int price, int position) {
		// Rows outside the visible range have no view; getView reads their new price from the list
		// when they scroll in.
		int firstVisibleElement = gv_priceList.getFirstVisiblePosition();
		int lastVisibleElement = gv_priceList.getLastVisiblePosition();
		if(position >= firstVisibleElement && position <= lastVisibleElement){
			View view = gv_priceList.getChildAt(position - firstVisibleElement);
			if (view != null) {
				VerticalSeekBar vertical_seekBar = (VerticalSeekBar) view.findViewById(R.id.vertical_seekBar);
				vertical_seekBar.updateThumb();
				// setProgress also notifies the row's change listener, which applies the value
				// again.
				vertical_seekBar.setProgress(price);
				
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);				
				tv_price.setText(String.valueOf(price));
			}
		}
	}

	/**
	 * Writes price into the field chosen by the selected pax entry. Example: ADT with count 3 sets
	 * price3; CHD with count 11 sets the group 2 child price; INF sets the infant price whatever
	 * the count. Other combinations change nothing.
	 */
	private void updatePriceListData(int price, int position) {
		String type = policyList.get(selectedPaxId).getType();
		int num = policyList.get(selectedPaxId).getNum();
		
		if (type.equals("ADT")) {			
			if (num == 1)
				availibilityPriceList.get(position).setPrice1(price);
			else if(num ==2)
				availibilityPriceList.get(position).setPrice2(price);
			else if(num == 3)
				availibilityPriceList.get(position).setPrice3(price);
			else if(num == 4)
				availibilityPriceList.get(position).setPrice4(price);
			else if(num == 5)
				availibilityPriceList.get(position).setPrice5(price);
			else if(num == 6)
				availibilityPriceList.get(position).setPrice6(price);
			else if(num == 7)
				availibilityPriceList.get(position).setPrice7(price);
			else if(num == 8)
				availibilityPriceList.get(position).setPrice8(price);
			else if(num == 9)
				availibilityPriceList.get(position).setPrice9(price);
			else if(num == 10)
				availibilityPriceList.get(position).setPrice10(price);
			
		} else if (type.equals("CHD")) {			
			if (num == 1)
				availibilityPriceList.get(position).setPriceChd1Grp1(price);
			else if(num == 2)
				availibilityPriceList.get(position).setPriceChd2(price);
			else if(num == 11)
				availibilityPriceList.get(position).setPriceChd1Grp2(price);
			
		} else if (type.equals("INF")) 
			availibilityPriceList.get(position).setPriceInf(price);
	}

	private int getCurrentPrice(int position) {
		// Reads the same field that updatePriceListData writes, narrowed to int; a pax entry that
		// maps to no field yields 0.
		int price = 0;		
		String type = policyList.get(selectedPaxId).getType();
		int num = policyList.get(selectedPaxId).getNum();		

		if (type.equals("ADT")) {			
			if (num == 1)
				price = (int) availibilityPriceList.get(position).getPrice1();
			else if(num ==2)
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
			
		} else if (type.equals("CHD")) {			
			if (num == 1)
				price = (int) availibilityPriceList.get(position).getPriceChd1Grp1();
			else if(num == 2)
				price = (int) availibilityPriceList.get(position).getPriceChd2();
			else if(num == 11)
				price = (int) availibilityPriceList.get(position).getPriceChd1Grp2();
			
		} else if (type.equals("INF")) 
			price = (int) availibilityPriceList.get(position).getPriceInf();

		return price;
	}

	@SuppressWarnings("deprecation")
	private void updateSelectedRowStop(int index) {
		// Toggles the stop flag of a visible row along with its date background and thumb; a row
		// with no view on screen is left unchanged, flag included.
		View v = gv_priceList.getChildAt(index - gv_priceList.getFirstVisiblePosition());
		if (v != null) {
			VerticalSeekBar vertical_seekBar = (VerticalSeekBar) v.findViewById(R.id.vertical_seekBar);
			LinearLayout ll_date = (LinearLayout) v.findViewById(R.id.ll_date);

			// Turning a stop off clears the date background here, and getView draws the selection
			// frame again on the next bind.
			if (availibilityPriceList.get(index).isStop()) {
				ll_date.setBackgroundResource(0);
				availibilityPriceList.get(index).setStop(false);
				vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_high));
				vertical_seekBar.setProgress(getCurrentPrice(index));
				vertical_seekBar.setMax(maxPrice);
				vertical_seekBar.updateThumb();
			} else {				
				// Turning a stop on does not take the row out of selectedDateList, but
				// updateSelectedDatePrice skips stopped rows.
				ll_date.setBackgroundResource(R.drawable.day_selected_stop);
				availibilityPriceList.get(index).setStop(true);
				vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_stop));
				vertical_seekBar.setProgress(getCurrentPrice(index));
				vertical_seekBar.setMax(maxPrice);
				vertical_seekBar.updateThumb();
			}
		}
	}
	
	/**
	 * Takes the highest selected pax price over the model's room list, which
	 * loadRoomAvailibilityPrice copied into availibilityPriceList, and doubles it so prices can
	 * rise above today's highest; 0 is replaced by 500 so the seek bars always have a range.
	 * Example: highest adult price 120 gives a scale of 240.
	 */
	private void setMaxPrice() {
		maxPrice = 0;
		// The pax type and count are the same for every row; they are read inside the loop for
		// each row.
		for (RoomAvailibilityPriceModel item : applicationModel.getRoomAvailibilityPriceModel().getRoomList()) {
			String type = policyList.get(selectedPaxId).getType();
			int num = policyList.get(selectedPaxId).getNum();
			
			if (type.equals("ADT")) {
				if (num == 1 && maxPrice < (int)item.getPrice1()) 
					maxPrice = (int)item.getPrice1();
				else if(num == 2 && maxPrice < (int)item.getPrice2()) 
					maxPrice = (int)item.getPrice2();
				else if(num == 3 && maxPrice < (int)item.getPrice3()) 
					maxPrice = (int)item.getPrice3();
				else if(num == 4 && maxPrice < (int)item.getPrice4()) 
					maxPrice = (int)item.getPrice4();
				else if(num == 5 && maxPrice < (int)item.getPrice5()) 
					maxPrice = (int)item.getPrice5();
				else if(num == 6 && maxPrice < (int)item.getPrice6()) 
					maxPrice = (int)item.getPrice6();
				else if(num == 7 && maxPrice < (int)item.getPrice7()) 
					maxPrice = (int)item.getPrice7();
				else if(num == 8 && maxPrice < (int)item.getPrice8()) 
					maxPrice = (int)item.getPrice8();
				else if(num == 9 && maxPrice < (int)item.getPrice9()) 
					maxPrice = (int)item.getPrice9();
				else if(num == 10 && maxPrice < (int)item.getPrice10()) 
					maxPrice = (int)item.getPrice10();
				
			} 
			if (type.equals("CHD")) {				
				if (num == 1  && maxPrice < (int)item.getPriceChd1Grp1()) 
					maxPrice = (int)item.getPriceChd1Grp1();
				else if(num == 2 && maxPrice < (int)item.getPriceChd2()) 
					maxPrice = (int)item.getPriceChd2();
				else if(num == 11 && maxPrice < (int)item.getPriceChd1Grp2()) 
					maxPrice = (int)item.getPriceChd1Grp2();
				
			} 
			if (type.equals("INF")) {
				if(maxPrice < (int)item.getPriceInf())
					maxPrice = (int)item.getPriceInf();
			}
		}		
		
		// A maxPrice of 0 would give the seek bar a zero range and the label formulas a divide by
		// zero.
		if (maxPrice == 0)
			maxPrice = 500;
		else
			maxPrice *= 2;
	}

	/**
	 * Binds one day per cell: date, available rooms, the selected pax price as a seek bar and a
	 * label that follows the thumb. It also wires drag, selection, stop and touch handling for
	 * that day.
	 */
	public class PriceStopAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Scratch value for the row being bound; it is only read inside that getView call.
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
			// Returns the position itself; the rows are read from availibilityPriceList by
			// position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final RoomAvailibilityPriceModel item;

			// A holder is reused only when the recycled view carries one as its tag; otherwise the
			// row layout is inflated anew.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.price_stop_list_row, null);
				holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_available = (TextView) convertView.findViewById(R.id.tv_available);
				holder.vertical_seekBar = (VerticalSeekBar) convertView.findViewById(R.id.vertical_seekBar);
			}

			item = availibilityPriceList.get(position);

			if (item != null) {
				price = getCurrentPrice(position);
				
				holder.tv_price.setText(String.valueOf(price));
				holder.tv_date.setText(dayNumberFormater.format(item.getDate()));
				holder.tv_available.setText(getString(R.string.availableRoom) + " "
						+ String.valueOf(item.getAvailable()));

				// The stop look is applied first; the selection code below may then draw the
				// selection frame over it.
				if (item.isStop()) {
					holder.ll_date.setBackgroundResource(R.drawable.day_selected_stop);
					holder.vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_stop));
				} else {
					holder.ll_date.setBackgroundResource(0);
					holder.vertical_seekBar.setThumb(getResources().getDrawable(R.drawable.btn_price_high));
				}

				// Max is set before progress, so a price above the old scale is not cut back.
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
						// Drags on stopped rows change neither the label nor the price.
						if (!item.isStop()) {
							holder.tv_price.setText(String.valueOf(progress));

							// Places the label at the thumb. Example: max 200, progress 50, height
							// 400, thumb extent 40 give (200 - 50) * 360 / 200 = 270 pixels from
							// the top.
							int y = (seekBar.getMax() - progress) * (seekBar.getHeight() - holder.vertical_seekBar.getRightThumb()) / seekBar.getMax();
							holder.tv_price.setY(y);

							// The drag feeds the minus and plus buttons, which then act on this
							// row.
							tv_selectedPrice.setText(String.valueOf(progress));
							selectedPosition = position;
							updateSelectedDatePrice(position, progress, true);

							// Widen the scale when the thumb gets close to the top
							if (holder.vertical_seekBar.getProgress() > maxPrice - 10) {
								// Example: with a scale of 240, a drag to 231 doubles it to 480,
								// and every row is rebound on the new scale.
								maxPrice *= 2;								
								verticalSeekBarHeight = 0;
								priceAdapter.notifyDataSetChanged();
							}
						}
					}
				});
				
				// Only touches close to the thumb are passed on to the seek bar
				holder.vertical_seekBar.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Consumed by default: only down, move and up events inside the thumb zone
						// reach the seek bar, so touches away from the thumb don't move it, and
						// any other action is absorbed.
						boolean consumeTouch = true;
						if (event.getAction() == MotionEvent.ACTION_MOVE
								|| event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_DOWN) {
							Rect seekBarThumbRect = holder.vertical_seekBar.getSeekBarThumb().getBounds();
							int seekBarHeight = holder.vertical_seekBar.getHeight();
							// The bar is vertical, so the thumb's left and right bounds are
							// compared with the distance from the bottom, height minus y, and its
							// top and bottom with x. The lengthwise range is widened by the thumb
							// width divided by 1.5 on each side. Example: left 100 and right 130
							// give a width of 30, so height minus y must fall between 80 and 150.
							if (seekBarThumbRect.left - ((seekBarThumbRect.right - seekBarThumbRect.left) / 1.5) < Math.abs(seekBarHeight- event.getY())
									&& seekBarThumbRect.right + ((seekBarThumbRect.right - seekBarThumbRect.left) / 1.5) > Math.abs(seekBarHeight - event.getY())
									&& seekBarThumbRect.top < event.getX() && seekBarThumbRect.bottom > event.getX()) {
								consumeTouch = false;
							}
						}
						return consumeTouch;
					}
				});				
				
				// Selected rows get a white frame and bold date even when stopped; unselected
				// stopped rows keep the stop background set above.
				if (selectedDateList.contains(String.valueOf(position))) {
					holder.ll_date.setBackgroundResource(R.drawable.white_frame_rectangle);
					holder.tv_date.setTypeface(null, Typeface.BOLD);
				} else if (!item.isStop()){
					holder.ll_date.setBackgroundResource(0);
					holder.tv_date.setTypeface(null, Typeface.NORMAL);
				}
				
				holder.ll_date.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stopped rows can't be selected or unselected by a click.
						if (!availibilityPriceList.get(position).isStop()) {
							if (selectedDateList.contains(String.valueOf(position))) {
								// The String argument removes the entry equal to this position,
								// not the element at that index.
								selectedDateList.remove(String.valueOf(position));
								holder.ll_date.setBackgroundResource(0);
								holder.tv_date.setTypeface(null, Typeface.NORMAL);
							} else {
								selectedDateList.add(String.valueOf(position));
								holder.ll_date.setBackgroundResource(R.drawable.white_frame_rectangle);
								holder.tv_date.setTypeface(null, Typeface.BOLD);
							}
						}
					}
				});
				
				holder.ll_date.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// The long-pressed row also becomes the target of the minus and plus
						// buttons.
						selectedPosition = position;
						updateSelectedRowStop(position);
						return true;
					}
				});

				// With a height measured earlier, the label is placed at once, 7 pixels higher
				// than the exact formula; the layout listener below then places it exactly.
				if (verticalSeekBarHeight != 0) {
					int y = (holder.vertical_seekBar.getMax() - holder.vertical_seekBar.getProgress())
						* (verticalSeekBarHeight - holder.vertical_seekBar.getRightThumb())
						/ holder.vertical_seekBar.getMax();
					holder.tv_price.setY(y - 7);
				}

				// Runs after the row's layout: stores the real seek bar height for rows bound
				// later, places the label, then removes itself so it runs once per binding.
				holder.vertical_seekBar.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@SuppressWarnings("deprecation")
							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							@Override
							public void onGlobalLayout() {
								verticalSeekBarHeight = holder.vertical_seekBar.getHeight();

								int y = (holder.vertical_seekBar.getMax() - holder.vertical_seekBar.getProgress())
										* (verticalSeekBarHeight - holder.vertical_seekBar.getRightThumb()) / holder.vertical_seekBar.getMax();
								holder.tv_price.setY(y);

								// The listener removal method was renamed in Jelly Bean, so older
								// systems use the deprecated name.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
									holder.vertical_seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								else
									holder.vertical_seekBar.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
							}
						});
			}
			
			return convertView;
		}
	}

	/**
	 * Views of one price row, found once when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_price, tv_date, tv_available;
		LinearLayout ll_date;
		VerticalSeekBar vertical_seekBar;
	}

	/**
	 * Fetches prices for the selected room type, market and month range; on success
	 * loadRoomAvailibilityPrice takes the rows from the application model.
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
					// Cancelling the dialog cancels the task, so onPostExecute is not called and
					// the grid stays hidden.
					cancel(true);
				}
			});
			pd.show();
		}

		/**
		 * Runs off the main thread but reads the selection fields, which the main thread may
		 * change during the request.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			return requestData();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed first: the stops task started below shows the same dialog again.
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
			request.setHotelId(controller.getHotelId());
			request.setRoomId(roomTypeModel.get(selectedRoomTypeId).getRoomId());
			request.setMarket(marketsModel.get(selectedMarketId).getSaleMarketId());
			// Every weekday is requested, so the response has a row for each day in range.
			request.setDowFri(true);
			request.setDowMon(true);
			request.setDowSat(true);
			request.setDowSun(true);
			request.setDowThu(true);
			request.setDowTue(true);
			request.setDowWed(true);

			Calendar cal = Calendar.getInstance();
			// Start is the first day of the selected year and month, with hour, minute and second
			// set to zero.
			cal.set(selectedYear, selectedMonth, 1, 0, 0, 0);
			Date startDate = cal.getTime();

			// The end month is the second month of a range, or the start month.
			if (selectedSecondMonth != -1) {
				cal.set(Calendar.MONTH, selectedSecondMonth);
			}
			// Last day of the end month. Example: March with June as second month gives 1 March to
			// 30 June of selectedYear.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			Date endDate = cal.getTime();

			request.setFrom(startDate);
			request.setTo(endDate);

			WebServices webServices = new WebServices();
			return webServices.getHotelRateandAvailibility(request);
		}
	}
	
	/**
	 * Fetches stop ranges for the same market, room type and period as the price request; it runs
	 * only after prices have loaded, because loadHotelStopListData marks those rows.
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
			// Dismissed after loading, unlike the price task, because no further request follows.
			pd.dismiss();
		}

		private boolean requestData() {
			GetRoomAvailibilityPriceMultipleRequestModel request = new GetRoomAvailibilityPriceMultipleRequestModel();
			request.setHotelId(controller.getHotelId());
			
			// This request takes the market and the room type as arrays; each holds one id.
			int[] market = new int[1];
			int[] roomType = new int[1];
			market[0] = marketsModel.get(selectedMarketId).getSaleMarketId();
			roomType[0]= roomTypeModel.get(selectedRoomTypeId).getRoomId();
			request.setRoomType(roomType);
			request.setMarket(market);

			// The period is built the same way as in the price request, so both responses cover
			// the same days.
			Calendar cal = Calendar.getInstance();
			cal.set(selectedYear, selectedMonth, 1, 0, 0, 0);
			Date startDate = cal.getTime();

			if (selectedSecondMonth != -1) {
				cal.set(Calendar.MONTH, selectedSecondMonth);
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
	 * Sends every loaded row back with all of its price fields and flags, whether or not they were
	 * edited, for the selected room type and market.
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
			return updateRateandAvailibilityRequest();
		}

		/**
		 * Shows a success or error message in the same kind of alert dialog either way.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				showAlertDialog(getString(R.string.updatedRateandAvailibility), false);
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
			pd.dismiss();
		}

		private boolean updateRateandAvailibilityRequest() {
			UpdateRoomAvailibilityPriceRequestModel request = new UpdateRoomAvailibilityPriceRequestModel();

			request.setRoomType(roomTypeModel.get(selectedRoomTypeId).getRoomId());
			request.setMarket(marketsModel.get(selectedMarketId).getSaleMarketId());

			List<UpdateAvailibilityModel> list = new ArrayList<UpdateAvailibilityModel>();

			// Rows follow the list order; edits on other pax entries are included because each row
			// holds every field.
			for (RoomAvailibilityPriceModel item : availibilityPriceList) {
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
	 * Shows the twelve month titles; a single month or a whole range is framed in blue.
	 */
	private class MonthGridViewAdapter extends BaseAdapter {
		private Context context;
		private final String[] titleValues;

		public MonthGridViewAdapter(Context context, String[] monthItems) {
			this.context = context;
			this.titleValues = monthItems;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			}

			TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			// The range is inclusive: selectedMonth 2 with selectedSecondMonth 5 highlights four
			// cells.
			if ((selectedSecondMonth == -1 && position == selectedMonth)
					|| (selectedSecondMonth != -1 && (selectedSecondMonth >= position && position >= selectedMonth))) {
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
				textView.setTextColor(getResources().getColor(R.color.blueBG));
			} else {
				textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
				textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
			}

			return gridView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		/**
		 * Item and id are never used; click listeners work with positions.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	/**
	 * Pax titles from setPaxList; the entry at selectedPaxId is framed in blue.
	 */
	private class PaxGridViewAdapter extends BaseAdapter {
		private Context context;
		private final String[] titleValues;

		public PaxGridViewAdapter(Context context, String[] paxItems) {
			this.context = context;
			this.titleValues = paxItems;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			}

			TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			if (selectedPaxId == position) {
				textView.setTextColor(getResources().getColor(R.color.blueBG));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
			} else {
				textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
				textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
			}

			return gridView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	/**
	 * Room type names for the list; the row at selectedRoomTypeId is framed in blue.
	 */
	private class RoomTypeAdapter extends BaseAdapter {
		private Context context;
		private final String[] titleValues;

		public RoomTypeAdapter(Context context, String[] roomTypeItems) {
			this.context = context;
			this.titleValues = roomTypeItems;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listView = convertView;
			if (listView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				listView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			}

			TextView textView = (TextView) listView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			if (selectedRoomTypeId == position) {
				textView.setTextColor(getResources().getColor(R.color.blueBG));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
			} else {
				textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
				textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
			}

			return listView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	/**
	 * Market names for the grid; the entry at selectedMarketId is framed in blue.
	 */
	private class MarketGridViewAdapter extends BaseAdapter {
		private Context context;
		private final String[] titleValues;

		public MarketGridViewAdapter(Context context, String[] marketItems) {
			this.context = context;
			this.titleValues = marketItems;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			}

			TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			if (selectedMarketId == position) {
				textView.setTextColor(getResources().getColor(R.color.blueBG));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
			} else {
				textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
				textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
			}

			return gridView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	/**
	 * Layout the base activity inflates before onBegin looks up the views.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.price_stop_activity_tablet;
	}

	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.priceStop);
	}

	/**
	 * Returning true enables the options menu that holds the update item.
	 */
	@Override
	protected boolean includeMenu() {
		return true;
	}
}
