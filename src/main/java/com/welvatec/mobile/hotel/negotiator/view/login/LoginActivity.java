package com.welvatec.mobile.hotel.negotiator.view.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.gcm.GCMConnection;
import com.welvatec.mobile.hotel.negotiator.general.EmailValidator;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.models.authenticate.AuthenticationRequestModel;

/**
 * The Class LoginActivity is responsible for login.
 */
public class LoginActivity extends BaseActivity {
    /** The et_ email field. */
    private EditText et_email;
    /** The et_ password field. */
    private EditText et_password;
    /** The btn Login button. */
    private Button btnLogin;
    /** The login task object. */
    private LoginTask loginTask;

    @Override
    protected void onBegin(Bundle savedInstanceState) {
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        registerForListener();
        // Restore frequently used email and password if it is available
        if (!preferences.getString("email", "").equals("")) {
            et_email.setText(preferences.getString("email", ""));
        }
        if (!preferences.getString("password", "").equals("")) {
            et_password.setText(preferences.getString("password", ""));
        }
    }

    /**
     * onDestroy() Called to perform final cleanup before the Activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
        super.onDestroy();
    }

    /* this method is used to add listener on buttons available on screen */
    private void registerForListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkMandatoryField()) {
                    callLoginWebService();
                }
            }
        });
        // Listener to respond to Keyboard Done button.
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkMandatoryField()) {
                        callLoginWebService();
                    }
                }
                return false;
            }
        });
    }

    /* This method is used to call webservice background task to do login. */
    private void callLoginWebService() {
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        loginTask = new LoginTask();
        loginTask.execute();
    }

    /**
     * This method is used to check all mandatory field is filled by user.
     * Returns true if all the mandatory field is filled otherwise false
     */
    private boolean checkMandatoryField() {
        boolean validation = false;
        if (et_email.getText().toString().equals("") || et_password.getText().toString().equals("")) {
            showAlertDialog(getString(R.string.Mandatory_Message), false);
        } else if (!EmailValidator.getInstance().validate(et_email.getText().toString())) {
            showAlertDialog(getString(R.string.Incorrect_Email_Format), false);
        } else {
            validation = true;
        }
        return validation;
    }

    /**
     * This method return true if data is successfully loaded otherwise false.
     */
    public boolean loadLoginData() {
        WebServices gsonServices = new WebServices();
        AuthenticationRequestModel authenticationRequestModel = new AuthenticationRequestModel();
        authenticationRequestModel.setEmail(et_email.getText().toString());
        authenticationRequestModel.setPassword(et_password.getText().toString());
        return (gsonServices.authentication(authenticationRequestModel));
    }

    /* This class is used to do login in background. */
    private class LoginTask extends AsyncTask<String, Void, Boolean> {

        /** onPreExecute displays the waiting dialog. */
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
            return loadLoginData();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                ErrorMessageHandler errorMessageHandler = new ErrorMessageHandler(getApplicationContext());
                showAlertDialog(errorMessageHandler.checkError(), false);
            } else {
                // Set to check if user is login
                controller.setLogin(true);
                GCMConnection gcm = new GCMConnection(getApplicationContext());
                // Check if device is registered for GCM Notification or not
                gcm.checkGCMStatus();
                // Store the user's email for later use; the password is not kept on the device
                mPrefsEditor.putString("email", et_email.getText().toString());
                mPrefsEditor.remove("password");
                mPrefsEditor.commit();
                controller.showStopTabScreen(LoginActivity.this);
                finish();
            }
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.login_activity;
    }

    @Override
    protected String setScreenTitle() {
        return "";
    }

    @Override
    protected boolean includeActionBar() {
        return false;
    }

    @Override
    protected boolean includeMenu() {
        return false;
    }
}
