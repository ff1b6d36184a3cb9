/*
 * Shows one notification, picked by its index in the shared notification list held by
 * applicationModel and passed in as the "position" extra. onBegin binds the views and fills in the
 * text. It then either shows a recorded answer or the yes/no buttons, and if the item is not yet
 * marked read it reports it as read in the background. Tapping confirm or decline runs
 * SendNotificationTask, which posts "YES" or "NO" for the same notification behind a blocking
 * progress dialog and reports the outcome in an alert.
 */
package com.welvatec.mobile.hotel.negotiator.view.notification;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.notifications.NotificationModel;
import com.welvatec.mobile.hotel.negotiator.models.notifications.SendNotificationRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;

/**
 * Class for showing detail of notification
 */
public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_notificationDescription, tv_notificationAnswer;

	private LinearLayout ll_confirm, ll_notConfirm, ll_yesNoView;

	/**
	 * Index into applicationModel.getNotificationModel(), taken from the "position" extra; the
	 * item is resolved once in onBegin.
	 */
	private int position;

	/**
	 * Shared by both background tasks, which read its notification id when building their
	 * requests.
	 */
	private NotificationModel notificationItem;

	@Override
	protected void onBegin(Bundle savedInstanceState) {
	
		tv_notificationDescription = (TextView) findViewById(R.id.tv_notificationDescription);
		tv_notificationAnswer = (TextView) findViewById(R.id.tv_notificationAnswer);
		ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
		ll_notConfirm = (LinearLayout) findViewById(R.id.ll_notConfirm);
		ll_yesNoView = (LinearLayout) findViewById(R.id.ll_yesNoView);

		ll_confirm.setOnClickListener(this);
		ll_notConfirm.setOnClickListener(this);

		// getExtras() must be non-null here; Bundle.getInt returns 0 when "position" is absent, so
		// the first item would be shown.
		position = getIntent().getExtras().getInt("position");
		notificationItem = applicationModel.getNotificationModel().get(position);
		tv_notificationDescription.setText(notificationItem.getMessageText());

		// question or answer
		if (notificationItem.getAnswer() != null && !notificationItem.getAnswer().equals("")) {
			// The comparison is case-sensitive, so any non-empty answer other than exactly "YES"
			// (for example "yes" or "NO") shows the "no" label.
			if (notificationItem.getAnswer().equals("YES"))
				tv_notificationAnswer.setText(getString(R.string.answerYes));
			else
				tv_notificationAnswer.setText(getString(R.string.answerNo));
			
			// Once an answer exists, the yes/no buttons are hidden so no second answer is offered
			// from this screen.
			ll_yesNoView.setVisibility(View.GONE);
		} else {
			// Unanswered: type 4 hides the buttons, type 2 shows them, and any other type keeps
			// the visibility set by the layout.
			tv_notificationAnswer.setVisibility(View.GONE);
			// if question type is 4 the yes and no buttons are hidden
			if (notificationItem.getQuestionTypeId() == 4)
				ll_yesNoView.setVisibility(View.GONE);
			else if (notificationItem.getQuestionTypeId() == 2)// else yes and no button
				ll_yesNoView.setVisibility(View.VISIBLE);
		}
		// set read notification
		if (notificationItem.getIsRead() != 1)
			new ReadNotificationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Reports that the notification was opened by posting result "READ" through
	 * sendNotificationRead; the returned flag is not used, so a failed report is never shown to
	 * the user.
	 */
	private class ReadNotificationTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestNotification();
		}

		@Override
		protected void onPostExecute(final Boolean result) {

		}

		public boolean requestNotification() {
			SendNotificationRequestModel request = new SendNotificationRequestModel();
			request.setBaseRequest(applicationModel.getBaseRequest());
			request.setNotificationId(notificationItem.getNotificationId());
			request.setStorePushId(controller.getStorePushId());
			request.setResult("READ");

			WebServices gsonServices = new WebServices();

			return gsonServices.sendNotificationRead(request);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call:
			callMethod();
			break;
		case R.id.tv_loadMessages:
			loadMessages();
			break;
		case R.id.ll_confirm:
			confirmNotification();
			break;
		case R.id.ll_notConfirm:
			notConfirmNotification();
			break;
		}
	}

	private void callMethod() {
	}

	private void loadMessages() {
	}

	/**
	 * Confirms notification
	 * 
	 */
	private void confirmNotification() {
		// Each tap starts a new task, and the non-cancelable dialog shown in onPreExecute covers
		// the screen until the reply arrives.
		new SendNotificationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "YES");
	}

	/**
	 * Notification not confirmed
	 * 
	 */
	private void notConfirmNotification() {
		new SendNotificationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "NO");
	}

	/**
	 * Sends the answer to the notification to the web service
	 */
	private class SendNotificationTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			// Back cannot dismiss the dialog, so the user waits for the server reply.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return requestNotification(params[0]);
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// The flag comes from sendNotificationResult; on failure, ErrorMessageHandler supplies
			// the text shown in the alert.
			if (result) {
				showAlertDialog(getResources().getString(R.string.sendNotificationResult), true);
			} else {
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());
				showAlertDialog(errorHandler.checkError(), false);
			}
			// Dismissed in both branches, after the alert has been requested.
			pd.dismiss();
		}

		/**
		 * Builds the same request as the read report (base request, notification id, push id), but
		 * with the given "YES" or "NO" result, and sends it through sendNotificationResult.
		 */
		public boolean requestNotification(String res) {
			SendNotificationRequestModel request = new SendNotificationRequestModel();
			request.setBaseRequest(applicationModel.getBaseRequest());
			request.setNotificationId(notificationItem.getNotificationId());
			request.setStorePushId(controller.getStorePushId());
			request.setResult(res);

			WebServices gsonServices = new WebServices();

			return gsonServices.sendNotificationResult(request);

		}

	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.notification_activity;
	}

	@Override
	protected String setScreenTitle() {
		return getResources().getString(R.string.back);
	}

	@Override
	protected boolean includeMenu() {
		return true;
	}

}
