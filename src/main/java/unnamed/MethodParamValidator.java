/*
 * Checks a method's arguments against constraint annotations on its parameters. The constructor
 * builds one ConstraintTree per parameter from its annotations and generic type, substituting a
 * NullConstraintTree when create returns null or throws, so every slot in validators is non-null.
 * checkArguments checks each argument against the tree at the same index. Neither step throws on
 * bad setup or invalid arguments itself: each problem is wrapped with the class, method and
 * 1-based parameter number and passed to ExceptionUtil.report.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.exception.ExceptionUtil;
import com.lanvitor.hawkeye.constraint.validator.ConstraintTree;
import com.lanvitor.hawkeye.constraint.validator.NullConstraintTree;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodParamValidator {

    private final Method method;
    private final ConstraintTree[] validators;

    public MethodParamValidator(Method method) {
        this.method = method;

        Annotation[][] paramAns = method.getParameterAnnotations();
        // Index i of validators matches parameter i in both the annotation and generic type
        // arrays.
        validators = new ConstraintTree[paramAns.length];

        Type[] paramTypes = method.getGenericParameterTypes();
        for (int i = 0; i < paramAns.length; i++) {
            validators[i] = createTree(paramAns[i], paramTypes[i], i);
        }
    }

    @NonNull
    private ConstraintTree createTree(Annotation[] annotations, Type paramType, int paramIndex) {
        try {
            ConstraintTree tree = ConstraintTree.create(annotations, paramType);
            if (tree != null) {
                return tree;
            }
        } catch (Exception e) {
            // Any exception from building the tree is reported with a 1-based position (index 0
            // becomes parameter #1), and the parameter falls back to the null tree below.
            String message = method.getDeclaringClass().getName()
                    + "." + method.getName()
                    + " (parameter #" + (paramIndex + 1) + ")" + " is ERROR.\n" + e.getMessage();
            IllegalArgumentException e2 = new IllegalArgumentException(message);
            ExceptionUtil.report(e2);
        }
        return new NullConstraintTree();
    }

    public void checkArguments(Object[] args) {
        // On a count mismatch only the mismatch is reported, and no argument is checked.
        if (args.length != validators.length) {
            IllegalArgumentException e2 = new IllegalArgumentException("Parameter count (" + args.length
                    + ") doesn't match expected count (" + validators.length + ")");
            ExceptionUtil.report(e2);
        } else {
            for (int i = 0; i < args.length; i++) {
                // The try sits inside the loop, so a check failure is caught per argument and
                // reported with its position, e.g. args[2] as parameter #3.
                try {
                    Object arg = args[i];
                    validators[i].checkValid(arg);
                } catch (Exception e) {
                    String message = method.getDeclaringClass().getName()
                            + "." + method.getName()
                            + " (parameter #" + (i + 1) + ")" + " check ERROR.\n" + e.getMessage();
                    ConstraintException e2 = new ConstraintException(message);
                    ExceptionUtil.report(e2);
                }
            }
        }
    }

}
