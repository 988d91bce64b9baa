/*
 * Holds string constants for server addresses. URL_BASE is the API root, and most other values are
 * relative endpoint paths without a leading slash. Some constants are instead complete web page or
 * game addresses, and several of those end in an open query parameter whose value is appended to
 * the end. The class has no methods or state, only these constants.
 */
package com.jallemex.common;

/**
 * Every member is a static final String literal, which Java inlines into each class that reads it,
 * so after changing a value all classes using it must be recompiled.
 */
public class CommonURL {

    /**
     * Ends in a slash, and none of the relative paths starts with one, so joining this root with
     * "userlogin" gives exactly one slash between "api" and "userlogin"; without the trailing
     * slash the two would run together.
     */
    public static final String URL_BASE = "https://www.app-service.example/app/api/";

    //登录
    public static final String URL_SELECT_ALL = "ican/selectAll";
    /**
     * A full page address, not a relative path; putting URL_BASE in front of it would give an
     * invalid address, so it has to be used as it stands.
     */
    public static final String URL_REGIST_PROTOCOL = "https://www.app-service.example/ican-page/ican_regis7.html";
    //积分规则
    public static final String URL_RULE_PROTOCOL = "https://www.app-service.example/ican-page/ican_seven.html";
    /**
     * These login, logout, start page and code-check paths have no segment prefix, unlike the many
     * paths grouped under ican/, student/, user/, collect/, integral/, order/ or teacher/.
     */
    public static final String URL_USER_LOGIN = "userlogin";
    public static final String URL_DROP_OUT = "loginout";
    public static final String URL_VALID_LOGIN = "ican/validLogin";
    //获取起始页
    public static final String URL_GET_START_PAGE = "getStartPage";
    //获取验证码
    public static final String URL_GET_VALIDCODE = "getValidCode";
    public static final String URL_CHECK_VALIDCODE = "checkedCode";//校验验证码

    public static final String URL_CHECK_ENCRYCODE = "checkUser";//校验加密串


    public static final String URL_VALIDATION_CODE = "ican/setValidationCode";
    public static final String URL_SET_INVITE = "ican/setInviteCode";//设置邀请码

    //我邀请的人
    public static final String URL_QUERY_MY_INVITER = "ican/selectRewardList";

    //点击查看
    public static final String URL_GET_LINKPAGE = "ican/getLinkPage";

    //分享书籍
    public static final String URL_SHARE_BOOK = "https://www.app-service.example/share/shareIcan2.htm?param1=";

    //主页每日
    public static final String URL_SELECT_DATA = "ican/selectUseDayList";
    //主页任务
    public static final String URL_TASK_DATA = "ican/selectTaskList";
    //主页收藏
    public static final String URL_COLLECTION_DATA = "ican/selectCollectList";
    //忘记密码
    public static final String URL_GET_FORGET_PSW = "forgetpassword";//forgetpassword
    /**
     * Three distinct update paths appear here and below (user/updateUserAvar, user/updateUserInfo,
     * ican/updateUser); they differ in prefix and name, so swapping one for another sends the
     * request to a different endpoint.
     */
    public static final String URL_UPDATE_USEAVAR = "user/updateUserAvar";// app/api/user/updateUserAvar
    public static final String URL_UPDATE_USER = "user/updateUserInfo";//app/api/user/updateUserInfo
    public static final String URL_UPDATE_USER2 = "ican/updateUser";//更新userInfo
    public static final String URL_GET_USERINFO = "userinfo"; //app/api/userinfo
    public static final String URL_HOME_PAGE = "ican/selectHomeUser"; //app/api/ican/selectHomeUser
    //设置等级
    public static final String URL_SET_LEVEL = "ican/updateIcanLevel";


    public static final String URL_GET_LEVEL= "ican/getUserLevel";
    public static final String URL_GAME_PARAM = "ican/getIcanUser";
    /**
     * A complete address ending in an empty jwt query parameter; the token is concatenated
     * straight after the equals sign, so it must already be in a form that is legal inside a query
     * string.
     */
    public static final String URL_GAME_URL = "http://game.play-service.example/?jwt=";

    //积分列表
    public static final String URL_INTEGRAL_LIST = "student/integralList";
    public static final String URL_NOTICE_LIST = "ican/selectNoticeList";
    public static final String URL_MY_ACCOMPLISHMENTS = "student/myAccomplishments";//成就
    public static final String URL_MY_COLLECTION_BOOK = "student/myCollectionBook";//收藏 app/api/student/myCollectionBook
    /**
     * Like URL_SHARE_BOOK, a full share page address whose param1 value is appended directly after
     * the trailing equals sign.
     */
    public static final String URL_SHARE_VIEW = "https://www.app-service.example/share/ican_share2.htm?param1=";
    public static final String URL_MY_COMPLATERELEASE_BOOK = "student/myComplateReleaseBook"; //我的完成交付

    public static final String URL_ALL_TASKCOMPATEVIEW = "ican/taskCompateViewNew";//任务完成情况
    public static final String URL_ALL_NEWCHAPTER = "ican/selectNewChapter";//最新章节
    public static final String URL_ALL_NOFINISHTASK = "student/toBeComplatedTask";//待完成任务列表
    public static final String URL_ALL_FINISHTASK = "student/allReleaseComplateTask";//完成任务列表
    public static final String URL_ALL_SHOWPAGE = "ican/selectReadShow";//呈现
    public static final String URL_ALL_TASKDETAILRELEASE = "student/selectUserReleaseView";//任务详情的交付
    public static final String URL_ALL_SUMBITREALSE = "ican/sumbitRelease";//任务详情的提交
    public static final String URL_ALL_SUMBISELFRELEASE = "ican/sumbitSelfRelease";//提交自己的交付

    public static final String URL_ALL_SELFPRODUCTION = "student/getSelfComplate";
    public static final String URL_FIXBACK_LIST = "ican/selectFixBackList";//查询回音
    public static final String URL_ADD_FEEDBACK = "addFeedBack";//意见反馈
    public static final String URL_ADD_FIXBACK = "ican/addFixBack";//保存回音

    public static final String URL_INTEGRALGOODLIST = "integral/selectGoods";//查询商品列表


    public static final String URL_GOLD_INFO = "ican/selectGoldInfo";

    public static final String URL_GIVE_GOLD = "ican/giveGoldCoin";
    public static final String URL_BUY_MEMBER_CARD = "ican/buyMemberCard";
    public static final String URL_SELECT_MEMBER_CARD = "ican/selectMemberCardICAN";
    public static final String URL_MEMBER_CHECKSTATUS = "order/checkUserStatus";//用户状态

    public static final String URL_SELECT_MY_CENSUS = "ican/selectMyCensus";//我的统计

    /**
     * A full page address ending in an open inviter parameter; the inviter value goes directly
     * after the equals sign.
     */
    public static final String URL_INVITER_PAGE = "https://www.app-service.example/share/inviter.htm?inviter=";

    /**
     * Names an .aac audio file path rather than an API endpoint, though it is still written as a
     * relative path.
     */
    public static final String URL_SILENCE_VOICE = "basesource/silence.aac";

    public static final String URL_CHECKED_OSS_SECURITY = "checkedOssSecurity";

    public static final String URL_CHECK_UPDATE_APP = "checkedUpdateApp";//检测app更新

    public static final String URL_SIGN = "ican/signin";  //签到
    public static final String URL_SIGNIN_LIST = "signinlist";  //签到列表

    //学习配置
    public static final String URL_QUERY_LEARNCONFIG_BYORIGIN = "student/queryLearnConfigByOrigin";

    /**
     * Same endpoint name as URL_QUERY_LEARNCONFIG_BYORIGIN with a v2 segment after student/; both
     * constants exist side by side, so the version requested depends on which constant a caller
     * reads.
     */
    public static final String URL_QUERY_LEARNCONFIG_BYORIGINV2 = "student/v2/queryLearnConfigByOrigin";

    //新版学习配置
    public static final String URL_QUERY_LEARN_CONFIG_ORIGIN = "ican/visitor/queryLearnConfigByIcan";

    //学习列表
    public static final String URL_QUERY_BOOKS_LIST = "student/v2/queryBooksBySeries";

    //章节
    public static final String URL_SELECT_CHAPTERLIST_V2 = "student/v2/selectByPropertyId";

    //课程
    public static final String URL_QUERY_BOOKS_BYORIGIN = "student/queryBooksByOrigin";

    public static final String URL_ADDCOLLECTION_GRINDEARSSERIES = "student/addCollectionGrindErars";
    public static final String URL_MYCOLLECTIONGRINDEARSSERIES = "student/myCollectionGrindErars";
    public static final String URL_CANCLECOLLECTIONGRINDEARSSERIES = "student/cancleCollectionGrindErars";

    public static final String URL_MYCOLLECTIONINFO = "student/myCollectionInfo";
    public static final String URL_ADDLASTERGRINDEARSSERIES = "student/addLasterGrindErars";

    //加入班级
    public static final String URL_JOIN_CLASSBY_VALID = "student/joinClassByValid";

    //文本听力
    public static final String URL_GRINDEARSSERIES = "student/selectGrindEarsSeries";
    public static final String URL_GRINDEARSSERIES_CONTENT = "student/selectGrindEarsContent";

    //配音
    public static final String URL_SELECT_MYRELEASE_GRINDMUSIC = "student/selectMyReleaseGrindMusic";
    public static final String URL_SELECT_PICBOOK_GRINDMUSIC = "student/selectPicBookGrindMusic";
    public static final String URL_DUBBING_SUMBISE = "student/sumbitDubbingRelease";//提交自己的配音交付


    public static final String URL_QUERY_DUBBING_SERIES = "ican/queryDubbingSeries";
    //预览交付
    public static final String URL_RELEASE_PRE_DOWNLOAD = "teacher/previewPubRelease";

    //字典查词
    public static final String URL_SEARCH_BY_DICORNAME = "student/searchByDicOrName";

    //字典查询书籍
    public static final String URL_SELECT_BOOKS_SEARCHDIC = "student/selectBooksSearchDic";

    //会员收藏
    public static final String URL_ADD_COLLECT_THEME = "collect/addCollectTheme";
    /**
     * The collect/ paths here cover adding, listing, editing and deleting themes and their detail
     * entries; each name must match its server path character for character.
     */
    public static final String URL_SELECT_COLLECT_THEME = "collect/selectCollectTheme";

    public static final String URL_DEL_COLLECT_THEME = "collect/delCollectTheme";

    public static final String URL_EDIT_COLLECTDETAIL_THEME = "collect/editCollectTheme";

    public static final String URL_DEL_COLLECTDETAIL_THEME = "collect/delCollectDetail";

    public static final String URL_ADD_COLLECTDETAIL_THEME = "collect/addCollectInfo";

    public static final String URL_SELECT_COLLECTDETAIL_THEME = "collect/collectDetailList";

    public static final String URL_MY_MUSIC_BOOKSCOLLECT = "collect/myMusicBookCollect";

    //获取赠送的时间和金币
    public static final String URL_GIVE_GOLDCOIN_BYTIME = "student/giveGoldCoinByTime";

    //领取奖励
    public static final String URL_GIVE_REWARD = "ican/giveGoldCoinTask";

    //设置学习账号
    public static final String URL_SET_ACCOUNT = "student/v2/bindUserAccount";

    //申请提现返利
    public static final String URL_APPLY_CASH_BACK = "student/v2/cashBackApply";

    /**
     * A full page address like the other protocol pages, located at the site root rather than
     * under ican-page/.
     */
    public static final String URL_VIP_PROTOCOL = "https://www.app-service.example/ican_vip_protocol.html";
}
