/*
 * Holds a shop's sales statistics as one serializable value: day, month and all-time incomes as
 * doubles; day and all-time rates, per-customer prices and the repeat-purchase figure as Strings;
 * and visitor, buyer, order, first-order, favourite and like counts as ints. It has no logic.
 * Every field is public and also has a getter and setter, so callers may use either route and both
 * touch the same storage. The two per-customer price fields each have two accessor pairs, spelled
 * with different capitalisation.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;

/**
 * Every field declared here is a primitive or a String, so none of them stops Java serialization
 * of the object.
 */
public class TotalPriceInfo extends BaseModel implements Serializable{

	/**
	 * Completion time kept as raw text; nothing here parses or checks its format, and toString
	 * leaves it out.
	 */
	public String finishTime;
	/** 当日的营业收入 */
	public double dateInCome;
	/** 本月的收入 */
	public double monthInCome;
	/** 总的收入 */
	public double totalInCome;
	/** 当日的成交率 */
	public String dataRate;
	/** 全部的成交率 */
	public String totalRate;
	/** 当日的客单价 */
	public String dataKeDanPrice;
	/** 全部的客单价 */
	public String totalkeDanPrice;
	/** 当日的客数 */
	public int accessCount;
	/** 全部的客数 */
	public int totalAccessCount;
	/** 当日的买家数 */
	public int buyCount;
	/** 全部的买家数 */
	public int totalBuyCount;
	/** 当日的订单数量 */
	public int ordersCount;
	/** 本月的订单数量 */
	public int mothsOrderCount;
	/** 全部的订单数量 */
	public int totalOrdersCount;
	
	/**
	 * Neither first-order count appears in toString output.
	 */
	public int dateFirstOrders;//当日首单
	public int totalFirstOrders;//总的首单数量
	
	/**
	 * Kept as text, like the other rates, so the getter returns exactly what was set, or null if
	 * nothing was.
	 */
	public String zaiciBuy;//再次购买率

	
	/** 当日的收藏量 */
	public int dataCollectCount;
	
	/** 当日的点赞量 */
	public int dataPraiseCount;
	
	/** 当日现金收入 */
	public double dateXianJinCome;
	
	/** 当日在线收入 */
	public double dateZaiXianCome;
	
	/** 总的现金收入*/
	public double totalXianJinCome;
	
	/** 总的在线收入*/
	public double totalZaiXianCome;
	
	
	
	
	
	
	
	public String getFinishTime() {
		return finishTime;
	}
	
	
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	
	
	public int getDateFirstOrders() {
		return dateFirstOrders;
	}
	
	public void setDateFirstOrders(int dateFirstOrders) {
		this.dateFirstOrders = dateFirstOrders;
	}
	
	public int getTotalFirstOrders() {
		return totalFirstOrders;
	}
	
	public void setTotalFirstOrders(int totalFirstOrders) {
		this.totalFirstOrders = totalFirstOrders;
	}
	
	public String getZaiciBuy() {
		return zaiciBuy;
	}
	
	public void setZaiciBuy(String zaiciBuy) {
		this.zaiciBuy = zaiciBuy;
	}
	
	/**
	 * Builds a bracketed name=value list of the income, rate, price and count fields in
	 * declaration order, skipping finishTime, dateFirstOrders, totalFirstOrders and zaiciBuy.
	 * Doubles print through Double.toString, so an income of 3 shows as dateInCome=3.0 and an
	 * unset String shows as null.
	 */
	@Override
	public String toString() {
		return "TotalPriceInfo [dateInCome=" + dateInCome + ", monthInCome="
				+ monthInCome + ", totalInCome=" + totalInCome + ", dataRate="
				+ dataRate + ", totalRate=" + totalRate + ", dataKeDanPrice="
				+ dataKeDanPrice + ", totalkeDanPrice=" + totalkeDanPrice
				+ ", accessCount=" + accessCount + ", totalAccessCount="
				+ totalAccessCount + ", buyCount=" + buyCount
				+ ", totalBuyCount=" + totalBuyCount + ", ordersCount="
				+ ordersCount + ", mothsOrderCount=" + mothsOrderCount
				+ ", totalOrdersCount=" + totalOrdersCount
				+ ", dataCollectCount=" + dataCollectCount
				+ ", dataPraiseCount=" + dataPraiseCount
				+ ", dateXianJinCome=" + dateXianJinCome + ", dateZaiXianCome="
				+ dateZaiXianCome + ", totalXianJinCome=" + totalXianJinCome
				+ ", totalZaiXianCome=" + totalZaiXianCome + "]";
	}



	/**
	 * Income accessors pass the double through unchanged; no rounding or currency scale is applied
	 * here.
	 */
	public double getDateInCome() {
		return dateInCome;
	}
	public void setDateInCome(double dateInCome) {
		this.dateInCome = dateInCome;
	}
	public double getMonthInCome() {
		return monthInCome;
	}
	public void setMonthInCome(double monthInCome) {
		this.monthInCome = monthInCome;
	}
	public double getTotalInCome() {
		return totalInCome;
	}
	public void setTotalInCome(double totalInCome) {
		this.totalInCome = totalInCome;
	}
	/**
	 * An unset rate reads as null, because String fields default to null.
	 */
	public String getDataRate() {
		return dataRate;
	}
	public void setDataRate(String dataRate) {
		this.dataRate = dataRate;
	}
	public String getTotalRate() {
		return totalRate;
	}
	public void setTotalRate(String totalRate) {
		this.totalRate = totalRate;
	}
	/**
	 * Reads the same field as getDataKeDanPrice further down, so the two getters always return the
	 * same value.
	 */
	public String getDatakeDanPrice() {
		return dataKeDanPrice;
	}
	/**
	 * Writes the same field as setDataKeDanPrice; whichever of the two setters runs last decides
	 * the stored value.
	 */
	public void setDatakeDanPrice(String datakeDanPrice) {
		this.dataKeDanPrice = datakeDanPrice;
	}
	/**
	 * Reads totalkeDanPrice, the same field that getTotalkeDanPrice returns.
	 */
	public String getTotalKeDanPrice() {
		return totalkeDanPrice;
	}
	/**
	 * Shares its field with setTotalkeDanPrice, so either setter overwrites the other.
	 */
	public void setTotalKeDanPrice(String totalKeDanPrice) {
		this.totalkeDanPrice = totalKeDanPrice;
	}
	
	
	
	/**
	 * Counts are ints that default to 0, so a count that was never set cannot be told apart from a
	 * real zero.
	 */
	public int getAccessCount() {
		return accessCount;
	}

	public void setAccessCount(int accessCount) {
		this.accessCount = accessCount;
	}

	public int getTotalAccessCount() {
		return totalAccessCount;
	}

	public void setTotalAccessCount(int totalAccessCount) {
		this.totalAccessCount = totalAccessCount;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getTotalBuyCount() {
		return totalBuyCount;
	}

	public void setTotalBuyCount(int totalBuyCount) {
		this.totalBuyCount = totalBuyCount;
	}

	public int getOrdersCount() {
		return ordersCount;
	}

	public void setOrdersCount(int ordersCount) {
		this.ordersCount = ordersCount;
	}

	public int getMothsOrderCount() {
		return mothsOrderCount;
	}

	public void setMothsOrderCount(int mothsOrderCount) {
		this.mothsOrderCount = mothsOrderCount;
	}

	public int getTotalOrdersCount() {
		return totalOrdersCount;
	}

	public void setTotalOrdersCount(int totalOrdersCount) {
		this.totalOrdersCount = totalOrdersCount;
	}
	
	
	/**
	 * Favourite and like counts exist only for the current day; there are no all-time fields for
	 * them.
	 */
	public int getDataCollectCount() {
		return dataCollectCount;
	}



	public void setDataCollectCount(int dataCollectCount) {
		this.dataCollectCount = dataCollectCount;
	}



	public int getDataPraiseCount() {
		return dataPraiseCount;
	}



	public void setDataPraiseCount(int dataPraiseCount) {
		this.dataPraiseCount = dataPraiseCount;
	}



	public String getDataKeDanPrice() {
		return dataKeDanPrice;
	}



	public void setDataKeDanPrice(String dataKeDanPrice) {
		this.dataKeDanPrice = dataKeDanPrice;
	}



	public String getTotalkeDanPrice() {
		return totalkeDanPrice;
	}



	public void setTotalkeDanPrice(String totalkeDanPrice) {
		this.totalkeDanPrice = totalkeDanPrice;
	}



	/**
	 * The day and total cash and online incomes are stored separately from dateInCome and
	 * totalInCome; nothing here keeps the parts and the totals consistent.
	 */
	public double getDateXianJinCome() {
		return dateXianJinCome;
	}

	public void setDateXianJinCome(double dateXianJinCome) {
		this.dateXianJinCome = dateXianJinCome;
	}

	public double getDateZaiXianCome() {
		return dateZaiXianCome;
	}

	public void setDateZaiXianCome(double dateZaiXianCome) {
		this.dateZaiXianCome = dateZaiXianCome;
	}

	public double getTotalXianJinCome() {
		return totalXianJinCome;
	}

	public void setTotalXianJinCome(double totalXianJinCome) {
		this.totalXianJinCome = totalXianJinCome;
	}

	public double getTotalZaiXianCome() {
		return totalZaiXianCome;
	}

	public void setTotalZaiXianCome(double totalZaiXianCome) {
		this.totalZaiXianCome = totalZaiXianCome;
	}

}
