/*
 * Declares a final class that holds no fields or methods.
 */
package com.pelbelia.UI;

public final class AppConstants {}
