package com.lanvitor.android.annotation.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One entry of the expanded form of an annotation marked with {@link ShadowBinding}.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Meta {
}
