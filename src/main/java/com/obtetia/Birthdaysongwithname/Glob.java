/*
 * Holds the app's store listing link, appended to every share text.
 */
package com.obtetia.Birthdaysongwithname;

public class Glob {

    public static String app_link  = "https://play.google.com/store/apps/details?id=com.obtetia.Birthdaysongwithname";


}
