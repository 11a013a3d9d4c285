/*
 * Empty class declaring no fields, methods or supertype.
 */
package com.syberex.ui.dial.sms;

public class WillCallLocal {
}
