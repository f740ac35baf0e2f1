package com.fenronex.vendors.app.model;

/**
 * Order counts per state. All are plain ints that start at 0.
 */
public class OrderStateCount {
    public int courierCount; // 店铺代收的个数
    public int obligationCount;// 待付款的个数
    public int receivedCount; // (代付款代备货的个数)
    public int shippedCount; // (代收货的个数)
    public int evaluatedCount;// 待评价的个数
    public int refund; // (退货的个数)
    public int finishCount; // (已完成的个数)
}
