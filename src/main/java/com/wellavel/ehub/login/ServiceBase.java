/*
 * Empty abstract base class; it declares no members or behavior.
 */
package com.wellavel.ehub.login;

public abstract class ServiceBase {
}
