/*
 * Declares a type with no fields or methods, so its instances hold no data.
 */
package com.obvovik.dabai.bean.taxi;

public class TaxiOrderRequestBean {
}
