/*
 * Models a fixed set of delivery services as enum-like constants, each with an id, a display name
 * and a creation-order position, and classifies free-text carrier ids against them. Each
 * constructor call registers the new constant in a static map keyed by id, which valueOf and
 * getCarrierDesc read. The static predicates instead compare against particular constants and
 * strings directly, so they also accept display names and, in places, padded input. Equality and
 * hashing use id, name and position together.
 */
package com.syberex.dca;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * DeliveryService class defines delivery service name and its ID. 配送类的定义。有相应的名称的定义。及名称和ID的对应的关系。
 * 
 */
public class DeliveryService { // 配送列表。
	public static final String ARRIVE_STR = "Arrive";
	public static final String SHIP_AT_STR = "Ships At";

	public static final String SYBEREX_DELIVERY = "SYBEREX Delivery";// worldpack
																		// delivery

	public static final String WILL_CALL_STR = "Will Call";
	public static final String DYNAMIC_DELIVERY_ID = "DYNAMIC";
	public static final String DYNAMIC_DELIVERY_NAME = "DYNAMIC";
	public static final String DYNAMIC_SHUTTLE_DELIVERY_ID = "DYN_SH";
	public static final String DYNAMIC_SHUTTLE_DELIVERY_NAME = "DYNAMIC";

	/**
	 * Declared before the constants because each constructor call puts into this map; if it were
	 * moved below them, it would still be null while the constants are built and class
	 * initialisation would fail.
	 */
	private static Map<String, DeliveryService> enumMap = new HashMap<String, DeliveryService>();
	/**
	 * Incremented once per constant in declaration order, so W_P gets position 0 and
	 * DYNAMIC_SHUTTLE gets 13; inserting a constant shifts the position of every constant after
	 * it.
	 */
	private static int SERVICE_TIE_BREAK_POSITION = 0;

	/**
	 * 得到请求的名称。对应的序号和对应的ID的对应的关系。
	 * 
	 */
	private String name;
	private String id;
	private int position;// ordinal()

	public static final DeliveryService W_P = new DeliveryService("W_P",
			SYBEREX_DELIVERY, SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService WC = new DeliveryService("WC",
			WILL_CALL_STR, SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService WCS = new DeliveryService("WCS",
			"Will Call Saturday", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService UPRSAT = new DeliveryService("UPRSAT",
			"UPS Saturday", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService UPR = new DeliveryService("UPR",
			"UPS Next Day", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService WP1 = new DeliveryService("WP1",
			"UPS Next Day Ground", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService UPB = new DeliveryService("UPB",
			"UPS 2-Day", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService WP2 = new DeliveryService("WP2",
			"UPS 2_Day Ground ", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService UPG = new DeliveryService("UPG",
			"UPS Ground", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService DFT = new DeliveryService("DFT",
			"Default, 2_Day", SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService UPP = new DeliveryService("UPP",
			"UPS Ground Platinum", SERVICE_TIE_BREAK_POSITION++);

	/**
	 * Shares its display name with W_P, so name-based matches cannot tell the two apart; only the
	 * id differs.
	 */
	public static final DeliveryService W_PDYN = new DeliveryService("W_PDYN",
			SYBEREX_DELIVERY, SERVICE_TIE_BREAK_POSITION++);
	public static final DeliveryService DYNAMIC = new DeliveryService(
			DYNAMIC_DELIVERY_ID, DYNAMIC_DELIVERY_NAME,
			SERVICE_TIE_BREAK_POSITION++);
	/**
	 * Also named DYNAMIC, like the plain dynamic service, and told apart from it only by its id.
	 */
	public static final DeliveryService DYNAMIC_SHUTTLE = new DeliveryService(
			DYNAMIC_SHUTTLE_DELIVERY_ID, DYNAMIC_SHUTTLE_DELIVERY_NAME,
			SERVICE_TIE_BREAK_POSITION++);

	// submitby time used for the dynamic delivery service
	public static final String DYNAMIC_SUBMITBY_TIME = "9999";

	/*
	 * 定义类是一个私有的。
	 */
	private DeliveryService(String id, String name, int position) {
		this.id = id;
		this.name = name;
		this.position = position;
		// A later constant with the same id would replace the earlier one in the map.
		enumMap.put(id, this);
	}
	// 返回ordinal()
	public int ordinal() {
		return position;
	}
	// 重写toString（）
	public String toString() {
		return name;
	}
	// 得到ID
	public String getId() {
		return id;
	}

	public static DeliveryService valueOf(String carrierId) { // 得到相应的ID的类型的。
		// Blank input returns null without logging, and an unknown id logs an error and also
		// returns null. Lookup uses the exact id only, so a display name such as UPS Ground is not
		// found.
		if (StringUtil.isEmpty(carrierId)) {
			return null;
		}
		DeliveryService deliveryService = enumMap.get(carrierId);
		if (deliveryService == null) {
			ApplLog.getLogger(DeliveryService.class).error(
					"No DeliveryService for id " + carrierId);
		}
		return deliveryService;
	}
	// 得到配送简称的描述。
	public static String getCarrierDesc(String carrierId) {
		// Falls back to the input itself: UPG gives UPS Ground, while an unknown XYZ comes back as
		// XYZ after an error is logged.
		DeliveryService deliveryService = DeliveryService.valueOf(carrierId);
		return deliveryService != null ? deliveryService.getServiceName()
				: carrierId;
	}

	public String getServiceName() { // 得到配送服务的名称。
		return name;
	}
	// 是不是本地的配送类型。
	public static boolean isLocalShipping(String carrierId) {
		// The W_P id must match exactly but its name ignores case, so SYBEREX Delivery in any case
		// counts as local, whereas the id W_PDYN does not.
		boolean isLocalShipping = DeliveryService.W_P.getId().equals(carrierId)
				|| DeliveryService.W_P.toString().equalsIgnoreCase(carrierId)
				|| isWillCall(carrierId);
		return isLocalShipping;
	}
	// 返回WillCall是不是有效的
	public static boolean isWillCall(String carrierId) {
		if (StringUtil.isEmpty(carrierId))
			return false; // 为空取，返回错误。
		// The WC name is compared ignoring case but the WCS name exactly, and any text containing
		// Will Call counts, so Will Call Saturday matches even without the WCS checks.
		boolean isWillCall = WC.getId().equals(carrierId)
				|| WC.toString().equalsIgnoreCase(carrierId)
				|| WCS.getId().equals(carrierId)
				|| WCS.toString().equals(carrierId)
				|| carrierId.indexOf(WILL_CALL_STR) != -1;
		return isWillCall;
	}
	// 是不是Dynamic的订单的
	public static boolean isDynamicDeliveryCarrier(String carrierId) {
		if (StringUtil.isEmpty(carrierId))
			return false;// 为空时的，返回的错误。
		// Input is trimmed and then compared case-sensitively, so ' DYNAMIC ' matches while
		// 'dynamic' does not.
		boolean isDynamic = DeliveryService.DYNAMIC.getId().equals(
				StringUtil.safeTrim(carrierId));
		return isDynamic;
	}
	// Dynamic Shuttle 
	public static boolean isDynamicShuttleDeliveryCarrier(String carrierId) {
		if (StringUtil.isEmpty(carrierId))
			return false;
		boolean isDynamicShuttle = DeliveryService.DYNAMIC_SHUTTLE.getId()
				.equals(StringUtil.safeTrim(carrierId));
		return isDynamicShuttle;
	}

	public int hashCode() { // 与equals相同。唯一标示码
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + position;
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final DeliveryService other = (DeliveryService) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (position != other.position)
			return false;
		return true;
	}
	// 是否是请求服务的类型，freight carrier  id，或名字是一样的。
	public boolean isMatchCarrier(String freightCarrierId) {
		// Trimmed input is matched against id or name ignoring case, so "syberex delivery"
		// matches both W_P and W_PDYN.
		return this.id.equalsIgnoreCase(StringUtil.safeTrim(freightCarrierId))
				|| this.name.equalsIgnoreCase(StringUtil
						.safeTrim(freightCarrierId));
	}
	// 是不是第三方的运输方式。
	public static boolean isThirdPartyCarrier(String carrierId) {
		// Anything that is not will-call, dynamic, dynamic shuttle or a Syberex delivery match
		// counts as third party, including ids that valueOf does not know: UPG and an unknown XYZ
		// both return true, while ' WC ' returns false after trimming.
		final String trimedCarrierId = StringUtil.safeTrim(carrierId);
		if (StringUtil.isEmpty(trimedCarrierId)) { // 是不是Null
			return false;
		}
		if (isWillCall(trimedCarrierId) // WillCall、DynamicDelivery、DynamicShuttleDelivery、W_P、W_PDYN都不是第三方。
				|| isDynamicDeliveryCarrier(trimedCarrierId)
				|| isDynamicShuttleDeliveryCarrier(trimedCarrierId)
				|| W_P.isMatchCarrier(trimedCarrierId)
				|| W_PDYN.isMatchCarrier(trimedCarrierId)) {
			return false;
		}
		return true;

	}
}
