/*
 * Carries one product record in public fields that callers read and write directly: shop, pricing,
 * promotion and specification data. Its only logic is toString, which joins most fields into one
 * line and prints spelist through each Specification's own toString. Several values appear under
 * two spellings, such as category_name and categoryName or goods_type and goodsType. Each spelling
 * is a separate field, and nothing keeps the pair in step.
 */
package com.fenronex.vendors.app.model;

import com.fenronex.vendors.app.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 首页商品
 * 
 */
public class Commodity extends BaseModel implements Serializable{
	public String userId;
	
	public String communityId;
	public String imgUrls;
	//下面是app接口新加的字段
	public int orderType;
	public String category_name;
	/**
	 * Freight and the price fields are double, so sums such as price plus freight can carry binary
	 * rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public double freight;
	public int goods_type;
	public int saleId;
	public int isRecommend;//	是否在推荐列表 0: 不是  1：是
	public String shopCategoryId;//店铺分类id
	public int specificationId;//当前选中的规格id
	/**
	 * The promotion times are plain strings, and nothing here parses or compares them, so the
	 * caller decides whether a sale is running.
	 */
	public String saleTime;
	public int saleCount;//促销库存
    public double salePrice; //促销价
    public int buyCount;  	 //创建电话时默认值
    public int count;		 //相当于proCount
    public String saleStartTime;//促销  开始时间
    public String saleEndTime;  //促销  结束时间
	public int shopType;
	//店铺 -  详情 - 商品
	public List<Specification> spelist;//规格 商品对应的不同规格、id、price、原价
	public String categoryName;
	public String backImage;//背景图片
    public String backColor;//背景颜色
    
	
	//店铺 -  详情- 其他
	public int tag;
	public String describes;// 描述    以及文字图片
	public String shopName;
	public String imgurl;
	public int id;
	public String name;
	public double price;
	public double originalPrice;
	public int shopId;

	public String introduce;
	public String specification;
	public String content;
	public String shareUrl;
	public int isCollect;
	
	
	public String goodsImgStr;
	public int saleNumber;
	public int goodsCount;
	public int isSend;
	public int isVisit;
	
	public int commentCount;
	public String payType;
	public int isPut; //是否下架店铺的商品
	public int goodsType;
	public String classId;
	/**
	 * Leaves out categoryName, backImage, backColor, describes, isPut and goodsType, and a new
	 * field shows up here only if it is appended by hand. A spelist holding one Specification
	 * built as ("500g", 9.9, 12.0, 3, 7) prints as spelist=[500g,9.9,12.0,3,7].
	 */
	@Override
	public String toString() {
		return "Commodity [id=" + id + ", classId=" + classId + ", imgurl="
				+ imgurl + ", name=" + name + ", price=" + price
				+ ", originalPrice=" + originalPrice + ", shopId=" + shopId
				+ ", shopName=" + shopName + ", introduce=" + introduce
				+ ", specification=" + specification + ", content=" + content
				+ ", shareUrl=" + shareUrl + ", isCollect=" + isCollect
				+ ", goodsImgStr=" + goodsImgStr + ", saleNumber=" + saleNumber
				+ ", goodsCount=" + goodsCount + ", isSend=" + isSend
				+ ", isVisit=" + isVisit + ", payType=" + payType
				+ ", commentCount=" + commentCount + ", spelist=" + spelist
				+ ", tag=" + tag + ", count=" + count + ", shopType="
				+ shopType + ", saleEndTime=" + saleEndTime
				+ ", saleStartTime=" + saleStartTime + ", buyCount=" + buyCount
				+ ", salePrice=" + salePrice + ", saleCount=" + saleCount
				+ ", saleTime=" + saleTime + ", specificationId=" + specificationId
				+ ", shopCategoryId=" + shopCategoryId
				+ ", isRecommend=" + isRecommend
				+ ", saleId=" + saleId
				+ ", goods_type=" + goods_type
				+ ", freight=" + freight
				+ ", category_name=" + category_name
				+ ", orderType=" + orderType
				+ ", communityId=" + communityId
				+ ", userId=" + userId
				+ ", imgUrls=" + imgUrls
				+ "]";
	}

}
