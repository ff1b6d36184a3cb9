/*
 * Builds the right-hand menu and dispatches clicks from it. loadDefaultMenuList fills mainMenuList
 * with a fixed sequence of keys, setMenu turns such a list into display items with localized
 * titles, and openClickedMenu maps a clicked key to a Controller screen or to the language dialog.
 * The language dialog stores the chosen language and locale in default shared preferences, updates
 * the Controller and resource locale, refreshes common URLs and restarts the hosting activity so
 * the new strings load. The Controller singleton is fetched once in the constructor and shared by
 * these paths.
 */
package com.welvatec.mobile.hotel.negotiator.view.rightmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.general.SetCommonURL;
import com.welvatec.mobile.hotel.negotiator.models.menu.MenuItemModel;
import com.welvatec.mobile.hotel.negotiator.models.menu.MenuListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is used to manage the items of the right menu.
 */
public class SetMenuItems {

	private Context context;
	private Activity activity;
	/**
	 * Display entries built by setMenu; the key kept in each entry lets a click be routed back
	 * through openClickedMenu.
	 */
	private List<MenuItemModel> menuItems = new ArrayList<MenuItemModel>();
	/**
	 * Keys that decide which entries appear and in what order; filled by loadDefaultMenuList.
	 */
	private List<MenuListModel> mainMenuList = new ArrayList<MenuListModel>();
	private Controller controller;

	// dil koduna gore seçim listesi
	private List<String> list_languagesCode;
	// locale koduna gore seçim listesi
	private List<String> list_locales;
	/**
	 * Assigned only when openLanguageOptions runs, and the dialog callback relies on that method
	 * having set it first.
	 */
	protected SharedPreferences preferences;
	protected SharedPreferences.Editor mPrefsEditor;
	private String[] arrayLocales;
	private String[] arrayLanguagesCode;

	public SetMenuItems(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		controller = Controller.getInstance();

	}

	/**
	 * Adds {@link MenuItemModel} items according to items in the given
	 * {@link MenuListModel} list and controls user's login status.
	 * 
	 * @param items
	 *            list of MenuListModel items
	 */
	public void setMenu(List<MenuListModel> items) {
		// The result follows the order of the input list; keys with no matching branch, such as
		// "Notifications", produce no entry. Entries are appended to the current menuItems list,
		// so a second call adds to what the first one produced.
		for (MenuListModel menuListModel : items) {
			if (menuListModel.getKey().equals("Home")) {
				MenuItemModel menuItem = new MenuItemModel(
						context.getString(R.string.home), 0,
						menuListModel.getKey());
				menuItems.add(menuItem);
			} else if (menuListModel.getKey().equals("Stop")) {
				MenuItemModel menuItem = new MenuItemModel(
						context.getString(R.string.stop), 0,
						menuListModel.getKey());
				menuItems.add(menuItem);

			} else if (menuListModel.getKey().equals("Availibility")) {
				MenuItemModel menuItem = new MenuItemModel(
						context.getString(R.string.availableTitle), 0,
						menuListModel.getKey());
				menuItems.add(menuItem);
			} else if (menuListModel.getKey().equals("Price")) {
				MenuItemModel menuItem = new MenuItemModel(
						context.getString(R.string.priceTitle), 0,
						menuListModel.getKey());
				menuItems.add(menuItem);
			} else if (menuListModel.getKey().equals("PriceManagement")) {
				MenuItemModel menuItem = new MenuItemModel(
						context.getString(R.string.priceManagement), 0,
						menuListModel.getKey());
				menuItems.add(menuItem);
			}  else if (menuListModel.getKey().equals("Language")) {
				MenuItemModel menuItem = new MenuItemModel(
						context.getString(R.string.language), 0,
						menuListModel.getKey());
				menuItems.add(menuItem);
			} else if (menuListModel.getKey().equals("Login_Logout")) {
				// The title of this entry depends on the login state at build time; the key stays
				// "Login_Logout" either way, so the menu must be rebuilt to show the other title.
				if (controller.isLogin()) {
					MenuItemModel menuItem = new MenuItemModel(
							context.getString(R.string.Logout), 0,
							menuListModel.getKey());
					menuItems.add(menuItem);
				} else {
					MenuItemModel menuItem = new MenuItemModel(
							context.getString(R.string.login), 0,
							menuListModel.getKey());
					menuItems.add(menuItem);
				}
			}

		}
		// The same list object is passed back to the setter, so the field is unchanged by this
		// call.
		setMenuItems(menuItems);
	}

	/**
	 * Adds the default menu keys into {@link #mainMenuList}.
	 */
	public void loadDefaultMenuList() {

		// A fresh MenuListModel is created for each key because the list stores references;
		// reusing one object would leave seven references all holding the last key.
		MenuListModel mainMenu = new MenuListModel();
		mainMenu.setKey("Home");
		mainMenuList.add(mainMenu);

		mainMenu = new MenuListModel();
		mainMenu.setKey("Stop");
		mainMenuList.add(mainMenu);



		mainMenu = new MenuListModel();
		mainMenu.setKey("Availibility");
		mainMenuList.add(mainMenu);

		mainMenu = new MenuListModel();
		mainMenu.setKey("Price");
		mainMenuList.add(mainMenu);

		mainMenu = new MenuListModel();
		mainMenu.setKey("PriceManagement");
		mainMenuList.add(mainMenu);

		mainMenu = new MenuListModel();
		mainMenu.setKey("Language");
		mainMenuList.add(mainMenu);

		mainMenu = new MenuListModel();
		mainMenu.setKey("Login_Logout");
		mainMenuList.add(mainMenu);

		// The same list is reassigned; calling this method twice appends the seven keys again.
		setMainMenuList(mainMenuList);
	}

	/**
	 * Opens the screen of the activity which is clicked into the menu.
	 * 
	 * @param menuKey
	 *            name of the activity to be opened
	 */
	public void openClickedMenu(String menuKey) {
		// "Home" and "Stop" both open the stop tab screen. A key that matches no branch does
		// nothing, and a null key throws NullPointerException.
		if (menuKey.equals("Home")) {
			controller.showStopTabScreen(activity);
		} else if (menuKey.equals("Notifications")) {
			controller.showNotificationScreen(activity);
		} else if (menuKey.equals("Stop")) {
			controller.showStopTabScreen(activity);
		} else if (menuKey.equals("Price")) {
			controller.showPriceTabScreen(activity);
		} else if (menuKey.equals("Availibility")) {
			controller.showAvailibilityTabScreen(activity);
		} else if (menuKey.equals("PriceManagement")) {
			controller.showPriceManagementScreen(activity);
		}  else if (menuKey.equals("Language")) {
			openLanguageOptions();
		} else if (menuKey.equals("SPOLIST")) {
			controller.showSPOScreen(activity);
		} else if (menuKey.equals("CREATESPO")) {
			controller.createSPOScreen(activity);

		} else if (menuKey.equals("Login_Logout")) {
			// Login state is not checked here; this key always calls logout, whichever title the
			// entry shows.
			Controller.getInstance().logout(activity);
		}

	}

	/**
	 * Shows a dialogbox to select the systems local.
	 */
	public void openLanguageOptions() {

		preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		mPrefsEditor = preferences.edit();

		arrayLanguagesCode = context.getResources().getStringArray(
				R.array.languages_short);
		list_languagesCode = Arrays.asList(arrayLanguagesCode);
		arrayLocales = context.getResources().getStringArray(R.array.locales);
		list_locales = Arrays.asList(arrayLocales);

		// Index of the checked row. The stored language is uppercase, so it is lowercased before
		// lookup in languages_short. If it is not found, indexOf gives -1 and no row is checked;
		// with nothing stored, row 0 is checked.
		int selectedLang = 0;
		String lang = preferences.getString("language", "");
		if (!lang.equals(""))
			selectedLang = list_languagesCode.indexOf(lang.toLowerCase());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.language);
		// Row positions of R.array.language are used as indexes into languages_short and locales,
		// so the three arrays must keep the same length and order.
		builder.setSingleChoiceItems(R.array.language, selectedLang,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						String locale = list_locales.get(which);
						String language = list_languagesCode.get(which);

						mPrefsEditor.putString("language",
								language.toUpperCase());
						mPrefsEditor.putString("locale", locale);
						mPrefsEditor.commit();
						
						String country = "";
						// The country is taken from index 3 onward, so a five-character value such
						// as "en_US" yields "US"; values of three characters or fewer leave it
						// empty.
						if (locale != null && locale.length() > 3){
							country = locale.substring(3);
						}
						Locale newLocale = new Locale(language,country);
						Controller.getInstance().setLocale(newLocale);
						
						Resources res = context.getResources();
						DisplayMetrics dm = res.getDisplayMetrics();
						Configuration conf = res.getConfiguration();
						// The resource configuration gets a language-only locale, while the
						// Controller above gets language plus country.
						conf.locale = new Locale(list_languagesCode.get(which));
						res.updateConfiguration(conf, dm);
						
						SetCommonURL scu = new SetCommonURL(activity);
						scu.setCommonUrl();

						// dil değiştiginde yeniden yukle
						activity.finish();
						activity.startActivity(activity.getIntent());

					}
				});
		builder.setNegativeButton(context.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	public List<MenuItemModel> getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(List<MenuItemModel> menuItems) {
		this.menuItems = menuItems;
	}

	public List<MenuListModel> getMainMenuList() {
		return mainMenuList;
	}

	public void setMainMenuList(List<MenuListModel> mainMenuList) {
		this.mainMenuList = mainMenuList;
	}

}
