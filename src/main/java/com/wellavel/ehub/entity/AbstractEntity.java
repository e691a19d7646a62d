/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.wellavel.ehub.entity;

public abstract class AbstractEntity {
}
