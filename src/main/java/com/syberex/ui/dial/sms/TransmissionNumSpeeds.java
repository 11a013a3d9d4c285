/*
 * Marker subtype of BaseAcesAttribute; all id and value handling is inherited.
 */
package com.syberex.ui.dial.sms;

public class TransmissionNumSpeeds extends BaseAcesAttribute {
}
