/*
 * Struts 2 interceptor that runs the rest of the action invocation and turns failures into a
 * user-facing Chinese message. The catch blocks map known exception and error types to fixed
 * messages, while BusinessException supplies its own. Each failure's stack trace is printed and
 * the message logged at info level. The message is then added to the action as an action error,
 * and the result "error" is returned so the configured error result renders.
 */
package com.dranevex.core.exception;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>
 * 文件名称：ExceptionInterceptor.java <br>
 * 内容摘要：统一异常处理类 <br>
 * 
 */
public class ExceptionInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = 1L;
    Logger logger = LoggerFactory.getLogger("ExceptionInterceptor");

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        String msg = "";
        try {

            // On success the action's own result string passes through unchanged.
            return invocation.invoke();
        } catch (org.springframework.dao.DataAccessException ex) {
            msg = "数据库操作失败！";
            ex.printStackTrace();
        } catch (java.lang.NullPointerException ex) {
            msg = "调用了未经初始化的对象或者是不存在的对象！";
            ex.printStackTrace();
        } catch (java.io.IOException ex) {
            msg = "IO异常！";
            ex.printStackTrace();
        } catch (java.lang.ClassNotFoundException ex) {
            msg = "指定的类不存在！";
            ex.printStackTrace();
        } catch (java.lang.ArithmeticException ex) {
            msg = "数学运算异常！";
            ex.printStackTrace();
        } catch (java.lang.ArrayIndexOutOfBoundsException ex) {
            msg = "数组下标越界!";
            ex.printStackTrace();
        } catch (java.lang.IllegalArgumentException ex) {
            msg = "方法的参数错误！";
            ex.printStackTrace();
        } catch (java.lang.ClassCastException ex) {
            msg = "类型强制转换错误！";
            ex.printStackTrace();
        } catch (java.lang.SecurityException ex) {
            msg = "违背安全原则异常！";
            ex.printStackTrace();
        } catch (java.sql.SQLException ex) {
            msg = "操作数据库异常！";
            ex.printStackTrace();
        } catch (java.lang.NoSuchMethodError ex) {
            msg = "方法末找到异常！";
            ex.printStackTrace();
        } catch (java.lang.InternalError ex) {
            msg = "Java虚拟机发生了内部错误";
            ex.printStackTrace();
        } catch (BusinessException ex) {
            msg = ex.getMessage();
            ex.printStackTrace();
        } catch (Exception ex) {
            msg = "程序内部错误，操作失败！";
            ex.printStackTrace();
        }
        logger.info(msg);
        // The action must extend ActionSupport, or this cast throws; the message then reaches the
        // view as an action error.
        ActionSupport actionSupport = (ActionSupport) invocation.getAction();
        actionSupport.addActionError(msg);
        return "error";

    }

}
