/*
 * Keeps process-wide session state (login flag, auth code, hotel, locale, device type and user
 * selections) in one lazily created instance, and moves between screens by starting activities.
 * The navigation methods fall into three groups. Login clears the whole task. The three tab
 * screens share one activity class and pass boolean extras to it. The remaining methods start
 * their target and then finish the caller. The SPO list and creation screens pick a tablet or
 * phone activity from the isTablet flag, so that flag must be set before they are called. logout
 * resets the session fields here and two SPO lists in ApplicationModel.
 */
package com.welvatec.mobile.hotel.negotiator.controller;

import android.app.Activity;
import android.content.Intent;

import com.welvatec.mobile.hotel.negotiator.models.spo.CreateSpoPolicyModel;
import com.welvatec.mobile.hotel.negotiator.view.home.PriceTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.home.StopAndAvailibilityTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.login.LoginActivity;
import com.welvatec.mobile.hotel.negotiator.view.management.PriceManagementActivity;
import com.welvatec.mobile.hotel.negotiator.view.notification.NotificationListActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceStopActivityTablet;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivityTablet;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivityTablet;

import java.util.List;
import java.util.Locale;

public class Controller {

    private static Controller instance = null;
    private boolean isLogin;
    private boolean isApiLevel16;
    private String latitude = "";
    private String longitude = "";
    private Locale locale;
    private String authCode;
    private int hotelId;
    private String hotelName;
    private String storePushId;
    private List<CreateSpoPolicyModel> policyModel;
    private int priceSelectedMarketId;
    private int priceSelectedRoomTypeId;
    private String appHash;
    private boolean isTablet;

    /**
     * This field is public and static, so it can be read without getInstance and any code may
     * reassign it.
     */
    public static String gcmSenderId = "YOUR_GCM_SENDER_ID";
    /**
     * Month selections start at -1 rather than the int default of 0, while selectedCurrentYear
     * starts at 0 until it is set.
     */
    private int selectedFirstMonthId = -1;
    private int selectedSecondMonthId = -1;
    private int selectedCurrentYear;

    /**
     * Creates the instance on the first call and hands back that same object afterwards, so all
     * session fields below are shared by every caller.
     */
    public static Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    public void showLoginScreen(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK ends every activity in the current task before login
        // starts. As a result, Back from the login screen cannot return to an earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void showPriceTabScreen(Activity activity) {
        Intent intent = new Intent(activity, PriceTabActivity.class);
        // NO_HISTORY keeps the tab screen off the back stack once the user leaves it. CLEAR_TOP
        // closes any activities above an instance already in the task. NO_ANIMATION skips the
        // transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    public void showStopTabScreen(Activity activity) {
        Intent intent = new Intent(activity, StopAndAvailibilityTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The three tab methods start the same activity class with the same flags and differ only
        // in which of these three extras is true.
        intent.putExtra("isStopActivity", true);
        intent.putExtra("isAvailibilityActivity", false);
        intent.putExtra("isForecastActivity", false);
        activity.startActivity(intent);
    }

    public void showAvailibilityTabScreen(Activity activity) {
        Intent intent = new Intent(activity, StopAndAvailibilityTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("isStopActivity", false);
        intent.putExtra("isAvailibilityActivity", true);
        intent.putExtra("isForecastActivity", false);
        activity.startActivity(intent);
    }

    public void showForecastTabScreen(Activity activity) {
        Intent intent = new Intent(activity, StopAndAvailibilityTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("isStopActivity", false);
        intent.putExtra("isAvailibilityActivity", false);
        intent.putExtra("isForecastActivity", true);
        activity.startActivity(intent);
    }

    public void showPriceManagementScreen(Activity activity) {
        Intent intent = new Intent(activity, PriceManagementActivity.class);
        // Starting the next screen and then finishing the caller replaces the caller instead of
        // stacking on it, so Back does not return to it.
        activity.startActivity(intent);
        activity.finish();
    }

    public void showNotificationScreen(Activity activity) {
        Intent intent = new Intent(activity, NotificationListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public void showPriceStopScreen(Activity activity) {
        Intent intent = new Intent(activity, PriceStopActivityTablet.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public void showSPOScreen(Activity activity) {
        Intent intent;
        // isTablet defaults to false, so without an earlier setTablet(true) the phone activity is
        // used.
        if (isTablet) {
            intent = new Intent(activity, SpoListActivityTablet.class);
        } else {
            intent = new Intent(activity, SpoListActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public void createSPOScreen(Activity activity) {
        Intent intent;
        if (isTablet) {
            intent = new Intent(activity, CreateSpoActivityTablet.class);
        } else {
            intent = new Intent(activity, CreateSpoActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public void logout(Activity activity) {
        // Session fields are reset before the login screen is started: login becomes false,
        // authCode and hotelName become empty strings rather than null, and hotelId becomes 0.
        setLogin(false);
        setAuthCode("");
        setHotelId(0);
        setHotelName("");
        showLoginScreen(activity);

        // Only these two ApplicationModel lists are cleared. Other cached responses and the user
        // model keep their values.
        ApplicationModel.getInstance().setSpoMarkets(null);
        ApplicationModel.getInstance().setSpoRoomTypes(null);
    }

    public String getAppHash() {
        return appHash;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public boolean isTablet() {
        return isTablet;
    }

    public void setTablet(boolean tablet) {
        isTablet = tablet;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public String getStorePushId() {
        return storePushId;
    }

    public void setStorePushId(String storePushId) {
        this.storePushId = storePushId;
    }

    public List<CreateSpoPolicyModel> getPolicyModel() {
        return policyModel;
    }

    public void setPolicyModel(List<CreateSpoPolicyModel> policyModel) {
        this.policyModel = policyModel;
    }

    public int getPriceSelectedMarketId() {
        return priceSelectedMarketId;
    }

    public void setPriceSelectedMarketId(int priceSelectedMarketId) {
        this.priceSelectedMarketId = priceSelectedMarketId;
    }

    public int getPriceSelectedRoomTypeId() {
        return priceSelectedRoomTypeId;
    }

    public void setPriceSelectedRoomTypeId(int priceSelectedRoomTypeId) {
        this.priceSelectedRoomTypeId = priceSelectedRoomTypeId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public boolean isApiLevel16() {
        return isApiLevel16;
    }

    /**
     * This is only a stored flag; nothing in this class works it out from the device.
     */
    public void setApiLevel16(boolean apiLevel16) {
        isApiLevel16 = apiLevel16;
    }

    public int getSelectedFirstMonthId() {
        return selectedFirstMonthId;
    }

    public void setSelectedFirstMonthId(int selectedFirstMonthId) {
        this.selectedFirstMonthId = selectedFirstMonthId;
    }

    public int getSelectedSecondMonthId() {
        return selectedSecondMonthId;
    }

    public void setSelectedSecondMonthId(int selectedSecondMonthId) {
        this.selectedSecondMonthId = selectedSecondMonthId;
    }

    public int getSelectedCurrentYear() {
        return selectedCurrentYear;
    }

    public void setSelectedCurrentYear(int selectedCurrentYear) {
        this.selectedCurrentYear = selectedCurrentYear;
    }
}
