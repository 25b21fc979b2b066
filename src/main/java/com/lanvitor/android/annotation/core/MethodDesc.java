package com.lanvitor.android.annotation.core;

import java.lang.reflect.Type;
import java.util.List;

public interface MethodDesc extends AnnotationCollection {

    /**
     * Describes one parameter: its type plus the annotations on it.
     */
    interface ParamDesc extends AnnotationCollection {
        Type type();
    }

    /**
     * 获取函数的名字
     *
     * @return 函数的名字
     */
    String methodName();

    /**
     * 返回声明当前函数的类
     *
     * @return 声明的类
     */
    Class declareRealClazz();
    /**
     * 获取函数的修饰符
     *
     * @return 函数的修饰符
     */
    int modifier();
    /**
     * 获取函数参数列表
     *
     * @return 函数的参数列表
     */
    List<ParamDesc> arguments();

    /**
     * 获取函数的返回值
     *
     * @return 函数返回值的类型
     */
    Type returnType();

    /**
     * 执行该函数
     *
     * @param args func args
     * @return return
     */
    Object invoke(Object... args);

    /**
     * Generated callback that performs the real call; arguments arrive in parameter order.
     */
    abstract class MethodInvoke {
        public abstract Object invoke(Object... args);
    }
}
