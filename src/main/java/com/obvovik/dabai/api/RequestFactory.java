/*
 * Builds ApiRequest objects for numbered operations. createRequest switches on a code from 6601 to
 * 6645 and hands the caller's params map to a static builder for that code. Each builder makes a
 * new ApiRequest, sets its int code to 5000 or 5001, sets a URL made by joining API_V2_BASE_URL
 * with a path constant, and stores the params. The 6605 builder is the exception: it uses a
 * standalone LeanCloud URL and adds two headers. The class keeps no state beyond the lazily
 * created singleton, so the builders can be called in any order and directly.
 */
package com.obvovik.dabai.api;

import com.obvovik.dabai.net.model.ApiRequest;
import com.obvovik.dabai.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class RequestFactory {
	/**
	 * Shared instance, null until the first getInstance call; the static builders never read it.
	 */
	private static RequestFactory instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RequestFactory getInstance() {
		if (instance == null) {
			instance = new RequestFactory();
		}
		return instance;
	}
	
	/**
	 * Maps an operation code to a builder and returns its request, or null when no case matches.
	 * The stored request code is not this code: for example, code 6617 goes to createRequest6615,
	 * which yields code 5001 and the URL API_V2_BASE_URL + ORDER_CHANGE_PATH. Codes below 6601,
	 * above 6645, or any other unlisted value give null, so callers must check the result before
	 * use.
	 */
	public static ApiRequest createRequest(Map<String, String> params, int code) {
		// Stays null unless a case assigns it, which is how unmatched codes produce the null
		// result.
		ApiRequest request = null;
		switch (code) {
		case 6601:
			request = createRequest6601(params);
			break;
		case 6602:
			request = createRequest6602(params);
			break;
		case 6603:
			request = createRequest6603(params);
			break;
		case 6604:
			request = createRequest6604(params);
			break;
		case 6605:
			request = createRequest6605(params);
			break;
		case 6606:
			request = createRequest6606(params);
			break;
		case 6607:
			request = createRequest6607(params);
			break;
		case 6608:
			request = createRequest6608(params);
			break;
		case 6609:
			request = createRequest6609(params);
			break;
		case 6610:
			request = createRequest6610(params);
			break;
		case 6611:
			request = createRequest6611(params);
			break;
		case 6612:
			request = createRequest6612(params);
			break;
		case 6613:
			request = createRequest6613(params);
			break;
		case 6614:
			request = createRequest6614(params);
			break;
		// Codes 6615 to 6618 all go to createRequest6615, so they build identical requests that
		// differ only in the params passed in.
		case 6615:
			request = createRequest6615(params);
			break;
		case 6616:
			request = createRequest6615(params);
			break;
		case 6617:
			request = createRequest6615(params);
			break;
		case 6618:
			request = createRequest6615(params);
			break;
		// 6619 reuses the 6614 builder and so gets code 5000 and ORDER_STATUS_PATH, not the
		// order-change request used by 6615 to 6618.
		case 6619:
			request = createRequest6614(params);
			break;
		case 6620:
			request = createRequest6620(params);
			break;
		case 6621:
			request = createRequest6621(params);
			break;
		case 6622:
			request = createRequest6622(params);
			break;
		case 6623:
			request = createRequest6623(params);
			break;
		case 6624:
			request = createRequest6624(params);
			break;
		case 6625:
			request = createRequest6625(params);
			break;
		case 6626:
			request = createRequest6626(params);
			break;
		case 6627:
			request = createRequest6627(params);
			break;
		case 6628:
			request = createRequest6628(params);
			break;
		case 6629:
			request = createRequest6629(params);
			break;
		case 6630:
			request = createRequest6630(params);
			break;
		case 6631:
			request = createRequest6631(params);
			break;
		case 6632:
			request = createRequest6632(params);
			break;
		case 6633:
			request = createRequest6633(params);
			break;
		case 6634:
			request = createRequest6634(params);
			break;
		case 6635:
			request = createRequest6635(params);
			break;
		case 6636:
			request = createRequest6636(params);
			break;
		case 6637:
			request = createRequest6637(params);
			break;
		case 6638:
			request = createRequest6638(params);
			break;
		case 6639:
			request = createRequest6639(params);
			break;
		case 6640:
			request = createRequest6640(params);
			break;
		case 6641:
			request = createRequest6641(params);
			break;
		case 6642:
			request = createRequest6642(params);
			break;
		case 6643:
			request = createRequest6643(params);
			break;
		case 6644:
			request = createRequest6644(params);
			break;
		case 6645:
			request = createRequest6645(params);
			break;
		// No exception for an unknown code; the method simply returns the null set above.
		default:
			break;
		}
		return request;
	}
	/**
	 * Every builder follows this pattern: a new ApiRequest on each call, a fixed code, a fixed
	 * URL, and the caller's params. Headers are left null unless the builder sets them. Here 6601
	 * yields code 5000 and API_V2_BASE_URL + MAP_CHECK_PATH.
	 */
	public static ApiRequest createRequest6601(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.MAP_CHECK_PATH);
		// setParams stores the caller's map reference, so later changes the caller makes to that
		// map show up in this request.
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6602(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		// Codes alternate between 5000 and 5001 depending on the operation, so a change to one
		// builder's code affects only that operation.
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.SMS_SEND_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6603(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.CUSTOMER_REGISTER_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6604(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.WAITING_CHECK_CODE_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * Unlike the others, the URL is a standalone constant not prefixed with API_V2_BASE_URL, and
	 * the request carries headers.
	 */
	public static ApiRequest createRequest6605(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.LEANCLOUD_MESSAGE_LOGS_URL);
		// A new map is created on each call, so the header map is never shared between requests
		// built here.
		Map<String, String> headers = new HashMap<String, String>();
		// Header names follow LeanCloud's X-AVOSCloud application id and key convention, and their
		// values come from AppConstants.
		headers.put("X-AVOSCloud-Application-Id", AppConstants.SECRET_KEY_1);
		headers.put("X-AVOSCloud-Application-Key", AppConstants.SECRET_KEY_2);
		request.setHeaders(headers);
		// The params still pass through unchanged; setting headers first has no effect on them
		// because the setters are independent.
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6606(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.CUSTOMER_MODIFY_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6607(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.CUSTOMER_INFO_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6608(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ADDRESS_ADD_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6609(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ADDRESS_MODIFY_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6610(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ADDRESS_DELETE_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6611(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.CODE_NUM_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6612(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.PASS_CODE_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6613(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.CODE_COUPON_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6614(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ORDER_STATUS_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6615(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ORDER_CHANGE_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * Reached only through case 6620; no code between 6616 and 6619 has its own builder.
	 */
	public static ApiRequest createRequest6620(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.AA_ITEM_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6621(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.CHAT_START_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6622(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.APP_VERSION_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * 6623 and 6624 produce the same code (5000) and the same BIZFORM_ITEM_PATH URL, so the two
	 * requests differ only in their params.
	 */
	public static ApiRequest createRequest6623(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_ITEM_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6624(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_ITEM_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * Builders are declared out of numeric order (6626 before 6625, 6627 after 6633, 6636 before
	 * 6635). Dispatch depends only on the switch, not on their position.
	 */
	public static ApiRequest createRequest6626(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_MERCHANTS_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6625(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_ADDRESS_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * 6628 sends code 5001 to BIZFORM_CONFIRM_PATH; the DiDi confirm path is built separately by
	 * 6630.
	 */
	public static ApiRequest createRequest6628(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_CONFIRM_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6629(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_ESTIMATION_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6630(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_CONFIRM_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6631(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_INFO_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6632(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_PAY_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6633(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_CANCEL_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * 6627 uses BIZFORM_STATUS_PATH, while 6635 below uses BIZFORM_STATUS_PATH_ALT with the same
	 * code 5000.
	 */
	public static ApiRequest createRequest6627(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_STATUS_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6634(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_DIDI_AGAIN_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6636(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_REFUND_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * Differs from 6627 only in its path constant.
	 */
	public static ApiRequest createRequest6635(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.BIZFORM_STATUS_PATH_ALT);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6637(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ORDER_INFO_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6638(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.ORDER_CONFIRM_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * 6639 to 6645 build requests on the GAME_ paths, using code 5001 for login, task, swap,
	 * finish and choose, and 5000 for the two coupon queries.
	 */
	public static ApiRequest createRequest6639(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_LOGIN_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6640(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_COUPON_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6641(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_TASK_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6642(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_TASK_SWAP_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6643(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_TASK_FINISH_PATH);
		request.setParams(params);
		return request;
	}
	public static ApiRequest createRequest6644(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5000);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_LEVEL_COUPON_PATH);
		request.setParams(params);
		return request;
	}
	/**
	 * The last case in the switch; any code above 6645 falls to the default and returns null.
	 */
	public static ApiRequest createRequest6645(Map<String, String> params) {
		ApiRequest request = new ApiRequest();
		request.setCode(5001);
		request.setUrl(AppConstants.API_V2_BASE_URL + AppConstants.GAME_LEVEL_CHOOSE_PATH);
		request.setParams(params);
		return request;
	}
}
