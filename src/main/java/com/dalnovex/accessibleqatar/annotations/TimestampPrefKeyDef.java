/*
 * Source-only marker annotation for timestamp preference key strings.
 */
package com.dalnovex.accessibleqatar.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TimestampPrefKeyDef {}
