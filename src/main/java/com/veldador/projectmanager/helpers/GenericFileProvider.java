/*
 * Subclasses FileProvider without changes, giving it a class name of its own.
 */
package com.veldador.projectmanager.helpers;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
