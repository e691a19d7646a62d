/*
 * Empty abstract base type; it has no state or methods.
 */
package com.wellavel.ehub.adapter;

public abstract class ViewAdapterBase {
}
