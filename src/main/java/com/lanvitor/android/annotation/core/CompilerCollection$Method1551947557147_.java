/*
 * Registers, when the class is initialised, a description of one method named init under a group
 * key equal to the InitAuto annotation's class name. buildInitEntries assembles the method's
 * InitAuto annotation, its public static modifiers, five annotated parameters and a return type.
 * It hands them to MethodDescFactory.createMethodDesc and adds the result to the list that
 * putMethodDescs stores. The parameter types and the declaring class come from getClazz or getType
 * on the CompilerCollection$AdaptableClass1551947557147_ classes.
 */
package com.lanvitor.android.annotation.core;

import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.MethodDescCache.MethodDescFactory;

public class CompilerCollection$Method1551947557147_ {
    static {
        // Capacity 1 matches the single entry buildInitEntries adds.
        ArrayList<Object> methods = new ArrayList<Object>(1);
        buildInitEntries(methods);
        // The key string equals the fully qualified name of InitAuto, the same annotation placed
        // on the described method.
        MethodDescFactory.putMethodDescs("com.lanvitor.android.core.autoinit.annotation.InitAuto", methods);
    }

    private static void buildInitEntries(List<Object> methods) {
        // Passing null starts a fresh annotation map; the InitAuto instance gets a name, two
        // string arrays, a description string and the APP_ON_CREATE timing.
        Map<Class, Annotation> annotations$0 = MethodDescFactory.addAnnotation(null, com.lanvitor.android.core.autoinit.annotation.InitAuto.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto.newAnnotation("luban",new String[]{"mob_stat","toast_util"},new String[]{"data_upload","sdk_base"},"\u58f0\u660e\u5f0f\u57cb\u70b9\u6846\u67b6",com.lanvitor.android.core.autoinit.annotation.AutoInitTiming.APP_ON_CREATE));
        // 1 and 8 are the Modifier.PUBLIC and Modifier.STATIC bits, so the descriptor reports a
        // public static method (value 9 when the bits are ORed).
        java.lang.Integer modifiers$0 = MethodDescFactory.combineModifiers(1 , 8);
        // The first parameter is tagged InitContext, which takes no values, rather than InitParam.
        Map<Class, Annotation> annotations$1 = MethodDescFactory.addAnnotation(null, com.lanvitor.android.core.autoinit.annotation.InitContext.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext.newAnnotation());

        Class<?> clazz$1 = com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_1.getClazz();
        // A null list starts the parameter chain; every later addParamDesc call receives the list
        // returned by the previous one, so the order of the calls fixes the parameter order.
        java.util.List<MethodDesc.ParamDesc> parameters$1 = MethodDescFactory.addParamDesc(null, clazz$1, annotations$1);
        // Each remaining parameter gets an InitParam holding one dotted key string, here
        // luban.platform.
        Map<Class, Annotation> annotations$3 = MethodDescFactory.addAnnotation(null, com.lanvitor.android.core.autoinit.annotation.InitParam.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("luban.platform"));

        Class<?> clazz$3 = com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_2.getClazz();
        java.util.List<MethodDesc.ParamDesc> parameters$3 = MethodDescFactory.addParamDesc(parameters$1, clazz$3, annotations$3);
        Map<Class, Annotation> annotations$4 = MethodDescFactory.addAnnotation(null, com.lanvitor.android.core.autoinit.annotation.InitParam.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("luban.data_pool"));

        // Parameters three and five take a Type from getType instead of a Class from getClazz;
        // unlike a Class, a Type can hold a parameterised type.
        Type type$4 = com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_3.getType();
        java.util.List<MethodDesc.ParamDesc> parameters$4 = MethodDescFactory.addParamDesc(parameters$3, type$4, annotations$4);
        Map<Class, Annotation> annotations$6 = MethodDescFactory.addAnnotation(null, com.lanvitor.android.core.autoinit.annotation.InitParam.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("luban.launch_activity"));

        Class<?> clazz$6 = com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_4.getClazz();
        java.util.List<MethodDesc.ParamDesc> parameters$6 = MethodDescFactory.addParamDesc(parameters$4, clazz$6, annotations$6);
        Map<Class, Annotation> annotations$7 = MethodDescFactory.addAnnotation(null, com.lanvitor.android.core.autoinit.annotation.InitParam.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation("luban.disable_native_activity"));

        Type type$7 = com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_5.getType();
        java.util.List<MethodDesc.ParamDesc> parameters$7 = MethodDescFactory.addParamDesc(parameters$6, type$7, annotations$7);
        // The return type is passed through toReturnType rather than used as the raw Class.
        java.lang.reflect.Type returnType = MethodDescFactory.toReturnType(com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_6.getClazz());
        // The arguments are the declaring class, the modifiers, the full five-entry parameter
        // list, the return type, the name init, the method annotations and a new
        // CompilerCollection$AdaptableClass1551947557147_8 instance.
        methods.add(MethodDescFactory.createMethodDesc(com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_7.getClazz(),modifiers$0,parameters$7,returnType,"init",annotations$0,new com.lanvitor.android.hades.CompilerCollection$AdaptableClass1551947557147_8()));
    }
}
