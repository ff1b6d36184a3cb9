/*
 * Common base for the app's screens: onCreate sets up the window, locale, date formatters,
 * dialogs, preferences and action bar, then puts the subclass layout either inside a right-side
 * MenuDrawer or straight into the activity, and finally calls onBegin. Subclasses supply the
 * layout id, title, whether a menu is shown and their own start-up code. When includeMenu is true,
 * each onResume rebuilds the menu entries through SetMenuItems and installs a fresh ListView with
 * MenuAdapter as the drawer's menu. The overflow action item toggles the drawer, and a tapped row
 * opens its entry by key and closes the drawer.
 */
package com.welvatec.mobile.hotel.negotiator.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.models.menu.MenuItemModel;
import com.welvatec.mobile.hotel.negotiator.models.menu.MenuListModel;
import com.welvatec.mobile.hotel.negotiator.view.rightmenu.SetMenuItems;
import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base activity. All view activities inherit from this.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Item id of the single action-bar button that opens and closes the drawer.
     */
    private static final int MENU_OVERFLOW = Menu.FIRST;

    private static final String STATE_ACTIVE_POSITION = "activePosition";

    protected ApplicationModel applicationModel;
    protected Controller controller;
    protected ActionBar actionBar;
    protected ProgressDialog pd;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 3.14159 formats as "3.14" and 2.0 as
     * "2".
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("#.##");
    protected Locale locale, newLocale = null;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor mPrefsEditor;
    protected SimpleDateFormat hourFormater, minuteFormater, datePickerFormat, targetFormater, displayFormater,
            dayFormater, monthFormater, dayNumberFormater, yearFormater, timeFormater, displayShortFormater,
            shortMonthFormater, displayLongMonthFormater, longMonthFormater, longDateFormater, webServiceFormat;
    protected AlertDialog.Builder alertbox;

    private MenuAdapter mAdapter;
    private MenuDrawer mMenuDrawer;
    /**
     * Saved under STATE_ACTIVE_POSITION in onSaveInstanceState; -1 is its starting value.
     */
    private int mActivePosition = -1;
    private ListView mList;
    private SetMenuItems setMenuItems;
    private List<MenuListModel> menuList = new ArrayList<MenuListModel>();
    /**
     * Read by onOptionsItemSelected: when false, the home button does not finish the activity.
     */
    protected boolean isFinish = true;

    protected abstract int getLayoutResourceId();


    /**
     * Gets called when view activity gets first created.
     *
     * @param savedInstanceState
     */
    protected abstract void onBegin(Bundle savedInstanceState);


    /**
     * Method to set screen title
     */
    protected abstract String setScreenTitle();


    /**
     * Calls when view activity gets first created
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, which happens further
        // down in this method.
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_ACTION_BAR);

        controller = Controller.getInstance();
        applicationModel = ApplicationModel.getInstance();

        Configuration config = getBaseContext().getResources().getConfiguration();

        // On tablets a locale already held by Controller is pushed into the app resources and the
        // JVM default, so strings and formats follow it.
        if (Controller.getInstance().isTablet()) {
            if (Controller.getInstance().getLocale() != null)
                newLocale = Controller.getInstance().getLocale();

            if (newLocale != null) {
                config.locale = newLocale;
                Locale.setDefault(newLocale);

                Resources res = getApplicationContext().getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                res.updateConfiguration(config, dm);
            }
        }

        // When Controller has no locale yet, one is built from the device configuration's language
        // and country (for example fr and FR) and the configuration locale is stored back, so
        // later screens reuse it.
        locale = Controller.getInstance().getLocale();
        if (locale == null) {
            locale = new Locale(config.locale.getLanguage(), config.locale.getCountry());
            Controller.getInstance().setLocale(config.locale);
        }
        // The single-letter patterns drop leading zeros: day 5, month 3 gives "5/3" here but
        // "05/03" with targetFormater.
        datePickerFormat = new SimpleDateFormat("d/M/yyyy", locale);
        targetFormater = new SimpleDateFormat("dd/MM/yyyy", locale);
        displayFormater = new SimpleDateFormat("dd.MM.yyyy", locale);
        displayLongMonthFormater = new SimpleDateFormat("dd MMM yyyy", locale);
        displayShortFormater = new SimpleDateFormat("dd.MM", locale);

        longDateFormater = new SimpleDateFormat("dd MMM yyyy EEEE", locale);
        webServiceFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", locale);

        dayFormater = new SimpleDateFormat("EEE", locale);
        monthFormater = new SimpleDateFormat("MMM", locale);
        longMonthFormater = new SimpleDateFormat("MMMM", locale);
        shortMonthFormater = new SimpleDateFormat("MM", locale);
        dayNumberFormater = new SimpleDateFormat("dd", locale);
        yearFormater = new SimpleDateFormat("yyyy", locale);
        timeFormater = new SimpleDateFormat("HH:mm", locale);
        hourFormater = new SimpleDateFormat("HH", locale);
        minuteFormater = new SimpleDateFormat("mm", locale);

        // Dialog helpers are created once per activity and reused by subclasses and
        // showAlertDialog.
        pd = new ProgressDialog(BaseActivity.this);

        alertbox = new AlertDialog.Builder(BaseActivity.this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mPrefsEditor = preferences.edit();

        // The action bar is coloured and titled with the subclass's setScreenTitle; the back
        // button shows as an up arrow unless includeBackButton is overridden to false.
        if (includeActionBar()) {
            actionBar = getActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#367fc1")));
            actionBar.setTitle(setScreenTitle());
            if (includeBackButton()) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else
                actionBar.setDisplayShowHomeEnabled(false);

        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // With a menu, MenuDrawer attaches to the right edge and hosts the layout, so the content
        // goes through the drawer instead of the activity's setContentView.
        if (includeMenu()) {
            // attach the menu for use
            mMenuDrawer = MenuDrawer.attach(this, Position.RIGHT);
            mMenuDrawer.setContentView(getLayoutResourceId());
            mMenuDrawer.setLongClickable(false);

        } else {
            setContentView(getLayoutResourceId());
        }
        // Runs last so subclasses find the formatters, dialogs, preferences and content view
        // already in place.
        onBegin(savedInstanceState);
    }

    /**
     * Calls to indicate back button is included or not
     */
    protected boolean includeBackButton() {
        return true;
    }

    /**
     * Calls to indicate action bar is included or not
     */
    protected boolean includeActionBar() {
        return true;
    }


    /**
     * Controls the drawer, the overflow button and the menu rebuild on resume.
     */
    protected abstract boolean includeMenu();

    @Override
    protected void onResume() {
        // Keeps the soft keyboard hidden whenever the screen comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (includeMenu()) {
            // Rebuilt on every resume so entries such as the login row show the current state;
            // loadRightMenu must run before setMenuAdapter, which reads setMenuItems.
            loadRightMenu();
            setMenuAdapter();
        }
        super.onResume();
    }

    public void loadRightMenu() {
        setMenuItems = new SetMenuItems(getApplicationContext(), this);
        setMenuItems.loadDefaultMenuList();
        // The main list is copied into menuList and handed to a new SetMenuItems, whose
        // getMenuItems then feeds the adapter.
        loadMenuList(setMenuItems.getMainMenuList());

    }

    private void loadMenuList(List<MenuListModel> menuItems) {
        menuList.clear();
        menuList.addAll(menuItems);
        setMenuItems = new SetMenuItems(getApplicationContext(), this);
        setMenuItems.setMenu(menuList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_ACTIVE_POSITION, mActivePosition);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Consumes the hardware menu key on release so it does not open the options menu; every
        // other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    handled = true;
                    break;
            }
        }
        return handled || super.onKeyUp(keyCode, event);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        if (includeMenu()) {
            // Adds one icon-only item; on API 14 and above it is pinned to the bar. Returning
            // false when there is no menu keeps the options menu from showing.
            final MenuItem overflowItem = menu.add(Menu.NONE, MENU_OVERFLOW, Menu.NONE, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                overflowItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            overflowItem.setIcon(R.drawable.btn_menu);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case MENU_OVERFLOW:
                // mMenuDrawer is only created when includeMenu is true, which is also the only
                // case where this item is added.
                mMenuDrawer.toggleMenu();
                result = true;
                break;
            case android.R.id.home:
                // After finishing, control continues into default, so the superclass decides the
                // returned value.
                if (isFinish)
                    finish();
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void menuRowClicked(String menuKey, int position) {
        // A new SetMenuItems opens the screen for the tapped key, then the drawer is closed.
        setMenuItems = new SetMenuItems(getApplicationContext(), this);
        setMenuItems.openClickedMenu(menuKey);
        mMenuDrawer.closeMenu();
    }

    public void setMenuAdapter() {
        // A fresh ListView and adapter are built on each call, replacing the drawer's previous
        // menu view.
        mList = new ListView(this);
        mAdapter = new MenuAdapter(setMenuItems.getMenuItems());
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Redraws the drawer while the list scrolls so its drawing stays in step with the
                // rows.
                mMenuDrawer.invalidate();
            }
        });
        mMenuDrawer.setMenuView(mList);
    }

    /**
     * Adapts the MenuItemModel list to drawer rows; item ids are the list positions.
     */
    private class MenuAdapter extends BaseAdapter {

        private List<MenuItemModel> mItems;

        MenuAdapter(List<MenuItemModel> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public MenuItemModel getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // For a non-null item the instanceof test holds, giving type 0 and an enabled row.
            return getItem(position) instanceof MenuItemModel ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position) instanceof MenuItemModel;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final MenuItemModel item = getItem(position);
            if (v == null) {
                // Recycled rows are reused; a new row is inflated only when none is supplied.
                v = getLayoutInflater().inflate(R.layout.menu_row_item, parent, false);
            }

            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_title.setText(item.getDescription());
            ImageView iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);

            // The login row shows the stored email and an exit icon only when Controller reports a
            // login and the saved email is non-empty; other rows hide the email and show the plain
            // arrow.
            if (item.getKey().equals("Login_Logout")) {
                if (controller.isLogin() && !preferences.getString("email", "").equals("")) {
                    TextView tv_email = (TextView) v.findViewById(R.id.tv_userEmail);
                    tv_email.setText(preferences.getString("email", ""));
                    tv_email.setVisibility(View.VISIBLE);
                    iv_arrow.setBackgroundResource(R.drawable.icn_exit);
                }
            } else {
                v.findViewById(R.id.tv_userEmail).setVisibility(View.GONE);
                iv_arrow.setBackgroundResource(R.drawable.row_arrow);
            }
            // Tags the row with its adapter position under the drawer's active-position id.
            v.setTag(R.id.mdActiveViewPosition, position);

            LinearLayout ll = (LinearLayout) v;
            // The row is cast to LinearLayout, so menu_row_item's root must be one; the click
            // passes the row's key on to menuRowClicked.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuRowClicked(item.getKey(), position);
                }
            });

            return v;
        }
    }


    /**
     * The shared builder is reused, so each call replaces the previous message and OK handler; the
     * isFinish parameter, not the field, decides whether OK closes the activity.
     */
    public void showAlertDialog(String message, final boolean isFinish) {
        alertbox.setMessage(message);
        alertbox.setPositiveButton(getResources().getString(R.string.OK2), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (isFinish)
                    finish();
            }
        });
        // The dialog is only shown while the activity is not finishing, since a dialog cannot be
        // shown in the window of a closing activity.
        if (!isFinishing())
            alertbox.show();

    }

}
