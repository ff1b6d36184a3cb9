/*
 * Shows a hotel's SPO list, filtered by a date type chosen in a radio group and by a start and end
 * date held as text fields. onBegin wires the views, and setDefaultValues fills in today and one
 * month ahead before the first load. showSpoList checks the range and starts GetSPODataTask, which
 * builds a HotelSpoStopRequestModel from the views in the background and calls WebServices. On
 * success, loadHotelSpos takes the list from the shared ApplicationModel singleton and binds it to
 * SPOSAdapter. Tapping a row opens SpoDetailActivity, and changing the radio choice, picking a
 * date or a returned result code of 1 reloads the list.
 */
package com.welvatec.mobile.hotel.negotiator.view.spo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSpoModel;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSpoStopRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpoListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both fields hold dates as text in displayLongMonthFormater's format, and showSpoList,
	 * requestSpos and showDatePickerDialog parse them back with that same formatter.
	 */
	private EditText et_startDate, et_endDate;
	private RadioGroup rg_dates;
	private RadioButton rb_creationDate, rb_validationDate, rb_periodDate;
	private ListView lv_spoList;
	/**
	 * Only the latest task is kept here, and onDestroy cancels that one.
	 */
	private GetSPODataTask spoDataTask;
	private SPOSAdapter spoAdapter;
	/**
	 * The rows on screen, which rowClickedSPO indexes by position; it is cleared before each
	 * request and may be replaced in loadHotelSpos.
	 */
	private List<HotelSpoModel> listHotelSpos = new ArrayList<HotelSpoModel>();
	/**
	 * 0 means the start field and 1 the end field; onClick sets it before opening the picker, and
	 * both showDatePickerDialog and the picker callback read it.
	 */
	private int dateId;

	// Date
	private ArrayList<String> dateTypeArray = new ArrayList<String>();

	// Date Time Picker
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected boolean includeMenu() {
		return true;
	}

	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.spoList);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.spo_list_activity;
	}

	@Override
	protected void onBegin(Bundle savedInstanceState) {
		rg_dates = (RadioGroup) findViewById(R.id.rg_dates);
		rb_creationDate = (RadioButton) findViewById(R.id.rb_creationDate);
		rb_validationDate = (RadioButton) findViewById(R.id.rb_validationDate);
		rb_periodDate = (RadioButton) findViewById(R.id.rb_periodDate);
		lv_spoList = (ListView) findViewById(R.id.lv_spoList);

		// Tarih Textview
		et_startDate = (EditText) findViewById(R.id.et_startDate);
		et_endDate = (EditText) findViewById(R.id.et_endDate);

		// Click Listeners
		et_startDate.setOnClickListener(this);
		et_endDate.setOnClickListener(this);

		// Tarih Tipleri
		dateTypeArray.add(getString(R.string.Creation_Date));
		dateTypeArray.add(getString(R.string.validation_period));
		dateTypeArray.add(getString(R.string.discount_period));

		// Any change of the checked button reloads, because requestSpos reads the checked state
		// when it builds the filter.
		rg_dates.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showSpoList();
			}
		});

		// Runs last because it writes to the date fields found above and starts the first load.
		setDefaultValues();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) means onPostExecute is not called, so a late result cannot touch the views
		// of a destroyed screen.
		if (spoDataTask != null && (!spoDataTask.isCancelled())) {
			spoDataTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Baslangic Tarihi
		case R.id.et_startDate:
			dateId = 0;
			showDatePickerDialog();
			break;

		// Bitis Tarihi
		case R.id.et_endDate:
			dateId = 1;
			showDatePickerDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Listeyi yeniden yükle
		if (resultCode == 1) {
			showSpoList();
		}
	}

	private void setDefaultValues() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add clamps the day, so a start on the 31st of a month before a 30-day month
		// gives an end on that month's 30th.
		et_startDate.setText(displayLongMonthFormater.format(cal.getTime()));

		cal.add(Calendar.MONTH, 1);
		et_endDate.setText(displayLongMonthFormater.format(cal.getTime()));

		showSpoList();
	}

	private void showSpoList() {
		boolean runService = true;
		// Start ve End'e göre Datelari kontrol et
		if (!et_startDate.getText().toString().equals("") && !et_endDate.getText().toString().equals("")) {

			Date startDate = null;
			Date endDate = null;

			try {
				startDate = displayLongMonthFormater.parse(et_startDate.getText().toString());
				endDate = displayLongMonthFormater.parse(et_endDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// EndDate StartDate'den önce olamaz, hata ver.
			// A date that did not parse stays null, and the request then reports the failure.
			if (startDate != null && endDate != null && endDate.before(startDate)) {
				showAlertDialog(getResources().getString(R.string.startDatebeforeEndDate), false);
				runService = false;
			}
		}

		if (runService) {
			// Listeyi temizle
			listHotelSpos.clear();

			spoDataTask = new GetSPODataTask();
			spoDataTask.execute();
		}
	}

	private class GetSPODataTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {

			// Cancelling the dialog cancels the task, so onPostExecute is skipped and the list
			// stays hidden until the next load.
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
			pd.show();

			// Hidden here and shown only by loadHotelSpos when results exist, so a failed or empty
			// result leaves it hidden.
			lv_spoList.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the main thread, yet requestSpos reads radio states and field text from the
			// views.
			return requestSpos();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadHotelSpos();
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				SpoListActivity.this.showAlertDialog(errorHandler.checkError(), false);
			}

			if (pd != null) {
				pd.dismiss();
			}
		}

		private boolean requestSpos() {
			// Hotel Sposlarini çek
			HotelSpoStopRequestModel request = new HotelSpoStopRequestModel();
			request.setHotelId(controller.getHotelId());

			// Creation maps to filter type 1, validation to 3 and discount period to 4; with no
			// button checked, no type is set.
			if (rb_creationDate.isChecked()) {
				request.setFilterDateType(1);
			} else if (rb_validationDate.isChecked()) {
				request.setFilterDateType(3);
			}

			if (rb_periodDate.isChecked()) {
				request.setFilterDateType(4);
			}

			try {
				if (!et_startDate.getText().toString().equals("")) {
					request.setFrom(displayLongMonthFormater.parse(et_startDate.getText().toString()));
				}
				if (!et_endDate.getText().toString().equals("")) {
					request.setTo(displayLongMonthFormater.parse(et_endDate.getText().toString()));
				}
			} catch (ParseException e) {
				// Without its shown dates the list would not match them, so this counts as a failure.
				e.printStackTrace();
				return false;
			}

			WebServices webServices = new WebServices();
			// The web call's boolean becomes the task result that onPostExecute branches on.
			return webServices.getHotelSpos(request);
		}
	}

	public void loadHotelSpos() {
		// The list is replaced by the shared model's list when the model holds one. rowClickedSPO
		// indexes this same list, so it must stay the one given to the adapter.
		if (ApplicationModel.getInstance().getHotelSposModel() != null) {
			listHotelSpos = ApplicationModel.getInstance().getHotelSposModel();
		}
		// With an empty list, the old adapter stays attached and the list view stays hidden.
		if (listHotelSpos != null && listHotelSpos.size() > 0) {

			lv_spoList.setVisibility(View.VISIBLE);

			// Adapter olustur
			spoAdapter = new SPOSAdapter(this, R.layout.spo_list_row, listHotelSpos);
			lv_spoList.setAdapter(spoAdapter);

		}
	}

	private class SPOSAdapter extends ArrayAdapter<HotelSpoModel> {

		private List<HotelSpoModel> items;

		private SPOSAdapter(Context context, int textViewResourceId, List<HotelSpoModel> items) {
			super(context, textViewResourceId, items);
			// This is the same list object as listHotelSpos, so adapter positions match
			// rowClickedSPO's indexes.
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused; otherwise one is inflated with no parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.spo_list_row, null);
			}

			LinearLayout ll = (LinearLayout) v;
			// The listener is set on every bind, so a recycled row opens the item at its current
			// position.
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rowClickedSPO(position);
				}
			});

			HotelSpoModel model = items.get(position);

			if (model != null) {
				TextView tv_spoType = (TextView) v.findViewById(R.id.tv_spoType);
				TextView tv_spoName = (TextView) v.findViewById(R.id.tv_spoName);
				TextView tv_spoCreationDate = (TextView) v.findViewById(R.id.tv_spoCreationDate);
				TextView tv_spoValidationDate = (TextView) v.findViewById(R.id.tv_spoValidationDate);
				TextView tv_periodDate = (TextView) v.findViewById(R.id.tv_spodiscountPeriod);
				TextView tv_spoStatus = (TextView) v.findViewById(R.id.tv_spoStatus);

				// String.valueOf turns a null value into the text "null" rather than failing.
				tv_spoType.setText(String.valueOf(model.getSpoName()));
				tv_spoName.setText(String.valueOf(model.getName()));
				// Each date text is set only when its values are present.
				if (model.getCreationDate() != null) {
					tv_spoCreationDate.setText(displayFormater.format(model.getCreationDate()));
				}
				if (model.getValidFrom() != null && model.getValidTo() != null) {
					// Day and month only, so a range from 5 March to 20 April shows as "05.03 -
					// 20.04".
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
					tv_spoValidationDate
							.setText(dateFormat.format(model.getValidFrom()) + " - " + dateFormat.format(model.getValidTo()));
				}

				if (model.getPeriodFrom() != null && model.getPeriodTo() != null) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
					tv_periodDate.setText(dateFormat.format(model.getPeriodFrom()) + " - " + dateFormat.format(model.getPeriodTo()));
				}
				// Both the status text and the row background follow isActive.
				if (model.isActive()) {
					tv_spoStatus.setText(getResources().getString(R.string.active));
				} else {
					tv_spoStatus.setText(getResources().getString(R.string.passive));
				}

				if (model.isActive()) {
					v.setBackgroundResource(R.drawable.spo_list_active_pressed_selector);
				} else {
					v.setBackgroundResource(R.drawable.spo_list_passive_pressed_selector);
				}
			}

			return v;
		}
	}

	private void rowClickedSPO(int position) {
		Intent intent = new Intent(this, SpoDetailActivity.class);
		// The detail screen gets the SPO id, and its result comes back to onActivityResult under
		// request code 1.
		intent.putExtra("spoId", listHotelSpos.get(position).getId());
		startActivityForResult(intent, 1);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// monthOfYear is zero-based, so day 7 and monthOfYear 2 give "7/3/" followed by the
			// year.
			String fullDate = new StringBuilder().append(Integer.toString(dayOfMonth)).append("/").append(Integer.toString(monthOfYear + 1))
					.append("/").append(Integer.toString(year)).toString();

			// Format yukariya gore degistir
			try {
				// If this parse fails, the raw d/M/y text goes into the field, and a later parse
				// with displayLongMonthFormater may fail on it.
				Date currentDate = datePickerFormat.parse(fullDate);

				fullDate = displayLongMonthFormater.format(currentDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			switch (dateId) {
			case 0:
				et_startDate.setText(fullDate);
				break;
			case 1:
				et_endDate.setText(fullDate);
				break;
			}

			// Each picked date reloads at once, so the range check in showSpoList runs on every
			// change.
			showSpoList();
		}
	};

	public void showDatePickerDialog() {
		String strDate = "";

		switch (dateId) {
		case 0:
			strDate = et_startDate.getText().toString();
			break;
		case 1:
			strDate = et_endDate.getText().toString();
			break;
		}

		// An empty field opens the picker on today's date. Otherwise it opens on the date already
		// in the field, or on today's date if that text does not parse.
		if (strDate.equals("")) {
			Calendar calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			Date currentDate = new Date();
			try {
				currentDate = displayLongMonthFormater.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The picker values come from formatting the date with the year, month and day
			// formatters and parsing the numbers back; the month drops by one to be zero-based,
			// for example 3 becomes 2.
			mYear = Integer.parseInt(yearFormater.format(currentDate));
			mMonth = Integer.parseInt(shortMonthFormater.format(currentDate)) - 1;
			mDay = Integer.parseInt(dayNumberFormater.format(currentDate));
		}

		// A new dialog is built on every call, set to the values just derived.
		new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
	}

}
