/*
 * Picks one coupon to apply to an order amount that is given as a decimal string. A coupon
 * qualifies when its useCondVal threshold is null, "0", or not above the amount. When there are
 * several coupons, only type 010101 goes to the reduction list and only type 010111 to the
 * discount list. The best reduction and the best discount are chosen separately, then compared by
 * the money they save; the method returns null when no coupon qualifies.
 */
package com.selmenix.android_new_energy_car.util;

import com.selmenix.android_new_energy_car.domain.Coupon;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CouponUtils {
    /**
     * allAmt and every useCondVal and cpnAmt that is compared must parse with Double.valueOf; a
     * non-numeric value throws NumberFormatException out of this method.
     */
    public static Coupon autoSelectCoupon(List<Coupon> allCouponList, String allAmt) {
        if (allCouponList == null) {
            Log.e("Long", "G");
            return null;
        } else if (allCouponList.size() == 1) {
            Coupon selectedCoupon = null;
            Coupon mCoupon = allCouponList.get(0);
            String useCondVal = mCoupon.getUseCondVal();
            if (useCondVal == null || useCondVal.equals("0")) {
                selectedCoupon = mCoupon;
            } else if (Double.valueOf(allAmt).doubleValue() >= Double.valueOf(useCondVal).doubleValue()) {
                selectedCoupon = mCoupon;
            }
            Log.e("Long", "A");
            return selectedCoupon;
        } else {
            Log.e("Long", "X");
            Coupon reductionCoupon = null;
            Coupon discountCoupon = null;
            List<Coupon> reductionCouponList = new ArrayList();
            List<Coupon> discountCouponList = new ArrayList();
            // Coupons of any other type, and coupons whose threshold exceeds allAmt, are dropped
            // here.
            for (int d = 0; d < allCouponList.size(); d++) {
                Coupon mCoupon = allCouponList.get(d);
                String useCondVal;
                if (mCoupon.getCpnType().equals("010101")) {
                    useCondVal = mCoupon.getUseCondVal();
                    Log.e("Long", "useCondVal:" + useCondVal);
                    if (useCondVal == null || useCondVal.equals("0")) {
                        reductionCouponList.add(mCoupon);
                    } else if (Double.valueOf(allAmt).doubleValue() >= Double.valueOf(useCondVal).doubleValue()) {
                        reductionCouponList.add(mCoupon);
                    }
                } else if (mCoupon.getCpnType().equals("010111")) {
                    useCondVal = mCoupon.getUseCondVal();
                    if (useCondVal == null || useCondVal.equals("0")) {
                        discountCouponList.add(mCoupon);
                    } else if (Double.valueOf(allAmt).doubleValue() >= Double.valueOf(useCondVal).doubleValue()) {
                        discountCouponList.add(mCoupon);
                    }
                }
            }
            if (reductionCouponList.size() >= 1) {
                // Exchange sort into ascending cpnAmt: each position w is swapped with any later,
                // smaller entry, so after pass w it holds the w-th smallest.
                for (int w = 0; w < reductionCouponList.size() - 1; w++) {
                    for (int last = w + 1; last < reductionCouponList.size(); last++) {
                        String cpnAmtHead = reductionCouponList.get(w).getCpnAmt();
                        String cpnAmtFoot = reductionCouponList.get(last).getCpnAmt();
                        if (Double.valueOf(cpnAmtHead).doubleValue() > Double.valueOf(cpnAmtFoot).doubleValue()) {
                            Coupon head = reductionCouponList.get(w);
                            Coupon foot = reductionCouponList.get(last);
                            reductionCouponList.set(last, head);
                            reductionCouponList.set(w, foot);
                        }
                    }
                }
                // smallest reduction coupon that covers the whole amount
                for (int f = 0; f < reductionCouponList.size(); f++) {
                    Coupon mCoupon = reductionCouponList.get(f);
                    // Uses <= so a reduction exactly equal to the amount counts as covering it;
                    // for example, allAmt 30 with reductions 20, 30 and 50 returns the 30 coupon.
                    if (Double.valueOf(allAmt).doubleValue() <= Double.valueOf(mCoupon.getCpnAmt()).doubleValue()) {
                        Log.e("Long", "B");
                        return mCoupon;
                    }
                }
                // No reduction covers the amount, so the largest one, which is last after sorting,
                // becomes the candidate. Example: allAmt 100 with reductions 5 and 15 gives 15.
                reductionCoupon = reductionCouponList.get(reductionCouponList.size() - 1);
            }
            if (discountCouponList.size() >= 1) {
                for (int d = 0; d < discountCouponList.size() - 1; d++) {
                    for (int d_last = d + 1; d_last < discountCouponList.size(); d_last++) {
                        String discountCpnAmtHead = discountCouponList.get(d).getCpnAmt();
                        String discountCpnAmtFoot = discountCouponList.get(d_last).getCpnAmt();
                        if (Double.valueOf(discountCpnAmtHead).doubleValue() > Double.valueOf(discountCpnAmtFoot).doubleValue()) {
                            Coupon d_head = discountCouponList.get(d);
                            Coupon d_foot = discountCouponList.get(d_last);
                            discountCouponList.set(d_last, d_head);
                            discountCouponList.set(d, d_foot);
                        }
                    }
                }
                // After the ascending sort the smallest cpnAmt comes first; since the price paid
                // scales with cpnAmt/10, it saves the most.
                discountCoupon = discountCouponList.get(0);
            }
            Coupon selectedCoupon;
            if (reductionCoupon == null && discountCoupon != null) {
                Log.e("Long", "C");
                return discountCoupon;
            } else if (discountCoupon == null && reductionCoupon != null) {
                Log.e("Long", "D");
                return reductionCoupon;
            } else if (reductionCoupon != null && discountCoupon != null) {
                // discount value is in tenths of the amount
                double couponAmt1 = Double.valueOf(allAmt).doubleValue() * (1.0d - (Double.valueOf(discountCoupon.getCpnAmt()).doubleValue() / 10.0d));
                double couponAmt2 = Double.valueOf(reductionCoupon.getCpnAmt()).doubleValue();
                // couponAmt1 is the discount's saving on allAmt and couponAmt2 is the reduction's
                // saving; ties go to the reduction. Continuing the example with one discount of
                // cpnAmt 8, the saving is about 100 × 0.2 = 20, which beats 15, so the discount is
                // returned.
                if (couponAmt2 >= couponAmt1) {
                    selectedCoupon = reductionCoupon;
                    Log.e("Long", "E");
                } else {
                    selectedCoupon = discountCoupon;
                    Log.e("Long", "F");
                }
                return selectedCoupon;
            } else {
                // Reached when neither list kept a coupon, including when the input list is empty.
                selectedCoupon = null;
                Log.e("Long", "bestMul:" + discountCoupon);
                Log.e("Long", "bestSub:" + reductionCoupon);
                Log.e("Long", "H");
                return selectedCoupon;
            }
        }
    }
}
