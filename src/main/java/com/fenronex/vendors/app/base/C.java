/*
 * Holds fixed constants in nested static classes: the server host and endpoint paths in api, the
 * page size, user-facing error texts, storage names, message codes and cache keys. All are
 * compile-time constants except dirOrFile.cache and dirOrFile.sysfile. Those two start empty and
 * are filled by MyApplication.onCreate, so any path built from them is valid only after that runs.
 */
package com.fenronex.vendors.app.base;

/*
 * 静态常量（系统初始化）
 */
public final class C {
	
	// 分享LOGO
	public static final String shareLogo = "http://203.0.113.10/images/logo.png";

	// 本应用广播的接收权限（AndroidManifest.xml 中声明，签名级），别的应用发不进来
	public static final String ownBroadcastPermission = "com.fenronex.vendors.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
	
////////////////////////////////////////////////////////////////////////////////
// Server URL
////////////////////////////////////////////////////////////////////////////////
	
	/** 外网 */
	public static final class api {
		/** 文件上传路径 */
		public static final String UPLOAD_FILE_POST_URL = "http://api.vendor.example:8090/buskmi/file/fileupload";
		
		/**
		 * The path prefix placed after basehost in base. It has a leading slash and no trailing
		 * one.
		 */
		public static final String basedir = "/buskmi";
		/**
		 * Changing the host here changes base but not UPLOAD_FILE_POST_URL, which writes out the
		 * host and directory in its own literal.
		 */
		public static final String basehost = "http://api.vendor.example:8090";
		/**
		 * Joined at class load, so base is itself a compile-time constant. The endpoint paths
		 * below start with a slash and hold no host, so base followed by a path has exactly one
		 * slash between them.
		 */
		public static final String base = basehost + basedir;
		
		
		/**登录*/
	    public static final String login ="/user/AppApi/Login_1";
	    /**发送验证码**/
	    public static final String GetAuthCode ="/user/AppApi/GetAuthCode";

	    /**添加或修改开店申请*/
	    public static final String AddOrEditShopActivity ="/shop/AppApi/AddOrEditShopActivity";
	    
	    /**获取动态链接**/
	    public static final String GetFriendUrl ="/version/AppApi/GetFriendUrl";
	    
	    /**获取推销内容*/
	    public static final String GetSeminarTem ="/seminar/AppApi/GetSeminarTem";
	    /**获取推销商品*/
	    public static final String GetSeminarGoods ="/seminar/AppApi/GetSeminarGoods";
	    /**推荐商品*/
	    public static final String SaveOrEditSeminar ="/seminar/AppApi/SaveOrEditSeminar";
	    /**获取推销时间*/
	    public static final String GetSaleTime ="/salegoods/AppApi/GetSaleTime";
	    /**推荐商品到指定时间*/
	    public static final String RecommendSaleGoods ="/salegoods/AppApi/RecommendSaleGoods";
	    /**根据指定时间获取推销商品*/
	    public static final String GetSaleGoodsList ="/salegoods/AppApi/GetSaleGoodsList";
	    /**添加推销商品*/
	    public static final String AddSaleGoods ="/salegoods/AppApi/AddSaleGoods";
	    /**删除推销商品*/
	    public static final String DeleteSaleGoods ="/salegoods/AppApi/DeleteSaleGoods";

	    /**
	     * Every endpoint here has the shape /module/AppApi/Action. The module segment names the
	     * server area, regardless of which comment group the constant sits in.
	     */
	    public static final String UpdateVersionNum ="/version/AppApi/UpdateVersionNum";//检查升级
	    public static final String UpdateGoodsCount ="/goods/AppApi/UpdateGoodsCount";//调整库存
	    /**
	     * 我的钱包
	     */
	    public static final String MyWallet ="/cashmsg/AppApi/MyWallet";
		/**
		 * The /cashmsg paths all share one module, so a change to that server area means editing
		 * each of these strings.
		 */
		public static final String GetBankList ="/cashmsg/AppApi/GetBankList";             //银行卡列表
		public static final String GetAccountList ="/cashmsg/AppApi/GetAccountList";       //账单列表
		public static final String AddBankCar ="/cashmsg/AppApi/AddBankCar";               //添加银行卡
		public static final String DeleteBankCar ="/cashmsg/AppApi/DeleteBankCar";         //删除银行卡
		public static final String AddCashMsg ="/cashmsg/AppApi/AddCashMsg";               //保存/修改提现信息——用于提现
		public static final String SetCashPwd ="/cashmsg/AppApi/SetCashPwd";               //修改提现密码
		public static final String GetCashMsgList ="/cashmsg/AppApi/GetCashMsgList";       //提现记录
		
	     /*****************物流*****************************/
		public static final String GetSendUser ="/user/AppApi/GetSendUser";              // 发件人列表
	    public static final String AddSendUser ="/user/AppApi/AddSendUser";              //添加发件人列表
	    public static final String DeleteSendUser ="/user/AppApi/DeleteSendUser";        //删除发件人
	    /**
	     * GetSecondCategory sits among the logistics paths but uses the /category module.
	     * GetFreightList, AddFreight and ShopPreview use /shop.
	     */
	    public static final String GetSecondCategory ="/category/AppApi/GetSecondCategory";   //运费设置菜单列表
	    public static final String GetFreightList ="/shop/AppApi/GetFreightList";              //运费数据
	    public static final String AddFreight ="/shop/AppApi/AddFreight";                    //修改运费
	    public static final String ShopPreview ="/shop/AppApi/ShopPreview";                  //首页通知
	    public static final String GetSendUserData ="/user/AppApi/GetSendUserData";          //获取发件人信息第一次
	    public static final String AddShopReplay ="/shop/AppApi/AddShopReplay";              //回复评论
	    
	    
	    /**订单模块*/
	    public static final String GetOrderStateCount ="/order/AppApi/GetOrderStateCount";//各个状态的订单数量
	    /**
	     * The action name carries a suffix, IndentList_1, as does Login_1 for login, so the
	     * constant name and the server action differ.
	     */
	    public static final String IndentList_1 ="/order/AppApi/IndentList_1";//某个状态的订单列表
	    public static final String IndentDetail ="/order/AppApi/IndentDetail";//某个订单
	    public static final String ModifyIndentState ="/order/AppApi/ModifyIndentState";//更改订单状态
			    
	    /**评价模块*/
	    public static final String Comment="/comment/AppApi/Comment";//评论商品
	    public static final String GoodsCommentList="/comment/AppApi/GoodsCommentList";//商品评价项
	    public static final String GoodsCommentLevel="/comment/AppApi/GoodsCommentLevel";//商品评价等级
        
	    /**商品相关接口**/
	    public static final String GetShopFirstCategory="/category/AppApi/GetShopFirstCategory";//店铺商品展示一级分类	
	    public static final String GetOpenShopDesc="/shop/AppApi/GetOpenShopDesc";//获取开店相关描述信息
	    public static final String GetSystemGoods="/goods/AppApi/GetSystemGoods";//获取系统（未添加）的商品,
	    public static final String AddCommodity="/goods/AppApi/AddCommodity";//添加商品
	    public static final String GetGoodsByCategory="/goods/AppApi/GetGoodsByCategory";//根据二级分类获取商品
	    public static final String SearchGoods="/goods/AppApi/SearchGoods";//根据商品名称查询商品	    
	    public static final String CommodityList="/goods/AppApi/CommodityList";//商品列表
	    public static final String CommodityDetail="/goods/AppApi/CommodityDetail";//商品详情
	    /**
	     * Constant names and actions do not always match: deleteGoods maps to DeleteGoods,
	     * StoreHome to StoreHome_2 and ModifyEnter to UpdateShop. When tracing a request, search
	     * by the path string.
	     */
	    public static final String deleteGoods="/goods/AppApi/DeleteGoods";    //删除商品 
	    /**
	     * ShopGetUserFeedBack and GetUserFeedBack are separate actions in the same /shop module.
	     */
	    public static final String ShopGetUserFeedBack="/shop/AppApi/ShopGetUserFeedBack";//商家获取意见反馈列表
	    /**我要提现**/
	    public static final String ShopAccountList="/shop/AppApi/ShopAccountList";//提现
	    public static final String ShopDetail="/shop/AppApi/ShopDetail";//商家资料信息
	    /**店铺首页**/
	    public static final String StoreHome="/shopfirst/AppApi/StoreHome_2";
	    /**意见反馈**/
	    public static final String feedback="/shop/AppApi/feedback";//意见反馈
	
	    /**获取背景图列表**/
	    public static final String GetChiCunImage="/seminar/AppApi/GetChiCunImage";
	    
	    /**快递公司**/
	    public static final String UpdateShopCourier="/courier/AppApi/UpdateShopCourier";//保存或修改快递公司
	    /**
	     * The /courier action names, such as UpdatecourierStatue, keep their exact spelling and
	     * case, which the request path must match.
	     */
	    public static final String GetShopCourier="/courier/AppApi/GetShopCourier";//获取物流公司列表
	    public static final String GetShopUserCourier="/courier/AppApi/GetShopUserCourier";//获取商家的快递公司
	    public static final String UpdatecourierStatue="/courier/AppApi/UpdatecourierStatue"; //设置商家使用的快递公司
	    public static final String DeleteUserCourier="/courier/AppApi/DeleteUserCourier";    //删除商家的快递公司
	    
             /**干系**/
	    public static final String GetGanXiClassify="/ganxi/AppApi/GetGanXiClassify";    
	    public static final String GetGanXiGoods="/ganxi/AppApi/GetGanXiGoods";
	    public static final String ModifyPrice="/ganxi/AppApi/ModifyPrice";
	    
	    /**推销模块**/
	    public static final String GetSectionList="/seminar/AppApi/GetSectionList";//获取推销内容
	    /**
	     * These section actions share the /seminar module with GetSeminarTem, GetSeminarGoods,
	     * SaveOrEditSeminar and GetChiCunImage.
	     */
	    public static final String SaveOrEditSection="/seminar/AppApi/SaveOrEditSection";//保存或编辑
	    public static final String DeleteSection="/seminar/AppApi/DeleteSection";//删除小节
	    public static final String HideSection="/seminar/AppApi/HideSection";//隐藏/显示小节
        
	    /**消息管理**/
	    public static final String GetShopNotice="/shop/AppApi/GetShopNotice";//消息列表
	    public static final String SaveAndEditNotice="/shop/AppApi/SaveAndEditNotice";//消息类别
	    public static final String DeleteShopNotice="/shop/AppApi/DeleteShopNotice";//删除消息类别
	    /**活动管理**/
	    public static final String MyShop="/shop/AppApi/MyShop";//活动管理
	    public static final String DeleteShopActivity="/shop/AppApi/DeleteShopActivity";//删除活动
	    public static final String GetUserFeedBack="/shop/AppApi/GetUserFeedBack";//用户反馈
	    public static final String DeleteFeedBack="/shop/AppApi/DeleteFeedBack";//删除用户反馈
	    
	    /**店铺信息**/
	    public static final String ModifyEnter="/shop/AppApi/UpdateShop";//修改入住信息
	}
	
	public final static class invariant {
		/**
		 * A single shared page length of 10, so changing it changes every list that reads it at
		 * once.
		 */
		public static final int PAGESIZE = 10;
	}
	
	/**
	 * User-facing error texts in Chinese. Each is a fixed string with no formatting placeholders.
	 */
	public static final class err {
		public static final String jsonFormat = "消息格式错误";
		public static final String network = "连接超时";
		public static final String message = "消息错误";
		public static final String hosterr = "连接服务器失败";
	}

	/****系统文件目录******/
	public static final class dirOrFile {
		/**
		 * template, faces and userinfo start with a slash, and cachedir also ends with one, while
		 * appname and sc have none. Each join must follow the style of the name it uses.
		 */
		public static final String template = "/templates";// 模板目录
		public static final String faces = "/images";
		public static final String cachedir = "/cache/";
		public static final String appname = "hs";
		/**
		 * BaseAuth appends this to sysfile to get the saved-login file. For example, a sysfile of
		 * /x/files gives /x/files/userinfos.
		 */
		public static final String userinfo = "/userinfos";// 帐号存储文件
		/**
		 * The same base name that MyApplication passes to getFileStreamPath as a literal, with the
		 * user id added after login.
		 */
		public static final String sc = "vsc";//收藏store的文件名
		
		/**
		 * Set by MyApplication.onCreate to the external cache directory, or to the internal one
		 * when there is none. It is empty before that.
		 */
		public static String cache = "";
		/**
		 * Set by MyApplication.onCreate to the absolute path of getFilesDir. Before that it is
		 * empty, and BaseAuth would read and write /userinfos alone.
		 */
		public static String sysfile = "";
	}
	
	/** 消息编号 */
	public static final class msg {
		/**
		 * Message code 1001, distinct from the 3210 and 3211 codes that BaseActivity uses for
		 * uploads.
		 */
		public static final int LOGIN = 1001;

	}
	
	/** 系统缓存头 */
	public static final class key {
		public static final String ACCOUNT = "account";
	}
}
