/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.dranevex.core.exception;

/**
 * 业务异常：其消息由ExceptionInterceptor原样显示给用户
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }
}
