/*
 * Shows the SPO tab screen and turns clicks on the other tab labels into navigation. onBegin looks
 * up the four tab labels, makes this activity their click listener and marks the SPO label
 * selected. Price opens PriceGraphicActivity, while Available and Stop both open
 * StopAndAvailibilityTabActivity with a boolean extra that tells them apart. Each switch starts
 * the new screen without a transition animation and finishes this one, so the tab screens replace
 * each other rather than stack.
 */
package com.welvatec.mobile.hotel.negotiator.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.base.BaseActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceGraphicActivity;

/**
 * The Class SPOTabActivity is the activity class for SPO tab.
 */
public class SPOTabActivity extends BaseActivity implements View.OnClickListener {

  /** The tab text views. */
  private TextView tv_price, tv_available, tv_stop, tv_spo;

  @Override
  protected void onBegin(Bundle savedInstanceState) {
    tv_price = (TextView) findViewById(R.id.tv_price);
    tv_available = (TextView) findViewById(R.id.tv_available);
    tv_stop = (TextView) findViewById(R.id.tv_stop);
    tv_spo = (TextView) findViewById(R.id.tv_spo);
    // Must run after the four lookups, since it calls setOnClickListener on each of those fields.
    registerForClick();
    tv_spo.setSelected(true);

  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.spo_tab_activity;
  }

  @Override
  protected boolean includeMenu() {
    return true;
  }

  @Override
  protected String setScreenTitle() {
    return "";  
  }

  /**
   * registerForClick() is used to add listener on buttons available on screen
   */
  private void registerForClick() {
    tv_price.setOnClickListener(this);
    tv_available.setOnClickListener(this);
    tv_stop.setOnClickListener(this);
    tv_spo.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.tv_price:
        Intent priceIntent = new Intent(getApplicationContext(), PriceGraphicActivity.class);
        priceIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(priceIntent);
        // Finishing removes this screen, so Back does not return to it after the switch.
        finish();
        break;

      case R.id.tv_available:
        displayStopAndAvailibilityTabActivity(false);
        break;

      case R.id.tv_stop:
        displayStopAndAvailibilityTabActivity(true);
        break;

      // Clicks on tv_spo, the tab already shown, land here and do nothing.
      default:
        break;
    }
  }

  /**
   * displayStopAndAvailibilityTabActivity() is used to launch
   * StopAndAvailibilityTabActivity. On the basis of isStopActivity flag Stop or
   * Available is chosen
   * 
   * @param isStopActivity
   */
  private void displayStopAndAvailibilityTabActivity(boolean isStopActivity) {
    Intent availableIntent = new Intent(getApplicationContext(), StopAndAvailibilityTabActivity.class);
    availableIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Available passes false and Stop passes true under this key.
    availableIntent.putExtra("isStopActivity", isStopActivity);
    startActivity(availableIntent);
    finish();
  }



}
