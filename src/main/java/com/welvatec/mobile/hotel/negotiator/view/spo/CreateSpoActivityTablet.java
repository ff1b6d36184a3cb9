/*
 * Runs a tablet form for building an SPO and passing it to WebServices.createSpo. Loading is
 * chained: a types task runs first, then a parameters task, and loadSpoParameters fills the type,
 * market and room pickers from applicationModel. A grid shows one cell per day for a year from
 * today. Taps on it set the validity, period and check-in ranges, which are stored as indexes into
 * dates, with -1 meaning unset. The click listeners, the adapters that redraw from the selection
 * fields, and the two model builders all share those fields and the price list held by controller.
 * On create, checkMandatoryField gates a background task that builds the request body for the
 * chosen type.
 */
package com.welvatec.mobile.hotel.negotiator.view.spo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSPORequestModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.EarlyBookingModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.OnArrivalPPDiscountModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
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
 * Acts as the single click listener for its buttons, weekday rows and date titles, so onClick
 * dispatches on the view id. Grid cells and the three pickers use their own listeners.
 */
public class CreateSpoActivityTablet extends BaseActivity implements View.OnClickListener{

	/**
	 * Its text becomes the description of either model, and an empty name blocks creation in
	 * checkMandatoryField.
	 */
	private EditText et_spoName;
	private TextView tv_validityDateTitle,tv_periodDateTitle,tv_checkinDateTitle,tv_month,tv_rate;
	private TextView tv_validityDate,tv_periodDate,tv_checkinDate;
	private Button btnDeleteValidity,btnDeletePeriod,btnDeleteCheckin,btn_createSpo,btn_plus,btn_minus,btn_priceList;
	/**
	 * ll_discountView and ll_checkBox swap visibility when the type changes. The discount slider
	 * shows for types other than 4, 5 and 6, and the weekday boxes show for those three.
	 * ll_viewCheckinDate is hidden for types without a check-in range.
	 */
	private LinearLayout ll_previousMonth,ll_nextMonth,ll_discountView,ll_viewCheckinDate,ll_checkBox;
	private LinearLayout ll_monday,ll_tuesday,ll_wednesday,ll_thursday,ll_friday,ll_saturday,ll_sunday;
	/**
	 * The weekday boxes are toggled through their row layouts in onClick and read only by
	 * getOnArrivalDiscountModel. cb_KBmessage is sent inverted: a checked box gives useWithKB
	 * false.
	 */
	private CheckBox cb_KBmessage,cb_monday,cb_tuesday,cb_wednesday,cb_thursday,cb_friday,cb_saturday,cb_sunday;
	private GridView gv_markets,gv_spoType;
	private TwoWayGridView gv_graphSpo;
	private ListView lv_roomTypes;
	private SpoTypeAdapter spoTypeAdapter;
	private MarketAdapter marketAdapter;
	private RoomTypeAdapter roomTypeAdapter;
	/**
	 * Its progress is the discount percent for the early booking model, and it must be above 0 for
	 * types 1 to 3.
	 */
	private VerticalSeekBar vertical_seekBar;
	
	/**
	 * These lists start empty and are replaced by the lists from applicationModel in
	 * loadSpoParameters. The item click listeners index them by grid or list position.
	 */
	private List<HotelSpoTypeModel> listSPOTypes = new ArrayList<>();
	private List<HotelSaleMarketModel> listSPOMarkets = new ArrayList<>();
	private List<HotelRoomTypeModel> listRoomTypes = new ArrayList<>();
	/**
	 * The task fields are kept so that onDestroy can cancel a load still running.
	 */
	private SPOAdapter spoAdapter;
	private GetSPOTypesTask spoTypesTask;
	private GetSPOParametersTask spoParametersTask;
	
	/**
	 * Each pair holds the start and end index into dates of one range, with -1 meaning unset. Once
	 * a start is set, rowClickedGridView only ever moves the end to a later index.
	 */
	private int fPeriod = -1, sPeriod = -1, fValidity = -1, sValidity = -1, fCheckin = -1, sCheckin = -1;
	/**
	 * columnWidth is the pixel width of each day cell and starts at 55. selectedRoomTypeId holds
	 * the list position of the last room picked, not a room id; after a deselect it holds a room
	 * still picked, or -1 if none is.
	 */
	private int columnWidth = 55, selectedSpoTypeId, selectedRoomTypeId = -1,displayMonthId;
	/**
	 * Calendar behind the month header. The month buttons move it by one month, and getView resets
	 * it to the date of any month start it draws; displayMonthId is the matching index into
	 * firstDate.
	 */
	private Calendar displayMonth;
	/**
	 * One Date per grid cell, so a cell's position is its index here and every stored range end
	 * indexes into this list.
	 */
	private List<Date> dates = new ArrayList<>();
	/**
	 * Grid positions where the header's months begin, filled by setDisplayDateList and stepped
	 * through by the month buttons.
	 */
	private List<Integer> firstDate = new ArrayList<>();
	/**
	 * Ids are held as strings, so remove(String) takes the by-value overload; an int argument
	 * would call remove(int) and drop by index instead. Insertion order is kept, and the request
	 * arrays follow the order of picking.
	 */
	private List<String> selectedMarkets = new ArrayList<>(), selectedRoomTypes = new ArrayList<>();
	/**
	 * At most one of the three mode flags is true, as the date-title handlers set them together.
	 * With all false, the starting state, grid taps change nothing. isSecondClick is shared by all
	 * three modes and means the next tap may close the open range.
	 */
	private boolean selectedValidity, selectedPeriod,selectedCheckin, isSecondClick;
	/**
	 * Title text of the range being built, kept between the first and second tap so the end date
	 * can be appended.
	 */
	private String dateTitle;
	
	/**
	 * Views and listeners are bound first. setDefaultVariables must run last because it writes
	 * tv_month and attaches the adapter to gv_graphSpo, both looked up above.
	 */
	@Override
	protected void onBegin(Bundle savedInstanceState) {
		gv_markets = (GridView)findViewById(R.id.gv_markets);
		gv_spoType = (GridView)findViewById(R.id.gv_spoType);
		lv_roomTypes = (ListView)findViewById(R.id.lv_roomTypes);
		ll_viewCheckinDate = (LinearLayout)findViewById(R.id.ll_viewCheckinDate);

		ll_previousMonth = (LinearLayout)findViewById(R.id.ll_previousMonth);
		ll_nextMonth = (LinearLayout)findViewById(R.id.ll_nextMonth);
		ll_nextMonth.setOnClickListener(this);
		ll_previousMonth.setOnClickListener(this);
		
		ll_discountView = (LinearLayout)findViewById(R.id.ll_discountView);
		ll_checkBox = (LinearLayout)findViewById(R.id.ll_checkBox);
		ll_monday = (LinearLayout)findViewById(R.id.ll_monday);
		ll_tuesday = (LinearLayout)findViewById(R.id.ll_tuesday);
		ll_wednesday = (LinearLayout)findViewById(R.id.ll_wednesday);
		ll_thursday = (LinearLayout)findViewById(R.id.ll_thursday);
		ll_friday = (LinearLayout)findViewById(R.id.ll_friday);
		ll_saturday = (LinearLayout)findViewById(R.id.ll_saturday);
		ll_sunday = (LinearLayout)findViewById(R.id.ll_sunday);
		
		ll_monday.setOnClickListener(this);
		ll_tuesday.setOnClickListener(this);
		ll_wednesday.setOnClickListener(this);
		ll_thursday.setOnClickListener(this);
		ll_friday.setOnClickListener(this);
		ll_saturday.setOnClickListener(this);
		ll_sunday.setOnClickListener(this);
		
		cb_KBmessage = (CheckBox)findViewById(R.id.cb_KBmessage);
		cb_monday = (CheckBox)findViewById(R.id.cb_monday);
		cb_tuesday = (CheckBox)findViewById(R.id.cb_tuesday);
		cb_wednesday = (CheckBox)findViewById(R.id.cb_wednesday);
		cb_thursday = (CheckBox)findViewById(R.id.cb_thursday);
		cb_friday = (CheckBox)findViewById(R.id.cb_friday);
		cb_saturday = (CheckBox)findViewById(R.id.cb_saturday);
		cb_sunday = (CheckBox)findViewById(R.id.cb_sunday);
		
		et_spoName = (EditText)findViewById(R.id.et_spoName);
		tv_validityDateTitle = (TextView)findViewById(R.id.tv_validityDateTitle);
		tv_periodDateTitle = (TextView)findViewById(R.id.tv_periodDateTitle);
		tv_checkinDateTitle = (TextView)findViewById(R.id.tv_checkinDateTitle);
		
		tv_validityDate = (TextView)findViewById(R.id.tv_validityDate);
		tv_periodDate = (TextView)findViewById(R.id.tv_periodDate);
		tv_checkinDate = (TextView)findViewById(R.id.tv_checkinDate);
		
		tv_validityDate.setOnClickListener(this);
		tv_periodDate.setOnClickListener(this);
		tv_checkinDate.setOnClickListener(this);
		
		btn_plus = (Button)findViewById(R.id.btn_plus);
		btn_minus = (Button)findViewById(R.id.btn_minus);
		btn_minus.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		
		btnDeleteValidity = (Button)findViewById(R.id.btnDeleteValidity);
		btnDeletePeriod = (Button)findViewById(R.id.btnDeletePeriod);
		btnDeleteCheckin = (Button)findViewById(R.id.btnDeleteCheckin);
		
		btnDeleteValidity.setOnClickListener(this);
		btnDeletePeriod.setOnClickListener(this);
		btnDeleteCheckin.setOnClickListener(this);
		
		btn_createSpo = (Button)findViewById(R.id.btn_createSpo);
		btn_createSpo.setOnClickListener(this);
		
		btn_priceList = (Button)findViewById(R.id.btn_priceList);
		btn_priceList.setOnClickListener(this);
		
		tv_month = (TextView)findViewById(R.id.tv_month);
		tv_rate = (TextView)findViewById(R.id.tv_rate);
		
		gv_graphSpo = (TwoWayGridView)findViewById(R.id.gv_graphSpo);
		
		vertical_seekBar = (VerticalSeekBar)findViewById(R.id.vertical_seekBar);
		// The 0 to 100 range is used directly as the percent sent in the early booking model.
		vertical_seekBar.setMax(100);
		vertical_seekBar.setProgress(0);
		vertical_seekBar.updateThumb();
		
		vertical_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label reads as a percent sign followed by the plain progress number, for
				// example "% 25".
				tv_rate.setText( "% "+String.valueOf(progress) );
				// keep the rate label aligned with the thumb position
				int rateLabelY = (seekBar.getMax() - progress) * (seekBar.getHeight() - vertical_seekBar.getSeekBarThumb().getBounds().right) / seekBar.getMax();
				// Example: with max 100, progress 25, a 500 px bar and a thumb right bound of 40,
				// rateLabelY = 75 * 460 / 100 = 345. The label therefore rises as progress grows.
				// Multiplying before dividing keeps integer division from collapsing the result to
				// 0.
				tv_rate.setY(rateLabelY);
			}
		});
		
		setDefaultVariables();
	}
	
	/**
	 * The home button and back both go to controller.showStopTabScreen; home then still falls
	 * through to the superclass handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				controller.showStopTabScreen(this);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * super is not called, so the platform's default back handling, finishing the activity, does
	 * not run here.
	 */
	@Override
	public void onBackPressed() {
		controller.showStopTabScreen(this);
	}
	
	/**
	 * A non-empty saved price list turns the price-list button green on return. Nothing here turns
	 * it red again; the type and room listeners do that when they clear the list.
	 */
	@Override
	protected void onResume() {
		if(controller.getPolicyModel() != null && controller.getPolicyModel().size() > 0){
			btn_priceList.setBackgroundResource(R.drawable.green_background_selector);
		}
		super.onResume();
	}
	
	/**
	 * Clearing the policy model keeps this screen's prices from staying in controller after it
	 * closes. cancel(true) also asks AsyncTask to interrupt a task that is still working.
	 */
	@Override
	protected void onDestroy() {
		controller.setPolicyModel(null);
		if(spoTypesTask != null && !spoTypesTask.isCancelled()){
			spoTypesTask.cancel(true);
		}
		if(spoParametersTask != null && !spoParametersTask.isCancelled()){
			spoParametersTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/**
	 * Zeroes hours, minutes and seconds but not milliseconds, then builds the day list from today
	 * up to the same date next year. displayMonth is left a year ahead by the add; getView resets
	 * it when it draws position 0, which is always in firstDate.
	 */
	private void setDefaultVariables(){
		displayMonth = Calendar.getInstance();
		displayMonth.set(Calendar.HOUR_OF_DAY, 0);
		displayMonth.set(Calendar.MINUTE, 0);
		displayMonth.set(Calendar.SECOND, 0);
		
		Date currentyear = displayMonth.getTime();
		displayMonth.add(Calendar.YEAR, 1);
		Date nextYear = displayMonth.getTime();
		// The header starts on today's month, matching position 0 of the grid.
		tv_month.setText(longMonthFormater.format(currentyear));
		setDisplayDateList(currentyear, nextYear);
		
		// The adapter reads dates and firstDate directly, so both are filled before it is
		// attached.
		spoAdapter = new SPOAdapter();
		gv_graphSpo.setAdapter(spoAdapter);
		startSpoParametersServices();
	}
	
	/**
	 * Walks from startDate toward endDate, exclusive, in calendar-day steps. Each day is appended to
	 * dates, and the index of every later 1st of a month is recorded in firstDate. Index 0 is always
	 * recorded first, so firstDate[0] is the start of the range even mid-month. Example: starting
	 * 15 March, position 16 is 31 March and position 17 is 1 April, giving firstDate = [0, 17,
	 * ...]. Starting on a 1st records 0 only once, leaving 12 entries; otherwise a one-year span
	 * leaves 13. The month buttons step through those indexes.
	 */
	private void setDisplayDateList(Date startDate,Date endDate){
		Calendar cal = Calendar.getInstance();
		long endTime =endDate.getTime() ;
		long curTime = startDate.getTime();
		int position = 0;
		firstDate.add(position);
		while (curTime < endTime) {
			cal.setTimeInMillis(curTime);
			if(position > 0 && cal.get(Calendar.DAY_OF_MONTH) == 1){
				firstDate.add(position);
			}
			position ++;
			dates.add(new Date(curTime));
			// Stepping with Calendar rather than adding a fixed 24 hours keeps each entry at the
			// same local time across daylight-saving changes.
			cal.add(Calendar.DAY_OF_MONTH, 1);
			curTime = cal.getTimeInMillis();
		}
	}
	
	/**
	 * Loading happens in two steps. GetSPOTypesTask runs first, and completedSpoTypeService starts
	 * GetSPOParametersTask only if it succeeded. The wait dialog is dismissed in
	 * completedSpoParametersService, or in completedSpoTypeService when the types fail.
	 */
	private void startSpoParametersServices(){
		pd.setIndeterminate(true);
		pd.setMessage(getResources().getString(R.string.Please_wait));
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		// The dialog can be dismissed with back but not by touching outside. Cancelling it cancels
		// the types task and finishes the screen, and onDestroy then cancels the parameters task
		// if it was started. The listener reads spoTypesTask only when it fires, and the field is
		// set just below on the same main thread.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				spoTypesTask.cancel(true);
				finish();
			}
		});
		pd.show();
		spoTypesTask = new GetSPOTypesTask(this, 2);
		spoTypesTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cell width changes in 5 px steps from its start of 55, so two plus taps give 65.
			// notifyDataSetChanged redraws the cells, and getView applies columnWidth to each one.
			case R.id.btn_minus:
				columnWidth -= 5;
				spoAdapter.notifyDataSetChanged();
				break;
			case R.id.btn_plus:
				columnWidth += 5;
				spoAdapter.notifyDataSetChanged();
				break;
			// Each weekday row toggles its checkbox, so the whole row is the tap target.
			case R.id.ll_monday:
				if(cb_monday.isChecked()){
					cb_monday.setChecked(false);
				} else {
					cb_monday.setChecked(true);
				}
				break;
			case R.id.ll_tuesday:
				if(cb_tuesday.isChecked()){
					cb_tuesday.setChecked(false);
				} else {
					cb_tuesday.setChecked(true);
				}
				break;
			case R.id.ll_wednesday:
				if(cb_wednesday.isChecked()){
					cb_wednesday.setChecked(false);
				} else {
					cb_wednesday.setChecked(true);
				}
				break;
			case R.id.ll_thursday:
				if(cb_thursday.isChecked()){
					cb_thursday.setChecked(false);
				} else {
					cb_thursday.setChecked(true);
				}
				break;
			case R.id.ll_friday:
				if(cb_friday.isChecked()){
					cb_friday.setChecked(false);
				} else {
					cb_friday.setChecked(true);
				}
				break;
			case R.id.ll_saturday:
				if(cb_saturday.isChecked()){
					cb_saturday.setChecked(false);
				} else {
					cb_saturday.setChecked(true);
				}
				break;
			case R.id.ll_sunday:
				if(cb_sunday.isChecked()){
					cb_sunday.setChecked(false);
				} else {
					cb_sunday.setChecked(true);
				}
				break;
			case R.id.ll_previousMonth:
				// displayMonthId stays within the valid indexes of firstDate. getView also
				// overwrites displayMonthId and the header when a month's first day is drawn, so
				// the value follows scrolling.
				if(displayMonthId > 0){
					displayMonth.add(Calendar.MONTH, -1);
					tv_month.setText(longMonthFormater.format(displayMonth.getTime()));
					displayMonthId --;
					gv_graphSpo.setSelection(firstDate.get(displayMonthId));
				}
				break;
			// Stops at the last index of firstDate; with 13 entries the last reachable index is
			// 12.
			case R.id.ll_nextMonth:
				if(displayMonthId < firstDate.size() - 1){
					displayMonth.add(Calendar.MONTH, 1);
					tv_month.setText(longMonthFormater.format(displayMonth.getTime()));
					displayMonthId ++;
					gv_graphSpo.setSelection(firstDate.get(displayMonthId));
				}
				break;
			// The three date titles choose which range the grid taps edit, and each delete button
			// clears one range.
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
			case R.id.btn_priceList:
				showPolicyListScreen();
				break;
			// The request is sent only when every required field passes; the task then shows its
			// own wait dialog.
			case R.id.btn_createSpo:
				if(checkMandatoryField()){ 
					new CreateSPODataTask().execute();
				} 
				break;
		}
	}
	
	/**
	 * Runs the checks in a fixed order, alerts for the first missing item only and returns false.
	 * True means every check passed. The discount must be above 0 only for types 1 to 3, and a
	 * check-in range is required only for types 2, 3, 5 and 6. Passing means the range indexes the
	 * model builders read for the chosen type are not -1.
	 */
	public boolean checkMandatoryField(){
		boolean result = false;
		if (et_spoName.getText().toString().equals("")) {
			showAlertDialog(getString(R.string.fillspoName), false);
		} else if (selectedMarkets.size() == 0) {
			showAlertDialog(getString(R.string.chooseMarket), false);
		} else if (selectedRoomTypes.size() == 0) {
			showAlertDialog(getString(R.string.chooseRoomType), false);
		} else if (vertical_seekBar.getProgress() == 0 && (selectedSpoTypeId == 1 || selectedSpoTypeId == 2 || selectedSpoTypeId == 3)) {
			showAlertDialog(getString(R.string.fillDiscountRate), false);
		} else if (fPeriod == -1 || sPeriod == -1) {
			showAlertDialog(getString(R.string.fillinPeriodDate), false);
		} else if (fValidity == -1 || sValidity == -1) {
			showAlertDialog(getString(R.string.fillinValidityDate), false);
		} else if (((fCheckin == -1 || sCheckin == -1) && (selectedSpoTypeId == 2 
				|| selectedSpoTypeId == 3 || selectedSpoTypeId == 5 
				|| selectedSpoTypeId == 6))) {
			showAlertDialog(getString(R.string.fillinCheckinDate), false);
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Makes validity the range that grid taps edit. Clearing isSecondClick means the next tap
	 * starts a new range rather than closing one left open in another mode. The colours mark the
	 * active title.
	 */
	private void setValidityDate(){
		if(isSecondClick){
			isSecondClick = false;
		}
		selectedValidity = true;
		selectedPeriod = false;
		selectedCheckin = false;
		tv_validityDate.setBackgroundColor(getResources().getColor(R.color.redColor));
		tv_periodDate.setBackgroundColor(getResources().getColor(R.color.blueLightColor));
		tv_checkinDate.setBackgroundColor(getResources().getColor(R.color.greenLightColor));
	}
	
	/**
	 * Same as setValidityDate, for the period range.
	 */
	private void setPeriodDate(){
		if(isSecondClick){
			isSecondClick = false;
		}
		selectedValidity = false;
		selectedPeriod = true;
		selectedCheckin = false;
		tv_validityDate.setBackgroundColor(getResources().getColor(R.color.redLightColor));
		tv_periodDate.setBackgroundColor(getResources().getColor(R.color.blueBG));
		tv_checkinDate.setBackgroundColor(getResources().getColor(R.color.greenLightColor));
	}
	
	/**
	 * Same as setValidityDate, for the check-in range, which is visible only for types 2, 3, 5 and
	 * 6.
	 */
	private void setCheckinDate(){
		if(isSecondClick){
			isSecondClick = false;
		}
		selectedValidity = false;
		selectedPeriod = false;
		selectedCheckin = true;
		tv_validityDate.setBackgroundColor(getResources().getColor(R.color.redLightColor));
		tv_periodDate.setBackgroundColor(getResources().getColor(R.color.blueLightColor));
		tv_checkinDate.setBackgroundColor(getResources().getColor(R.color.greenDarkColor));
	}
	
	/**
	 * Setting both ends to -1 hides every marker, because getView's test position >= -1 &&
	 * position <= -1 fails for every position from 0 up. checkMandatoryField then reports the
	 * range as missing.
	 */
	private void deleteValidity(){
		fValidity = -1;
		sValidity = -1;
		spoAdapter.notifyDataSetChanged();
		tv_validityDateTitle.setText("");
	}
	
	/**
	 * Same as deleteValidity, for the period range.
	 */
	private void deletePeriod(){
		fPeriod = -1;
		sPeriod = -1;
		spoAdapter.notifyDataSetChanged();
		tv_periodDateTitle.setText("");
	}
	
	/**
	 * Same as deleteValidity, for the check-in range. It is also called when a type without
	 * check-in is picked, so a hidden range is never sent.
	 */
	private void deleteCheckin(){
		fCheckin = -1;
		sCheckin = -1;
		spoAdapter.notifyDataSetChanged();
		tv_checkinDateTitle.setText("");
	}
	
	/**
	 * Takes the result of the types load. On success the wait dialog stays up for the parameters
	 * load. On failure it is dismissed here, the ErrorMessageHandler text is shown, and no
	 * parameters load starts.
	 */
	public void completedSpoTypeService(Boolean result){
		if(result){
			runSpoParametersService();
		} else {
			if (pd != null) {
				pd.dismiss();
			}
			ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
			showAlertDialog(errorHandler.checkError(), false);
		}
	}
	
	/**
	 * Stored in the field so onDestroy cancels this task if it is still running.
	 */
	private void runSpoParametersService(){
		spoParametersTask = new GetSPOParametersTask(this, 4);
		spoParametersTask.execute();
	}
	
	/**
	 * The dialog is dismissed before either branch, so it closes on both outcomes; the pickers are
	 * filled only on success.
	 */
	public void completedSpoParametersService(Boolean result){
		if (pd != null) {
			pd.dismiss();
		}
		if(result){
			loadSpoParameters();
		} else {
			ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
			showAlertDialog(errorHandler.checkError(), false);
		}
	}
	
	/**
	 * Fills the three pickers from applicationModel; a null or empty list leaves that picker and
	 * its adapter unset. The first type in the list becomes the selection, so the type-dependent
	 * checks start from it.
	 */
	private void loadSpoParameters(){
		listSPOTypes = applicationModel.getSpoTypes();
		if(listSPOTypes != null && listSPOTypes.size() > 0){
			selectedSpoTypeId = listSPOTypes.get(0).getSpoTypeId();
			spoTypeAdapter = new SpoTypeAdapter(getApplicationContext(), listSPOTypes);
			gv_spoType.setAdapter(spoTypeAdapter);
			gv_spoType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Changing type discards any policy prices, so the price list has to be filled
					// again for the new type, and its button turns red as on a room change.
					controller.setPolicyModel(null);
					btn_priceList.setBackgroundResource(R.drawable.red_background_selector);
					selectedSpoTypeId = listSPOTypes.get(position).getSpoTypeId();
					// Types 4, 5 and 6 swap the discount slider for the weekday boxes and allow
					// one market and one room, so both selections are cleared. Other types show
					// the slider and keep the current picks.
					if(selectedSpoTypeId != 4 && selectedSpoTypeId != 5
							&& selectedSpoTypeId != 6){
						ll_checkBox.setVisibility(View.GONE);
						ll_discountView.setVisibility(View.VISIBLE);
					} else {
						ll_discountView.setVisibility(View.GONE);
						ll_checkBox.setVisibility(View.VISIBLE);
						selectedMarkets.clear();
						selectedRoomTypes.clear();
						marketAdapter.notifyDataSetChanged();
						roomTypeAdapter.notifyDataSetChanged();
					}
					
					// Types other than 2, 3, 5 and 6 use no check-in range, so it is deleted
					// before the section hides, and checkMandatoryField and the builders see it
					// unset.
					if(selectedSpoTypeId != 2 && selectedSpoTypeId != 3
							&& selectedSpoTypeId != 5 && selectedSpoTypeId != 6){
						deleteCheckin();
						ll_viewCheckinDate.setVisibility(View.GONE);
					} else {
						ll_viewCheckinDate.setVisibility(View.VISIBLE);
					}
					// Redraws the type grid so the highlight moves to the new type id.
					spoTypeAdapter.notifyDataSetChanged();
				}
			});
		}

		listSPOMarkets = applicationModel.getSpoMarkets();
		if(listSPOMarkets != null && listSPOMarkets.size() > 0){
			// Starts with no market picked on each load.
			selectedMarkets.clear();
			marketAdapter = new MarketAdapter(this, listSPOMarkets);
			gv_markets.setAdapter(marketAdapter);

			gv_markets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					int marketId = listSPOMarkets.get(position).getSaleMarketId();
					// Tapping a picked market removes it. Otherwise, types other than 4, 5 and 6
					// add it, and those three keep a single market, clearing the list first if one
					// is already picked. Example with type 5 and markets [7]: tapping 9 fails the
					// add test, because the type is 5 and the list is not empty, so the last
					// branch leaves [9].
					if(selectedMarkets.contains(String.valueOf(marketId))){
						selectedMarkets.remove(String.valueOf(marketId));
					} else if(!(selectedSpoTypeId == 4 || selectedSpoTypeId == 5 
							|| selectedSpoTypeId == 6) || selectedMarkets.size() == 0){
						selectedMarkets.add(String.valueOf(marketId));
					} else if((selectedSpoTypeId == 4 || selectedSpoTypeId == 5 
							|| selectedSpoTypeId == 6) && selectedMarkets.size() > 0){
						selectedMarkets.clear();
						selectedMarkets.add(String.valueOf(marketId));
					}
					
					marketAdapter.notifyDataSetChanged();
				}
			});
		}

		listRoomTypes = applicationModel.getSpoRoomTypes();
		if(listRoomTypes != null && listRoomTypes.size() > 0){
			selectedRoomTypes.clear();
			roomTypeAdapter = new RoomTypeAdapter(this, listRoomTypes);
			lv_roomTypes.setAdapter(roomTypeAdapter);
			lv_roomTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Any room tap drops the saved prices and marks the price-list button red, so
					// the price list has to be filled again.
					controller.setPolicyModel(null);
					btn_priceList.setBackgroundResource(R.drawable.red_background_selector);
					int roomId = listRoomTypes.get(position).getRoomId();
					if(selectedRoomTypes.contains(String.valueOf(roomId))){
						selectedRoomTypes.remove(String.valueOf(roomId));
						selectedRoomTypeId = -1;
						// The price list then shows a room that is still picked, if any.
						for(int i = 0; i < listRoomTypes.size(); i++){
							// The loop keeps overwriting, so the highest list position still
							// picked wins; with none picked the value stays -1.
							if(selectedRoomTypes.contains(String.valueOf(listRoomTypes.get(i).getRoomId()))){
								selectedRoomTypeId = i;
							}
						}
					} else if(!(selectedSpoTypeId == 4 || selectedSpoTypeId == 5 
							|| selectedSpoTypeId == 6) || selectedRoomTypes.size() == 0){
						selectedRoomTypes.add(String.valueOf(roomId));
						selectedRoomTypeId = position;
					} else if((selectedSpoTypeId == 4 || selectedSpoTypeId == 5 
							|| selectedSpoTypeId == 6) && selectedRoomTypes.size() > 0){
						selectedRoomTypes.clear();
						selectedRoomTypes.add(String.valueOf(roomId));
						selectedRoomTypeId = position;
					}
					
					roomTypeAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Opens the price list for the room at selectedRoomTypeId, a list position rather than a room
	 * id, with request code 1. With no room picked it shows the same alert that
	 * checkMandatoryField uses.
	 */
	private void showPolicyListScreen(){
		if(selectedRoomTypes != null && selectedRoomTypes.size() > 0){
			Intent intent = new Intent(this, PolicyListDialogActivity.class);
			intent.putExtra("roomTypeId", selectedRoomTypeId);
			startActivityForResult(intent, 1);
		} else {
			showAlertDialog(getResources().getString(R.string.chooseRoomType), false);
		}
	}
	
	/**
	 * Handles a tap on a day cell in whichever range mode is active. A tap while isSecondClick is
	 * set and later than the start closes the range and appends the end date to the title. Any
	 * other tap starts a one-day range there. Example in period mode: tapping 10 sets fPeriod and
	 * sPeriod to 10, then tapping 20 sets sPeriod to 20, while tapping 5 instead would restart at
	 * 5.
	 */
	private void rowClickedGridView(int position){
		if(selectedValidity){
			if(isSecondClick && position > fValidity){
				sValidity = position;
				isSecondClick = false;
				dateTitle += " - "+ displayShortFormater.format(dates.get(position));
			} else {
				fValidity = position;
				sValidity = position;
				isSecondClick = true;
				dateTitle = displayShortFormater.format(dates.get(position));
			}
			tv_validityDateTitle.setText(dateTitle);
			spoAdapter.notifyDataSetChanged();
		} else if (selectedPeriod){
			if(isSecondClick && position > fPeriod){
				sPeriod = position;
				isSecondClick = false;
				dateTitle += " - "+ displayShortFormater.format(dates.get(position));
			} else {
				fPeriod = position;
				sPeriod = position;
				isSecondClick = true;
				dateTitle = displayShortFormater.format(dates.get(position));
			}
			tv_periodDateTitle.setText(dateTitle);
			spoAdapter.notifyDataSetChanged();
		} else if (selectedCheckin){
			if(isSecondClick && position > fCheckin){
				sCheckin = position;
				isSecondClick = false;
				dateTitle += " - "+ displayShortFormater.format(dates.get(position));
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
	 * Builds the model for types 1, 2 and 3. Each index it reads must be a valid position in
	 * dates, which checkMandatoryField ensures, and check-in is read only for types 2 and 3. Type
	 * 2 sends the range end as checkinTo and type 3 as checkoutTo, matching the labels getView
	 * draws.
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
		} else if(selectedSpoTypeId == 3){
			ebModel.setCheckinFrom(dates.get(fCheckin));
			ebModel.setCheckoutTo(dates.get(sCheckin));
		}
		ebModel.setType(selectedSpoTypeId);
		ebModel.setPercent(vertical_seekBar.getProgress());
		// A checked box sends useWithKB false and an unchecked box sends true.
		if (cb_KBmessage.isChecked()) {
			ebModel.setUseWithKB(false);
		} else {
			ebModel.setUseWithKB(true);
		}
		// The string ids are parsed back to ints in the order they were picked.
		int[] saleMarkets = new int[selectedMarkets.size()];
		int[] rooms = new int[selectedRoomTypes.size()];
		for(int i=0; i < selectedMarkets.size(); i++){
			saleMarkets[i] = Integer.parseInt(selectedMarkets.get(i));
		}
		for(int i=0; i < selectedRoomTypes.size(); i++){
			rooms[i] = Integer.parseInt(selectedRoomTypes.get(i));
		}
		ebModel.setSaleMarkets(saleMarkets);
		ebModel.setRooms(rooms);
		return ebModel;
	}
	
	/**
	 * Builds the model for types 4, 5 and 6. It carries the weekday boxes and the saved prices
	 * instead of a percent. Check-in is read only for type 5, sent as checkinTo, and type 6, sent
	 * as checkoutTo.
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
		} else if(selectedSpoTypeId == 6){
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

		// Each saved price entry is routed to one setter by its type string, num and tag. For CHD,
		// num 1 with tag 1 and num 1 with any other tag fill two group prices, and every other num
		// fills priceChd2. For ADT, nums 1 to 10 fill price1 to price10 and other nums are
		// dropped. Entries of other types are ignored, and a later entry for the same slot
		// overwrites an earlier one. Without a saved list the prices keep the model's defaults.
		if (controller.getPolicyModel() != null) {
			List<CreateSpoPolicyModel> policyModel = controller.getPolicyModel();
			for(CreateSpoPolicyModel createSpoPolicyModel:policyModel){
				if(createSpoPolicyModel.getType().equals("INF")){
					arrivalModel.setPriceInf(createSpoPolicyModel.getRate()); 
				} else if(createSpoPolicyModel.getType().equals("CHD")){
					if(createSpoPolicyModel.getNum()==1){
						if(createSpoPolicyModel.getTag()==1){
							arrivalModel.setPriceChd1Grp1(createSpoPolicyModel.getRate()); 
						} else {
							arrivalModel.setPriceChd1Grp2(createSpoPolicyModel.getRate()); 
						}
					} else {
						arrivalModel.setPriceChd2(createSpoPolicyModel.getRate()); 
					}
				} else if(createSpoPolicyModel.getType().equals("ADT")){
					if(createSpoPolicyModel.getNum()==1){
						arrivalModel.setPrice1(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==2){
						arrivalModel.setPrice2(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==3){
						arrivalModel.setPrice3(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==4){
						arrivalModel.setPrice4(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==5){
						arrivalModel.setPrice5(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==6){
						arrivalModel.setPrice6(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==7){
						arrivalModel.setPrice7(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==8){
						arrivalModel.setPrice8(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==9){
						arrivalModel.setPrice9(createSpoPolicyModel.getRate()); 
					} else if(createSpoPolicyModel.getNum()==10){
						arrivalModel.setPrice10(createSpoPolicyModel.getRate()); 
					}
				}
			}
		}
		int[] saleMarkets = new int[selectedMarkets.size()];
		int[] rooms = new int[selectedRoomTypes.size()];
		for(int i=0; i < selectedMarkets.size(); i++){
			saleMarkets[i] = Integer.parseInt(selectedMarkets.get(i));
		}
		for(int i=0; i < selectedRoomTypes.size(); i++){
			rooms[i] = Integer.parseInt(selectedRoomTypes.get(i));
		}
		arrivalModel.setSaleMarkets(saleMarkets);
		arrivalModel.setRooms(rooms);
		return arrivalModel;
	}
	
	/**
	 * Holds the views of one day cell so getView can fill them without looking them up again.
	 */
	class ViewHolder {
		LinearLayout ll_dates,ll_rowWidth;
		TextView tv_dateDay,tv_dateMonth;
		TextView tv_validityDate,tv_periodDate,tv_checkinDate;
	}
	
	/**
	 * Draws one cell per entry in dates and reads the range fields and columnWidth on every bind,
	 * so notifyDataSetChanged is enough to show any change to them.
	 */
	public class SPOAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		
		public SPOAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return dates.size();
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
			// The listener is set on every bind so it always carries this call's position.
			LinearLayout ll = (LinearLayout) convertView;
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rowClickedGridView(position);
				}
			});
			// update the month header when the first day of a month is shown
			if(firstDate.contains(position)){
				Date titleDate = dates.get(position);
				displayMonth.setTime(titleDate);
				// Each position appears in firstDate at most once, so indexOf gives its month.
				displayMonthId = firstDate.indexOf(position);
				tv_month.setText(longMonthFormater.format(titleDate));
			}
			
			// columnWidth is applied on every bind, which is how the plus and minus buttons resize
			// the cells.
			LinearLayout.LayoutParams paramsV = (LinearLayout.LayoutParams) holder.ll_rowWidth.getLayoutParams();
			paramsV.width = columnWidth;
			holder.ll_rowWidth.setLayoutParams(paramsV);
			
			Date item = dates.get(position);
			if (item != null) {
				holder.tv_dateDay.setText(dayNumberFormater.format(item));
				holder.tv_dateMonth.setText(shortMonthFormater.format(item));
				// A range's marker shows on every cell from its start to its end, and the start
				// and end cells get labels and a grey background. In a one-day range the start
				// equals the end, so only the start label appears.
				if(position >= fValidity && position <= sValidity){
					holder.tv_validityDate.setVisibility(View.VISIBLE);
					if(position == fValidity){
						holder.tv_validityDate.setText(getString(R.string.validityStart));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else if (position == sValidity){
						holder.tv_validityDate.setText(getString(R.string.validityFinish));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else {
						holder.tv_validityDate.setText("");
					}
				} else {
					holder.tv_validityDate.setVisibility(View.GONE);
				}
				// Same rules as the validity markers, for the period range.
				if(position >= fPeriod && position <= sPeriod){
					holder.tv_periodDate.setVisibility(View.VISIBLE);
					if(position == fPeriod){
						holder.tv_periodDate.setText(getString(R.string.periodStart));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else if (position == sPeriod){
						holder.tv_periodDate.setText(getString(R.string.periodFinish));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else {
						holder.tv_periodDate.setText("");
					}
				} else {
					holder.tv_periodDate.setVisibility(View.GONE);
				}
				// Same rules for the check-in range, except that the end label depends on the
				// type: check-in finish for types 2 and 5, check-out finish for types 3 and 6.
				if(position >= fCheckin && position <= sCheckin){
					holder.tv_checkinDate.setVisibility(View.VISIBLE);
					if(position == fCheckin){
						holder.tv_checkinDate.setText(getString(R.string.CheckinStart));
						holder.ll_dates.setBackgroundColor(getResources().getColor(R.color.textLightGrey));
					} else if (position == sCheckin){
						if(selectedSpoTypeId == 2 || selectedSpoTypeId == 5){
							holder.tv_checkinDate.setText(getString(R.string.CheckinFinish));
						} else if(selectedSpoTypeId == 3 || selectedSpoTypeId == 6){
							holder.tv_checkinDate.setText(getString(R.string.checkoutFinish));
						}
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
	 * Lists the types and highlights the one whose id equals selectedSpoTypeId. getItem and
	 * getItemId return fixed values because the listener reads the list by position.
	 */
	private class SpoTypeAdapter extends BaseAdapter {
		private Context context;
		private List<HotelSpoTypeModel> spoTypes;
		public SpoTypeAdapter(Context context, List<HotelSpoTypeModel> items ) {
			this.context = context;
			this.spoTypes = items;
		}
		@Override
		public int getCount() {
			return spoTypes.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridView = convertView; 
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			} 
			
			HotelSpoTypeModel model = spoTypes.get(position);
			if (model  != null) {
				TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
				textView.setText(model.getName());
				if(selectedSpoTypeId == model.getSpoTypeId()){
					textView.setTextColor(getResources().getColor(R.color.blueBG));
					textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
				} else {
					textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
					textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
				}
			} 
			
			return gridView;
		}
	}
	
	/**
	 * Marks a market as picked when its id, turned into a string, is in selectedMarkets.
	 */
	private class MarketAdapter extends BaseAdapter {
		private Context context;
		private List<HotelSaleMarketModel> markets;
		public MarketAdapter(Context context, List<HotelSaleMarketModel> items ) {
			this.context = context;
			this.markets = items;
		}
		@Override
		public int getCount() {
			return markets.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridView = convertView; 
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			} 
			
			HotelSaleMarketModel model = markets.get(position);
			if (model  != null) {
				TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
				textView.setText(model.getName());
				if(selectedMarkets.contains(String.valueOf(model.getSaleMarketId()))){
					textView.setTextColor(getResources().getColor(R.color.blueBG));
					textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
				} else {
					textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
					textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
				}
			} 
			
			return gridView;
		}
	}
	
	/**
	 * Shows room names and highlights them the same way against selectedRoomTypes.
	 */
	private class RoomTypeAdapter extends BaseAdapter {
		private Context context;
		private List<HotelRoomTypeModel> roomTypes;
		public RoomTypeAdapter(Context context, List<HotelRoomTypeModel> items ) {
			this.context = context;
			this.roomTypes = items;
		}
		@Override
		public int getCount() {
			return roomTypes.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View gridView = convertView; 
			if (gridView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				gridView = inflater.inflate(R.layout.price_stop_gridview_row, null);
			} 
			
			HotelRoomTypeModel model = roomTypes.get(position);
			if (model  != null) {
				TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
				textView.setText(model.getRoomName());
				if(selectedRoomTypes.contains(String.valueOf(model.getRoomId()))){
					textView.setTextColor(getResources().getColor(R.color.blueBG));
					textView.setBackgroundResource(R.drawable.blue_frame_rectangle);
				} else {
					textView.setTextColor(getResources().getColor(R.color.textDarkGrey));
					textView.setBackgroundResource(R.drawable.grey_frame_rectangle_stroke);
				}
			} 
			
			return gridView;
		}
	}
	
	/**
	 * Sends the finished form off the main thread while the shared dialog covers the screen, and
	 * reports success or the handler's error afterwards.
	 */
	private class CreateSPODataTask extends AsyncTask<String, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			// The dialog is not cancellable here, so back cannot dismiss it while the request
			// runs.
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
			if(result){
				showAlertDialog(getString(R.string.createdSpo), false);
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
			if (pd != null) {
				pd.dismiss();
			}
		}
		
		/**
		 * Picks the body by type: types 1 to 3 get the early booking model, types 4 to 6 the
		 * arrival model, and any other id gets neither. The boolean from WebServices.createSpo
		 * becomes the task result.
		 */
		private boolean createSpoRequest(){
			CreateSPORequestModel request = new CreateSPORequestModel();
			request.setHotelId(controller.getHotelId());
			request.setSpoTypeId(selectedSpoTypeId);
			if(selectedSpoTypeId == 1 || selectedSpoTypeId == 2 
					|| selectedSpoTypeId == 3){
				request.setEbModel(getEarlyBookingField());
			} else if(selectedSpoTypeId == 4 || selectedSpoTypeId == 5 
					|| selectedSpoTypeId == 6){
				request.setArrivalModel(getOnArrivalDiscountModel());
			}
			WebServices webServices = new WebServices();
			return webServices.createSpo(request);
		}
	}

	/**
	 * Overrides of BaseActivity that supply the tablet layout, enable the menu and give the screen
	 * title.
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.spo_create_activity_tablet;
	}

	@Override
	protected boolean includeMenu() {
		return true;
	}

	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.createSpo);
	}
}
