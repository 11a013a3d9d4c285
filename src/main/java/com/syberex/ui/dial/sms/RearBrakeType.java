package com.syberex.ui.dial.sms;

public class RearBrakeType extends BaseAcesAttribute {
}
