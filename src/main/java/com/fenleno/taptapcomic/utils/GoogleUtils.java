package com.fenleno.taptapcomic.utils;

/**
 * Declares no fields or methods, so only the implicit default constructor exists.
 */
public class GoogleUtils {
}
