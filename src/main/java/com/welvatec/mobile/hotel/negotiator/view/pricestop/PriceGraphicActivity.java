/*
 * Shows a hotel room's daily prices as a line chart, one line per selected pax row (adult, child
 * or infant count), for one sale market, one room type and a month range. Setup waits for SPO
 * markets and room types in applicationModel, fetching them with GetSPOParametersTask when either
 * is absent, then selects the first market and room type and requests prices. Every change of
 * market, room type, month or year runs GetRoomAvailibilityPriceDataTask, whose rows are read back
 * from applicationModel and turned into chart series. Selection state lives in shared lists that
 * both the click listeners and the four adapters read, and the chart series, their renderers and
 * paxDatasetList must stay in the same order.
 */
package com.welvatec.mobile.hotel.negotiator.view.pricestop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.models.chart.PaxDatasetModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.RoomAvailibilityPriceModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelRoomTypeModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSaleMarketModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.ErrorMessageHandler;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.parameters.GetSPOParametersTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Fiyat grafigi activitysi. 
 *
 */
public class PriceGraphicActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_price, tv_available, tv_stop, tv_yearTitle, tv_paxSelectAll, tv_paxSelectNone, tv_marketSelectAll, tv_marketSelectNone;
	private ImageView iv_previousYear, iv_nextYear;
	private LinearLayout ll_chartView;
	private GridView gv_pax, gv_months;
	private ListView lv_roomTypes, lv_markets;
	/**
	 * selectedPaxId is the policyList row that addSeriesToChart, getCurrentPrice,
	 * getPointStyleforPax and getColorIdforPax read, so it must be set before they run; datasetId
	 * is the series index the next added line gets. The price request takes its year from
	 * currentCal, not from selectedYear or currentYear.
	 */
	private int currentYear, currentMonth, selectedPaxId, datasetId, selectedYear, selectedFirstMonth;
	/**
	 * Pax rows built by setPaxList for the chosen room type; a row's position here is the position
	 * used by the pax grid, by paxDatasetList and by the price lookup.
	 */
	private List<RoomPolicyModel> policyList = new ArrayList<RoomPolicyModel>();
	private String[] monthItems, paxList, roomTypeList, marketsList;
	private List<RoomAvailibilityPriceModel> availibilityPriceList = new ArrayList<RoomAvailibilityPriceModel>();
	private List<HotelSaleMarketModel> marketsModel;
	private List<HotelRoomTypeModel> roomTypeModel;
	private PaxGridViewAdapter paxAdapter;
	private MonthGridViewAdapter monthAdapter;
	private RoomTypeAdapter roomTypeAdapter;
	private MarketViewAdapter marketViewAdapter;
	private Calendar currentCal;
	/**
	 * -1 means a single month is picked; otherwise this is the last month of the range that starts
	 * at selectedFirstMonth.
	 */
	private int selectedSecondMonth = -1;
	/**
	 * Market and room type selections are list positions written as strings, so contains and
	 * remove(Object) match by value rather than by index.
	 */
	private List<String> selectedMarketsIdList = new ArrayList<String>();
	private List<String> selectedRoomTypeIdList = new ArrayList<String>();
	/**
	 * Pax selections are kept by row title, so the pax adapter and the listeners compare titles,
	 * not positions.
	 */
	private List<String> selectedPaxList = new ArrayList<String>();
	private GetSPOParametersTask spoParametersTask;
	/**
	 * X values of the chart, one per row of availibilityPriceList and in the same order, filled by
	 * setCurrentDateList.
	 */
	private List<Double> chartDateList = new ArrayList<Double>();
	private XYMultipleSeriesDataset multiDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer multiRenderer =new XYMultipleSeriesRenderer();
	private GraphicalView mChartView;
	/**
	 * Links each drawn pax row (paxId) to its series index (dataSetId) in multiDataset and
	 * multiRenderer, so a line can be found and removed when its pax is deselected.
	 */
	private List<PaxDatasetModel> paxDatasetList = new ArrayList<PaxDatasetModel>(); 

	@Override
	protected int getLayoutResourceId() {
		return R.layout.price_graphic_activity;
	}

	@Override
	protected String setScreenTitle() {
		return getString(R.string.hotels);
	}

	@Override
	protected boolean includeMenu() {
		return true;
	}

	@Override
	protected void onBegin(Bundle savedInstanceState) {
		// Replaces the action bar title with a custom view showing the price label, then binds
		// views and click listeners; adapters and data are set later, in onResume.
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View myCustomView = inflator.inflate(
				R.layout.home_custom_actionbar, null);
		TextView tv_tabTitle = (TextView) myCustomView
				.findViewById(R.id.tv_tabTitle);
		tv_tabTitle.setText(getString(R.string.price));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(myCustomView);
		
		ll_chartView = (LinearLayout) findViewById(R.id.ll_chartView);
		
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_available = (TextView) findViewById(R.id.tv_available);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		tv_price.setOnClickListener(this);
		tv_available.setOnClickListener(this);
		tv_stop.setOnClickListener(this);
		// The price tab is marked selected, as this activity is the price tab.
		tv_price.setSelected(true);

		tv_yearTitle = (TextView) findViewById(R.id.tv_yearTitle);
		iv_previousYear = (ImageView) findViewById(R.id.iv_previousYear);
		iv_nextYear = (ImageView) findViewById(R.id.iv_nextYear);
		iv_previousYear.setOnClickListener(this);
		iv_nextYear.setOnClickListener(this);

		tv_paxSelectAll = (TextView) findViewById(R.id.tv_paxSelectAll);
		tv_paxSelectNone = (TextView) findViewById(R.id.tv_paxSelectNone);
		tv_paxSelectAll.setOnClickListener(this);
		tv_paxSelectNone.setOnClickListener(this);
		
		gv_pax = (GridView) findViewById(R.id.gv_pax);
		gv_months = (GridView) findViewById(R.id.gv_months);
		
		lv_markets = (ListView) findViewById(R.id.lv_markets);
		lv_roomTypes = (ListView) findViewById(R.id.lv_roomTypes);

		
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the month selection and the shown year go back to the current
		// date and the lists are set up again each time the screen returns.
		loadDefaultValues();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a parameters fetch still in flight when the screen is destroyed.
		if (spoParametersTask != null && !spoParametersTask.isCancelled())
			spoParametersTask.cancel(true);
		super.onDestroy();
	}
	
	
	/**
	 * Ekranin ilk acilisinda yuklenen parametreler. 
	 */
	private void loadDefaultValues() {
		// The wait dialog stays up until completedSpoParametersService or the price task dismisses
		// it.
		pd.setIndeterminate(true);
		pd.setMessage(getResources().getString(R.string.Please_wait));
		pd.setCancelable(true);	
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		monthItems = getResources().getStringArray(R.array.monthsofyear);
		
		// Both calendars start at the current time; cal gives the initial month and year, while
		// currentCal is the one the year arrows move and the price request reads.
		Calendar cal = Calendar.getInstance(); 
		currentCal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH);	
		tv_yearTitle.setText(String.valueOf(currentYear));
		selectedYear = currentYear;
		selectedFirstMonth = currentMonth;
		
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();
		
		// Parameters are fetched only when either list is missing or empty; otherwise the cached
		// ones are used at once.
		if (marketsModel == null || marketsModel.size() <= 0 || roomTypeModel == null || roomTypeModel.size() <= 0) {
			spoParametersTask = new GetSPOParametersTask(this, 5);
			spoParametersTask.execute();			
		} else {			
			loadSpoParameters();			 
		}

		monthAdapter = new MonthGridViewAdapter(getApplicationContext(), monthItems);    			
		gv_months.setAdapter(monthAdapter);		
		// Month clicks build a range: a click after the first month while no end is set closes the
		// range, any other click starts over at that month. Example: first month 3, a click on 6
		// gives 3 to 6; a click on 8 then gives 8 alone; with 3 alone, a click on 2 gives 2 alone.
		// Every click requests prices again.
		gv_months.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (selectedSecondMonth == -1 && position > selectedFirstMonth) {
					selectedSecondMonth = position;
				} else {
					selectedFirstMonth = position;
					selectedSecondMonth = -1;
				}
				
				monthAdapter.notifyDataSetChanged();
				getRoomAvailibilityPriceService();
			}
		});	
		
	}
	
	
	/**
	 * Server baglantisi tamamlanmasi durumu. 
	 * @param isDone - O anki servis baglantisinin basariligi.
	 */
	public void completedSpoParametersService(Boolean isDone) {
		// Result of the parameters fetch: the wait dialog is dismissed first, then on success the
		// lists are read from applicationModel and selections set up; on failure the error text
		// from ErrorMessageHandler is shown.
		if (pd != null)
			pd.dismiss();
		
		if (isDone) {			
			loadSpoParameters();
		} else {
			ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());	    			
			showAlertDialog(errorHandler.checkError(), false);
		}
	}
	
	
	/**
	 * Sayfanin acilisininda yuklenmesi gereken parametreler. 
	 */
	private void loadSpoParameters() {
		// Reads the lists again from applicationModel, as this also runs after a fetch has stored
		// them there.
		marketsModel = applicationModel.getSpoMarkets();
		roomTypeModel = applicationModel.getSpoRoomTypes();
		
		if (marketsModel != null && marketsModel.size() > 0) {
			// Default selection is the first market; the list is cleared first so a reload does
			// not add a second "0".
			selectedMarketsIdList.clear();
			selectedMarketsIdList.add(String.valueOf(0));			
						
			marketsList = new String[marketsModel.size()];
			for (int i = 0; i < marketsModel.size(); i++)
				marketsList[i] = marketsModel.get(i).getName();

			marketViewAdapter = new MarketViewAdapter(getApplicationContext(), marketsList);
			lv_markets.setAdapter(marketViewAdapter);
			// Market clicks toggle membership, but requests use only the first entry. Example:
			// with ["0"], a click on 2 gives ["0","2"] and market 0 is still sent; a click on 0
			// then gives ["2"] and market 2 is sent. With every market removed,
			// checkMandatoryField stops requests.
			lv_markets.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (selectedMarketsIdList.contains(String.valueOf(position))) {
						selectedMarketsIdList.remove(String.valueOf(position)); 
					} else {
						selectedMarketsIdList.add(String.valueOf(position));
					}					
					marketViewAdapter.notifyDataSetChanged();
					getRoomAvailibilityPriceService();
				}
			});
		}

		if (roomTypeModel != null && roomTypeModel.size() > 0) {
			// Default selection is the first room type, replacing any earlier choice.
			selectedRoomTypeIdList.clear();
			selectedRoomTypeIdList.add(String.valueOf(0));			

			roomTypeList = new String[roomTypeModel.size()];
			for (int i = 0; i < roomTypeModel.size(); i++)
				roomTypeList[i] = roomTypeModel.get(i).getRoomName();
			
			// The pax grid is built only when the first room type has policies; otherwise
			// policyList keeps whatever rows it held.
			if (roomTypeModel.get(0).getPolicyList() != null && roomTypeModel.get(0).getPolicyList().size() > 0) {
				setPaxList(0);
			}
			
			roomTypeAdapter = new RoomTypeAdapter(getApplicationContext(), roomTypeList);
			lv_roomTypes.setAdapter(roomTypeAdapter);
			// A room type click selects just that row, clearing all chart lines and pax
			// selections; prices are requested again only when the room type has policy rows, and
			// setPaxList then selects its first pax.
			lv_roomTypes.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
										
					selectedRoomTypeIdList.clear();
					selectedRoomTypeIdList.add(String.valueOf(position));
					clearChartLineData();
					
					int selectedRoomType = Integer.parseInt(selectedRoomTypeIdList.get(0));	
					if (roomTypeModel.get(selectedRoomType).getPolicyList() != null && roomTypeModel.get(selectedRoomType).getPolicyList().size() > 0) {
						setPaxList(selectedRoomType);
						getRoomAvailibilityPriceService();
					}								
					roomTypeAdapter.notifyDataSetChanged();
				}
			});
		}
		
		// Prices are requested only when both lists hold data; on a fresh screen this is the first
		// request.
		if (marketsModel != null && marketsModel.size() > 0 && roomTypeModel != null && roomTypeModel.size() > 0)
			getRoomAvailibilityPriceService();
	}
	
	
	/**
	 * Yetiskin, cocuk ve bebek pax  bilgilerinin listesini duzenleyen metot.
	 * @param roomType - Hotel odalari ile ilgili index secimi yapar.  
	 */
	private void setPaxList(int roomType) {
		// Rebuilds policyList, the pax titles and the pax grid from the chosen room type's
		// policies, and resets the pax selection so only the first row is selected.
		selectedPaxList.clear();
		selectedPaxId = 0;
		
		HotelRoomTypeModel typeModel = roomTypeModel.get(roomType);
		
		int maxPaxCount = typeModel.getPolicyList().size();
		paxList = new String[maxPaxCount];
		
		policyList.clear();
		boolean isThereChild = false;
		for (int i = 0; i < maxPaxCount; i++) {
			RoomPolicyModel model = new RoomPolicyModel(); 
			RoomPolicyModel currentItem = typeModel.getPolicyList().get(i);
			
			// ADT rows keep their number and get a plain title; CHD and INF rows also get their
			// age range in the title.
			if (currentItem.getType().equals("ADT")) {
				// yetiskin pax satirlari duzenleniyor...
				model.setType(currentItem.getType());
				model.setNum(currentItem.getNum());
				model.setTitle(currentItem.getNum() + " " + getString(R.string.Adult));	
				
			} else {
				String titlePax = "";
				if (currentItem.getType().equals("CHD")) {
					// cocuk pax satirlari duzenleniyor...
					titlePax = getString(R.string.Child);
					model.setType(currentItem.getType());
					
					// A CHD row with number 1 that follows an earlier one is stored with number
					// 11, which getCurrentPrice maps to the second child group price. Example:
					// policies ADT 1, ADT 2, CHD 1, CHD 1, INF 1 become numbers 1, 2, 1, 11, 1.
					// The title still shows the original number.
					if (isThereChild && currentItem.getNum() == 1) {
						model.setNum(11);		// cocuk grubu 2 seklinde gonderilmesi gerekir. 
					} else {
						if (currentItem.getNum() == 1) {
							isThereChild = true;
							model.setNum(currentItem.getNum());
						} else
							model.setNum(currentItem.getNum());						
					}
					
				} else if (currentItem.getType().equals("INF")) {
					// bebek pax satirlari duzenleniyor...
					titlePax = getString(R.string.Infant);
					model.setNum(currentItem.getNum());
					model.setType(currentItem.getType());
				}
				
				// The title is the number, the label, then the age range written as "[min - max)";
				// titles also serve as the keys of selectedPaxList.
				model.setTitle(currentItem.getNum() + " " + titlePax + " [" +  currentItem.getMinAge() + " - " + currentItem.getMaxAge() + ")");
			}
			policyList.add(model);			
		}
		
		for (int j = 0; j < policyList.size(); j++) 
			paxList[j] = policyList.get(j).getTitle();
		
		// The first pax row starts selected, so the next price load draws at least its line.
		selectedPaxList.add(policyList.get(0).getTitle());
		
		paxAdapter = new PaxGridViewAdapter(getApplicationContext(), paxList);
		gv_pax.setAdapter(paxAdapter);		
		// Pax clicks toggle one line. Deselecting removes that pax's series and renderer at the
		// stored index, lowers datasetId, and lowers the stored index of every later entry by one
		// to keep paxDatasetList matched to the dataset order. Example: paxes 0, 2, 4 at series 0,
		// 1, 2; removing pax 2 drops series 1 and pax 4 moves to series 1.
		gv_pax.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
				String title = policyList.get(position).getTitle();
				
				if (selectedPaxList.contains(title)) {					
					selectedPaxList.remove(title);

					// tam uyumlu metot degil ama bir sekilde sunuyor ... !
					int index = 0;
					for (int i = 0; i < paxDatasetList.size(); i++) {
						if (paxDatasetList.get(i).getPaxId() == position) {							
							multiDataset.removeSeries(paxDatasetList.get(i).getDataSetId());
							multiRenderer.removeSeriesRenderer(multiRenderer.getSeriesRendererAt(paxDatasetList.get(i).getDataSetId()));
							
							datasetId--; 							
							index = i;
							paxDatasetList.remove(i);							
							break;
						}
					}

					// Ilgili datasetId den buyuk datasetleri de ikinci for yardimi ile indexlerini bir azaltiliyor.					 
					if (index < paxDatasetList.size()) { 
						for (int i = index; i < paxDatasetList.size(); i++) 
							paxDatasetList.get(i).setDataSetId(paxDatasetList.get(i).getDataSetId() - 1);
					}
					
					if (mChartView != null)
						mChartView.repaint();
					
				} else {
					// Selecting draws the line at once from the prices already loaded; no new
					// request is sent.
					selectedPaxId = position;
					selectedPaxList.add(title);					
					addSeriesToChart();
				}
										
				// The grid is refreshed only when prices have been loaded.
				if (availibilityPriceList != null && availibilityPriceList.size() > 0) 
					paxAdapter.notifyDataSetChanged();											
			}});	
	}

	
	@Override
	public void onClick(View v) {		
		// Routes clicks on the tab labels, the pax select buttons and the year arrows; ids not
		// listed here are ignored.
		switch (v.getId()) {		
			// Price, available and stop are separate activities; choosing another tab starts it
			// and finishes this one.
			case R.id.tv_available:
				displayStopAndAvailibilityTabActivity(false);
				break;
				
			case R.id.tv_stop:
				displayStopAndAvailibilityTabActivity(true);
				break;
				
			case R.id.tv_paxSelectAll:
				setSelectedPaxList(true);
				break;
			
			case R.id.tv_paxSelectNone:
				setSelectedPaxList(false);			
				break;
				
			case R.id.iv_previousYear:
				setSelectedYear(false);				
				break;
				
			case R.id.iv_nextYear:
				setSelectedYear(true);				
				break;
		}		
	}

	
	/**
	 * Gosterilen yili bir ileri veya bir geri alan metot. 
	 * @param isNext - true ise bir yil ileri, false ise bir yil geri. 
	 */
	private void setSelectedYear(boolean isNext) {
		// Moves currentCal by one year, which requestData uses for the year, and requests prices
		// again for the same month selection.
		if (isNext) 
			currentCal.add(Calendar.YEAR, 1);
		else
			currentCal.add(Calendar.YEAR, -1);

		tv_yearTitle.setText(String.valueOf(currentCal.get(Calendar.YEAR)));
		getRoomAvailibilityPriceService();
	}
	
	
	/**
	 * Fiyat ve Bloke/Kontenjan activitysi arasinda gecis saglayan metot. 
	 * @param isStopActivity - stop ve available arasinda gecis secimi. 
	 */
	private void displayStopAndAvailibilityTabActivity(boolean isStopActivity) {
		if (isStopActivity)
			controller.showStopTabScreen(this);
		else
			controller.showAvailibilityTabScreen(this);
		// Finishing after starting the other tab removes this screen from the back stack.
		finish();		
	}
	
	
	/**
	 * Yetiskin, cocuk ve bebek propertysinin secili veya secili olmama durumunda kullanilan metot. 
	 * @param isSelectAll - atilmasi gereken boolean degeri.
	 */
	private void setSelectedPaxList(boolean isSelectAll) {
		// All lines and pax selections are cleared first; select all then adds every pax row in
		// order, stepping selectedPaxId so each line reads its own row, which leaves selectedPaxId
		// equal to the row count. Select none leaves the chart empty.
		clearChartLineData();
		
		if (isSelectAll) {             // if select all then selected pax id build the new list
        	selectedPaxId = 0;        	
        	for (RoomPolicyModel model : policyList) {
        		selectedPaxList.add(model.getTitle());	
        		addSeriesToChart();
        		selectedPaxId++;
        	}
		} 
		paxAdapter.notifyDataSetChanged();        	
	}
	

	/**
	 * Chart icindeki line data icin datalari clearlayan metot.
	 */
	private void clearChartLineData() {
		// Resets the selection, the pax-to-series links and the series counter together, since
		// addSeriesToChart numbers new series from datasetId.
		selectedPaxList.clear();	
		paxDatasetList.clear();
		datasetId = 0;
		removeAllDataSet();
		multiRenderer.removeAllRenderers();
		// The chart view exists only once a load has drawn it.
		if (mChartView != null)
			mChartView.repaint();
	}
	

	/**
	 * Fiyat servis baglantisi kontrolu yapilir.
	 */
	private void getRoomAvailibilityPriceService() {
		// A new price task starts only when checkMandatoryField passes; otherwise the chart and
		// the data stay as they were.
		if (checkMandatoryField()) {
			GetRoomAvailibilityPriceDataTask task = new GetRoomAvailibilityPriceDataTask();
			task.execute();
		}		
	}


	/**
	 * Mandatory alanlarin kontrolu yapilir. 
	 * @return Kontrol sonucunun donusu.
	 */
	private boolean checkMandatoryField() {		
		if (marketsModel != null && roomTypeModel != null && !selectedMarketsIdList.isEmpty()) {
			// Only the first selected market and room type are checked. No market selected, or an
			// id of zero on either side, means no request is sent.
			int saleMarket = marketsModel.get(Integer.parseInt(selectedMarketsIdList.get(0))).getSaleMarketId();
			int roomId = roomTypeModel.get(Integer.parseInt(selectedRoomTypeIdList.get(0))).getRoomId();
			
			if (saleMarket != 0 && roomId != 0) 			
				return true;
			else
				return false;
		} else
			return false;	
	}
	

	/**
	 * Fiyat servis baglantisini yapan sinif. 
	 */
	private class GetRoomAvailibilityPriceDataTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Runs one price request off the UI thread; the shared wait dialog is shown before it, and
		 * cancelling that dialog cancels the task.
		 */
		@Override
		protected void onPreExecute() {
			pd.setIndeterminate(true);
			pd.setMessage(getResources().getString(R.string.Please_wait));
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
 
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// AsyncTask.cancel means onPostExecute is not called, so a cancelled load
					// leaves the chart untouched.
					cancel(true);
				}
			});

			pd.show();
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			// Selections are read on the background thread when the request is built.
			return requestData();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Success only reports the call; the rows themselves are read back from
			// applicationModel by loadRoomAvailibilityPrice.
			if (success) {
				loadRoomAvailibilityPrice();
			} else {			
				ErrorMessageHandler errorHandler = new ErrorMessageHandler(getApplicationContext());	    			
    			showAlertDialog(errorHandler.checkError(), false);
			}
			// The dialog is dismissed after either branch.
			pd.dismiss();
		}

		private boolean requestData() {
			
			// The request asks for every day of the week, for the selected hotel, room and first
			// market.
			GetRoomAvailibilityPriceRequestModel request = new GetRoomAvailibilityPriceRequestModel();
						
			request.setHotelId(controller.getHotelId());
			request.setRoomId(roomTypeModel.get(Integer.parseInt(selectedRoomTypeIdList.get(0))).getRoomId());
			request.setMarket(marketsModel.get(Integer.parseInt(selectedMarketsIdList.get(0))).getSaleMarketId());
			request.setDowFri(true);
			request.setDowMon(true);
			request.setDowSat(true);
			request.setDowSun(true);
			request.setDowThu(true);
			request.setDowTue(true);
			request.setDowWed(true);
			
			Calendar cal = Calendar.getInstance();
			// The range is built from the year the arrows show. This set call leaves milliseconds at
			// the current clock value.
			cal.set(currentCal.get(Calendar.YEAR), selectedFirstMonth, 1, 0, 0, 0);
			Date fromDate = cal.getTime();			
			
			// The day is still 1 when the month changes, so the change never rolls into a later
			// month; getActualMaximum then reads the new month's length. Example: months 3 to 5
			// give day 1 of month 3 to the last day of month 5; month 1 alone gives its first to
			// its last day, 28 or 29.
			if (selectedSecondMonth != -1)			
				cal.set(Calendar.MONTH, selectedSecondMonth);			
			
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			Date toDate = cal.getTime();
			
			request.setFrom(fromDate);
			request.setTo(toDate);
			WebServices webServices = new WebServices();
			return webServices.getHotelRateandAvailibility(request);

		}

	}
	
		
	/**
	 * Fiyat datalarinin cekildigi metot.
	 * Eger availibity data null ya da sifirsa hata mesaji veriliyor. 
	 */
	private void loadRoomAvailibilityPrice() {

		// Copies the rows into availibilityPriceList; a missing model or an empty list shows the
		// no-result alert and leaves the chart series as they were.
		if (applicationModel.getRoomAvailibilityPriceModel() != null) {
			availibilityPriceList.clear();
			availibilityPriceList.addAll(applicationModel.getRoomAvailibilityPriceModel().getRoomList());
			
			if (availibilityPriceList != null && availibilityPriceList.size() > 0) {
				chartDateList.clear();
				setCurrentDateList();
				// The old lines are dropped; each selected pax gets a line of the new data.
				removeAllDataSet();
				multiRenderer.removeAllRenderers();
				paxDatasetList.clear();
				showChart();
				// showChart runs before addSeriesToChart, so the new lines are repainted on a
				// created mChartView.
				for (selectedPaxId = 0; selectedPaxId < policyList.size(); selectedPaxId++)
					if (selectedPaxList.contains(policyList.get(selectedPaxId).getTitle()))
						addSeriesToChart();
			} else {
				showAlertDialog(getString(R.string.No_Result), false);
			}
		} else {
			showAlertDialog(getString(R.string.No_Result), false);
		}
	}

	
	/**
	 * Chart icin gun bilgileri atiliyor. 
	 */
	private void setCurrentDateList() {
		chartDateList.clear();
		
		// x counts days on from the first row's day of month, so the months of a range follow each
		// other; rounded, as a day over a clock change is 23 or 25 hours long.
		Date first = availibilityPriceList.get(0).getDate();
		// dayNumberFormater gives the x value of the first row; every other row is placed by its
		// distance from that date.
		double firstDay = Double.parseDouble(dayNumberFormater.format(first));
		for (RoomAvailibilityPriceModel item : availibilityPriceList) 
			chartDateList.add(firstDay + Math.round((item.getDate().getTime() - first.getTime()) / 86400000.0));
	}

	
	/**
	 * Servisten donen fiyatlarin uygun gruplarda toplandigi metot. 
	 * @param position - Index bazli.
	 * @return - Dondurdugu int fiyat degeri chart icin kullanilacaktir.
	 */
	private int getCurrentPrice(int position) {
		
		// Picks the price column for the pax row at selectedPaxId on day row position: ADT takes
		// the column for its adult count from 1 to 10; CHD 1, 2 and 11 take the first group,
		// two-child and second group columns; INF takes the infant price. Any other type or number
		// gives 0.
		int currentPrice = 0;
			
		String currentPaxType = policyList.get(selectedPaxId).getType(); 		
		int currentPaxNum = policyList.get(selectedPaxId).getNum();		
		
		if (currentPaxType.equals("ADT")) {
			if (currentPaxNum == 1) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice1();
			} else if (currentPaxNum == 2) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice2();
			} else if (currentPaxNum == 3) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice3();
			} else if (currentPaxNum == 4) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice4();
			} else if (currentPaxNum == 5) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice5();
			} else if (currentPaxNum == 6) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice6();
			} else if (currentPaxNum == 7) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice7();
			} else if (currentPaxNum == 8) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice8();
			} else if (currentPaxNum == 9) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice9();
			} else if (currentPaxNum == 10) {
				currentPrice = (int)availibilityPriceList.get(position).getPrice10();
			}				
		} else if(currentPaxType.equals("CHD")) {
			if (currentPaxNum == 1) {
				currentPrice = (int)availibilityPriceList.get(position).getPriceChd1Grp1();
			} else if (currentPaxNum == 2) {
				currentPrice = (int)availibilityPriceList.get(position).getPriceChd2();
			} else if (currentPaxNum == 11){    				
				currentPrice = (int)availibilityPriceList.get(position).getPriceChd1Grp2();
			}				
		} else if(currentPaxType.equals("INF")) {    			
			currentPrice = (int)availibilityPriceList.get(position).getPriceInf();			
		}					
		
		return currentPrice;
	}
	
	
	/**
	 * Grafik oldugunu belirten metot ... !
	 * Renk, puan, line renkleri, kalinlik bilgileri ... !  
	 */
	private void showChart() {		
		// buyuk is the y scale index whose label color is set below.
		int buyuk = 0;
		
		multiRenderer.setShowGrid(true);
	    multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
	    multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
	    
	    // Axis limits are fixed to x 1 to 30 and y 0 to 100 on every call, whatever the data
	    // range.
	    multiRenderer.setXAxisMin(1);
	    multiRenderer.setXAxisMax(30);
	    multiRenderer.setYAxisMin(0);
	    multiRenderer.setYAxisMax(100);
	    
	    multiRenderer.setApplyBackgroundColor(true);
	    multiRenderer.setBackgroundColor(getResources().getColor(R.color.lightGreyBG));
	    multiRenderer.setMarginsColor(getResources().getColor(R.color.lightGreyBG));
	    multiRenderer.setAxisTitleTextSize(16);
	    multiRenderer.setLabelsTextSize(16);
	    multiRenderer.setLegendTextSize(14);
	    multiRenderer.setClickEnabled(true);
	    multiRenderer.setTextTypeface("Arial", Typeface.BOLD);
	    multiRenderer.setAxesColor(getResources().getColor(R.color.textDarkGrey));
	    multiRenderer.setXLabelsColor(getResources().getColor(R.color.textDarkGrey));
	    multiRenderer.setYLabelsColor(buyuk,getResources().getColor(R.color.textDarkGrey));	    
	    multiRenderer.setZoomButtonsVisible(false);
	    multiRenderer.setPointSize((float) 5.0);
	    
		// The chart view is made once and added to ll_chartView; later calls reuse it and only
		// repaint.
		if(mChartView == null) {
		    mChartView=ChartFactory.getLineChartView(this, multiDataset, multiRenderer);
			
		    // A tap shows a toast with the nearest series index, point index and its x and y
		    // values; when getCurrentSeriesAndPoint returns null, nothing is shown.
		    mChartView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();
	                if (seriesSelection != null) {
	                    Toast.makeText(PriceGraphicActivity.this, "Chart element in series index "
	                            + seriesSelection.getSeriesIndex()
	                            + " data point index "
	                            + seriesSelection.getPointIndex() + " was clicked"
	                            + " closest point value X=" + seriesSelection.getXValue() + ", Y="
	                            + seriesSelection.getValue(), Toast.LENGTH_LONG).show();
	                }
	            }
		    });
		    ll_chartView.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}
	}
	
	
	/**
	 * Yeni bir tarih serisi ekleme metodu. 
	 */
	private void addSeriesToChart() {
		// Adds one line for the pax at selectedPaxId, takes its index from datasetId and records
		// the pair in paxDatasetList. A series and its renderer are added together, so dataset and
		// renderer positions stay aligned.
		XYSeries series= new XYSeries(policyList.get(selectedPaxId).getTitle());
		multiDataset.addSeries(series);
		
		PaxDatasetModel model = new PaxDatasetModel();
		model.setPaxId(selectedPaxId);
		model.setDataSetId(datasetId);
		paxDatasetList.add(model);		
		datasetId++;
		
		// One point per day row pairs chartDateList with the price of that row; with no prices
		// loaded the line has no points.
		for (int k=0; k < chartDateList.size(); k++) {
			series.add(chartDateList.get(k), getCurrentPrice(k));
		}
		
		XYSeriesRenderer renderer= new XYSeriesRenderer();
		multiRenderer.addSeriesRenderer(renderer);      
		renderer.setPointStyle(getPointStyleforPax());
		renderer.setFillPoints(true);      
		renderer.setColor(getColorIdforPax());
		renderer.setLineWidth((float) 2.0);
	    renderer.setDisplayChartValues(true);
	    renderer.setChartValuesTextSize(12);
	    renderer.setChartValuesSpacing((float)10);

		// Before the first load draws the chart there is no view to repaint.
		if (mChartView != null)
			mChartView.repaint();
	}

	
	/**
	 * Grafigin dizilim tiplerinin belirlendigi metot. 
	 * @return Sekil tipleri.
	 */
	private PointStyle getPointStyleforPax() {
		// Marker shape follows the same type and number rules as the price columns, so each child
		// group has its own shape; unmatched cases keep a circle.
		String currentPaxType = policyList.get(selectedPaxId).getType(); 		
		int currentPaxNum = policyList.get(selectedPaxId).getNum();
		
		PointStyle paxPointStyle = PointStyle.CIRCLE;
		
		if (currentPaxType.equals("ADT")) {
			paxPointStyle = PointStyle.CIRCLE;			
		} else if (currentPaxType.equals("CHD")) {
			if (currentPaxNum == 1) {
				paxPointStyle = PointStyle.DIAMOND;			
			} else if (currentPaxNum == 2) {
				paxPointStyle = PointStyle.POINT;			
			} else if (currentPaxNum == 11) {
				paxPointStyle = PointStyle.SQUARE;			
			}	    				
		} else if (currentPaxType.equals("INF")) {
			paxPointStyle = PointStyle.TRIANGLE;		
		}
		
		return paxPointStyle;		
	}
	
	
	/**
	 * Grafige renk belirleme metodu. 
	 * @return Renkler.
	 */
	private int getColorIdforPax() {
		// Line color follows the same type and number rules; unmatched cases keep blue.
		String currentPaxType = policyList.get(selectedPaxId).getType(); 		
		int currentPaxNum = policyList.get(selectedPaxId).getNum();
		
		int paxColorId = Color.BLUE;
		
		if (currentPaxType.equals("ADT")) {
			paxColorId = getResources().getColor(R.color.blueDarkColor);
		} else if (currentPaxType.equals("CHD")) {
			if (currentPaxNum == 1) {
				paxColorId = getResources().getColor(R.color.greenDarkColor);
			} else if (currentPaxNum == 2) {
				paxColorId = getResources().getColor(R.color.orangeColor);
			} else if (currentPaxNum == 11) {
				paxColorId = Color.RED;
			}				
		} else if (currentPaxType.equals("INF")) {
			paxColorId = Color.MAGENTA;
		}
		
		return paxColorId;
	}
	
	
	/**
	 * Chart'in icine veri olan kume degerlerinin datalarini clearlayan metot. 
	 */
	private void removeAllDataSet(){
		 // Removes from the last index down, so each removeSeries call hits an index still
		 // present. Example: 3 series are removed at 2, then 1, then 0. Renderers are not touched;
		 // callers remove them separately.
		 int serieSize = multiDataset.getSeriesCount(); 
		 
		 for (int i = serieSize; i > 0; i--)
			 multiDataset.removeSeries(i-1);		
	    
	    datasetId = 0;
	}
	
	
	/**
	 * Back basildiginda dialog show metodu.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Any other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The quit dialog takes the key; the default handling would finish the screen under it.
        	showDialog();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	

	/**
	 * Alert dialog show methodu.
	 */
    private void showDialog() {
    	// Yes ends the whole process through killProcess rather than finishing activities; No only
    	// closes the dialog. The dialog cannot be dismissed without a choice.
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	alertDialogBuilder.setTitle(getString(R.string.app_name));
    	alertDialogBuilder.setMessage(R.string.quitMessage);
    	alertDialogBuilder.setCancelable(false);
    	alertDialogBuilder.setPositiveButton(getString(R.string.Yes),new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    	});
    	
    	alertDialogBuilder.setNegativeButton(getString(R.string.No),new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				dialog.cancel();
    			}
    	});
    	
    	AlertDialog alertDialog = alertDialogBuilder.create();
    	alertDialog.show();
    }

    
	/**
	 * Aylari listeledikleri adapterdir. 
	 */
	private class MonthGridViewAdapter extends BaseAdapter {
		/**
		 * Month grid cells; labels come from the month name array and the highlight is read from
		 * the activity's month fields.
		 */
		private Context context;
		private final String[] titleValues;

		public MonthGridViewAdapter(Context context, String[] monthItems) {
			this.context = context;
			this.titleValues = monthItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when given; otherwise a row layout is inflated.
			View gridView = convertView;

			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				gridView = inflator.inflate(R.layout.months_listviews_row, null);
			} else {
				gridView = convertView;
			}

			TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			// A month is filled when it is the single picked month or inside the range, both ends
			// included. Example: range 3 to 6 fills months 3, 4, 5 and 6.
			if ((selectedSecondMonth == -1 && position == selectedFirstMonth) ||
				(selectedSecondMonth != -1 && selectedSecondMonth >= position && position >= selectedFirstMonth)) {    
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
    			textView.setTextColor(getResources().getColor(R.color.white));
    		} else {
    			textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);					
    		}
							
			return gridView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
	
	/**
	 * Yetiskin , cocuk ve bebek pax datalarının listelendigi adapter. 
	 */
	private class PaxGridViewAdapter extends BaseAdapter {
		/**
		 * Pax grid cells labelled with the policyList titles.
		 */
		private Context context;
		private final String[] titleValues;

		public PaxGridViewAdapter(Context context, String[] paxItems) {
			this.context = context;
			this.titleValues = paxItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridView = convertView;

			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				gridView = inflator.inflate(R.layout.general_listviews_row, null);
			} else {
				gridView = convertView;
			}

			TextView textView = (TextView) gridView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);
		
			// The highlight matches by title, in step with selectedPaxList.
			if (selectedPaxList.contains(titleValues[position])) {				
    			textView.setTextColor(getResources().getColor(R.color.white));
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
    		} else {
    			textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);					
    		}
			
			return gridView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	
	/**
	 * Hotel ile ilgili oda tiplerinin list seklinde yerlistigi adapter.
	 */
	private class RoomTypeAdapter extends BaseAdapter {
		/**
		 * Room type rows labelled with room names in roomTypeModel order.
		 */
		private Context context;
		private final String[] titleValues;

		public RoomTypeAdapter(Context context, String[] roomTypeItems) {
			this.context = context;
			this.titleValues = roomTypeItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listView = convertView;

			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				listView = inflator.inflate(R.layout.general_listviews_row, null);
			} else {
				listView = convertView;
			}

			TextView textView = (TextView) listView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			// A row is filled when its position string is in selectedRoomTypeIdList, which holds
			// one entry.
			if (selectedRoomTypeIdList.contains(String.valueOf(position))) {    			
    			textView.setTextColor(getResources().getColor(R.color.white));
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
    		} else {
    			textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);					
    		}

			return listView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
	
	/**
	 * Hotelin sahip oldugu pazarlarin gosterildigi adapter. 
	 */
	private class MarketViewAdapter extends BaseAdapter {
		/**
		 * Market rows labelled with market names in marketsModel order.
		 */
		private Context context;
		private final String[] titleValues;

		public MarketViewAdapter(Context context, String[] marketItems) {
			this.context = context;
			this.titleValues = marketItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listView = convertView;

			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				listView = inflator.inflate(R.layout.general_listviews_row, null);
			} else {
				listView = convertView;
			}

			TextView textView = (TextView) listView.findViewById(R.id.tv_title);
			textView.setText(titleValues[position]);

			// Several markets can show as selected, though only the first entry of
			// selectedMarketsIdList is sent in a request.
			if (selectedMarketsIdList.contains(String.valueOf(position))) {    			
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.blue_frame_rectangle_solid);
    		} else {    			
    			textView.setTextColor(getResources().getColor(R.color.blueDarkColor));
    			textView.setBackgroundResource(R.drawable.blue_frame_rectangle_stroke);					
    		}

			return listView;
		}

		@Override
		public int getCount() {
			return titleValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
	
			
}
