/*
 * Defines a javax.inject scope annotation whose retention policy keeps it available at runtime.
 */
package com.wellavel.ehub.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
