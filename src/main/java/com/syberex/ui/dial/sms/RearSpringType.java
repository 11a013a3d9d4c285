package com.syberex.ui.dial.sms;

public class RearSpringType extends BaseAcesAttribute {
}
