/*
 * Shared string and number constants: paging result keys, a default sort column and order,
 * dictionary codes, role names, type and level codes, and default values. As interface fields they
 * are implicitly public, static and final, and any class that implements the interface can use
 * them unqualified.
 */
package com.dranevex.core.utils;

public interface Constants {

    public static final String PAGE_TOTAL = "total";
    public static final String PAGE_ROWS = "rows";

    /**
     * A column name and a descending order keyword, both in upper case.
     */
    public static final String DEFAULT_SORT = "CREATE_DATE";
    public static final String DEFAULT_ORDER = "DESC";

    // 控制主键
    public static final String CONTROL_NAME = "control";

    public static final String GROUP_ID = "groupId";
    public static final String IS_SHARE = "isShare";
    public static final String IS_SHARE_TRUE = "0";

    /**
     * Several groups reuse the same short codes. For instance, "1" is used by IS_CITY,
     * IS_CITY_DEPART, ROOT_DEPARTMENT_ID, TYPE_DEPART and LEAF, so a value alone does not show its
     * group; compare against the constant of the group you mean.
     */
    public static final String IS_BIG_AREA = "0";
    public static final String IS_CITY = "1";
    public static final String IS_DISTRICT = "3";

    public static final String IS_CITY_DEPART = "1";
    public static final String IS_AREA_DEPART = "2";
    public static final String IS_TEAM_DEPART = "3";

    public static final String SMP_SYSTEM_SIGN = "0";
    //数据字典的公用KEY
    public static final String DICT_CODE_SYSTEM = "SYSTEM";

    // 查询用户级别编码
    public static final String DICT_CODE_EMPLEVEL = "EMPLEVEL";
    //用户工种类别编码
    public static final String DICT_CODE_EMPTYPE = "EMPTYPE";
    // 员工激活状态编码
    public static final String DICT_CODE_ACTIVESTATUS = "ACTIVESTATUS";
    // 管理者类型编码
    public static final String DICT_CODE_MANAGERTYPE = "MANAGERTYPE";
    //省Code
    public static final String DICT_CODE_PROVINCE = "PROVINCE";
    //市Code
    public static final String DICT_CODE_CITY = "CITY";
    //区Code
    public static final String DICT_CODE_DISTRICT = "DISTRICT";

    //超级管理员角色
    public static final String SMP_ADMIN_SUPER = "ROLE_SMPADMIN_SUPER";

    //普通管理员角色
    public static final String SMP_ADMIN = "ROLE_SMPADMIN";

    //节点管理员角色
    public static final String TREE_NODE_ADMIN = "ROLE_TREENODE_ADMIN";

    //缺省下拉菜单列表值
    public static final Integer DEF_COMBO_VALUE = -1;

    //缺省部门ROOT_ID
    public static final String ROOT_DEPARTMENT_ID = "1";

    //工作地点类型: 部门
    public static final String TYPE_DEPART = "1";

    //行政区域
    public static final String TYPE_AREA = "2";
    // 员工工作地点类型
    public static final String TYPE_EMPLOYEE = "3";
    /**
     * 根节点 / 叶子节点
     */
    public static final String ROOT = "0";
    /**
     * ROOT and LEAF are the two values of one flag, "0" and "1".
     */
    public static final String LEAF = "1";
    /**
     * 缺省登录成功之后的默认权限
     */
    public static final String DEFAULT_ROLE = "ROLE_USER,ROLE_ANONYMOUS";
    /**
     * 缺省前台下拉菜单
     */
    public static final String DEFAULT_SHOW = "---请选择---";
    /**
     * 默认系统签
     */
    public static final String DEFAULT_SYSTEM = "3";
    /**
     * 默认激活状态
     */
    public static final String DEFAULT_ACTIVE_STATUS = "4";
    /**
     * 默认岗位类型
     */
    public static final String DEFAULT_POSINNAME = "总监";

    /**
     * 岗位类型
     */
    public static final String DICT_CODE_POSITIONTYPE = "POSITIONTYPE";

    /**
     * 区分邮件发送类型的系统标识
     */
    public static final String SYSTEM_SIGN_LS = "6";
    /**
     * These codes are text, so compare them with equals, not as numbers.
     */
    public static final String SYSTEM_SIGN_HZ = "15";
    public static final String SYSTEM_SIGN_AMQUE = "16";
}
