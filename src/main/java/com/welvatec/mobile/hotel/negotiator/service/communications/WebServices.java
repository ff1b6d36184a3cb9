/*
 * Turns each server endpoint of the hotel app into a blocking call that posts a request model,
 * retries once on a second URL, and leaves its outcome in shared singletons. Every call follows
 * one pattern: build URI variables from the controller, fill in a missing base request, loop with
 * setUrl1Error picking the URL for each pass, then read the response to set the return value and
 * store either data or the server's error. The controller and application model are the shared
 * state. Authentication writes the auth code and hotel id that the later calls put into their URI
 * variables, so it has to succeed before those calls send a current code. Callers get only a
 * boolean or SecureCheck back, and read the data or error from the application model after the
 * call returns.
 */
package com.welvatec.mobile.hotel.negotiator.service.communications;

import android.util.Log;

import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSPORequestModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSpoResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.GetRoomAvailibilityPriceMultipleRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.GetRoomAvailibilityPriceMultipleResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.HotelForecastResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.availibility.UpdateRoomAvailibilityRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.AddHotelStopRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.AddHotelStopResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.GetHotelStopsResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoChangeStatusRequest;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoDetailResponse;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.SpoDetailRequest;
import com.welvatec.mobile.hotel.negotiator.models.notifications.GetNotificationsResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.notifications.SendNotificationRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.parameters.HotelSpoParameterResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSPOsResponse;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSpoStopRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.spotypes.HotelSpoTypesResponseModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceResponseModel;
import com.welvatec.mobile.hotel.negotiator.service.models.appregister.ApplicationBaseRequest;
import com.welvatec.mobile.hotel.negotiator.service.models.authenticate.AuthenticationRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.models.authenticate.AuthenticationResponseModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.SecureCheck;
import com.welvatec.mobile.hotel.negotiator.service.models.base.SuccessResponseModel;
import com.welvatec.mobile.hotel.negotiator.service.models.gcmregister.NotificationRegisterRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.models.gcmregister.NotificationRegisterResponseModel;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

/**
 * Each call posts its request model through the inherited rest template and blocks on network I/O,
 * so it must not run on Android's main thread. A result is stored through its own setter on the
 * application model, and a server error is stored as the application exception. When neither
 * arrives, the exception holds the last attempt's connection error, or null. Most calls also
 * pass the response's SecureCheck to setSecureCheck.
 */
public class WebServices extends WebServiceHandler {

	/**
	 * Resource parameters keys
	 */
	public static String parameterKeyAuthCode = "authCode";
	public static String parameterKeyOrderId = "orderId";
	/**
	 * Read only by getSpoTypes and getSpoParameters, the two calls that send the controller's
	 * hotel id as a URI variable next to the auth code.
	 */
	public static String parameterKeyHotelId = "hotelId";
	public static String parameterKeyId = "id";
	public static String parameterKeyEmail = "email";
	public static String parameterKeyPassword = "password";
	/**
	 * Action gate
	 */
	public Controller controller = Controller.getInstance();

	/**
	 * Uses the first URL on the first attempt and the second URL on the retry
	 */
	public void setUrl1Error(int attempt) {

		// The loop counter is passed straight in. The first pass (0) clears the error flag so the
		// first URL is used. Any other value (1 after one exception) sets it, so the retry goes to
		// the second URL. Every call passes 0 on its first pass, so the shared flag never carries
		// over from an earlier call. Each pass also clears the stored error, so after the loop it
		// holds only what the last attempt left.
		applicationModel.setApplicationException(null);
		if (attempt == 0) {

			webServiceURLs.setUrl1Error(false);

    		} else {
    			
    			webServiceURLs.setUrl1Error(true);
		}
	}

	/*
	 Application Register
	 */
	  public SecureCheck applicationRegister(ApplicationBaseRequest request) {
		  // Stays null until a post returns a body, so the checks after the loop treat null as no
		  // answer from either URL.
		  SecureCheck.Response response = null;
		  SecureCheck result = null;
		  // Attempt counter and loop exit together: each caught exception adds one, and a non-null
		  // response sets it to 2 so the loop ends without a retry.
		  int counter = 0;
		  while (counter < 2) {
			  // Has to run before the URL getter below, because it sets the flag that picks the
			  // URL for this pass and clears the error left by the previous pass.
			  setUrl1Error(counter);
			  try {
			  	// No URI variable map is passed, so this post does not read the controller's auth
			  	// code.
			  	response = getRestTemplate().postForObject(webServiceURLs.getApplicationRegisterUrl(), request, SecureCheck.Response.class);
				if (response != null) {
					counter = 2;
				}
			  } catch (ResourceAccessException e) {
				// Worked case: pass 0 gets a connection error, counter goes from 0 to 1 and the
				// handler receives it; pass 1 calls setUrl1Error(1), which clears that error and
				// switches to the second URL, so only the second pass's outcome survives.
				counter++ ;
				handleResourceAccessException(e);
				if (response != null) {
					counter = 2;
				}
			  } catch (Exception e) {
				counter++;
				// Any other exception lands here, including the HTTP status errors the rest
				// template throws for error codes. It is only logged and not stored, so after two
				// such failures the caller gets null with a null application exception.
				Log.e(":: applicationRegister service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getApplicationRegisterUrl() +
						" Request:" + gson.toJson(request) + " Response:" + gson.toJson(response));
				if (response != null) {
					counter = 2;
				}
			  }
		  }
		  // A response with neither a result nor an error returns null, and the application
		  // exception stays as the last pass cleared it.
		  if (response != null && response.getResult() != null) {
			  // On success the application exception stays as the last pass cleared it.
			  result = response.getResult();
		  } else if (response != null && response.getError() != null) {
			  applicationModel.setApplicationException(response.getError());
		  }
		  // A null return is the failure signal. Any server error, or the connection error of a last
		  // attempt that could not connect, is left in the application model for the caller to read.
		  return result;
	}
	  
	  /*
	 Notification register
	*/
	  public boolean getGCM(NotificationRegisterRequestModel request, boolean isRegister) {
		  // The rest template expands these entries into matching {name} placeholders of the URL.
		  // Keys without a placeholder are ignored, so the auth code reaches the server only
		  // through the URL template.
		  Map<String, String> parameters = new HashMap<String, String>();
    	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
		  // Changes the caller's object in place: a missing base request is copied from the
		  // application model, so the retry resends the filled object and the caller keeps it
		  // afterwards.
		  if (request.getBaseRequest() == null) {
			  request.setBaseRequest(applicationModel.getBaseRequest());
		  }
		  NotificationRegisterResponseModel.Response response = null;
		boolean result = false;
		int counter = 0;
		while (counter < 2) {
			setUrl1Error(counter);
			  try {
			  	// The URL getter is read after setUrl1Error on each pass, so pass 0 posts to the
			  	// first URL and pass 1 to the second.
			  	response = getRestTemplate().postForObject(webServiceURLs.getGCMUrl(), request, NotificationRegisterResponseModel.Response.class, parameters);
				if (response != null) {
					counter = 2;
				}
			  } catch (ResourceAccessException e) {
				counter++ ;
				handleResourceAccessException(e);
				if (response != null) {
					counter = 2;
				}
			  } catch (Exception e) {
				counter++;
				Log.e(":: " + " service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getGCMUrl() + " Request:" + gson.toJson(request) +
						" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
				if (response != null) {
					counter = 2;
				}
			  }
		  }
		// Any non-null result counts as registered, and its contents are not read. Unlike most
		// calls here, this one passes no SecureCheck to setSecureCheck.
		if (response != null && response.getResult() != null) {
			result = true;
		} else if (response != null && response.getError() != null) {
			  applicationModel.setApplicationException(response.getError());
		  }
		return result;
	}
	  
	 /*
		 Authentication
		 */
		  public boolean authentication(AuthenticationRequestModel request) {
			  // No URI variables are built, so this call does not read the controller's auth code;
			  // on success it writes the code that the other calls send.
			  if (request.getBaseRequest() == null) {
				request.setBaseRequest(applicationModel.getBaseRequest());
			}
			  AuthenticationResponseModel.Response response = null;
			  boolean result = false;
		  int counter = 0;
		  while (counter < 2) {
			  setUrl1Error(counter);
			  try {
			  	// The request holds credentials, so a retry after a connection error sends the
			  	// same credentials to the second URL.
			  	response = getRestTemplate().postForObject(webServiceURLs.getAuthenticateUrl(), request, AuthenticationResponseModel.Response.class);
				if (response != null) {
					counter = 2;
				}
			  } catch (ResourceAccessException e) {
				handleResourceAccessException(e);
				counter++ ;
				if (response != null) {
					counter = 2;
				}
			  } catch (Exception e) {
				// The request holds the user's credentials, so it is not logged
				Log.e(":: authentication service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getAuthenticateUrl() +
						" Parameters:null" + " Response:" + gson.toJson(response));
				counter++;
				if (response != null) {
					counter = 2;
				}
			  }
		}
		// The SecureCheck is passed on whenever any response arrived, including one that carries
		// only an error, and this happens before the result is examined.
		if (response != null) {
			setSecureCheck(response.getSecureCheck());
		}
		// Success needs a non-null auth code, and the user is then read without a check of its
		// own, so such a result has to carry a user as well. The auth code, hotel id and hotel
		// name go to the controller singleton, where later calls read them when they build URI
		// variables.
		if (response != null && response.getResult() != null && response.getResult().getAuthCode() != null) {
			controller.setAuthCode(response.getResult().getAuthCode());
			controller.setHotelId(response.getResult().getUser().getHotelId());
			controller.setHotelName(response.getResult().getUser().getHotelName());
			applicationModel.setUserModel(response.getResult().getUser());
			result = true;
		} else if (response != null && response.getError() != null) {
			  applicationModel.setApplicationException(response.getError());
		  }
		return result;  
	}

/*
Hotel Spo Types
*/
 public boolean getSpoTypes(BaseRequestModel request) {
	  // Two URI variables: the auth code and the hotel id, both written by authentication.
	  // String.valueOf turns the id into the text that the rest template expands into the URL.
	  Map<String, String> parameters = new HashMap<String, String>();
	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
	  parameters.put(parameterKeyHotelId, String.valueOf(controller.getHotelId()));
	  HotelSpoTypesResponseModel.Response response = null;
	  boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	// The request is posted as given. Unlike the calls from getHotelStops on, this one
		  	// fills in no base request.
		  	response = getRestTemplate().postForObject(webServiceURLs.getSpoTypesUrl(), request, HotelSpoTypesResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: getSpoTypes service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getSpoTypesUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	// The SecureCheck goes on whenever any answer arrived, even an error answer, before the result
	// decides the return value.
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// On success only the spo types are stored. An error response does not touch the model's spo
	// types through this call.
	if (response != null && response.getResult() != null) {
		applicationModel.setSpoTypes(response.getResult().getSpoTypes());
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
	  
	 
 
/*
Hotel Spo Parameters
*/
 public boolean getSpoParameters(BaseRequestModel request) {
	 // Same two URI variables as getSpoTypes, read from the controller at call time, so they hold
	 // whatever the last authentication stored.
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
	  parameters.put(parameterKeyHotelId, String.valueOf(controller.getHotelId()));
     HotelSpoParameterResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	// Like getSpoTypes, the request is sent without a base request being filled in.
		  	response = getRestTemplate().postForObject(webServiceURLs.getSpoParametersUrl(), request, HotelSpoParameterResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: getSpoParameters service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getSpoParametersUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// One result fills two model fields, room types and sale markets, and both are set before true
	// is returned. A caller reading either one after a true result therefore sees this response's
	// data.
	if (response != null && response.getResult() != null) {
		applicationModel.setSpoRoomTypes(response.getResult().getRoomTypes());
		applicationModel.setSpoMarkets(response.getResult().getSaleMarkets());
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
  
/*
Get Hotel Stops
*/

 public boolean getHotelStops(GetRoomAvailibilityPriceMultipleRequestModel request) {
    	
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     // Fills a missing base request in place from the ApplicationModel singleton. The same request
     // type is also posted by getHotelRateandAvailibilityMultible and getRoomForeCast.
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     GetHotelStopsResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		// Each pass begins by clearing the stored error, so an error from the first URL cannot
		// outlive a successful retry on the second.
		setUrl1Error(counter);
		  try {
		  	response = getRestTemplate().postForObject(webServiceURLs.getHotelStopsUrl(), request, GetHotelStopsResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: getHotelStops service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getHotelStopsUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// The stop list is stored even when it is null inside a non-null result; only a missing result
	// counts as failure.
	if (response != null && response.getResult() != null) {
		applicationModel.setHotelStopsList(response.getResult().getStopList());
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
  
/*
Update Hotel Stops
*/
 public boolean updateHotelStops(AddHotelStopRequestModel request) {
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     com.welvatec.mobile.hotel.negotiator.models.gethotelstops.AddHotelStopResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	// The answer type is the one declared with its full package name above; only its
		  	// isSuccess flag and error are read.
		  	response = getRestTemplate().postForObject(webServiceURLs.updateHotelStopsUrl(), request, AddHotelStopResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: updateHotelStops service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.updateHotelStopsUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// A result is not enough, because isSuccess must also be true. A result with isSuccess false
	// and no error returns false while the application exception stays null, so the exception
	// alone does not explain that false.
	if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
  
  
/*
Get Hotel Rate and Availability
*/

 public boolean getHotelRateandAvailibility(GetRoomAvailibilityPriceRequestModel request) {
 	
	 // Posts a single-room request model. The multiple variant below posts the stop list request
	 // type instead.
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice.GetRoomAvailibilityPriceResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	// The URL is read after setUrl1Error, so a connection error on the first URL makes the
		  	// same request go to the second.
		  	response = getRestTemplate().postForObject(webServiceURLs.getRoomAvaibilityandPrice(), request, GetRoomAvailibilityPriceResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: getHotelRateandAvalibility service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getRoomAvaibilityandPrice() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// The whole result object is stored, not a field of it, so readers of the model see every
	// value the server returned.
	if (response != null && response.getResult() != null) {
		applicationModel.setRoomAvailibilityPriceModel(response.getResult());
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
 

/*
Get Hotel Rate and Availability Multible
*/

 public boolean getHotelRateandAvailibilityMultible(GetRoomAvailibilityPriceMultipleRequestModel request) {
	 // Posts the same request type as getHotelStops and getRoomForeCast, but to the multiple-price
	 // URL.
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     com.welvatec.mobile.hotel.negotiator.models.availibility.GetRoomAvailibilityPriceMultipleResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	response = getRestTemplate().postForObject(webServiceURLs.getRoomAvaibilityandPriceMultibleUrl(), request, GetRoomAvailibilityPriceMultipleResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			// The log tag repeats the single-room method's text, so in the log only the URL in the
			// message tells the two calls apart.
			Log.e(":: getHotelRateandAvalibility service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getRoomAvaibilityandPriceMultibleUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// The whole result goes through setAvailibilityMultiplePriceModel, a different setter from the
	// one the single-room call uses.
	if (response != null && response.getResult() != null) {
		applicationModel.setAvailibilityMultiplePriceModel(response.getResult());
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
 

/*
Room Forecast
*/

 public boolean getRoomForeCast(GetRoomAvailibilityPriceMultipleRequestModel request) {
 	
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     com.welvatec.mobile.hotel.negotiator.models.availibility.HotelForecastResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	// Same request and URI variables as getHotelStops; only the URL and the answer type
		  	// differ.
		  	response = getRestTemplate().postForObject(webServiceURLs.getRoomForeCastUrl(), request, HotelForecastResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: getRoomForeCast service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getRoomForeCastUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// Success also needs a non-null forecast map. A result without one returns false, and unless
	// the response also carried an error, the exception stays null.
	if (response != null && response.getResult() != null && response.getResult().getForecastMap() != null) {
		applicationModel.setForeCastResponseModel(response.getResult());
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
 

/*
Update Rate and Availibility
*/

 public boolean updateRateandAvailibility(UpdateRoomAvailibilityPriceRequestModel request) {
    	
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     // updateHotelAvailibility reads the same response type, and both calls use the result's
     // isSuccess flag as their success test.
     com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	response = getRestTemplate().postForObject(webServiceURLs.updateRoomAvaibilityandPriceURL(), request, UpdateRoomAvailibilityPriceResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: updateRateandAvailibility service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.updateRoomAvaibilityandPriceURL() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
		// Nothing from the result is stored, so the boolean is the only outcome. It is true only
		// when isSuccess reports true.
		if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
			result = true;
		} else if (response != null && response.getError() != null) {
			  applicationModel.setApplicationException(response.getError());
		  }
		return result;
	}
 


/*
Hotel Availibility Update
*/

 public boolean updateHotelAvailibility(UpdateRoomAvailibilityRequestModel request) {
    	
	 Map<String, String> parameters = new HashMap<String, String>();
     parameters.put(parameterKeyAuthCode, controller.getAuthCode());
     if (request.getBaseRequest() == null) {
   	  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
     }
     com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceResponseModel.Response response = null;
     boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
		  try {
		  	// Posts an availability-only request model but reads the rate-and-availability answer
		  	// type, so both update calls share one success rule.
		  	response = getRestTemplate().postForObject(webServiceURLs.updateHotelAvailableUrl(), request, UpdateRoomAvailibilityPriceResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
		  } catch (ResourceAccessException e) {
			counter++ ;
			handleResourceAccessException(e);
			if (response != null) {
				counter = 2;
			}
		  } catch (Exception e) {
			counter++;
			Log.e(":: updateHotelAvailibility service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.updateHotelAvailableUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
			if (response != null) {
				counter = 2;
			}
		  }
	}
	if (response != null) {
		setSecureCheck(response.getSecureCheck());
	}
	// Worked case: the first URL gets a connection error, and the second answers with isSuccess
	// false and an error. The counter goes from 0 to 1, then jumps to 2, and the error is stored
	// while false is returned.
	if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
		result = true;
	} else if (response != null && response.getError() != null) {
		  applicationModel.setApplicationException(response.getError());
	  }
	return result;
}
  
 /*
 Get Notifications
 */
   public boolean getNotifications(ApplicationBaseRequest request) {
 	  // Only the auth code is sent as a URI variable. The request's base request is not filled in,
 	  // so it is posted exactly as the caller built it.
 	  Map<String, String> parameters = new HashMap<String, String>();
 	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
 	  GetNotificationsResponseModel.Response response = null;
 	 boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
 	  try {
 		  // The rest template expands the auth code into the notifications URL template chosen for
 		  // this pass.
 		  response = getRestTemplate().postForObject(webServiceURLs.getNotificationsUrl(), request, GetNotificationsResponseModel.Response.class, parameters);
 		  if (response != null) {
				counter = 2;
			}
 	  } catch (ResourceAccessException e) {
 		counter++ ;
 		handleResourceAccessException(e);
 		if (response != null) {
			counter = 2;
		}
 	  } catch (Exception e) {
 		counter++;
 		Log.e("getNotifications : ", e.getMessage() + " URL:" + webServiceURLs.getNotificationsUrl() + " Request:" + gson.toJson(request) +
				" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
 		if (response != null) {
			counter = 2;
		}
 	  }
	}
 	// Only the notification list from the result is stored. This call passes no SecureCheck to
 	// setSecureCheck.
 	if (response != null && response.getResult() != null) {
 		applicationModel.setNotificationModel(response.getResult().getNotificationList());
 		result = true;
 	} else if (response != null && response.getError() != null) {
 		  applicationModel.setApplicationException(response.getError());
 	  }
 	return result;
 	  
   }
   
   /* Send Notification Result
    */
   
   public boolean sendNotificationResult(SendNotificationRequestModel request) {

 	  Map<String, String> parameters = new HashMap<String, String>();
    	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
    	  if (request.getBaseRequest() == null) {
   		  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
   	  }

   	  // SuccessResponseModel.Response is the answer type for both notification sends, and its
   	  // isOperationSuccess flag decides the result.
   	  com.welvatec.mobile.hotel.negotiator.service.models.base.SuccessResponseModel.Response response = null;
   	  boolean result = false;
	int counter = 0;
	while (counter < 2) {
		setUrl1Error(counter);
			  try {
			  	// The caller's request object carries the filled base request after this call,
			  	// including when both attempts fail.
			  	response = getRestTemplate().postForObject(webServiceURLs.sendNotificationResponseURL(), request, SuccessResponseModel.Response.class, parameters);
				if (response != null) {
					counter = 2;
				}
			  } catch (ResourceAccessException e) {
				counter++ ;
				handleResourceAccessException(e);
				if (response != null) {
					counter = 2;
				}
			  } catch (Exception e) {
				counter++;
				Log.e(":: sendNotificationResult service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.sendNotificationResponseURL() + " Request:" + gson.toJson(request) +
						" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
				if (response != null) {
					counter = 2;
				}
			  }
	}
   	  if (response != null) {
   		setSecureCheck(response.getSecureCheck());
   	}
   	  // Success is read from isOperationSuccess, not isSuccess as in the stop and spo updates. A
   	  // false flag with no error leaves the exception null.
   	  if (response != null && response.getResult() != null && response.getResult().isOperationSuccess()) {
   		result = true;
   	} else if (response != null && response.getError() != null) {
   		  applicationModel.setApplicationException(response.getError());
   	  }
   	return result;
}
   
   /* Send Notification Read
    */
   public boolean sendNotificationRead(SendNotificationRequestModel request) {

 	  Map<String, String> parameters = new HashMap<String, String>();
    	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
    	  if (request.getBaseRequest() == null) {
   		  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
   	  }
   	  SuccessResponseModel.Response response = null;
   	  boolean result = false;
   	int counter = 0;
   	while (counter < 2) {
   		setUrl1Error(counter);
   		  try {
   		  	// Same request type, answer type and URI variables as sendNotificationResult; only the
   		  	// URL differs.
   		  	response = getRestTemplate().postForObject(webServiceURLs.sendNotificationReadURL(), request, SuccessResponseModel.Response.class, parameters);
   			if (response != null) {
				counter = 2;
			}
   		  } catch (ResourceAccessException e) {
   			counter++ ;
   			handleResourceAccessException(e);
   			if (response != null) {
				counter = 2;
			}
   		  } catch (Exception e) {
   			counter++;
   			Log.e(":: sendNotificationRead service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.sendNotificationReadURL() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
   			if (response != null) {
				counter = 2;
			}
   		  }
}
   	  if (response != null) {
   		setSecureCheck(response.getSecureCheck());
   	}
   	  // Like sendNotificationResult, nothing from the result is stored, and only the success flag
   	  // and error are read.
   	  if (response != null && response.getResult() != null && response.getResult().isOperationSuccess()) {
   		result = true;
   	} else if (response != null && response.getError() != null) {
   		  applicationModel.setApplicationException(response.getError());
   	  }
   	return result;
}
   /*
   Get Hotel Spo
   */
   public boolean getHotelSpos(HotelSpoStopRequestModel request) {

 	  Map<String, String> parameters = new HashMap<String, String>();
    	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
    	  if (request.getBaseRequest() == null) {
   		  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
   	  }
   	  HotelSPOsResponse.Response response = null;
   	  boolean result = false;
   	int counter = 0;
   	while (counter < 2) {
   		setUrl1Error(counter);
   		  try {
   		  	// This getHotelSpos is the URL getter on webServiceURLs, not this method. It is read
   		  	// fresh on each pass after setUrl1Error.
   		  	response = getRestTemplate().postForObject(webServiceURLs.getHotelSpos(), request, HotelSPOsResponse.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
   		  } catch (ResourceAccessException e) {
   			counter++ ;
   			handleResourceAccessException(e);
   			if (response != null) {
				counter = 2;
			}
   		  } catch (Exception e) {
   			counter++;
   			Log.e(":: getHotelSpos service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getHotelSpos() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
   			if (response != null) {
				counter = 2;
			}
   		  }
}
   	  if (response != null) {
   		setSecureCheck(response.getSecureCheck());
   	}
   	  // Only the spo list from the result is stored; getHotelSpoDetail stores the detail of a
   	  // single spo separately.
   	  if (response != null && response.getResult() != null) {
   		applicationModel.setHotelSposModel(response.getResult().getSpoList());
   		result = true;
   	} else if (response != null && response.getError() != null) {
   		  applicationModel.setApplicationException(response.getError());
   	  }
   	return result;
}
   /*
    Get Hotel Spo Detail
    */
   public boolean getHotelSpoDetail(SpoDetailRequest request) {

 	  Map<String, String> parameters = new HashMap<String, String>();
    	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
    	  if (request.getBaseRequest() == null) {
   		  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
   	  }
   	  HotelSpoDetailResponse.Response response = null;
   	  boolean result = false;
   	int counter = 0;
   	while (counter < 2) {
   		setUrl1Error(counter);
   		  try {
   		  	// The URL comes from the getter after the flag is set, so the retry reaches the second
   		  	// URL with the same filled request.
   		  	response = getRestTemplate().postForObject(webServiceURLs.getHotelSpoDetailUrl(), request, HotelSpoDetailResponse.Response.class, parameters);
   			if (response != null) {
				counter = 2;
			}
   		  } catch (ResourceAccessException e) {
   			counter++ ;
   			handleResourceAccessException(e);
   			if (response != null) {
				counter = 2;
			}
   		  } catch (Exception e) {
   			counter++;
   			Log.e(":: getHotelSpoDetail service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getHotelSpoDetailUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
   			if (response != null) {
				counter = 2;
			}
   		  }
}
   	  if (response != null) {
   		setSecureCheck(response.getSecureCheck());
   	}
   	  // A result without spoDetail counts as failure here, unlike getHotelSpos, which accepts any
   	  // non-null result.
   	  if (response != null && response.getResult() != null && response.getResult().getSpoDetail() != null) {
   		applicationModel.setSpoDetail(response.getResult().getSpoDetail());
   		result = true;
   	} else if (response != null && response.getError() != null) {
   		  applicationModel.setApplicationException(response.getError());
   	  }
   	return result;
}
   
   /*
   Change Hotel Spo Status
   */
  public boolean changeHotelSpoStatus(HotelSpoChangeStatusRequest request) {

	  Map<String, String> parameters = new HashMap<String, String>();
   	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
   	  if (request.getBaseRequest() == null) {
  		  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
  	  }
  	  // The answer is read as CreateSpoResponseModel.Response, the same type createSpo uses, and
  	  // success is its isSuccess flag.
  	  CreateSpoResponseModel.Response response = null;
  	  boolean result = false;
  	int counter = 0;
  	while (counter < 2) {
  		setUrl1Error(counter);
  		  try {
  		  	response = getRestTemplate().postForObject(webServiceURLs.getChangeStatusHotelSpoUrl(), request, CreateSpoResponseModel.Response.class, parameters);
  			if (response != null) {
				counter = 2;
			}
  		  } catch (ResourceAccessException e) {
  			counter++ ;
  			handleResourceAccessException(e);
  			if (response != null) {
				counter = 2;
			}
  		  } catch (Exception e) {
  			counter++;
  			Log.e(":: changeHotelSpoStatus service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.getChangeStatusHotelSpoUrl() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
  			if (response != null) {
				counter = 2;
			}
  		  }
}
  	  if (response != null) {
  		setSecureCheck(response.getSecureCheck());
  	}
  	  // A status change stores nothing. A caller that needs the new status has to fetch it again,
  	  // for example through getHotelSpoDetail.
  	  if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
  		result = true;
  	} else if (response != null && response.getError() != null) {
  		  applicationModel.setApplicationException(response.getError());
  	  }
  	return result;
}
  /*
  Create Spo
  */
 public boolean createSpo(CreateSPORequestModel request) {

	  Map<String, String> parameters = new HashMap<String, String>();
  	  parameters.put(parameterKeyAuthCode, controller.getAuthCode());
  	  if (request.getBaseRequest() == null) {
 		  request.setBaseRequest(ApplicationModel.getInstance().getBaseRequest());
 	  }
 	  com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSpoResponseModel.Response response = null;
 	  boolean result = false;
 	int counter = 0;
 	while (counter < 2) {
 		setUrl1Error(counter);
 		  try {
 		  	// A connection error on the first URL makes the same spo request go to the second URL
 		  	// on the retry.
 		  	response = getRestTemplate().postForObject(webServiceURLs.addSpoURL(), request, CreateSpoResponseModel.Response.class, parameters);
			if (response != null) {
				counter = 2;
			}
 		  } catch (ResourceAccessException e) {
 			counter++ ;
 			handleResourceAccessException(e);
 			if (response != null) {
				counter = 2;
			}
 		  } catch (Exception e) {
 			counter++;
 			Log.e(":: createSpo service Communication exception: ", e.getMessage() + " URL:" + webServiceURLs.addSpoURL() + " Request:" + gson.toJson(request) +
					" Parameters:" + parameters.toString() + " Response:" + gson.toJson(response));
 			if (response != null) {
				counter = 2;
			}
 		  }
}
 	  if (response != null) {
 		setSecureCheck(response.getSecureCheck());
 	}
 	  // No data about the created spo is stored; only the success flag decides the result, and a
 	  // server error goes into the application model.
 	  if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
 		result = true;
 	} else if (response != null && response.getError() != null) {
 		  applicationModel.setApplicationException(response.getError());
 	  }
 	return result;
}
}
