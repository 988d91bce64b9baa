/*
 * Shared constants used across the app: string keys for local storage and request parameters,
 * broadcast action names, content type codes, server result codes, notification types and request
 * codes. Every member is static, so code reads them as CommonParam.NAME without creating an
 * instance. Senders and receivers match these only by value, so changing a value breaks every
 * place that stored or expects the old one. Two constants with the same value name the same key.
 */
package com.jallemex.common;

/**
 * desc: 公共参数
 */

public class CommonParam {
    /**
     * What gets stored is the string value, not the constant name. Renaming a constant therefore
     * leaves existing data readable, but changing its string does not.
     */
    public final static String ALL_TIME = "allTime";
    public final static String MY_VOICE = "myVoice";
    public final static String MY_COLLOECTION_BOOKS = "myCollect";

    public final static String SERIES_NAME = "seriesName";
    public final static String SERIES_ID = "seriesId";
    public final static String IS_FIRST_TIME = "isFirstTime";//用于会员中心的判断：是否是首次进入

    public final static String USER_VIS_TRANSLATE = "visTranslate";
    public final static String USER_VIP = "vip";
    public final static String USER_CREATE_DATE = "createDate";
    public final static String USER_AVAR = "userAvar";

    public final static String ACHIEVE_INTEGRAL_MAP = "integralMap";
    public final static String ACHIEVE_LEARN_DAY = "learnDay";
    public final static String ACHIEVE_MONTHLEARN_LIST = "monthLearnList";
    public final static String ACHIEVE_READTIME_MAP = "readTimeMap";

    /**
     * From here on, several keys use their own upper-case name as the value, so the constant name
     * and the stored string match.
     */
    public final static String LEARN_BANNER = "LEARN_BANNER";
    public final static String USER_ICAN_LEVEL = "icanLevel";
    public final static String ORIGIN_ID = "originId";
    public final static String TRACK_SOURCE = "trackSource";
    public final static String SCHOOL_USER_EVALUATE = "evaluate";
    public final static String USER_EVALUATE = "userEvaluate";
    public final static String ABOUT_UPDATEUSER = "ABOUT_UPDATEUSER";//修改信息 专用于登录返回显示
    public final static String ABOUT_LOGINOUT = "ABOUT_LOGINOUT";

    public final static String SPA_LOGIN_USERPS = "SPA_LOGIN_USERPS";
    public final static String SPA_LINK_PAGE = "SPA_LINK_PAGE";

    //专用于进入软件的页面
    public final static String START_PAGE = "START_PAGE";

    //切换学校登录 数据保存
    public final static String LOGIN_USERPS = "LOGIN_USERPS";
    /**
     * Unlike its neighbours, this value is Chinese display text for the default collection, not an
     * identifier, so editing it changes what users see and any match on that name.
     */
    public final static String MY_COLLECTION = "默认收藏";
    public final static String USER_TASK_COM = "taskCount";
    public final static String CASH_USER = "cashUser";
    public final static String INVITER_DIA_SHOW = "inviterDiaShow";
    public final static String IS_FIRST = "isFirst";
    public final static String IS_INVITED = "isInvite";

    /**
     * Has the same value "token" as SF_TOKEN below, so both refer to one key wherever they are
     * used as keys.
     */
    public final static String REQUESR_TOKEN = "token";
    /**
     * These role codes are the strings "11", "12" and "13", so they must be compared with equals
     * rather than as numbers.
     */
    public final static String SNS_ROLE_TYPE_REGISTER = "11";//注册
    public final static String SNS_ROLE_TYPE_FORGET_PSW = "12";//忘记密码
    public final static String SNS_ROLE_TYPE_RESET_PSW = "13";//重置密码

    public final static String SIGNUP_VALIDCODE = "SIGNUP_VALIDCODE";
    public final static String SIGNUP_VALIDLOGIN = "SIGNUP_VALIDLOGIN";
    public final static String FORGET_CHECKCODE = "FORGET_CHECKCODE";
    public final static String FORGET_VALIDCODE = "FORGET_VALIDCODE";
    public final static String FORGET_PASSWORD = "FORGET_PASSWORD";

    /**
     * 本地存储
     */
    public final static String CURRENT_CHECK_BOOK_ID = "currentBookId";
    public final static String CURRENT_CHECK_CHAPTER_ID = "currentChapterId";
    public final static String CURRENT_PLAYING_BOOK_ID = "currentPlayBookId";
    public final static String CURRENT_PLAYING_ID = "currentVideoId";

    public final static String LOGIN_REQ_USERNAME = "username";
    public final static String LOGIN_REQ_PASSWORD = "password";
    public final static String LOGIN_REQ_REALNAME = "realname";
    public final static String LOGIN_REQ_DEVICEID = "deviceId";
    public final static String LOGIN_REQ_ROLE = "role";//角色 用于判断是教师登录还是学生登录
    /**
     * Kept as the string "4", not an int, so comparisons against it must be done as text.
     */
    public final static String ROLE = "4";

    public final static String UPDATE_VALIDCODE = "UPDATE_VALIDCODE";
    public final static String UPDATE_CHECKCODE = "UPDATE_CHECKCODE";
    public final static String UPDATE_PASSWORD = "UPDATE_PASSWORD";

    public final static String VAL_LOGIN_REQ_ROLETYPE = "roletype";
    public final static String VAL_LOGIN_REQ_MOBILE = "mobile";
    public final static String VAL_ENCRY_CODE = "encryptCode";
    public final static String VAL_LOGIN_REQ_VALIDCODE = "validcode";

    //排行去刷新
    public final static String RANK_TASK_REFRUSH_ACTION = "rank.frush.broadcast.action";

    public final static String COLLECT_INFO_CHANGE_ACTION = "collect.info.broadcast.action";
    public final static String USER_INFO_CHANGE_ACTION = "user.info.broadcast.action";
    public final static String USER_LOOK_CHANGE_ACTION = "user.look.broadcast.action";

    public final static String USER_START_CHANGE_ACTION = "user.start.musicbroadcast.action";
    public final static String USER_CLOSE_CHANGE_ACTION = "user.close.musicbroadcast.action";

    public final static String PICBOOK_COLLECT_CHANGE_ACTION = "picbook.collect.change.broadcast.action";
    public final static String PICBOOK_CANCLECOLLECT_CHANGE_ACTION = "picbook.canclecollect.change.broadcast.action";
    public final static String MUSIC_COLLECT_NUMCHANGE_ACTION = "music.collect.change.broadcast.action";
    public final static String SEARCH_NAME_HISTORY_ACTION = "picbook.search.broadcast.action";
    /**
     * 学生绘本搜秀
     */
    public final static String SEARCH_TYPE_THEME = "theme"; //主题
    public final static String SEARCH_TYPE_ORIGIN = "origin";//阅读来源
    public final static String SEARCH_TYPE_LEVEL = "level";//等级
    public final static String SEARCH_TYPE_PRONUMCIATION = "pronunciation";//发音

    //学校信息
    public final static String SF_SCHOOL_NAME = "brandName";//学校名称
    public final static String SF_SCHOOL = "school";//学校
    public final static String SF_SCHOOL_CODE = "schoolcode";
    public final static String SF_SCHOOL_CODE2 = "schoolcode2";
    public final static String SF_TOKEN = "token";//用于存储token
    public final static String SF_SCHOOL_ID = "schoolid";//学校id 当老师替学生点赞是需要标识
    public final static String SF_USER_ID = "userId";
    public final static String SF_SCHOOL_COVER = "schoolCover";//学校封面


    public static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZW86SYYQJZd9EvpYPOEEuKADO6Q0ZKHd9vAfYFqAzP0VCHIEI4T5hEScrGB51A/yERnP4We2k1PtSMlt+r4jhotzfVB+w+UUi+he/5dEZ1QKILJ/eZL2o4dn6sOrSjSQnxJKSeCfA0r05mmi6HpmhhRxypFCeFbDUaWtT2JXKVwIDAQAB";

    public static final String NOTIFACTION_TYPE = "type";//通知类型
    /**
     * Notice type values are 1, 2, 3, 5 and 12, with -100 for a login elsewhere. They are not
     * consecutive, so code that branches on them must list each value rather than assume a range.
     */
    public final static int NOTICE_TYPE_RELEASE_PUB = 1;//发布通知
    public final static int NOTICE_TYPE_RELEASE_TOURGE = 2;//催读通知
    public final static int NOTICE_TYPE_RELEASE_REDOBACK = 3;//退回 重做 通知
    public final static int NOTICE_TYPE_RELEASE_CORRECT = 5;//订正 通知
    public final static int NOTICE_TYPE_RELEASE_SELFCORRECT = 12;//自评订正 通知
    public final static int NOTICE_TYPE_OTHER_LOGIN = -100;//账号在其他地方登陆



    /**
     * The type codes are plain lowercase strings, and a match on them with equals is
     * case-sensitive.
     */
    public final static String TYPE_VIDEO_CODE = "definedvideo";//视频
    public final static String TYPE_PICTURE_CODE = "definedimage";//图片
    public final static String TYPE_CODE_VERTICAL = "vertical";//竖大图
    public final static String TYPE_CODE_HORIZONTAL = "horizontal";//横着折叠图
    public final static String TYPE_CODE_BLEND = "blend";//多卷页
    public final static String TYPE_CODE_SONG = "song";//歌曲
    public final static String TYPE_CODE_EXAMPLE = "example";//例句
    public final static String TYPE_CODE_DUBBING = "dubbing";//配音
    public final static String TYPE_CODE_POINTREADING = "pointreading";//智能点读


    //1000毫秒内可以点击才有效
    public static final int FAST_CLICK_SPACE_TIME = 1000;

    public static final String DESCRIPTION = "description";

    /**
     * Item kinds 1 and 2 must stay distinct so the two kinds can be told apart.
     */
    public final static int BANJI_ITEM_TEXT = 1;  //班级文本
    public final static int STUDENT_ITEM_IMGTEXT = 2;  //学生图文


    /**
     * The result codes are negative: every value from -2 to -8, plus -10. A new code must avoid
     * all of these.
     */
    public static final int REQUEST_TOKEN_FAIL = -2;//token 失败
    public static final int REQUEST_TOKEN_USER_NULL = -3;//token userid 为空
    public static final int REQUEST_PARAM_ERROR = -4;//参数有误
    public static final int REQUEST_USER_NOTEXIST = -6;//用户不存在
    public static final int REQUEST_TOKEN_NULL = -5;

    public static final int RESULT_EXIST_STATUS = -7;//状态不存在
    public static final int VALIDCODE_EXIST = -10;
    public static final int RESULT_DATA_ISNOTEXIT = -8;//数据不存在

    public static final String BANNER_CONFIG = "banner_config";
    public static final String BANNER_URL = "url";
    public static final String BANNER_LINK = "link";
    // 用于存储台阶数据
    public final static String AAC_VOICE_TYPE = ".aac";
    public final static String AAC_VOICE_FILE = "msc";
    public final static String WAV_VOICE_TYPE = ".wav";
    // 用于存储台阶数据
    public final static int COMPLATE_INIT_RESOURCE = 0;  //按照老师布置任务资源
    public final static int COMPLATE_SELF_RESOURCE = 1;
    /**
     * Protected, so outside this package only subclasses of CommonParam can read it.
     */
    protected static final String FILE_NAME = "STU_JALLEMEX_FILE";

    public static final String MY_OSS_ADDRESS = "https://bucket.storage.example/";

    /**
     * These integers are told apart only by value: 2001 to 2008 and 2011 are taken, so a new code
     * must use a different number.
     */
    public final static int PHONE_CAMERA = 2011;
    public final static int REQUEST_CHOOSE_IMG = 2002;
    public final static int REQUEST_CHOOSE_CAMERA = 2001;
    /**
     * Unlike its neighbours, this constant and the next two are not final. An assignment elsewhere
     * can change them at runtime, and any comparison reads the current value.
     */
    public static int REQUEST_CHOOSE_VODIE_PATH = 2004;
    public static int RESULT_REQUEST_CODE = 2005;
    public static int REQUEST_CHOOSE_CAMERA_VODIE = 2003;
    public final static int REQUEST_PERMISSION = 2006;
    public final static int REQUEST_PERMISSION_READ = 2007;
    public final static int REQUEST_PERMISSION_CAMERA = 2008;


    public final static String update_flag = "updateFlag";
}
