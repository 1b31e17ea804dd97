package com.obvovik.dabai.bean.merchant;

import com.obvovik.dabai.bean.coupon.CouponTemplate;

/**
 * A shop coupon's template (6624 suggestion coupons): the same template the other coupon lists carry.
 */
public class MerchantCouponTemplate extends CouponTemplate {
}
