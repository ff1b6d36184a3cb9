/*
 * Builds the form for creating an SPO: it loads types, sale markets and room types through two
 * chained background tasks, then lets the user pick date ranges on a one-year horizontal day grid.
 * The type id picked in the spinner drives most of the logic. Ids 1–3 allow several markets and
 * room types and take a percent from the vertical seekbar. Ids 4–6 force one market and one room
 * type, show the ll_days layout and fill a per-room price list kept in the controller's policy
 * model. Three index pairs into dates (validity, period, check-in) are shared by the grid adapter,
 * which draws them, and by the two model builders, which turn them into dates. Show validates the
 * info page and switches to the grid; Add validates the grid and runs CreateSPODataTask, which
 * sends the request through WebServices.createSpo.
 */
package com.welvatec.mobile.hotel.negotiator.view.spo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.general.HelperScrollView;
import com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSPORequestModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.EarlyBookingModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.OnArrivalPPDiscountModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.models.spo.CheckBoxItemsModel;
import com.welvatec.mobile.hotel.negotiator.models.spo.CheckBoxSelectViewHolder;
import com.welvatec.mobile.hotel.negotiator.models.spo.CreateSpoPolicyModel;
import com.welvatec.mobile.hotel.negotiator.models.spotypes.HotelSpoTypeModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.parameters.GetSPOParametersTask;
import com.welvatec.mobile.hotel.negotiator.service.parameters.GetSPOTypesTask;
import com.welvatec.mobile.hotel.negotiator.view.custom.gridview.TwoWayGridView;
import com.welvatec.mobile.hotel.negotiator.view.custom.verticalseekbar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @description Create SPO screen. Shows a one year date grid in which the
 *              validity, period and check-in ranges are selected.
 */

public class CreateSpoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * tv_month is the month title above the grid; it is changed both by the previous/next buttons
	 * and by SPOAdapter whenever a month-start cell is drawn.
	 */
	private TextView tv_month, tv_validityDate, tv_periodDate, tv_rate,
			tv_checkinDate, tv_validityDateTitle, tv_periodDateTitle,
			tv_checkinDateTitle;
	private LinearLayout ll_days, ll_viewCheckinDate, ll_previousMonth,
			ll_nextMonth, ll_selectionInfo, ll_selectionDate, ll_discountView;
	/**
	 * Kept in step with displayMonthId so the title and the grid's scroll target agree;
	 * setDefaultVariables moves it a year ahead, and it is reset only by navigation or by drawing
	 * a month-start cell.
	 */
	private Calendar displayMonth;
	private EditText et_spoName;
	private List<RoomPolicyModel> policyItems;
	private RoomPolicyInfoAdapter policyAdapter;
	/**
	 * Only menuShow is visible at first; Show and Change swap which of the three are visible.
	 */
	private MenuItem menuChange, menuAdd, menuShow;
	/**
	 * At most one of the three selectedX flags is true, set by the matching setXDate method; they
	 * choose which range a grid tap edits. isSecondClick is true after the first tap of a range,
	 * so the next later tap closes it.
	 */
	private boolean selectedValidity = false, selectedPeriod = false,
			selectedCheckin = false, isSecondClick;
	private Button btnDeleteValidity, btnDeletePeriod, btnDeleteCheckin, btn_plus,
			btn_minus;
	/**
	 * Holds the title text of the range being picked, so the second tap can append " - end" to the
	 * first tap's date.
	 */
	private String dateTitle;
	/**
	 * The f/s pairs are start and end positions in dates, with -1 meaning not picked; the grid
	 * colours positions from fX to sX. columnWidth is the layout width given to each grid cell.
	 * selectedRoomTypeId is a position in listRoomTypes, not a server id.
	 */
	private int displayMonthId, fPeriod = -1, sPeriod = -1, fValidity = -1,
			sValidity = -1, fCheckin = -1, sCheckin = -1, columnWidth = 75,
			selectedSpoTypeId = 1, selectedRoomTypeId = -1;
	private VerticalSeekBar vertical_seekBar;

	private TwoWayGridView gv_graphSpo;
	private CheckBox cb_KBmessage, cb_monday, cb_tuesday, cb_wednesday,
			cb_thursday, cb_friday, cb_saturday, cb_sunday;
	/**
	 * True while the date grid page is shown; checkMandatoryField uses it to choose which group of
	 * checks to run.
	 */
	private boolean isShowingGridView;
	/**
	 * One entry per day from today for a year, filled once by setDisplayDateList; its index is the
	 * grid position used by every range field.
	 */
	private List<Date> dates = new ArrayList<Date>();
	/**
	 * Grid positions where a month starts; displayMonthId is an index into this list.
	 */
	private List<Integer> firstDate = new ArrayList<Integer>();
	private Spinner spn_spoType;
	private ListView lv_market, lv_roomType, lv_policyList;
	private List<HotelSpoTypeModel> listSPOTypes = new ArrayList<HotelSpoTypeModel>();
	private List<HotelSaleMarketModel> listSPOMarkets = new ArrayList<HotelSaleMarketModel>();
	private List<HotelRoomTypeModel> listRoomTypes = new ArrayList<HotelRoomTypeModel>();
	private ArrayList<String> spoTypeArray;
	/**
	 * These lists are static, so they are shared by every instance of the screen;
	 * loadSpoParameters clears and refills them. Their order matches listSPOMarkets and
	 * listRoomTypes, which getSelectedMarketandRoomType relies on.
	 */
	private static ArrayList<CheckBoxItemsModel> marketItemList = new ArrayList<CheckBoxItemsModel>();
	private static ArrayList<CheckBoxItemsModel> roomTypeItemList = new ArrayList<CheckBoxItemsModel>();
	private ArrayAdapter<CheckBoxItemsModel> marketAdapter, roomTypeAdapter;
	/**
	 * Server ids of the checked rows, rebuilt from the adapters on each checkMandatoryField call
	 * and copied into the request arrays.
	 */
	private List<Integer> selectedMarkets = new ArrayList<Integer>();
	private List<Integer> selectedRoomTypes = new ArrayList<Integer>();
	private SPOAdapter spoAdapter;
	private GetSPOTypesTask spoTypesTask;
	private GetSPOParametersTask spoParametersTask;


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welvatec.mobile.hotel.negotiator.base.BaseActivity#onBegin
	 * (android.os.Bundle)
	 */
	@Override
	protected void onBegin(Bundle savedInstanceState) {

		/**
		 * @description spn_spoType: Shows the SPO types. The screen is updated
		 *              when a new type is selected.
		 */
		spn_spoType = (Spinner) findViewById(R.id.spn_spoType);
		/**
		 * @description Markets are shown and selectable on list.
		 */
		lv_market = (ListView) findViewById(R.id.lv_market);
		/**
		 * @description Room types are shown and selectable on list.
		 */
		lv_roomType = (ListView) findViewById(R.id.lv_roomType);
		// The plus and minus buttons change the grid cell width in onClick.
		btn_plus = (Button) findViewById(R.id.btn_plus);
		btn_minus = (Button) findViewById(R.id.btn_minus);
		btn_minus.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		cb_KBmessage = (CheckBox) findViewById(R.id.cb_KBmessage);
		cb_monday = (CheckBox) findViewById(R.id.cb_monday);
		cb_tuesday = (CheckBox) findViewById(R.id.cb_tuesday);
		cb_wednesday = (CheckBox) findViewById(R.id.cb_wednesday);
		cb_thursday = (CheckBox) findViewById(R.id.cb_thursday);
		cb_friday = (CheckBox) findViewById(R.id.cb_friday);
		cb_saturday = (CheckBox) findViewById(R.id.cb_saturday);
		cb_sunday = (CheckBox) findViewById(R.id.cb_sunday);
		ll_viewCheckinDate = (LinearLayout) findViewById(R.id.ll_viewCheckinDate);
		ll_previousMonth = (LinearLayout) findViewById(R.id.ll_previousMonth);
		ll_nextMonth = (LinearLayout) findViewById(R.id.ll_nextMonth);
		ll_nextMonth.setOnClickListener(this);
		ll_previousMonth.setOnClickListener(this);
		ll_discountView = (LinearLayout) findViewById(R.id.ll_discountView);
		ll_selectionInfo = (LinearLayout) findViewById(R.id.ll_selectionInfo);
		ll_selectionDate = (LinearLayout) findViewById(R.id.ll_selectionDate);
		gv_graphSpo = (TwoWayGridView) findViewById(R.id.gv_graphSpo);
		ll_days = (LinearLayout) findViewById(R.id.ll_days);
		tv_validityDateTitle = (TextView) findViewById(R.id.tv_validityDateTitle);
		tv_periodDateTitle = (TextView) findViewById(R.id.tv_periodDateTitle);
		tv_checkinDateTitle = (TextView) findViewById(R.id.tv_checkinDateTitle);
		tv_validityDate = (TextView) findViewById(R.id.tv_validityDate);
		tv_periodDate = (TextView) findViewById(R.id.tv_periodDate);
		tv_checkinDate = (TextView) findViewById(R.id.tv_checkinDate);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_validityDate.setOnClickListener(this);
		tv_periodDate.setOnClickListener(this);
		tv_checkinDate.setOnClickListener(this);
		btnDeleteValidity = (Button) findViewById(R.id.btnDeleteValidity);
		btnDeletePeriod = (Button) findViewById(R.id.btnDeletePeriod);
		btnDeleteCheckin = (Button) findViewById(R.id.btnDeleteCheckin);
		btnDeleteValidity.setOnClickListener(this);
		btnDeletePeriod.setOnClickListener(this);
		btnDeleteCheckin.setOnClickListener(this);
		et_spoName = (EditText) findViewById(R.id.et_spoName);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		vertical_seekBar = (VerticalSeekBar) findViewById(R.id.vertical_seekBar);

		// Fires when the spinner selection changes. It maps the position to listSPOTypes, so it
		// relies on the spinner items being built in the same order in loadSpoParameters.
		spn_spoType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				arg0.getItemAtPosition(position);
				// Types 1–3 hide the day and policy views and show the discount seekbar. Types 4–6
				// do the reverse and also reset both lists to one checked item, so a switch from
				// multi-select to single-select never leaves several rows checked.
				selectedSpoTypeId = listSPOTypes.get(position).getSpoTypeId();
				// Early Booking
				if (selectedSpoTypeId == 1 || selectedSpoTypeId == 2
						|| selectedSpoTypeId == 3) {
					ll_days.setVisibility(View.GONE);
					lv_policyList.setVisibility(View.GONE);
					ll_discountView.setVisibility(View.VISIBLE);
				}
				// On Arrival
				else if (selectedSpoTypeId == 4 || selectedSpoTypeId == 5
						|| selectedSpoTypeId == 6) {
					ll_days.setVisibility(View.VISIBLE);
					lv_policyList.setVisibility(View.VISIBLE);
					ll_discountView.setVisibility(View.GONE);
					// With a null view these calls check the first item, and the room-type call
					// also builds the policy list for room position 0.
					clearMarketList(0, null);
					clearRoomTypeList(0, null);
				}

				// Checkin date selection is visible only for types 2, 3, 5 and 6.
				if (selectedSpoTypeId == 2 || selectedSpoTypeId == 3
						|| selectedSpoTypeId == 5 || selectedSpoTypeId == 6) {
					ll_viewCheckinDate.setVisibility(View.VISIBLE);
				} else {
					// Clearing here stops a check-in range chosen under another type from being
					// drawn or sent when the type does not use check-in.
					deleteCheckin();
					ll_viewCheckinDate.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Discount rate in percent
		vertical_seekBar.setMax(100);
		// updateThumb is called after the progress is set to 0 so the custom vertical bar draws
		// its thumb at the start position.
		vertical_seekBar.setProgress(0);
		vertical_seekBar.updateThumb();

		// Shows the selected rate next to the seekbar thumb
		vertical_seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean arg2) {
						tv_rate.setText("% " + String.valueOf(progress));

						// Moves the label up as progress grows, using integer division. With a
						// height of 500, a thumb bounds right of 40 and progress 25, the label
						// goes to (500 - 40) * (100 - 25) / 100 = 345; at progress 100 it goes to
						// 0.
						int rateLabelY = (seekBar.getHeight() - vertical_seekBar
								.getSeekBarThumb().getBounds().right)
								* (seekBar.getMax() - progress)
								/ seekBar.getMax();

						tv_rate.setY(rateLabelY);
					}
				});

		// Tapping a market row toggles it freely for types 1–3. For types 4–6 it goes through
		// clearMarketList, which unchecks all rows and then checks only the tapped one.
		lv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (selectedSpoTypeId == 1 || selectedSpoTypeId == 2
						|| selectedSpoTypeId == 3) {
					CheckBoxItemsModel marketItem = (CheckBoxItemsModel) marketAdapter
							.getItem(position);
					marketItem.toggleChecked();
					// The row's tag is the CheckBoxSelectViewHolder set in MarketAdapter.getView;
					// the checkbox is updated directly so the change shows without a
					// notifyDataSetChanged.
					CheckBoxSelectViewHolder viewHolder = (CheckBoxSelectViewHolder) view
							.getTag();
					viewHolder.getCheckBox().setChecked(marketItem.isChecked());
				} else if (selectedSpoTypeId == 4 || selectedSpoTypeId == 5
						|| selectedSpoTypeId == 6) {
					clearMarketList(position, view);
				}
			}
		});

		// Works like the market list, except that for types 4–6 clearRoomTypeList also rebuilds
		// the policy price list for the tapped room type.
		lv_roomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (selectedSpoTypeId == 1 || selectedSpoTypeId == 2
						|| selectedSpoTypeId == 3) {
					CheckBoxItemsModel roomTypeItem = (CheckBoxItemsModel) roomTypeAdapter
							.getItem(position);
					roomTypeItem.toggleChecked();
					CheckBoxSelectViewHolder viewHolder = (CheckBoxSelectViewHolder) view
							.getTag();
					viewHolder.getCheckBox().setChecked(
							roomTypeItem.isChecked());

				} else if (selectedSpoTypeId == 4 || selectedSpoTypeId == 5
						|| selectedSpoTypeId == 6) {
					clearRoomTypeList(position, view);
				}
			}
		});

		// The policy list is looked up last, but the spinner listener above also uses it, so it
		// must be set before the first selection event reaches that listener.
		lv_policyList = (ListView) findViewById(R.id.lv_policyList);

		// Fills the date grid and starts the parameter loading chain; the lists and spinner are
		// filled only when that chain completes.
		setDefaultVariables();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates three menus into one; only Show stays visible until Show succeeds, so Add can
		// be reached only from the date grid page.
		MenuInflater inflater = getMenuInflater();// Menu
		inflater.inflate(R.menu.menu_change_layout, menu);
		inflater.inflate(R.menu.menu_addspo, menu);
		inflater.inflate(R.menu.menu_show, menu);

		menuChange = menu.findItem(R.id.btn_change);
		menuAdd = menu.findItem(R.id.btn_add);
		menuShow = menu.findItem(R.id.btn_show);
		menuChange.setVisible(false);
		menuAdd.setVisible(false);

		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Add re-validates with isShowingGridView true, so the date and rate checks run, then
		// sends the request on a background task.
		case R.id.btn_add:
			if (checkMandatoryField()) {
				new CreateSPODataTask().execute();
			}
			break;
		case R.id.btn_show:
			// Show is reached from the info page, where isShowingGridView is false, so the name,
			// market and room-type checks run before the page switch.
			if (checkMandatoryField()) {
				menuShow.setVisible(false);
				menuChange.setVisible(true);
				menuAdd.setVisible(true);

				// For info layout
				isShowingGridView = true;
				ll_selectionInfo.setVisibility(View.GONE);
				ll_selectionDate.setVisibility(View.VISIBLE);
			}
			break;
		// Change goes back to the info page without validation; the picked ranges and the seekbar
		// value are kept.
		case R.id.btn_change:
			menuShow.setVisible(true);
			menuChange.setVisible(false);
			menuAdd.setVisible(false);

			// For info layout
			isShowingGridView = false;
			ll_selectionInfo.setVisibility(View.VISIBLE);
			ll_selectionDate.setVisibility(View.GONE);
			break;
		case android.R.id.home:
			controller.showPriceTabScreen(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		controller.showPriceTabScreen(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared policy model so the next screen starts without this screen's prices,
		// then cancels any parameter task still running.
		controller.setPolicyModel(null);

		/**
		 * Cancel the parameter tasks.
		 */
		if (spoTypesTask != null && !spoTypesTask.isCancelled()) {
			spoTypesTask.cancel(true);
		}
		if (spoParametersTask != null && !spoParametersTask.isCancelled()) {
			spoParametersTask.cancel(true);
		}

		super.onDestroy();
	}

	/**
	 * @Description : Fills the one year date list of the grid and starts
	 *              loading the SPO parameters.
	 */
	private void setDefaultVariables() {
		/**
		 * Calendar objects displays month related information.
		 */
		displayMonth = Calendar.getInstance();
		// The time is set to midnight (milliseconds are not touched) so each generated date starts
		// at the day's start.
		displayMonth.set(Calendar.HOUR_OF_DAY, 0);
		displayMonth.set(Calendar.MINUTE, 0);
		displayMonth.set(Calendar.SECOND, 0);

		Date currentyear = displayMonth.getTime();
		// The same calendar is moved a year ahead to get the end bound, so displayMonth then
		// points a year ahead until navigation or a drawn month-start cell resets it.
		displayMonth.add(Calendar.YEAR, 1);
		Date nextYear = displayMonth.getTime();
		tv_month.setText(longMonthFormater.format(currentyear));

		setDisplayDateList(currentyear, nextYear);

		// The adapter reads dates and firstDate, so it is created after setDisplayDateList has
		// filled them.
		spoAdapter = new SPOAdapter();
		gv_graphSpo.setAdapter(spoAdapter);

		// Shows the progress dialog and starts the first of the two parameter tasks.
		startSpoParametersServices();
	}

	/**
	 * Builds one grid entry per day, from startDate up to but not including endDate. Each step
	 * adds one calendar day rather than exactly 24 hours, so a one-year span gives 365 or 366
	 * entries. firstDate collects the grid positions where a month begins: position 0 first, then
	 * every later date that falls on the 1st. Starting on 15 March gives 0, then 17 for 1 April,
	 * 47 for 1 May and so on, 13 entries in all, or 12 when it starts on a 1st. Month navigation
	 * stops at the last entry.
	 */
	private void setDisplayDateList(Date startDate, Date endDate) {
		// Dates stop before endDate, so a span from today to the same day next year holds no entry
		// for that end day.
		Calendar cal = Calendar.getInstance();
		long endTime = endDate.getTime();
		long curTime = startDate.getTime();
		int position = 0;
		firstDate.add(position); // First position starts the first displayed month

		while (curTime < endTime) {
			cal.setTimeInMillis(curTime);
			if (position > 0 && cal.get(Calendar.DAY_OF_MONTH) == 1) {
				firstDate.add(position);
			}
			position++;
			dates.add(new Date(curTime));
			cal.add(Calendar.DAY_OF_MONTH, 1);
			curTime = cal.getTimeInMillis();
		}
	}

	/**
	 * Rebuilds the selected id lists from the checkbox items before testing them, so the result
	 * always reflects the current check states. Each failing check shows one alert and returns
	 * false at once, so only the first missing field is reported.
	 */
	public boolean checkMandatoryField() {
		selectedMarkets.clear();
		selectedRoomTypes.clear();
		getSelectedMarketandRoomType();
		
		if (isShowingGridView) {
			// The discount rate is needed only for types 1–3; a progress of 0 counts as no rate.
			if (vertical_seekBar.getProgress() == 0 && (selectedSpoTypeId ==1 || selectedSpoTypeId ==2 || selectedSpoTypeId ==3)) {
				showAlertDialog(getString(R.string.fillDiscountRate), false);
				return false;
			} else if (fPeriod == -1 || sPeriod == -1) {
				showAlertDialog(getString(R.string.fillinPeriodDate), false);
				return false;
			} else if (fValidity == -1 || sValidity == -1) {
				showAlertDialog(getString(R.string.fillinValidityDate), false);
				return false;
			} else if ((fCheckin == -1 || sCheckin == -1) && (selectedSpoTypeId ==2 || selectedSpoTypeId ==3|| selectedSpoTypeId ==5|| selectedSpoTypeId ==6)) {
				showAlertDialog(getString(R.string.fillinCheckinDate), false);
				return false;
			}
		} else {
			if (et_spoName.getText().toString().equals("")) {
				showAlertDialog(getString(R.string.fillspoName), false);
				return false;
			} else if (selectedMarkets.size() == 0) {
				showAlertDialog(getString(R.string.chooseMarket), false);
				return false;
			} else if (selectedRoomTypes.size() == 0) {
				showAlertDialog(getString(R.string.chooseRoomType), false);
				return false;
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each minus or plus tap changes the cell width by 5; notifyDataSetChanged redraws the
		// cells, and getView applies the new width.
		switch (v.getId()) {
		case R.id.btn_minus:
			columnWidth -= 5;
			spoAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_plus:
			columnWidth += 5;
			spoAdapter.notifyDataSetChanged();
			break;
		// Moves one month back and scrolls the grid to that month's first day. The index check
		// keeps firstDate.get in range.
		case R.id.ll_previousMonth:
			// displayMonthId stays within the entries of firstDate.
			if (displayMonthId > 0) {
				displayMonth.add(Calendar.MONTH, -1);
				tv_month.setText(longMonthFormater.format(displayMonth.getTime()));
				displayMonthId--;
				gv_graphSpo.setSelection(firstDate.get(displayMonthId));
			}
			break;
		case R.id.ll_nextMonth:
			if (displayMonthId < firstDate.size() - 1) {
				displayMonth.add(Calendar.MONTH, 1);
				tv_month.setText(longMonthFormater.format(displayMonth.getTime()));
				displayMonthId++;
				gv_graphSpo.setSelection(firstDate.get(displayMonthId));
			}
			break;
		// Tapping a range title makes that range the one the grid edits; the matching delete
		// button clears it.
		case R.id.tv_validityDate:
			setValidityDate();
			break;
		case R.id.btnDeleteValidity:
			deleteValidity();
			break;
		case R.id.tv_periodDate:
			setPeriodDate();
			break;
		case R.id.btnDeletePeriod:
			deletePeriod();
			break;
		case R.id.tv_checkinDate:
			setCheckinDate();
			break;
		case R.id.btnDeleteCheckin:
			deleteCheckin();
			break;
		default:
			break;
		}
	}

	/**
	 * Starting a new range selection resets isSecondClick, so the next grid tap always begins a
	 * range rather than closing one left open from another range.
	 */
	private void setValidityDate() {
		if (isSecondClick) {
			isSecondClick = false;
		}
		selectedValidity = true;
		selectedPeriod = false;
		selectedCheckin = false;
		tv_validityDate.setBackgroundColor(getResources().getColor(R.color.redColor)); // DARK SEELECTED COLOR
		tv_periodDate.setBackgroundColor(getResources().getColor(R.color.blueLightColor)); // BUTTON COLOR
		tv_checkinDate.setBackgroundColor(getResources().getColor(R.color.greenLightColor)); // BUTTON COLOR
	}

	private void setPeriodDate() {
		if (isSecondClick) {
			isSecondClick = false;
		}
		selectedValidity = false;
		selectedPeriod = true;
		selectedCheckin = false;
		tv_validityDate.setBackgroundColor(getResources().getColor(R.color.redLightColor)); // BUTTON COLOR
		tv_periodDate.setBackgroundColor(getResources().getColor(R.color.blueBG)); // DARK SEELECTED COLOR
		tv_checkinDate.setBackgroundColor(getResources().getColor(R.color.greenLightColor)); // BUTTON COLOR
	}

	private void setCheckinDate() {
		if (isSecondClick) {
			isSecondClick = false;
		}
		selectedValidity = false;
		selectedPeriod = false;
		selectedCheckin = true;
		tv_validityDate.setBackgroundColor(getResources().getColor(R.color.redLightColor)); // BUTTON COLOR
		tv_periodDate.setBackgroundColor(getResources().getColor(R.color.blueLightColor)); // BUTTON COLOR
		tv_checkinDate.setBackgroundColor(getResources().getColor(R.color.greenDarkColor)); // DARK SEELECTED COLOR
	}

	/**
	 * Setting both ends to -1 removes the range from the grid, because no position can fall
	 * between -1 and -1, and makes checkMandatoryField treat it as missing.
	 */
	private void deleteValidity() {
		fValidity = -1;
		sValidity = -1;
		spoAdapter.notifyDataSetChanged();
		tv_validityDateTitle.setText("");
	}

	private void deletePeriod() {
		fPeriod = -1;
		sPeriod = -1;
		spoAdapter.notifyDataSetChanged();
		tv_periodDateTitle.setText("");
	}

	private void deleteCheckin() {
		fCheckin = -1;
		sCheckin = -1;
		spoAdapter.notifyDataSetChanged();
		tv_checkinDateTitle.setText("");
	}

	private void startSpoParametersServices() {
		// The dialog can be cancelled by the back key but not by an outside touch; cancelling
		// stops the types task and closes the screen.
		pd.setIndeterminate(true);
		pd.setMessage(getResources().getString(R.string.Please_wait));
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				spoTypesTask.cancel(true);
				finish();
			}
		});
		pd.show();

		// Only the types task starts here; completedSpoTypeService starts the parameters task when
		// this one succeeds.
		spoTypesTask = new GetSPOTypesTask(this, 1);
		spoTypesTask.execute();
	}

	/**
	 * Each tap edits the range picked by setValidityDate, setPeriodDate or setCheckinDate; with
	 * none picked, taps do nothing. The first tap sets both ends to the tapped position. A second
	 * tap that is later closes the range. A tap on the same or an earlier day starts over. For
	 * example, taps at 10 then 25 give 10–25, while taps at 10 then 5 give 5–5 and wait for an
	 * end.
	 */
	private void rowClickedGridView(int position) {
		if (selectedValidity) {
			if (isSecondClick && position > fValidity) {
				sValidity = position;
				isSecondClick = false;
				dateTitle = dateTitle + " - "
						+ displayShortFormater.format(dates.get(position));
			} else {
				fValidity = position;
				sValidity = position;
				isSecondClick = true;
				dateTitle = displayShortFormater.format(dates.get(position));
			}
			tv_validityDateTitle.setText(dateTitle);
			spoAdapter.notifyDataSetChanged();
		} else if (selectedPeriod) {
			if (isSecondClick && position > fPeriod) {
				sPeriod = position;
				isSecondClick = false;
				dateTitle = dateTitle + " - "
						+ displayShortFormater.format(dates.get(position));
			} else {
				fPeriod = position;
				sPeriod = position;
				isSecondClick = true;
				dateTitle = displayShortFormater.format(dates.get(position));
			}
			tv_periodDateTitle.setText(dateTitle);
			spoAdapter.notifyDataSetChanged();
		} else if (selectedCheckin) {
			if (isSecondClick && position > fCheckin) {
				sCheckin = position;
				isSecondClick = false;
				dateTitle = dateTitle + " - "
						+ displayShortFormater.format(dates.get(position));
			} else {
				fCheckin = position;
				sCheckin = position;
				isSecondClick = true;
				dateTitle = displayShortFormater.format(dates.get(position));
			}
			tv_checkinDateTitle.setText(dateTitle);
			spoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the model sent for types 1–3. It assumes checkMandatoryField passed on the grid page,
	 * so the period and validity indexes are not -1. A check-in range is read only for types 2 and
	 * 3.
	 */
	public EarlyBookingModel getEarlyBookingField() {
		EarlyBookingModel ebModel = new EarlyBookingModel();
		ebModel.setDescription(et_spoName.getText().toString());
		ebModel.setPeriodFrom(dates.get(fPeriod));
		ebModel.setPeriodTo(dates.get(sPeriod));
		ebModel.setValidFrom(dates.get(fValidity));
		ebModel.setValidTo(dates.get(sValidity));
		
		if(selectedSpoTypeId == 2){
			ebModel.setCheckinFrom(dates.get(fCheckin));
			ebModel.setCheckinTo(dates.get(sCheckin));
		}
		else if(selectedSpoTypeId == 3){
			ebModel.setCheckinFrom(dates.get(fCheckin));
			// For type 3 the end of the check-in range goes into the check-out field instead of
			// the check-in end field.
			ebModel.setCheckoutTo(dates.get(sCheckin));
		}
		
		ebModel.setType(selectedSpoTypeId);
		ebModel.setPercent(vertical_seekBar.getProgress());
		if (cb_KBmessage.isChecked()) {				// A checked KB message box turns "Use with KB" off
			ebModel.setUseWithKB(false);
		} else {
			ebModel.setUseWithKB(true);
		}
		
		// Copies the boxed id lists into the int arrays the model takes, keeping the order in
		// which the lists were read.
		int saleMarkets[] = new int[selectedMarkets.size()];
		int rooms[] = new int[selectedRoomTypes.size()];
		for (int i = 0; i < selectedMarkets.size(); i++)
			saleMarkets[i] = selectedMarkets.get(i);
		for (int i = 0; i < selectedRoomTypes.size(); i++)
			rooms[i] = selectedRoomTypes.get(i);
		ebModel.setSaleMarkets(saleMarkets);
		ebModel.setRooms(rooms);

		return ebModel;
	}

	/**
	 * Builds the model sent for types 4–6. It reads the grid ranges, the KB flag, the seven
	 * weekday boxes and the prices the user typed into the controller's policy model.
	 */
	public OnArrivalPPDiscountModel getOnArrivalDiscountModel() {
		OnArrivalPPDiscountModel arrivalModel = new OnArrivalPPDiscountModel();
		arrivalModel.setDescription(et_spoName.getText().toString());
		arrivalModel.setType(selectedSpoTypeId);

		arrivalModel.setPeriodFrom(dates.get(fPeriod));
		arrivalModel.setPeriodTo(dates.get(sPeriod));
		arrivalModel.setValidFrom(dates.get(fValidity));
		arrivalModel.setValidTo(dates.get(sValidity));
		
		if(selectedSpoTypeId == 5){
			arrivalModel.setCheckinFrom(dates.get(fCheckin));
			arrivalModel.setCheckinTo(dates.get(sCheckin));
		}
		else if(selectedSpoTypeId == 6){
			arrivalModel.setCheckinFrom(dates.get(fCheckin));
			arrivalModel.setCheckoutTo(dates.get(sCheckin));
		}

		if (cb_KBmessage.isChecked()) {
			arrivalModel.setUseWithKB(false);
		} else {
			arrivalModel.setUseWithKB(true);
		}
		arrivalModel.setDowMon(cb_monday.isChecked());
		arrivalModel.setDowTue(cb_tuesday.isChecked());
		arrivalModel.setDowWed(cb_wednesday.isChecked());
		arrivalModel.setDowThu(cb_thursday.isChecked());
		arrivalModel.setDowFri(cb_friday.isChecked());
		arrivalModel.setDowSat(cb_saturday.isChecked());
		arrivalModel.setDowSun(cb_sunday.isChecked());

		// Maps each policy entry to a price field. INF goes to the infant price. CHD with num 1
		// and tag 1 goes to group 1 and any other tag to group 2; any other CHD num goes to the
		// second-child price. ADT num 1 to 10 goes to price1 to price10; other nums are ignored.
		// If two entries map to the same field, the later one in the list wins.
		if (controller.getPolicyModel() != null) {
			List<CreateSpoPolicyModel> policyModel = controller.getPolicyModel();
			for (CreateSpoPolicyModel createSpoPolicyModel : policyModel) {
				if (createSpoPolicyModel.getType().equals("INF")) {
					arrivalModel.setPriceInf(createSpoPolicyModel.getRate());
				} else if (createSpoPolicyModel.getType().equals("CHD")) {
					if (createSpoPolicyModel.getNum() == 1) {
						if (createSpoPolicyModel.getTag() == 1) {
							arrivalModel.setPriceChd1Grp1(createSpoPolicyModel.getRate());
						} else {
							arrivalModel.setPriceChd1Grp2(createSpoPolicyModel.getRate());
						}
					} else {
						arrivalModel.setPriceChd2(createSpoPolicyModel.getRate());
					}

				} else if (createSpoPolicyModel.getType().equals("ADT")) {
					if (createSpoPolicyModel.getNum() == 1) {
						arrivalModel.setPrice1(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 2) {
						arrivalModel.setPrice2(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 3) {
						arrivalModel.setPrice3(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 4) {
						arrivalModel.setPrice4(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 5) {
						arrivalModel.setPrice5(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 6) {
						arrivalModel.setPrice6(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 7) {
						arrivalModel.setPrice7(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 8) {
						arrivalModel.setPrice8(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 9) {
						arrivalModel.setPrice9(createSpoPolicyModel.getRate());
					} else if (createSpoPolicyModel.getNum() == 10) {
						arrivalModel.setPrice10(createSpoPolicyModel.getRate());
					}
				}
			}
		}

		int saleMarkets[] = new int[selectedMarkets.size()];
		int rooms[] = new int[selectedRoomTypes.size()];
		for (int i = 0; i < selectedMarkets.size(); i++)
			saleMarkets[i] = selectedMarkets.get(i);
		for (int i = 0; i < selectedRoomTypes.size(); i++)
			rooms[i] = selectedRoomTypes.get(i);
		arrivalModel.setSaleMarkets(saleMarkets);
		arrivalModel.setRooms(rooms);

		return arrivalModel;
	}

	/**
	 * Adds the server id for each checked row by walking the lists by index, so list item i must
	 * describe model i. It only appends, which is why checkMandatoryField clears both lists first.
	 */
	public void getSelectedMarketandRoomType() {
		for (int i = 0; i < listSPOMarkets.size(); i++) {
			CheckBoxItemsModel marketItem = (CheckBoxItemsModel) marketAdapter
					.getItem(i);
			if (marketItem.isChecked()) {
				selectedMarkets.add(listSPOMarkets.get(i).getSaleMarketId());
			}
		}
		for (int i = 0; i < listRoomTypes.size(); i++) {
			CheckBoxItemsModel roomItem = (CheckBoxItemsModel) roomTypeAdapter
					.getItem(i);
			if (roomItem.isChecked()) {
				selectedRoomTypes.add(listRoomTypes.get(i).getRoomId());
			}
		}
	}

	/**
	 * On success the progress dialog stays open while the second task runs; on failure it is
	 * closed here, because completedSpoParametersService will not run.
	 */
	public void completedSpoTypeService(Boolean result) {
		if (result) {
			runSpoParametersService();
		} else {
			if (pd != null) {
				pd.dismiss();
			}
			ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
			showAlertDialog(errorHandler.checkError(), false);
		}
	}

	private void runSpoParametersService() {
		spoParametersTask = new GetSPOParametersTask(this, 2);
		spoParametersTask.execute();
	}

	/**
	 * The dialog is closed in both cases, since this is the last step of the loading chain.
	 */
	public void completedSpoParametersService(Boolean result) {
		if (pd != null) {
			pd.dismiss();
		}
		if (result) {
			loadSpoParameters();
		} else {
			ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
			showAlertDialog(errorHandler.checkError(), false);
		}
	}
	
	/**
	 * Reads the loaded lists from applicationModel and builds the spinner and both checkbox lists
	 * from them, all unchecked. Setting the spinner adapter lets the spinner report a selection,
	 * and that event sets the visible views for the chosen type.
	 */
	private void loadSpoParameters(){
		listSPOTypes = applicationModel.getSpoTypes();
		listSPOMarkets = applicationModel.getSpoMarkets();
		listRoomTypes = applicationModel.getSpoRoomTypes();

		spoTypeArray = new ArrayList<String>();
		for (HotelSpoTypeModel spoType : listSPOTypes) {
			spoTypeArray.add(spoType.getName());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_text, spoTypeArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_spoType.setAdapter(adapter);

		marketItemList.clear();
		for (HotelSaleMarketModel market : listSPOMarkets) {
			marketItemList.add(new CheckBoxItemsModel(market.getName(), false));
		}

		roomTypeItemList.clear();
		for (HotelRoomTypeModel roomType : listRoomTypes) {
			roomTypeItemList.add(new CheckBoxItemsModel(roomType.getRoomName(),
					false));
		}

		marketAdapter = new MarketAdapter(this, marketItemList);
		lv_market.setAdapter(marketAdapter);
		// HelperScrollView.getListViewSize is called after each adapter is set, so it works on the
		// list's current items.
		HelperScrollView.getListViewSize(lv_market);

		roomTypeAdapter = new RoomTypeAdapter(this, roomTypeItemList);
		lv_roomType.setAdapter(roomTypeAdapter);
		HelperScrollView.getListViewSize(lv_roomType);
	}

	/**
	 * Rebuilds the price list for the room at selectedRoomTypeId. It creates one
	 * CreateSpoPolicyModel per RoomPolicyModel, with only type and num set, and stores the list in
	 * the controller, where getOnArrivalDiscountModel and the rate watchers read it by position.
	 */
	private void setRoomPolicyListAdapter() {
		controller.setPolicyModel(null);
		listRoomTypes = ApplicationModel.getInstance().getSpoRoomTypes();
		// selectedRoomTypeId is a list position set by clearRoomTypeList, so it must lie within
		// the room type list read on the line above.
		policyItems = listRoomTypes.get(selectedRoomTypeId).getPolicyList();
		if (controller.getPolicyModel() == null
				|| controller.getPolicyModel().size() == 0) {
			List<CreateSpoPolicyModel> policyModel = new ArrayList<CreateSpoPolicyModel>();
			for (RoomPolicyModel roomPolicyModel : policyItems) {
				CreateSpoPolicyModel model = new CreateSpoPolicyModel();
				model.setType(roomPolicyModel.getType());
				model.setNum(roomPolicyModel.getNum());
				policyModel.add(model);
			}
			controller.setPolicyModel(policyModel);
		}
		policyAdapter = new RoomPolicyInfoAdapter();
		lv_policyList.setAdapter(policyAdapter);
		HelperScrollView.getListViewSize(lv_policyList);
	}

	/**
	 * Single-choice selection for types 4–6. Every item is unchecked first. With a null view the
	 * first item is checked. Otherwise the item at roomTypePos is toggled, and since it was just
	 * unchecked it ends up checked. The policy list is then rebuilt for that position.
	 */
	private void clearRoomTypeList(int roomTypePos, View roomTypeView) {

		for (int i = 0; i < roomTypeItemList.size(); i++) {
			CheckBoxItemsModel item = (CheckBoxItemsModel) roomTypeAdapter
					.getItem(i);
			item.setChecked(false);
		}

		if (roomTypeView == null) {
			CheckBoxItemsModel roomTypeItem = roomTypeAdapter.getItem(0);
			roomTypeItem.setChecked(true);
		} else {
			CheckBoxItemsModel roomTypeItem = roomTypeAdapter.getItem(roomTypePos);
			roomTypeItem.toggleChecked();
		}
		roomTypeAdapter.notifyDataSetChanged();
		// With a null view roomTypePos is 0, so the first room type is both checked and used for
		// the policy list.
		selectedRoomTypeId = roomTypePos;
		setRoomPolicyListAdapter();
	}

	/**
	 * Same single-choice reset as clearRoomTypeList, but markets have no policy list to rebuild.
	 */
	private void clearMarketList(int marketPos, View marketView) {
		for (int i = 0; i < marketItemList.size(); i++) {
			CheckBoxItemsModel item = (CheckBoxItemsModel) marketAdapter
					.getItem(i);
			item.setChecked(false);
		}
		if (marketView == null) {
			CheckBoxItemsModel marketItem = marketAdapter.getItem(0);
			marketItem.setChecked(true);
		} else {
			CheckBoxItemsModel marketItem = (CheckBoxItemsModel) marketAdapter
					.getItem(marketPos);
			marketItem.toggleChecked();
		}
		marketAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds market items to rows that reuse a holder. A tap on the checkbox itself copies its
	 * state back to the item tagged on it; for types 4–6 it first runs the single-choice reset.
	 */
	private class MarketAdapter extends
			ArrayAdapter<CheckBoxItemsModel> {

		private LayoutInflater inflater;

		public MarketAdapter(Context context,
				List<CheckBoxItemsModel> items) {
			super(context, R.layout.listview_withcheckbox_row,
					R.id.tv_listItemName, items);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Item to be displayed
			CheckBoxItemsModel item = (CheckBoxItemsModel) getItem(position);

			// Views of the row
			TextView textView = null;
			CheckBox checkBox = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_withcheckbox_row,
							null);

				// Hold pointers to the textview and checkbox
				textView = (TextView) convertView
						.findViewById(R.id.tv_listItemName);
				checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBoxList);
				convertView.setTag(new CheckBoxSelectViewHolder(textView,
						checkBox));

				// This listener is attached only when the row is first inflated, so position is
				// the one captured at that first bind. The item written to is read from the
				// checkbox tag, which is refreshed on every bind.
				checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Set the value of the checkbox to maintain its state.
						if (selectedSpoTypeId == 4 || selectedSpoTypeId == 5
								|| selectedSpoTypeId == 6) {
							clearMarketList(position, v);
						}
						CheckBox cb = (CheckBox) v;
						CheckBoxItemsModel marketItem = (CheckBoxItemsModel) cb
								.getTag();
						// Runs after the single-choice reset, so the tagged item ends up with
						// whatever state the checkbox now shows.
						marketItem.setChecked(cb.isChecked());
					}
				});
			} else {
				// View recycled with the viewholder pattern
				CheckBoxSelectViewHolder viewHolder = (CheckBoxSelectViewHolder) convertView
						.getTag();
				checkBox = viewHolder.getCheckBox();
				textView = viewHolder.getTextView();
			}

			// Tag the CheckBox with the item it is displaying, so that we can
			// access the item in onClick() when the CheckBox is toggled.
			checkBox.setTag(item);

			// Display item data
			checkBox.setChecked(item.isChecked());
			textView.setText(item.getName());

			return convertView;
		}
	}

	/**
	 * Same row binding as MarketAdapter, applied to room types; the single-choice path also
	 * rebuilds the policy list.
	 */
	private class RoomTypeAdapter extends
			ArrayAdapter<CheckBoxItemsModel> {

		private LayoutInflater inflater;

		public RoomTypeAdapter(Context context,
				List<CheckBoxItemsModel> items) {
			super(context, R.layout.listview_withcheckbox_row,
					R.id.tv_listItemName, items);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Item to be displayed
			CheckBoxItemsModel item = (CheckBoxItemsModel) getItem(position);

			// Views of the row
			TextView textView = null;
			CheckBox checkBox = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listview_withcheckbox_row,
							null);

				// Hold pointers to the textview and checkbox
				textView = (TextView) convertView
						.findViewById(R.id.tv_listItemName);
				checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBoxList);
				convertView.setTag(new CheckBoxSelectViewHolder(textView,
						checkBox));

				checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Set the value of the checkbox to maintain its state.
						if (selectedSpoTypeId == 4 || selectedSpoTypeId == 5
								|| selectedSpoTypeId == 6) {
							clearRoomTypeList(position, v);
						}
						CheckBox cb = (CheckBox) v;
						CheckBoxItemsModel roomType = (CheckBoxItemsModel) cb
								.getTag();
						roomType.setChecked(cb.isChecked());
					}
				});
			} else {
				// View recycled with the viewholder pattern
				CheckBoxSelectViewHolder viewHolder = (CheckBoxSelectViewHolder) convertView
						.getTag();
				checkBox = viewHolder.getCheckBox();
				textView = viewHolder.getTextView();
			}

			// Tag the CheckBox with the item it is displaying, so that we can
			// access the item in onClick() when the CheckBox is toggled.
			checkBox.setTag(item);

			// Display item data
			checkBox.setChecked(item.isChecked());
			textView.setText(item.getName());

			return convertView;
		}
	}

	/**
	 * Shows one editable price row per policy item of the selected room type. Each row writes its
	 * parsed value into the controller's policy model entry at the same position.
	 */
	public class RoomPolicyInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		class ListItem {
			String caption;
		}

		/**
		 * Per-adapter flag: the first CHD row with num 1 that is built becomes group 1, so a new
		 * adapter from setRoomPolicyListAdapter starts group assignment again.
		 */
		private boolean isSetChd = false;

		public RoomPolicyInfoAdapter() {
			// Creates a layout inflater to be used in creation of the listview
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		class ViewHolder {
			TextView tv_guestTitle, tv_value;
			EditText et_guestInfo;
		}

		@Override
		public int getCount() {
			return policyItems.size();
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
			ViewHolder holder;

			// Rows are filled only when first inflated; a recycled row keeps its earlier content
			// and rate watcher unchanged.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.spo_room_policy_row, null);
				holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
				holder.tv_value.setVisibility(View.GONE);
				holder.tv_guestTitle = (TextView) convertView.findViewById(R.id.tv_guestTitle);
				holder.et_guestInfo = (EditText) convertView.findViewById(R.id.et_guestInfo);

				convertView.setTag(holder);
				// The EditText id is set to the row position so the shared watcher below can find
				// its policy entry from the view alone.
				holder.et_guestInfo.setId(position);
				
				RoomPolicyModel policyItem = policyItems.get(position);
				if(policyItem.getType().equals("ADT")){
					holder.tv_guestTitle.setText(policyItem.getNum() + " " + getString(R.string.Adult));
				}
				else{				
					// Non-adult rows show num, type and the age range written as [min - max).
					holder.tv_guestTitle.setText(policyItem.getNum() + " " + policyItem.getType()+
							" [" + policyItem.getMinAge() + " - " + policyItem.getMaxAge() + ")");
				}
				// The first single child row is tagged as group 1, the others as group 2.
				if (policyItem.getType().equals("CHD") && policyItem.getNum() == 1) {
					// Tags CHD rows with num 1: the first built gets 1, and later ones still at 0
					// get 2. getOnArrivalDiscountModel uses the tag to choose the child group
					// price.
					if (!isSetChd) {
						controller.getPolicyModel().get(position).setTag(1);
						isSetChd = true;
					} else if (controller.getPolicyModel().get(position).getTag() == 0){
						controller.getPolicyModel().get(position).setTag(2);
					}
				}
				holder.et_guestInfo.addTextChangedListener(new CustomTextWatcher(holder.et_guestInfo) {
					
					@Override
					public void afterTextChanged(Editable s) {
						int pos = editText.getId();
						// Empty or unparsable text stores 0.0, which getView also treats as no
						// value when prefilling.
						if (!editText.getText().toString().equals("")){
							try {
								controller.getPolicyModel().get(pos).setRate(Double.parseDouble(editText.getText().toString()));
							} catch (NumberFormatException e) {
								controller.getPolicyModel().get(pos).setRate(0.0);
							}
						} else {
							controller.getPolicyModel().get(pos).setRate(0.0);
						}
						
					}
				});
				// Prefills the field only for a non-zero rate. The watcher is already attached, so
				// this setText also writes the value back to the model.
				double rate = controller.getPolicyModel().get(position).getRate();
				if (rate != 0.0) {
					holder.et_guestInfo.setText(String.valueOf(rate));
				}
			}
			return convertView;
		}

	}

	/**
	 * Draws one grid cell per date with the day, the month and markers for the three ranges. A tap
	 * on any cell goes to rowClickedGridView with that cell's position.
	 */
	public class SPOAdapter extends BaseAdapter {
		class ViewHolder {
			TextView tv_dateDay, tv_dateMonth, tv_periodDate, tv_validityDate,
					tv_checkinDate;
			LinearLayout ll_rowWidth;
			LinearLayout ll_dates;
		}

		private LayoutInflater mInflater;

		public SPOAdapter() {
			// Creates a layout inflater to be used in creation of the listview
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// No tag is ever set on the inflated cell in this method, so a new ViewHolder is built
			// and the layout inflated each time.
			if (convertView == null || convertView.getTag() == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.spo_create_row, null);
				holder.ll_rowWidth = (LinearLayout) convertView.findViewById(R.id.ll_rowWidth);
				holder.ll_dates = (LinearLayout) convertView.findViewById(R.id.ll_dates);
				holder.tv_dateDay = (TextView) convertView.findViewById(R.id.tv_dateDay);
				holder.tv_dateMonth = (TextView) convertView.findViewById(R.id.tv_dateMonth);
				holder.tv_validityDate = (TextView) convertView.findViewById(R.id.tv_validityDate);
				holder.tv_periodDate = (TextView) convertView.findViewById(R.id.tv_periodDate);
				holder.tv_checkinDate = (TextView) convertView.findViewById(R.id.tv_checkinDate);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			LinearLayout ll = ((LinearLayout) convertView);
			// A new click listener is set on every bind so the cell always reports its current
			// position.
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rowClickedGridView(position);
				}
			});

			// Drawing a month-start cell moves displayMonth, displayMonthId and the title to that
			// month, so the title follows scrolling and the previous/next buttons step from there.
			if (firstDate.contains(position)) {
				Date titleDate = dates.get(position);
				displayMonth.setTime(titleDate);
				displayMonthId = firstDate.indexOf(position);

				tv_month.setText(longMonthFormater.format(titleDate));
			}

			LinearLayout.LayoutParams paramsV = (LinearLayout.LayoutParams) holder.ll_rowWidth.getLayoutParams();
			// Applies the width set by the plus and minus buttons to each cell as it is drawn.
			paramsV.width = columnWidth;
			holder.ll_rowWidth.setLayoutParams(paramsV);

			Date item = dates.get(position);
			if (item != null) {
				holder.tv_dateDay.setText(dayNumberFormater.format(item));
				holder.tv_dateMonth.setText(shortMonthFormater.format(item));

				// Validity
				if (position >= fValidity && position <= sValidity) {
					holder.tv_validityDate.setVisibility(View.VISIBLE);
					if (position == fValidity) {
						holder.tv_validityDate.setText(getString(R.string.validityStart));
						// Only the start and end cells of a range get the light grey background.
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else if (position == sValidity) {
						holder.tv_validityDate.setText(getString(R.string.validityFinish));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else {
						holder.tv_validityDate.setText("");
					}
				} else {
					holder.tv_validityDate.setVisibility(View.GONE);
				}

				// Period
				if (position >= fPeriod && position <= sPeriod) {
					holder.tv_periodDate.setVisibility(View.VISIBLE);
					if (position == fPeriod) {
						holder.tv_periodDate.setText(getString(R.string.periodStart));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else if (position == sPeriod) {
						holder.tv_periodDate.setText(getString(R.string.periodFinish));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else {
						holder.tv_periodDate.setText("");
					}
				} else {
					holder.tv_periodDate.setVisibility(View.GONE);
				}

				// Checkin
				if (position >= fCheckin && position <= sCheckin) {
					holder.tv_checkinDate.setVisibility(View.VISIBLE);
					if (position == fCheckin) {
						holder.tv_checkinDate.setText(getString(R.string.CheckinStart));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else if (position == sCheckin) {
						holder.tv_checkinDate.setText(getString(R.string.checkoutFinish));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else {
						holder.tv_checkinDate.setText("");
					}
				} else {
					holder.tv_checkinDate.setVisibility(View.GONE);
				}
			}
			return convertView;

		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, builds and sends the request in the
	 * background, then shows either the success text or the message from ErrorMessageHandler.
	 */
	private class CreateSPODataTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return createSpoRequest();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (pd != null) {
				pd.dismiss();
			}
			if (result) {
				showAlertDialog(getString(R.string.createdSpo), false);
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
		}

		/**
		 * The request carries the hotel id and type id, plus one of the two models chosen by type
		 * group. Only ids 1–6 get a model.
		 */
		private boolean createSpoRequest() {
			CreateSPORequestModel request = new CreateSPORequestModel();
			request.setHotelId(controller.getHotelId());
			request.setSpoTypeId(selectedSpoTypeId);  
			
			// Early Booking
			if (selectedSpoTypeId == 1 || selectedSpoTypeId == 2 || selectedSpoTypeId == 3) {
				request.setEbModel(getEarlyBookingField());
			} else if (selectedSpoTypeId == 4 || selectedSpoTypeId == 5	|| selectedSpoTypeId == 6) {
					request.setArrivalModel(getOnArrivalDiscountModel());
			}
			WebServices webServices = new WebServices();
			return webServices.createSpo(request);
		}
	}
	
	/**
	 * Empty TextWatcher that keeps the EditText it watches, so subclasses such as the price row
	 * watcher can read its id and text in afterTextChanged.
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
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}

	@Override
	protected int getLayoutResourceId() {
		// Layout inflated for this activity, used through getLayoutResourceId.
		return R.layout.spo_create_activity;
	}

	@Override
	protected boolean includeMenu() {
		// Returning true makes the base activity use the options menu, which holds the Show,
		// Change and Add items.
		return true;
	}

	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.createSpo);
	}

}
