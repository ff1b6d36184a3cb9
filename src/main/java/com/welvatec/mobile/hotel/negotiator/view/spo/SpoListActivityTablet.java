/*
 * Shows a hotel's SPO list on a tablet screen, filtered by a date range and by the checked
 * date-type radio button. onBegin wires the views, fills the start field with today and the end
 * field with one month later, and runs the first load. Any radio change, any picked date, and
 * result code 1 from the detail screen call showSpoList again. showSpoList checks the range,
 * clears the list and starts GetSPODataTask, which reads the radio buttons and date fields in the
 * background, calls the web service and, on success, has loadHotelSpos build a new adapter from
 * the list held by ApplicationModel.
 */
package com.welvatec.mobile.hotel.negotiator.view.spo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpoListActivityTablet extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Backs the adapter and rowClickedSPO; it is emptied before each request and replaced by the
	 * ApplicationModel list when a load returns one.
	 */
	private List<HotelSpoModel> listHotelSpos = new ArrayList<HotelSpoModel>();
	private SPOSAdapter spoAdapter;
	private RadioGroup rg_dates;
	private RadioButton rb_creationDate;
	private RadioButton rb_validationDate;
	private RadioButton rb_periodDate;
	private EditText et_startDate;
	private EditText et_endDate;

	private ListView lv_spoList;

	/**
	 * 0 means the start field and 1 the end field; onClick sets it before the picker opens, and
	 * both showDatePickerDialog and mDateSetListener read it, so the picked date lands in the
	 * field that was tapped.
	 */
	private int dateId;
	/**
	 * Initial picker values; mMonth is zero-based, as DatePickerDialog expects.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Only the most recent task is kept here; a new request replaces the reference, and onDestroy
	 * cancels whichever task it points to.
	 */
	private GetSPODataTask spoDataTask;

	/*
	 * Implementation of abstract methods
	 */
	@Override
	protected int getLayoutResourceId() {
		return R.layout.spo_list_activity_tablet;
	}

	@Override
	protected boolean includeMenu() {
		return true;
	}

	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.spoList);
	}

	@Override
	protected void onBegin(Bundle savedInstanceState) {
		rg_dates = (RadioGroup) findViewById(R.id.rg_dates);
		rb_creationDate = (RadioButton) findViewById(R.id.rb_creationDate);
		rb_validationDate = (RadioButton) findViewById(R.id.rb_validationDate);
		rb_periodDate = (RadioButton) findViewById(R.id.rb_periodDate);
		lv_spoList = (ListView) findViewById(R.id.lv_spoList);
		et_startDate = (EditText) findViewById(R.id.et_startDate);
		et_endDate = (EditText) findViewById(R.id.et_endDate);
		et_startDate.setOnClickListener(this);
		et_endDate.setOnClickListener(this);
		// The filter type is read from the radio buttons inside requestSpos, so every change of
		// the checked button reloads the list.
		rg_dates.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showSpoList();

			}
		});
		setDefaultValues();
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) lets the running request be interrupted, and AsyncTask then skips
		// onPostExecute, so no dialog or list update touches the destroyed activity.
		if(spoDataTask != null){
			if (!spoDataTask.isCancelled()) {
				spoDataTask.cancel(true);
			}
		}
		super.onDestroy();
	}

	/*
	 * Override public methods
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home and back both return to the stop tab screen through the controller; super still
			// runs for the home case.
			controller.showStopTabScreen(this);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		controller.showStopTabScreen(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.et_startDate:
			this.dateId = 0;
			showDatePickerDialog();
			break;
		case R.id.et_endDate:
			this.dateId = 1;
			showDatePickerDialog();
			break;

		default:
			break;
		}

	}

	/*
	 * Protected and private methods
	 */
	private void setDefaultValues() {
		// The end field defaults to one calendar month after today. Calendar.add clamps the day,
		// so the last day of January becomes the last day of February.
		Calendar cal = Calendar.getInstance();
		this.et_startDate.setText(displayLongMonthFormater.format(cal.getTime()));
		cal.add(Calendar.MONTH, 1);
		this.et_endDate.setText(displayLongMonthFormater.format(cal.getTime()));
		// Setting the default dates does not itself trigger a load, so the first request starts
		// here.
		showSpoList();
	}

	private void showSpoList() {
		boolean runService = true;
		if (!this.et_startDate.getText().toString().equals("")
				&& !this.et_endDate.getText().toString().equals("")) {
			Date startDate = null;
			Date endDate = null;
			try {
				startDate = displayLongMonthFormater.parse(et_startDate.getText()
						.toString());
				endDate = displayLongMonthFormater.parse(et_endDate.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Checked only when both fields have text; an end date before the start shows an alert
			// and no request is sent. A date that did not parse stays null, and the request then
			// reports the failure.
			if (startDate != null && endDate != null && endDate.before(startDate)) {
				showAlertDialog(getResources().getString(
						R.string.startDatebeforeEndDate), false);
				runService = false;
			}
		}

		// runService stays true when either field is empty or a date fails to parse; only a parsed
		// end before a parsed start stops the request.
		if (runService) {
			// The old rows are dropped before the request; onPreExecute also hides the list view
			// until a non-empty result arrives.
			listHotelSpos.clear();
			spoDataTask = new GetSPODataTask();
			spoDataTask.execute();
		}
	}

	public void loadHotelSpos() {
		// A null result keeps the list cleared before the request, so a later reload can clear it
		// again.
		if (ApplicationModel.getInstance().getHotelSposModel() != null) {
			listHotelSpos = ApplicationModel.getInstance().getHotelSposModel();
		}
		// With an empty or null list no adapter is set, and the list view stays hidden from
		// onPreExecute, so nothing is shown.
		if (listHotelSpos != null && listHotelSpos.size() > 0) {
			lv_spoList.setVisibility(View.VISIBLE);
			spoAdapter = new SPOSAdapter(this, R.layout.spo_list_row,
					listHotelSpos);
			lv_spoList.setAdapter(spoAdapter);
		}
	}

	private class SPOSAdapter extends ArrayAdapter<HotelSpoModel> {

		/**
		 * Kept so getView reads rows from the same list the adapter was built with.
		 */
		private List<HotelSpoModel> items;

		private SPOSAdapter(Context context, int textViewResourceId,
				List<HotelSpoModel> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused; a row is inflated only when none is passed in.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.spo_list_row, null);
			}
			LinearLayout ll = (LinearLayout) v;
			// The listener is set on every bind, so a recycled row opens the position it currently
			// shows rather than the one it first held.
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rowClickedSPO(position);
				}
			});
			HotelSpoModel model = items.get(position);
			if (model != null) {
				TextView tv_spoType = (TextView) v
						.findViewById(R.id.tv_spoType);
				TextView tv_spoName = (TextView) v
						.findViewById(R.id.tv_spoName);
				TextView tv_spoCreationDate = (TextView) v
						.findViewById(R.id.tv_spoCreationDate);
				TextView tv_spoValidationDate = (TextView) v
						.findViewById(R.id.tv_spoValidationDate);
				TextView tv_periodDate = (TextView) v
						.findViewById(R.id.tv_spodiscountPeriod);
				TextView tv_spoStatus = (TextView) v
						.findViewById(R.id.tv_spoStatus);

				tv_spoType.setText(String.valueOf(model.getSpoName()));
				tv_spoName.setText(String.valueOf(model.getName()));
				if (model.getCreationDate() != null) {
					tv_spoCreationDate.setText(displayFormater.format(model
							.getCreationDate()));
				}
				if (model.getValidFrom() != null && model.getValidTo() != null) {
					tv_spoValidationDate.setText(displayShortFormater.format(model
							.getValidFrom())
							+ " - "
							+ displayShortFormater.format(model.getValidTo()));
				}
				if (model.getPeriodFrom() != null && model.getPeriodTo() != null) {
					tv_periodDate.setText(displayShortFormater.format(model
							.getPeriodFrom())
							+ " - "
							+ displayShortFormater.format(model.getPeriodTo()));
				}
				// Active rows get the active text and selector background, and all other rows the
				// passive ones.
				if (model.isActive()) {
					tv_spoStatus.setText(getResources().getString(
							R.string.active));
				} else {
					tv_spoStatus.setText(getResources().getString(
							R.string.passive));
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
		Intent intent = new Intent(this, SpoDetailActivityTablet.class);
		// The detail screen receives the SPO id under "spoId"; request code 1 is passed, but
		// onActivityResult looks only at the result code.
		intent.putExtra("spoId", this.listHotelSpos.get(position).getId());

		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 1 from the detail screen reloads the list. Any other code, including
		// RESULT_OK (-1) or RESULT_CANCELED (0), leaves it as it is.
		switch (resultCode) {
		case 1:
			this.showSpoList();
			break;

		default:
			break;
		}

	}

	/* Date picker */
	public void showDatePickerDialog() {
		String strDate = "";
		switch (this.dateId) {
		case 0:

			strDate = this.et_startDate.getText().toString();
			break;
		case 1:
			strDate = this.et_endDate.getText().toString();
			break;
		default:
			break;
		}

		// An empty field, or text that does not parse, opens the picker at today's date.
		if (strDate.equals("")) {
			final Calendar calendar = Calendar.getInstance();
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
			// The parsed date is split into its parts with the base formatters. A numeric month
			// such as 4 becomes 3, because DatePickerDialog counts months from 0.
			mYear = Integer.parseInt(yearFormater.format(currentDate));
			mMonth = Integer.parseInt(shortMonthFormater.format(currentDate)) - 1;
			mDay = Integer.parseInt(dayNumberFormater.format(currentDate));
		}
		new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Builds day/month/year text from the picker, adding 1 to the zero-based month: day 5
			// with month index 3 gives "5/4/" plus the year. This text is parsed with
			// datePickerFormat and reformatted for display. If that parse fails, the raw text goes
			// into the field.
			String fullDate = new StringBuilder(
					Integer.toString(dayOfMonth)).append("/")
					.append(Integer.toString(monthOfYear + 1)).append("/")
					.append(Integer.toString(year)).toString();
			try {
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
			default:
				break;
			}

			// Each picked date reloads the list at once; showSpoList then checks that the end is
			// not before the start.
			showSpoList();
		}
	};

	private class GetSPODataTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			// pd is the base activity's progress dialog. Cancelling it with back cancels this
			// task, so onPostExecute does not run and the dialog is already closed.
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
			lv_spoList.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread but still reads the radio buttons and edit texts through
			// requestSpos.
			return requestSpos();
		}

		private boolean requestSpos() {
			// Request model for the SPO list service
			HotelSpoStopRequestModel request = new HotelSpoStopRequestModel();
			request.setHotelId(controller.getHotelId());

			// The filter type is 1 for creation date, 3 for validation date and 4 for period date.
			// If no button is checked, the request model keeps its own default.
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
					request.setFrom(displayLongMonthFormater.parse(et_startDate
							.getText().toString()));
				}
				if (!et_endDate.getText().toString().equals("")) {
					request.setTo(displayLongMonthFormater.parse(et_endDate
							.getText().toString()));
				}
			} catch (ParseException e) {
				// Without its shown dates the list would not match them, so this counts as a failure.
				e.printStackTrace();
				return false;
			}

			// Call SPO list service
			WebServices webServices = new WebServices();
			// Returns the service's success flag. On true, loadHotelSpos reads the list from
			// ApplicationModel rather than from this task.
			return webServices.getHotelSpos(request);
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// On failure, ErrorMessageHandler supplies the alert text. The progress dialog is
			// dismissed on both paths.
			if (result) {
				loadHotelSpos();
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(
						getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}

			if (pd != null)
				pd.dismiss();
		}
	}
}
