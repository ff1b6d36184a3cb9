/*
 * Lists the user's notifications and opens the detail screen for a tapped row. Each onResume
 * starts NotificationsTask, which asks the web service for notifications behind a cancelable
 * progress dialog. On success the list held by applicationModel is handed to NotificationsAdapter;
 * on failure the list view is hidden and an error alert appears. Rows are styled by read state and
 * pass their index as the "position" extra, which NotificationDetailActivity uses to index the
 * same applicationModel list. Back and home both go to the controller's stop-tab screen.
 */
package com.welvatec.mobile.hotel.negotiator.view.notification;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.notifications.NotificationModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.models.appregister.ApplicationBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends BaseActivity {

	private ListView lv_notifications;

	private NotificationsAdapter adapter;

	/**
	 * Starts empty; after a successful load it refers to whatever
	 * applicationModel.getNotificationModel() returned.
	 */
	private List<NotificationModel> notificationsList = new ArrayList<NotificationModel>();

	/**
	 * Kept so onDestroy can cancel the latest load; each onResume replaces it.
	 */
	private NotificationsTask notificationTask;

	@Override
	protected void onBegin(Bundle savedInstanceState) {
	
		lv_notifications = (ListView) findViewById(R.id.lv_notifications);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from the detail screen, so the rows are
		// rebuilt from a fresh fetch each time.
		notificationTask = new NotificationsTask();
		notificationTask.execute();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts the worker thread, and a cancelled AsyncTask skips
		// onPostExecute, so no result touches the views after destruction.
		if (notificationTask != null && !notificationTask.isCancelled())
			notificationTask.cancel(true);
		super.onDestroy();
	}

	private class NotificationsTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			// Unlike sending an answer, a load may be abandoned: cancelling the dialog cancels the
			// task, onPostExecute is skipped, and the list keeps its previous contents.
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					NotificationsTask.this.cancel(true);
				}
			});
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestNotification();
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				// The task result is only a success flag, so the fetched items are read from
				// applicationModel.
				notificationsList = applicationModel.getNotificationModel();
				// A new adapter is built on every successful load, with rows inflated from
				// notification_list_row.
				adapter = new NotificationsAdapter(getApplicationContext(), R.layout.notification_list_row, notificationsList);
				lv_notifications.setAdapter(adapter);
				lv_notifications.setVisibility(View.VISIBLE);
			} else {
				// Remove all object from list
				notificationsList.clear();
				lv_notifications.setVisibility(View.GONE);
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
			if (pd != null) {
				pd.dismiss();
			}
		}

	}

	/**
	 * Home goes to the stop-tab screen and then still falls through to the superclass handler.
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

	@Override
	public void onBackPressed() {
		controller.showStopTabScreen(this);
	}

	/**
	 * Runs on the worker thread from doInBackground; it sends only the base request and returns
	 * the service's success flag.
	 */
	public boolean requestNotification() {
		ApplicationBaseRequest request = new ApplicationBaseRequest();
		request.setBaseRequest(applicationModel.getBaseRequest());

		WebServices gsonServices = new WebServices();

		return gsonServices.getNotifications(request);

	}

	private class NotificationsAdapter extends ArrayAdapter<NotificationModel> {
		/**
		 * Reference to the list the adapter was built with; getView reads rows from it by index.
		 */
		List<NotificationModel> items;

		public NotificationsAdapter(Context context, int textViewResourceId, List<NotificationModel> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View convertView = v;

			// Recycled rows are reused, and both read-state branches below set the same
			// properties, so a reused row does not keep the previous row's styling.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.notification_list_row, null);
			}

			LinearLayout ll = (LinearLayout) convertView;

			// A fresh listener is attached on every bind, so a reused row opens the notification
			// at its current position rather than the one it was first inflated for.
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), NotificationDetailActivity.class);
					i.putExtra("position", position);
					startActivity(i);

				}
			});

			final NotificationModel item = items.get(position);
			// For a null entry nothing below runs, so a recycled row keeps whatever text and
			// styling it last showed.
			if (item != null) {
				LinearLayout ll_notificationView = (LinearLayout) convertView.findViewById(R.id.ll_notificationView);
				ImageView iv_iconDate = (ImageView) convertView.findViewById(R.id.iv_iconDate);
				TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
				TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

				tv_title.setText(item.getMessageText());
				tv_date.setText(dayNumberFormater.format(item.getCreationDate()));
				tv_month.setText(shortMonthFormater.format(item.getCreationDate()));

				// An isRead value of 1 means read; the detail screen sends its read report
				// whenever the value is anything else.
				if (item.getIsRead() == 1) {// read
					iv_iconDate.setBackgroundResource(R.drawable.icon_date_read);
					ll_notificationView.setBackgroundResource(R.drawable.btn_notification_read_selector);
					tv_title.setTextColor(getResources().getColor(R.color.textDarkGrey));
					tv_date.setTextColor(getResources().getColor(R.color.textGreyColor));
					tv_month.setTextColor(getResources().getColor(R.color.textGreyColor));
				} else {
					iv_iconDate.setBackgroundResource(R.drawable.icon_date_unread);
					ll_notificationView.setBackgroundResource(R.drawable.btn_notification_unread_selector);
					tv_title.setTextColor(getResources().getColor(R.color.white));
					tv_date.setTextColor(getResources().getColor(R.color.white));
					tv_month.setTextColor(getResources().getColor(R.color.white));
				}
			}
			return convertView;

		}

	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.notificaiton_list_activity;
	}

	@Override
	protected String setScreenTitle() {
		return getString(R.string.hotels);
	}

	@Override
	protected boolean includeMenu() {
		return true;
	}

}
