/*
 * Empty package-private type that DigitalAssetCallableRequest returns from both call and
 * getResult.
 */
package com.syberex.ui.shared.digitalassets;

class DigitalAssetRequestResult {

}
