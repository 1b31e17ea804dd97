/*
 * Inherits every field and accessor unchanged and declares its own serialVersionUID of 1.
 */
package com.obvovik.dabai.bean.merchant;

import com.obvovik.dabai.bean.coupon.CouponTemplate;

/** A merchant's coupon template: the same template object as bean.coupon.CouponTemplate. */
public class MerchantCouponTemplate extends CouponTemplate {

    private static final long serialVersionUID = 1L;
}
