package com.evbetor.huanlejiab.util.net;

/**
 * Addresses of the backend. The server's base address is a setting: the system property
 * "huanlejia.server" (for example http://127.0.0.1:8080/), read once when this class loads.
 */
public class NetConfig {
    public static final String BASE_URL = System.getProperty("huanlejia.server", "http://127.0.0.1:8080/");
    public static final String API = BASE_URL + "api/";

    public static final String WX_APPID = System.getProperty("huanlejia.wxAppId", "wx0000000000000000");
    public static final String WX_SECRET = System.getProperty("huanlejia.wxSecret", "");

    /** Agreement pages: "1" the service agreement, "2" the privacy policy is appended. */
    public static final String PROTOCOL_URL = BASE_URL + "page/protocol?type=";
    /** The news article page; the item's id is appended. */
    public static final String NEWS_URL = BASE_URL + "page/news?id=";
    /** The plan book page; the caller appends "?id=..&type=..". */
    public static final String PLANBOOK_URL = BASE_URL + "page/planbook";
    /** The invite page; the user's invite code is appended. */
    public static final String INVITE_URL = BASE_URL + "page/invite?code=";

    public static final String ACADEMY_DETAIL = API + "academyDetail";
    public static final String ACADEMY_LIST = API + "academyList";
    public static final String ACCOUNT_STATUS = API + "accountStatus";
    public static final String ADD_BANKCARD = API + "addBankcard";
    public static final String ADD_REPORT = API + "addReport";
    public static final String APP_HOME_INFO = API + "appHomeInfo";
    public static final String BANNER = API + "banner";
    public static final String BUILD_NAME = API + "buildName";
    public static final String COMPLET_USERINFO = API + "completUserinfo";
    public static final String DRAW_DETAIL = API + "drawDetail";
    public static final String EDIT_CUSTOM = API + "editCustom";
    public static final String EXCEPTION_REPORTLIST = API + "exceptionReportlist";
    public static final String FINANCIAL_LIST = API + "financialList";
    public static final String FIND_ACCOUNT = API + "findAccount";
    public static final String FIND_APP = API + "findApp";
    public static final String FIND_BUILD_INFOBYSORTID = API + "findBuildInfobysortid";
    public static final String FIND_CONDITION = API + "findCondition";
    public static final String FIND_DEATILS = API + "findDeatils";
    public static final String FIND_DETAIL = API + "findDetail";
    public static final String FIND_HISTORY = API + "findHistory";
    public static final String FIND_MESSAGE_APP = API + "findMessageApp";
    public static final String FIND_MESSAGE_NOTICE = API + "findMessageNotice";
    public static final String FIND_PAGE = API + "findPage";
    public static final String FIND_PAGE_ABNORMAL = API + "findPageAbnormal";
    public static final String FIND_PAGE_APP = API + "findPageApp";
    public static final String FIND_PART_SOURCE = API + "findPartSource";
    public static final String FIND_PART_USER_INVITE = API + "findPartUserInvite";
    public static final String FIND_QUEUE = API + "findQueue";
    public static final String FIND_REPOST_CONFIG = API + "findRepostConfig";
    public static final String FIND_SELECT_HOUSE = API + "findSelectHouse";
    public static final String FIND_SELECT_LABELS = API + "findSelectLabels";
    public static final String FIND_VERSION = API + "findVersion";
    public static final String GET_PHONE_CODE = API + "getPhoneCode";
    public static final String HISTORY_FIND = API + "historyFind";
    public static final String HOUSER_DETAILS = API + "houserDetails";
    public static final String IMFORMATION_LIST = API + "imformationList";
    public static final String INVITE_CODE = API + "inviteCode";
    public static final String LOGIN = API + "login";
    public static final String LP_DETAILS = API + "lpDetails";
    public static final String LP_LIST = API + "lpList";
    public static final String LP_SHARE = API + "lpShare";
    public static final String MY_COMMISSION = API + "myCommission";
    public static final String MY_INVITE_CLIENT = API + "myInviteClient";
    public static final String MY_INVITE_CLIENT_DETAIL = API + "myInviteClientDetail";
    public static final String MY_REPORT_INFO = API + "myReportInfo";
    public static final String MY_REPORT_SOURCE_DETAIL = API + "myReportSourceDetail";
    public static final String PHONE_LOGIN = API + "phoneLogin";
    public static final String QUICK_REPOST = API + "quickRepost";
    public static final String REGIST_ACCOUNT = API + "registAccount";
    public static final String REMOVE_BANKCARD = API + "removeBankcard";
    public static final String REPORT_DETAILS = API + "reportDetails";
    public static final String SELECT_ADVERT = API + "selectAdvert";
    public static final String SELECT_BUILDBY_SUBID = API + "selectBuildbySubid";
    public static final String SELECT_BY_USER = API + "selectByUser";
    public static final String SELECT_COMMISSION_LIST = API + "selectCommissionList";
    public static final String SELECT_COMMISSION_TYPE = API + "selectCommissionType";
    public static final String SELECT_USER_INFO = API + "selectUserInfo";
    public static final String SHOW_IMG = API + "showImg";
    public static final String SOURCE_INSERT = API + "sourceInsert";
    public static final String SYSTEM_UPDATE_READ = API + "systemUpdateRead";
    public static final String THEME_ACTIVITIES = API + "themeActivities";
    public static final String UPDATE_REPORT_STATE = API + "updateReportState";
    public static final String UPDATE_USER_TIMES = API + "updateUserTimes";
    public static final String UP_LOAD = API + "upLoad";
    public static final String USER_UPDATE = API + "userUpdate";
    public static final String WITHDRAW = API + "withdraw";
    public static final String WITHDRAW_RECORD = API + "withdrawRecord";
    public static final String WXPAY_UNIFIEDORDER = API + "wxpayUnifiedorder";
}
