package com.example.utils;

/**
 * URLs ending in "?" expect the caller to append query parameters directly.
 */
public class Httpurl {
	/**
	 * Each URL below is concatenated from PATH when the class loads, so reassigning PATH later
	 * leaves them unchanged. PATH must keep its trailing slash. The system property httpurl.path
	 * points it at another server.
	 */
	public static String PATH = System.getProperty("httpurl.path", "http://203.0.113.1/");

	// 判断是否登录
	public static String panduan = PATH + "sys/emp/app/judgeIslogin.do";

	// 答案是否公布
	public static String Zuoti = PATH + "discuss/suggest/app/isResult.do?";

	// 测试结果
	public static String Ceshijg = PATH + "discuss/suggest/app/setTestRandomResult.do?";

	// 点赞
	public static String Dianzhan = PATH + "discuss/suggest/app/praise.do?";
    
	// 唤醒
	public static String Huanxing = PATH + "sys/emp/app/isAwaken.do?";

	// 建议
	public static String Jianyi = PATH + "discuss/suggest/app/save.do?";
	
	// 积分
	public static String Jifen = PATH + "sys/emp/app/findUjifenByUuid.do";
	
    // 魔金秀
	public static String Mojinxiu = PATH + "pic/allure/app/queryForList.do?";


    //上传爱魔
	public static String Love = PATH + "pic/allure/app/addPicInfo.do?";
	
	//查询爱魔
	public static String ChaxunLove = PATH + "pic/allure/app/queryForListPic.do?";
	
	//答案结果
	public static String Jieguo = PATH + "discuss/suggest/app/getTestRandomResult.do?";

}
