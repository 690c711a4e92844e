/*
 * Stores the ApplicationContext in a static field when Spring calls setApplicationContext on this
 * bean. Code that Spring does not manage, such as servlets, can then look up beans by name through
 * getBean.
 */
package com.dranevex.core.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 保存Spring上下文，供非Spring管理的对象（如Servlet）取得bean
 */
public class SpringContextUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext context) {
        // The field is static and shared, so the context set last is the one every caller sees.
        applicationContext = context;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
