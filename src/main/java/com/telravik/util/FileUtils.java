/*
 * Declares an empty, package-private utility class that holds no fields or methods.
 */
package com.telravik.util;

class FileUtils {
}
