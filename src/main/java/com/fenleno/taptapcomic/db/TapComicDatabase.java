/*
 * Declares the DBFlow database that the models register against, fixing its name and its schema
 * version at 1.
 */
package com.fenleno.taptapcomic.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = TapComicDatabase.NAME, version = TapComicDatabase.VERSION)
public class TapComicDatabase {

  public static final String NAME = "TapComicDataBase";

  public static final int VERSION = 1;
}
