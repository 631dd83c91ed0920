/*
 * Central list of endpoint URLs and the success code. Every URL is one of two base prefixes
 * followed by an action name, so moving the server means editing only the two bases.
 */
package com.evsanix.kaicheba.idrivestudent.http;

/**
 * 接口参数
 */
public class HttpParam {
	/**
	 * 请求成功
	 */
	public static final int RESPON_SUCCESS = HttpHelper.SUCCESS;

	/**
	 * 接口地址
	 */
	public static class URL {
		/**
		 * Student-side base. Both bases end in a slash, so an action name appends directly. Every
		 * URL here is a compile-time constant that gets inlined into the classes that use it, so
		 * changing a base means rebuilding those callers too.
		 */
		private static final String STUDENT = "https://gateway.example:18080/gateway/student/";
		/**
		 * School-side base; some student features, such as GET_TEACHER, GET_COURSE_INFO and
		 * GET_EXAM_INFO, are sent here.
		 */
		private static final String SCHOOL = "https://gateway.example:18080/gateway/school/";

		// 账户
		public static final String LOGIN = STUDENT + "login";
		/**
		 * Each action name is a path segment appended as-is, so its spelling and case must match
		 * the server exactly.
		 */
		public static final String GET_CODE = STUDENT + "getCode";
		public static final String REGISTER = STUDENT + "register";
		public static final String GET_FORGET_CODE = STUDENT + "getForgetCode";
		public static final String GETFORGETPASSWOED = STUDENT + "forgetPassword";
		public static final String UPDATEPASSWOED = STUDENT + "updatePassword";
		public static final String CHECKVERSION = STUDENT + "checkVersion";
		public static final String MINE_MESSAGE = STUDENT + "mineMessage";
		public static final String MINE_MESSAGE_UPDATE = STUDENT + "mineMessageUpdate";
		public static final String UPLOAD_IMAGE = STUDENT + "uploadImage";
		// 发现
		public static final String GET_Banner = STUDENT + "getBanner";
		public static final String GETRECOMMEND = STUDENT + "getRecommend";
		public static final String GETNEWSCENER = STUDENT + "getNewsCenter";
		public static final String JUDGE_POST = STUDENT + "judgePost";
		public static final String SIGN = STUDENT + "sign";
		// 报名
		public static final String DRIVING = SCHOOL + "driving";
		public static final String DRIVING_DETAIL = SCHOOL + "drivingDetail";
		public static final String DRIVING_PRODUCT = SCHOOL + "drivingProduct";
		public static final String DRIVING_PRODUCT_DETAIL = SCHOOL + "drivingProductDetail";
		public static final String PERFECTGETADDRESS = SCHOOL + "perfectGetAddress";
		public static final String PERFECTOK = SCHOOL + "perfectOk";
		// 订单
		public static final String GET_VALIDCODE = STUDENT + "getValidCode";
		public static final String CREATE_ORDER = STUDENT + "createOrder";
		/**
		 * The payment screen posts an order_num body here and reads the WeChat prepay fields from
		 * the first element of the returned array.
		 */
		public static final String PAYPOST = STUDENT + "payPost";
		public static final String GET_ORDERLIST = STUDENT + "getOrderList";
		public static final String GET_ORDERDETAIL = STUDENT + "getOrderDetail";
		public static final String PERFECTGET = STUDENT + "perfectGet";
		public static final String PERFECTOK_TIME = STUDENT + "perfectOkTime";
		// 学车之旅
		public static final String ORDER_POWER = STUDENT + "orderPower";
		public static final String GET_TIMELINE = STUDENT + "getTimeLine";
		public static final String GET_SCAN_CODE = STUDENT + "getScanCode";
		public static final String SURE_COURSE_CHOOSE = STUDENT + "sureCourseChoose";
		/**
		 * This group mixes bases: the teacher, course and exam lookups use the school base, while
		 * the commits use the student base.
		 */
		public static final String GET_TEACHER = SCHOOL + "getTeacher";
		public static final String GET_COURSE_INFO = SCHOOL + "getCourseInfo";
		public static final String COMMIT_COURSE_CHOOSE = STUDENT + "commitCourseChoose";
		public static final String COMMIT_EXAM_ASK = STUDENT + "commitExamAsk";
		public static final String GET_EXAM_INFO = SCHOOL + "getExamInfo";
		public static final String COMMIT_EXAM_TIME = STUDENT + "commitExamTime";
	}
}
