/*
 * Describes one method: declaring class, modifiers, parameters, return type, name and annotations.
 * invoke forwards the arguments to a MethodInvoke. Fields are final and set once by the
 * constructor. ParamDescImpl describes one parameter by its type and annotations.
 */
package unnamed;

import com.lanvitor.android.annotation.core.MethodDesc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MethodDescImpl implements MethodDesc {

    final Class declareClazz;
    final Integer modifiers;
    final Type returnValue;
    final List<ParamDescImpl> arguments;
    final String methodName;
    final Map<Class, Annotation> annotationMap; //method's
    final MethodInvoke methodInvoke;
    /**
     * Snapshot of the annotation types taken in the constructor and read directly by the method
     * cache's required-annotation check. It does not follow later changes to annotationMap.
     */
    final List<Class> annotationClassList; //method's


    MethodDescImpl(
            Class declareClazz,
            Integer modifiers,
            List<ParamDescImpl> arguments,
            Type returnValue,
            String methodName,
            Map<Class, Annotation> annotationMap,
            MethodInvoke methodInvoke) {
        this.declareClazz = declareClazz;
        this.modifiers = modifiers;
        this.arguments = arguments;
        this.returnValue = returnValue;
        this.methodName = methodName;
        this.annotationMap = annotationMap;
        this.methodInvoke = methodInvoke;
        // annotationMap must be non-null here, or keySet throws NullPointerException;
        // createMethodDesc supplies an empty map for null.
        annotationClassList = new ArrayList(annotationMap.keySet());
    }


    public int modifier() {
        // Unboxes modifiers, which createMethodDesc has checked is a non-null Integer.
        return modifiers;
    }

    public List<ParamDesc> arguments() {
        // A copy, so callers can't add or remove the descriptor's parameters.
        return new ArrayList<MethodDesc.ParamDesc>(arguments);
    }

    public Type returnType() {
        return returnValue;
    }

    public String methodName() {
        return methodName;
    }

    @Override
    public Class declareRealClazz() {
        return declareClazz;
    }

    @Override
    public <T extends Annotation> T annotation(Class<T> clazz) {
        // Returns null when that annotation type is absent.
        if (annotationMap.containsKey(clazz)) {
            return (T) annotationMap.get(clazz);
        }
        return null;
    }

    @Override
    public List<Class> annotationClasses() {
        return new ArrayList(this.annotationMap.keySet());
    }

    public Object invoke(Object... args) {
        // The varargs array is passed to methodInvoke as a single array.
        return methodInvoke.invoke(args);
    }

    @Override
    public String toString() {
        return "MethodDesc{" + "modifiers=" + modifiers + ", listArguments=" + arguments
                + ", returnValue=" + returnValue + ", methodName='" + methodName + '\''
                + ", annotationMap=" + annotationMap + ", declareClazz=" + declareClazz + '}';
    }

    static final class ParamDescImpl implements MethodDesc.ParamDesc {

        Type paramType;
        /**
         * addParamDesc assigns this directly and substitutes an empty map for null.
         */
        Map<Class, Annotation> annotationMap;

        @Override
        public Type type() {
            return paramType;
        }

        @Override
        public <T extends Annotation> T annotation(Class<T> clazz) {
            if (annotationMap.containsKey(clazz)) {
                return (T) annotationMap.get(clazz);
            }
            return null;
        }

        @Override
        public List<Class> annotationClasses() {
            return new ArrayList(this.annotationMap.keySet());
        }

        @Override
        public String toString() {
            return "ParamDesc{" + "type=" + paramType + ", annotationMap=" + annotationMap + '}';
        }
    }
}
