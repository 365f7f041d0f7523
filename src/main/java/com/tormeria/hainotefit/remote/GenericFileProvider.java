/*
 * Subclasses the AndroidX FileProvider and adds no behaviour of its own.
 */
package com.tormeria.hainotefit.remote;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
