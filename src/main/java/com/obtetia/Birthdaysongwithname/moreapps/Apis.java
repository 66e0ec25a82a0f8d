/*
 * Static fields hold shared settings: a service base URL, identifier and key strings, link strings
 * and a process-wide list of MoreHolder entries.
 */
package com.obtetia.Birthdaysongwithname.moreapps;

import java.util.ArrayList;

public class Apis {

   public static String Host="http://apps.example/diversity/service/app_link/";
    public static  String  GLOB_ID="YOUR_GLOB_ID";
    public static String DEVICE_ID="";
    public static String APIKEY="YOUR_API_KEY";


    /**
     * ArrayList is unsynchronized, so threads sharing this static list must coordinate their own
     * access.
     */
    public static ArrayList<MoreHolder> apps_list=new ArrayList<>();

    public static String PRIVACY_POLICY="";
    public static String MORE_APPS="";



}
